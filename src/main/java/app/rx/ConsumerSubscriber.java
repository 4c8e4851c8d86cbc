/*
 * Reactive Streams subscriber that forwards each item to one consumer. It keeps the upstream
 * Subscription in its own atomic reference and uses the CANCELLED marker for both cancellation and
 * termination. onSubscribe keeps only the first subscription, then asks for unbounded demand
 * through RequestMax. Errors go to the default missing-error consumer, and completion runs an
 * empty action. Once the reference holds CANCELLED, onNext, onError and onComplete stop
 * delivering, and onError sends any late error to RxJavaPlugins.
 */
package app.rx;

import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.exceptions.ProtocolViolationException;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.flowable.FlowableInternalHelper;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

/**
 * The reference holds null before subscription, the upstream Subscription while active, and
 * CANCELLED after cancellation or any terminal signal.
 */
public final class ConsumerSubscriber extends AtomicReference implements FlowableSubscriber, Subscription, Disposable {
    public final Consumer onNextConsumer;
    public final Consumer<? super Throwable> onErrorConsumer;
    public final Action onCompleteAction;
    public final Consumer<? super Subscription> onSubscribeConsumer;

    public ConsumerSubscriber(Consumer consumer) {
        this.onNextConsumer = consumer;
        this.onErrorConsumer = Functions.ON_ERROR_MISSING;
        this.onCompleteAction = Functions.EMPTY_ACTION;
        this.onSubscribeConsumer = FlowableInternalHelper.RequestMax.INSTANCE;
    }

    @Override // Subscription
    public final void cancel() {
        SubscriptionHelper.cancel(this);
    }

    @Override // Disposable
    public final void dispose() {
        SubscriptionHelper.cancel(this);
    }

    @Override // Disposable
    public final boolean isDisposed() {
        // Also true after onComplete or onError, since both store CANCELLED.
        return get() == SubscriptionHelper.CANCELLED;
    }

    @Override // FlowableSubscriber
    public final void onComplete() {
        if (get() != SubscriptionHelper.CANCELLED) {
            // The terminal state is stored before the action runs, so any signal arriving during
            // or after it is ignored. Upstream is not cancelled, because it has already
            // terminated.
            lazySet(SubscriptionHelper.CANCELLED);
            try {
                this.onCompleteAction.run();
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                RxJavaPlugins.onError(th);
            }
        }
    }

    @Override // FlowableSubscriber
    public final void onError(Throwable th) {
        if (get() != SubscriptionHelper.CANCELLED) {
            lazySet(SubscriptionHelper.CANCELLED);
            try {
                this.onErrorConsumer.accept(th);
                return;
            } catch (Throwable th2) {
                Exceptions.throwIfFatal(th2);
                // Both the original error and the consumer's failure are kept in one
                // CompositeException.
                RxJavaPlugins.onError(new CompositeException(th, th2));
                return;
            }
        }
        // An error after termination or cancellation is not dropped; it goes to the global
        // handler.
        RxJavaPlugins.onError(th);
    }

    @Override // FlowableSubscriber
    public final void onNext(Object obj) {
        if (get() != SubscriptionHelper.CANCELLED) {
            try {
                this.onNextConsumer.accept(obj);
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                ((Subscription) get()).cancel();
                onError(th);
            }
        }
    }

    @Override // FlowableSubscriber
    public final void onSubscribe(Subscription subscription) {
        boolean z;
        // Only the first subscription is accepted; later ones are cancelled
        while (true) {
            // The swap fails only when a value is already stored. If the value reads null again
            // after a failed swap, the loop retries.
            if (compareAndSet(null, subscription)) {
                z = true;
                break;
            } else if (get() != null) {
                subscription.cancel();
                // A subscription arriving after cancellation is cancelled silently. Only a second
                // live subscription counts as a protocol violation.
                if (get() != SubscriptionHelper.CANCELLED) {
                    RxJavaPlugins.onError(new ProtocolViolationException("Subscription already set!"));
                }
                z = false;
                break;
            }
        }
        if (z) {
            try {
                // Passing this makes RequestMax call request(Long.MAX_VALUE) on this object, which
                // forwards it to the stored upstream.
                this.onSubscribeConsumer.accept(this);
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                subscription.cancel();
                onError(th);
            }
        }
    }

    @Override // Subscription
    public final void request(long n) {
        ((Subscription) get()).request(n);
    }
}
