package app.artwork;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.n_2;
import com.bumptech.glide.q_2;

public final class ArtworkRequestManager extends q_2 {

    public ArtworkRequestManager(
            com.bumptech.glide.c glide,
            com.bumptech.glide.manager.h_2 lifecycle,
            com.bumptech.glide.manager.n_2 treeNode,
            Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public n_2 j() {
        return ((ArtworkRequestBuilder) super.j());
    }

    @Override
    public n_2 k() {
        return ((ArtworkRequestBuilder) d(Drawable.class));
    }

    @Override
    public n_2 d(Class param1) {
        // Every builder is created here, which keeps the ArtworkRequestBuilder casts in j, k, m
        // and n valid.
        return new ArtworkRequestBuilder(a, this, param1, b);
    }

    @Override
    public n_2 m(Object param1) {
        return ((ArtworkRequestBuilder)super.m(param1));
    }

    @Override
    public n_2 n(String param1) {
        return ((ArtworkRequestBuilder)super.n(param1));
    }

    @Override
    public void q(w0.g_2 options) {
        // Foreign options are copied into ArtworkRequestOptions so that later casts to that class
        // hold.
        if (options instanceof ArtworkRequestOptions) {
            super.q(options);
        } else {
            super.q(new ArtworkRequestOptions().wrap(options));
        }
    }
}
