/*
 * Builds the SS400 radar settings screen as a ViewPager2 of child tabs picked from the radar's
 * PNL10 and rotary flags, with tab titles taken from the adapter through a TabLayoutMediator. A
 * checkbox flag in the shared view model inserts or removes a leading detection-limits tab at
 * runtime by rebuilding the adapter. Saving checks a chain of error flags in the
 * ConfigurationOperations singleton, jumps to the tab owning the first error, may ask to confirm a
 * reboot, then hands over the pending variable list and starts the apply. Completion arrives as a
 * local broadcast that is only received between onResume and onPause.
 */
package com.prilavan.radarsync.fragments

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.tabs.TabLayoutMediator
import com.prilavan.radarsync.R
import com.prilavan.radarsync.adapters.DopplerRadarSettingsAdapter
import com.prilavan.radarsync.comms.ConnectedThread
import com.prilavan.radarsync.comms.DeviceMgr
import com.prilavan.radarsync.controllers.ConfigurationOperations
import com.prilavan.radarsync.controllers.SS400Operations
import com.prilavan.radarsync.databinding.FragmentSS400SettingsBinding
import com.prilavan.radarsync.dialogs.ProgressDialog
import com.prilavan.radarsync.fragments.ss400.DetectionLimitsSetupFragment
import com.prilavan.radarsync.fragments.ss400.SS400DataLoggingFragment
import com.prilavan.radarsync.fragments.ss400.SS400DataOutputFragment
import com.prilavan.radarsync.fragments.ss400.SS400DetectionAndUnitsFragment
import com.prilavan.radarsync.fragments.ss400.SS400HardwareIOConfigFragment
import com.prilavan.radarsync.fragments.ss400.SS400PNL10DisplaySettingsFragment
import com.prilavan.radarsync.helpers.SharedViewModel
import com.prilavan.radarsync.helpers.Utils
import com.prilavan.radarsync.model.radars.RadarConfigs
import com.prilavan.radarsync.model.radars.SS400Radar

class SS400SettingsFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; code outside that window uses safe
     * calls on it.
     */
    private var mBinding: FragmentSS400SettingsBinding? = null

    /**
     * Made once in initProgressDialog and stays null when the fragment has no activity at that
     * point.
     */
    private var mApplyChangesDialog: ProgressDialog? = null

    /**
     * Replaced whole by updateAdapter, so reads of fragments, titles and itemCount always see the
     * latest tab set.
     */
    private var sS400SettingsAdapter: DopplerRadarSettingsAdapter? = null

    private var configurationOperations: ConfigurationOperations? = null

    private var tabLayoutMediator: TabLayoutMediator? = null

    private val sharedViewModel: SharedViewModel by viewModels()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentSS400SettingsBinding.inflate(inflater, container, false)
        return mBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When there is no radar reference, the GUI-shown flag is set to false.
        ConfigurationOperations.getInstance().setGUIShowed(
            SS400Operations.getInstance()?.radarReference?.isRotaryEnabled ?: false
        )


        val localActivity = activity
        localActivity?.title = getString(R.string.SS400Settings)
        configurationOperations = ConfigurationOperations.getInstance()
        // Starts a fresh pending list before the child tabs fill it; saving later reads it back
        // through getNewVariableList.
        configurationOperations?.initialiseNewVariableList()

        val fragmentList = mutableListOf<Fragment>()
        val titleList = mutableListOf<String>()

        val ss400RadarReference: SS400Radar? = SS400Operations.getInstance()?.radarReference
        // With no radar reference both lists stay empty and the pager shows no tabs.
        if (ss400RadarReference != null) {
            if (ss400RadarReference.isPNL10Enabled) {
                fragmentList.add(SS400PNL10DisplaySettingsFragment())
                val sss = getString(R.string.display_setup)
                titleList.add(sss)
            }


            // At most one leading tab is added, and the PNL10 display tab wins over detection
            // limits. With rotary and PNL10 both true only the display tab is added (5 tabs); with
            // neither flag there are 4 tabs. The itemCount == 5 checks used when saving rely on
            // this.
            if (ss400RadarReference.isRotaryEnabled && !ss400RadarReference.isPNL10Enabled) {
                fragmentList.add(DetectionLimitsSetupFragment())
                val s = getString(R.string.title_detection_limits_setup)
                titleList.add(s)
            }

            fragmentList.add(SS400DetectionAndUnitsFragment())
            val s = getString(R.string.title_detection_and_units)
            titleList.add(s)

            fragmentList.add(SS400DataOutputFragment())
            val s1 = getString(R.string.title_data_output)
            titleList.add(s1)

            fragmentList.add(SS400HardwareIOConfigFragment())
            val s3 = getString(R.string.title_hardware_and_io_config)
            titleList.add(s3)

            fragmentList.add(SS400DataLoggingFragment())
            val s4 = getString(R.string.title_data_logging)
            titleList.add(s4)


        }

        sS400SettingsAdapter = DopplerRadarSettingsAdapter(
            childFragmentManager,
            lifecycle,
            fragmentList,
            titleList
        )
        mBinding?.viewPager?.adapter = sS400SettingsAdapter
        // A limit of 5 pages on each side covers every tab built here, so each tab's fragment
        // stays created while the user switches tabs.
        mBinding?.viewPager?.offscreenPageLimit = 5


        tabLayoutMediator = mBinding?.tabs?.let { tabLayout ->
            mBinding?.viewPager?.let { viewPager ->
                TabLayoutMediator(
                    tabLayout,
                    viewPager
                ) { tab, position ->
                    tab.text = sS400SettingsAdapter?.getTitle(position)
                }
            }
        }

        // Attach TabLayout with ViewPager2
        mBinding?.let { binding ->
            tabLayoutMediator = TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
                tab.text = sS400SettingsAdapter?.getTitle(position)
            }
        }

        // Titles are looked up from the adapter by position, so they follow whatever adapter is
        // current when the mediator is built.
        tabLayoutMediator?.attach()


        initProgressDialog()

        Utils.onDelayedClick(mBinding?.btSave, 500)
        {
            localActivity?.let {
                Utils.hideSoftKeyboard(localActivity)

                // The demo-mode warning is only checked when five tabs exist. OK goes on to save,
                // while the other button only dismisses and nothing is saved.
                if (sS400SettingsAdapter?.itemCount == 5 &&
                    SS400Operations.getInstance()?.radarReference?.checkModeDemoAfterUpdate() == true) {
                    AlertDialog.Builder(context)
                        .setTitle(getString(R.string.demo_mode_is_on))
                        .setMessage(getString(R.string.demo_mode_on_message))
                        .setCancelable(true)
                        .setPositiveButton(
                            R.string.ok
                        ) { dialog, _ ->
                            dialog.dismiss()
                            // Proceed with saving variable data
                            saveVariableData(localActivity)
                        }
                        .setNegativeButton(
                            getString(R.string.empty_string)
                        ) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .create().show()
                } else {
                    // Proceed with saving variable data
                    saveVariableData(localActivity)
                }
            }
        }


        // The observer is tied to this view's lifecycle, so it is removed when the view is
        // destroyed. The mBinding check skips tab changes once the view is gone.
        sharedViewModel.checkboxChecked.observe(viewLifecycleOwner) { isChecked ->
            if (mBinding != null) {
                // Both branches post their work to the pager, so the adapter swap runs on a later
                // main-thread pass rather than inside the observer.
                if (isChecked) {

                    // Checkbox is checked, add the new tab
                    addNewTab()

                } else {
                    // Checkbox is unchecked, remove the tab
                    removeTab()
                }
            }
        }


    }


    companion object {
        @JvmStatic
        fun newInstance() = SS400SettingsFragment()
    }

    /**
     * Copies the adapter's current fragments and titles, puts the detection-limits tab in front,
     * rebuilds through updateAdapter, then selects the new first tab.
     */
    private fun addNewTab() {
        mBinding?.viewPager?.post {
            // Access the current list of fragments and titles
            val currentFragments = sS400SettingsAdapter?.fragments?.toMutableList()
            val currentTitles = sS400SettingsAdapter?.titles?.toMutableList()

            // Create the new fragment and title
            val newFragment = DetectionLimitsSetupFragment()
            val newTitle = getString(R.string.title_detection_limits_setup)

            // Add the new fragment and title to the list at the start
            currentFragments?.add(0, newFragment)
            currentTitles?.add(0, newTitle)

            // Update the adapter with the new data
            if (currentFragments != null) {
                if (currentTitles != null) {
                    updateAdapter(currentFragments, currentTitles)
                }
            }

            // Ensure the new tab is visible by setting the current item to the newly added item
            Handler(Looper.getMainLooper()).post {
                mBinding?.viewPager?.setCurrentItem(0, true) // Move to the first tab
            }
        }
    }

    private fun removeTab() {
        mBinding?.viewPager?.post {
            val currentFragments = sS400SettingsAdapter?.fragments?.toMutableList()
            val currentTitles = sS400SettingsAdapter?.titles?.toMutableList()

            // Remove the DetectionLimitsSetupFragment and its title
            if (currentFragments != null && currentFragments.isNotEmpty()) {
                // Only a DetectionLimitsSetupFragment at index 0 is removed; a PNL10 display tab
                // in that slot is left in place.
                if (currentFragments[0] is DetectionLimitsSetupFragment) {
                    currentFragments.removeAt(0)
                    currentTitles?.removeAt(0)

                    // Update the adapter with the modified list
                    if (currentTitles != null) {
                        updateAdapter(currentFragments, currentTitles)
                    }
                }
            }

            // Ensure the remaining tab is visible
            mBinding?.viewPager?.setCurrentItem(2, false) // Move to the tab remaining
        }
    }





    /**
     * The old mediator is detached before the adapter is swapped, and a new mediator is attached
     * after it, so the tab strip is regenerated from the new titles. The fragment instances passed
     * in are reused from the previous adapter, plus any new one.
     */
    private fun updateAdapter(newFragments: List<Fragment>, newTitles: List<String>) {
        tabLayoutMediator?.detach()

        // Update the adapter with the new data
        sS400SettingsAdapter =
            DopplerRadarSettingsAdapter(childFragmentManager, lifecycle, newFragments, newTitles)
        mBinding?.viewPager?.adapter = sS400SettingsAdapter

        // Re-initialize the TabLayoutMediator with the new titles
        tabLayoutMediator = mBinding?.tabs?.let { tabLayout ->
            mBinding?.viewPager?.let { viewPager ->
                TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                    tab.text = sS400SettingsAdapter?.getTitle(position)
                }
            }
        }


        tabLayoutMediator?.attach()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Posted callbacks and the observer check or safe-call the binding after this point.
        mBinding = null
    }

    override fun onResume() {
        super.onResume()

        // Pairs with the unregister in onPause, so completion broadcasts are only handled while
        // the fragment is resumed.
        context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(
                mApplyChangesReceiver,
                IntentFilter("applySS400ConfigurationChangeComplete")
            )

            // While an apply is still running, only the message is reset and the dialog is not
            // shown again. Otherwise handleAfterApplyChanges picks up an apply that finished while
            // the receiver was unregistered.
            if (configurationOperations?.isApplyChangesInProgress == true) {
                mApplyChangesDialog?.setMessage(getString(R.string.saving_changes_to_radar))
            } else {
                handleAfterApplyChanges()
            }
        }

    }

    override fun onPause() {

        super.onPause()
        // The dialog is dismissed on pause, and onResume does not show it again.
        if (mApplyChangesDialog?.isShowing == true) mApplyChangesDialog!!.dismiss()
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(mApplyChangesReceiver)
        }
    }

    /**
     * Checks error flags in a fixed order. The first one set moves the pager to the tab holding
     * that field and shows the error dialog, and nothing is applied. The five-tab order is
     * [leading, DetectionAndUnits, DataOutput, HardwareIO, DataLogging]; with four tabs each index
     * moves down by one.
     */
    private fun saveVariableData(localActivity: Context) {
        if (configurationOperations?.isErrorInAsciiSpeed == true) {

            // ASCII speed errors go to DataOutput: index 2 with five tabs, 1 with four.
            if (sS400SettingsAdapter?.itemCount == 5) {
                mBinding?.viewPager?.setCurrentItem(2)
            } else {
                mBinding?.viewPager?.setCurrentItem(1)
            }

            showErrorDialog(localActivity)
        }

        else if (ConfigurationOperations.getInstance().isErrorInOutputHoldTime) {

            // Output hold time errors go to HardwareIO: index 3 with five tabs, 2 with four.
            if (sS400SettingsAdapter?.itemCount == 5) {
                mBinding?.viewPager?.setCurrentItem(3)
            } else {
                mBinding?.viewPager?.setCurrentItem(2)
            }

            showErrorDialog(localActivity)
        }

        else if (ConfigurationOperations.getInstance().isErrorInSpeedLimit) {

            // Speed limit and rotary switch errors always go to index 0, whatever the tab count.
            mBinding?.viewPager?.setCurrentItem(0)

            showErrorDialog(localActivity)
        }

        else if (ConfigurationOperations.getInstance().isErrorInRotarySwitch) {

            mBinding?.viewPager?.setCurrentItem(0)
            showErrorDialog(localActivity)
        }

        else if (ConfigurationOperations.getInstance().isErrorInDetectionSensitivity) {

            // Detection sensitivity errors go to DetectionAndUnits: index 1 with five tabs, 0 with
            // four.
            if (sS400SettingsAdapter?.itemCount == 5) {
                mBinding?.viewPager?.setCurrentItem(1)
            } else {
                mBinding?.viewPager?.setCurrentItem(0)
            }

            showErrorDialog(localActivity)
        }

        else if (ConfigurationOperations.getInstance().errorInAverageInterval) {

            // Average interval errors also go to DataOutput, the same indices as the ASCII speed
            // case.
            if (sS400SettingsAdapter?.itemCount == 5) {
                mBinding?.viewPager?.setCurrentItem(2)
            } else {
                mBinding?.viewPager?.setCurrentItem(1)
            }

            showErrorDialog(localActivity)
        }

        else if (configurationOperations?.isRestartRequired == true) {

            // A unit change picks the message that also warns about deleted data. Yes applies the
            // changes, and No leaves the pending list as it is for a later save.
            val messageResId = if (configurationOperations?.isUnitChanged == true) {
                R.string.this_will_delete_data_and_require_reboot
            } else {
                R.string.this_will_require_reboot
            }

            AlertDialog.Builder(activity)
                .setTitle(R.string.alert)
                .setMessage(messageResId)
                .setCancelable(true)
                .setPositiveButton(
                    R.string.yes
                ) { dialog, _ ->
                    dialog.dismiss()
                    updateVariableListAndApplyChanges()
                }
                .setNegativeButton(
                    R.string.no
                ) { dialog, _ ->
                    dialog.dismiss()
                }
                .create().show()
        } else {
            updateVariableListAndApplyChanges()
        }
    }


    /**
     * Not cancelable, so it stays up until handleDialogAfterApplyChanges or onPause dismisses it.
     */
    private fun initProgressDialog() {
        val activity = activity
        mApplyChangesDialog = if (activity != null) {
            ProgressDialog(activity).apply {
                setMessage(getString(R.string.saving_changes_to_radar))
                setCancelable(false)
            }
        } else {
            null
        }
    }

    /**
     * Switches the device manager to the HR protocol and copies the pending list into RadarConfigs
     * before applySS400ConfigurationChanges is started. The progress dialog is only shown while
     * the fragment is attached.
     */
    private fun updateVariableListAndApplyChanges() {
        DeviceMgr.getInstance().setProtocol(ConnectedThread.ProtocolType.PROTOCOL_HR)
        RadarConfigs.getInstance().updateVariableList(configurationOperations!!.getNewVariableList())

        if (context != null) mApplyChangesDialog?.show()
        ConfigurationOperations.getInstance().applySS400ConfigurationChanges()
    }

    private fun handleAfterApplyChanges() {
        // Does nothing unless an apply was started, so an onResume with no save in progress is a
        // no-op.
        if (configurationOperations!!.isApplyChangesInitiated) {
            when {
                configurationOperations!!.isApplyChangesSuccess -> {
                    handleDialogAfterApplyChanges()
                    resetAndReconnectRadarIfNeeded()
                }

                else -> {
                    handleDialogAfterApplyChanges()
                    val context = context
                    if (context != null) {
                        AlertDialog.Builder(context)
                            .setTitle(R.string.alert)
                            .setMessage(R.string.failed_to_update_variables)
                            .setCancelable(false)
                            .setPositiveButton(
                                R.string.ok
                            ) { dialog, _ -> dialog.dismiss() }
                            .create().show()
                    }
                }
            }
        }
    }

    /**
     * The reset flag and prompt are read before resetPropertiesForRadarReset runs. A null reset
     * flag skips radarSaveFinished, but the properties are still reset.
     */
    private fun resetAndReconnectRadarIfNeeded() {
        if (configurationOperations!!.isApplyChangesInitiated) {
            val isResetNow = configurationOperations!!.isRadarNeedsReset
            val promptMsg = configurationOperations!!.radarResetPromptMsg

            if (isResetNow != null) radarSaveFinished(isResetNow, promptMsg)
            configurationOperations!!.resetPropertiesForRadarReset()
        }
    }

    /**
     * Variables are logged after every finished save, and a reset and reconnect only happens when
     * a restart is required.
     */
    private fun radarSaveFinished(isRestartRequired: Boolean, prompt: String?) {
        Utils.logVariablesInChunks()

        if (isRestartRequired) {
            SS400Operations.getInstance()?.resetRadarAndReconnectEvent()
        }
    }

    /**
     * The intent's contents are ignored; each matching broadcast only re-reads the singleton's
     * apply flags through handleAfterApplyChanges.
     */
    private val mApplyChangesReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleAfterApplyChanges()
        }
    }

    private fun handleDialogAfterApplyChanges() {
        if (mApplyChangesDialog?.isShowing == true) mApplyChangesDialog!!.dismiss()
    }

    /**
     * Cancelable, with a single OK button; the pager has already been moved to the tab with the
     * error before this is shown.
     */
    private fun showErrorDialog(localActivity: Context) {
        AlertDialog.Builder(
            localActivity
        )
            .setTitle(R.string.alert)
            .setMessage(getString(R.string.fix_issues_to_continue))
            .setCancelable(true)
            .setPositiveButton(
                R.string.ok
            ) { dialog, _ -> dialog.dismiss() }
            .create().show()
    }

}
