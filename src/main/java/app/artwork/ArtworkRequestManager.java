/*
 * A Glide RequestManager that makes every request builder an ArtworkRequestBuilder and keeps its
 * default options as ArtworkRequestOptions. All builder creation goes through as(), and
 * setRequestOptions wraps any plain RequestOptions before storing them.
 */
package app.artwork;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class ArtworkRequestManager extends RequestManager {

    public ArtworkRequestManager(
            Glide glide,
            Lifecycle lifecycle,
            RequestManagerTreeNode treeNode,
            Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public RequestBuilder asBitmap() {
        // super.asBitmap builds its builder through the overridden as(), which is why this cast
        // holds.
        return ((ArtworkRequestBuilder) super.asBitmap());
    }

    @Override
    public RequestBuilder asDrawable() {
        return ((ArtworkRequestBuilder) as(Drawable.class));
    }

    @Override
    public RequestBuilder as(Class resourceClass) {
        // Every builder is created here, which keeps the ArtworkRequestBuilder casts in asBitmap,
        // asDrawable and load valid.
        return new ArtworkRequestBuilder(glide, this, resourceClass, context);
    }

    @Override
    public RequestBuilder load(Object model) {
        return ((ArtworkRequestBuilder)super.load(model));
    }

    @Override
    public RequestBuilder load(String string) {
        return ((ArtworkRequestBuilder)super.load(string));
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Options that are already of this class are stored as given. Any others are copied onto a
        // fresh ArtworkRequestOptions through wrap, so this method always stores
        // ArtworkRequestOptions.
        if (options instanceof ArtworkRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new ArtworkRequestOptions().wrap(options));
        }
    }
}
