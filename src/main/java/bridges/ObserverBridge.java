/*
 * Runs a completable source on a scheduler and relays its completion or error to downstream. The
 * instance is itself the reference to the upstream disposable, and slot holds the scheduled run,
 * so one dispose covers both.
 */
package bridges;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.disposables.SequentialDisposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes source to downstream when run (on the scheduler of ComposedObservable) and passes its
 * signals on; disposing it disposes both the upstream and the scheduled task in slot.
 */
public final class ObserverBridge extends AtomicReference<Disposable> implements CompletableObserver, Disposable, Runnable {
    public final CompletableObserver downstream;
    public final CompletableSource source;
    public final SequentialDisposable slot = new SequentialDisposable();

    public ObserverBridge(CompletableObserver downstream, CompletableSource source) {
        this.downstream = downstream;
        this.source = source;
    }

    @Override
    public void run() {
        source.subscribe(this);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // setOnce stores the upstream only into an empty reference; if this bridge is already
        // disposed, the new disposable is disposed at once instead.
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
    }

    @Override
    public void dispose() {
        // Both are disposed: the upstream stops a subscription already running, and slot cancels a
        // run that has not started.
        DisposableHelper.dispose(this);
        slot.dispose();
    }

    @Override
    public boolean isDisposed() {
        // Reports only the upstream side, through the disposed marker dispose leaves in this
        // reference; slot is not consulted.
        return DisposableHelper.isDisposed(get());
    }
}
