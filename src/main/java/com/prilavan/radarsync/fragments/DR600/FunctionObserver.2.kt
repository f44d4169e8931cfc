/*
 * Adapts a Kotlin function to a LiveData Observer, passing each changed value to that function.
 */
package com.prilavan.radarsync.fragments.DR600

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: Function1<T, Unit>) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function.invoke(value)
    override val functionDelegate: Function<*>
        get() = function
    /**
     * Equality and hashing follow the wrapped function, so two wrappers around the same function
     * count as the same observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && this.functionDelegate == other.functionDelegate
    }
    override fun hashCode(): Int = this.functionDelegate.hashCode()
}
