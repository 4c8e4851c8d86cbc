package androidx.media3.datasource;

import java.util.Map;

import com.google.common.base.Predicate;

/**
 * Header filter; {@link #kind} selects which check is applied.
 */
public final class HeaderPredicate implements Predicate {
    public final int kind;

    public HeaderPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean apply(Object obj) {
        // Kinds 0 and 1 are NullFilteringHeadersMap's checks on an entry or a key; any other kind
        // is HttpDataSource's paywall check.
        switch (this.kind) {
            case 0:
                return ((Map.Entry) obj).getKey() != null;
            case 1:
                return (String) obj != null;
            default:
                return HttpDataSource.REJECT_PAYWALL_TYPES.apply((String) obj);
        }
    }
}
