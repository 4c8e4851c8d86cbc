package androidx.media3.exoplayer.source.preload;

import android.content.Context;

import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import com.google.common.base.Supplier;

public final class d implements Supplier {
    public final int a;
    public final Context b;

    public d(Context context, int i) {
        this.a = i;
        this.b = context;
    }

    @Override // Supplier
    public final Object get() {
        // Any value of a other than 0 or 1, negatives included, takes the last branch. Every
        // branch receives the same Context.
        switch (this.a) {
            case 0:
                return new DefaultMediaSourceFactory(this.b);
            case 1:
                return DefaultBandwidthMeter.getSingletonInstance(this.b);
            default:
                return new DefaultRenderersFactory(this.b);
        }
    }
}
