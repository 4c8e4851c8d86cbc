/*
 * Two-valued outcome of an operation: success or failure.
 */
package app.ads;

public enum ResultStatus {
    SUCCESS,
    FAILURE;
}
