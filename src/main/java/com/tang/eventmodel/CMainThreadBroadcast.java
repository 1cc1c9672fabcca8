/*
 * Delivers named events to the abstract onEvent hooks on the Android main thread. Each
 * broadcastEvent variant calls onEvent at once when already on the main looper, and otherwise
 * posts it to a Handler bound to that looper. The Delayed variants, and the broadcastEvent
 * overload that takes a delay, use postDelayed when the delay is positive. Subclasses supply the
 * four onEvent overloads: no argument, one Object, one typed argument, and two typed arguments.
 */
package com.tang.eventmodel;

import android.os.Handler;
import android.os.Looper;

public abstract class CMainThreadBroadcast {

	/**
	 * Bound to the main looper when the object is built, so posted events run on the main thread
	 * whichever thread constructed it.
	 */
	public Handler m_clHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * Returns true whenever the handler exists, which means only that the event was delivered or
	 * queued, not that anything handled it. On the main thread onEvent runs before this returns;
	 * from another thread this returns first.
	 */
	public boolean broadcastEvent(final String clEventName){
		boolean bResult = false;
		if (m_clHandler != null) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				onEvent(clEventName);
			}
			else {
				// The parameters are final so the Runnable can capture them; events posted from
				// the same thread run in the order they were posted.
				m_clHandler.post(new Runnable() {
					
					@Override
					public void run() {
						onEvent(clEventName);
					}
				});
			}
			
			bResult = true;
		}
		
		return bResult;
	};

	public boolean broadcastEvent(final String clEventName, final Object clParam){
		boolean bResult = false;
		if (m_clHandler != null) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				onEvent(clEventName, clParam);
			}
			else {
				m_clHandler.post(new Runnable() {
					
					@Override
					public void run() {
						onEvent(clEventName, clParam);
					}
				});
			}
			
			bResult = true;
		}
		
		return bResult;
	};
	
	public <ParamType> boolean broadcastEvent(final String clEventName, final ParamType objParam, final Class<ParamType> clazzParam){
		boolean bResult = false;
		if (m_clHandler != null) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				onEvent(clEventName, objParam, clazzParam);
			}
			else {
				m_clHandler.post(new Runnable() {
					
					@Override
					public void run() {
						onEvent(clEventName, objParam, clazzParam);
					}
				});
			}
			
			bResult = true;
		}
		
		return bResult;
	};
	
	public <Param1Type, Param2Type> boolean broadcastEvent(final String clEventName, 
															final Param1Type objParam1, 
															final Class<Param1Type> clazzParam1,
															final Param2Type objParam2,
															final Class<Param2Type> clazzParam2){
		boolean bResult = false;
		if (m_clHandler != null) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				onEvent(clEventName, objParam1, clazzParam1, objParam2, clazzParam2);
			}
			else {
				m_clHandler.post(new Runnable() {
					
					@Override
					public void run() {
						onEvent(clEventName, objParam1, clazzParam1, objParam2, clazzParam2);
					}
				});
			}
			
			bResult = true;
		}
		
		return bResult;
	};
	
	/**
	 * Same as the four-argument form plus a delay. Zero or negative delivers as above; a positive
	 * delay always posts, even from the main thread.
	 */
	public <Param1Type, Param2Type> boolean broadcastEvent(final String clEventName, 
			final Param1Type objParam1, 
			final Class<Param1Type> clazzParam1,
			final Param2Type objParam2,
			final Class<Param2Type> clazzParam2,
			long delay){
		boolean bResult = false;
		if (m_clHandler != null) {
			if(delay <= 0) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					onEvent(clEventName, objParam1, clazzParam1, objParam2, clazzParam2);
				}
				else {
					m_clHandler.post(new Runnable() {
						
						@Override
						public void run() {
							onEvent(clEventName, objParam1, clazzParam1, objParam2, clazzParam2);
						}
					});
				}
			}
			else{
				m_clHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						onEvent(clEventName, objParam1, clazzParam1, objParam2, clazzParam2);
					}
				}, delay);
			}
			
			bResult = true;
		}
		
		return bResult;
	};
	
	/**
	 * A delay of 0 or less behaves like broadcastEvent. A delay of 500 queues onEvent to run on
	 * the main thread about half a second later, even when called from the main thread.
	 */
	public boolean broadcastEventDelayed(final String clEventName, long clDelay){
		boolean bResult = false;
		if (m_clHandler != null) {
			if(clDelay <= 0) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					onEvent(clEventName);
				}
				else {
					m_clHandler.post(new Runnable() {
						
						@Override
						public void run() {
							onEvent(clEventName);
						}
					});
				}
			}
			else{
				m_clHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						onEvent(clEventName);
					}
				}, clDelay);
			}
			
			bResult = true;
		}
		
		return bResult;
	}
	
	/**
	 * Same delay rule as above, with one untyped argument that is captured for the delayed run.
	 */
	public boolean broadcastEventDelayed(final String clEventName, final Object clParam, long clDelay){
		boolean bResult = false;
		if (m_clHandler != null) {
			if(clDelay <= 0) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					onEvent(clEventName, clParam);
				}
				else {
					m_clHandler.post(new Runnable() {
						
						@Override
						public void run() {
							onEvent(clEventName, clParam);
						}
					});
				}
			}
			else{
				m_clHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						onEvent(clEventName, clParam);
					}
				}, clDelay);
			}
			
			bResult = true;
		}
		
		return bResult;
	}
	
	/**
	 * Same delay rule, with the caller's class kept so the subclass can look up an exact parameter
	 * type.
	 */
	public <ParamType> boolean broadcastEventDelayed(final String clEventName, 
														final ParamType objParam, 
														final Class<ParamType> clazzParam,
														long clDelay){
		boolean bResult = false;
		if (m_clHandler != null) {
			if(clDelay <= 0) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					onEvent(clEventName, objParam, clazzParam);
				}
				else {
					m_clHandler.post(new Runnable() {
						
						@Override
						public void run() {
							onEvent(clEventName, objParam, clazzParam);
						}
					});
				}
			}
			else{
				m_clHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						onEvent(clEventName, objParam, clazzParam);
					}
				}, clDelay);
			}
			
			bResult = true;
		}
		
		return bResult;
	}
	
	/**
	 * Each of these hooks is reached only through the methods above, on the main thread;
	 * subclasses decide what an event name means.
	 */
	public abstract void onEvent(String clEventName);
	
	public abstract void onEvent(String clEventName, Object clParam);
	
	public abstract <ParamType> void onEvent(String clEventName, 
			ParamType objParam, Class<ParamType> clazzParam);
	
	public abstract <Param1Type, Param2Type> void onEvent(String clEventName, 
			Param1Type objParam1, Class<Param1Type> clazzParam1,
			Param2Type objParam2, Class<Param2Type> clazzParam2);
}
