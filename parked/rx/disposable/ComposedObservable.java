package rx.disposable;

import app.di.Observable;

import bridges.ObserverBridge;

import reactive.ObservableSource;
import reactive.Observer2;

import disposables.Disposable;

import disposal.DisposableHelper;
import disposal.DisposableSlot;

public final class ComposedObservable extends Observable {
    public final Observable upstream;
    
    public final ObservableSource mapper;
    
    public ComposedObservable(Observable upstream, ObservableSource mapper) {
        this.upstream = upstream;
        this.mapper = mapper;
    }
    
    @Override
    public final void subscribeActual(Observer2 observer) {
        ObserverBridge codedObserver = new ObserverBridge(observer, upstream);
        // The observer gets the bridge before scheduling, so it can dispose before the mapped work
        // is set up.
        observer.onSubscribe(codedObserver);
        Disposable mapped = mapper.schedule(codedObserver);
        // The disposable returned by schedule is stored in the bridge's slot, which links it to
        // the bridge.
        DisposableHelper.replace((DisposableSlot) codedObserver.slot, mapped);
    }
}
