package app.ads;

/**
 * The ad networks; label is the name each reports under, e.g. BAIDU gives "baidu".
 */
public enum AdNetwork {
    BAIDU("baidu"),
    CSJ("csj"),
    GDT("gdt");

    public final String label;

    AdNetwork(String label) {
        this.label = label;
    }
}
