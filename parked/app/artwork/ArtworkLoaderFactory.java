package app.artwork;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.net.Uri;

import c6.p0;
import c6.q0_2;

import com.bumptech.glide.load.data.k_2;

import interceptor.RequestInterceptor;

import l0.b0_2;
import l0.h0_2;
import l0.i0_2;
import l0.t_2;
import l0.u_2;

import network.ProxySettings;

// The kind selects which model loader this factory builds.
public final class ArtworkLoaderFactory implements u_2,
        l0.a_2, h0_2 {

    /**
     * This is volatile so double-checked locking sees a fully built client. It is shared by every
     * kind except 3.
     */
    public static volatile q0_2 sharedClient;
    public final int kind;
    public final Object source;

    public ArtworkLoaderFactory(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public com.bumptech.glide.load.data.e a(Uri uri) {
        // This is only valid when source is a ContentResolver.
        return new com.bumptech.glide.load.data.a_2((ContentResolver) source, uri, 1);
    }

    @Override
    public final t_2 b(b0_2 asset) {
        // The type of source must match kind: 1 needs an AssetManager, 0 a q0_2, and any other
        // value except 2 an e7.i_2. A mismatch throws ClassCastException.
        switch (kind) {
            case 1 -> {
                return new l0.b_2((AssetManager) source, this);
            }
            case 2 -> {
                return new i0_2(this);
            }
            default -> {
                return new m0.a_2((e7.i_2) source);
            }
            case 0 -> {
                return new e0.c((q0_2) source, 4);
            }
        }
    }

    @Override
    public com.bumptech.glide.load.data.e c(AssetManager manager, String path) {
        return new k_2(manager, path, 1);
    }

    /**
     * Kind 3 gets its own e7.i_2. Every other kind reuses the one lazily built client.
     */
    public ArtworkLoaderFactory(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3 -> {
                source = new e7.i_2();
            }
            default -> {
                // The outer check skips the lock once the client exists. The inner check stops two
                // racing threads from each building a client.
                if (sharedClient == null) {
                    synchronized (ArtworkLoaderFactory.class) {
                        if (sharedClient == null) {
                            p0 builder = ProxySettings.newClientBuilder();
                            builder.c_3.add(new RequestInterceptor(1));
                            builder.k = null;
                            sharedClient = new q0_2(builder);
                        }
                    }
                }
                source = sharedClient;
            }
        }
    }
}
