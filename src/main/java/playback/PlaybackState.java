package playback;

/** What the player is doing. */
public enum PlaybackState {
    STOPPED, PLAYING, PAUSED
}
