/*
 * Sets up a DC310 radar's cellular modem: AT commands go out as "mdm:"-prefixed ASCII lines
 * through DeviceMgr, and replies arrive as local broadcasts that fill a console list and
 * getOobData. Steps posted on handler through delayed and modeChangeOnState first read the modem's
 * settings into configAtStart and an editable copy, configToSaveAs. When the apply button is
 * pressed, further steps write changed firmware image, socket, context and APN settings back, then
 * restore the modem mode. internalInitGUI must create handler before any step is posted. Pending
 * steps and their delays are saved to the bundle and resumed on restore.
 */
package com.prilavan.radarsync.fragments.dc310;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.os.HandlerCompat;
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
import com.prilavan.radarsync.comms.ConnectedThread;
import com.prilavan.radarsync.comms.ConnectionStateEnum;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.controllers.BatteryStatusController;
import com.prilavan.radarsync.controllers.ConfigurationOperations;
import com.prilavan.radarsync.controllers.DC310Operations;
import com.prilavan.radarsync.helpers.GetVarByName;
import com.prilavan.radarsync.helpers.SetVarByName;
import com.prilavan.radarsync.model.BitEncodedModesClass;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.DC310Radar;
import com.prilavan.radarsync.model.radars.RadarManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DC310ModemSetupFragment extends Fragment {
    /**
     * Used two ways. The read phase gives up when a third parse fails (attempts reaches 3 and is
     * no longer below 3). Write checks give up only once attempts exceeds 3.
     */
    private final int MAX_ATTEMPTS = 3;

    /**
     * Set in onCreate only when RadarManager's current radar is a DC310Radar; otherwise it stays
     * null.
     */
    private DC310Radar dc310Radar = null;
    /**
     * Progress dialog for reading the configuration (startConfig), for the deferred mode change in
     * setApnThenModemMode and for the power cycle. SetUIToIdleState dismisses it straight away.
     */
    private ProgressDialog dialog;
    /**
     * Progress dialog for the apply-button paths. SetUIToIdleState dismisses it 10 seconds after
     * idle is reached, and setApnThenModemMode hangs its mode change on that dismissal.
     */
    private ProgressDialog currentProgressDialog;
    /**
     * True when the modem spinner shows a mode other than asFoundModemMode; it chooses the path
     * taken by the apply button.
     */
    private boolean isModemModeChanged;

    /**
     * APN last typed for apply or parsed from a CGDCONT reply, stored without quotes;
     * saveDataToBundle writes it over the text box value under the same key.
     */
    private String currentApn;
    /**
     * prevState and currentState let IncreaseAttemptCounterAndSetPrevState tell a retry of the
     * same write step from the first run of a new one; currentState moves on only when a step
     * succeeds.
     */
    private UiStateEnum prevState;
    private UiStateEnum currentState;
    private boolean asciiOutredirected = false;
    /**
     * Mode the modem was in when configuration began, reapplied by UI_RESTORE_ASFOUND_MODE.
     * setModemMode and setApnThenModemMode overwrite it with the newly chosen mode, so a manual
     * change becomes the new baseline.
     */
    private BitEncodedModesClass.Mode asFoundModemMode;
    private int attempts = 0;
    /**
     * Next step of the sequence. modeChangeOnState runs the step passed to it and stores the step
     * that should follow here before scheduling it.
     */
    private UiStateEnum uiState;
    /**
     * Values parsed from the modem at the start. configToSaveAs holds the same entries with cloned
     * field arrays, so edits to it leave the baseline intact until SetUIToIdleState copies it
     * over.
     */
    private List<ModemConfig> configAtStart;
    private List<ModemConfig> configToSaveAs;
    /**
     * START_MODEM_CONFIG or FINISH_MODEM_CONFIG. It picks what the config button does, and the
     * broadcast receiver records replies only while it is FINISH_MODEM_CONFIG.
     */
    private ModemConfigState modemConfigState;
    /**
     * StartConfig while a read or apply is in progress, StopConfig once idle; restoreVariableData
     * reads it to decide which progress dialog to show.
     */
    private ConfigState configState;
    /**
     * Non-greedy pattern for the text between a pair of double quotes.
     */
    private final String BetweenQuotes = "\"(.*?)\"";
    private ListView lvLog;
    private ConstraintLayout clMain;
    private EditText etApn;
    private Button configButton;
    private Button sendCommand;
    private ScrollView scrollView;
    /**
     * Log of sent commands (prefixed "mdm:") and raw replies. Parsers run their regexes on its
     * toString, so a match may come from any earlier reply, and getLast picks the newest.
     * setApnCarrier clears it before writing.
     */
    private ArrayList<String> getOobData = new ArrayList<>();
    private ImageButton btDropDown;
    /**
     * Delay in milliseconds before the pending step runs. It is saved to the bundle and reused by
     * onResume and restoreVariableData; the timer in setModemMode lowers it by 1000 each second so
     * it tracks the time left.
     */
    private long sleep;
    private boolean didFailToReadConfig;
    /**
     * 4G modems also read and write the firmware switch and socket settings, and the carrier
     * spinner is enabled only for them.
     */
    private boolean isModemFourG;
    /**
     * Worldwide 4G modems need one FWSWITCH field instead of two when parsed, and a modem power
     * cycle after an image switch.
     */
    private boolean isWorldWideModem;
    /**
     * Set when a write step runs out of attempts or a power check reads back the wrong value.
     */
    private boolean didFailToSaveConfigToModem;
    /**
     * When true at idle, SetUIToIdleState copies configToSaveAs into configAtStart so the written
     * values become the new baseline. Every SendCmdAndCheckForOKResponse call sets it.
     */
    private boolean didSaveConfigLocally;
    private boolean isApnCarrierChanged;
    /**
     * Created on the main thread by internalInitGUI and null until then; every step, delay and
     * retry is posted here, so steps run one at a time on the main thread.
     */
    private Handler handler;
    /**
     * Guards mResumed so the battery-status callback from onResume and the protocol switch in
     * onPause cannot interleave.
     */
    private final Object mResumeLock = new Object();
    private boolean mResumed;
    /**
     * The last step posted by delayed, setApnCarrier, DelayAndThenCheckForResponse and others;
     * onSaveInstanceState can remove only this one.
     */
    private Runnable runnable;
    /**
     * Set when onSaveInstanceState removed the pending step, so onResume posts it again after
     * sleep milliseconds.
     */
    private boolean isStepPausedForSave;
    private Button btSetCarrier;
    /**
     * "apn", "mode", "both" or null; names the apply path in progress so restoreVariableData can
     * rerun it, and is cleared at idle or on an invalid APN.
     */
    private String buttonMode;
    private Spinner spinnerCarrier;
    private Spinner spinnerModem;
    /**
     * Cleared before each command and set by the receiver when any reply contains "OK"; the
     * delayed checks read it to choose between the next step and a retry.
     */
    private boolean didGetAnOk;
    /**
     * Texts of the supported modem modes; modemAdapter shows this same list, so it must be
     * refilled through resetModems and followed by notifyDataSetChanged.
     */
    private final List<String> modems = new ArrayList<>();
    private ArrayAdapter<String> modemAdapter;
    private SharedPreferences modemPreferences;
    /**
     * Only ever set false in the shown code; internalInitGUI builds the spinners and console only
     * while it is false.
     */
    private boolean isCurrentConnectionRemote;
    private AutoCompleteTextView atCommandBox;
    private ConstraintLayout clOperatingMode;
    private ConstraintLayout clCarrierMode;
    private ConstraintLayout clAdvancedSetup;
    /**
     * While true, ParseAndSaveModemConfigAtStart parses replies; SetUIToIdleState clears it so
     * later passes return true without parsing.
     */
    private boolean shouldSaveInitConfig;

    private TextWatcher textWatcher;
    private AsciiConsoleArrayAdapter asciiConsoleArrayAdapter;
    /**
     * PDP context id written by the CGDCONT step; CheckAndSendFirmwareSwitchCmd sets it to "3" or
     * "1" from the firmware image.
     */
    private String currentContextId = "1";

    /**
     * Texts backing the carrier spinner's adapter, filled from whichever lookup list fits the
     * modem.
     */
    private final List<String> carriers = new ArrayList<>();
    private final List<CarrierModemItemLookup> carrierList = new ArrayList<>();
    private final List<CarrierModemItemLookup> worldWideCarrierList = new ArrayList<>();

    /**
     * Set by the worker thread only after modemEchoEn returns, so calls made before then start
     * another thread.
     */
    private boolean isDC310RadarModemEchoEnabled;
    /**
     * Points at carrierList or worldWideCarrierList; both the carrier listener and the APN context
     * choice map spinner text through it.
     */
    private List<CarrierModemItemLookup> currentlySelectedCarrierList = new ArrayList<>();

    private Context context;
    private AlertDialog alertDialog;

    /**
     * Rebuilt on each internalInitGUI; only the command strings are fed to the autocomplete box.
     */
    private final List<ModemDiagnosticATCommand> diagnosticCommandList = new ArrayList<>();

    /**
     * Kept so saveDataToBundle can record whether it is showing and restoreUiComponents can show
     * it again.
     */
    private AlertDialog invalidApnAlert;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // context was stored in onAttach, which runs before onCreate, so registerOobReceiver can
        // use it here.
        super.onCreate(savedInstanceState);

        modemConfigState = ModemConfigState.START_MODEM_CONFIG;
        BaseRadar radar = RadarManager.getRadar();
        if (radar instanceof DC310Radar) {
            dc310Radar = (DC310Radar) radar;
        }

        // Registered here and unregistered in onDestroy, so replies are received across view
        // recreation; the receiver only records them once configuration has started.
        registerOobReceiver();
        startEchoMode();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stops the pending step before state is saved. restoreVariableData or onResume schedules
        // it again.
        if (handler != null && runnable != null && HandlerCompat.hasCallbacks(handler, runnable)) {
            handler.removeCallbacks(runnable);
            isStepPausedForSave = true;
        }
        super.onSaveInstanceState(outState);
        saveDataToBundle(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onCreateView, so the UI restore comes after restoreVariableData and
        // internalInitGUI have already rebuilt the adapters.
        if (savedInstanceState != null) restoreUiComponents(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_d_c310_modem_setup, container, false);
        initialiseUiComponents(view);

        // Holds the last APN read from the modem under "apn_value".
        modemPreferences = context.getSharedPreferences("modem_pref", Context.MODE_PRIVATE);

        initialiseAdapters();

        // Fresh empty lists; restoreVariableData may replace them with the saved ones below.
        configAtStart = new ArrayList<>();
        configToSaveAs = new ArrayList<>();

        initialiseLookups();

        // The same button starts and finishes configuration, chosen by modemConfigState. Starting
        // asks first, then runs internalInitGUI before startConfig, because startConfig posts to
        // the handler that internalInitGUI creates.
        configButton.setOnClickListener(v -> {
            if (modemConfigState == ModemConfigState.START_MODEM_CONFIG) {
                // Set the correct protocol
                DeviceMgr.getInstance()
                        .setProtocol(ConnectedThread.ProtocolType.PROTOCOL_ASCII);

                alertDialog = new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.proceed))
                        .setMessage(context.getString(R.string.modem_config))
                        .setPositiveButton(context.getString(R.string.yes),
                                (dialog, which) -> {
                                    alertDialog.dismiss();
                                    internalInitGUI();
                                    startConfig();
                                })
                        .setNegativeButton(context.getString(R.string.no),
                                (dialog, which) -> dialog.dismiss())
                        .create();
                alertDialog.show();
                // Restores the button's full opacity however the dialog closes.
                alertDialog.setOnDismissListener(dialog -> v.setAlpha(1));
            } else {
                configButton.setText(R.string.start_modem_configuration);
                scrollView.setVisibility(View.GONE);
                stopConfig();
            }
        });

        // Picks the apply path from the two change flags: APN only runs setApnCarrier, mode only
        // runs setModemMode. Every other case runs setApnThenModemMode, including both flags
        // false, for example when a restore left the button enabled.
        btSetCarrier.setOnClickListener(v -> {
            configState = ConfigState.StartConfig;
            startEchoMode();
            if ((isApnCarrierChanged) && (!isModemModeChanged)) {
                buttonMode = "apn";
                isApnCarrierChanged = false;
                // Only this path shows its dialog here; setModemMode and setApnThenModemMode show
                // their own.
                currentProgressDialog = ProgressDialog.show(context,
                        "",
                        getString(R.string.modem_config_initiated),
                        true);

                setApnCarrier();
            } else if ((!isApnCarrierChanged) && (isModemModeChanged)) {
                buttonMode = "mode";
                setModemMode();
            } else {
                buttonMode = "both";
                setApnThenModemMode();
            }
        });
        // startListeners runs first so the listeners exist before restoreVariableData re-adapts
        // the spinners and may restart an apply path.
        startListeners();
        restoreVariableData(savedInstanceState);
        return view;
    }

    /**
     * modemEchoEn runs on a new thread because it is a blocking call; onCreate, the apply button,
     * startConfig and sendAtCmd all call this, and the flag stops repeats once it is set.
     */
    private void startEchoMode() {
        // Check if we are in echo mode, if not start it
        if (!isDC310RadarModemEchoEnabled) {
            new Thread() {
                @Override
                public void run() {
                    DC310Radar.modemEchoEn(true);
                    isDC310RadarModemEchoEnabled = true;
                }
            }.start();
        }
    }

    /**
     * Mirrors startEchoMode; called from stopConfig and onDestroy to turn echo off once the screen
     * is done with it.
     */
    private void stopEchoMode() {
        // Check if we are in echo mode, if so stop it
        if (isDC310RadarModemEchoEnabled) {
            new Thread() {
                @Override
                public void run() {
                    DC310Radar.modemEchoEn(false);
                    isDC310RadarModemEchoEnabled = false;
                }
            }.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isStepPausedForSave && handler != null && runnable != null) {
            isStepPausedForSave = false;
            handler.postDelayed(runnable, sleep);
        }
        synchronized (mResumeLock) {
            mResumed = true;
        }
        // The callback hides the battery indicators and switches to ASCII, but only while the
        // fragment is still resumed.
        BatteryStatusController.getInstance().pause(() -> {
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    ((MainActivity) activity).showBatteryStatus(false);
                    ((MainActivity) activity).showHeaderBatteryStatus(false);
                });
            }
            // A callback that comes after onPause leaves the protocol as onPause set it.
            synchronized (mResumeLock) {
                if (mResumed) {
                    DeviceMgr.getInstance().setProtocol(ConnectedThread.ProtocolType.PROTOCOL_ASCII);
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onAttach(@NonNull Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onPause() {
        // Order matters: dialogs close, battery status resumes if connected, then the HR protocol
        // is set under the same lock the resume callback uses, so a late callback cannot switch
        // back to ASCII.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (DeviceMgr.getInstance().getState() == ConnectionStateEnum.STATE_CONNECTED) {
            BatteryStatusController.getInstance().resume();
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    ((MainActivity) activity).showBatteryStatus(true);
                    ((MainActivity) activity).showHeaderBatteryStatus(true);
                });
            }
        }
        synchronized (mResumeLock) {
            mResumed = false;
            DeviceMgr.getInstance().setProtocol(ConnectedThread.ProtocolType.PROTOCOL_HR);
        }

        // Pending DC310 configuration changes are applied whenever the screen is left, if
        // DC310Operations holds a radar.
        if (DC310Operations.getInstance().getRadarReference() != null) {
            ConfigurationOperations.getInstance()
                    .applyDC310ConfigurationChanges();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Detaching the watcher and spinner listeners keeps a destroyed view from firing callbacks
        // that touch the lists and buttons.
        super.onDestroyView();

        // Release our text change listener
        etApn.removeTextChangedListener(textWatcher);

        // Release our spinners
        spinnerCarrier.setOnItemSelectedListener(null);
        spinnerModem.setOnItemSelectedListener(null);
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops replies from reaching the console adapter while the fragment
        // is torn down.
        LocalBroadcastManager
                .getInstance(context)
                .unregisterReceiver(oobBroadcast);

        if (handler != null) {
            // Removes every pending step, retry and delayed dismissal so none runs after the
            // fragment is gone.
            handler.removeCallbacksAndMessages(null);
        }

        stopEchoMode();

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        if (currentProgressDialog != null) {
            currentProgressDialog.dismiss();
            currentProgressDialog = null;
        }

        super.onDestroy();
    }

    private void initialiseAdapters() {
        asciiConsoleArrayAdapter = new AsciiConsoleArrayAdapter(getActivity());
        // Whenever console entries change, the list jumps to the last entry so the newest reply
        // stays in view.
        asciiConsoleArrayAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                lvLog.setSelection(asciiConsoleArrayAdapter.getCount() - 1);
            }
        });
    }

    private void startListeners() {
        // Runs straight away when called on the main thread; the listeners call back into the
        // lists and buttons, so they must be set after initialiseUiComponents.
        requireActivity().runOnUiThread(() -> {
            // Enables apply when the chosen mode's text differs from asFoundModemMode. With
            // asFoundModemMode still null, any selection counts as a change.
            spinnerModem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    String newSelection = adapterView.getItemAtPosition(position).toString();
                    if ((asFoundModemMode != null)
                            && !newSelection.isEmpty()
                            && (newSelection.equals(asFoundModemMode.text))) {
                        btSetCarrier.setEnabled(false);
                        isModemModeChanged = false;
                    } else {
                        isModemModeChanged = true;
                        btSetCarrier.setEnabled(true);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // Maps the chosen carrier text to its lookup Value (the last match wins, "" when none)
            // and writes it into field 0 of the FWSWITCH entry. For example, "T-Mobile" gives 2,
            // and apply is enabled if the start value was 0.
            spinnerCarrier.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    String selectedText = adapterView.getItemAtPosition(position).toString();

                    String lookUpValue = "";
                    for (CarrierModemItemLookup lookup : currentlySelectedCarrierList) {
                        if (lookup.modemItem.DisplayText.equals(selectedText)) {
                            lookUpValue = lookup.modemItem.Value.toString();
                        }
                    }

                    // Nothing changes until a firmware switch value has been read, because only
                    // then does configToSaveAs hold a FWSWITCH entry.
                    for (ModemConfig config : configToSaveAs) {
                        if (config.Command.contains("FWSWITCH")) {
                            config.Fields[0] = lookUpValue;
                            UpdateApplyButtonBasedOn(config);
                            break;
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            textWatcher =
                    new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Each edit compares the typed APN with the value read at the start,
                            // enabling apply only when it differs.
                            UpdateApplyButtonBasedOn(s.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    };

            etApn.addTextChangedListener(textWatcher);
        });
    }

    /**
     * Builds the carrier choices for both modem kinds; each value is the firmware image number
     * written into FWSWITCH. Positions 0, 1, 2 carry images 0, 2, 3, which
     * CheckAndParseForFirmwareSwitch relies on when it maps an image back to a spinner position.
     */
    private void initialiseLookups() {
        Integer firmwareValue = 0;
        carrierList.add(new CarrierModemItemLookup(CarrierSelectionEnum.ATT,
                new ModemItem("AT&T", CarrierSelectionEnum.ATT, true, firmwareValue)));

        firmwareValue = 2;
        carrierList.add(new CarrierModemItemLookup(CarrierSelectionEnum.TMOBILEORWORLDWIDE,
                new ModemItem("T-Mobile", CarrierSelectionEnum.TMOBILEORWORLDWIDE,
                        true, firmwareValue)));

        firmwareValue = 0;
        worldWideCarrierList.add(new CarrierModemItemLookup(CarrierSelectionEnum.ATT,
                new ModemItem("AT&T", CarrierSelectionEnum.ATT, true, firmwareValue)));

        firmwareValue = 2;
        worldWideCarrierList.add(new CarrierModemItemLookup(CarrierSelectionEnum.TMOBILEORWORLDWIDE,
                new ModemItem("T-Mobile/Worldwide", CarrierSelectionEnum.TMOBILEORWORLDWIDE,
                        true, firmwareValue)));

        firmwareValue = 3;
        worldWideCarrierList.add(new CarrierModemItemLookup(CarrierSelectionEnum.TELSTRA,
                new ModemItem("Australia/Telstra", CarrierSelectionEnum.TMOBILEORWORLDWIDE,
                        true, firmwareValue)));
    }

    private void startConfig() {
        // FINISH_MODEM_CONFIG makes the receiver start recording replies, which the read steps
        // need.
        modemConfigState = ModemConfigState.FINISH_MODEM_CONFIG;
        configState = ConfigState.StartConfig;
        startEchoMode();

        dialog = ProgressDialog.show(requireContext(),
                "",
                getString(R.string.modem_config_initiated),
                true);
        // When retrying after a failed read, the modem spinner is reset to the radar's current
        // mode and the console is hidden again.
        if (uiState == UiStateEnum.UI_FAILED_CONNECT_DEBUG) {
            int index = 0;
            for (String modem : modems) {
                if (Objects.equals(modem, dc310Radar.getCellModemMode().text)) {
                    spinnerModem.setSelection(index);
                }
                index++;
            }
            clAdvancedSetup.setVisibility(View.GONE);
        }

        // Re-arms the parse so the read steps fill the lists again, and resets the counters for a
        // new pass.
        shouldSaveInitConfig = true;
        didSaveConfigLocally = false;

        didFailToReadConfig = false;
        attempts = 0;

        //store the current mode
        if (uiState != UiStateEnum.UI_FAILED_CONNECT_DEBUG) {
            asFoundModemMode = dc310Radar.getCellModemMode();
        }

        // 1 ms when config mode is already on. Switching it on costs a 40 second wait before the
        // first read, and the mode is captured again just before the switch.
        sleep = 1L;

        //Check if we need to put out in configuration mode or not
        boolean currentConfigMode = dc310Radar.getCellModemCfgModeEn();
        if (!currentConfigMode) {
            try {
                asFoundModemMode = dc310Radar.getCellModemMode();
                dc310Radar.setCellModemCfgModeEn(true);
                sleep = 40000L;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The first step sends AT+CGDCONT? and, for 4G modems, continues through the firmware and
        // socket reads.
        uiState = UiStateEnum.UI_DO_READ_APN;
        delayed(sleep, uiState);
    }

    private void registerOobReceiver() {
        // Replies arrive as broadcasts whose string extra carries one chunk of modem output; see
        // oobBroadcast.
        LocalBroadcastManager
                .getInstance(context)
                .registerReceiver(oobBroadcast, new IntentFilter("INTENT_HR_NOTIFY_ASCII_OOB"));
    }


    /**
     * In debug state the radar is put back into the as-found mode before the screen returns to
     * idle.
     */
    private void stopConfig() {
        modemConfigState = ModemConfigState.START_MODEM_CONFIG;
        if (uiState == UiStateEnum.UI_FAILED_CONNECT_DEBUG) {
            dc310Radar.setCellModemMode(asFoundModemMode);
            dc310Radar.cellModeApplyNow();
        }
        configButton.setText(getString(R.string.start_modem_configuration));
        stopEchoMode();
        asciiOutredirected = false;
        uiState = UiStateEnum.UI_IDLE;
    }

    private void internalInitGUI() {
        // A new Handler on the calling thread replaces any earlier one; callers are UI callbacks,
        // so steps run on the main thread.
        handler = new Handler();

        isModemFourG = false;
        asciiOutredirected = false;

        //check if modem is 4g
        spinnerCarrier.setAlpha(.5f);
        spinnerCarrier.setEnabled(false);

        // All spinner and console setup is skipped for an unsupported modem or a remote
        // connection, which leaves modemAdapter null.
        if ((dc310Radar.isCellModemSupported())
                && (!isCurrentConnectionRemote)) {
            isModemFourG = dc310Radar.IsModemFourG();
            if (isModemFourG) {
                spinnerCarrier.setAlpha(1f);
                spinnerCarrier.setEnabled(true);
                // The adapter wraps carriers itself, so filling the list after the adapter is
                // built still shows the new entries.
                final ArrayAdapter<String> adapter = new ArrayAdapter<>(
                        context,
                        android.R.layout.simple_spinner_item,
                        carriers);

                // populate the carrier list
                if (dc310Radar.IsWorldwideFourGModem()) {
                    isWorldWideModem = true;
                    carriers.clear();
                    for (CarrierModemItemLookup item : worldWideCarrierList) {
                        carriers.add(item.modemItem.DisplayText);
                    }
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerCarrier.setAdapter(adapter);

                    // Later listeners and the APN context choice map spinner text through this
                    // list.
                    currentlySelectedCarrierList = worldWideCarrierList;
                } else {
                    isWorldWideModem = false;
                    carriers.clear();
                    for (CarrierModemItemLookup item : carrierList) {
                        carriers.add(item.modemItem.DisplayText);
                    }
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerCarrier.setAdapter(adapter);

                    currentlySelectedCarrierList = carrierList;
                }
            } else {
                spinnerCarrier.setAlpha(.5f);
                spinnerCarrier.setEnabled(false);
            }
            configButton.setEnabled(true);

            // resetModems fills the same list the new adapter wraps; saving is disabled so the
            // framework does not restore a stale selection over the one set below.
            resetModems();

            modemAdapter =
                    new ArrayAdapter<>(
                            context,
                            android.R.layout.simple_spinner_item,
                            modems);
            modemAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerModem.setAdapter(modemAdapter);
            modemAdapter.notifyDataSetChanged();
            spinnerModem.setSaveEnabled(false);

            // findSelection gives -1 when the current mode's text is missing from the list.
            spinnerModem.setSelection(findSelection(dc310Radar.getCellModemMode().text));
            // When the modem is already in the diagnostics mode, the console is shown and
            // "set:CL=3" is sent on a worker thread.
            if (dc310Radar.getCellModemMode().text.equals(getString(R.string.HARD_ModemDiags))) {
                clAdvancedSetup.setVisibility(View.VISIBLE);
                lvLog.setAdapter(asciiConsoleArrayAdapter);
                new Thread(() -> send("set:CL=3")).start();
            }

            // Setup our diagnostic commands
            diagnosticCommandList.clear();
            diagnosticCommandList.add(new ModemDiagnosticATCommand(
                    "AT+CREG?",
                    context.getString(R.string.modem_setup_network_registration_mode)));

            diagnosticCommandList.add(new ModemDiagnosticATCommand(
                    "AT+COPS=?",
                    context.getString(R.string.modem_setup_operator_selection)));

            diagnosticCommandList.add(new ModemDiagnosticATCommand(
                    "AT+CSQ",
                    context.getString(R.string.modem_setup_signal_quality)));

            diagnosticCommandList.add(new ModemDiagnosticATCommand(
                    "AT+CGPADDR=1",
                    context.getString(R.string.modem_setup_show_SIM_IP_address)));

            diagnosticCommandList.add(new ModemDiagnosticATCommand(
                    "AT#PING=\"www.google.com\"",
                    context.getString(R.string.modem_setup_ping_google)));

            final List<String> modemDiagnosticNames = new ArrayList<>();
            for (ModemDiagnosticATCommand cmd : diagnosticCommandList) {
                modemDiagnosticNames.add(cmd.cmd);
            }

            final ArrayAdapter<String> autoCompleteAdapter =
                    new ArrayAdapter<>(
                            context,
                            android.R.layout.select_dialog_item,
                            modemDiagnosticNames);

            atCommandBox.setAdapter(autoCompleteAdapter);

            // With text in the box, the filter is cleared so the drop-down lists every command,
            // not just the matches.
            btDropDown.setOnClickListener(v -> {
                if (!atCommandBox.getText().toString().equals("")) {
                    autoCompleteAdapter.getFilter().filter(null);
                }
                atCommandBox.showDropDown();
            });

            atCommandBox.setText("");
            // Threshold 0 lets the list appear before anything is typed.
            atCommandBox.setThreshold(0);
            atCommandBox.setGravity(Gravity.CENTER_VERTICAL);
            atCommandBox.setHeight(115);
            atCommandBox.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Installed even when the supported-modem block above was skipped.
        sendCommand.setOnClickListener((vcmd) -> sendAtCmd());
        shouldSaveInitConfig = true;
    }

    /**
     * Refills the list in place so modemAdapter, which wraps it, sees the change after
     * notifyDataSetChanged.
     */
    private void resetModems() {
        modems.clear();
        dc310Radar.cellModemModesSupported().getModes().forEach(item -> modems.add(item.text));
    }

    /**
     * Returns -1 when text is absent.
     */
    private int findSelection(String text) {
        return modems.indexOf(text);
    }

    /**
     * Applies the selected mode at once: the mode becomes asFoundModemMode and is applied, and
     * after 40 seconds the console visibility is updated and UI_MANUAL_CHANGED logs the change and
     * returns to idle.
     */
    private void setModemMode() {
        isModemModeChanged = false;
        currentProgressDialog = ProgressDialog.show(context,
                "",
                getString(R.string.modem_config_initiated),
                true);

        btSetCarrier.setEnabled(false);
        for (BitEncodedModesClass.Mode mode : dc310Radar.cellModemModesSupported()
                .getModes()) {
            // Compares by reference, so it matches only when the spinner item is the very String
            // taken from a Mode in resetModems; with no match asFoundModemMode keeps its previous
            // value.
            if (mode.text == spinnerModem.getSelectedItem()) {
                asFoundModemMode = mode;
            }
        }

        dc310Radar.setCellModemMode(asFoundModemMode);
        dc310Radar.cellModeApplyNow();

        asciiConsoleArrayAdapter.clear();

        sleep = 40000L;
        handler.postDelayed(() -> {
            // modeEnum 0 shows the diagnostics console; setApnThenModemMode makes the same choice
            // by comparing the mode text.
            if (asFoundModemMode.modeEnum == 0) {
                clAdvancedSetup.setVisibility(View.VISIBLE);
                lvLog.setAdapter(asciiConsoleArrayAdapter);
            } else {
                clAdvancedSetup.setVisibility(View.GONE);
            }
            uiState = UiStateEnum.UI_MANUAL_CHANGED;
            modeChangeOnState(uiState);
        }, sleep);


        // Each tick lowers sleep by 1000 until it reaches 1000 or less, so a saved state holds
        // roughly the time left, for example 30000 after ten ticks.
        CountDownTimer timer = new CountDownTimer(sleep, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (sleep > 1000) {
                    sleep -= 1000;
                }
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    /**
     * Runs the APN steps first. The mode change waits until currentProgressDialog is dismissed,
     * either by the idle step 10 seconds after the APN steps finish or at once when setApnCarrier
     * rejects the APN.
     */
    private void setApnThenModemMode() {
        isApnCarrierChanged = false;
        isModemModeChanged = false;
        currentProgressDialog = ProgressDialog
                .show(context,
                        "",
                        requireContext().getString(R.string.modem_config_initiated),
                        true);

        btSetCarrier.setEnabled(false);

        setApnCarrier();
        currentProgressDialog.setOnDismissListener((dialog) -> {
            this.dialog = ProgressDialog.show(context,
                    "",
                    requireContext().getString(R.string.modem_config_initiated),
                    true);

            // Same reference match as setModemMode; the chosen mode becomes the new as-found mode.
            for (BitEncodedModesClass.Mode mode : dc310Radar.cellModemModesSupported()
                    .getModes()) {
                if (mode.text == spinnerModem.getSelectedItem()) {
                    asFoundModemMode = mode;
                }
            }

            dc310Radar.setCellModemMode(asFoundModemMode);
            dc310Radar.cellModeApplyNow();
            asciiConsoleArrayAdapter.clear();
            // A fixed 40 second wait for the mode to apply, then the same idle ending as
            // setModemMode.
            handler.postDelayed(() -> {
                if (asFoundModemMode.text.equals(
                        requireContext().getString(R.string.HARD_ModemDiags))) {
                    clAdvancedSetup.setVisibility(View.VISIBLE);
                    lvLog.setAdapter(asciiConsoleArrayAdapter);
                } else {
                    clAdvancedSetup.setVisibility(View.GONE);
                }
                uiState = UiStateEnum.UI_MANUAL_CHANGED;
                modeChangeOnState(uiState);
            }, 40000L);
        });
    }

    /**
     * Rejects null or empty text and any text containing a space or line break; for example "my
     * apn" and "" are invalid, "internet" is valid.
     */
    private boolean isApnNotValid(@Nullable String apn) {
        return TextUtils.isEmpty(apn) ||
                apn.contains(" ") ||
                apn.contains("\n");
    }

    private void showInvalidApnPopup() {
        invalidApnAlert = new AlertDialog.Builder(requireActivity())
                .setTitle("")
                .setMessage(context.getString(R.string.invalid_apn))
                .setCancelable(true)
                .setPositiveButton(context.getString(R.string.ok),
                        (dialog, which) -> dialog.dismiss())
                .create();
        invalidApnAlert.show();
    }

    /**
     * Starts the write sequence. The APN is checked, put into the CGDCONT entry, and the reply log
     * is cleared; config mode is enabled if needed, and the first write step is posted.
     */
    private void setApnCarrier() {
        final String apn;
        apn = etApn.getText().toString();
        currentApn = apn;

        // Check for valid APN
        if(isApnNotValid(apn)) {
            // Clearing buttonMode keeps a restore from rerunning a rejected apply.
            buttonMode = null;
            if (currentProgressDialog != null) {
                currentProgressDialog.dismiss();
            }

            showInvalidApnPopup();
            return;
        }

        // Field 2 of a parsed CGDCONT entry is the quoted APN, so "internet" is stored as
        // "\"internet\""; SaveModemConfigFor later builds the command from it.
        for (ModemConfig config : configToSaveAs) {
            //be lazy; let next state fill it with correctness
            if (config.Command.contains("CGDCONT:")) {
                config.Fields[2] = "\"" + apn + "\"";
                break;
            }
        }

        // Clearing the log means the OK and read-back parses only see replies to the writes that
        // follow.
        getOobData.clear();
        asFoundModemMode = dc310Radar.getCellModemMode();
        didFailToSaveConfigToModem = false;
        btSetCarrier.setEnabled(false);

        // Entering config mode costs a 40 second wait before the first write; when it is already
        // on the step runs after 1 ms.
        if (!dc310Radar.getCellModemCfgModeEn()) {
            dc310Radar.setCellModemCfgModeEn(true);
            sleep = 40000L;
        } else {
            sleep = 1L;
        }

        // 4G modems begin with the firmware switch, others with disabling context 1. prevState is
        // set to UI_IDLE so the first counter update sees a new step and resets attempts.
        runnable = () -> {
            if (isModemFourG) {
                uiState = UiStateEnum.UI_DO_SET_FIRMWARE_SWITCH;
            } else {
                uiState = UiStateEnum.UI_DISABLE_CONTEXT;
            }

            currentState = uiState;
            prevState = UiStateEnum.UI_IDLE;
            modeChangeOnState(uiState);
        };

        handler.postDelayed(runnable, sleep);
    }

    /**
     * Besides finding views, resets the result flags so a new view starts without earlier
     * failures.
     */
    private void initialiseUiComponents(View view) {
        configButton = view.findViewById(R.id.bt_start_modem_configuration);
        scrollView = view.findViewById(R.id.sv_main);
        etApn = view.findViewById(R.id.et_apn);
        btSetCarrier = view.findViewById(R.id.bt_set_carrier);

        //spinners and text views....
        spinnerModem = view.findViewById(R.id.spinner_mode);
        spinnerCarrier = view.findViewById(R.id.sp_carrier);

        //layouts........
        clOperatingMode = view.findViewById(R.id.cl_operating_mode_config);
        clCarrierMode = view.findViewById(R.id.cl_apn_carrier_setup);
        clAdvancedSetup = view.findViewById(R.id.cl_advanced_mode);

        //buttons..........
        sendCommand = view.findViewById(R.id.bt_run_network_diagnostics);
        atCommandBox = view.findViewById(R.id.at_cmd);
        clMain = view.findViewById(R.id.parent_dc310_modem);
        lvLog = view.findViewById(R.id.lv_log);
        btDropDown = view.findViewById(R.id.bt_dropdown);

        lvLog.setNestedScrollingEnabled(true);

        didFailToReadConfig = false;
        didFailToSaveConfigToModem = false;
        isModemFourG = false;
        didSaveConfigLocally = false;
        isCurrentConnectionRemote = false;
        isWorldWideModem = false;
    }

    /**
     * Finds every match of regex in data and takes the first or last. It removes each
     * "strToBeRemoved " and splits on commas, returning null for empty data, no match, or fewer
     * fields than required (2 when null). For example, "#FWSWITCH: 2,1" with "#FWSWITCH:" gives
     * ["2","1"].
     */
    private String[] ParseForStrWithSpecificPattern(String data,
                                                    String regex,
                                                    String strToBeRemoved,
                                                    boolean getLast,
                                                    Integer arrayLengthToCheckFor) {
        String[] splitIndex = null;
        if (data.isEmpty()) return splitIndex;

        if (arrayLengthToCheckFor == null) {
            arrayLengthToCheckFor = 2;
        }

        Pattern pattern =
                Pattern.compile(regex);
        Matcher matcher = pattern.matcher(data);
        ArrayList<String> matchArray = new ArrayList<>();

        int numberOfMatches = 0;
        while (matcher.find()) {
            matchArray.add(matcher.group());
            numberOfMatches++;
        }

        if (numberOfMatches > 0) {
            if (getLast) {
                // Trailing empty strings are dropped by split, so a CGDCONT match ending in a
                // comma still gives fields such as ["1","\"IP\"","\"internet\""].
                String selectedString = matchArray.get(numberOfMatches - 1).replace(strToBeRemoved + " ", "");
                splitIndex = selectedString.split(",");
            } else {
                splitIndex = matchArray.get(0).replace(strToBeRemoved + " ", "").split(",");
            }
        }
        return ((splitIndex != null ? splitIndex.length : 0) < arrayLengthToCheckFor) ? null : splitIndex;
    }

    /**
     * Reads the newest firmware switch reply, stores it as the baseline and as the editable copy,
     * and moves the carrier spinner to match.
     */
    private boolean CheckAndParseForFirmwareSwitch() {
        //#FWSWITCH: <selected_image>,<available_image>
        String[] fwSwitchValue =
                ParseForStrWithSpecificPattern(getOobData.toString(),
                "((#FWSWITCH: \\d+,\\d+))" +
                        "|((#FWSWITCH: \\d+))",
                "#FWSWITCH:",
                true,
                isWorldWideModem ? 1 : 2);

        if ((fwSwitchValue != null) && (fwSwitchValue.length > 0)) {
            // The clone keeps the baseline separate from the copy that the carrier spinner edits.
            configAtStart.add(new ModemConfig("AT#FWSWITCH:", fwSwitchValue.clone()));
            configToSaveAs.add(new ModemConfig("AT#FWSWITCH:", fwSwitchValue));

            try {
                int spinnerValueToSet = Integer.parseInt(fwSwitchValue[0]);
                // Image numbers map back to spinner positions: 0 and 1 stay as they are, 2 becomes
                // 1 and 3 becomes 2, matching the order of the lookup lists.
                if (spinnerValueToSet >= 2) {
                    spinnerCarrier.setSelection(spinnerValueToSet - 1);
                } else {
                    spinnerCarrier.setSelection(spinnerValueToSet);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A non-numeric image leaves the spinner with no selection.
                spinnerCarrier.setSelection(-1);
            }
            return true;
        }

        return false;
    }

    /**
     * Stores the first match of regex as a command named "AT#" plus pattern, for example
     * "SGACTCFG: 1,3,0,0" becomes "AT#SGACTCFG:" with fields ["1","3","0","0"]; at least two
     * fields are required.
     */
    private boolean ParseForGivenStringFromATCommands(String regex, String pattern) {
        String[] parsedStringData =
                ParseForStrWithSpecificPattern(getOobData.toString(),
                regex,
                pattern,
                false,
                2);

        if ((parsedStringData != null) && parsedStringData.length > 0) {
            configAtStart.add(new ModemConfig("AT#" + pattern, parsedStringData.clone()));
            configToSaveAs.add(new ModemConfig("AT#" + pattern, parsedStringData));
            return true;
        }

        return false;
    }

    /**
     * All or nothing: it returns false at the first setting missing from the replies, and the
     * caller then clears both lists. Once shouldSaveInitConfig is false it returns true without
     * parsing.
     */
    private boolean ParseAndSaveModemConfigAtStart() {
        if (shouldSaveInitConfig) {
            if (isModemFourG) {
                if (!CheckAndParseForFirmwareSwitch()) {
                    return false;
                }

                // Next get the context activation and socket settings
                if (!ParseForGivenStringFromATCommands(
                        "((SGACTCFG: 1,\\d+,\\d+,\\d+))",
                        "SGACTCFG:")) {
                    return false;
                }

                if (!ParseForGivenStringFromATCommands(
                        "((SCFGEXT: 1,\\d+,\\d+,\\d+,\\d+,\\d+))",
                        "SCFGEXT:")) {
                    return false;
                }

                if (!ParseForGivenStringFromATCommands(
                        "((SCFG: 1,\\d+,\\d+,\\d+,\\d+,\\d+))",
                        "SCFG:")) {
                    return false;
                }
            }

            //Next get the apn
            int spinnerContextValue = 0;
            // Reference comparison works because the spinner items are the DisplayText strings
            // themselves; the last matching entry wins.
            for (CarrierModemItemLookup lookup : currentlySelectedCarrierList) {
                if (spinnerCarrier.getSelectedItem() == lookup.modemItem.DisplayText) {
                    spinnerContextValue = (Integer) lookup.modemItem.Value;
                }
            }

            if (spinnerCarrier.getSelectedItem() == null) {
                spinnerContextValue = 1;
            }

            // A 4G modem reads context 3 when the carrier maps to 1, which in the shown lookups
            // happens only when no carrier is selected; every other case reads context 1. This
            // pattern needs a comma after the APN.
            final String correctExpectedString = (isModemFourG && (spinnerContextValue == 1)) ?
                    "((CGDCONT: 3,\"(.*?)\",\"(.*?)\",))" :
                    "((CGDCONT: 1,\"(.*?)\",\"(.*?)\",))";
            String[] stringPull =
                    ParseForStrWithSpecificPattern(getOobData.toString(),
                            correctExpectedString,
                            "CGDCONT:",
                            true,
                            2);

            if ((stringPull != null) && (stringPull.length > 0)) {
                configAtStart.add(new ModemConfig("AT+CGDCONT: ", stringPull.clone()));
                configToSaveAs.add(new ModemConfig("AT+CGDCONT: ", stringPull));

                // The APN is kept unquoted in preferences, currentApn and the text box; setting
                // the box fires the text watcher, which compares it with the baseline.
                modemPreferences.edit().putString("apn_value", stringPull[2].replace("\"", ""))
                        .apply();
                currentApn = stringPull[2].replace("\"", "");
                etApn.setText(stringPull[2].replace("\"", ""));
                return true;
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Called by UI_SAVE_MODEM_CONFIG_TO_LOCALLY. The state set here overrides that step's default,
     * so a failed parse returns to UI_DO_READ_APN twice, and the third failure switches to debug
     * handling with dialogs.
     */
    private void SaveModemConfigToLocalVariables() {
        if (!ParseAndSaveModemConfigAtStart()) {
            System.out.println("Attempt #" + attempts);
            // Partial results are dropped so the next pass starts with empty lists.
            configAtStart.clear();
            configToSaveAs.clear();
            ++attempts;
            if (attempts < MAX_ATTEMPTS) {
                uiState = UiStateEnum.UI_DO_READ_APN;
            } else {
                uiState = UiStateEnum.UI_FAILED_CONNECT_DEBUG;

                if (dialog != null) {
                    dialog.dismiss();
                }

                if (currentProgressDialog != null) {
                    currentProgressDialog.dismiss();
                }

                didFailToReadConfig = true;
                AlertDialog failedToReadConfigAlert = new AlertDialog.Builder(context)
                        .setTitle(R.string.error_reading_modem_config)
                        .setMessage(R.string.failed_to_read_modem_config)
                        .setPositiveButton(context.getString(R.string.yes),
                                (dialog, which) -> {
                                    // Yes retries the whole read; uiState is set to debug first so
                                    // startConfig keeps the as-found mode and resets the modem
                                    // spinner.
                                    uiState = UiStateEnum.UI_FAILED_CONNECT_DEBUG;
                                    attempts = 0;
                                    startConfig();
                                })
                        .setNegativeButton(context.getString(R.string.no),
                                (dialog, which) -> {
                                    // No asks again: yes opens the raw console in debug mode, no
                                    // restores the as-found mode and returns to idle.
                                    AlertDialog continueAnyway = new AlertDialog.Builder(context)
                                            .setMessage(
                                                    context.getString(R.string.continue_into_debug_mode))
                                            .setTitle(R.string.error_reading_modem_config)
                                            .setPositiveButton(context.getString(R.string.yes),
                                                    (dialog1, which1) -> {
                                                        uiState = UiStateEnum.UI_FAILED_CONNECT_DEBUG;
                                                        modemConfigState = ModemConfigState.FINISH_MODEM_CONFIG;
                                                        dialog1.dismiss();
                                                        internalInitGUI();
                                                        lvLog.setAdapter(asciiConsoleArrayAdapter);
                                                        scrollView.setVisibility(View.VISIBLE);
                                                        clCarrierMode.setVisibility(View.GONE);
                                                        clOperatingMode.setVisibility(View.GONE);
                                                        // So now this should be the modem diag screen
                                                        clAdvancedSetup.setVisibility(View.VISIBLE);
                                                        lvLog.setVisibility(View.VISIBLE);

                                                        // After one second the debug step runs
                                                        // SetupForDebuggingModemAfterFailure, which enables
                                                        // the command box.
                                                        delayed(1000, uiState);
                                                        // Set the correct protocol
                                                        DeviceMgr.getInstance().setProtocol(ConnectedThread.ProtocolType.PROTOCOL_ASCII);
                                                        configButton.setText(R.string.bt_finish_config_modem);
                                                    })
                                            .setNegativeButton(context.getString(R.string.no), (dialog12, which1) -> {
                                                // Runs the restore at once, which reapplies the
                                                // as-found mode and reaches idle 3 seconds later
                                                // with the main view hidden because the read failed.
                                                uiState = UiStateEnum.UI_RESTORE_ASFOUND_MODE;
                                                modemConfigState = ModemConfigState.START_MODEM_CONFIG;
                                                configState = ConfigState.StartConfig;
                                                dialog12.dismiss();
                                                didFailToReadConfig = true;
                                                modeChangeOnState(uiState);
                                            })
                                            .setCancelable(false)
                                            .create();

                                    continueAnyway.show();
                                })
                        .setCancelable(false)
                        .create();

                failedToReadConfigAlert.show();
                // This dismiss listener runs after any button closes the first dialog, including
                // "yes". It hides the main view and resets the config button only when no retry
                // was chosen.
                failedToReadConfigAlert.setOnDismissListener(dialog -> {
                    if (uiState == UiStateEnum.UI_FAILED_CONNECT_DEBUG) {
                        scrollView.setVisibility(View.INVISIBLE);
                        modemConfigState = ModemConfigState.START_MODEM_CONFIG;
                        configButton.setText(R.string.start_modem_configuration);
                    }
                });
            }
        }
    }

    /**
     * Stores the delay in sleep and posts the step, keeping it in runnable so onSaveInstanceState
     * can remove it; each call replaces runnable.
     */
    private void delayed(long delayInMs, UiStateEnum state) {
        sleep = delayInMs;
        CountDownTimer timer = new CountDownTimer(sleep, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (sleep >= 1000) {
                    sleep -= 1000;
                }
            }

            @Override
            public void onFinish() {
            }
        };
        runnable = () -> modeChangeOnState(state);
        handler.postDelayed(runnable, delayInMs);
    }


    /**
     * Read chain, 3 seconds per step: READ_APN, then for 4G FIRMWARE_SWITCH, CONTEXT_ACTIVATE,
     * SOCKET_CONFIG_EXT, SOCKET_CONFIG, then SAVE, RESTORE_ASFOUND and IDLE. Write chain: firmware
     * switch (4G, with a power cycle on worldwide modems), the three socket settings,
     * DISABLE_CONTEXT, CGDCONT, read-back, ATE0, &K0, &P0, &W0, RESTORE_ASFOUND, IDLE.
     */
    private void modeChangeOnState(UiStateEnum uiState) {
        switch (uiState) {
            case UI_IDLE:
                SetUIToIdleState();
                break;
            case UI_DO_READ_APN:
                // A non-4G modem needs only the APN, so it goes straight to the save step.
                this.uiState = isModemFourG ?
                        UiStateEnum.UI_DO_READ_FIRMWARE_SWITCH :
                        UiStateEnum.UI_SAVE_MODEM_CONFIG_TO_LOCALLY;

                new Thread(() -> send("AT+CGDCONT?")).start();
                delayed(3000, this.uiState);
                break;
            case UI_DO_READ_FIRMWARE_SWITCH:
                this.uiState = UiStateEnum.UI_DO_READ_CONTEXT_ACTIVATE_AND_CONFIG;
                new Thread(() -> send("AT#FWSWITCH?")).start();
                delayed(3000, this.uiState);
                break;
            case UI_DO_READ_CONTEXT_ACTIVATE_AND_CONFIG:
                this.uiState = UiStateEnum.UI_DO_READ_SOCKET_CONFIG_EXT;
                new Thread(() -> send("AT#SGACTCFG?")).start();
                delayed(3000, this.uiState);
                break;
            case UI_DO_READ_SOCKET_CONFIG_EXT:
                this.uiState = UiStateEnum.UI_DO_READ_SOCKET_CONFIG;
                new Thread(() -> send("AT#SCFGEXT?")).start();
                delayed(3000, this.uiState);
                break;
            case UI_DO_READ_SOCKET_CONFIG:
                this.uiState = UiStateEnum.UI_SAVE_MODEM_CONFIG_TO_LOCALLY;
                new Thread(() -> send("AT#SCFG?")).start();
                delayed(3000, this.uiState);
                break;
            case UI_SAVE_MODEM_CONFIG_TO_LOCALLY:
                this.uiState = UiStateEnum.UI_RESTORE_ASFOUND_MODE;
                SaveModemConfigToLocalVariables();
                // Uses whatever state SaveModemConfigToLocalVariables left: restore on success,
                // another read or the debug step on failure.
                delayed(1L, this.uiState);
                break;
            case UI_DO_SET_FIRMWARE_SWITCH:
                // The preset next state is used as is when the image does not change, so a
                // worldwide modem still powers off and on.
                this.uiState = isWorldWideModem
                        ? UiStateEnum.UI_MODEM_POWER_OFF
                        : UiStateEnum.UI_DO_SET_CONTEXT_ACTIVATE_AND_CONFIG;
                IncreaseAttemptCounterAndSetPrevState();
                CheckAndSendFirmwareSwitchCmd();
                break;
            case UI_READ_BACK_APN:
                // Reads the APN back after the write; after 3 seconds ATE0 starts and the reply is
                // parsed into both lists and the text box.
                this.uiState = UiStateEnum.UI_DO_SET_ATE0;
                atCommandBox.setText("AT+CGDCONT?");
                sendAtCmd();
                runnable = () ->
                {
                    modeChangeOnState(this.uiState);
                    //  Even if we failed this step, lets get
                    //  the APN from CGDCONT and set it in
                    //  the APN textbox. It will be used regardless in
                    //  case we need it!
                    FillAPNTextByParsingTextboxForString();
                };
                handler.postDelayed(runnable, 3000L);
                break;
            case UI_DISABLE_CONTEXT:
                IncreaseAttemptCounterAndSetPrevState();
                // Deactivates context 1 before the CGDCONT write; without an OK it retries itself,
                // counting attempts.
                SendCmdAndCheckForOKResponse("AT#SGACT=1,0",
                        UiStateEnum.UI_DISABLE_CONTEXT,
                        UiStateEnum.UI_DO_SET_AT_CGDCONT,
                        context.getString(R.string.error_disable_context),
                        context.getString(R.string.at_cmd_send_error),
                        1000L);
                break;
            case UI_DO_SET_AT_CGDCONT:
                this.uiState = UiStateEnum.UI_READ_BACK_APN;
                // If the CGDCONT write gets no OK, the sequence goes back to disabling the
                // context, which is where retries are counted.
                didGetAnOk = false;
                SaveModemConfigFor("CGDCONT:");
                // Cleared so that the read-back, not the typed text, refills the box.
                etApn.setText("");
                DelayAndThenCheckForResponse(UiStateEnum.UI_DISABLE_CONTEXT,
                        UiStateEnum.UI_READ_BACK_APN,
                        context.getString(R.string.error_set_at_cgdcont),
                        context.getString(R.string.at_cmd_send_error),
                        1000L);
                break;
            case UI_DO_SET_CONTEXT_ACTIVATE_AND_CONFIG:
                this.uiState = UiStateEnum.UI_DO_SET_SOCKET_CONFIG_EXT;
                didGetAnOk = false;
                IncreaseAttemptCounterAndSetPrevState();
                SaveModemConfigFor("SGACTCFG:");
                DelayAndThenCheckForResponse(UiStateEnum.UI_DO_SET_CONTEXT_ACTIVATE_AND_CONFIG,
                        UiStateEnum.UI_DO_SET_SOCKET_CONFIG_EXT,
                        context.getString(R.string.error_set_context_activate_and_config),
                        context.getString(R.string.at_cmd_send_error),
                        1000L);
                break;
            case UI_DO_SET_SOCKET_CONFIG_EXT:
                this.uiState = UiStateEnum.UI_DO_SET_SOCKET_CONFIG;
                didGetAnOk = false;
                IncreaseAttemptCounterAndSetPrevState();
                SaveModemConfigFor("SCFGEXT:");
                DelayAndThenCheckForResponse(UiStateEnum.UI_DO_SET_SOCKET_CONFIG_EXT,
                        UiStateEnum.UI_DO_SET_SOCKET_CONFIG,
                        context.getString(R.string.error_socket_cfg_ext),
                        context.getString(R.string.at_cmd_send_error),
                        1000L);
                break;
            case UI_DO_SET_SOCKET_CONFIG:
                this.uiState = UiStateEnum.UI_DISABLE_CONTEXT;
                didGetAnOk = false;
                IncreaseAttemptCounterAndSetPrevState();
                SaveModemConfigFor("SCFG:");
                DelayAndThenCheckForResponse(UiStateEnum.UI_DO_SET_SOCKET_CONFIG,
                        UiStateEnum.UI_DISABLE_CONTEXT,
                        context.getString(R.string.error_do_set_socket_config),
                        context.getString(R.string.at_cmd_send_error),
                        1000L);
                break;
            case UI_DO_SET_ATE0:
                SendCmdAndCheckForOKResponse("ATE0",
                        UiStateEnum.UI_DO_SET_ATE0,
                        UiStateEnum.UI_DISABLE_FLOW_CONTROL,
                        context.getString(R.string.error_do_set_ate0),
                        context.getString(R.string.at_cmd_send_error),
                        2000L);
                break;
            case UI_DISABLE_FLOW_CONTROL:
                SendCmdAndCheckForOKResponse("AT&K0",
                        UiStateEnum.UI_DISABLE_FLOW_CONTROL,
                        UiStateEnum.UI_SELECT_PROFILE_0,
                        context.getString(R.string.error_disable_flow_control),
                        context.getString(R.string.at_cmd_send_error),
                        1000L);
                break;
            case UI_SELECT_PROFILE_0:
                SendCmdAndCheckForOKResponse("AT&P0",
                        UiStateEnum.UI_SELECT_PROFILE_0,
                        UiStateEnum.UI_DO_SAVE_MDM_PROFILE,
                        context.getString(R.string.error_select_profile_0),
                        context.getString(R.string.at_cmd_send_error),
                        1000L);
                break;
            case UI_DO_SAVE_MDM_PROFILE:
                // Marks the written values for adoption as the new baseline at idle.
                didSaveConfigLocally = true;
                SendCmdAndCheckForOKResponse("AT&W0",
                        UiStateEnum.UI_DO_SAVE_MDM_PROFILE,
                        UiStateEnum.UI_RESTORE_ASFOUND_MODE,
                        context.getString(R.string.error_do_save_mdm_profile),
                        context.getString(R.string.at_cmd_send_error),
                        1000L);
                break;
            case UI_RESTORE_ASFOUND_MODE:
                // Leaves config mode by reapplying the as-found mode. Selecting it in the spinner
                // also fires the mode listener, which clears isModemModeChanged.
                dc310Radar.setCellModemMode(asFoundModemMode);
                dc310Radar.cellModeApplyNow();
                spinnerModem.setSelection(findSelection(asFoundModemMode.text));
                this.uiState = UiStateEnum.UI_IDLE;
                delayed(3000, this.uiState);
                break;
            case UI_MANUAL_CHANGED:
                asciiConsoleArrayAdapter.add(context.getString(R.string.mode_changed) +
                        (dc310Radar.getCellModemCfgModeEn() ? context.getString(R.string.issue_AT_command) : ""),
                        false);
                this.uiState = UiStateEnum.UI_IDLE;
                modeChangeOnState(this.uiState);
                break;
            case UI_MODEM_POWER_OFF:
                // Worldwide image switch: power off, wait 15 seconds, power on, wait 50 seconds,
                // then continue with the socket settings.
                this.uiState = UiStateEnum.UI_MODEM_POWER_ON;
                PowerModemOff();
                break;
            case UI_MODEM_POWER_ON:
                this.uiState = UiStateEnum.UI_DO_SET_CONTEXT_ACTIVATE_AND_CONFIG;
                PowerModemOn();
                break;
            case UI_FAILED_CONNECT_DEBUG:
                SetupForDebuggingModemAfterFailure();
                break;
            default:
                break;
        }
    }

    /**
     * Ends a read or apply: the baseline is updated if writes were made, dialogs close, and the
     * view and buttons are set by whether the read failed and whether the radar is in config mode.
     */
    private void SetUIToIdleState() {
        // Reset our state, making sure to stop any oncoming
        // updates from the radar for the config state
        configState = ConfigState.StopConfig;

        // Clear the button mode
        buttonMode = null;

        // Dismiss our initial progress dialog
        try {
            if (didSaveConfigLocally) {
                // Copies each entry, so later edits to configToSaveAs do not change the new
                // baseline.
                List<ModemConfig> copyOfConfigToSaveAs = new ArrayList<>();
                for (ModemConfig config : configToSaveAs) {
                    copyOfConfigToSaveAs.add(new ModemConfig(config));
                }
                configAtStart = copyOfConfigToSaveAs;

                btSetCarrier.setEnabled(false);
                didSaveConfigLocally = false;
            }
            if (dialog != null) {
                dialog.dismiss();
            }

            // The apply dialog stays for 10 seconds and is dismissed only if still showing and the
            // fragment is attached; its dismissal starts the deferred mode change in
            // setApnThenModemMode.
            runnable = () -> {
                if ((currentProgressDialog != null)
                        && currentProgressDialog.isShowing()
                        && isAdded()) {
                    currentProgressDialog.dismiss();
                }
            };
            handler.postDelayed(runnable, 10000L);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (didFailToReadConfig) {
            scrollView.setVisibility(View.GONE);
        } else {
            modemConfigState = ModemConfigState.FINISH_MODEM_CONFIG;
            scrollView.setVisibility(View.VISIBLE);

            clMain.requestFocus();
            clMain.setEnabled(true);
            configButton.setText(R.string.bt_finish_config_modem);
        }

        try {
            System.out.println("Checking that comm is open");

            // When isOpen reports true the method returns here, leaving the controls below as they
            // are.
            if (dc310Radar.isOpen()) {
                return;
            } else if (didFailToReadConfig) {
                clAdvancedSetup.setVisibility(View.VISIBLE);
                modemConfigState = ModemConfigState.START_MODEM_CONFIG;
                configButton.setText(getString(R.string.start_modem_configuration));
                internalInitGUI();
                return;
            }

            configButton.setEnabled(true);
            modemConfigState = ModemConfigState.FINISH_MODEM_CONFIG;
            configButton.setText(getString(R.string.bt_finish_config_modem));

            // The supported modes are refilled in case the radar's list changed; modemAdapter is
            // null when internalInitGUI skipped its setup, which the catch below covers.
            resetModems();
            modemAdapter.notifyDataSetChanged();
            // The command box and console are usable only while the radar is in config mode.
            if (dc310Radar.getCellModemCfgModeEn()) {
                clAdvancedSetup.setVisibility(View.VISIBLE);
                clAdvancedSetup.setEnabled(true);
                sendCommand.setEnabled(true);
                atCommandBox.setEnabled(true);
            } else {
                clAdvancedSetup.setVisibility(View.GONE);
                clAdvancedSetup.setEnabled(false);
                sendCommand.setEnabled(false);
                atCommandBox.setEnabled(false);
                btSetCarrier.setEnabled(false);
            }

            btSetCarrier.setEnabled(!didFailToSaveConfigToModem);
            isModemModeChanged = false;
            isApnCarrierChanged = false;
            // Stops later passes from parsing again, so the baseline changes only through writes.
            shouldSaveInitConfig = false;
        } catch (NullPointerException exception) {
            exception.printStackTrace();
        }
        // Paths that get this far end with apply disabled; the spinner and text listeners enable
        // it again on the next change.
        btSetCarrier.setEnabled(false);
    }

    /**
     * Rebuilds the spinners and console, then enables the command box so AT commands can be typed
     * by hand.
     */
    private void SetupForDebuggingModemAfterFailure() {
        clAdvancedSetup.setVisibility(View.VISIBLE);
        configButton.setText(R.string.bt_finish_config_modem);
        internalInitGUI();
        atCommandBox.setEnabled(true);
        sendCommand.setEnabled(true);
    }

    /**
     * Parses the read-back APN and replaces the CGDCONT entry in both lists, so the baseline
     * matches what the modem now holds.
     */
    private void FillAPNTextByParsingTextboxForString() {
        int spinnerContextValue = 0;
        try {
            for (CarrierModemItemLookup lookup : currentlySelectedCarrierList) {
                if (spinnerCarrier.getSelectedItem() == lookup.modemItem.DisplayText) {
                    spinnerContextValue = (Integer) lookup.modemItem.Value;
                }
            }

            if (spinnerCarrier.getSelectedItem() == null) {
                spinnerContextValue = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike the start parse, no comma is required after the APN, so a read-back that ends at
        // the closing quote still matches.
        final String correctExpectedString = (isModemFourG && (spinnerContextValue == 1)) ?
                "((CGDCONT: 3,\"(.*?)\",\"(.*?)\"))" :
                "((CGDCONT: 1,\"(.*?)\",\"(.*?)\"))";
        String[] stringPull =
                ParseForStrWithSpecificPattern(getOobData.toString(),
                        correctExpectedString,
                        "CGDCONT",
                        true,
                        null);

        if ((stringPull != null) && (stringPull.length > 0)) {
            ModemConfig match = null;
            for (ModemConfig config : configAtStart) {
                if (config.Command.equals("AT+CGDCONT: ")) {
                    match = config;
                    break;
                }
            }

            if (match != null) {
                configAtStart.remove(match);
            }

            configAtStart.add(new ModemConfig("AT+CGDCONT: ", stringPull.clone()));

            match = null;
            for (ModemConfig config : configToSaveAs) {
                if (config.Command.equals("AT+CGDCONT: ")) {
                    match = config;
                    break;
                }
            }

            if (match != null) {
                configToSaveAs.remove(match);
            }

            configToSaveAs.add(new ModemConfig("AT+CGDCONT: ", stringPull));
            currentApn = stringPull[2].replace("\"", "");
            etApn.setText(stringPull[2].replace("\"", ""));
        }
    }

    /**
     * Sends the first configToSaveAs entry whose command contains parseFor, going through the
     * command box so it is logged. The colon in the key keeps "SCFG:" from matching the
     * "AT#SCFGEXT:" entry. When nothing matches, nothing is sent and the OK check fails.
     */
    private void SaveModemConfigFor(String parseFor) {
        for (ModemConfig config : configToSaveAs) {
            if (config.Command.contains(parseFor)) {
                String commandToSend;
                if (config.Command.contains("CGDCONT")) {
                    config.Fields[0] = currentContextId;
                    commandToSend = String
                            .format("AT+CGDCONT=%s,\"IP\",%s,\"0.0.0.0\",0,0",
                                    config.Fields[0],
                                    config.Fields[2]);
                } else {
                    commandToSend = config.GetASCIICommand();
                }

                atCommandBox.setText(commandToSend);
                sendAtCmd();
                break;
            }
        }
    }

    /**
     * Checks didGetAnOk after the delay. Success moves to finalResponseUiState, anything else
     * re-enters noResponseUiState. The attempt limit sets up a restore instead, and no retry is
     * dispatched.
     */
    private void DelayAndThenCheckForResponse(UiStateEnum noResponseUiState,
                                      UiStateEnum finalResponseUiState,
                                      String inProgressString,
                                      String response,
                                      Long delay) {
        if (delay == null) {
            delay = 1000L;
        }

        runnable = () -> {
            // After a step's counter is reset to 0, a step that never gets OK is sent five times;
            // the check after the fifth send sees 4 > 3 and restores.
            if (attempts > MAX_ATTEMPTS) {
                didFailToSaveConfigToModem = true;
                uiState = UiStateEnum.UI_RESTORE_ASFOUND_MODE;
                delayed(1000, uiState);
                return;
            }

            if (didGetAnOk) {
                uiState = finalResponseUiState;
                // currentState moves on only on success, so the next step's first counter update
                // resets attempts.
                currentState = uiState;
            } else {
                uiState = noResponseUiState;
            }

            modeChangeOnState(uiState);
        };
        handler.postDelayed(runnable, delay);
    }

    private void SendCmdAndCheckForOKResponse(String strToSend,
                                      UiStateEnum noResponseUiState,
                                      UiStateEnum finalResponseUiState,
                                      String inProgressString,
                                      String response,
                                      Long delay) {
        // Order: box text, clear the OK flag, count the attempt, send, then post the check.
        didSaveConfigLocally = true;
        atCommandBox.setText(strToSend);
        didGetAnOk = false;
        IncreaseAttemptCounterAndSetPrevState();
        sendAtCmd();
        DelayAndThenCheckForResponse(noResponseUiState,
                finalResponseUiState,
                inProgressString,
                response,
                delay);
    }

    /**
     * Text from the command box is logged with the "mdm:" prefix so that a restore can tell
     * commands apart from replies. send adds the same prefix for the wire.
     */
    private void sendAtCmd() {
        startEchoMode();
        // An empty box sends nothing, but callers still post their OK check, which then fails.
        if (!TextUtils.isEmpty(atCommandBox.getText().toString())) {
            String command = atCommandBox.getText().toString();
            String sendMessage =
                    "mdm:" + command;
            getOobData.add(sendMessage);
            asciiConsoleArrayAdapter.add(sendMessage, false);
            new Thread(() -> send(command)).start();
        }
    }

    /**
     * Any reply containing "OK" counts, even inside longer text; the receiver passes only non-null
     * strings.
     */
    private void ParseForAnOK(String str) {
        if (((!Objects.equals(str, "")) && (str.contains("OK"))))
            didGetAnOk = true;
    }

    /**
     * Returns the token after the one that starts with +CSQ, or "" when the reply has no +CSQ or
     * splits into fewer than three pieces.
     */
    private String filterRSSstringInOOBData(String str) {
        if (((!Objects.equals(str, "")) && (str.contains("+CSQ:")))) {
            String[] arrayToProcess = str.split(String.valueOf(new char[]{',', ':', '\n', '\r'}));
            if (arrayToProcess.length < 3) {
                return "";
            }

            int len = arrayToProcess.length;
            for (int i = 0; i < len; ++i) {
                if (arrayToProcess[i].startsWith("+CSQ")) {
                    return arrayToProcess[i + 1];
                }
            }
        }
        return "";
    }

    /**
     * Uses the current APN text for the comparison.
     */
    private void UpdateApplyButtonBasedOn(ModemConfig item) {
        UpdateApplyButtonBasedOn(item, etApn.getText().toString());
    }

    /**
     * Does nothing until both lists hold a successful read. Apply is enabled when the firmware
     * image or the quoted APN differs from the baseline, for example baseline "\"internet\""
     * against typed "internet2"; a null item skips the image check.
     */
    private void UpdateApplyButtonBasedOn(ModemConfig item, String strToCompare) {
        if (configAtStart != null
                && configToSaveAs != null
                && configAtStart.size() != 0
                && configToSaveAs.size() != 0) {
            boolean enableApplyButton = false;

            for (ModemConfig originalItem : configAtStart) {
                if ((item != null)
                        && originalItem.Command.contains("FWSWITCH")) {
                    if (!originalItem.Fields[0].equals(item.Fields[0])) {
                        enableApplyButton = true;
                    }
                }

                if (originalItem.Command.contains("CGDCONT") &&
                        (!originalItem.Fields[2].equals("\"" + strToCompare + "\""))) {
                    enableApplyButton = true;
                }
            }

            if (enableApplyButton) {
                btSetCarrier.setEnabled(true);
                isApnCarrierChanged = true;
            } else {
                btSetCarrier.setEnabled(false);
                isApnCarrierChanged = false;
            }
        }
    }

    /**
     * For 4G the comparison needs the FWSWITCH entry and does nothing without it; other modems
     * compare the APN only.
     */
    private void UpdateApplyButtonBasedOn(String item) {
        if (isModemFourG) {
            for (ModemConfig config : configToSaveAs) {
                if (config.Command.contains("FWSWITCH")) {
                    UpdateApplyButtonBasedOn(config, item);
                    return;
                }
            }
        } else {
            UpdateApplyButtonBasedOn(null, item);
        }
    }

    /**
     * Maps the +CSQ value to bars: 0 or 99 gives 0/5, up to 3 gives 1/5, up to 8 gives 2/5, up to
     * 13 gives 3/5, up to 17 gives 4/5, and anything higher 5/5. For example, 12 gives 3/5;
     * non-numeric text gives "".
     */
    private String rssValToBars(String rssElement) {
        int dBm = 0;
        try {
            dBm = Integer.parseInt(rssElement);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        if ((dBm == 0) || (dBm == 99)) {
            return String.format(getString(R.string.tracker_modem_bars), "0/5");
        } else if (dBm <= 3) {
            return String.format(getString(R.string.tracker_modem_bars), "1/5");
        } else if (dBm <= 8) {
            return String.format(getString(R.string.tracker_modem_bars), "2/5");
        } else if (dBm <= 13) {
            return String.format(getString(R.string.tracker_modem_bars), "3/5");
        } else if (dBm <= 17) {
            return String.format(getString(R.string.tracker_modem_bars), "4/5");
        } else {
            return String.format(getString(R.string.tracker_modem_bars), "5/5");
        }
    }

    /**
     * Same limit as DelayAndThenCheckForResponse, but runs the restore at once and returns true so
     * the caller skips its retry.
     */
    private boolean CheckAndDisplayErrorMessageIfMaxAttemptsAndSetStateToIdleState(
            String inProgressString,
            String response) {
        if (attempts > MAX_ATTEMPTS) {
            didFailToSaveConfigToModem = true;
            uiState = UiStateEnum.UI_RESTORE_ASFOUND_MODE;

            modeChangeOnState(uiState);
            return true;
        }

        return false;
    }

    /**
     * Compares image field 0 of the editable copy with the baseline. If it changed, the switch
     * command is sent and checked after 2 seconds; if not, context id is chosen from the old image
     * and the preset next step runs. If either entry is missing, no next step is posted.
     */
    private void CheckAndSendFirmwareSwitchCmd() {
        ModemConfig itemToSentFrom = null;
        ModemConfig itemToSaveAs = null;

        for (ModemConfig configToSaveAsItem : configToSaveAs) {
            if (configToSaveAsItem.Command.contains("FWSWITCH")) {
                itemToSaveAs = new ModemConfig(configToSaveAsItem);
                break;
            }
        }

        for (ModemConfig configAtStartItem : configAtStart) {
            if (configAtStartItem.Command.contains("FWSWITCH")) {
                itemToSentFrom = new ModemConfig(configAtStartItem);
                break;
            }
        }

        if ((itemToSaveAs != null) && (itemToSentFrom != null)) {
            if (!itemToSaveAs.Fields[0].equals(itemToSentFrom.Fields[0])) {
                didSaveConfigLocally = true;
                // The context id for the CGDCONT write is "3" when the new image equals UNKNOWN's
                // string form, otherwise "1".
                currentContextId = itemToSaveAs.Fields[0].equals(CarrierSelectionEnum.UNKNOWN.toString())
                        ? "3" :
                        "1";
                atCommandBox.setText(itemToSaveAs.GetASCIICommand());
                asciiConsoleArrayAdapter.add(atCommandBox.getText().toString(), false);
                didGetAnOk = false;
                sendAtCmd();
                handler.postDelayed(() -> {
                    if (didGetAnOk) {
                        // After an OK the worldwide flag is read again, then 40 seconds are
                        // allowed for the switch before a power cycle or the socket settings.
                        isWorldWideModem = dc310Radar.IsWorldwideFourGModem();
                        if (!isWorldWideModem) {
                            uiState = UiStateEnum.UI_DO_SET_CONTEXT_ACTIVATE_AND_CONFIG;
                        } else {
                            uiState = UiStateEnum.UI_MODEM_POWER_OFF;
                        }
                        currentState = uiState;
                        handler.postDelayed(() -> {
                            if (isWorldWideModem) {
                                dialog = ProgressDialog.show(context,
                                        "",
                                        context.getString(R.string.attempting_to_power_modem_off_and_on),
                                        true);
                            }
                            modeChangeOnState(currentState);
                        }, 40000L);
                    } else if (!CheckAndDisplayErrorMessageIfMaxAttemptsAndSetStateToIdleState(null, null)) {
                        uiState = UiStateEnum.UI_DO_SET_FIRMWARE_SWITCH;
                        modeChangeOnState(uiState);
                    }
                }, 2000L);
            } else {
                // With the image unchanged, the id is "3" only when the current image equals
                // Verizon's string form.
                currentContextId = itemToSentFrom.Fields[0].equals(CarrierSelectionEnum.Verizon.toString()) ? "3" : "1";
                handler.postDelayed(() -> modeChangeOnState(uiState), 1L);
            }
        }
    }

    /**
     * A new currentState resets attempts to 0 and records it; a repeat of the same state adds one.
     * prevState must be set first, which setApnCarrier does.
     */
    private void IncreaseAttemptCounterAndSetPrevState() {
        if (!prevState.equals(currentState)) {
            attempts = 0;
            prevState = currentState;
        } else {
            ++attempts;
        }
    }

    /**
     * Writes CL=0 and reads CL on separate threads. A read-back other than 0 marks failure and, on
     * the handler, shows an alert and restores; power on is posted 15 seconds later either way.
     */
    private void PowerModemOff() {
        new Thread(() -> {
            try {
                SetVarByName cellPower = new SetVarByName("CL", (short) 0, (byte) 0);
                cellPower.setSynchronous();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();

        new Thread(() -> {
            try {
                GetVarByName cellPowerGet = new GetVarByName("CL", (byte) 0);
                int status = cellPowerGet.getSynchronous();
                if (status != 0) {
                    handler.post(() -> {
                        didFailToSaveConfigToModem = true;
                        uiState = UiStateEnum.UI_RESTORE_ASFOUND_MODE;
                        new AlertDialog.Builder(context)
                                .setMessage(getString(R.string.failed_to_power_off_modem))
                                .setNegativeButton(context.getString(R.string.ok),
                                        (dialog, which) -> {
                                        })
                                .setCancelable(true)
                                .create()
                                .show();
                        modeChangeOnState(uiState);
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();

        delayed(15000L, UiStateEnum.UI_MODEM_POWER_ON);
    }

    /**
     * Writes CL=3 and checks it the same way; the socket settings follow after 50 seconds.
     */
    private void PowerModemOn() {
        new Thread(() -> {
            try {
                SetVarByName cellPower = new SetVarByName("CL", (short) 3, (byte) 0);
                cellPower.setSynchronous();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();

        new Thread(() -> {
            try {
                GetVarByName cellPowerGet = new GetVarByName("CL", (byte) 0);
                int status = cellPowerGet.getSynchronous();
                if (status != 3) {
                    handler.post(() -> {
                        didFailToSaveConfigToModem = true;
                        uiState = UiStateEnum.UI_RESTORE_ASFOUND_MODE;
                        new AlertDialog.Builder(context)
                                .setMessage(getString(R.string.failed_to_power_on_modem))
                                .setNegativeButton(context.getString(R.string.ok),
                                        (dialog, which) -> {
                                        })
                                .setCancelable(true)
                                .create()
                                .show();

                        modeChangeOnState(uiState);
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();

        delayed(50000L, UiStateEnum.UI_DO_SET_CONTEXT_ACTIVATE_AND_CONFIG);
    }

    /**
     * Runs on worker threads. For example "AT+CSQ" goes out as the bytes of "mdm:AT+CSQ\n";
     * characters outside US-ASCII are encoded as '?'.
     */
    private void send(String data) {
        String dataToSendOverAir = "mdm:" + data;
        data = dataToSendOverAir + "\n";

        // Get bytes
        byte[] bytes = data.getBytes(StandardCharsets.US_ASCII);

        DeviceMgr.getInstance().write(bytes);
    }

    private void scrollToBottom(ListView listView) {
        // Posted so the selection happens after the list has taken in the new entries.
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (asciiConsoleArrayAdapter != null && !asciiConsoleArrayAdapter.isEmpty()) {
                    listView.setSelection(asciiConsoleArrayAdapter.getCount() - 1);
                }
            }
        });
    }

    /**
     * Stores flags, delays, both config lists, the state names, the reply log and view visibility.
     * "apn_value" is written twice, and currentApn wins when set.
     */
    private void saveDataToBundle(Bundle outState) {
        outState.putString("button_mode", buttonMode);
        outState.putString("config_button_text", configButton.getText().toString());
        outState.putString("apn_value", etApn.getText().toString());
        outState.putBoolean("mainview_state", scrollView.getVisibility() == View.VISIBLE);
        outState.putLong("delay", sleep);
        outState.putSerializable("keyModemConfig", modemConfigState);

        // The casts need both fields to be ArrayLists of Parcelable ModemConfig; every assignment
        // to them in the shown code creates an ArrayList or restores one from the bundle.
        outState.putParcelableArrayList("configAtStart", (ArrayList<? extends Parcelable>) configAtStart);
        outState.putParcelableArrayList("configToSaveAs", (ArrayList<? extends Parcelable>) configToSaveAs);

        if (uiState != null) {
            outState.putString("ui_state", uiState.toString());
        }
        if (prevState != null) {
            outState.putString("previous_state", prevState.toString());
        }
        if (currentState != null) {
            outState.putString("current_state", currentState.toString());
        }
        if (currentApn != null) {
            outState.putString("apn_value", currentApn);
        }
        if (asFoundModemMode != null) {
            outState.putString("asfound_text", asFoundModemMode.text);
            outState.putShort("asfound_enum", asFoundModemMode.modeEnum);
        }
        if (getOobData != null) {
            outState.putStringArrayList("oob", getOobData);
        }

        outState.putBoolean("modem_options_enable", clOperatingMode.getVisibility() == View.VISIBLE);
        outState.putBoolean("advanced_menu_enable", clAdvancedSetup.getVisibility() == View.VISIBLE);

        outState.putBoolean("KEY_APN_ERROR_BOX", invalidApnAlert != null && invalidApnAlert.isShowing());
    }

    /**
     * Runs after restoreVariableData, so uiState is never null here; it falls back to UI_IDLE. The
     * saved log is replayed into the console, with entries containing "mdm:" shown as commands.
     */
    private void restoreUiComponents(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState.getString("ui_state") != null) {
            uiState =
                    UiStateEnum.valueOf(savedInstanceState.getString("ui_state"));
        }
        getOobData = savedInstanceState.getStringArrayList("oob");

        // Restore our error message
        String apnText = savedInstanceState.getString("apn_value");
        // saveDataToBundle always writes this key, so the text is not null for a bundle written by
        // this class.
        if (!apnText.isEmpty()) {
            etApn.setText(apnText);
        }
        boolean shouldShowInvalidApnPopup = savedInstanceState.getBoolean("KEY_APN_ERROR_BOX", false);
        if (shouldShowInvalidApnPopup) {
            showInvalidApnPopup();
        }

        if (!getOobData.isEmpty()) {
            for (String data : getOobData) {
                if (data.contains("mdm:")) {
                    // Add a command
                    asciiConsoleArrayAdapter.add(data, false);
                } else {
                    // Add a result
                    asciiConsoleArrayAdapter.add(data, true);
                }
            }

            scrollToBottom(lvLog);
        }
        lvLog.setAdapter(asciiConsoleArrayAdapter);

        if (uiState.equals(UiStateEnum.UI_FAILED_CONNECT_DEBUG)) {
            configButton.setText(context.getString(R.string.bt_finish_config_modem));
            scrollView.setVisibility(View.VISIBLE);
            clOperatingMode.setVisibility(View.GONE);
            clCarrierMode.setVisibility(View.GONE);
            clAdvancedSetup.setVisibility(View.VISIBLE);
        }

        // At idle the saved visibility is reapplied; a visible main view reruns SetUIToIdleState
        // to rebuild the buttons.
        if (uiState.equals(UiStateEnum.UI_IDLE)) {
            boolean shouldShowUiView = savedInstanceState.getBoolean("mainview_state");
            if (shouldShowUiView) {
                SetUIToIdleState();
                scrollView.setVisibility(View.VISIBLE);
            } else {
                scrollView.setVisibility(View.GONE);
            }

            boolean shouldShowModemOptions = savedInstanceState.getBoolean("modem_options_enable", false);
            if (shouldShowModemOptions) {
                clOperatingMode.setVisibility(View.VISIBLE);
                clCarrierMode.setVisibility(View.VISIBLE);
            } else {
                clOperatingMode.setVisibility(View.GONE);
                clCarrierMode.setVisibility(View.GONE);
            }

            boolean shouldShowAdvancedMode = savedInstanceState.getBoolean("advanced_menu_enable", false);
            if (shouldShowAdvancedMode) {
                // The advanced console comes back only if the radar is still in config mode.
                if (dc310Radar.getCellModemCfgModeEn()) {
                    clAdvancedSetup.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Restores fields, forces the ASCII protocol and rebuilds the UI through internalInitGUI,
     * which creates a new handler. A step saved mid-sequence is posted again; an apply that was
     * saved at idle is started again.
     */
    private void restoreVariableData(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.getString("asfound_text") != null) {
                asFoundModemMode = new BitEncodedModesClass.Mode(savedInstanceState.getShort("asfound_enum"),
                        savedInstanceState.getString("asfound_text"));
            }
            configToSaveAs = savedInstanceState.getParcelableArrayList("configToSaveAs");
            configAtStart = savedInstanceState.getParcelableArrayList("configAtStart");
            sleep = savedInstanceState.getLong("delay");
            modemConfigState = (ModemConfigState) savedInstanceState.get("keyModemConfig");
            buttonMode = savedInstanceState.getString("button_mode");

            // The button label follows the saved state: finish while configuring, start otherwise.
            if ((ModemConfigState) savedInstanceState.get("keyModemConfig") ==
                    ModemConfigState.FINISH_MODEM_CONFIG) {
                configButton.setText(R.string.bt_finish_config_modem);
            } else {
                configButton.setText(R.string.start_modem_configuration);
            }

            // Set the correct protocol
            DeviceMgr.getInstance()
                    .setProtocol(ConnectedThread.ProtocolType.PROTOCOL_ASCII);

            UiStateEnum previousUiState = UiStateEnum.UI_IDLE;
            if (savedInstanceState.getString("ui_state") != null) {
                previousUiState  =
                        UiStateEnum.valueOf(savedInstanceState.getString("ui_state"));
            }

            internalInitGUI();

            if (savedInstanceState.getString("previous_state") != null) {
                prevState  =
                        UiStateEnum.valueOf(savedInstanceState.getString("previous_state"));
                currentState  =
                        UiStateEnum.valueOf(savedInstanceState.getString("current_state"));
            }

            uiState = previousUiState;
            if (!previousUiState.equals(UiStateEnum.UI_IDLE)) {
                if (savedInstanceState.getBoolean("mainview_state")) {
                    scrollView.setVisibility(View.VISIBLE);
                }
                // configState is not saved in the bundle, so this depends on its value in this
                // instance.
                if (configState == ConfigState.StartConfig) {
                    dialog = ProgressDialog.show(requireContext(),
                            "",
                            getString(R.string.modem_config_initiated),
                            true);
                    delayed(40000L, uiState);
                } else if (uiState != UiStateEnum.UI_FAILED_CONNECT_DEBUG) {
                    currentProgressDialog = ProgressDialog.show(requireContext(),
                            "",
                            getString(R.string.modem_config_initiated),
                            true);
                }
                // The saved step runs after the delay left when the state was saved.
                delayed(sleep, uiState);
            } else {
                // An apply saved at idle is started again from its first step.
                if (buttonMode != null) {
                    switch (buttonMode) {
                        case "mode":
                            setModemMode();
                            break;
                        case "apn":
                            currentProgressDialog = ProgressDialog.show(requireContext(),
                                    "",
                                    context.getString(R.string.modem_config_initiated),
                                    true);
                            setApnCarrier();
                            break;
                        case "both":
                            setApnThenModemMode();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * modemItem.DisplayText is the carrier spinner text; modemItem.Value is the image number
     * written into FWSWITCH.
     */
    private class CarrierModemItemLookup {
        public ModemItem modemItem;
        public CarrierSelectionEnum selectionEnum;

        public CarrierModemItemLookup(CarrierSelectionEnum carrierSelectionEnum, ModemItem item) {
            modemItem = item;
            selectionEnum = carrierSelectionEnum;
        }
    }

    /**
     * cmd is the AT command offered in the autocomplete; name is its label.
     */
    private class ModemDiagnosticATCommand {
        public String name;
        public String cmd;

        public ModemDiagnosticATCommand(String commandT, String nameT) {
            name = nameT;
            cmd = commandT;
        }
    }

    /**
     * LocalBroadcastManager delivers on the main thread, so didGetAnOk and getOobData change on
     * the same thread as the steps. Replies are recorded only while configuration is running.
     */
    private final BroadcastReceiver oobBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String oob = intent.getStringExtra("EXTRA_HR_NOTE_ASCII_OOB_STRING");
            if (oob == null) {
                return;
            }

            if (modemConfigState == ModemConfigState.FINISH_MODEM_CONFIG) {
                asciiConsoleArrayAdapter.add(oob, true);
                ParseForAnOK(oob);
                getOobData.add(oob);
            }
        }
    };
}
