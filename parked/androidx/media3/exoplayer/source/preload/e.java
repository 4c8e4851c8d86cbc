package androidx.media3.exoplayer.source.preload;

import base.ActivityCallback;

public final class e implements ActivityCallback {
    public final int a;

    public e(int i) {
        this.a = i;
    }

    @Override // base.ActivityCallback
    public final boolean apply(Object obj) {
        // Only 0 selects the first check and every other value uses the second. In both cases obj
        // must be a Status.
        switch (this.a) {
            case 0:
                return DefaultPreloadManager.SourcePreloadControl.b((DefaultPreloadManager.Status) obj);
            default:
                return DefaultPreloadManager.SourcePreloadControl.c((DefaultPreloadManager.Status) obj);
        }
    }
}
