package suppression

import java.lang.reflect.Method

/** Reflective lookup of Throwable.addSuppressed(Throwable); null when it is not available. */
object ThrowableSuppression {
    @JvmField
    val addSuppressedMethod: Method?

    init {
        val methods = Throwable::class.java.methods
        // Only the one-argument Throwable overload matches; the field stays null when none is
        // public.
        addSuppressedMethod = methods.firstOrNull {
            it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
        }
        // getSuppressed is looked up as well, but the result is not kept
        methods.firstOrNull { it.name == "getSuppressed" }
    }
}
