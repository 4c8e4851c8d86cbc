package app.artwork;

import f0.l_2;

import l0.s_2;
import l0.t_2;

public final class PodcastCoverModelLoader implements t_2 {

    @Override
    public boolean a(Object model) {
        // The model must be a String. LocalArtworkLoader rejects this same prefix.
        return ((String) model).startsWith("podcast_generative_cover:");
    }

    @Override
    public s_2 b(Object model, int width, int height, l_2 options) {
        String urlString = (String) model;
        // The whole model string is the key, so the same string maps to the same cached cover.
        return new s_2(new z0.b_2(urlString), new GenerativeCoverFetcher(urlString, width, height));
    }
}
