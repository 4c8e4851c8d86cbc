/*
 * Lottie listener that ignores its result argument and sets the view's animation to the fire raw
 * resource, whatever type it was built with.
 */
package app.hilt;

import com.airbnb.lottie.LottieAnimationView;
import com.lvxingetch.podcast.R;

import com.airbnb.lottie.LottieListener;

import podcast.ui.screen.PlaybackHistoryFragment;

import playback.PlaybackState;

/**
 * Error callback for a Lottie view: on a failed load the view shows the fallback animation.
 */
public final class LottieAnimationCallback implements LottieListener {
    public final int type;
    public final LottieAnimationView view;

    /**
     * The type is stored only to select a switch branch in onResult.
     */
    public LottieAnimationCallback(LottieAnimationView lottieAnimationView, int type) {
        this.type = type;
        this.view = lottieAnimationView;
    }

    @Override // LottieListener
    public final void onResult(Object obj) {
        // Values 0 through 6 each have a case and anything else falls to default. Every branch
        // loads the same raw resource, so the type never changes which animation is shown.
        switch (this.type) {
            case 0:
                this.view.setAnimation(R.raw.lottie_fire);
                return;
            case 1:
                this.view.setAnimation(R.raw.lottie_fire);
                return;
            case 2:
                this.view.setAnimation(R.raw.lottie_fire);
                return;
            case 3:
                this.view.setAnimation(R.raw.lottie_fire);
                return;
            case 4:
                this.view.setAnimation(R.raw.lottie_fire);
                return;
            case 5:
                this.view.setAnimation(R.raw.lottie_fire);
                return;
            case 6:
                PlaybackState playbackState = PlaybackHistoryFragment.playbackState;
                this.view.setAnimation(R.raw.lottie_fire);
                return;
            default:
                this.view.setAnimation(R.raw.lottie_fire);
                return;
        }
    }
}
