/*
 * Puts a read supply voltage on the fragment's input voltage view and releases the latch on both
 * success and failure.
 */
package com.prilavan.radarsync.fragments.ss400

import android.content.Intent
import com.prilavan.radarsync.helpers.CompletionCallback
import java.util.concurrent.CountDownLatch

class SetReadSupplyVoltageVinCallback(private val mFragment: SS400HardwareIOConfigFragment, private var mSignal: CountDownLatch):CompletionCallback<Intent> {
    /**
     * Shows the supply voltage (Vin, reported in millivolts) in volts.
     **/
    override fun onCompleted(value: Intent?) {

        val intVinValue :  Int? = value?.getIntExtra("EXTRA_HR_VIN_VALUE", 0)

        val vinDivisor : Double = 1000.0

        // For example, 12345 / 1000.0 = 12.345 shows as 12.3V; a null intent or missing extra
        // shows 0.0V, and the default locale chooses the decimal separator.
        val vinValStr = String.format("%3.1f", intVinValue?.div(vinDivisor) ?: 0.0) +"V"

        mFragment.activity?.runOnUiThread {
            mFragment.mBinding?.inputVoltageValue?.text = vinValStr
        }

        mSignal.countDown()
    }

    override fun onFailed(desc: String) {
        mSignal.countDown()
    }

}
