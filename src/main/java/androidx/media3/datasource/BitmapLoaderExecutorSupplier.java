package androidx.media3.datasource;

import com.google.common.base.Supplier;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executors;

/**
 * Supplier of DataSourceBitmapLoader's default executor: a new single-thread one on every get.
 */
public final class BitmapLoaderExecutorSupplier implements Supplier {
    @Override
    public final Object get() {
        return MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());
    }
}
