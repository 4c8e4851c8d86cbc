package app.hilt;

import com.airbnb.lottie.LottieAnimationView;
import com.lvxingetch.podcast.R;

import com.airbnb.lottie.LottieListener;

import podcast.ui.screen.PlaybackHistoryFragment;

import playback.PlaybackState;

/**
 * Error callback for a Lottie view. obj must be a Throwable or null, otherwise the cast throws
 * ClassCastException.
 */
public final class LottieAnimationCallback implements LottieListener {
    public final int type;
    public final LottieAnimationView view;

    public LottieAnimationCallback(LottieAnimationView lottieAnimationView, int type) {
        this.type = type;
        this.view = lottieAnimationView;
    }

    @Override // LottieListener
    public final void onResult(Object obj) {
        // Every type, including unknown values that reach default, sets the same animation. So
        // type only chooses the branch, not the result.
        switch (this.type) {
            case 0:
                LottieAnimationView lottieAnimationView = this.view;
                Throwable error = (Throwable) obj;
                lottieAnimationView.setAnimation(R.raw.lottie_fire);
                return;
            case 1:
                LottieAnimationView lottieAnimationView2 = this.view;
                Throwable error2 = (Throwable) obj;
                lottieAnimationView2.setAnimation(R.raw.lottie_fire);
                return;
            case 2:
                LottieAnimationView lottieAnimationView3 = this.view;
                Throwable error3 = (Throwable) obj;
                lottieAnimationView3.setAnimation(R.raw.lottie_fire);
                return;
            case 3:
                LottieAnimationView lottieAnimationView4 = this.view;
                Throwable error4 = (Throwable) obj;
                lottieAnimationView4.setAnimation(R.raw.lottie_fire);
                return;
            case 4:
                LottieAnimationView lottieAnimationView5 = this.view;
                Throwable error5 = (Throwable) obj;
                lottieAnimationView5.setAnimation(R.raw.lottie_fire);
                return;
            case 5:
                LottieAnimationView lottieAnimationView6 = this.view;
                Throwable error6 = (Throwable) obj;
                lottieAnimationView6.setAnimation(R.raw.lottie_fire);
                return;
            case 6:
                // Reading this static field triggers class initialization of
                // PlaybackHistoryFragment if it has not yet run.
                PlaybackState playbackState = PlaybackHistoryFragment.playbackState;
                LottieAnimationView lottieAnimationView7 = this.view;
                Throwable error7 = (Throwable) obj;
                lottieAnimationView7.setAnimation(R.raw.lottie_fire);
                return;
            default:
                LottieAnimationView lottieAnimationView8 = this.view;
                Throwable error8 = (Throwable) obj;
                lottieAnimationView8.setAnimation(R.raw.lottie_fire);
                return;
        }
    }
}
