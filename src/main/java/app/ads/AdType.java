/*
 * Ad formats, each carrying a lowercase string label matching its constant name.
 */
package app.ads;

public enum AdType {
    SPLASH("splash"),
    INTERSTITIAL("interstitial"),
    REWARD_VIDEO("reward_video"),
    BANNER("banner"),
    FEED("feed"),
    SDK("sdk");
    
    public final String label;

    AdType(String label) {
        this.label = label;
    }
}
