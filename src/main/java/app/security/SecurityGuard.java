/*
 * Abstract subclass of pgla declaring three methods, all with empty bodies.
 */
package app.security;

import com.volcengine.mobsecBiz.matrix.pgla;

public abstract class SecurityGuard extends pgla {
    public strictfp void Francies() {
    }

    public static final void Louis() {
    }

    public static final void Zeoy() {
    }
}
