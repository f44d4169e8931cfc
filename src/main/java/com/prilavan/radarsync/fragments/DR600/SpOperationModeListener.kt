/*
 * Reacts to a choice in the operation mode spinner by mapping the position to a mode value through
 * the fragment's sfIndexToValueMap and passing it to the fragment. It then refreshes the demo-mode
 * reset flag and the target-list controllers. It also enables or disables the ground tracking and
 * target selection controls, depending on whether the ground speed filter was chosen.
 */
package com.prilavan.radarsync.fragments.DR600

import android.view.View
import android.widget.AdapterView
import com.prilavan.radarsync.controllers.ConfigurationOperations

class SpOperationModeListener internal constructor(private val fragment: DR600DetectionAndUnitsFragment) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A position outside the map gives null, and the selection is ignored.
        val selectedObject = fragment.sfIndexToValueMap.getOrNull(position)
        if (selectedObject != null) {
            fragment.updateOperationModeVariable(selectedObject.value)
            if (fragment.dr600Radar?.isPNL18Enabled == true) {
                // This is compared after the mode variable is updated, so the flag is set when the
                // demo state now differs from initDemoModeState.
                ConfigurationOperations.getInstance().demoModeResetNeeded = fragment.initDemoModeState != fragment.dr600Radar?.isModeDemo()
            }
            fragment.setAffectedControllersForTargetList(true)

            if (fragment.dr600Radar?.let { selectedObject.value == it.DR600_SF_FILTER_GROUND_SPEED.toInt() } == true) {
                fragment.mBinding?.clGroundTrackingOptions?.let { fragment.setEnabledStateAndAlphaForViewGroup(it, true) }
                // The facing options stay usable only while the ground target is checked.
                fragment.mBinding?.rbBackwardFacing?.isEnabled = fragment.mBinding?.rbGround != null  && (fragment.mBinding?.rbGround!!.isChecked)
                fragment.mBinding?.rbForwardFacing?.isEnabled = fragment.mBinding?.rbGround != null  && (fragment.mBinding?.rbGround!!.isChecked)
            } else {
                fragment.mBinding?.clGroundTrackingOptions?.let { fragment.setEnabledStateAndAlphaForViewGroup(it, false) }
            }

            if (fragment.dr600Radar != null && fragment.dr600Radar!!.isRadarGroundSpeedDisplaySupported) {
                if (fragment.dr600Radar?.let { selectedObject.value == it.DR600_SF_FILTER_GROUND_SPEED.toInt() } == true) {
                    fragment.mBinding?.rbGround?.isEnabled = true
                    // Detection direction is disabled while ground is the checked target.
                    fragment.mBinding?.clDetectionDirection?.let { fragment.setEnabledStateAndAlphaForViewGroup(it, !(fragment.mBinding?.rbGround?.isChecked ?: false)) }
                } else {
                    fragment.mBinding?.rbGround?.isEnabled = false
                    // Ground can't stay selected once it is disabled, so the strongest target is
                    // checked in its place.
                    if (fragment.mBinding?.rbGround?.isChecked == true) {
                        val id = fragment.mBinding?.rbStrongest?.id
                        if (id != null) {
                            fragment.mBinding?.rgSelectTarget?.check(id)
                        }
                    }

                }
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Do nothing
    }
}
