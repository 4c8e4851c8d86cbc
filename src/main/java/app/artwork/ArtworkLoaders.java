/*
 * Serves as both factory and loader. build returns a separate loader for kinds 0 and 1 and itself
 * for every other kind, and those kinds fetch through ArtworkDataFetcher.
 */
package app.artwork;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

/**
 * Model loaders of the app's artwork, by kind: 0 local files and content (LocalArtworkLoader),
 * 1 generated covers (PodcastCoverModelLoader), 2 "metadata-retriever:" art embedded in a media
 * file, 3 a ByteRange of a media file.
 */
public final class ArtworkLoaders implements ModelLoaderFactory, ModelLoader {
    public static final String METADATA_RETRIEVER = "metadata-retriever:";

    public final Context context;
    public final int kind;

    public ArtworkLoaders(Context context, int kind) {
        // Keeps the application context, so a loader held in Glide's registry holds no activity.
        this.context = context.getApplicationContext();
        this.kind = kind;
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory factory) {
        switch (kind) {
            case 0:
                // Wraps the Uri-to-stream loader already in Glide's registry, so local artwork
                // reuses Glide's Uri handling.
                return new LocalArtworkLoader(factory.build(Uri.class, InputStream.class), 0);
            case 1:
                return new PodcastCoverModelLoader();
            default:
                return this;
        }
    }

    @Override
    public void teardown() {
    }

    @Override
    public boolean handles(Object model) {
        // Every kind but 2 claims any model; kind 2 claims only strings with the prefix, and a
        // non-String model makes its cast throw ClassCastException.
        return kind != 2 || ((String) model).startsWith(METADATA_RETRIEVER);
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        // Kind 2 strips the prefix, so "metadata-retriever:/a.mp3" is fetched as "/a.mp3", while
        // the cache key keeps the full model. The fetcher gets kind - 2: kind 2 passes 0, kind 3
        // passes 1.
        Object payload = kind == 2 ? ((String) model).substring(METADATA_RETRIEVER.length()) : model;
        return new LoadData(new ObjectKey(model), new ArtworkDataFetcher(kind - 2, context, payload));
    }
}
