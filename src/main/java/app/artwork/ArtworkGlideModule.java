package app.artwork;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;
import java.nio.ByteBuffer;

import range.ByteRange;

/**
 * The app's artwork loaders. Local files come before the HTTP loader, which would fail a path
 * instead of passing it on.
 */
@GlideModule
public final class ArtworkGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.replace(String.class, InputStream.class, new ArtworkLoaders(context, 0));
        registry.append(String.class, InputStream.class, new ArtworkLoaderFactory(0));
        registry.append(String.class, InputStream.class, new ArtworkLoaders(context, 1));
        registry.append(String.class, InputStream.class, new ArtworkLoaders(context, 2));
        registry.append(ByteRange.class, ByteBuffer.class, new ArtworkLoaders(context, 3));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
