package com.prilavan.radarsync.fragments.ss400

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

class SpecialViewModelsOwnerProducer(private val ownerProducer : ()->ViewModelStoreOwner): Function0<ViewModelStoreOwner> {
    /**
     * Returns the ViewModelStoreOwner supplied by the owner producer.
     **/
    override fun invoke(): ViewModelStoreOwner {
        // The owner is fetched again on every call, not stored, so each call returns whatever the
        // producer gives at that time.
        return ownerProducer.invoke()
    }

}
