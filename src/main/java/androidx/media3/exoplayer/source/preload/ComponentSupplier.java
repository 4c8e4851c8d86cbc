package androidx.media3.exoplayer.source.preload;

import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

import com.google.common.base.Supplier;

public final class c implements Supplier {
    public final int a;
    public final Object b;

    public c(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // Supplier
    public final Object get() {
        // Field a selects the builder call. b must have the type that branch casts to, or get()
        // throws ClassCastException. Values outside 0-2 all take the default branch.
        switch (this.a) {
            case 0:
                return (LoadControl) this.b;
            case 1:
                return (RenderersFactory) this.b;
            case 2:
                return (BandwidthMeter) this.b;
            default:
                return (MediaSource.Factory) this.b;
        }
    }
}
