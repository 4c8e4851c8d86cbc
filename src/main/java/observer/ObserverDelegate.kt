/*
 * Wraps a function as a LiveData Observer whose identity is that function. Type 0 treats the
 * delegate as a ChangeCallback, and any other type treats it as an AppActionDispatch. Values,
 * getFunctionDelegate, equals and hashCode all go through that cast delegate, so two wrappers
 * around the same function compare equal.
 */
package observer

import androidx.lifecycle.Observer
import app.hilt.AppActionDispatch
import callbacks.ChangeCallback
import kotlin.jvm.internal.FunctionAdapter

/** Observer that forwards each change to its function delegate; equality and hash follow that delegate. */
class ObserverDelegate<T>(val type: Int, val delegate: (T) -> Any?) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) {
        when (type) {
            // The cast throws ClassCastException if type does not match the kind of function
            // actually passed in.
            0 -> (delegate as ChangeCallback).invoke(value)
            1 -> (delegate as AppActionDispatch).invoke(value)
            else -> (delegate as AppActionDispatch).invoke(value)
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        return when(type) {
            0 -> delegate as ChangeCallback
            1-> delegate as AppActionDispatch
            else-> delegate as AppActionDispatch
        }
    }

    override fun equals(other: Any?): Boolean {
        val result = when(type) {
            // Other must be both Observer and FunctionAdapter, so a plain Observer never equals
            // this wrapper.
            0-> { other is Observer<*> && other is FunctionAdapter
                    && (delegate as ChangeCallback).equals(other.getFunctionDelegate())
            }
            1-> { other is Observer<*> && other is FunctionAdapter
                    && (delegate as AppActionDispatch).equals(other.getFunctionDelegate())
            }
            else->{other is Observer<*> && other is FunctionAdapter && (delegate as AppActionDispatch).equals(other.getFunctionDelegate())}
        }
        return result
    }

    override fun hashCode(): Int {
        val result = when(type) {
            // Hashing the delegate keeps hashCode consistent with equals.
            0 -> (delegate as ChangeCallback).hashCode()
            1-> (delegate as AppActionDispatch).hashCode()
            else-> (delegate as AppActionDispatch).hashCode()
        }
        return result
    }
}
