package rx.disposable;

import java.util.concurrent.atomic.AtomicReference;

import utils.ErrorPlugins;

import reactive.Observer2;

import disposables.Disposable;

import disposal.DisposableHelper;

/**
 * Passes completion or an error to the wrapped observer at most once and then
 * disposes the resource it holds.
 */
public final class ObserverDisposable extends AtomicReference implements Disposable {
    public final AtomicReference observer;
    
    public ObserverDisposable(Observer2 downstream) {
        // The downstream is cast to AtomicReference, so an observer that is not one makes the
        // constructor throw ClassCastException.
        observer = (AtomicReference) downstream;
    }
    
    public final void onComplete() {
        // get() is a cheap early check. getAndSet then lets only the first caller deliver the
        // terminal event, even when calls race.
        if (get() != DisposableHelper.DISPOSED) {
            Disposable andSet = (Disposable) getAndSet(DisposableHelper.DISPOSED);
            if (andSet != DisposableHelper.DISPOSED) {
                try {
                    ((Observer2) observer).onComplete();
                } finally {
                    // null means no resource was set, so there is nothing to dispose. The finally
                    // block disposes even if the observer's onComplete throws.
                    if (andSet != null) {
                        andSet.dispose();
                    }
                }
            }
        }
    }
    
    public final void onError2(Throwable throwable) {
        if (get() != DisposableHelper.DISPOSED) {
            Disposable andSet = (Disposable) getAndSet(DisposableHelper.DISPOSED);
            if (andSet != DisposableHelper.DISPOSED) {
                try {
                    ((Observer2) observer).onError(throwable);
                } finally {
                    if (andSet != null) {
                        andSet.dispose();
                    }
                }
                return;
            }
        }
        // An error that arrives after termination or disposal goes to the global error handler
        // instead of being lost.
        ErrorPlugins.onError(throwable);
    }
    
    @Override
    public final void dispose() {
        DisposableHelper.dispose(this);
    }
    
    @Override
    public final String toString() {
        String name = ObserverDisposable.class.getSimpleName();
        return name + "{" + super.toString() + "}";
    }
}
