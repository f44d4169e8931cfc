package com.prilavan.radarsync.comms.utils

import android.view.View
import com.prilavan.radarsync.helpers.Utils

/**
 * Runs block once the view has been laid out and its queued work has run, so that what block
 * attaches does not act on taps made before then.
 */
fun View.onDelayed(block: () -> Unit) {
    // block always runs after onDelayed has returned, as a later message on the main thread.
    post { block() }
}

/**
 * Sets a click listener that drops repeated clicks within 500 ms, as Utils.onDelayedClick does.
 */
fun View.onClick(block: () -> Unit) {
    Utils.onDelayedClick(this, 500) { block() }
}
