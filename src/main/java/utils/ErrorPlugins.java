package utils;

import playback.Playable;

/** Images to show when a media file has none of its own. */
public final class ErrorPlugins {
    private ErrorPlugins() {
    }

    /** The podcast's cover, or a cover made from the podcast's title when it has none. */
    public static String getFallbackImageLocation(Playable playable) {
        String feedImage = playable.getFeedImageLocation();
        return feedImage != null ? feedImage : "podcast_generative_cover:" + playable.getFeedTitle();
    }
}
