package tracking;

/**
 * What happened to an ad: SUCCESS is loaded.
 */
public enum AdAction {
    SUCCESS,
    FAIL,
    SHOW,
    CLICK;
}
