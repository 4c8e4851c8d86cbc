package androidx.media3.exoplayer.source.preload;

import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

import com.google.common.base.Supplier;

public final class ComponentSupplier implements Supplier {
    public final int kind;
    public final Object component;

    public ComponentSupplier(Object component, int kind) {
        this.kind = kind;
        this.component = component;
    }

    @Override // Supplier
    public final Object get() {
        // The kind selects the builder call. The component must have the type that branch casts
        // to, or get() throws ClassCastException. Values outside 0-2 all take the default branch.
        switch (this.kind) {
            case 0:
                return (LoadControl) this.component;
            case 1:
                return (RenderersFactory) this.component;
            case 2:
                return (BandwidthMeter) this.component;
            default:
                return (MediaSource.Factory) this.component;
        }
    }
}
