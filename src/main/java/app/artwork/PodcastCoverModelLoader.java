/*
 * Turns strings that start with podcast_generative_cover: into generated covers. The whole string
 * is used as the cache key.
 */
package app.artwork;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

public final class PodcastCoverModelLoader implements ModelLoader {

    @Override
    public boolean handles(Object model) {
        // A model that is not a String throws ClassCastException here.
        return ((String) model).startsWith("podcast_generative_cover:");
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        String urlString = (String) model;
        return new LoadData(new ObjectKey(urlString), new GenerativeCoverFetcher(urlString, width, height));
    }
}
