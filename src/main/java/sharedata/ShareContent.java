package sharedata;

import java.util.List;

/** What the share screen shows: the podcasts, most listened first. */
public final class ShareContent {
    public final List<ShareEntry> entries;

    public ShareContent(List<ShareEntry> entries) {
        this.entries = entries;
    }
}
