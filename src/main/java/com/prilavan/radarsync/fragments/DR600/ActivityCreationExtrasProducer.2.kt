package com.prilavan.radarsync.fragments.DR600

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies the creation extras for `by activityViewModels()`, falling back to the activity's
 * default extras when no producer is given or it yields none.
 */
class ActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : Function0<CreationExtras> {
    /**
     * A producer that is present always wins; the activity defaults are used only when none is
     * given.
     */
    override fun invoke(): CreationExtras {
        // Throws if the fragment is detached and no producer was supplied.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
