package ui.balloon;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lvxingetch.podcast.R;
import com.skydoves.balloon.Balloon;

import errors.UnknownValueException;

import enums.EnumOrdinals;

/**
 * kind 0 reposts the work to the main looper as kind 1. Any other kind picks the balloon's
 * animation and starts it.
 */
public final class BalloonAnimatorRunnable implements Runnable {
    public final int kind;
    public final Balloon balloon;
    
    public BalloonAnimatorRunnable(Balloon balloon, int kind) {
        this.kind = kind;
        this.balloon = balloon;
    }
    
    @Override
    public final void run() {
        Animation animation;
        switch (kind) {
            case 0:
                // Even with zero delay, the work waits until the main looper's queue reaches it.
                // The animation therefore starts on the main thread, after the current message is
                // done.
                new Handler(Looper.getMainLooper()).postDelayed(new BalloonAnimatorRunnable(balloon, 1), 0L);
                break;
            default:
                Balloon balloon = this.balloon;
                BalloonOptions options = balloon.b;
                int animationRes = options.animationStyle;
                // Integer.MIN_VALUE means no explicit animation resource was set. Any other value
                // is loaded directly and the enum-based choice below is skipped.
                if (animationRes == Integer.MIN_VALUE) {
                    switch (EnumOrdinals.ordinal(options.balloonAnimation)) {
                        // Heartbeat: with the arrow shown, the variant follows arrow orientation
                        // ordinals 0 to 3 (top, bottom, right, left). Without the arrow, the
                        // centered variant is used.
                        case 1:
                            if (options.arrowVisible) {
                                switch (EnumOrdinals.ordinal(options.arrowOrientation)) {
                                    case 0:
                                        animationRes = R.anim.balloon_heartbeat_top;
                                        break;
                                    case 1:
                                        animationRes = R.anim.balloon_heartbeat_bottom;
                                        break;
                                    case 2:
                                        animationRes = R.anim.balloon_heartbeat_right;
                                        break;
                                    case 3:
                                        animationRes = R.anim.balloon_heartbeat_left;
                                        break;
                                    default:
                                        // An orientation ordinal outside 0 to 3 is rejected rather
                                        // than mapped.
                                        throw new UnknownValueException(3);
                                }
                            } else {
                                animationRes = R.anim.balloon_heartbeat_center;
                            }
                            animation = AnimationUtils.loadAnimation(balloon.a, animationRes);
                            break;
                        case 2:
                            // Shake follows the arrow orientation even when the arrow is hidden.
                            switch (EnumOrdinals.ordinal(options.arrowOrientation)) {
                                case 0:
                                    animationRes = R.anim.balloon_shake_top;
                                    break;
                                case 1:
                                    animationRes = R.anim.balloon_shake_bottom;
                                    break;
                                case 2:
                                    animationRes = R.anim.balloon_shake_right;
                                    break;
                                case 3:
                                    animationRes = R.anim.balloon_shake_left;
                                    break;
                                default:
                                    throw new UnknownValueException(3);
                            }
                            animation = AnimationUtils.loadAnimation(balloon.a, animationRes);
                            break;
                        case 3:
                            animationRes = R.anim.balloon_fade;
                            animation = AnimationUtils.loadAnimation(balloon.a, animationRes);
                            break;
                        // Any other animation ordinal leaves animation null, so nothing is
                        // started.
                        default:
                            animation = null;
                            break;
                    }
                } else {
                    animation = AnimationUtils.loadAnimation(balloon.a, animationRes);
                }
                if (animation != null) {
                    balloon.c.b.startAnimation(animation);
                }
                break;
        }
    }
}
