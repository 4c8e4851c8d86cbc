package androidx.media3.datasource;

import functions.Supplier;

/**
 * Supplier that calls DataSourceBitmapLoader.b() again on every get.
 */
public final class b_2 implements Supplier {
    @Override
    public final Object get() {
        return DataSourceBitmapLoader.b();
    }
}
