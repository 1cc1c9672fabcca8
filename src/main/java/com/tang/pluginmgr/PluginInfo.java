/*
 * Java handle for a native plugin record with a name, a numeric id and a version string. Every
 * accessor passes the stored pointer to pluginmgrJNI, so values live only on the native side. The
 * public constructor allocates the record and owns it.
 */
package com.tang.pluginmgr;

public class PluginInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PluginInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PluginInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Zeroing the pointer makes later delete or finalize calls do nothing, so an owned record is
    // freed at most once; accessors called afterwards pass 0.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pluginmgrJNI.delete_PluginInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setName(String value) {
    pluginmgrJNI.PluginInfo_name_set(swigCPtr, this, value);
  }

  public String getName() {
    return pluginmgrJNI.PluginInfo_name_get(swigCPtr, this);
  }

  public void setId(long value) {
    pluginmgrJNI.PluginInfo_id_set(swigCPtr, this, value);
  }

  public long getId() {
    return pluginmgrJNI.PluginInfo_id_get(swigCPtr, this);
  }

  public void setVersion(String value) {
    pluginmgrJNI.PluginInfo_version_set(swigCPtr, this, value);
  }

  public String getVersion() {
    return pluginmgrJNI.PluginInfo_version_get(swigCPtr, this);
  }

  public PluginInfo() {
    this(pluginmgrJNI.new_PluginInfo(), true);
  }

}
