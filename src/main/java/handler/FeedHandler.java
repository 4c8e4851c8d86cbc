/*
 * Fills a FeedInfo from SAX events for RSS or Atom. startElement opens episodes and reads
 * attributes such as enclosures and links, and characters collects text into one buffer.
 * endElement files that text under the open episode, or under the feed when none is open, keeping
 * the first value for most feed fields. Names are matched by localName, so the parser must be
 * namespace-aware.
 */
package handler;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import content.ContentType;
import feed.FeedInfo;
import queue.PlayerSession;
import queue.QueueEntry;

/** Reads an RSS or Atom feed into its FeedInfo: the podcast, its episodes, alternate feeds and a redirect. */
public final class FeedHandler extends DefaultHandler {
    private static final String ITUNES = "http://www.itunes.com/dtds/podcast-1.0.dtd";

    public final HandlerState state;
    public final ContentType type;
    private final StringBuilder text = new StringBuilder();
    /**
     * The episode being read; null outside item or entry, which is how feed-level and
     * episode-level elements are told apart.
     */
    private QueueEntry item;

    public FeedHandler(FeedInfo feed, ContentType type) {
        this.state = new HandlerState(feed);
        this.type = type;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Text is reset at every start and end tag, so endElement sees only the text since the
        // last tag.
        text.setLength(0);
        switch (localName) {
            case "item":
            case "entry":
                item = new QueueEntry();
                item.feed = state.feed;
                state.feed.items.add(item);
                break;
            case "enclosure":
                if (item != null) {
                    // An RSS enclosure replaces any session already set for this episode; its url
                    // or type may be null.
                    item.session = new PlayerSession(item, attributes.getValue("url"), attributes.getValue("type"));
                }
                break;
            case "image":
                // Only the first itunes:image outside any episode sets the feed image. The
                // namespace check keeps out a plain RSS image element, whose url child is read in
                // endElement instead.
                if (ITUNES.equals(uri) && state.feed.imageUrl == null && item == null) {
                    state.feed.imageUrl = attributes.getValue("href");
                }
                break;
            case "link":
                link(attributes);
                break;
            default:
                break;
        }
    }

    /** An Atom-style link: an enclosure, an episode page, the site, or another version of the feed. */
    private void link(Attributes attributes) {
        String href = attributes.getValue("href");
        if (href == null) {
            return;
        }
        String rel = attributes.getValue("rel");
        String linkType = attributes.getValue("type");
        // The checks run in order: first an enclosure link on an episode, then a feed-typed
        // alternate (rel alternate or absent, type containing rss+xml or atom+xml), then any other
        // alternate, which becomes the page link. An untitled atom+xml alternate is stored with
        // its own href as the title.
        if (item != null && "enclosure".equals(rel)) {
            item.session = new PlayerSession(item, href, linkType);
        } else if (("alternate".equals(rel) || rel == null) && linkType != null
                && (linkType.contains("rss+xml") || linkType.contains("atom+xml"))) {
            String title = attributes.getValue("title");
            state.alternateUrls.put(href, title != null ? title : href);
        } else if ("alternate".equals(rel) || rel == null) {
            if (item != null) {
                item.link = href;
            } else {
                state.feed.link = href;
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String value = text.toString().trim();
        if ("new-feed-url".equals(localName) && ITUNES.equals(uri)) {
            state.redirectUrl = value;
        } else if ("item".equals(localName) || "entry".equals(localName)) {
            item = null;
        } else if (item != null) {
            endItemElement(localName, value);
        } else if ("title".equals(localName) && state.feed.title == null) {
            // The first title outside an episode wins, so a later one, such as an RSS image's
            // title, does not replace the channel's.
            state.feed.title = value;
        } else if (("description".equals(localName) || "subtitle".equals(localName)) && state.feed.description == null) {
            state.feed.description = value;
        } else if ("link".equals(localName) && state.feed.link == null && !value.isEmpty()) {
            // Only non-empty text counts, because an Atom link carries its URL in href and usually
            // has no text.
            state.feed.link = value;
        } else if ("url".equals(localName) && state.feed.imageUrl == null) {
            state.feed.imageUrl = value;
        }
        text.setLength(0);
    }

    private void endItemElement(String localName, String value) {
        switch (localName) {
            case "title":
                item.title = value;
                break;
            case "guid":
            case "id":
                item.guid = value;
                break;
            case "link":
                if (!value.isEmpty()) {
                    item.link = value;
                }
                break;
            case "description":
            case "summary":
            case "content":
                if (item.description == null) {
                    item.description = value;
                }
                break;
            case "pubDate":
                // RFC 822-style date; text that does not parse leaves 0.
                item.pubDate = parseDate(value, "EEE, d MMM yyyy HH:mm:ss Z");
                break;
            case "published":
            case "updated":
                // Atom dates only fill in while no date is set, so whichever of published or
                // updated parses first is kept.
                if (item.pubDate == 0) {
                    item.pubDate = parseDate(value, "yyyy-MM-dd'T'HH:mm:ssXXX");
                }
                break;
            default:
                break;
        }
    }

    private static long parseDate(String value, String pattern) {
        // Parsing with a ParsePosition returns null rather than throwing on bad text, and null is
        // mapped to 0.
        Date date = new SimpleDateFormat(pattern, Locale.US).parse(value, new ParsePosition(0));
        return date == null ? 0 : date.getTime();
    }
}
