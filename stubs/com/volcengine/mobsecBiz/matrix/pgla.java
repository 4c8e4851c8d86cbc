package com.volcengine.mobsecBiz.matrix;

/** Stand-in for the Volcengine mobsec SDK's base class that app.security.SecurityGuard extends (the SDK cannot be had). */
public abstract class pgla {
}
