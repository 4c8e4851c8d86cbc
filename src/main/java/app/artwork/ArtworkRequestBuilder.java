/*
 * A Glide RequestBuilder whose option and request methods delegate to the superclass and cast the
 * result back to ArtworkRequestBuilder. Each override still declares the base return type, so the
 * casts do not give callers a narrower type. Instead they check at run time that the superclass
 * returned this builder or a copy of it, and throw ClassCastException otherwise.
 * ArtworkRequestManager creates these builders, so a chain started from it keeps this class
 * throughout.
 */
package app.artwork;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public final class ArtworkRequestBuilder extends RequestBuilder {

    /**
     * resourceClass is the type the request decodes to, for example Drawable when the builder
     * comes from asDrawable.
     */
    public ArtworkRequestBuilder(
            Glide glide,
            RequestManager requestManager,
            Class resourceClass,
            Context context) {
        super(glide, requestManager, resourceClass, context);
    }

    @Override
    public RequestBuilder error(RequestBuilder errorBuilder) {
        return ((ArtworkRequestBuilder)super.error(errorBuilder));
    }

    @Override
    public RequestBuilder clone() {
        // A copy must stay an ArtworkRequestBuilder so that later chained calls on it still pass
        // their casts.
        return ((ArtworkRequestBuilder)super.clone());
    }

    @Override
    public RequestBuilder thumbnail(RequestBuilder thumbnailRequest) {
        return ((ArtworkRequestBuilder)super.thumbnail(thumbnailRequest));
    }

    @Override
    public RequestBuilder listener(RequestListener requestListener) {
        return ((ArtworkRequestBuilder)super.listener(requestListener));
    }

    @Override
    public RequestBuilder apply(BaseRequestOptions options) {
        return ((ArtworkRequestBuilder)super.apply(options));
    }

    @Override
    public RequestBuilder addListener(RequestListener requestListener) {
        return ((ArtworkRequestBuilder)super.addListener(requestListener));
    }

    @Override
    public BaseRequestOptions decode(Class resourceClass) {
        // Changes the decoded resource class. The cast still requires the same builder object, or
        // one of this class, to come back.
        return ((ArtworkRequestBuilder)super.decode(resourceClass));
    }

    @Override
    public BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return ((ArtworkRequestBuilder)super.diskCacheStrategy(strategy));
    }

    @Override
    public BaseRequestOptions downsample(DownsampleStrategy strategy) {
        // The strategy is stored under DownsampleStrategy.OPTION through the overridden set.
        return ((ArtworkRequestBuilder)set(DownsampleStrategy.OPTION, strategy));
    }

    @Override
    public BaseRequestOptions error(int value) {
        return ((ArtworkRequestBuilder)super.error(value));
    }

    @Override
    public BaseRequestOptions error(Drawable drawable) {
        return ((ArtworkRequestBuilder)super.error(drawable));
    }

    @Override
    public BaseRequestOptions lock() {
        // Locks the options against further changes. The cast applies to the locked object just as
        // to any other.
        return ((ArtworkRequestBuilder)super.lock());
    }

    @Override
    public BaseRequestOptions optionalCenterCrop() {
        return ((ArtworkRequestBuilder)super.optionalCenterCrop());
    }

    @Override
    public BaseRequestOptions optionalCenterInside() {
        return ((ArtworkRequestBuilder)super.optionalCenterInside());
    }

    @Override
    public BaseRequestOptions optionalFitCenter() {
        return ((ArtworkRequestBuilder)super.optionalFitCenter());
    }

    @Override
    public BaseRequestOptions override(int width, int height) {
        return ((ArtworkRequestBuilder)super.override(width, height));
    }

    @Override
    public BaseRequestOptions placeholder(int value) {
        return ((ArtworkRequestBuilder)super.placeholder(value));
    }

    @Override
    public BaseRequestOptions placeholder(Drawable drawable) {
        return ((ArtworkRequestBuilder)super.placeholder(drawable));
    }

    @Override
    public BaseRequestOptions priority(Priority priority) {
        return ((ArtworkRequestBuilder)super.priority(priority));
    }

    @Override
    public BaseRequestOptions set(Option option, Object value) {
        // Every option stored through set, including the one from downsample, passes through this
        // cast.
        return ((ArtworkRequestBuilder)super.set(option, value));
    }

    @Override
    public BaseRequestOptions signature(Key key) {
        return ((ArtworkRequestBuilder)super.signature(key));
    }

    @Override
    public BaseRequestOptions skipMemoryCache(boolean skip) {
        return ((ArtworkRequestBuilder)super.skipMemoryCache(skip));
    }

    @Override
    public BaseRequestOptions transform(Transformation transformation) {
        return ((ArtworkRequestBuilder)super.transform(transformation));
    }

    @Override
    public BaseRequestOptions useAnimationPool(boolean flag) {
        return ((ArtworkRequestBuilder)super.useAnimationPool(flag));
    }

    @Override
    public RequestBuilder load(Object model) {
        // Both load overloads cast, so a model of either type leaves the chain typed as
        // ArtworkRequestBuilder.
        return ((ArtworkRequestBuilder)super.load(model));
    }

    @Override
    public RequestBuilder load(String model) {
        return ((ArtworkRequestBuilder)super.load(model));
    }
}
