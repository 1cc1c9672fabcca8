/*
 * Routes events between parts of the app through one shared, lazily created singleton. register
 * hands out a new PublishSubject filed under a key. post pushes a value to every subject currently
 * listed under that key. unregister drops one subject, and drops the key once its list is empty.
 * The one-argument post uses the event's simple class name as the key, so listeners must register
 * under that same string.
 */
package com.cydelix.tangmeeting.rxbus;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class RxBus {

    /**
     * Maps each key to its subjects in registration order; unregister removes a key as soon as its
     * list becomes empty.
     */
    public HashMap<Object, List<Subject>> maps = new HashMap<>();

    public static RxBus instance;

    public static RxBus get() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public <T> Observable<T> register(@NonNull Object key, @NonNull Class<T> eventType) {
        List<Subject> list = maps.get(key);
        if (list == null) {
            list = new ArrayList<>();
            maps.put(key, list);
        }

        // Each call gets its own subject, so two registrations under one key both receive every
        // later post; a PublishSubject delivers only values posted after subscription.
        PublishSubject<T> subject = PublishSubject.create();
        list.add(subject);
        return subject;
    }

    /**
     * 取消监听
     *
     * @param key
     * @param observable
     */
    public void unregister(@NonNull Object key, @NonNull Observable observable) {
        List<Subject> list = maps.get(key);
        if (list != null) {
            list.remove((Subject) observable);
            if (list.isEmpty()) {
                maps.remove(key);
            }
        }
    }

    /**
     * 触发事件
     *
     * @param content
     */
    public void post(@NonNull Object content) {
        // For example, posting a BackstageEvent this way uses the key "BackstageEvent".
        post(content.getClass().getSimpleName(), content);
    }

    public void post(@NonNull Object key, @NonNull Object content) {
        List<Subject> subjectList = maps.get(key);
        if (subjectList != null && !subjectList.isEmpty()) {
            // Iterates over a copy so that a subscriber which registers or unregisters inside
            // onNext does not change the list being looped over.
            for (Subject subject : new ArrayList<Subject>(subjectList)) {
                subject.onNext(content);
            }
        }
    }
}
