package com.efs.sdk.net.registry;

/** Stand-in for the efs network-monitor SDK's per-call handler that WeakBindings stores (the SDK cannot be had). */
public class Handler2 {
}
