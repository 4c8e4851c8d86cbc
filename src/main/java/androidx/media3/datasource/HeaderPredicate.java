package androidx.media3.datasource;

import java.util.Map;

import com.google.common.base.Predicate;

/**
 * Header filter; {@link #a} selects which check is applied.
 */
public final class d implements Predicate {
    public final int a;

    public d(int kind1) {
        this.a = kind1;
    }

    @Override
    public final boolean apply(Object obj) {
        // Kinds 0 and 1 are NullFilteringHeadersMap's checks on an entry or a key; any other kind
        // is HttpDataSource's paywall check.
        switch (this.a) {
            case 0:
                return ((Map.Entry) obj).getKey() != null;
            case 1:
                return (String) obj != null;
            default:
                return HttpDataSource.REJECT_PAYWALL_TYPES.apply((String) obj);
        }
    }
}
