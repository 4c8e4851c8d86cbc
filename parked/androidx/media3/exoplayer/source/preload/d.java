package androidx.media3.exoplayer.source.preload;

import android.content.Context;

import base.Supplier;

public final class d implements Supplier {
    public final int a;
    public final Context b;

    public d(Context context, int i) {
        this.a = i;
        this.b = context;
    }

    @Override // base.Supplier
    public final Object get() {
        // Any value of a other than 0 or 1, negatives included, takes the last branch. Every
        // branch receives the same Context.
        switch (this.a) {
            case 0:
                return DefaultPreloadManager.Builder.d(this.b);
            case 1:
                return DefaultPreloadManager.Builder.b(this.b);
            default:
                return DefaultPreloadManager.Builder.e(this.b);
        }
    }
}
