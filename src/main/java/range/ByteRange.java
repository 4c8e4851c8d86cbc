package range;

import playback.Playable;

/** length bytes at offset of a media file: an image embedded in it. */
public final class ByteRange {
    public final Playable item;
    public final long offset;
    public final int length;

    public ByteRange(Playable item, long offset, int length) {
        this.item = item;
        this.offset = offset;
        this.length = length;
    }
}
