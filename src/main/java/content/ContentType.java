package content;

/** The type of a downloaded feed file. */
public enum ContentType {
    RSS,
    ATOM,
    INVALID
}
