package androidx.media3.exoplayer.source.preload;

import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

import base.Supplier;

public final class c implements Supplier {
    public final int a;
    public final Object b;

    public c(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // base.Supplier
    public final Object get() {
        // Field a selects the builder call. b must have the type that branch casts to, or get()
        // throws ClassCastException. Values outside 0-2 all take the default branch.
        switch (this.a) {
            case 0:
                return DefaultPreloadManager.Builder.f((LoadControl) this.b);
            case 1:
                return DefaultPreloadManager.Builder.g((RenderersFactory) this.b);
            case 2:
                return DefaultPreloadManager.Builder.a((BandwidthMeter) this.b);
            default:
                return DefaultPreloadManager.Builder.c((MediaSource.Factory) this.b);
        }
    }
}
