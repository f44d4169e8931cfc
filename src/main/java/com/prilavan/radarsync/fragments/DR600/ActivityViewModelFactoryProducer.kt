/*
 * Returns a lambda that reads the host activity's default ViewModel factory each time it is
 * invoked.
 */
package com.prilavan.radarsync.fragments.DR600

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal fun activityViewModelFactoryProducer(
    fragment: Fragment,
): () -> ViewModelProvider.Factory = {
    fragment.requireActivity().defaultViewModelProviderFactory
}
