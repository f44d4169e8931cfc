/*
 * Shows an input voltage reading from an Intent on the fragment's input voltage view on the UI
 * thread, then counts down the latch; a failure only counts it down, so a waiting thread is
 * released either way.
 */
package com.prilavan.radarsync.fragments.DR600

import android.content.Intent

import com.prilavan.radarsync.helpers.CompletionCallback
import java.util.Locale
import java.util.concurrent.CountDownLatch

class InputVoltageCallback(
    private var fragment: DR600HardwareIOConfigFragment,
    private var latch: CountDownLatch
) : CompletionCallback<Intent> {
    override fun onCompleted(value: Intent?) {
        // A null Intent or a missing extra gives 0.0V; a raw value of 12345 gives 12.345, shown as
        // 12.3V.
        val rawValue: Int? = value?.getIntExtra(
            "EXTRA_HR_VIN_VALUE", 0
        )
        // Millivolts shown as volts with one decimal place
        val v = String.format(
            Locale.US, "%3.1f", rawValue?.div(1000.0) ?: 0.0
        )

        val vinValStr = "${v}V"
        fragment.activity?.runOnUiThread {
            fragment.mBinding?.inputVoltageValue?.text = vinValStr
        }
        latch.countDown()
    }

    override fun onFailed(desc: String?) {
        latch.countDown()
    }
}
