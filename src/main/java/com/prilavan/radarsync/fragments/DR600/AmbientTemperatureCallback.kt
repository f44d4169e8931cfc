/*
 * Shows a temperature reading from an Intent on the fragment's ambient temperature view on the UI
 * thread, then counts down the latch; a failure only counts it down.
 */
package com.prilavan.radarsync.fragments.DR600

import android.content.Intent

import com.prilavan.radarsync.helpers.CompletionCallback
import java.util.concurrent.CountDownLatch

class AmbientTemperatureCallback(
    private var fragment: DR600HardwareIOConfigFragment,
    private var latch: CountDownLatch
) : CompletionCallback<Intent> {
    override fun onCompleted(intent: Intent) {
        // A missing extra gives 0, so the view shows 0°C.
        val tempValStr =
            intent.getIntExtra(
                "EXTRA_HR_TEMPERATURE_VALUE", 0
            ).toString() + '\u00B0' + "C"
        fragment.activity?.runOnUiThread {
            fragment.mBinding?.tvAmbientTemperatureValue?.text = tempValStr
        }
        latch.countDown()
    }

    override fun onFailed(desc: String) {
        latch.countDown()
    }
}
