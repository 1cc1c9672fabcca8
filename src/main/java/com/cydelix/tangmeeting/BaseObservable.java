package com.cydelix.tangmeeting;

import androidx.arch.core.util.Function;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a list of observers and runs a call on each of them in the order they were added.
 */
public class BaseObservable<T> {

    private final CopyOnWriteArrayList<T> observers = new CopyOnWriteArrayList<>();

    public void addObserver(T observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void deleteObserver(T observer) {
        observers.remove(observer);
    }

    public void deleteObservers() {
        observers.clear();
    }

    public void notifyObservers(Function<T, Void> call) {
        for (T observer : observers) {
            call.apply(observer);
        }
    }
}
