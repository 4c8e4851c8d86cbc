package v2;

/** A notice for the user: a string resource (resId) or a text, shown as its type says. */
public final class Notice {
    private final NoticeType type;
    public final String text;
    public final int resId;

    public Notice(NoticeType type, String text, int resId) {
        this.type = type;
        this.text = text;
        this.resId = resId;
    }

    public NoticeType getType() {
        return type;
    }
}
