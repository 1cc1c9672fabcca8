package com.cydelix.net.broadcast;

/**
 * A set of sinks that one call is fanned out to by method name.
 */
public interface IBroadcastManager<T> {
    void addSink(T sink);

    void removeSink(T sink);

    void broadcast(String methodName, Object param);
}
