package adstubs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shared by the ad SDK stand-ins (Baidu, CSJ, GDT), which cannot be had here: the placeholder
 * "ad" they show, a solid block with the word "Ad" and a close button, and their main-looper posts.
 */
public final class AdPlaceholder {
    private AdPlaceholder() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The placeholder view: tapping "Ad" runs onClick, its Close button runs onClose. */
    public static View view(Context context, Runnable onClick, Runnable onClose) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.rgb(255, 193, 7));
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setTextSize(48);
        ad.setTextColor(Color.BLACK);
        ad.setGravity(Gravity.CENTER);
        ad.setMinHeight(400);
        ad.setOnClickListener(v -> onClick.run());
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> onClose.run());
        layout.addView(ad);
        layout.addView(close);
        return layout;
    }

    /** Shows the placeholder in container, or in a dialog over activity when container is null. */
    public static void show(ViewGroup container, Context context, Runnable onClick, Runnable onClose) {
        if (container != null) {
            View[] shown = new View[1];
            shown[0] = view(context, onClick, () -> {
                container.removeView(shown[0]);
                onClose.run();
            });
            container.addView(shown[0]);
            return;
        }
        Dialog dialog = new Dialog((Activity) context);
        dialog.setContentView(view(context, onClick, () -> {
            dialog.dismiss();
            onClose.run();
        }));
        dialog.show();
    }

    /** Answers a load on the main looper: loaded for a non-empty id, failed for an empty one. */
    public static void load(String id, Runnable loaded, Runnable failed) {
        post(() -> {
            if (isEmpty(id)) {
                failed.run();
            } else {
                loaded.run();
            }
        });
    }

    public static boolean isEmpty(String id) {
        return id == null || id.isEmpty();
    }
}
