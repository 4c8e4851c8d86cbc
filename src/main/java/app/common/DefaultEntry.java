/*
 * Exposes one shared DefaultEntry instance as a subclass of Placeholder.
 */
package app.common;

public final class DefaultEntry extends Placeholder {
    public static final DefaultEntry INSTANCE = new DefaultEntry();
}
