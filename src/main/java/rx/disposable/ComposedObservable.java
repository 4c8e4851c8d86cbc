/*
 * Subscribes to the upstream Completable through a task run on the given scheduler. The bridge,
 * built from the observer and upstream, goes to the observer as its disposable and is then
 * scheduled directly.
 */
package rx.disposable;

import bridges.ObserverBridge;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

public final class ComposedObservable extends Completable {
    public final Completable upstream;
    
    public final Scheduler mapper;
    
    public ComposedObservable(Completable upstream, Scheduler mapper) {
        this.upstream = upstream;
        this.mapper = mapper;
    }
    
    @Override
    public final void subscribeActual(CompletableObserver observer) {
        ObserverBridge codedObserver = new ObserverBridge(observer, upstream);
        // onSubscribe is called first because an Rx observer must receive its disposable before
        // any other signal, and the scheduled task may send one.
        observer.onSubscribe(codedObserver);
        Disposable mapped = mapper.scheduleDirect(codedObserver);
        // The disposable returned by scheduleDirect is stored in the bridge's slot, which links it to
        // the bridge.
        DisposableHelper.replace(codedObserver.slot, mapped);
    }
}
