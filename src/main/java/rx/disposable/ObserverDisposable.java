/*
 * Serves as the emitter for a CompletableOnSubscribe. The atomic reference holds the current
 * resource, and the first terminal call swaps in DISPOSED, signals the observer, then disposes the
 * old resource. Later terminal calls see DISPOSED and do nothing. The exception is an onError that
 * is not delivered, which goes to RxJavaPlugins.
 */
package rx.disposable;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Cancellable;
import io.reactivex.rxjava3.internal.disposables.CancellableDisposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Passes completion or an error to the wrapped observer at most once and then
 * disposes the resource it holds.
 */
public final class ObserverDisposable extends AtomicReference implements CompletableEmitter, Disposable {
    public final CompletableObserver observer;
    
    public ObserverDisposable(CompletableObserver downstream) {
        observer = downstream;
    }
    
    public final void onComplete() {
        // The get check avoids the swap once terminated. getAndSet then settles any race, so only
        // one of several concurrent terminal calls sees a value other than DISPOSED.
        if (get() != DisposableHelper.DISPOSED) {
            Disposable andSet = (Disposable) getAndSet(DisposableHelper.DISPOSED);
            if (andSet != DisposableHelper.DISPOSED) {
                try {
                    observer.onComplete();
                } finally {
                    if (andSet != null) {
                        andSet.dispose();
                    }
                }
            }
        }
    }
    
    public final void onError(Throwable throwable) {
        if (!tryOnError(throwable)) {
            RxJavaPlugins.onError(throwable);
        }
    }

    /**
     * Returns false without signalling when the emitter is already terminated or disposed, which
     * lets onError route the error to RxJavaPlugins.
     */
    @Override
    public final boolean tryOnError(Throwable throwable) {
        if (get() != DisposableHelper.DISPOSED) {
            Disposable andSet = (Disposable) getAndSet(DisposableHelper.DISPOSED);
            if (andSet != DisposableHelper.DISPOSED) {
                try {
                    observer.onError(throwable);
                } finally {
                    if (andSet != null) {
                        andSet.dispose();
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setDisposable(Disposable d) {
        // DisposableHelper.set disposes the resource held before. If the emitter is already
        // disposed, it disposes d at once.
        DisposableHelper.set(this, d);
    }

    @Override
    public final void setCancellable(Cancellable c) {
        setDisposable(new CancellableDisposable(c));
    }

    @Override
    public final boolean isDisposed() {
        return DisposableHelper.isDisposed((Disposable) get());
    }
    
    @Override
    public final void dispose() {
        // Swaps in DISPOSED and disposes the held resource, after which onComplete and tryOnError
        // do nothing.
        DisposableHelper.dispose(this);
    }
    
    @Override
    public final String toString() {
        String name = ObserverDisposable.class.getSimpleName();
        return name + "{" + super.toString() + "}";
    }
}
