/*
 * Sorts subscriptions A to Z by feed title, ignoring case.
 */
package adapter;

import java.util.Comparator;

import subscriptions.SubscriptionEntry;

/** Kind 0, the home screen's order: by title, ignoring case. */
public final class SubscriptionComparator implements Comparator<SubscriptionEntry> {
    public SubscriptionComparator(int kind) {
    }

    @Override
    public int compare(SubscriptionEntry a, SubscriptionEntry b) {
        // String.valueOf turns a null title into "null", so it sorts as that word.
        return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(a.feed.getTitle()), String.valueOf(b.feed.getTitle()));
    }
}
