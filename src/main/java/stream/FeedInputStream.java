package stream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/** The stream of a downloaded feed file. */
public final class FeedInputStream extends FileInputStream {
    public FeedInputStream(File file) throws FileNotFoundException {
        super(file);
    }
}
