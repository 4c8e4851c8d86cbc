/*
 * A checked exception for a feed whose content type cannot be used. Every constructor here sets
 * type to INVALID.
 */
package app.error;

import content.ContentType;

public final class FeedTypeException extends Exception {

    public final String message;
    public final ContentType type;
    public String detail;

    public FeedTypeException() {
        this.message = null;
        this.type = ContentType.INVALID;
    }

    public FeedTypeException(String message) {
        this.message = message;
        this.type = ContentType.INVALID;
    }

    public FeedTypeException(String detail, int code) {
        this.message = null;
        this.type = ContentType.INVALID;
        this.detail = detail;
    }

    public ContentType getType() {
        return type;
    }

    /**
     * message is kept in its own field and not passed to Exception, so this override supplies the
     * text: message when it is set, otherwise "Invalid type" while type is INVALID.
     */
    @Override
    public final String getMessage() {
        if (message != null) {
            return message;
        } else if (type == ContentType.INVALID) {
            return "Invalid type";
        } else {
            return "Type " + type + " not supported";
        }
    }

}
