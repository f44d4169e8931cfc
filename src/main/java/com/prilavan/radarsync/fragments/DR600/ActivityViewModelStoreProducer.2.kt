package com.prilavan.radarsync.fragments.DR600

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Gives activity-scoped view models their store, so fragments of one activity share instances.
 */
class ActivityViewModelStoreProducer(
    /** The fragment whose activity owns the view model store.  */
    private val fragment: Fragment
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // Throws if the fragment is not attached to an activity.
        return fragment.requireActivity().viewModelStore
    }
}
