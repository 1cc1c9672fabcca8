/*
 * Calls a named one-argument method by reflection on every registered listener object, and always
 * on the Android main thread. addSink and removeSink maintain a concurrent map used as a set.
 * addPreSink holds one extra listener that is served before the others. broadcast either delivers
 * at once, when the caller is already on the main thread, or posts one Runnable to a main-looper
 * Handler. callback finds a public method whose parameter type is exactly the argument's runtime
 * class, and it logs failures rather than throwing them.
 */
package com.cydelix.net.broadcast;

import android.os.Handler;
import android.os.Looper;

import com.cydelix.net.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BroadcastManager<T> implements IBroadcastManager<T> {

    public static final String tag ="BroadcastManager";
    /**
     * Each sink is both key and value, so the map acts as a set and adding the same sink twice
     * keeps one entry; null keys are rejected by ConcurrentHashMap, hence the check in addSink.
     */
    public ConcurrentHashMap<T,T> sinkMap = new ConcurrentHashMap<T, T>();
    public T preSink;
    public Handler mHandler = null;

    public  Handler getHandler(){
        // Created on first use and bound to the main looper, so anything posted through it runs on
        // the UI thread.
        if( mHandler == null ) mHandler = new Handler( Looper.getMainLooper() );
        return mHandler;
    }

    @Override
    public void addSink(T sink) {
        if( sink != null) sinkMap.put(sink,sink);
        else LogUtil.w(tag,"sink==null");
    }

    public void addPreSink(T sink) {
        // Only one pre-sink exists; a later call replaces it.
        preSink = sink;
    }

    public void removePreSink() {
        preSink = null;
    }

    @Override
    public void removeSink(T sink) {
        if(sink == null || !sinkMap.containsKey(sink)){
            LogUtil.w(tag,"sink==null or not in map");
            return;
        }
        sinkMap.remove(sink);
    }

    public boolean isInMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return true;
        }
        return false;
    }

    @Override
    public void broadcast(final String methodName, final Object param) {
        // On the main thread delivery is synchronous; otherwise the caller returns before any sink
        // has been called.
        if( isInMainThread() ) {
            if (preSink != null) this.callback(preSink, methodName, param);
            // The pre-sink goes first; the order among map sinks is whatever ConcurrentHashMap
            // iteration yields.
            for (Map.Entry<T, T> entry : sinkMap.entrySet()) {
                T sink = entry.getKey();
                this.callback(sink, methodName, param);
            }
        }
        else {
            getHandler().post( new Runnable() {
                @Override
                public void run() {
                    // preSink and the map are read when the Runnable runs, not when broadcast was
                    // called, so sinks added or removed in between affect this delivery.
                    if (preSink != null) callback(preSink, methodName, param);
                    for (Map.Entry<T, T> entry : sinkMap.entrySet() ) {
                        T sink = entry.getKey();
                        callback( sink, methodName, param);
                    }
                }
            });
        }
    }

    // 回调
    private void callback(T sink,String methodName,Object param){
        // A null argument has no class to match against, so a broadcast with null reaches no sink
        // at all.
        if( param == null ) {
            return;
        }
        try {
            // For example, broadcast("onResult", "x") needs a public onResult(String);
            // onResult(Object) does not match because the lookup uses the exact class.
            Method fun = sink.getClass().getMethod(methodName,param.getClass());
            fun.invoke(sink,param);
        }catch( NoSuchMethodException e){
            e.printStackTrace();
            LogUtil.e(tag,"callback,NoSuchMethodException: "
                    +"methodName="+methodName+",param.getClass()="+param.getClass()
                    +","+e.getMessage());
            LogUtil.e(tag,"sink=" + sink.toString());
        }
        catch( InvocationTargetException e){
            e.printStackTrace();
            LogUtil.e(tag,"callback,InvocationTargetException: "
                    +"methodName="+methodName+",param.getClass()="+param.getClass()
                    +","+e.getMessage());
            LogUtil.e(tag,"sink=" + sink.toString());
            // The target exception is the one thrown inside the sink method; it is logged and
            // swallowed, so the remaining sinks are still called.
            Throwable t = e.getTargetException();
            LogUtil.e(tag,"  target: message="+t.getMessage() +","+e.getMessage());
        }
        catch( IllegalAccessException e){
            e.printStackTrace();
            LogUtil.e(tag,"callback,IllegalAccessException: "
                            +"methodName="+methodName+",param.getClass()="+param.getClass()
                            +","+e.getMessage());
            LogUtil.e(tag,"sink=" + sink.toString());
        }
    }
}
