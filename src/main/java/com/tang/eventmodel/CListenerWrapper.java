/*
 * Keeps a set of listener objects and delivers events to them by reflection. An event is a method
 * name plus up to two arguments; that method is looked up on each listener's runtime class and
 * invoked. The ConcurrentHashMap lets registration and traversal happen on different threads, and
 * its iteration does not fail when listeners are added or removed midway. Every lookup or
 * invocation failure is caught for that listener and logged, so it never stops delivery to the
 * others or reaches the caller.
 */
package com.tang.eventmodel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.webrtc.tang.Logging;

@SuppressWarnings("unchecked")
public abstract class CListenerWrapper<IListerner> {

	public static final String TAG = "CListenerWrapper";
	/**
	 * Each listener maps to itself, so the map works as a set: registering an equal listener twice
	 * leaves one entry, and removal goes by equals and hashCode.
	 */
	public ConcurrentHashMap<IListerner, IListerner> m_clListenerMap = new ConcurrentHashMap<>();

	public void registerListener(IListerner clListener){
		// ConcurrentHashMap rejects null keys, so a null listener is ignored rather than throwing.
		if(clListener != null){
			m_clListenerMap.put(clListener, clListener);
		} 
	}
	
	public void unRegisterListener(IListerner clListener){
		if(clListener != null && m_clListenerMap.containsKey(clListener)){
			m_clListenerMap.remove(clListener);
		}
	}
	
	public void unRegisterAllListener(){
		m_clListenerMap.clear();
	}
	
	/**
	 * 遍历注册的监听
	 * @param clMethodName 监听接口
	 */
	public void traverseListeners(String clMethodName){
		// getDeclaredMethod searches only the methods declared on the listener's own class. A
		// handler inherited from a superclass is not found, and the resulting
		// NoSuchMethodException is logged.
		for (Map.Entry<IListerner, IListerner> iCursor : m_clListenerMap.entrySet()) {
			Object clVal = iCursor.getValue();
			if(clVal != null){
				try {
					Method iListenerMethod = clVal.getClass().getDeclaredMethod(clMethodName);
					if(iListenerMethod != null){
						iListenerMethod.invoke(clVal);
					}
				}
				catch (NoSuchMethodException e) {
					Logging.e(TAG, "traverseListeners(NoParam) exception : MethodName = " + clMethodName 
							+ " NoSuchMethodException = " + e.getMessage());
				} 
				catch (IllegalAccessException e) {
					Logging.e(TAG, "traverseListeners(NoParam) exception : MethodName = " + clMethodName 
							+ " IllegalAccessException = " + e.getMessage());
				} 
				catch (InvocationTargetException e) {
					// The listener method itself threw; its cause is unwrapped for the log and not
					// rethrown.
					Logging.e(TAG, "traverseListeners(NoParam) exception : MethodName = " + clMethodName 
							+ " targetException = " + e.getTargetException().getMessage());
				} 
				catch (Exception e) {
					Logging.e(TAG, "traverseListeners(NoParam) exception : MethodName = " + clMethodName 
							+ " Exception = " + e.getMessage());
				}
			}
		}
	}
	
	/**
	 * 遍历注册的监听
	 * @param clMethodName 监听接口
	 * @param objParam 参数
	 */
	public void traverseListeners(String clMethodName, Object objParam){
		// The parameter type is objParam's exact runtime class. For example, passing 5 autoboxes
		// to Integer, so onX(Integer) is found but not onX(int) or onX(Object). The typed overload
		// handles those cases.
		for (Map.Entry<IListerner, IListerner> iCursor : m_clListenerMap.entrySet()) {
			Object clVal = iCursor.getValue();
			if(clVal != null){
				try {
					// A null argument gives no class to look up, so it is logged and no listener
					// is called.
					if(objParam != null){
						Method iListenerMethod = clVal.getClass().getDeclaredMethod(clMethodName, objParam.getClass());
						if(iListenerMethod != null){
							iListenerMethod.invoke(clVal, objParam);
						}
					}
					else{
						Logging.e(TAG, "traverseListeners(Object) Error : MethodName = " + clMethodName 
								+ " Param is null");
					}
				} 
				catch (NoSuchMethodException e) {
					Logging.e(TAG, "traverseListeners(Object) exception : MethodName = " + clMethodName 
							+ " NoSuchMethodException = " + e.getMessage());
				}
				catch (IllegalAccessException e) {
					Logging.e(TAG, "traverseListeners(Object) exception : MethodName = " + clMethodName 
							+ " IllegalAccessException = " + e.getMessage());
				} 
				catch (InvocationTargetException e) {
					Logging.e(TAG, "traverseListeners(Object) exception : MethodName = " + clMethodName 
							+ " targetException = " + e.getTargetException().getMessage());
				} 
				catch (Exception e) {
					String clLogStr = "traverseListeners(Object) exception : MethodName = " + clMethodName 
							+ " ParamClass = " + objParam.getClass().getName()
							+ " Exception = " + e.getMessage();
					Logging.e(TAG, clLogStr);
				}
			}
		}
	}
	
	/**
	 * 遍历注册的监听
	 * @param clMethodName 监听接口
	 * @param objParam 参数
	 * @param clParamClass 参数类型
	 */
	public <ParamType> void traverseListeners(String clMethodName, 
											   ParamType objParam, Class<ParamType> clParamClass){
		// Here the caller's class chooses the overload. traverseListeners("onX", 5, int.class)
		// finds onX(int), and invoke unboxes the Integer. objParam is passed as is, null included.
		for (Map.Entry<IListerner, IListerner> iCursor : m_clListenerMap.entrySet()) {
			Object clVal = iCursor.getValue();
			if(clVal != null){
				try {
					Method iListenerMethod = clVal.getClass().getDeclaredMethod(clMethodName, clParamClass);
					if(iListenerMethod != null){
						iListenerMethod.invoke(clVal, objParam);
					}
				}
				catch (NoSuchMethodException e) {
					Logging.e(TAG, "traverseListeners(ParamType) exception : MethodName = " + clMethodName 
							+ " NoSuchMethodException = " + e.getMessage());
				} 
				catch (IllegalAccessException e) {
					Logging.e(TAG, "traverseListeners(ParamType) exception : MethodName = " + clMethodName 
							+ " IllegalAccessException = " + e.getMessage());
				} 
				catch (InvocationTargetException e) {
					Logging.e(TAG, "traverseListeners(ParamType) exception : MethodName = " + clMethodName 
							+ " targetException = " + e.getTargetException().getMessage());
				} 
				catch (Exception e) {
					String clLogStr = "traverseListeners(ParamType) exception : MethodName = " + clMethodName 
							+ " ParamClass = " + clParamClass.getName()
							+ " class = " + clVal
							+ " Exception = " + e.getMessage();
					Logging.e(TAG, clLogStr);
				}
			}
		}
	}
	
	/**
	 * 遍历注册的监听
	 * @param clMethodName 监听接口
	 * @param objParam1 参数1
	 * @param clParamClass1 参数1类型
	 * @param objParam2 参数2
	 * @param clParamClass2 参数2类型
	 */
	@SuppressWarnings("rawtypes")
	public <Param1Type, Param2Type> void traverseListeners(String clMethodName, 
															Param1Type objParam1, Class<Param1Type> clParamClass1,
															Param2Type objParam2, Class<Param2Type> clParamClass2){
		// Both classes must match the handler's parameter list exactly and in order; for example,
		// (String.class, Integer.class) does not find onX(Object, int).
		for (Map.Entry<IListerner, IListerner> iCursor : m_clListenerMap.entrySet()) {
			Object clVal = iCursor.getValue();
			if(clVal != null){
				try {
					Method iListenerMethod = clVal.getClass().getDeclaredMethod(clMethodName, clParamClass1, clParamClass2);
					if(iListenerMethod != null){
						iListenerMethod.invoke(clVal, objParam1, objParam2);
					}
				}
				catch (NoSuchMethodException e) {
					Logging.e(TAG, "traverseListeners(Param1Type, Param2Type) exception : MethodName = " + clMethodName 
							+ " NoSuchMethodException = " + e.getMessage());
				} 
				catch (IllegalAccessException e) {
					Logging.e(TAG, "traverseListeners(Param1Type, Param2Type) exception : MethodName = " + clMethodName 
							+ " IllegalAccessException = " + e.getMessage());
				} 
				catch (InvocationTargetException e) {
					Logging.e(TAG, "traverseListeners(Param1Type, Param2Type) exception : MethodName = " + clMethodName 
							+ " targetException = " + e.getTargetException().getMessage());
				} 
				catch (Exception e) {
					String clLogStr = "traverseListeners(Param1Type, Param2Type) exception : MethodName = " + clMethodName 
							+ " Exception = " + e.getMessage();
					Logging.e(TAG, clLogStr);
				}
			}
		}
	}

	public boolean hasListener() {
		// True once at least one listener is registered; the headset model uses it to skip work
		// when nobody is listening.
		return ( m_clListenerMap.size() == 0 ? false : true );
	}
	
}
