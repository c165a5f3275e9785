/*
 * A mutable bundle of what a plugin launch needs: the host Activity, a class loader, the host
 * observable, the host-to-plugin bridge, an SDK interface and string parameters. Only the activity
 * is set by the constructor, so every other getter returns null until its setter has been called.
 */
package com.galnolix.plugin.bridge;

import android.app.Activity;

public class LaunchParameter {
  private Activity activity;
  private ClassLoader classLoader;
  private HostObservable hostObservable;
  private HostToPluginBridge hostToPluginBridge;
  private SDKInterface sdkInterface;
  private String[] params;

  public LaunchParameter(Activity activity) {
    this.activity = activity;
  }

  public Activity getActivity() {
    return activity;
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  public ClassLoader getClassLoader() {
    return classLoader;
  }

  public void setClassLoader(ClassLoader classLoader) {
    this.classLoader = classLoader;
  }

  public HostObservable getHostObservable() {
    return hostObservable;
  }

  public void setHostObservable(HostObservable hostObservable) {
    this.hostObservable = hostObservable;
  }

  public HostToPluginBridge getHostToPluginBridge() {
    return hostToPluginBridge;
  }

  public void setHostToPluginBridge(HostToPluginBridge hostToPluginBridge) {
    this.hostToPluginBridge = hostToPluginBridge;
  }

  public SDKInterface getSdkInterface() {
    return sdkInterface;
  }

  public void setSdkInterface(SDKInterface sdkInterface) {
    this.sdkInterface = sdkInterface;
  }

  /**
   * Returns the stored array itself, so the caller and this object share its contents.
   */
  public String[] getParams() {
    return params;
  }

  public void setParams(String[] params) {
    this.params = params;
  }
}
