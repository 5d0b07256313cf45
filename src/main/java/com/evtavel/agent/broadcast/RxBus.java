package com.evtavel.agent.broadcast;

import java.util.IdentityHashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * App-wide event bus. post hands an event to every current subscriber of its type; nothing is
 * replayed to later subscribers. Subscriptions are kept per owner (an activity, fragment or
 * adapter) and released together by unSubscribe(owner).
 */
public class RxBus {

    private static volatile RxBus instance;

    /**
     * Serialized, so events may be posted from any thread.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    /**
     * Owners are matched by identity, not equals, so two equal beans never share subscriptions.
     */
    private final Map<Object, CompositeSubscription> subscriptions = new IdentityHashMap<>();

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * The posted events that are instances of type.
     */
    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }

    public void addSubscription(Object owner, Subscription subscription) {
        synchronized (subscriptions) {
            CompositeSubscription composite = subscriptions.get(owner);
            if (composite == null) {
                composite = new CompositeSubscription();
                subscriptions.put(owner, composite);
            }
            composite.add(subscription);
        }
    }

    /**
     * Ends every subscription added for owner; an owner without any is ignored.
     */
    public void unSubscribe(Object owner) {
        CompositeSubscription composite;
        synchronized (subscriptions) {
            composite = subscriptions.remove(owner);
        }
        if (composite != null) {
            composite.unsubscribe();
        }
    }
}
