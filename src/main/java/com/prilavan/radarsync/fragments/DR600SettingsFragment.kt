/*
 * Hosts the DR600 settings screen as a tabbed ViewPager2 with four or five child pages, and drives
 * saving those settings to the radar. The page list is built once from the radar's PNL18 and
 * rotary flags. It is rebuilt through updateAdapter whenever the shared checkbox LiveData adds or
 * removes the optional first page, so any code that picks a page by index shifts by one when five
 * pages are present. Saving first checks the pending values in ConfigurationOperations and jumps
 * to the page holding the first error; otherwise it may ask to confirm a reboot, then pushes the
 * new variable list to RadarConfigs and starts the apply. Completion arrives as a local broadcast
 * that is registered only between onResume and onPause, and handleAfterApplyChanges then dismisses
 * the progress dialog and either resets the radar or reports the failure.
 */
package com.prilavan.radarsync.fragments

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.tabs.TabLayoutMediator
import com.prilavan.radarsync.R
import com.prilavan.radarsync.adapters.DopplerRadarSettingsAdapter
import com.prilavan.radarsync.comms.ConnectedThread
import com.prilavan.radarsync.comms.DeviceMgr
import com.prilavan.radarsync.controllers.ConfigurationOperations
import com.prilavan.radarsync.controllers.DR600Operations
import com.prilavan.radarsync.databinding.FragmentDR600SettingsBinding
import com.prilavan.radarsync.dialogs.ProgressDialog
import com.prilavan.radarsync.fragments.DR600.DR600DataLoggingFragment
import com.prilavan.radarsync.fragments.DR600.DR600DataOutputFragment
import com.prilavan.radarsync.fragments.DR600.DR600DetectionAndUnitsFragment
import com.prilavan.radarsync.fragments.DR600.DR600HardwareIOConfigFragment
import com.prilavan.radarsync.fragments.DR600.DR600PNL18DisplaySetupFragment
import com.prilavan.radarsync.fragments.DR600.SharedSettingsViewModel
import com.prilavan.radarsync.helpers.SharedViewModel
import com.prilavan.radarsync.helpers.Utils
import com.prilavan.radarsync.model.radars.DR600
import com.prilavan.radarsync.model.radars.RadarConfigs
import kotlin.jvm.JvmStatic

class DR600SettingsFragment : Fragment() {

    private var mBinding: FragmentDR600SettingsBinding? = null
    /**
     * Replaced, never mutated, by updateAdapter. An itemCount of 5 is how the save and validation
     * code tells that the optional first page is present.
     */
    private var dr600SettingsAdapter: DopplerRadarSettingsAdapter? = null
    private var configurationOperations: ConfigurationOperations? = null
    private var mApplyChangesDialog: ProgressDialog? = null
    private var dR600: DR600? = null
    /**
     * Kept so updateAdapter can detach the old mediator before wiring a new one to the replacement
     * adapter.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null


    /**
     * Starting pages and their titles, paired by index. Both are filled by addFragmentsToList
     * before the first adapter is built.
     */
    private val initialFragments = mutableListOf<Fragment>()
    private val initialTitles = mutableListOf<String>()
    /**
     * Both view models are scoped to the hosting activity, so every fragment of that activity sees
     * the same instance.
     */
    private val sharedSettingsViewModel : SharedSettingsViewModel by activityViewModels()
    private val sharedViewModel: SharedViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentDR600SettingsBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        initProgressDialog()
        addFragmentsToList()

        // Cached radar reference used by the checkbox observer and addTab. The save click and
        // addFragmentsToList read it again from DR600Operations instead.
        dR600 = DR600Operations.getInstance()?.getRadarReference()
        // The state is true unless the radar reports aux RS-232 off. A null radar gives null !=
        // false, which is true.
        sharedSettingsViewModel.setRadioButtonState(dR600?.isAuxRs232Enabled() != false)

        configurationOperations = ConfigurationOperations.getInstance()
        // Prepares the pending variable list that updateVariableListAndApplyChanges later hands to
        // RadarConfigs.
        configurationOperations?.initialiseNewVariableList()


        // Utils.onDelayedClick is given 500 ms for the save button. The soft keyboard is hidden
        // before any dialog or validation.
        Utils.onDelayedClick(mBinding?.btSave, 500) {
            activity?.let {
                Utils.hideSoftKeyboard(it)
                // The demo-mode warning is only checked when five pages are present. With four
                // pages, saving goes straight to validation.
                if (dr600SettingsAdapter != null && dr600SettingsAdapter?.itemCount == 5) {
                    val demoModeOn = DR600Operations.getInstance()?.getRadarReference()?.checkModeDemoAfterUpdate() == true
                    if (demoModeOn) {
                        context?.let { ctx ->
                            val dlg = AlertDialog.Builder(ctx)
                                .setTitle(getString(R.string.demo_mode_is_on))
                                .setMessage(getString(R.string.demo_mode_on_message))
                                .setCancelable(true)
                                .setPositiveButton(R.string.ok) { dialog, _ ->
                                    dialog.dismiss()
                                    // Confirming the warning continues on the same save path as a
                                    // plain click.
                                    saveVariableData(it)
                                }
                                .setNegativeButton(getString(R.string.empty_string)) { dialog, _ -> dialog.dismiss() }
                                .create()
                            dlg.show()
                        }
                        // Returning here leaves saving to the dialog's OK button, so dismissing
                        // the dialog saves nothing.
                        return@onDelayedClick
                    }
                }
                saveVariableData(it)
            }
        }

        // The adapter takes the initial lists, so addFragmentsToList must have run above. With no
        // radar reference both lists are empty and the pager has no pages.
        dr600SettingsAdapter = DopplerRadarSettingsAdapter(
            childFragmentManager,
            lifecycle,
            initialFragments,
            initialTitles
        )
        mBinding?.viewPager?.adapter = dr600SettingsAdapter
        // ViewPager2 keeps this many pages alive on each side of the current one, which covers
        // every page of a five-page layout.
        mBinding?.viewPager?.offscreenPageLimit = 5
        tabLayoutMediator = mBinding?.let { binding ->
            TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
                tab.text = dr600SettingsAdapter?.getTitle(position)
            }
        }
        tabLayoutMediator?.attach()

        // Tied to the view lifecycle, so updates stop once the view is destroyed. Checked adds the
        // first page for PNL18, or handles the rotary case; unchecked removes the page whatever
        // the radar type.
        sharedViewModel.checkboxChecked.observe(viewLifecycleOwner) { isChecked ->
            if (isChecked) {
                if (dR600?.isPNL18Enabled == true) {
                    // addTab posts its work to the pager, so the change happens after this
                    // observer returns.
                    addTab()
                } else if (dR600?.isRotaryEnabled == true) {
                    // The rotary case restores the limits tab if it was removed, and renames the
                    // display-setup title, if present, to the detection-limits title.
                    if (dr600SettingsAdapter?.fragments?.none { it is DR600PNL18DisplaySetupFragment } == true) {
                        // This add is posted, so the rename below runs first against the current
                        // titles. In the rotary case addTab inserts the detection-limits-setup
                        // title, not the display-setup one.
                        addTab()
                    }
                    val mutableTitles = dr600SettingsAdapter?.titles?.toMutableList()
                    // The title is only changed when a display-setup title exists, for example in
                    // a list that started in PNL18 mode. Otherwise the adapter is left as it is.
                    val index = mutableTitles?.indexOf(getString(R.string.title_display_setup))
                    if (mutableTitles != null && index != null && index >= 0) {
                        mutableTitles[index] = getString(R.string.title_detection_limits)
                        updateAdapter(dr600SettingsAdapter?.fragments ?: emptyList(), mutableTitles)
                    }
                }
            } else {
                removeTab()
            }
        }
    }

    /**
     * Removes the first display-setup page together with the title at the same index, which keeps
     * both lists aligned, and then rebuilds the adapter. Nothing happens when no such page exists.
     */
    private fun removeTab() {
        mBinding?.viewPager?.post {
            val mutableFragments = dr600SettingsAdapter?.fragments?.toMutableList()
            val mutableTitles = dr600SettingsAdapter?.titles?.toMutableList()
            val index = mutableFragments?.indexOfFirst { it is DR600PNL18DisplaySetupFragment }

            if (mutableFragments != null && index != null && index >= 0) {
                mutableFragments.removeAt(index)
                mutableTitles?.removeAt(index)
                updateAdapter(mutableFragments, mutableTitles)
                // In the resulting four-page list, index 2 is the hardware and I/O page. Passing
                // false jumps there without the scroll animation.
                mBinding?.viewPager?.setCurrentItem(2, false)
            }
        }
    }

    /**
     * Inserts the display-setup page at index 0 only if it is absent, so repeated checks do not
     * duplicate it. The adapter is rebuilt either way. The title follows the radar: display setup
     * for PNL18, detection limits setup otherwise.
     */
    private fun addTab() {
        mBinding?.viewPager?.post {
            val mutableFragments = dr600SettingsAdapter?.fragments?.toMutableList()
            val mutableTitles = dr600SettingsAdapter?.titles?.toMutableList()
            val index = mutableFragments?.indexOfFirst { it is DR600PNL18DisplaySetupFragment }
            if (index == null || index < 0) {
                mutableFragments?.add(0, DR600PNL18DisplaySetupFragment())
                if (dR600?.isPNL18Enabled == true) {
                    mutableTitles?.add(0, getString(R.string.title_display_setup))
                } else {
                    mutableTitles?.add(0, getString(R.string.title_detection_limits_setup))
                }
            }
            updateAdapter(mutableFragments ?: emptyList(), mutableTitles)
        }
    }

    /**
     * Pages are swapped by installing a fresh adapter over childFragmentManager. The old mediator
     * is detached first because a mediator stays bound to the adapter it saw at attach time. Null
     * lists become empty ones, which leaves the pager with no pages.
     */
    private fun updateAdapter(fragments: List<Fragment>?, titles: List<String>?) {
        tabLayoutMediator?.detach()
        dr600SettingsAdapter = DopplerRadarSettingsAdapter(
            childFragmentManager,
            lifecycle,
            fragments ?: emptyList(),
            titles ?: emptyList()
        )
        mBinding?.viewPager?.adapter = dr600SettingsAdapter
        // The label lambda reads the field, which by now holds the new adapter.
        tabLayoutMediator = mBinding?.tabs?.let { tabs ->
            mBinding?.viewPager?.let { viewPager ->
                TabLayoutMediator(tabs, viewPager) { tab, position ->
                    tab.text = dr600SettingsAdapter?.getTitle(position)
                }
            }
        }
        tabLayoutMediator?.attach()
    }

    /**
     * Builds the starting pages in a fixed order: an optional first page, then detection and
     * units, data output, hardware and I/O, and data logging. PNL18 takes precedence over rotary,
     * and rotary reuses the display-setup fragment under the detection-limits title. Clearing
     * first keeps a re-created view from doubling the lists.
     */
    private fun addFragmentsToList() {
        initialFragments.clear()
        initialTitles.clear()
        DR600Operations.getInstance()?.getRadarReference()?.let { radar ->
            if (radar.isPNL18Enabled == true) {
                initialFragments.add(DR600PNL18DisplaySetupFragment())
                initialTitles.add(getString(R.string.title_display_setup))
            } else if (radar.isRotaryEnabled == true) {
                initialFragments.add(DR600PNL18DisplaySetupFragment())
                initialTitles.add(getString(R.string.title_detection_limits))
            }
            initialFragments.add(DR600DetectionAndUnitsFragment())
            initialTitles.add(getString(R.string.title_detection_and_units))
            initialFragments.add(DR600DataOutputFragment())
            initialTitles.add(getString(R.string.title_data_output))
            initialFragments.add(DR600HardwareIOConfigFragment())
            initialTitles.add(getString(R.string.title_hardware_and_io_config))
            initialFragments.add(DR600DataLoggingFragment())
            initialTitles.add(getString(R.string.title_data_logging))

        }
    }

    /**
     * Built once per view with the activity as owner, and stays null when there is no activity. It
     * is non-cancelable, so the user cannot dismiss it while the apply runs.
     */
    private fun initProgressDialog() {
        mApplyChangesDialog = activity?.let {
            ProgressDialog(it).apply {
                setMessage(getString(R.string.saving_changes_to_radar))
                setCancelable(false)
            }
        }
    }

    /**
     * Checks the validation flags in a fixed order and stops at the first failure, moving the
     * pager to the page that owns the field before showing the error. Page indexes are one higher
     * when five pages exist: an ASCII speed error goes to page 2 with five pages and page 1 with
     * four, the data output page in both cases. Only when every check passes does it continue to
     * saving.
     */
    private fun saveVariableData(context: Context) {
        if (configurationOperations?.isErrorInAsciiSpeed() == true) {
            if (dr600SettingsAdapter != null && dr600SettingsAdapter?.itemCount == 5) {
                mBinding?.viewPager?.currentItem = 2
            } else {
                mBinding?.viewPager?.currentItem = 1
            }
            showErrorDialog(context)
        } else if (ConfigurationOperations.getInstance()?.isErrorInOutputHoldTime() == true) {
            if (dr600SettingsAdapter != null && dr600SettingsAdapter?.itemCount == 5) {
                mBinding?.viewPager?.currentItem = 3
            } else {
                mBinding?.viewPager?.currentItem = 2
            }
            showErrorDialog(context)
        } else if (ConfigurationOperations.getInstance()?.isErrorInSpeedLimit() == true) {
            // Speed limit and rotary switch errors go to page 0 in both layouts.
            mBinding?.viewPager?.currentItem = 0
            showErrorDialog(context)
        } else if (ConfigurationOperations.getInstance()?.isErrorInRotarySwitch() == true) {
            mBinding?.viewPager?.currentItem = 0
            showErrorDialog(context)
        } else if (ConfigurationOperations.getInstance()?.isErrorInDetectionSensitivity() == true) {
            if (dr600SettingsAdapter != null && dr600SettingsAdapter?.itemCount == 5) {
                mBinding?.viewPager?.currentItem = 1
            } else {
                mBinding?.viewPager?.currentItem = 0
            }
            showErrorDialog(context)
        } else if (ConfigurationOperations.getInstance()?.isErrorInDataLogging() == true) {
            if (dr600SettingsAdapter != null && dr600SettingsAdapter?.itemCount == 5) {
                mBinding?.viewPager?.currentItem = 4
            } else {
                mBinding?.viewPager?.currentItem = 3
            }
            showErrorDialog(context)
        } else if (ConfigurationOperations.getInstance()?.getErrorInAverageInterval() == true) {
            if (dr600SettingsAdapter != null && dr600SettingsAdapter?.itemCount == 5) {
                mBinding?.viewPager?.currentItem = 2
            } else {
                mBinding?.viewPager?.currentItem = 1
            }
            showErrorDialog(context)
        } else {
            // A reboot prompt appears when a restart is required or demo mode needs a reset. When
            // the unit has also changed, the message warns that data will be deleted.
            if (configurationOperations?.isRestartRequired() == true || configurationOperations?.demoModeResetNeeded == true) {
                val requiredRebootString = if (configurationOperations?.isUnitChanged() == true) {
                    R.string.this_will_delete_data_and_require_reboot
                } else {
                    R.string.this_will_require_reboot
                }

                val dlg = AlertDialog.Builder(activity)
                    .setTitle(R.string.alert)
                    .setMessage(requiredRebootString)
                    .setCancelable(true)
                    .setPositiveButton(R.string.yes) { dialog, _ ->
                        dialog.dismiss()
                        updateVariableListAndApplyChanges()
                    }
                    .setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
                    .create()
                dlg.show()
            } else {
                updateVariableListAndApplyChanges()
            }
        }
    }

    /**
     * The protocol is set and the pending list is copied into RadarConfigs before
     * applyDR600ConfigurationChanges is called. The progress dialog is only shown while the
     * fragment has a context.
     */
    private fun updateVariableListAndApplyChanges() {
        DeviceMgr.getInstance().protocol = ConnectedThread.ProtocolType.PROTOCOL_HR
        RadarConfigs.getInstance().updateVariableList(configurationOperations?.newVariableList)

        if (context != null) {
            mApplyChangesDialog?.show()
        }
        ConfigurationOperations.getInstance()?.applyDR600ConfigurationChanges()
    }

    /**
     * Any broadcast on the registered action triggers the post-apply handling; the intent's
     * contents are never read.
     */
    private val mApplyChangesReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleAfterApplyChanges()
        }
    }

    /**
     * Registered here and removed in onPause, so a completion broadcast sent while paused is
     * missed. The else branch below covers that by checking the apply state directly on resume.
     */
    override fun onResume() {
        super.onResume()
        // register for broadcast receiver for ss400 apply changes complete.
        context?.let {
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(mApplyChangesReceiver, IntentFilter("applySS400ConfigurationChangeComplete"))
            // if apply changes is in progress keep showing the saving message, else handle the result on resume.
            if (configurationOperations?.isApplyChangesInProgress() == true) {
                // While the apply is still running, the saving message is set again on the
                // existing dialog.
                mApplyChangesDialog?.setMessage(getString(R.string.saving_changes_to_radar))
            } else {
                handleAfterApplyChanges()
            }
        }
    }

    /**
     * Dismisses the progress dialog so it is not left showing across the pause, and unregisters
     * the receiver that onResume registered.
     */
    override fun onPause() {
        super.onPause()
        mApplyChangesDialog?.let {
            if (it.isShowing) it.dismiss()
        }
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(mApplyChangesReceiver)
        }
    }

    /**
     * Acts only after an apply was initiated, so the call from onResume does nothing when no save
     * has started. On success the dialog is dismissed before the reset; on failure it is dismissed
     * before a non-cancelable alert.
     */
    private fun handleAfterApplyChanges() {
        if (configurationOperations?.isApplyChangesInitiated() == true) {
            if (configurationOperations?.isApplyChangesSuccess() == true) {
                handleDialogAfterApplyChanges()
                resetAndReconnectRadarIfNeeded()
            } else {
                // cancel apply changes dialog.
                handleDialogAfterApplyChanges()
                context?.let {
                    AlertDialog.Builder(it)
                        .setTitle(R.string.alert)
                        .setMessage(R.string.failed_to_update_variables)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                        .create()
                        .show()
                }
            }
        }
    }

    private fun handleDialogAfterApplyChanges() {
        mApplyChangesDialog?.let {
            if (it.isShowing) it.dismiss()
        }
    }

    /**
     * isApplyChangesInitiated is checked again here. The reset decision and prompt are read before
     * resetPropertiesForRadarReset, which runs last.
     */
    private fun resetAndReconnectRadarIfNeeded() {
        // reset the radar and reconnect.
        if (configurationOperations?.isApplyChangesInitiated() == true) {
            val isReset =
                configurationOperations?.isRadarNeedsReset() == true || configurationOperations?.demoModeResetNeeded == true
            radarSaveFinished(isReset, configurationOperations?.getRadarResetPromptMsg())
            configurationOperations?.resetPropertiesForRadarReset()
        }
    }

    /**
     * Logs the variables in chunks, and asks DR600Operations to reset and reconnect the radar only
     * when a restart is needed.
     */
    private fun radarSaveFinished(isRestartRequired: Boolean, prompt: String?) {
        Utils.logVariablesInChunks()
        if (isRestartRequired) {
            DR600Operations.getInstance()?.resetRadarAndReconnectEvent()
        }
    }

    /**
     * Shared by every validation failure. The pager has already been moved to the failing page by
     * the time it appears.
     */
    private fun showErrorDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.alert)
            .setMessage(R.string.fix_issues_to_continue)
            .setCancelable(true)
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    /**
     * Takes no arguments; the fragment reads its radar state from DR600Operations rather than from
     * a Bundle.
     */
    companion object {
        @JvmStatic
        fun newInstance() = DR600SettingsFragment()
    }
}
