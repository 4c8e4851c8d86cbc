package event;

/** Where playback is in the media, in milliseconds. */
public final class PlaybackPositionEvent {
    public final int position;
    public final int duration;

    public PlaybackPositionEvent(int position, int duration) {
        this.position = position;
        this.duration = duration;
    }
}
