package com.efs.sdk.net.registry;

import okhttp3.Call;

import java.util.WeakHashMap;

public final class WeakBindings {
  // Weak keys let bindings disappear once the call object is garbage collected.
  private static final WeakHashMap<Call, Handler2> bindings = new WeakHashMap<>();

  /**
   * A second bind for the same call replaces its earlier listener.
   */
  public static void bind(Call key, Handler2 listener) {
    bindings.put(key, listener);
  }

  public static void unbind(Call key) {
    bindings.remove(key);
  }

  /**
   * Returns null once unbound, never bound, or after the call was collected.
   */
  public static Handler2 lookup(Call key) {
    return bindings.get(key);
  }
}
