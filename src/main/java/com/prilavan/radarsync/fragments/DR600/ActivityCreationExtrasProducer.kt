/*
 * Returns a lambda that yields the given producer's extras, falling back to the host activity's
 * default creation extras when either is null.
 */
package com.prilavan.radarsync.fragments.DR600

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal fun activityCreationExtrasProducer(
    extrasProducer: (() -> CreationExtras?)?,
    fragment: Fragment,
): () -> CreationExtras = {
    extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
