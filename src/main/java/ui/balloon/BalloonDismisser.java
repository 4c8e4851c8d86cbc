package ui.balloon;

import com.skydoves.balloon.Balloon;

/**
 * Runnable that calls dismiss() on the balloon it holds, once each time it runs.
 */
public final class BalloonDismisser implements Runnable {
    public final Balloon balloon;
    
    public BalloonDismisser(Balloon balloon) {
        this.balloon = balloon;
    }
    
    @Override
    public final void run() {
        balloon.dismiss();
    }
}
