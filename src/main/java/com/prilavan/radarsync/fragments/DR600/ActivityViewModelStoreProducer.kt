/*
 * Returns a lambda that gives the host activity's ViewModelStore, so ViewModels are scoped to the
 * activity.
 */
package com.prilavan.radarsync.fragments.DR600

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal fun activityViewModelStoreProducer(
    fragment: Fragment,
): () -> ViewModelStore = {
    fragment.requireActivity().viewModelStore
}
