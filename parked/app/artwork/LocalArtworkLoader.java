package app.artwork;

import l0.d0_2;
import l0.t_2;

public final class LocalArtworkLoader extends d0_2 {

    public LocalArtworkLoader(t_2 loader, int kind) {
        super(loader, kind);
    }

    @Override
    public boolean a(Object model) {
        // The model must be a String.
        return c((String) model);
    }

    @Override
    public boolean c(String uri) {
        // Prefixes starting with http (https too), podcast_generative_cover: and
        // metadata-retriever: are rejected. Every other string is accepted.
        return !uri.startsWith("http") &&
                !uri.startsWith("podcast_generative_cover:") &&
                !uri.startsWith("metadata-retriever:");
    }
}
