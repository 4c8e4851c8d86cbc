package filters;

import io.bom.BomInputStream;

import java.util.function.Predicate;

import org.apache.commons.io.ByteOrderMark;

/** Kind 1: whether a BOM is what the first bytes of the stream hold. */
public final class StreamPredicate implements Predicate<ByteOrderMark> {
    public final BomInputStream stream;

    public StreamPredicate(BomInputStream stream, int kind) {
        this.stream = stream;
    }

    @Override
    public boolean test(ByteOrderMark bom) {
        for (int i = 0; i < bom.length(); i++) {
            if (bom.get(i) != stream.buffer[i]) {
                return false;
            }
        }
        return true;
    }
}
