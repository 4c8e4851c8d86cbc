/*
 * Supplies a default Media3 player component chosen by kind. Kind 0 gives a new
 * DefaultMediaSourceFactory, kind 1 the bandwidth meter, and any other kind a new
 * DefaultRenderersFactory.
 */
package androidx.media3.exoplayer.source.preload;

import android.content.Context;

import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import com.google.common.base.Supplier;

public final class DefaultComponentSupplier implements Supplier {
    public final int kind;
    public final Context context;

    public DefaultComponentSupplier(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override // Supplier
    public final Object get() {
        // Any kind other than 0 or 1, negatives included, takes the last branch. Every
        // branch receives the same Context.
        switch (this.kind) {
            case 0:
                return new DefaultMediaSourceFactory(this.context);
            case 1:
                // getSingletonInstance hands back the same meter on repeated calls, so every
                // kind-1 get() shares one bandwidth estimate, while the other kinds build a fresh
                // object each time.
                return DefaultBandwidthMeter.getSingletonInstance(this.context);
            default:
                return new DefaultRenderersFactory(this.context);
        }
    }
}
