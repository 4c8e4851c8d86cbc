package devices;

import java.util.Locale;

/** The kinds of device gpodder.net knows; they are sent in lower case. */
public enum DeviceType {
    DESKTOP, LAPTOP, MOBILE, SERVER, OTHER;

    @Override
    public String toString() {
        return name().toLowerCase(Locale.US);
    }
}
