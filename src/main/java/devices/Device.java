/*
 * Holds one device's id, caption, type and subscription count in final fields that only the
 * constructor sets.
 */
package devices;

/** A device registered at gpodder.net. */
public final class Device {
    public final String id;
    public final String caption;
    public final String type;
    public final int subscriptions;

    public Device(String id, String caption, String type, int subscriptions) {
        this.id = id;
        this.caption = caption;
        this.type = type;
        this.subscriptions = subscriptions;
    }
}
