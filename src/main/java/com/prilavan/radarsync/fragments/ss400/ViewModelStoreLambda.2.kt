package com.prilavan.radarsync.fragments.ss400

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

// Supplies the ViewModelStore of the lazily resolved owner for a viewModels() delegate.
class ViewModelStoreLambda(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {

    /**
     * Reading value here forces the owner lazily, so it must not be called before the owner is
     * ready.
     */
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
