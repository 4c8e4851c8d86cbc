package v2;

/** How a notice is shown: a toast or snackbar of a string resource or of a text, the progress sheet, or nothing on screen. */
public enum NoticeType {
    TOAST_RES, TOAST, SNACKBAR_RES, SNACKBAR, SHOW_PROGRESS, HIDE_PROGRESS, LOG, NONE
}
