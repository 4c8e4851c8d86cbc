package app.rx;

import callbacks.ErrorConsumer;
import podcast.callbacks.LogUtil;

import java.util.concurrent.atomic.AtomicReference;

import util.ErrorPlugins;

import exceptions.ProtocolException;

import streams.Subscription;

import reactive.ReactiveSubscriber;

import subscriptions.SubscriptionHelper;

import consumers.Consumer;

import errors.CompositeException;

import disposables.Disposable;

import actions.Action;
import actions.Schedulers;

import requests.NoOpConsumer;

/**
 * The atomic slot holds the upstream Subscription, or CANCELLED once the subscriber is terminated
 * or disposed. Every signal checks it first.
 */
public final class ConsumerSubscriber extends AtomicReference implements ReactiveSubscriber, Subscription, Disposable {
    public final Consumer onNextConsumer;
    public final ErrorConsumer onErrorConsumer;
    public final Action onCompleteAction;
    public final NoOpConsumer onSubscribeConsumer;

    public ConsumerSubscriber(Consumer consumer) {
        this.onNextConsumer = consumer;
        this.onErrorConsumer = Schedulers.errorConsumer;
        this.onCompleteAction = Schedulers.emptyAction;
        this.onSubscribeConsumer = NoOpConsumer.INSTANCE;
    }

    @Override // streams.Subscription
    public final void cancel() {
        SubscriptionHelper.cancel(this);
    }

    @Override // disposables.Disposable
    public final void dispose() {
        SubscriptionHelper.cancel(this);
    }

    @Override // reactive.ReactiveSubscriber
    public final void onComplete() {
        // Marks the subscriber terminal before running the action, so any later signal is ignored.
        if (get() != SubscriptionHelper.CANCELLED) {
            lazySet(SubscriptionHelper.CANCELLED);
            try {
                this.onCompleteAction.getClass();
            } catch (Throwable th) {
                LogUtil.throwIfFatal(th);
                ErrorPlugins.onError(th);
            }
        }
    }

    @Override // reactive.ReactiveSubscriber
    public final void onError(Throwable th) {
        // An error arriving after termination skips onErrorConsumer and goes only to the global
        // handler.
        if (get() != SubscriptionHelper.CANCELLED) {
            lazySet(SubscriptionHelper.CANCELLED);
            try {
                this.onErrorConsumer.accept(th);
                return;
            } catch (Throwable th2) {
                LogUtil.throwIfFatal(th2);
                // If the error consumer throws, both throwables are reported together.
                ErrorPlugins.onError(new CompositeException(th, th2));
                return;
            }
        }
        ErrorPlugins.onError(th);
    }

    @Override // reactive.ReactiveSubscriber
    public final void onNext(Object obj) {
        if (get() != SubscriptionHelper.CANCELLED) {
            try {
                this.onNextConsumer.accept(obj);
            } catch (Throwable th) {
                // Fatal throwables are rethrown. Otherwise upstream is cancelled before onError,
                // so no further items are delivered.
                LogUtil.throwIfFatal(th);
                ((Subscription) get()).cancel();
                onError(th);
            }
        }
    }

    @Override // reactive.ReactiveSubscriber
    public final void onSubscribe(Subscription subscription) {
        boolean z;
        // Only the first subscription is accepted; later ones are cancelled
        while (true) {
            // Succeeds only if the slot is empty. The loop repeats only when the CAS fails yet the
            // slot reads null.
            if (compareAndSet(null, subscription)) {
                z = true;
                break;
            } else if (get() != null) {
                subscription.cancel();
                // A subscription arriving after disposal is expected and is cancelled silently.
                // Any other duplicate is reported as a protocol error.
                if (get() != SubscriptionHelper.CANCELLED) {
                    ErrorPlugins.onError(new ProtocolException("Subscription already set!"));
                }
                z = false;
                break;
            }
        }
        if (z) {
            try {
                this.onSubscribeConsumer.accept(this);
            } catch (Throwable th) {
                LogUtil.throwIfFatal(th);
                subscription.cancel();
                onError(th);
            }
        }
    }

    /**
     * Must be called only after onSubscribe, because the slot is null until then.
     */
    @Override // streams.Subscription
    public final void request(long j) {
        ((Subscription) get()).request(j);
    }
}
