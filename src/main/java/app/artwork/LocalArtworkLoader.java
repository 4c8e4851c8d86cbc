/*
 * A string model loader that accepts any string except http URLs, generated podcast covers and
 * metadata-retriever strings. It passes the strings it accepts to the wrapped loader.
 */
package app.artwork;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.StringLoader;

public final class LocalArtworkLoader extends StringLoader {

    public LocalArtworkLoader(ModelLoader loader, int kind) {
        super(loader);
    }

    @Override
    public boolean handles(String uri) {
        return !uri.startsWith("http") &&
                !uri.startsWith("podcast_generative_cover:") &&
                !uri.startsWith("metadata-retriever:");
    }
}
