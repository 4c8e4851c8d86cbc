/*
 * A RequestOptions subclass whose fluent methods delegate to RequestOptions and cast the result
 * back to ArtworkRequestOptions, so a chain started from one stays in this class.
 * ArtworkRequestManager.setRequestOptions calls wrap to turn plain RequestOptions into this type
 * before storing them. As with the request builder, the overrides still declare RequestOptions, so
 * the casts act only as runtime checks.
 */
package app.artwork;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class ArtworkRequestOptions extends RequestOptions {

    @Override
    public RequestOptions apply(BaseRequestOptions options) {
        // Merges options into this object. The cast requires super.apply to return this object or
        // one of this class.
        return ((ArtworkRequestOptions)super.apply(options));
    }

    public ArtworkRequestOptions wrap(RequestOptions options) {
        // Performs the same merge as apply but accepts only RequestOptions and declares
        // ArtworkRequestOptions as its return type, so callers get the subclass without casting.
        // Called on a fresh instance, it yields the settings of options held in this type.
        return ((ArtworkRequestOptions)super.apply(options));
    }

    @Override
    public RequestOptions centerCrop() {
        return ((ArtworkRequestOptions)super.centerCrop());
    }

    @Override
    public RequestOptions clone() {
        // clone must produce this class so that a copied options object still passes the casts in
        // later calls.
        return ((ArtworkRequestOptions)super.clone());
    }

    @Override
    public RequestOptions decode(Class resourceClass) {
        return ((ArtworkRequestOptions)super.decode(resourceClass));
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return ((ArtworkRequestOptions)super.diskCacheStrategy(strategy));
    }

    @Override
    public RequestOptions dontAnimate() {
        return ((ArtworkRequestOptions)super.dontAnimate());
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy strategy) {
        // The strategy is stored under DownsampleStrategy.OPTION through the overridden set, keeping the cast valid.
        return ((ArtworkRequestOptions)set(DownsampleStrategy.OPTION, strategy));
    }

    @Override
    public RequestOptions error(int value) {
        return ((ArtworkRequestOptions)super.error(value));
    }

    @Override
    public RequestOptions error(Drawable drawable) {
        return ((ArtworkRequestOptions)super.error(drawable));
    }

    @Override
    public RequestOptions fitCenter() {
        return ((ArtworkRequestOptions)super.fitCenter());
    }

    @Override
    public RequestOptions lock() {
        return ((ArtworkRequestOptions)super.lock());
    }

    @Override
    public RequestOptions optionalCenterCrop() {
        return ((ArtworkRequestOptions)super.optionalCenterCrop());
    }

    @Override
    public RequestOptions optionalCenterInside() {
        return ((ArtworkRequestOptions)super.optionalCenterInside());
    }

    @Override
    public RequestOptions optionalFitCenter() {
        return ((ArtworkRequestOptions)super.optionalFitCenter());
    }

    @Override
    public RequestOptions override(int width, int height) {
        return ((ArtworkRequestOptions)super.override(width, height));
    }

    @Override
    public RequestOptions placeholder(int value) {
        return ((ArtworkRequestOptions)super.placeholder(value));
    }

    @Override
    public RequestOptions placeholder(Drawable drawable) {
        return ((ArtworkRequestOptions)super.placeholder(drawable));
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return ((ArtworkRequestOptions)super.priority(priority));
    }

    @Override
    public RequestOptions set(Option option, Object value) {
        return ((ArtworkRequestOptions)super.set(option, value));
    }

    @Override
    public RequestOptions signature(Key key) {
        return ((ArtworkRequestOptions)super.signature(key));
    }

    @Override
    public RequestOptions skipMemoryCache(boolean skip) {
        return ((ArtworkRequestOptions)super.skipMemoryCache(skip));
    }

    @Override
    public RequestOptions transform(Transformation... transformations) {
        // Both transform overloads are overridden: this one takes several transformations at once,
        // and the one below takes a single transformation.
        return ((ArtworkRequestOptions)super.transform(transformations));
    }

    @Override
    public RequestOptions transform(Transformation transformation) {
        return ((ArtworkRequestOptions)super.transform(transformation));
    }

    @Override
    public RequestOptions useAnimationPool(boolean flag) {
        return ((ArtworkRequestOptions)super.useAnimationPool(flag));
    }
}
