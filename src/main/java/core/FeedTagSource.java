package core;

/** A tag the user gives feeds, which groups them. */
public final class FeedTagSource {
    public final String name;

    public FeedTagSource(String name) {
        this.name = name;
    }
}
