/*
 * Runs a stored task once per subscription, on the subscribing thread. Type 0 hands an
 * ObserverDisposable to the task, which signals through it. The other types run the task to its
 * end and then complete the observer, or report the error it threw, unless the observer disposed
 * in the meantime.
 */
package rx.disposable;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * type selects how task is run: 0 as a CompletableOnSubscribe, 1 as an Action, and any other value
 * as a Runnable.
 */
public final class TaskEmitter extends Completable {
    public final int type;
    public final Object task;
    
    public TaskEmitter(Object task, int type) {
        super();
        this.type = type;
        this.task = task;
    }
    
    @Override
    public final void subscribeActual(CompletableObserver observer) {
        // Each cast sits inside its try, so a task whose class does not fit its type fails with
        // ClassCastException and is reported like any other error.
        switch (type) {
            case 0:
                ObserverDisposable codedDisposable = new ObserverDisposable(observer);
                observer.onSubscribe(codedDisposable);
                try {
                    ((CompletableOnSubscribe) task).subscribe(codedDisposable);
                    break;
                } catch (Throwable th) {
                    // Fatal errors such as VirtualMachineError are thrown out of subscribeActual
                    // instead of reaching the observer.
                    Exceptions.throwIfFatal(th);
                    // If the task already terminated the emitter, this error goes to RxJavaPlugins
                    // instead of the observer.
                    codedDisposable.onError(th);
                    break;
                }
            case 1:
                // Disposing this does nothing. It only records whether the observer has disposed,
                // which the checks after the task read.
                Disposable serialDisposable = Disposable.fromRunnable(Functions.EMPTY_RUNNABLE);
                observer.onSubscribe(serialDisposable);
                try {
                    ((Action) task).run();
                } catch (Throwable th2) {
                    Exceptions.throwIfFatal(th2);
                    // If the observer disposed during the task, the error goes to RxJavaPlugins,
                    // because a disposed observer gets no further events.
                    if (!serialDisposable.isDisposed()) {
                        observer.onError(th2);
                        return;
                    } else {
                        RxJavaPlugins.onError(th2);
                        return;
                    }
                }
                // Completion is held back in the same way as errors when the observer disposed
                // while the task ran.
                if (!serialDisposable.isDisposed()) {
                    observer.onComplete();
                }
                return;
            // Works the same as type 1, with a Runnable in place of an Action.
            default:
                Disposable serialDisposable2 = Disposable.fromRunnable(Functions.EMPTY_RUNNABLE);
                observer.onSubscribe(serialDisposable2);
                try {
                    ((Runnable) task).run();
                } catch (Throwable th3) {
                    Exceptions.throwIfFatal(th3);
                    if (!serialDisposable2.isDisposed()) {
                        observer.onError(th3);
                        return;
                    } else {
                        RxJavaPlugins.onError(th3);
                        return;
                    }
                }
                if (!serialDisposable2.isDisposed()) {
                    observer.onComplete();
                }
                return;
        }
    }
}
