package sync;

/** A gpodder.net request that failed. */
public class GpodderException extends Exception {
    public GpodderException(String message) {
        super(message);
    }

    public GpodderException(Throwable cause) {
        super(cause);
    }
}
