package rx.disposable;

import runnables.ThrowingRunnable;

import app.di.Observable;

import utils.ErrorPlugins;

import reactive.Emitter;
import reactive.Observer2;

import podcast.callbacks.LogUtil;

import disposables.SerialDisposable;

import functions.Action;

import schedulers.Schedulers;

/**
 * type selects how task is run: 0 as an Emitter, 1 as an Action, and any other value as a
 * ThrowingRunnable.
 */
public final class TaskEmitter extends Observable {
    public final int type;
    public final Object task;
    
    public TaskEmitter(Object task, int type) {
        super();
        this.type = type;
        this.task = task;
    }
    
    @Override
    public final void subscribeActual(Observer2 observer) {
        switch (type) {
            case 0:
                ObserverDisposable codedDisposable = new ObserverDisposable(observer);
                // onSubscribe comes before the task runs, so the observer can dispose while the
                // task is still running.
                observer.onSubscribe(codedDisposable);
                try {
                    ((Emitter) task).subscribe(codedDisposable);
                    break;
                } catch (Throwable th) {
                    // Fatal errors are rethrown here. Other errors are routed to the observer.
                    LogUtil.throwIfFatal(th);
                    codedDisposable.onError2(th);
                    break;
                }
            case 1:
                SerialDisposable serialDisposable = new SerialDisposable(Schedulers.EMPTY_ACTION);
                observer.onSubscribe(serialDisposable);
                try {
                    ((Action) task).run();
                } catch (Throwable th2) {
                    LogUtil.throwIfFatal(th2);
                    // If the observer disposed during the task, the error goes to ErrorPlugins,
                    // because a disposed observer gets no further events.
                    if (!serialDisposable.isDisposed()) {
                        observer.onError(th2);
                        return;
                    } else {
                        ErrorPlugins.onError(th2);
                        return;
                    }
                }
                // Completion is likewise skipped once the observer has disposed.
                if (!serialDisposable.isDisposed()) {
                    observer.onComplete();
                }
                return;
            default:
                SerialDisposable serialDisposable2 = new SerialDisposable(Schedulers.EMPTY_ACTION);
                observer.onSubscribe(serialDisposable2);
                try {
                    ((ThrowingRunnable) task).run();
                } catch (Throwable th3) {
                    LogUtil.throwIfFatal(th3);
                    if (!serialDisposable2.isDisposed()) {
                        observer.onError(th3);
                        return;
                    } else {
                        ErrorPlugins.onError(th3);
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
