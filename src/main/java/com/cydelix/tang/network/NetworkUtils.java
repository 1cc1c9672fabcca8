/*
 * Watches for network changes on Android and reports each change both to native code and to Java
 * listeners. The singleton keeps a weak reference to a Context. initialize stores that reference,
 * registers a receiver for connectivity broadcasts and calls native initTM. On each connectivity
 * broadcast, the receiver reads the active network and packs four enum ordinals (carrier, network
 * class, online status, link type) into an int array. It passes them to native connectChanged,
 * then gives the Wi-Fi DHCP gateway and netmask to each registered callback. close undoes
 * initialize, and the proxy helpers read the system proxy through reflection.
 */
package com.cydelix.tang.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tang.gnettangsdk.GNetTangLogger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class NetworkUtils
{
  /**
   * Set by initialize and cleared by close; the receiver, getUserProxy() and getNetworkInfo(int[])
   * all read it, so they need initialize to have run first.
   */
  public WeakReference<Context> weak_ctx_ = null;
  public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
  public ConnectReceiver conn_receiver_ = null;
  public static NetworkUtils instance_ = null;
  
  /**
   * Lazily creates the shared instance; because close resets instance_ to null, the next call
   * after close builds a fresh one.
   */
  public static NetworkUtils getInstance()
  {
    if (instance_ == null) instance_ = new NetworkUtils();
    return instance_;
  }
  /**
   * An inner, non-static class: it reports using the outer weak_ctx_, not the Context handed to
   * onReceive.
   */
  public class ConnectReceiver extends BroadcastReceiver
  {
    public ConnectReceiver()  {}
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
      String action = intent.getAction();
      GNetTangLogger.info("NetworkUtils ConnectReceiver onReceive action=" + action);
      // Only the connectivity action leads to a report; any other action is only logged.
      if ((action != null) && (action.equals(NetworkUtils.CONNECTIVITY_CHANGE_ACTION))) {
        connectChanged((Context)weak_ctx_.get());
      }
    }
  }
  
  
  /**
   * The context is stored before the receiver is registered, so a broadcast arriving right after
   * registration can already read weak_ctx_; the native initTM runs last.
   */
  public  int initialize(Context context)
  {
    this.weak_ctx_ = new WeakReference<>(context);
    registerConnectReceiver(context);
    initTM();
    return this.weak_ctx_ != null ? 0 : -1;
  }
  /**
   * The receiver is unregistered before weak_ctx_ is cleared, because unregistering needs the
   * context; freeTM pairs with the initTM call in initialize.
   */
  public void close() { unRegisterConnectReceiver();
    this.weak_ctx_ = null;
    instance_ = null;
    freeTM(); }


  private void registerConnectReceiver(Context context)
  {
    // An existing receiver object is reused; a new one is created only when none is held.
    if (this.conn_receiver_ == null) {
      this.conn_receiver_ = new ConnectReceiver();
    }
    IntentFilter filter = new IntentFilter();
    filter.addAction(CONNECTIVITY_CHANGE_ACTION);
    filter.setPriority(1000);
    context.registerReceiver(this.conn_receiver_, filter);
  }
  private void unRegisterConnectReceiver() {
    // Nothing is unregistered when the context has been collected or no receiver is held;
    // conn_receiver_ is nulled only after a successful unregister.
    if ((this.weak_ctx_.get() != null) && (this.conn_receiver_ != null)) {
      ((Context)this.weak_ctx_.get()).unregisterReceiver(this.conn_receiver_);
      this.conn_receiver_ = null;
    }
  }
  /**
   * Receives the four values as enum ordinals, so reordering the constants of MobileCarrier,
   * TransNetworkType, ConnectStatus or LinkType changes what native code receives.
   */
  public static native void connectChanged(int carrier, int networkType, int status, int linkType);
  /**
   * Native code is told first. Then the DHCP info from the application context's WifiManager is
   * formatted as dotted strings and sent to each listener; when getDhcpInfo returns null, no
   * listener is called.
   */
  private void connectChanged(Context context) {
    int[] info = getNetworkInfo(context);
    connectChanged(info[0], info[1], info[2], info[3]);
    android.net.DhcpInfo dhcp = ((android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
    if (dhcp != null) for (com.cydelix.callback.NetworkChangeCallBack c : changeCallBacks) c.OnGateWayChange(android.text.format.Formatter.formatIpAddress(dhcp.gateway), android.text.format.Formatter.formatIpAddress(dhcp.netmask));
  }
  /**
   * CopyOnWriteArrayList lets listeners be added or removed while the loop in connectChanged
   * iterates, without a ConcurrentModificationException.
   */
  private final java.util.List<com.cydelix.callback.NetworkChangeCallBack> changeCallBacks = new java.util.concurrent.CopyOnWriteArrayList<>();
  /**
   * Duplicates, judged by equals, are ignored, so a listener registered twice is still called once
   * per change.
   */
  public void addNetworkChangeCallBackList(com.cydelix.callback.NetworkChangeCallBack c) { if (!changeCallBacks.contains(c)) changeCallBacks.add(c); }
  public void removeNetworkChangeCallBackList(com.cydelix.callback.NetworkChangeCallBack c) { changeCallBacks.remove(c); }
  
  /**
   * Groups the codes returned by getNetworkType into 2G, 3G and 4G classes; any code not listed,
   * such as 0, gives NWT_INVALID.
   */
  public static TransNetworkType getNetworkClass(Context context) {
    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
    switch (telephonyManager.getNetworkType()) {
    case 1: 
    case 2: 
    case 4: 
    case 7: 
    case 11: 
    case 16: 
      return TransNetworkType.NWT_2G;
    
    case 3: 
    case 5: 
    case 6: 
    case 8: 
    case 9: 
    case 10: 
    case 12: 
    case 14: 
    case 15: 
    case 17: 
      return TransNetworkType.NWT_3G;
    case 13: 
    case 18: 
    case 19: 
    case 20: 
      return TransNetworkType.NWT_4G;
    }
    return TransNetworkType.NWT_INVALID;
  }
  


































  /**
   * Returns {carrier, networkType, status, linkType} as ordinals. With no active network it
   * returns MC_UNKNOWN, NWT_INVALID, CS_OFFLINE and LT_SINGLE.
   */
  private int[] getNetworkInfo(Context context)
  {
    int[] info = new int[4];
    TransNetworkType networkType = TransNetworkType.NWT_INVALID;
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    MobileCarrier carrier = MobileCarrier.MC_UNKNOWN;
    LinkType linkType = LinkType.LT_SINGLE;
    if (activeNetworkInfo == null) {
      GNetTangLogger.info("NetworkUtils getNetworkInfo act_netinfo == null");
      info[0] = MobileCarrier.MC_UNKNOWN.ordinal();
      info[1] = TransNetworkType.NWT_INVALID.ordinal();
      info[2] = ConnectStatus.CS_OFFLINE.ordinal();
      info[3] = LinkType.LT_SINGLE.ordinal();
      return info;
    }
    // Type 1 is treated as WLAN. Only type 0 queries the telephony network class and carrier; any
    // other type keeps NWT_INVALID and MC_UNKNOWN.
    if (activeNetworkInfo.getType() == 1) {
      networkType = TransNetworkType.NWT_WLAN;
    } else if (activeNetworkInfo.getType() == 0) {
      networkType = getNetworkClass(context);
      carrier = getProvidersName(context);
    }
    ConnectStatus status = ConnectStatus.CS_OFFLINE;
    // Status follows isConnected, so a network that is active but not yet connected is reported as
    // offline.
    if (activeNetworkInfo.isConnected()) {
      status = ConnectStatus.CS_ONLINE;
    }
    // LT_DOUBLE is chosen only for MC_CHINA_UNICOM on 3G or 4G. For example, Unicom on 2G, or any
    // carrier on WLAN, stays LT_SINGLE.
    if ((carrier == MobileCarrier.MC_CHINA_UNICOM) && (
      (networkType == TransNetworkType.NWT_3G) || (networkType == TransNetworkType.NWT_4G))) {
      linkType = LinkType.LT_DOUBLE;
    }
    




    info[0] = carrier.ordinal();
    info[1] = networkType.ordinal();
    info[2] = status.ordinal();
    info[3] = linkType.ordinal();
    // The enum names are joined with no separator, for example "MC_UNKNOWNNWT_WLAN" on WLAN.
    String text = carrier.toString() + networkType.toString();
    GNetTangLogger.info("NetworkUtils getNetworkInfo showtxt=" + text);
    return info;
  }
  

  /**
   * Chooses the carrier from the prefix of the subscriber ID. Any exception, including the
   * NullPointerException raised when the ID is null, is logged and leaves MC_UNKNOWN.
   */
  public static MobileCarrier getProvidersName(Context context)
  {
    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
    
    MobileCarrier carrier = MobileCarrier.MC_UNKNOWN;
    try {
      String subscriberId = telephonyManager.getSubscriberId();
      if ((subscriberId.startsWith("46000")) || (subscriberId.startsWith("46002"))) {
        carrier = MobileCarrier.MC_CHINA_MOBILE;
      } else if (subscriberId.startsWith("46001")) {
        carrier = MobileCarrier.MC_CHINA_UNICOM;
      } else if (subscriberId.startsWith("46003")) {
        carrier = MobileCarrier.MC_CHINA_TELCOM;
      }
    }
    catch (Exception e) {
      GNetTangLogger.info(e.getMessage());
    }
    
    return carrier;
  }
  






  /**
   * Calls ConnectivityManager.getProxy through reflection. It returns null when the method is
   * missing, the call fails or no proxy is set.
   */
  private String[] getUserProxy()
  {
    String[] result = null;
    try {
      Method method = ConnectivityManager.class.getMethod("getProxy", new Class[0]);
      
      ConnectivityManager connectivityManager = (ConnectivityManager)((Context)this.weak_ctx_.get()).getSystemService("connectivity");
      Object proxy = method.invoke(connectivityManager, new Object[0]);
      if (proxy == null) {
        return null;
      }
      result = getUserProxy(proxy);
    }
    catch (NoSuchMethodException e) {}catch (Exception e) {}
    
    return result;
  }
  

  /**
   * Reads host, port and exclusion list by reflection. The port becomes a string, for example 8080
   * gives "8080". An array exclusion list is joined with commas, and any other value is cast to
   * String. A null host makes the whole result null.
   */
  public static String[] getUserProxy(Object proxy)
    throws Exception
  {
    String[] result = new String[3];
    
    Class<?> proxyClass = proxy.getClass();
    
    result[0] = ((String)proxyClass.getMethod("getHost", new Class[0]).invoke(proxy, new Object[0]));
    result[1] = ("" + (Integer)proxyClass.getMethod("getPort", new Class[0]).invoke(proxy, new Object[0]));
    
    Object exclusionList = proxyClass.getMethod("getExclusionList", new Class[0]).invoke(proxy, new Object[0]);
    result[2] = exclusionList instanceof String[] ? android.text.TextUtils.join(",", (String[])exclusionList) : (String)exclusionList;
    
    if (result[0] == null) {
      return null;
    }
    return result;
  }
  
  /**
   * The caller's array must hold at least three slots; it is left untouched when no proxy is
   * found.
   */
  public void getUserProxy(String[] proxy) {
    String[] userProxy = getUserProxy();
    if (userProxy != null) {
      proxy[0] = userProxy[0];
      proxy[1] = userProxy[1];
      proxy[2] = userProxy[2];
    }
  }
  /**
   * The caller's array must hold at least four slots; the values are copied in the same order that
   * getNetworkInfo(Context) produces them.
   */
  public void getNetworkInfo(int[] info) {
    int[] networkInfo = getNetworkInfo((Context)this.weak_ctx_.get());
    info[0] = networkInfo[0];
    info[1] = networkInfo[1];
    info[2] = networkInfo[2];
    info[3] = networkInfo[3];
  }
  
  public native void initTM();
  
  public native void freeTM();
  
  /**
   * Ordinals go to native code: MC_UNKNOWN is 0, MC_CHINA_MOBILE 1, MC_CHINA_UNICOM 2 and
   * MC_CHINA_TELCOM 3.
   */
  public static enum MobileCarrier
  {
    MC_UNKNOWN, 
























    MC_CHINA_MOBILE, 
    MC_CHINA_UNICOM, 
    MC_CHINA_TELCOM;
  }
  
  public static enum ConnectStatus
  {
    CS_OFFLINE, 
    CS_ONLINE;
  }
  
  public static enum LinkType
  {
    LT_SINGLE, 
    LT_DOUBLE;
  }
  
  /**
   * Ordinals go to native code; for example NWT_WLAN is 2 and NWT_2G is 5.
   */
  public static enum TransNetworkType
  {
    NWT_INVALID, 
    NWT_ETH, 
    NWT_WLAN, 
    NWT_4G, 
    NWT_3G, 
    NWT_2G;
  }
}
