/*
 * Shows a read temperature on the fragment and releases a waiting caller's latch on both success
 * and failure.
 */
package com.prilavan.radarsync.fragments.ss400

import android.content.Intent
import com.prilavan.radarsync.helpers.CompletionCallback
import java.util.concurrent.CountDownLatch

class SetReadSupplyVoltageTempCallback(private val mFragment: SS400HardwareIOConfigFragment, private val mSignal:CountDownLatch): CompletionCallback<Intent> {


    override fun onCompleted(intent: Intent) {

        // A missing extra reads as 0 and shows as 0°C.
        val intTempVal:Int = intent.getIntExtra("EXTRA_HR_TEMPERATURE_VALUE", 0)

        val sb : StringBuilder = StringBuilder()
        sb.append(intTempVal.toString() + "\u00B0C")

        mFragment.activity?.runOnUiThread {
            mFragment.mBinding?.tvAmbientTemperatureValue?.text = sb
        }

        // The countdown runs once the UI update is posted, possibly before it has run.
        mSignal.countDown()

    }

    override fun onFailed(desc: String) {

        mSignal.countDown()
    }


}
