/*
 * Starts a balloon's highlight animation on the content view of its body window, with kind 0 only
 * moving the work onto the main thread. The other kind uses the builder's style resource when one
 * is set. Otherwise it chooses a resource from the highlight animation and, for heartbeat and
 * shake, the arrow orientation.
 */
package ui.balloon;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lvxingetch.podcast.R;
import com.skydoves.balloon.Balloon;

import kotlin.NoWhenBranchMatchedException;

/**
 * kind 0 reposts the work to the main looper as kind 1. Any other kind picks the balloon's
 * highlight animation from the options it was built with and starts it.
 */
public final class BalloonAnimatorRunnable implements Runnable {
    public final int kind;
    public final Balloon balloon;
    public final Balloon.Builder options;
    
    public BalloonAnimatorRunnable(Balloon balloon, Balloon.Builder options, int kind) {
        this.kind = kind;
        this.balloon = balloon;
        this.options = options;
    }
    
    @Override
    public final void run() {
        Animation animation;
        switch (kind) {
            case 0:
                // A new runnable with kind 1 is posted so the posted work takes the other branch
                // instead of posting again. A zero delay still waits until the main looper reaches
                // the message.
                new Handler(Looper.getMainLooper()).postDelayed(new BalloonAnimatorRunnable(balloon, options, 1), 0L);
                break;
            default:
                Balloon balloon = this.balloon;
                Balloon.Builder options = this.options;
                // A set style resource is loaded as it is, and the enum-based choice below is
                // skipped.
                int animationRes = options.getBalloonHighlightAnimationStyle();
                // The code treats Integer.MIN_VALUE as no style given and falls back to the
                // highlight animation enum.
                if (animationRes == Integer.MIN_VALUE) {
                    // Switches on the raw ordinal, not on an AnimationOrdinalMap table. Ordinal 1
                    // loads a heartbeat resource, 2 a shake resource and 3 the fade resource. Any
                    // other ordinal, including 0, starts no animation.
                    switch (options.getBalloonHighlightAnimation().ordinal()) {
                        case 1:
                            // Heartbeat follows the arrow side only when the arrow is visible.
                            // Without a visible arrow, the centered resource is used.
                            if (options.isVisibleArrow()) {
                                // Arrow ordinals 0 to 3 select top, bottom, right and left. Any
                                // other ordinal throws NoWhenBranchMatchedException.
                                switch (options.getArrowOrientation().ordinal()) {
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
                                        throw new NoWhenBranchMatchedException();
                                }
                            } else {
                                animationRes = R.anim.balloon_heartbeat_center;
                            }
                            animation = AnimationUtils.loadAnimation(balloon.getContentView().getContext(), animationRes);
                            break;
                        case 2:
                            // Shake always follows the arrow orientation, whether or not the arrow
                            // is visible, with the same ordinal order as heartbeat.
                            switch (options.getArrowOrientation().ordinal()) {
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
                                    throw new NoWhenBranchMatchedException();
                            }
                            animation = AnimationUtils.loadAnimation(balloon.getContentView().getContext(), animationRes);
                            break;
                        case 3:
                            animationRes = R.anim.balloon_fade;
                            animation = AnimationUtils.loadAnimation(balloon.getContentView().getContext(), animationRes);
                            break;
                        default:
                            // Leaving animation null makes the check below skip startAnimation.
                            animation = null;
                            break;
                    }
                } else {
                    animation = AnimationUtils.loadAnimation(balloon.getContentView().getContext(), animationRes);
                }
                if (animation != null) {
                    // The animation runs on the body window's content view, while the resource was
                    // loaded with the context of the balloon's content view.
                    balloon.getBodyWindow().getContentView().startAnimation(animation);
                }
                break;
        }
    }
}
