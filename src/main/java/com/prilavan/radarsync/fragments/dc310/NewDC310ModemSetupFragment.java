/*
 * Drives the cellular-modem setup screen for a DC310 radar by sending AT commands as
 * "mdm:"-prefixed lines through DeviceMgr and reading the modem's replies from local broadcasts. A
 * single-threaded step machine, modeChangeOnState, is re-posted on the main Handler after each
 * step. It reads the current settings, parses the captured text into an as-found list and an
 * editable copy, and later writes back only what the user changed, retrying each write on a
 * missing OK. It ends by restoring the as-found operating mode and going idle. The captured log,
 * pending-change flags, step states and remaining delay are all saved to the Bundle, so a
 * recreated view can resume the step in progress.
 */
package com.prilavan.radarsync.fragments.dc310;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.CarrierSelectionEnum;
import com.prilavan.radarsync.ConfigState;
import com.prilavan.radarsync.MainActivity;
import com.prilavan.radarsync.ModemConfig;
import com.prilavan.radarsync.ModemConfigState;
import com.prilavan.radarsync.ModemItem;
import com.prilavan.radarsync.R;
import com.prilavan.radarsync.UiStateEnum;
import com.prilavan.radarsync.arrayadapters.AsciiConsoleArrayAdapter;
import com.prilavan.radarsync.comms.ConnectionStateEnum;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.controllers.BatteryStatusController;
import com.prilavan.radarsync.dialogs.ProgressDialog;
import com.prilavan.radarsync.helpers.Utils;
import com.prilavan.radarsync.model.BitEncodedModesClass;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.DC310Radar;
import com.prilavan.radarsync.model.radars.RadarManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment owning the modem setup screen; every step of a configuration session runs on the
 * Handler created in onCreate, so fields shared between steps need no locking except the resume
 * flag.
 */
public class NewDC310ModemSetupFragment extends Fragment {

    /**
     * Retry counter shared by two paths: the initial read gives up when it reaches 3, and each
     * write step shows its error dialog once it exceeds 3; IncreaseAttemptCounterAndSetPrevState
     * resets it whenever a new step is checked.
     */
    private int attempts = 0;
    /**
     * Set from the radar in setUpInitialModemSetupUI; picks the three-entry carrier list and makes
     * the firmware-switch write continue through a modem power off and on instead of going
     * straight to the socket settings.
     */
    private boolean isWorldWideModem = false;
    private static final String KEY_APN_ERROR_BOX = "KEY_APN_ERROR_BOX";
    private static final String KEY_CONFIG_CONFIRMATION_BOX_STATE = "KEY_CONFIG_CONFIRMATION_BOX_STATE";
    private static final String KEY_APN_VALUE = "apn_value";
    /**
     * uiState is the step modeChangeOnState will run next; currentState is the last write step
     * that got an OK, and prevState is compared with it to tell a retry of the same step from a
     * new one.
     */
    private UiStateEnum uiState, currentState, prevState;
    /**
     * Gates ParseAndSaveModemConfigAtStart: only a session begun by startModemConfiguration parses
     * the read replies into the config lists, and going idle or resetting the UI clears it again.
     */
    private boolean shouldSaveInitConfig = false;
    private boolean isCurrentConnectionRemote = false;
    /**
     * didFailToReadConfig makes the idle step reset the screen; didSaveConfigLocally marks that a
     * write step ran, so idle promotes the edited config to the as-found baseline;
     * didFailToSaveConfigToModem keeps the apply button enabled after a failed write.
     */
    private boolean didFailToReadConfig = false, didSaveConfigLocally = false, didFailToSaveConfigToModem = false;
    /**
     * Mode the modem had when the session began (or the one last applied by setModemMode);
     * UI_RESTORE_ASFOUND_MODE puts the modem back into it at the end of every read or write chain.
     */
    private BitEncodedModesClass.Mode currentModemOperatingMode;
    /**
     * Mode the user picked while also changing carrier or APN; the idle step applies it after the
     * carrier and APN writes finish.
     */
    private BitEncodedModesClass.Mode selectedModemOperatingMode;
    private static final String KEY_MODE_CHOOSEN = "button_mode";
    private static final String KEY_MODEM_ERROR_DIALOG_IS_SHOWING = "key_modem_error_dialog_is_showing";
    private static final String CONFIG_BUTTON_TEXT = "config_button_text";
    private static final String KEY_SHOULD_SAVE_INIT_CONFIG = "shouldSaveInitConfig";
    private static final String KEY_MODEM_CONFIG = "keyModemConfig";
    private static final String KEY_UI_STATE = "ui_state";
    private static final String KEY_PREVIOUS_STATE = "previous_state";
    private static final String KEY_CURRENT_STATE = "current_state";
    static final String KEY_AS_FOUND_MODE_TEXT = "asfound_text", KEY_AS_FOUND_MODE_ENUM = "asfound_enum";
    static final String KEY_SELECTED_MODE_TEXT = "selected_asfound_text", KEY_SELECTED_MODE_ENUM = "selected_asfound_enum";
    private ConfigState configState;
    private boolean isModemFourG = false;
    private static final String KEY_OOB = "oob";
    /**
     * Set by ParseForAnOK from the broadcast receiver and cleared just before each write, so the
     * delayed response check sees only replies that arrived after that command was sent.
     */
    private boolean didGetAnOk = false;
    /**
     * Delay in milliseconds before the next step; startTimer counts it down once a second, so the
     * value saved on rotation is the time still left and restoreUiComponents reschedules with it.
     */
    private long sleep;
    /**
     * configAtStart holds the settings parsed from the modem and configToSaveAs holds the copy the
     * user edits; the apply button is enabled only while the two differ, and the write steps send
     * entries from configToSaveAs.
     */
    private List<ModemConfig> configAtStart = new ArrayList<>();
    private List<ModemConfig> configToSaveAs = new ArrayList<>();
    private AlertDialog commandSendErrorDialog;
    private AlertDialog modemError;
    private AlertDialog modemSubError;
    private AlertDialog powerOffErrorDialog, powerOnErrorDialog;
    private static final String KEY_MODEM_ERROR_DIALOG_STATE = "modem_sub_error_dialog_is_showing";
    private static final String KEY_MODEM_POWER_ON_ERROR_DIALOG_STATE = "modem_power_on_error_dialog_is_showing";
    private static final String KEY_MODEM_POWER_OFF_ERROR_DIALOG_STATE = "modem_power_off_error_dialog_is_showing";
    private static final String KEY_MAIN_VIEW_STATE = "mainview_state";

    private static final String KEY_CARRIER_OPTIONS_ENABLED = "carrier_options_enable";
    private static final String KEY_MODEM_OPTIONS_ENABLED = "modem_options_enable";
    private static final String KEY_ADVANCED_MENU_OPTIONS_ENABLED = "advanced_menu_enable";



    /**
     * Keys of the pending-change flags: a selected operating mode, a carrier or APN edit, and an
     * APN write awaiting read-back.
     */
    public enum ModemElementState {OPERATING_MODE, CARRIER_MODE, APN_MODE}

    /**
     * Pending-change flags read by the apply button handler and the idle step; init sets all three
     * to false before any listener can read them.
     */
    HashMap<ModemElementState, Boolean> ModemConfigMap = new HashMap<>();
    private final List<CarrierModemItemLookup> carrierList = new ArrayList<>();
    private final List<CarrierModemItemLookup> worldWideCarrierList = new ArrayList<>();
    /**
     * Points at carrierList or worldWideCarrierList, depending on the modem, and is the list the
     * carrier-id lookups iterate.
     */
    private List<CarrierModemItemLookup> currentlySelectedCarrierList = new ArrayList<>();
    private ArrayAdapter<CarrierModemItemLookup> carrierAdapter;
    /**
     * Backing lists of the carrier and mode spinner adapters; they are cleared and refilled in
     * place followed by notifyDataSetChanged, because the adapters keep references to these exact
     * lists.
     */
    private final List<CarrierModemItemLookup> carriers = new ArrayList<>();
    private final List<BitEncodedModesClass.Mode> modems = new ArrayList<>();
    private final List<ModemDiagnosticATCommand> diagnosticCommandList = new ArrayList<>();
    /**
     * Running capture of every command sent through sendAtCmd (prefixed "mdm:") and every reply
     * received during a session; parsing runs regexes over its toString() form, and the console is
     * rebuilt from it after a restore.
     */
    private ArrayList<String> getOobData = new ArrayList<>();
    /**
     * Context id written as the first field of the CGDCONT write; CheckAndSendFirmwareSwitchCmd
     * sets it to "3" when the firmware switch value equals the Verizon selection text and to "1"
     * otherwise.
     */
    private String currentContextId = "1";


    private ModemConfigState modemConfigState;
    private AsciiConsoleArrayAdapter asciiConsoleArrayAdapter;
    static final String KEY_ATTEMPTS = "attempts";
    static final String KEY_DELAY = "delay";
    private DC310Radar dc310Radar;
    private Context context;
    private String defaultProgressMessage;
    private ProgressDialog progressDialog;
    private AlertDialog dialogConfigurationConfirmation;
    private AlertDialog invalidApnAlert;
    /**
     * Handler built in onCreate on the main thread, so every posted step and response check runs
     * on the UI thread in posting order.
     */
    private Handler handler;
    /**
     * Guards mResumed so that the battery-controller callback in onResume and onPause cannot
     * interleave when each decides the protocol setting.
     */
    private final Object mResumeLock = new Object();
    private boolean mResumed;
    /**
     * Most recently posted step or check; removeListeners cancels this one when the view is
     * destroyed.
     */
    private Runnable runnable;
    /**
     * Countdown whose ticks shrink sleep; a new one replaces the old each time a long wait starts.
     */
    private CountDownTimer stateTimer;
    private ArrayAdapter<ModemDiagnosticATCommand> atCommandAdapter;
    private ArrayAdapter<BitEncodedModesClass.Mode> modemAdapter;
    private Spinner spinnerCarrier, spinnerModem;
    private ImageButton btDropDown;
    private Button configButton, btSetCarrier, sendCommand;
    private EditText etApn;
    private ConstraintLayout clOperatingMode, clCarrierMode, clAdvancedSetup;
    private AutoCompleteTextView atCommandBox;
    private ListView lvLog;
    private ScrollView scrollView;
    private TextWatcher textWatcher;

    /**
     * Receives modem output lines broadcast while a session is open; the text goes to the console,
     * is scanned for OK, and is appended to the capture that later parsing reads.
     */
    private final BroadcastReceiver oobBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String oob = intent.getStringExtra("EXTRA_HR_NOTE_ASCII_OOB_STRING");
            if (oob != null) {
                // FINISH_MODEM_CONFIG means a session is active (the button offers to finish it),
                // so output arriving before a session starts or after it stops is ignored.
                if (modemConfigState == ModemConfigState.FINISH_MODEM_CONFIG) {
                    asciiConsoleArrayAdapter.add(oob, true);
                    asciiConsoleArrayAdapter.notifyDataSetChanged();
                    ParseForAnOK(oob);
                    getOobData.add(oob);
                }
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for string lookups and dialogs; onAttach runs before onCreate, which already needs
        // it.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every new instance starts with no session open; restoreSavedInstanceState may later
        // overwrite modemConfigState.
        configState = ConfigState.StartConfig;
        modemConfigState = ModemConfigState.START_MODEM_CONFIG;
        BaseRadar radar = RadarManager.getRadar();
        // The rest of the fragment calls dc310Radar without null checks, so it expects the active
        // radar to be a DC310Radar.
        if (radar instanceof DC310Radar) {
            dc310Radar = (DC310Radar) radar;
        }

        handler = new Handler();
        defaultProgressMessage = context.getString(R.string.modem_config_initiated);
        if (getActivity() != null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
        }
        // Registered here and unregistered in onDestroy, so replies keep being captured across
        // view recreation as long as the fragment itself lives.
        registerOobReceiver();
        // Fills the diagnostic command list before initialiseAdapter hands it to the drop-down
        // adapter.
        initializeAtCommands();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_d_c310_modem_setup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: views are looked up first, then the flags and confirmation dialog are
        // built, adapters are attached, and listeners are added; the carrier lists are filled
        // before setUpInitialModemSetupUI copies one into the carrier adapter.
        initialiseUI(view);
        init();
        initialiseAdapter();
        initialiseListeners();
        initialiseCarrierList();
        setUpInitialModemSetupUI();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restoring fields first lets restoreUiComponents decide from the restored uiState,
        // modemConfigState and sleep whether to reopen dialogs and reschedule; the timer then
        // resumes counting from the restored sleep.
        if (savedInstanceState != null) {
            restoreSavedInstanceState(savedInstanceState);
            restoreUiComponents(savedInstanceState);
            startTimer();
        }
        }

    @Override
    public void onResume() {
        super.onResume();
        // pause battery controller
        synchronized (mResumeLock) {
            mResumed = true;
        }
        // The pause completes asynchronously; the battery UI is hidden through runOnUiThread, and
        // the protocol switch is applied only if the fragment is still resumed when the callback
        // arrives.
        BatteryStatusController.getInstance().pause(() -> {
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() ->{
                    ((MainActivity) activity).showBatteryStatus(false);
                    ((MainActivity) activity).showHeaderBatteryStatus(false);
                });
            }
            // A callback that comes after onPause leaves the protocol as onPause set it.
            synchronized (mResumeLock) {
                if (mResumed) {
                    Utils.changeProtocol(true);
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // resume battery controller
        if (DeviceMgr.getInstance().getState() == ConnectionStateEnum.STATE_CONNECTED) {
            BatteryStatusController.getInstance().resume();
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() ->{
                    ((MainActivity) activity).showBatteryStatus(true);
                    ((MainActivity) activity).showHeaderBatteryStatus(true);
                });
            }
        }
        // Clearing the flag and switching the protocol off under the lock means a late pause
        // callback sees mResumed false and cannot switch the protocol back on.
        synchronized (mResumeLock) {
            mResumed = false;
            Utils.changeProtocol(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveDataToBundle(outState);
    }

    /**
     * Saves which dialogs are showing, the pending-change flags, both config lists, the capture,
     * the step states, the remaining delay, the attempt count, and section visibilities, so a
     * recreated view can resume a session mid-chain.
     */
    private void saveDataToBundle(Bundle outState) {
        if (modemError != null) {
            outState.putBoolean(KEY_MODEM_ERROR_DIALOG_IS_SHOWING,
                    modemError.isShowing());
        }
        if (modemSubError != null) {
            outState.putBoolean(KEY_MODEM_ERROR_DIALOG_STATE,
                    modemSubError.isShowing());
        }
        if (powerOnErrorDialog != null) {
            outState.putBoolean(KEY_MODEM_POWER_ON_ERROR_DIALOG_STATE,
                    powerOnErrorDialog.isShowing());
        }
        if (powerOffErrorDialog != null) {
            outState.putBoolean(KEY_MODEM_POWER_OFF_ERROR_DIALOG_STATE,
                    powerOffErrorDialog.isShowing());
        }
        // HashMap is Serializable, so the flags map round-trips as one value that
        // restoreSavedInstanceState casts back.
        outState.putSerializable(KEY_MODE_CHOOSEN, ModemConfigMap);
        outState.putString(CONFIG_BUTTON_TEXT, configButton.getText().toString());
        outState.putString(KEY_APN_VALUE, etApn.getText().toString());
        outState.putInt(KEY_MAIN_VIEW_STATE, scrollView.getVisibility());

        outState.putBoolean(KEY_SHOULD_SAVE_INIT_CONFIG, shouldSaveInitConfig);
        outState.putSerializable(KEY_MODEM_CONFIG, modemConfigState);
        // The casts rely on both lists being ArrayLists of Parcelable ModemConfig;
        // restoreSavedInstanceState replaces the fields with the restored lists.
        outState.putParcelableArrayList("configAtStart", (ArrayList<? extends Parcelable>) configAtStart);
        outState.putParcelableArrayList("configToSaveAs", (ArrayList<? extends Parcelable>) configToSaveAs);
        // Because the timer shrinks sleep, this is the remaining wait: a 40000 ms wait interrupted
        // after 12 ticks is saved as 28000 ms.
        outState.putLong(KEY_DELAY, sleep);
        outState.putInt(KEY_ATTEMPTS, attempts);
        outState.putString(CONFIG_BUTTON_TEXT, configButton.getText().toString());
        if (uiState != null) {
            outState.putSerializable(KEY_UI_STATE, uiState);
        }
        if (prevState != null) {
            outState.putSerializable(KEY_PREVIOUS_STATE, prevState);
        }
        if (currentState != null) {
            outState.putSerializable(KEY_CURRENT_STATE, currentState);
        }
        if (currentModemOperatingMode != null) {
            outState.putString(KEY_AS_FOUND_MODE_TEXT, currentModemOperatingMode.text);
            // Modes are saved as their text and modeEnum pair and rebuilt as new Mode objects on
            // restore.
            outState.putShort(KEY_AS_FOUND_MODE_ENUM, currentModemOperatingMode.modeEnum);
        }
        if (selectedModemOperatingMode != null) {
            outState.putString(KEY_SELECTED_MODE_TEXT, selectedModemOperatingMode.text);
            outState.putShort(KEY_SELECTED_MODE_ENUM, selectedModemOperatingMode.modeEnum);
        }
        if (getOobData != null){
            outState.putStringArrayList(KEY_OOB, getOobData);
        }
        // Visibility constants are stored as raw ints and passed straight back to setVisibility on
        // restore.
        outState.putInt(KEY_MODEM_OPTIONS_ENABLED, clOperatingMode.getVisibility());
        outState.putInt(KEY_CARRIER_OPTIONS_ENABLED, clCarrierMode.getVisibility());
        outState.putInt(KEY_ADVANCED_MENU_OPTIONS_ENABLED, clAdvancedSetup.getVisibility());

        // Both flags are stored even when the dialog was never built, so restore reads false for
        // them.
        outState.putBoolean(KEY_APN_ERROR_BOX, invalidApnAlert != null && invalidApnAlert.isShowing());
        outState.putBoolean(KEY_CONFIG_CONFIRMATION_BOX_STATE, dialogConfigurationConfirmation != null && dialogConfigurationConfirmation.isShowing());
    }
    /**
     * Runs after restoreSavedInstanceState; it reopens whichever dialogs were showing, and when a
     * step was in flight it shows the progress dialog and reschedules modeChangeOnState after the
     * saved remaining delay.
     */
    private void restoreUiComponents(Bundle savedInstanceState) {
        configButton.setText(savedInstanceState.getString((CONFIG_BUTTON_TEXT),
                context.getString(R.string.start_modem_configuration)));

        boolean showModemErrorDialog = savedInstanceState.getBoolean(
                KEY_MODEM_ERROR_DIALOG_IS_SHOWING, false);

        boolean showModemSubErrorDialog = savedInstanceState.getBoolean(KEY_MODEM_ERROR_DIALOG_STATE,
                false);

        boolean showPowerOnErrorDialog = savedInstanceState.getBoolean(KEY_MODEM_POWER_ON_ERROR_DIALOG_STATE,
                false);

        boolean showPowerOffErrorDialog = savedInstanceState.getBoolean(KEY_MODEM_POWER_OFF_ERROR_DIALOG_STATE,
                false);

        // A re-shown read-error dialog gets a callback that resumes the step machine one second
        // after the user declines debug mode.
        if (showModemErrorDialog) {
            showModemError(success -> {
                delayedModemStateChange(1000);
            });
        }

        if (showModemSubErrorDialog) {
            showModemSubError(success -> {
                delayedModemStateChange(1000);
            });
        }

        if (showPowerOnErrorDialog) {
            showFailedToPowerOnAlert();
        }
        if (showPowerOffErrorDialog) {
            showFailedToPowerOffAlert();
        }
        // The confirmation dialog takes priority; otherwise a session that is neither idle nor in
        // debug mode is resumed. Example: rotated during UI_MODEM_POWER_OFF with 9000 ms left, the
        // power message is shown and the next step runs 9000 ms later.
        if (savedInstanceState.getBoolean(KEY_CONFIG_CONFIRMATION_BOX_STATE, false)) {
            dialogConfigurationConfirmation.show();
        } else if (uiState != UiStateEnum.UI_IDLE && uiState != UiStateEnum.UI_FAILED_CONNECT_DEBUG && modemConfigState == ModemConfigState.FINISH_MODEM_CONFIG) {
            String progressMessage = defaultProgressMessage;
            if (uiState == UiStateEnum.UI_MODEM_POWER_OFF || uiState == UiStateEnum.UI_MODEM_POWER_ON){
                progressMessage = context.getString(R.string.attempting_to_power_modem_off_and_on);
            }
            progressDialog.setMessage(progressMessage);
            progressDialog.show();
            delayedModemStateChange(sleep);
        }
    }

    /**
     * Must run before restoreUiComponents, which decides from uiState, modemConfigState and sleep
     * restored here; missing modes come back with modeEnum 0, and missing visibilities fall back
     * to GONE, except the main view, which falls back to 0, View.VISIBLE.
     */
    private void restoreSavedInstanceState(Bundle savedInstanceState) {
        ModemConfigMap = (HashMap<ModemElementState, Boolean>) savedInstanceState.getSerializable(
                KEY_MODE_CHOOSEN);

        if (savedInstanceState.getSerializable(KEY_UI_STATE) != null)
            uiState = (UiStateEnum) savedInstanceState.getSerializable(KEY_UI_STATE);
        if (savedInstanceState.getSerializable(KEY_PREVIOUS_STATE) != null)
            prevState = (UiStateEnum) savedInstanceState.getSerializable(KEY_PREVIOUS_STATE);
        if (savedInstanceState.getSerializable(KEY_CURRENT_STATE) != null)
            currentState = (UiStateEnum) savedInstanceState.getSerializable(KEY_CURRENT_STATE);
        currentModemOperatingMode = new BitEncodedModesClass.Mode(
                savedInstanceState.getShort(KEY_AS_FOUND_MODE_ENUM,(short) 0),
                savedInstanceState.getString(KEY_AS_FOUND_MODE_TEXT, "")
        );
        etApn.setText(savedInstanceState.getString(KEY_APN_VALUE, ""));

        selectedModemOperatingMode = new BitEncodedModesClass.Mode(
                savedInstanceState.getShort(KEY_SELECTED_MODE_ENUM,(short) 0),
                savedInstanceState.getString(KEY_SELECTED_MODE_TEXT, "")
        );
        configToSaveAs = savedInstanceState.getParcelableArrayList("configToSaveAs");
        configAtStart = savedInstanceState.getParcelableArrayList("configAtStart");
        // A missing delay becomes 1 ms, so a resumed step fires almost at once.
        sleep = savedInstanceState.getLong(KEY_DELAY, 1);

        getOobData = savedInstanceState.getStringArrayList(KEY_OOB);
        shouldSaveInitConfig = savedInstanceState.getBoolean(KEY_SHOULD_SAVE_INIT_CONFIG, false);

        modemConfigState = (ModemConfigState) savedInstanceState.getSerializable(KEY_MODEM_CONFIG);
        attempts = savedInstanceState.getInt(KEY_ATTEMPTS, 0);
        scrollView.setVisibility(savedInstanceState.getInt(KEY_MAIN_VIEW_STATE,0));

        clAdvancedSetup.setVisibility(savedInstanceState.getInt(KEY_ADVANCED_MENU_OPTIONS_ENABLED, View.GONE));
        clOperatingMode.setVisibility(savedInstanceState.getInt(KEY_MODEM_OPTIONS_ENABLED, View.GONE));
        clCarrierMode.setVisibility(savedInstanceState.getInt(KEY_CARRIER_OPTIONS_ENABLED, View.GONE));

        // Replays the saved capture into the console; lines containing "mdm:" are commands this
        // fragment sent and get the flag false, while received lines get true, as the receiver
        // adds them.
        if (getOobData != null && !getOobData.isEmpty()) {
            for (String log : getOobData) {
                asciiConsoleArrayAdapter.add(log, !log.contains("mdm:"));
            }
            asciiConsoleArrayAdapter.notifyDataSetChanged();
            scrollToBottom(lvLog);
        }
    }

    @Override
    public void onDestroyView() {
        // The timer, dialogs, listeners and pending step are all tied to this view, so they are
        // stopped before the view goes away.
        if (stateTimer != null) {
            stateTimer.cancel();
        }
        removeDialogs();
        removeListeners();
        super.onDestroyView();
    }

    /**
     * Cancels each dialog only if built and showing; saveDataToBundle has already recorded which
     * were showing.
     */
    private void removeDialogs() {
        if (dialogConfigurationConfirmation != null && dialogConfigurationConfirmation.isShowing()) {
            dialogConfigurationConfirmation.cancel();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (commandSendErrorDialog != null && commandSendErrorDialog.isShowing()) {
            commandSendErrorDialog.cancel();
        }
        if (invalidApnAlert != null && invalidApnAlert.isShowing()) {
            invalidApnAlert.cancel();
        }
        if (modemSubError != null && modemSubError.isShowing()) {
            modemSubError.cancel();
        }
        if (modemError != null && modemError.isShowing()) {
            modemError.cancel();
        }
        if(powerOffErrorDialog != null && powerOffErrorDialog.isShowing()){
            powerOffErrorDialog.cancel();
        }

        if(powerOnErrorDialog != null && powerOnErrorDialog.isShowing()){
            powerOnErrorDialog.cancel();
        }
    }


    @Override
    public void onDestroy() {
        // Pairs with registerOobReceiver in onCreate.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(oobBroadcast);
        super.onDestroy();
    }

    /**
     * Posting defers the jump until the list has laid out the rows just added; an empty adapter
     * leaves the list where it is.
     */
    private void scrollToBottom(ListView listView) {
        listView.post(() -> {
            if (asciiConsoleArrayAdapter != null && !asciiConsoleArrayAdapter.isEmpty())
                listView.setSelection(asciiConsoleArrayAdapter.getCount() - 1);
        });
    }

    private void initialiseUI(View view) {
        configButton = view.findViewById(R.id.bt_start_modem_configuration);
        scrollView = view.findViewById(R.id.sv_main);
        etApn = view.findViewById(R.id.et_apn);
        btSetCarrier = view.findViewById(R.id.bt_set_carrier);
        spinnerModem = view.findViewById(R.id.spinner_mode);
        spinnerCarrier = view.findViewById(R.id.sp_carrier);
        clOperatingMode = view.findViewById(R.id.cl_operating_mode_config);
        clCarrierMode = view.findViewById(R.id.cl_apn_carrier_setup);
        clAdvancedSetup = view.findViewById(R.id.cl_advanced_mode);
        sendCommand = view.findViewById(R.id.bt_run_network_diagnostics);
        atCommandBox = view.findViewById(R.id.at_cmd);
        lvLog = view.findViewById(R.id.lv_log);
        btDropDown = view.findViewById(R.id.bt_dropdown);
        // Lets the log list scroll inside the outer ScrollView.
        lvLog.setNestedScrollingEnabled(true);
    }

    private void init() {
        ModemConfigMap.put(ModemElementState.OPERATING_MODE, false);
        ModemConfigMap.put(ModemElementState.CARRIER_MODE, false);
        ModemConfigMap.put(ModemElementState.APN_MODE, false);
        initConfirmationDialog();
    }

    /**
     * Wires the start or finish button, the apply button, the diagnostic drop-down, both spinners
     * and the APN watcher; they share ModemConfigMap and the two config lists.
     */
    private  void initialiseListeners(){
        configButton.setOnClickListener(v ->{

            if (isVisible()) {
                Utils.hideSoftKeyboard(requireActivity());
            }
            clOperatingMode.setVisibility(View.GONE);
            clCarrierMode.setVisibility(View.GONE);
            clAdvancedSetup.setVisibility(View.GONE);
            // The same button starts a session behind a confirmation dialog, or, while one is
            // open, stops it immediately and hides the setup sections.
            if (modemConfigState == ModemConfigState.START_MODEM_CONFIG) {
                dialogConfigurationConfirmation.show();
            } else {
                scrollView.setVisibility(View.GONE);
                stopModemConfiguration();
                uiState = UiStateEnum.UI_IDLE;
            }
        });
        btSetCarrier.setOnClickListener(
                (v)->{
                    configState = ConfigState.StartConfig;
                    if (isVisible()) {
                        Utils.hideSoftKeyboard(requireActivity());
                    }

                    // An operating-mode change alone is applied directly; any carrier or APN
                    // change (alone or combined with a mode change) first writes carrier and APN,
                    // remembering the chosen mode so the idle step can apply it afterwards.
                    if (Boolean.TRUE.equals(ModemConfigMap.get(ModemElementState.OPERATING_MODE)) &&
                            Boolean.FALSE.equals(ModemConfigMap.get(ModemElementState.CARRIER_MODE)) &&
                            Boolean.FALSE.equals(ModemConfigMap.get(ModemElementState.APN_MODE))) {
                        setModemMode();
                    } else {
                        selectedModemOperatingMode = (BitEncodedModesClass.Mode) spinnerModem.getSelectedItem();
                        setApnCarrier();
                    }
                }
        );
        atCommandBox.setOnItemClickListener((parent, view, position, id) -> {
            ModemDiagnosticATCommand obj = (ModemDiagnosticATCommand) parent.getItemAtPosition(
                    position);
            // Diagnostic commands go through send, not sendAtCmd, so they are not added to the
            // capture used for parsing.
            send("mdm:" + obj.cmd);
            atCommandBox.clearFocus();
        });
        spinnerModem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                BitEncodedModesClass.Mode obj = (BitEncodedModesClass.Mode) parent.getItemAtPosition(
                        position);

                // A pick that differs from the radar's current mode marks the mode as pending and
                // enables apply without looking at carrier or APN.
                BitEncodedModesClass.Mode currentMode = dc310Radar.getCellModemMode();

                if (currentMode == null || obj == null || !(obj.text.equals(currentMode.text))) {
                    ModemConfigMap.put(ModemElementState.OPERATING_MODE, true);
                    btSetCarrier.setEnabled(true);
                    return;
                }

                // When the pick equals the current mode, the pending mode flag is cleared only if
                // the edited firmware switch value still equals the as-found one; the APN check
                // then runs and may re-enable the button for an APN change.
                String currentVal = "";
                for (ModemConfig m_object : configToSaveAs) {
                    ModemConfig item = m_object;
                    if (item.Command.contains("FWSWITCH")) {
                        currentVal = item.Fields[0];
                        break;
                    }
                }
                for (ModemConfig m_object : configAtStart) {
                    ModemConfig item = m_object;
                    if (item.Command.contains("FWSWITCH")) {
                        if (currentVal.equals(item.Fields[0])) {
                            btSetCarrier.setEnabled(false);
                            ModemConfigMap.put(ModemElementState.OPERATING_MODE, false);
                            UpdateApplyButtonBasedOn(etApn.getText().toString());
                        }
                        break;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerCarrier.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen carrier's Value becomes field 0 of the firmware switch entry to
                // write; for example picking the entry built with T_MOBILE_OR_WORLDWIDE writes
                // "2". Nothing changes when no firmware switch entry was parsed.
                CarrierModemItemLookup obj = (CarrierModemItemLookup) parent.getItemAtPosition(position);
                for (ModemConfig m_object : configToSaveAs) {
                    if (m_object.Command.contains("FWSWITCH")) {
                        m_object.Fields[0] = obj.modemItem.Value.toString();
                        UpdateApplyButtonBasedOn(m_object);
                        break;
                    }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btDropDown.setOnClickListener(v -> {
            // Clearing the filter makes the drop-down list every diagnostic command even when text
            // is already typed in the box.
            if (!atCommandBox.getText().toString().isEmpty())
                atCommandAdapter.getFilter().filter(null);
            atCommandBox.showDropDown();
        });

        sendCommand.setOnClickListener(v -> {
            if (isVisible()) {
                Utils.hideSoftKeyboard(requireActivity());
            }
            sendAtCmd();
        });

        // Each APN keystroke re-runs the comparison that enables or disables the apply button.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                {
                    UpdateApplyButtonBasedOn(s.toString());
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        etApn.addTextChangedListener(textWatcher);

    }

    /**
     * On a 4G modem the edited firmware switch entry is compared together with the APN, and
     * nothing happens if that entry is absent; other modems compare only the APN by passing a null
     * entry.
     */
    private void UpdateApplyButtonBasedOn(String apn){
        if(isModemFourG) {
            for (ModemConfig m_object : configToSaveAs) {
                if (m_object.Command.contains("FWSWITCH")) {
                    UpdateApplyButtonBasedOn(m_object, apn);
                    break;
                }
            }
        }
        else{
            UpdateApplyButtonBasedOn(null, apn);
        }
    }
    private void UpdateApplyButtonBasedOn(ModemConfig item){
        UpdateApplyButtonBasedOn(item, etApn.getText().toString());
    }
    /**
     * Before the first successful read one list is empty and the button is left untouched. The
     * firmware clause is skipped for a null item, since && binds tighter than ||. Example:
     * as-found CGDCONT fields ["1","\"IP\"","\"abc\""] and APN text abc compare equal because the
     * text is wrapped in quotes first.
     */
    private void UpdateApplyButtonBasedOn(ModemConfig item, String apn){
        if (configAtStart == null || configToSaveAs == null || configAtStart.size() == 0 ||
                configToSaveAs.size() == 0) return;
        Boolean attachMatch = true;
        for (ModemConfig m_object : configAtStart) {
            ModemConfig item_1 = m_object;
            if (item != null && item_1.Command.contains("FWSWITCH") && !item_1.Fields[0].equals(item.Fields[0])
                    || item_1.Command.contains("CGDCONT") && !item_1.Fields[2].equals("\"" + apn + "\"")) {
                attachMatch = false;
                break;
            }
        }
        // Even with matching carrier and APN, a mode spinner showing a different mode from the
        // radar keeps the apply button enabled and the change pending.
        boolean existingMatch = attachMatch == true && dc310Radar.getCellModemMode().text.equals(((BitEncodedModesClass.Mode) spinnerModem.getSelectedItem()).text);
        if(existingMatch){
            btSetCarrier.setEnabled(false);
            ModemConfigMap.put(ModemElementState.CARRIER_MODE, false);
        }
        else{
            btSetCarrier.setEnabled(true);
            ModemConfigMap.put(ModemElementState.CARRIER_MODE, true);
        }
    }
    /**
     * Applies the spinner's mode at once and records it as the mode to restore later; the chain
     * then waits 40 seconds and reports through UI_MANUAL_CHANGED before going idle.
     */
    private void setModemMode() {
        ModemConfigMap.put(ModemElementState.OPERATING_MODE, false);
        btSetCarrier.setEnabled(false);

        currentModemOperatingMode = (BitEncodedModesClass.Mode) spinnerModem.getSelectedItem();
        dc310Radar.setCellModemMode(currentModemOperatingMode);
        dc310Radar.cellModeApplyNow();
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(defaultProgressMessage);
            progressDialog.show();
        }

        sleep = 40000;
        startTimer();
        uiState = UiStateEnum.UI_MANUAL_CHANGED;
        delayedModemStateChange(sleep);
    }

    /**
     * Validates the APN, writes it quoted into field 2 of the CGDCONT entry, and starts the write
     * chain; enabling the modem's config mode first adds a 40 second wait, otherwise the chain
     * starts after 1 ms.
     */
    private void setApnCarrier() {
        String apn = etApn.getText().toString();

        if (!isApnValid(apn)) {
            showInvalidApnAlert();
            return;
        }
        for (ModemConfig m_object : configToSaveAs) {
            ModemConfig item = m_object;
            if (item.Command.contains("CGDCONT:")) {
                item.Fields[2] = "\"" + apn + "\"";
                break;
            }
        }
        clearATCommandOutput();
        currentModemOperatingMode = dc310Radar.getCellModemMode();
        btSetCarrier.setEnabled(false);
        didFailToSaveConfigToModem = false;

        if (!dc310Radar.getCellModemCfgModeEn()) {
            dc310Radar.setCellModemCfgModeEn(true);
            sleep = 40000;
        } else {
            sleep = 1;
        }
        progressDialog.setMessage(defaultProgressMessage);
        progressDialog.show();
        // A 4G modem starts at the firmware switch, then socket settings, then the APN; other
        // modems start at disabling the context. Setting prevState to idle makes the first
        // response check reset attempts to 0.
        final UiStateEnum use = (isModemFourG ? UiStateEnum.UI_DO_SET_FIRMWARE_SWITCH : UiStateEnum.UI_DISABLE_CONTEXT);
        uiState = use;
        currentState = use;
        prevState = UiStateEnum.UI_IDLE;
        startTimer();
        delayedModemStateChange(sleep);

    }

    private void showInvalidApnAlert() {
        invalidApnAlert = new AlertDialog.Builder(requireActivity())
                .setTitle("")
                .setMessage(context.getString(R.string.invalid_apn))
                .setCancelable(true)
                .setPositiveButton(context.getString(R.string.ok), (dialog, which) -> {
                    dialog.dismiss();
                }).create();
        invalidApnAlert.show();

    }

    /**
     * In debug mode the as-found mode is re-applied here, because that path never reaches
     * UI_RESTORE_ASFOUND_MODE; echo is then turned off on a background thread, and the state reset
     * is posted back to the Handler thread.
     */
    private void stopModemConfiguration() {
        configButton.setText(R.string.start_modem_configuration);
        if(uiState == UiStateEnum.UI_FAILED_CONNECT_DEBUG) {
            dc310Radar.setCellModemMode(currentModemOperatingMode);
            dc310Radar.cellModeApplyNow();
        }
        ModemConfigMap.put(ModemElementState.OPERATING_MODE, false);
        ModemConfigMap.put(ModemElementState.APN_MODE, false);
        ModemConfigMap.put(ModemElementState.CARRIER_MODE, false);

        setUpInitialModemSetupUI();
        stopEchoMode(success -> handler.post(() -> {
            modemConfigState = ModemConfigState.START_MODEM_CONFIG;
            configState = ConfigState.StartConfig;
            uiState = UiStateEnum.UI_IDLE;
        }));
    }

    /**
     * Built once in init; on yes, echo is turned on off the main thread and
     * startModemConfiguration is posted back to the Handler, whatever the echo result.
     */
    private void initConfirmationDialog() {
        dialogConfigurationConfirmation = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.proceed))
                .setMessage(context.getString(R.string.modem_config))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.yes), (dialog, which) -> {
                    dialog.dismiss();
                    startEchoMode(success -> handler.post(this::startModemConfiguration));
                })
                .setNegativeButton(context.getString(R.string.no), (dialog, which) -> {
                    dialog.dismiss();
                }).create();
    }

    /**
     * Opens a read session: clears the failure flags and attempts, enables parsing of the replies,
     * and schedules UI_DO_READ_APN after the config-mode wait (40000 ms if config mode had to be
     * enabled, else 1 ms). The receiver starts capturing once modemConfigState becomes
     * FINISH_MODEM_CONFIG.
     */
    private void startModemConfiguration() {
        progressDialog.setMessage(defaultProgressMessage);
        progressDialog.show();
        if(uiState == UiStateEnum.UI_FAILED_CONNECT_DEBUG) {
            spinnerModem.setSelection(modems.indexOf(dc310Radar.getCellModemMode()));
            toggleModemSetupUI(clAdvancedSetup, false);
        }
        toggleModemSetupUI(scrollView, true);

        didSaveConfigLocally = false;
        didFailToReadConfig = false;
        shouldSaveInitConfig = true;
        attempts = 0;
        enableModemElements();
        // Restarting from debug mode keeps the as-found mode captured earlier, since the modem may
        // now be in a different mode.
        if (uiState != UiStateEnum.UI_FAILED_CONNECT_DEBUG) {
            currentModemOperatingMode = dc310Radar.getCellModemMode();
        }
        if (!dc310Radar.getCellModemCfgModeEn()) {
            dc310Radar.setCellModemCfgModeEn(true);
            sleep = 40000;
        } else {
            sleep = 1;
        }
        startTimer();
        modemConfigState = ModemConfigState.FINISH_MODEM_CONFIG;
        configState = ConfigState.StopConfig;
        uiState = UiStateEnum.UI_DO_READ_APN;
        delayedModemStateChange(sleep);
    }

    /**
     * Returns the screen to its pre-session state: empty config lists, carrier list chosen by
     * modem type, and controls enabled only for a supported cell modem on a local connection; the
     * capture, APN box and command box are cleared and the setup area hidden.
     */
    private void setUpInitialModemSetupUI() {
        configAtStart.clear();
        configToSaveAs.clear();
        isModemFourG = false;
        btSetCarrier.setEnabled(false);
        isWorldWideModem = false;

        if (dc310Radar.isCellModemSupported() && !isCurrentConnectionRemote) {
            isModemFourG = dc310Radar.IsModemFourG();
            if (isModemFourG) {
                spinnerCarrier.setEnabled(true);
                if(dc310Radar.IsWorldwideFourGModem()) {
                    isWorldWideModem = true;
                    currentlySelectedCarrierList = worldWideCarrierList;
                    carriers.clear();
                    carriers.addAll(worldWideCarrierList);
                    carrierAdapter.notifyDataSetChanged();

                }
                else{
                    currentlySelectedCarrierList = carrierList;
                    carriers.clear();
                    carriers.addAll(carrierList);
                    carrierAdapter.notifyDataSetChanged();

                }

            } else {
                spinnerCarrier.setEnabled(false);
            }
            configButton.setEnabled(true);
            sendCommand.setEnabled(true);
            spinnerModem.setEnabled(true);
            modems.clear();
            modems.addAll(dc310Radar.cellModemModesSupported().getModes());
            modemAdapter.notifyDataSetChanged();
            // indexOf relies on Mode equality to find the radar's current mode in the freshly
            // copied list.
            spinnerModem.setSelection(modems.indexOf(dc310Radar.getCellModemMode()));

        } else {
            configButton.setEnabled(false);
            sendCommand.setEnabled(false);
            spinnerModem.setEnabled(false);
        }
        didFailToSaveConfigToModem = false;
        didSaveConfigLocally = false;
        shouldSaveInitConfig = false;
        clearATCommandOutput();
        clearAPNAndATCommandBox();
        toggleModemSetupUI(scrollView, false);
    }

    private void enableModemElements() {
        spinnerModem.setEnabled(true);
        spinnerCarrier.setEnabled(true);
        atCommandBox.setEnabled(true);
        configButton.setEnabled(false);
    }

    private void toggleModemSetupUI(View layout, Boolean isVisible) {
        layout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void clearAPNAndATCommandBox() {
        etApn.getText().clear();
        atCommandBox.getText().clear();
    }

    private void clearATCommandOutput() {
        asciiConsoleArrayAdapter.clear();
        getOobData.clear();
        asciiConsoleArrayAdapter.notifyDataSetChanged();
    }

    /**
     * Every step transition goes through here; the delay lets replies to the previous command
     * arrive through the receiver before the next step inspects them.
     */
    private void delayedModemStateChange(long delay) {
        runnable = this::modeChangeOnState;
        handler.postDelayed(runnable, delay);
    }

    /**
     * Most cases set uiState to the following step before sending, so the delayed call runs that
     * step; write cases instead let DelayAndThenCheckForResponse pick success or retry. Read order
     * for 4G: APN, firmware switch, context config, socket ext, socket config, parse, restore
     * mode, idle.
     */
    private void modeChangeOnState() {
        switch (uiState) {
            case UI_MANUAL_CHANGED: {
                asciiConsoleArrayAdapter.add(context.getString(R.string.mode_changed)
                        + (dc310Radar.getCellModemCfgModeEn() ? context.getString(R.string.issue_AT_command) : ""), false);
                uiState = UiStateEnum.UI_IDLE;
                delayedModemStateChange(1);
                break;
            }

            case UI_DO_READ_APN: {
                // Only 4G modems read the firmware switch and socket settings; other modems go
                // straight from the APN query to parsing.
                uiState = isModemFourG ? UiStateEnum.UI_DO_READ_FIRMWARE_SWITCH : UiStateEnum.UI_SAVE_MODEM_CONFIG_TO_LOCALLY;
                send("mdm:AT+CGDCONT?");
                delayedModemStateChange(3000);
                break;
            }
            case UI_DO_READ_FIRMWARE_SWITCH: {
                uiState = UiStateEnum.UI_DO_READ_CONTEXT_ACTIVATE_AND_CONFIG;
                send("mdm:AT#FWSWITCH?");
                delayedModemStateChange(3000);
                break;
            }
            case UI_DO_READ_CONTEXT_ACTIVATE_AND_CONFIG: {
                uiState = UiStateEnum.UI_DO_READ_SOCKET_CONFIG_EXT;
                send("mdm:AT#SGACTCFG?");
                delayedModemStateChange(3000);
                break;
            }
            case UI_DO_READ_SOCKET_CONFIG_EXT: {
                uiState = UiStateEnum.UI_DO_READ_SOCKET_CONFIG;
                send("mdm:AT#SCFGEXT?");
                delayedModemStateChange(3000);
                break;
            }
            case UI_DO_READ_SOCKET_CONFIG: {
                uiState = UiStateEnum.UI_SAVE_MODEM_CONFIG_TO_LOCALLY;
                send("mdm:AT#SCFG?");
                delayedModemStateChange(3000);
                break;
            }
            case UI_SAVE_MODEM_CONFIG_TO_LOCALLY: {
                uiState = UiStateEnum.UI_RESTORE_ASFOUND_MODE;
                // SaveModemConfigToLocalVariables may replace the state set here with a retry of
                // the read, or hand control to the error dialogs.
                SaveModemConfigToLocalVariables(success -> delayedModemStateChange(1000));
                break;
            }
            case UI_RESTORE_ASFOUND_MODE: {
                // Ends every read or write chain by putting the modem back into its as-found mode
                // before the idle step redraws the screen.
                dc310Radar.setCellModemMode(currentModemOperatingMode);
                dc310Radar.cellModeApplyNow();
                uiState = UiStateEnum.UI_IDLE;
                delayedModemStateChange(3000);
                break;
            }
            case UI_MODEM_POWER_OFF: {
                uiState = UiStateEnum.UI_MODEM_POWER_ON;
                PowerModemOff();
                break;
            }
            case UI_DO_SET_FIRMWARE_SWITCH: {
                uiState = isWorldWideModem == false ? UiStateEnum.UI_DO_SET_CONTEXT_ACTIVATE_AND_CONFIG : UiStateEnum.UI_MODEM_POWER_OFF;
                CheckAndSendFirmwareSwitchCmd();
                break;
            }
            case UI_MODEM_POWER_ON: {
                uiState = UiStateEnum.UI_DO_SET_CONTEXT_ACTIVATE_AND_CONFIG;
                PowerModemOn();
                break;
            }
            case UI_DO_SET_ATE0: {
                // Parameters after the command are the state to retry on no OK and the state to go
                // to on OK; ATE0 alone waits 5 seconds before its reply is checked.
                SendCmdAndCheckForOKResponse("ATE0", UiStateEnum.UI_DO_SET_ATE0, UiStateEnum.UI_DISABLE_FLOW_CONTROL, context.getString(R.string.error_do_set_ate0), context.getString(R.string.at_cmd_send_error), (long)5000);
                break;
            }
            case UI_DO_SET_AT_CGDCONT: {
                uiState = UiStateEnum.UI_READ_BACK_APN;
                didGetAnOk = false;
                SaveModemConfigFor("CGDCONT:");
                // Cleared so the read-back step refills it from what the modem reports.
                etApn.setText("");
                // A missing OK after the APN write retries from disabling the context, not from
                // the write itself.
                DelayAndThenCheckForResponse(UiStateEnum.UI_DISABLE_CONTEXT, UiStateEnum.UI_READ_BACK_APN, context.getString(R.string.error_set_at_cgdcont), context.getString(R.string.at_cmd_send_error), 1000L);
                break;
            }
            case UI_DO_SET_CONTEXT_ACTIVATE_AND_CONFIG: {
                uiState = UiStateEnum.UI_DO_SET_SOCKET_CONFIG_EXT;
                didGetAnOk = false;
                SaveModemConfigFor("SGACTCFG:");
                DelayAndThenCheckForResponse(UiStateEnum.UI_DO_SET_CONTEXT_ACTIVATE_AND_CONFIG, UiStateEnum.UI_DO_SET_SOCKET_CONFIG_EXT, context.getString(R.string.error_set_context_activate_and_config), context.getString(R.string.at_cmd_send_error), 5000L);
                break;
            }
            case UI_DO_SET_SOCKET_CONFIG_EXT: {
                uiState = UiStateEnum.UI_DO_SET_SOCKET_CONFIG;
                didGetAnOk = false;
                SaveModemConfigFor("SCFGEXT:");
                DelayAndThenCheckForResponse(UiStateEnum.UI_DO_SET_SOCKET_CONFIG_EXT, UiStateEnum.UI_DO_SET_SOCKET_CONFIG, context.getString(R.string.error_socket_cfg_ext), context.getString(R.string.at_cmd_send_error), 1000L);
                break;
            }
            case UI_DO_SET_SOCKET_CONFIG: {
                uiState = UiStateEnum.UI_DISABLE_CONTEXT;
                didGetAnOk = false;
                SaveModemConfigFor("SCFG:");
                DelayAndThenCheckForResponse(UiStateEnum.UI_DO_SET_SOCKET_CONFIG, UiStateEnum.UI_DISABLE_CONTEXT, context.getString(R.string.error_do_set_socket_config), context.getString(R.string.at_cmd_send_error), 1000L);
                break;
            }
            case UI_DISABLE_CONTEXT: {
                // The context is deactivated before the CGDCONT write that follows on success.
                SendCmdAndCheckForOKResponse("AT#SGACT=1,0", UiStateEnum.UI_DISABLE_CONTEXT, UiStateEnum.UI_DO_SET_AT_CGDCONT, context.getString(R.string.error_disable_context), context.getString(R.string.at_cmd_send_error), 1000L);
                break;
            }
            // Queries the APN, then after one second schedules the next step and parses the reply;
            // both run on the Handler thread, so the parse completes before the 1 ms step can run.
            case UI_READ_BACK_APN: {
                uiState = UiStateEnum.UI_DO_SET_ATE0;
                atCommandBox.setText("AT+CGDCONT?");
                sendAtCmd();
                ModemConfigMap.put(ModemElementState.APN_MODE, false);
                runnable = () -> {
                    delayedModemStateChange(1);
                    FillAPNTextByParsingTextboxForString();
                };
                handler.postDelayed(runnable, 1000);
                break;
            }
            case UI_DISABLE_FLOW_CONTROL: {
                SendCmdAndCheckForOKResponse("AT&K0", UiStateEnum.UI_DISABLE_FLOW_CONTROL, UiStateEnum.UI_SELECT_PROFILE_0, context.getString(R.string.error_disable_flow_control), context.getString(R.string.at_cmd_send_error), 1000L);
                break;
            }
            case UI_SELECT_PROFILE_0: {
                SendCmdAndCheckForOKResponse("AT&P0", UiStateEnum.UI_SELECT_PROFILE_0, UiStateEnum.UI_DO_SAVE_MDM_PROFILE, context.getString(R.string.error_select_profile_0), context.getString(R.string.at_cmd_send_error), 1000L);
                break;
            }
            case UI_DO_SAVE_MDM_PROFILE: {
                SendCmdAndCheckForOKResponse("AT&W0", UiStateEnum.UI_DO_SAVE_MDM_PROFILE, UiStateEnum.UI_RESTORE_ASFOUND_MODE, context.getString(R.string.error_do_save_mdm_profile), context.getString(R.string.at_cmd_send_error), 1000L);
                break;
            }
            // Idle ends the chain; it only continues if a pending operating-mode change makes
            // SetUIToIdleState call setModemMode.
            case UI_IDLE: {
                SetUIToIdleState();
                break;
            }
            // Debug mode schedules no further step; the user drives the modem from the command box
            // until finishing the session.
            case UI_FAILED_CONNECT_DEBUG:{
                SetupForDebuggingModemAfterFailure();
            }
            default:
                break;
        }
    }

    /**
     * Enables the manual command controls and turns the main button into the finish action for
     * debug mode.
     */
    private void SetupForDebuggingModemAfterFailure(){
        configButton.setText(R.string.bt_finish_config_modem);
        atCommandBox.setEnabled(true);
        sendCommand.setEnabled(true);
        configButton.setEnabled(true);
    }
    /**
     * Re-reads the APN after a write and replaces the CGDCONT entry in both lists with it, so the
     * baseline and the edit agree and the apply button goes disabled.
     */
    private void FillAPNTextByParsingTextboxForString()  {
        int currentlySelectedId = 0;
        try {
            for (CarrierModemItemLookup c : currentlySelectedCarrierList) {
                if (spinnerCarrier.getSelectedItem() == c.modemItem.DisplayText) {
                    currentlySelectedId = (int) c.modemItem.Value;
                    break;
                }
            }
            // With no carrier selected the id becomes 1, which on a 4G modem makes the pattern
            // look for context 3.
            if (spinnerCarrier.getSelectedItem() == null) {
                currentlySelectedId = 1;
            }
        }

        catch(Exception ex){
            ex.printStackTrace();
        }
        // The ": " after CGDCONT keeps sent commands such as "AT+CGDCONT?" or the "=" write from
        // matching. Example: a reply CGDCONT: 1,"IP","abc" yields fields ["1","\"IP\"","\"abc\""].
        String extractionTemplate = "((CGDCONT: " + ((isModemFourG && currentlySelectedId == 1) ? "3" : "1") + ",\"(.*?)\",\"(.*?)\"))";

        // The last match is used, so the reply to the newest query wins over older ones still held
        // in the capture.
        String[] d = ParseForStrWithSpecificPattern(getOobData.toString(), extractionTemplate, "CGDCONT:", true, null);

        if (d == null || d.length <= 0) return;
        ModemConfig apnAtStart = null, apnToSaveAs = null;
        for (ModemConfig c : configAtStart) {
            if (c.Command.equals("AT+CGDCONT: ")) {
                apnAtStart = c;
                break;
            }
        }

        if (apnAtStart != null) configAtStart.remove(apnAtStart);
        // Separate arrays keep later edits to the copy being saved from changing the baseline.
        configAtStart.add(new ModemConfig("AT+CGDCONT: ", d.clone()));
        for (ModemConfig c : configToSaveAs) {
            if (c.Command.equals("AT+CGDCONT: ")) {
                apnToSaveAs = c;
                break;
            }
        }
        if (apnToSaveAs != null) configToSaveAs.remove(apnToSaveAs);
        configToSaveAs.add(new ModemConfig("AT+CGDCONT: ", d));
        etApn.setText(d[2].replace("\"", ""));
    }

    private void SaveModemConfigFor(final String at) {
        for (ModemConfig m_object : configToSaveAs) {
            if (m_object.Command.contains(at)) {
                String cmd_1;

                if (m_object.Command.contains("CGDCONT")) {
                    m_object.Fields[0] = currentContextId;
                    cmd_1 = String.format("AT+CGDCONT=%s,\"IP\",%s,\"0.0.0.0\",0,0", m_object.Fields[0], m_object.Fields[2]);
                } else {
                    cmd_1 = m_object.GetASCIICommand();
                }

                atCommandBox.setText(cmd_1);
                sendAtCmd();
                break;
            }
        }
    }

    /**
     * Marks that a write was attempted, so the idle step will adopt configToSaveAs as the new
     * baseline unless a write failed.
     */
    private void SendCmdAndCheckForOKResponse(String atCmd, UiStateEnum prevState, UiStateEnum onSuccess, String errMsg, String title, Long delay){
        didSaveConfigLocally = true;
        atCommandBox.setText(atCmd);
        didGetAnOk = false;
        sendAtCmd();
        DelayAndThenCheckForResponse(prevState, onSuccess, errMsg, title, delay);
    }
    /**
     * After the delay, counts the attempt and either shows the give-up dialog or moves to
     * onSuccess when an OK arrived, else back to errorState. Example: a failing step is checked
     * with attempts 0, 1, 2, 3, and the fifth check reaches 4, which exceeds 3, so the dialog
     * appears.
     */
    private void DelayAndThenCheckForResponse(UiStateEnum errorState, UiStateEnum onSuccess, String errMsg, String title, Long delay) {
        if (delay == null){
            delay = 1000L;
        }
        runnable = () -> {
            IncreaseAttemptCounterAndSetPrevState();
            CheckAndDisplayErrorMessageIfMaxAttemptsAndSetStateToIdleState(errMsg, title, success -> {
                if (success) return;
                if (didGetAnOk) {
                    uiState = onSuccess;
                    currentState = onSuccess;
                }else{
                    uiState = errorState;
                }
                delayedModemStateChange(1);
            });
        };
        handler.postDelayed(runnable, delay);
    }
    /**
     * Called on the UI thread, so runOnUiThread builds the dialog immediately and it exists by the
     * time show() runs. OK resumes the step machine, which the caller has pointed at restoring the
     * as-found mode.
     */
    private void showFailedToPowerOffAlert(){
        requireActivity().runOnUiThread(() -> {
            powerOffErrorDialog = new AlertDialog.Builder(context)
                    .setMessage(getString(R.string.failed_to_power_off_modem))
                    .setPositiveButton(context.getString(R.string.ok), (dialog, which) -> {
                        progressDialog.setMessage(defaultProgressMessage);
                        progressDialog.show();
                        dialog.dismiss();
                        delayedModemStateChange(1);
                    }).setCancelable(false).create();
        });
        powerOffErrorDialog.show();
    }
    /**
     * Same pattern as the power-off alert; OK resumes the chain at the as-found mode restore.
     */
    private void showFailedToPowerOnAlert(){
        requireActivity().runOnUiThread(() -> {
            powerOnErrorDialog = new AlertDialog.Builder(context)
                    .setMessage(getString(R.string.failed_to_power_on_modem))
                    .setPositiveButton(context.getString(R.string.ok), (dialog, which) -> {
                        progressDialog.setMessage(defaultProgressMessage);
                        progressDialog.show();
                        delayedModemStateChange(1);
                        dialog.dismiss();
                    }).setCancelable(false).create();

        });
        powerOnErrorDialog.show();
    }
    /**
     * Applies the supported mode at index 3 and reads the mode back; a readback whose modeEnum is
     * not 3 is a failure that skips to restoring the as-found mode. Success waits 50 seconds
     * before the socket settings are written.
     */
    private void PowerModemOn() {
        dc310Radar.setCellModemMode((BitEncodedModesClass.Mode) dc310Radar.cellModemModesSupported().getModes().get(3));
        dc310Radar.cellModeApplyNow();

        if (dc310Radar.getCellModemMode().modeEnum != 3) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            didFailToSaveConfigToModem = true;
            uiState = UiStateEnum.UI_RESTORE_ASFOUND_MODE;
            showFailedToPowerOnAlert();
        }
        else{
            sleep = 50000;
            delayedModemStateChange(sleep);
            startTimer();
        }
    }
    /**
     * Applies the supported mode at index 0 and expects modeEnum 0 back; success waits 15 seconds
     * before the power-on step, failure skips to restoring the as-found mode.
     */
    private void PowerModemOff() {
        dc310Radar.setCellModemMode((BitEncodedModesClass.Mode) dc310Radar.cellModemModesSupported().getModes().get(0));
        dc310Radar.cellModeApplyNow();

        if (dc310Radar.getCellModemMode().modeEnum != 0) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            didFailToSaveConfigToModem = true;
            uiState = UiStateEnum.UI_RESTORE_ASFOUND_MODE;
            showFailedToPowerOffAlert();
        }
        else{
            sleep = 15000;
            delayedModemStateChange(sleep);
            startTimer();
        }
    }
    /**
     * Every outgoing line switches the protocol setting on and is newline-terminated US-ASCII;
     * characters outside ASCII are encoded as '?'.
     */
    private void send(String msg) {
        Utils.changeProtocol(true);
        byte[] bytes = (msg + "\n").getBytes(StandardCharsets.US_ASCII);
        DeviceMgr.getInstance().write(bytes);
    }
    /**
     * Continuation used by dialogs and background threads; a true value means the caller should
     * stop or has already been handled, depending on the caller.
     */
    interface Callback {
        void onSuccess(boolean success);
    }
    /**
     * Retries the whole read up to two more times on a parse failure, clearing partial results and
     * the capture each time. Example: attempts 0 after start, failures make it 1 and 2 (retry)
     * then 3, which opens the read-error dialog. The callback schedules the next step.
     */
    private void SaveModemConfigToLocalVariables(Callback callback) {
        if (!ParseAndSaveModemConfigAtStart()) {
            configAtStart.clear();
            configToSaveAs.clear();
            attempts++;
            if (attempts < 3) {
                atCommandBox.getText().clear();
                getOobData.clear();
                uiState = UiStateEnum.UI_DO_READ_APN;
                callback.onSuccess(true);
            }
            else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                didFailToReadConfig = true;
                showModemError(callback);
            }
        } else {
            callback.onSuccess(true);
        }
    }

    /**
     * Parses only in a session opened by startModemConfiguration; other calls return true
     * untouched. For 4G the firmware switch and three socket settings must all parse, then CGDCONT
     * is required. Earlier entries stay added on a later failure until the caller clears both
     * lists.
     */
    private boolean ParseAndSaveModemConfigAtStart() {
        if (shouldSaveInitConfig) {
            if (isModemFourG) {
                if (!CheckAndParseForFirmwareSwitch()) {
                    return false;
                }

                // Each socket pattern requires context 1 and takes the first match. Example: SCFG:
                // 1,1,300,90,600,50 becomes six fields and is stored under "AT#SCFG:".
                if (!ParseForGivenStringFromATCommands("((SGACTCFG: 1,\\d+,\\d+,\\d+))", "SGACTCFG:")) {
                    return false;
                }

                if (!ParseForGivenStringFromATCommands("((SCFGEXT: 1,\\d+,\\d+,\\d+,\\d+,\\d+))", "SCFGEXT:")) {
                    return false;
                }

                if (!ParseForGivenStringFromATCommands("((SCFG: 1,\\d+,\\d+,\\d+,\\d+,\\d+))", "SCFG:")) {
                    return false;
                }


            }
            int currentlySelectedId = 0;
            for (CarrierModemItemLookup c: currentlySelectedCarrierList) {
                if (spinnerCarrier.getSelectedItem() == c.modemItem){
                    currentlySelectedId = (int)c.modemItem.Value;
                }
            }
            if (spinnerCarrier.getSelectedItem() == null) {
                currentlySelectedId = 1;
            }
            // Unlike the read-back pattern this one needs a trailing comma after the APN, and at
            // least two fields must result; field 2 keeps its quotes in the lists and loses them
            // in the APN box.
            String extractionTemplate = "((CGDCONT: " + ((isModemFourG && currentlySelectedId == 1) ? "3" : "1") + ",\"(.*?)\",\"(.*?)\",))";

            String[] d = ParseForStrWithSpecificPattern(getOobData.toString(), extractionTemplate, "CGDCONT:", true, 2);
            if (d == null || d.length <= 0) {
                return false;
            } else {
                configAtStart.add(new ModemConfig("AT+CGDCONT: ", d.clone()));
                configToSaveAs.add(new ModemConfig("AT+CGDCONT: ", d));
                etApn.setText(d[2].replace("\"", ""));
            }
        }
        return true;
    }

    /**
     * Accepts the two-number form first at each position, else the one-number form; a worldwide
     * modem needs one field, others two. The last match wins.
     */
    private boolean CheckAndParseForFirmwareSwitch() {
        String extractionTemplate = "((#FWSWITCH: \\d+,\\d+))|((#FWSWITCH: \\d+))";
        String[] d = ParseForStrWithSpecificPattern(getOobData.toString(), extractionTemplate, "#FWSWITCH:", true, (isWorldWideModem ? 1 : 2));
        if (d == null || d.length <= 0) {
            return false;
        } else {
            this.configAtStart.add(new ModemConfig("AT#FWSWITCH:", d.clone()));
            this.configToSaveAs.add(new ModemConfig("AT#FWSWITCH:", d));
            try {
                // Maps the switch value to a spinner position matching the list Values 0, 2 and 3:
                // 0 stays 0, 2 becomes 1, 3 becomes 2; unparsable text selects -1.
                int t = Integer.parseInt(d[0]);
                if(t>=2){
                    spinnerCarrier.setSelection(t-1);
                }
                else {
                    spinnerCarrier.setSelection(t);
                }


            } catch (Exception ex) {
                ex.printStackTrace();
                spinnerCarrier.setSelection(-1);
            }
        }
        return true;
    }

    /**
     * Collects every match, keeps the first or the last, strips "tag " and splits on commas; fewer
     * than size fields (2 by default) gives null. split drops trailing empty strings, so a
     * trailing comma adds no field.
     */
    private String[] ParseForStrWithSpecificPattern(String msg, String pattern, String toReplace, boolean isLast, Integer size) {
        if (msg.isEmpty()) return null;
        if (size == null) size = 2;
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(msg);
        String[] d = null;
        List<String> k = new ArrayList<String>();
        int counter = 0;
        while (m.find()) {
            k.add(m.group());
            counter++;
        }


        if (counter > 0 && !k.isEmpty()) {
            if (isLast) {
                d = k.get(counter - 1).replace(toReplace + " ", "").split(",");
            } else {
                d = k.get(0).replace(toReplace + " ", "").split(",");
            }
        }

        if ((d != null ? d.length: 0) < size) return null;

        return d;
    }

    /**
     * Takes the first match, since the capture is cleared on each retry, and stores copies under
     * "AT#" plus the tag in both lists.
     */
    private boolean ParseForGivenStringFromATCommands(String pattern, String toReplace) {
        String[] d = ParseForStrWithSpecificPattern(getOobData.toString(), pattern, toReplace, false, 2);
        if (d == null || d.length <= 0) {
            return false;
        } else {
            configAtStart.add(new ModemConfig("AT#" + toReplace, d.clone()));
            configToSaveAs.add(new ModemConfig("AT#" + toReplace, d));
        }
        return true;
    }



    /**
     * Ends a chain. If the radar is closed it does nothing. A failed read resets the screen to its
     * start state. Otherwise it shows the setup sections with the finish button, and offers the
     * command box only in config mode. The button stays enabled only after a failed write. Any
     * exception is printed and the screen is left as it is.
     */
    private void SetUIToIdleState() {
        try {
            if(!dc310Radar.isOpen()){
                return;
            }
            if (didFailToReadConfig){
                configState = ConfigState.StartConfig;
                modemConfigState = ModemConfigState.START_MODEM_CONFIG;
                configButton.setText(getString(R.string.start_modem_configuration));
                setUpInitialModemSetupUI();
                scrollView.setVisibility(View.GONE);
                clCarrierMode.setVisibility(View.GONE);
                clOperatingMode.setVisibility(View.GONE);

            }
            else {
                scrollView.setVisibility(View.VISIBLE);
                clCarrierMode.setVisibility(View.VISIBLE);
                clOperatingMode.setVisibility(View.VISIBLE);
                configButton.setEnabled(true);
                configState = ConfigState.StopConfig;
                modemConfigState = ModemConfigState.FINISH_MODEM_CONFIG;
                configButton.setText(getString(R.string.bt_finish_config_modem));
                modems.clear();
                modems.addAll(dc310Radar.cellModemModesSupported().getModes());
                modemAdapter.notifyDataSetChanged();
                spinnerModem.setSelection(modems.indexOf(dc310Radar.getCellModemMode()));

                if (dc310Radar.getCellModemCfgModeEn()) {
                    toggleModemSetupUI(clAdvancedSetup, true);
                    atCommandBox.setEnabled(true);
                    sendCommand.setEnabled(true);
                } else {
                    toggleModemSetupUI(clAdvancedSetup, false);
                    sendCommand.setEnabled(false);
                    atCommandBox.setEnabled(false);
                }
                btSetCarrier.setEnabled(didFailToSaveConfigToModem);
                shouldSaveInitConfig = false;
                // After a successful write the edited config becomes the new baseline through
                // copied entries, so further edits do not alter it.
                if (didSaveConfigLocally && !didFailToSaveConfigToModem) {
                    List<ModemConfig> configAtStart = new ArrayList<>();
                    for (ModemConfig m : configToSaveAs) {
                        configAtStart.add(new ModemConfig(m));
                    }
                    this.configAtStart = configAtStart;
                    didSaveConfigLocally = false;
                }

                // A mode chosen alongside a carrier or APN edit is applied now; the flag is
                // cleared first so the idle step reached after setModemMode does not apply it
                // again.
                if (Boolean.TRUE.equals(ModemConfigMap.get(ModemElementState.OPERATING_MODE))) {
                    ModemConfigMap.put(ModemElementState.OPERATING_MODE, false);
                    currentModemOperatingMode = selectedModemOperatingMode;
                    for (BitEncodedModesClass.Mode obj : modems) {
                        // Matching on modeEnum selects the spinner entry equal to the chosen mode,
                        // because setModemMode reads the spinner, not the field.
                        if (obj.modeEnum == selectedModemOperatingMode.modeEnum) {
                            spinnerModem.setSelection(modems.indexOf(obj));
                            break;
                        }
                    }
                    setModemMode();
                } else {
                    ModemConfigMap.put(ModemElementState.CARRIER_MODE, false);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resets the count for the first check of a step and counts up on repeats of the same step,
     * since currentState only advances on an OK.
     */
    private void IncreaseAttemptCounterAndSetPrevState() {
        if (!prevState.equals(currentState)) {
            attempts = 0;
            prevState = currentState;
        } else {
            attempts++;
        }
    }
    /**
     * Sends the firmware switch only when the edited value differs from the as-found one and sets
     * the CGDCONT context id from the value in effect; when either entry is missing it moves
     * straight to the next step.
     */
    private void CheckAndSendFirmwareSwitchCmd() {
        ModemConfig m_ConfigToSaveAs = null, m_ConfigEnd = null;
        for (ModemConfig m_object : configToSaveAs) {
            if (m_object.Command.contains("FWSWITCH")) {
                m_ConfigToSaveAs = new ModemConfig(m_object);
                break;
            }
        }
        for (ModemConfig m_object : configAtStart) {
            if (m_object.Command.contains("FWSWITCH")) {
                m_ConfigEnd = new ModemConfig(m_object);
                break;
            }
        }
        if (m_ConfigEnd != null && m_ConfigToSaveAs != null) {
            if (!m_ConfigEnd.Fields[0].equals(m_ConfigToSaveAs.Fields[0])) {
                // Context 3 is used when the new switch value equals the Verizon selection text,
                // otherwise context 1.
                currentContextId = m_ConfigToSaveAs.Fields[0].equals(CarrierSelectionEnum.Verizon.toString()) ? "3" : "1";
                atCommandBox.setText(m_ConfigToSaveAs.GetASCIICommand());
                asciiConsoleArrayAdapter.add(atCommandBox.getText().toString(), false);
                didGetAnOk = false;
                sendAtCmd();
                // Five seconds after sending, an OK leads to a 40 second wait before the next step
                // (socket settings, or the power cycle on a worldwide modem); no OK resends the
                // switch, up to the attempt limit.
                runnable = () -> {
                    IncreaseAttemptCounterAndSetPrevState();
                    CheckAndDisplayErrorMessageIfMaxAttemptsAndSetStateToIdleState(context.getString(R.string.trackermodem_failed),
                            context.getString(R.string.carrier_set_error), success -> {
                                if (success) return;
                                if (didGetAnOk) {
                                    UiStateEnum use = isWorldWideModem == false ? UiStateEnum.UI_DO_SET_CONTEXT_ACTIVATE_AND_CONFIG : UiStateEnum.UI_MODEM_POWER_OFF;
                                    uiState = use;
                                    currentState = use;
                                    progressDialog.setMessage(defaultProgressMessage);
                                    progressDialog.show();
                                    sleep = 40000;
                                    runnable = () -> {
                                        if (isWorldWideModem) {
                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            String progressMessage = context.getString(R.string.attempting_to_power_modem_off_and_on);
                                            progressDialog.setMessage(progressMessage);
                                            progressDialog.show();
                                        }
                                        delayedModemStateChange(1);
                                    };
                                    handler.postDelayed(runnable, sleep);
                                    startTimer();
                                }else{
                                    uiState = UiStateEnum.UI_DO_SET_FIRMWARE_SWITCH;
                                    delayedModemStateChange(1);
                                }
                            });
                };
                handler.postDelayed(runnable, 5000);
            } else {
                currentContextId = m_ConfigEnd.Fields[0].equals(CarrierSelectionEnum.Verizon.toString()) ? "3" : "1";
                runnable = () -> delayedModemStateChange(1);
                handler.postDelayed(runnable, 1);
            }
        } else {
            delayedModemStateChange(1);
        }
    }

    /**
     * Runs for sleep milliseconds and lowers sleep by 1000 per tick while it is at least 1000.
     * Example: 40000 becomes 37000 after three ticks, which is what a rotation would save.
     */
    private void startTimer() {
        if (stateTimer != null) {
            stateTimer.cancel();
        }
        stateTimer = new CountDownTimer(sleep, 1000) {
            public void onTick(long millisUntilFinished) {
                if ((sleep) >= 1000) {
                    sleep -= 1000;
                }
            }

            public void onFinish() {
            }

        }.start();
    }



    /**
     * An empty box sends nothing; otherwise the prefixed command is recorded in the capture, so it
     * appears in the console replay and is sent to the modem.
     */
    private void sendAtCmd() {
        if (!TextUtils.isEmpty(atCommandBox.getText())) {
            String cmd = "mdm:" + atCommandBox.getText();
            getOobData.add(cmd);
            send(cmd);
        }
    }

    /**
     * More than 3 attempts marks the write as failed, routes the chain to restoring the as-found
     * mode, and shows an error; OK resumes the chain and reports true so the caller stops.
     * Otherwise false tells the caller to go on.
     */
    private void CheckAndDisplayErrorMessageIfMaxAttemptsAndSetStateToIdleState(String errorString, String title, Callback callback) {
        if (attempts > 3) {
            didFailToSaveConfigToModem = true;
            uiState = UiStateEnum.UI_RESTORE_ASFOUND_MODE;
            commandSendErrorDialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(errorString)
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.ok), (dialog, which) -> {
                        dialog.dismiss();
                        delayedModemStateChange(1);
                        callback.onSuccess(true);
                    })
                    .create();
            commandSendErrorDialog.show();
        } else {
            callback.onSuccess(false);
        }
    }
    /**
     * Values stored in the carrier entries and written as the firmware switch field;
     * CheckAndParseForFirmwareSwitch maps them back to spinner positions.
     */
    final static int AT_T_OR_LEGACY = 0;
    final static int T_MOBILE_OR_WORLDWIDE = 2;

    /**
     * Both lists start with AT&T and T-Mobile; the worldwide list adds Telstra with Value 3. The
     * order must match the position mapping in CheckAndParseForFirmwareSwitch.
     */
    private void initialiseCarrierList(){
        carrierList.add(new CarrierModemItemLookup(CarrierSelectionEnum.ATT, new ModemItem("AT&T", CarrierSelectionEnum.ATT, true, AT_T_OR_LEGACY)));
        carrierList.add(new CarrierModemItemLookup(CarrierSelectionEnum.TMOBILEORWORLDWIDE, new ModemItem("T-Mobile", CarrierSelectionEnum.TMOBILEORWORLDWIDE, true, T_MOBILE_OR_WORLDWIDE)) );

        worldWideCarrierList.add(new CarrierModemItemLookup(CarrierSelectionEnum.ATT, new ModemItem("AT&T", CarrierSelectionEnum.ATT, true,AT_T_OR_LEGACY)));
        worldWideCarrierList.add(new CarrierModemItemLookup(CarrierSelectionEnum.TMOBILEORWORLDWIDE, new ModemItem("T-Mobile/Worldwide", CarrierSelectionEnum.TMOBILEORWORLDWIDE, true, T_MOBILE_OR_WORLDWIDE)));
        worldWideCarrierList.add(new CarrierModemItemLookup(CarrierSelectionEnum.TELSTRA, new ModemItem("Australia/Telstra", CarrierSelectionEnum.TELSTRA, true, 3)) );

    }

    /**
     * Spinner entry pairing a carrier enum with its ModemItem; toString supplies the text the
     * spinner shows.
     */
    private static class CarrierModemItemLookup {

        public CarrierModemItemLookup(CarrierSelectionEnum carrierSelectionEnum, ModemItem modemItem) {
            this.modemItem = modemItem;
            this.selectionEnum = carrierSelectionEnum;
        }
        @Override
        public String toString() {
            return modemItem.DisplayText;
        }

        public ModemItem modemItem;
        public CarrierSelectionEnum selectionEnum;
    }

    /**
     * Cleared first so a repeated onCreate does not duplicate entries; each command shows its
     * label in the drop-down.
     */
    private void initializeAtCommands(){
        diagnosticCommandList.clear();

        diagnosticCommandList.add(new ModemDiagnosticATCommand("AT+CREG?",context.getString(R.string.string_network_registration_mode)));
        diagnosticCommandList.add(new ModemDiagnosticATCommand("AT+COPS=?",context.getString(R.string.operator_selection_string)));
        diagnosticCommandList.add(new ModemDiagnosticATCommand("AT+CSQ",context.getString(R.string.signal_quality_string)));
        diagnosticCommandList.add(new ModemDiagnosticATCommand("AT+CGPADDR=1",context.getString(R.string.show_SIM_IP_address_string)));
        diagnosticCommandList.add(new ModemDiagnosticATCommand("AT#PING=\"www.google.com\"",context.getString(R.string.ping_google_string)));
    }

    /**
     * Adapters are bound to the same lists that setUpInitialModemSetupUI and SetUIToIdleState
     * refill in place.
     */
    private void initialiseAdapter(){
        asciiConsoleArrayAdapter = new AsciiConsoleArrayAdapter(getActivity());
        lvLog.setAdapter(asciiConsoleArrayAdapter);

        carrierAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, carriers);
        carrierAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCarrier.setAdapter(carrierAdapter);

        modemAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, modems);
        modemAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerModem.setAdapter(modemAdapter);

        atCommandAdapter = new ArrayAdapter<>(context, android.R.layout.select_dialog_item, diagnosticCommandList);
        atCommandBox.setAdapter(atCommandAdapter);
    }

    private void showAdvanceMode(boolean isVisible) {
        clAdvancedSetup.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
    /**
     * Accepts only letters, digits, dot, underscore and hyphen, with at least one character; for
     * example my.apn-1 passes and my apn fails.
     */
    private boolean isApnValid(String apn) {
        return !TextUtils.isEmpty(apn) && apn.trim().length() != 0 && isValidApnText(apn);
    }

    private boolean isValidApnText(String apn) {
        String regex = "^[a-zA-Z0-9._-]+$";
        return apn.matches(regex);
    }

    /**
     * Switches the protocol setting off and requests echo on a new thread; the callback runs on
     * that thread, so callers post back to the Handler before touching views.
     */
    private void startEchoMode(Callback callback) {
        new Thread() {
            public void run() {
                Utils.changeProtocol(false);
                boolean requestOnEchoMode = DC310Radar.modemEchoEn(true);
                callback.onSuccess(requestOnEchoMode);
            }
        }.start();
    }

    /**
     * Mirror of startEchoMode that requests echo off.
     */
    private void stopEchoMode(Callback stop) {
        new Thread() {
            public void run() {
                Utils.changeProtocol(false);
                boolean requestOnEchoMode = DC310Radar.modemEchoEn(false);
                stop.onSuccess(requestOnEchoMode);
            }
        }.start();
    }

    /**
     * Detaches the input listeners and cancels the last posted step so nothing runs against a
     * destroyed view.
     */
    private void removeListeners() {
        etApn.removeTextChangedListener(textWatcher);
        spinnerCarrier.setOnItemSelectedListener(null);
        spinnerModem.setOnItemSelectedListener(null);
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Listens on the local broadcast action that carries modem output lines.
     */
    private void registerOobReceiver() {
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(oobBroadcast,
                        new IntentFilter("INTENT_HR_NOTIFY_ASCII_OOB"));
    }

    /**
     * Any line containing OK as a substring sets the flag; only the senders clear it.
     */
    private void ParseForAnOK(String oobData) {
        if (Objects.equals(oobData, ""))
            return;
        if (oobData.contains("OK"))
            didGetAnOk = true;
    }

    /**
     * Drop-down entry: the name is shown, and the cmd is sent when the entry is picked.
     */
    private static class ModemDiagnosticATCommand {
        public String cmd;
        public String name;

        public ModemDiagnosticATCommand(String cmd, String name) {
            this.name = name;
            this.cmd = cmd;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Second chance after a failed read: yes opens debug mode with only the command area and log
     * visible; no restores the as-found mode, marks the read failed so idle resets the screen, and
     * resumes the chain through the callback.
     */
    private void showModemSubError(Callback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.continue_into_debug_mode))
                .setTitle(R.string.error_reading_modem_config)
                .setPositiveButton(context.getString(R.string.yes), (dialog, which) -> {
                    uiState = UiStateEnum.UI_FAILED_CONNECT_DEBUG;
                    modemConfigState = ModemConfigState.FINISH_MODEM_CONFIG;
                    toggleModemSetupUI(scrollView, true);
                    toggleModemSetupUI(clCarrierMode, false);
                    toggleModemSetupUI(clOperatingMode, false);
                    toggleModemSetupUI(clAdvancedSetup, true);
                    toggleModemSetupUI(lvLog, true);
                    delayedModemStateChange(1000);
                    configButton.setText(R.string.bt_finish_config_modem);
                    dialog.dismiss();
                }
                )
                .setNegativeButton(context.getString(R.string.no), (dialog, which) -> {
                    uiState = UiStateEnum.UI_RESTORE_ASFOUND_MODE;
                    configButton.setEnabled(true);
                    modemConfigState = ModemConfigState.START_MODEM_CONFIG;
                    configState = ConfigState.StartConfig;
                    dialog.dismiss();
                    didFailToReadConfig = true;
                    callback.onSuccess(true);
                }).setCancelable(false);
        builder.create();
        modemSubError = builder.show();

    }
    /**
     * First dialog after three failed reads: yes restarts the read session from scratch with
     * attempts reset, and no passes the same callback on to the debug-mode offer.
     */
    private void showModemError(Callback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.error_reading_modem_config)
                .setMessage(R.string.failed_to_read_modem_config)
                .setPositiveButton(
                        context.getString(R.string.yes),
                        (dialog, which) -> {
                            uiState = UiStateEnum.UI_DO_READ_APN;
                            attempts = 0;
                            startModemConfiguration();
                            dialog.dismiss();
                        })
                .setNegativeButton(context.getString(R.string.no),
                        (dialog, which) -> {
                            dialog.dismiss();
                            showModemSubError(callback);
                        }
                ).setCancelable(false);
        modemError = builder.show();
    }
}
