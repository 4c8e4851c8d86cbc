/*
 * Reads up to the first 8192 bytes of the feed's local file and finds the first element name with
 * ROOT. It maps rss to RSS and feed to ATOM. An unreadable file, a head with no element, or any
 * other root raises FeedTypeException.
 */
package feedtype;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.error.FeedTypeException;
import content.ContentType;
import feed.FeedInfo;

/** Tells the type of a downloaded feed file from its root element. */
public final class TypeGetter {
    /** The first element name, after an XML declaration, comments, a DOCTYPE and a BOM. */
    private static final Pattern ROOT = Pattern.compile("\\A(?:\\uFEFF|\\s|<\\?.*?\\?>|<!--.*?-->|<![^>]*>)*<([A-Za-z][\\w:.-]*)", Pattern.DOTALL);

    public ContentType getType(FeedInfo feed) throws FeedTypeException {
        String head;
        try (InputStream in = new FileInputStream(feed.fileUrl)) {
            byte[] bytes = new byte[8192];
            int n = in.readNBytes(bytes, 0, bytes.length);
            head = new String(bytes, 0, Math.max(n, 0), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new FeedTypeException();
        }
        Matcher matcher = ROOT.matcher(head);
        if (!matcher.find()) {
            throw new FeedTypeException();
        }
        // Lowercased with any prefix kept: <RSS> gives "rss", while <atom:feed> gives "atom:feed"
        // and falls to the default.
        String root = matcher.group(1).toLowerCase(Locale.ROOT);
        switch (root) {
            case "rss":
                return ContentType.RSS;
            case "feed":
                return ContentType.ATOM;
            default:
                // An HTML page with root html ends up here, for example, with the root name passed
                // to the exception.
                throw new FeedTypeException(root, 0);
        }
    }
}
