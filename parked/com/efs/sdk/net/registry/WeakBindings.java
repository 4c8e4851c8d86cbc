package com.efs.sdk.net.registry;

import call.NetCall;

import java.util.WeakHashMap;

public final class WeakBindings {
  // Weak keys let bindings disappear once the call object is garbage collected.
  private static final WeakHashMap<NetCall, Handler2> bindings = new WeakHashMap<>();

  /**
   * A second bind for the same call replaces its earlier listener.
   */
  public static void bind(NetCall key, Handler2 listener) {
    bindings.put(key, listener);
  }

  public static void unbind(NetCall key) {
    bindings.remove(key);
  }

  /**
   * Returns null once unbound, never bound, or after the call was collected.
   */
  public static Handler2 lookup(NetCall key) {
    return bindings.get(key);
  }
}
