/*
 * Adapts an untyped owner producer into a ViewModelStoreOwner producer.
 */
package com.prilavan.radarsync.fragments.ss400

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

internal class ViewModelOwnerProducer(
    private val ownerProducer: () -> Any
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        // The unchecked cast throws ClassCastException if the produced object is not a
        // ViewModelStoreOwner.
        return ownerProducer() as ViewModelStoreOwner
    }
}
