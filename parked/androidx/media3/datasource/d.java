package androidx.media3.datasource;

import java.util.Map;

import functions.Predicate;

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
        // Kinds 0 and 1 use NullFilteringHeadersMap checks on an entry or a key; any other kind
        // uses HttpDataSource.
        switch (this.a) {
            case 0:
                return DefaultHttpDataSource.NullFilteringHeadersMap.a((Map.Entry) obj);
            case 1:
                return DefaultHttpDataSource.NullFilteringHeadersMap.b((String) obj);
            default:
                return HttpDataSource.a((String) obj);
        }
    }
}
