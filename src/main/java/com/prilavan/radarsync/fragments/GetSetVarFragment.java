/*
 * Lets the user read and write named device variables through a get spinner, a set spinner and a
 * value field. When RadarUtils reports a speed-lane or tracker radar, names and values come from
 * the in-memory RadarConfigs and a get is answered locally. Otherwise the names are fetched by
 * RetrieveVarsTask, and each get is sent as a request whose reply arrives by local broadcast. A
 * set is validated, confirmed through ConfirmSetVarDialog and then sent; a status broadcast
 * reports the outcome and, in the local-config mode, copies the new value into RadarConfigs.
 * Receivers are added in onResume, or once names arrive, and removed in onPause.
 */
package com.prilavan.radarsync.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.controllers.BatteryStatusController;
import com.prilavan.radarsync.dialogs.ConfirmSetVarDialog;
import com.prilavan.radarsync.helpers.RadarUtils;
import com.prilavan.radarsync.helpers.RetrieveVarsTask;
import com.prilavan.radarsync.helpers.Utils;
import com.prilavan.radarsync.messages.GetVarByNameRequest;
import com.prilavan.radarsync.messages.SetVarByNameRequest;
import com.prilavan.radarsync.model.radars.RadarConfigs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetSetVarFragment extends Fragment implements ConfirmSetVarDialog.IConfirmSetVarListener, RetrieveVarsTask.CompletionCallback {

    private View mContentLayout;
    private Spinner mGetSpinner;
    private Spinner mSetSpinner;
    private TextView mGetVarValTextView;
    private EditText mSetVarValEditText;
    /**
     * Name of the last variable requested from the device; mGetVarReceiver uses it to ignore
     * replies for any other name.
     */
    private String mLastGetVarName;
    /**
     * Set awaiting confirmation: filled by requestSetVar and the set button, read by
     * onSetVarConfirmed, and saved in onSaveInstanceState so it outlives recreation.
     */
    private String mSetVarName;
    private short mSetVarValue;
    private String mSetVarValStr;

    private static final String GET_VAR_VALUE = "getVarValue";
    private static final String GET_VAR_SELECTED_POSITION = "getVarSelectionPosition";
    private static final String SET_VAR_VALUE = "setVarValue";
    private static final String SET_VAR_SELECTED_POSITION = "setVarSelectionPosition";
    private static final String KEY_GETTER_VAR_NAMES = "getterArrayList";
    private static final String KEY_SETTER_VAR_NAMES = "setterArrayList";
    /**
     * Chooses the source of variables: true reads RadarConfigs locally, false talks to the device
     * for both names and values.
     */
    private boolean isSpeedLaneOrTracker = false;
    private boolean mVarsRetrieved = false;
    /**
     * Cleared and refilled in place by initialiseGetAndSetSpinners, so the get adapter and the
     * saved state refer to the same list.
     */
    private ArrayList<String> getterVarNames = new ArrayList<>();
    private ArrayList<String> setterVarNames = new ArrayList<>();
    private View mRetrievingVarsLayout;
    /**
     * Confirmed set still waiting for its status; set in onSetVarConfirmed and cleared by success,
     * failure or a set timeout, so a late status cannot apply stale values.
     */
    private String varName;
    private String varValStr;

    /**
     * Registered by the set button; it unregisters itself after the first status, so each set
     * attempt handles one status broadcast.
     */
    private final BroadcastReceiver mStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1 and is treated as failure; any value of zero or above
            // counts as success.
            final int status = intent.getIntExtra("EXTRA_HR_NOTE_STATUS_VALUE", -1);

            if (status >= 0) {
                Toast.makeText(getActivity(), "Successfully set variable", Toast.LENGTH_SHORT).show();
                if (isSpeedLaneOrTracker) {
                    updateVariableInList();
                }
            }
            else {
                if (isSpeedLaneOrTracker) {
                    resetVarNameAndVal();
                }
                Toast.makeText(getActivity(), "Failed to set variable", Toast.LENGTH_SHORT).show();
            }
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mStatusReceiver);
        }
    };

    private final BroadcastReceiver mTimeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final int timeoutMsgId = intent.getIntExtra("EXTRA_HR_NOTE_TIMEOUT_MSG_ID", -1);

            // Any other id, including the -1 default, is ignored.
            switch (timeoutMsgId) {
                case 25:
                    Toast.makeText(getActivity(), "Timed out getting variable", Toast.LENGTH_SHORT).show();
                    break;

                case 19:
                    // Dropping the pending set here means a later status finds varName null and
                    // updateVariableInList changes nothing.
                    resetVarNameAndVal();
                    Toast.makeText(getActivity(), "Timed out setting variable", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private final BroadcastReceiver mGetVarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String varName = intent.getStringExtra("EXTRA_HR_NOTE_VAR_NAME");
            final int value = intent.getIntExtra("EXTRA_HR_NOTE_VAR_VALUE", -1);

            // If the user asks for A and then for B, a late reply for A fails this check and B's
            // field is left alone.
            if (mLastGetVarName != null && mLastGetVarName.equals(varName)) {
                mGetVarValTextView.setText(String.valueOf(value));
            }
        }
    };

    /**
     * In config mode only the timeout receiver is added, because gets are answered locally and no
     * get reply is expected.
     */
    private void registerReceivers(boolean fromConfigs) {
        if (getActivity() != null) {
            if (!fromConfigs) {
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mGetVarReceiver, new IntentFilter("INTENT_HR_NOTIFY_GET_VAR"));
            }
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mTimeoutReceiver, new IntentFilter("INTENT_HR_NOTIFY_TIMEOUT"));
        }
    }

    /**
     * Mirrors a successful set into RadarConfigs, so later local gets show the new value.
     */
    private void updateVariableInList() {
        if (varName != null && varValStr != null) {
            final RadarConfigs radarConfigs = RadarConfigs.getInstance();
            if (radarConfigs.getDataValueObjectFromName(varName).isStrVar()) {
                radarConfigs.setStrDataPropertyByName(varName, varValStr);
            }
            else {
                // The text is decoded again and narrowed: "0xFFFF" gives 65535, which is stored as
                // the short -1.
                radarConfigs.setVariableData(varName, (short) Integer.decode(varValStr).intValue());
            }
            resetVarNameAndVal();
        }
    }

    private void resetVarNameAndVal() {
        varName = null;
        varValStr = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_get_set_var, container, false);

        final Activity activity = getActivity();
        if (activity != null) activity.setTitle("Get/Set Variable");

        mRetrievingVarsLayout = v.findViewById(R.id.retrievingVarsContent);
        mContentLayout = v.findViewById(R.id.layout_content);
        mGetSpinner = (Spinner) v.findViewById(R.id.get_spinner);
        mSetSpinner = (Spinner) v.findViewById(R.id.set_spinner);
        mGetVarValTextView = (TextView) v.findViewById(R.id.getVarTextView);
        mSetVarValEditText = (EditText) v.findViewById(R.id.setVarEditText);

        // Decided on every view creation, so the mode follows the radar in use when the screen is
        // built.
        isSpeedLaneOrTracker = RadarUtils.isSpeedLane() || RadarUtils.isTracker();
        mVarsRetrieved = false;
        if (savedInstanceState != null) {
            // A confirm dialog restored with the activity reports back to this new instance.
            mSetVarName = savedInstanceState.getString("setVarName");
            mSetVarValue = savedInstanceState.getShort("setVarValue");
            mSetVarValStr = savedInstanceState.getString("setVarValStr");
        }
        // A non-empty saved name list rebuilds the spinners from it with no new retrieval; the
        // setter list is derived from it again.
        if (savedInstanceState != null && !savedInstanceState.getStringArrayList(KEY_GETTER_VAR_NAMES).isEmpty()) {
            initialiseGetAndSetSpinners(savedInstanceState.getStringArrayList(KEY_GETTER_VAR_NAMES), isSpeedLaneOrTracker);
            mGetSpinner.setSelection(savedInstanceState.getInt(GET_VAR_SELECTED_POSITION));
            mGetVarValTextView.setText(savedInstanceState.getString(GET_VAR_VALUE));
            mSetSpinner.setSelection(savedInstanceState.getInt(SET_VAR_SELECTED_POSITION));
            mSetVarValEditText.setText(savedInstanceState.getString(SET_VAR_VALUE));
        }
        else {
            if (isSpeedLaneOrTracker) {
                // Local mode needs no round trip: the spinners are filled at once from the
                // RadarConfigs names.
                initialiseGetAndSetSpinners(new ArrayList<>(Arrays.asList(RadarConfigs.getInstance().getNames())), isSpeedLaneOrTracker);
            }
            else {
                mRetrievingVarsLayout.setVisibility(View.VISIBLE);
                // Battery status is paused while the names are fetched; RetrieveVarsTask reports
                // back through onCompleted, and resume is called once the spinners are built or in
                // onPause.
                BatteryStatusController.getInstance().pause(() -> new RetrieveVarsTask(activity, this)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
            }
        }

        ((Button) v.findViewById(R.id.get_button)).setOnClickListener(clickedView -> {
            final Object selectedObj = mGetSpinner.getSelectedItem();
            if (selectedObj != null) {
                final String selectedStr = selectedObj.toString();
                if (isSpeedLaneOrTracker) {
                    final RadarConfigs radarConfigs = RadarConfigs.getInstance();
                    if (radarConfigs.getDataValueObjectFromName(selectedStr).isStrVar()) {
                        mGetVarValTextView.setText(radarConfigs.getDataValueObjectFromName(selectedStr).getString());
                    } else {
                        // The mask shows the value as unsigned, so a stored -1 appears as 65535.
                        mGetVarValTextView.setText(String.valueOf((radarConfigs.getDataValueObjectFromName(selectedStr).getData() & 0xFFFF)));
                    }
                } else  {
                    // Recorded before the request goes out, so the reply can be matched in
                    // mGetVarReceiver.
                    mLastGetVarName = selectedStr;
                    requestGetVar(selectedStr);
                }
            }
        });

        ((Button) v.findViewById(R.id.set_button)).setOnClickListener(clickedView -> {
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            final View currentView = getActivity().getCurrentFocus();
            if (currentView != null)
                imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);

            final String setName = mSetSpinner.getSelectedItem().toString();
            final String setValStr = mSetVarValEditText.getText().toString();

            if (setValStr.length() == 0) {
                Toast.makeText(getActivity(), "Set field may not be empty", Toast.LENGTH_SHORT).show();
            } else {

                // Registered before the value is checked, so the receiver is in place before any
                // confirmed set is sent.
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mStatusReceiver, new IntentFilter("INTENT_HR_NOTIFY_STATUS"));
                try {
                    // Integer.decode accepts decimal, 0x or # hex, and a leading 0 for octal:
                    // "0x10" gives 16, "010" gives 8.
                    final Integer i = Integer.decode(setValStr);
                    if (i >= 0 && i <= 65535) {
                        mSetVarValStr = setValStr;
                        // Values above 32767 keep their 16-bit pattern: 40000 becomes the short
                        // -25536. The original text is kept in mSetVarValStr for updating
                        // RadarConfigs later.
                        requestSetVar(setName, (short) (i & 0xFFFF));
                    } else {
                        // Out-of-range numbers go through the same catch as unparsable text, so
                        // both show one message.
                        throw new NumberFormatException();
                    }

                } catch (NumberFormatException e) {
                    Toast.makeText(getActivity(), "Invalid value", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // In device mode nothing is registered until names are shown; while retrieval runs,
        // initialiseGetAndSetSpinners does this work instead.
        if (isSpeedLaneOrTracker) {
            registerReceivers(true);
        } else {
            // mVarsRetrieved is set only in initialiseGetAndSetSpinners once the spinners are built.
            if (mVarsRetrieved) {
                BatteryStatusController.getInstance().resume();
                mRetrievingVarsLayout.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.VISIBLE);
                registerReceivers(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        Utils.logVariablesInChunks();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resuming here ends the pause started for name retrieval when the user leaves before it
        // finishes.
        BatteryStatusController.getInstance().resume();
        if (getActivity() != null) {
            // All three are unregistered whatever the mode; LocalBroadcastManager ignores a
            // receiver that was never registered.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mTimeoutReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mStatusReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mGetVarReceiver);
        }
    }

    /**
     * The chosen name and value are stored before the dialog opens, because the dialog only
     * returns a yes or no to onSetVarConfirmed.
     */
    private void requestSetVar(String varName, short value) {
        mSetVarName = varName;
        mSetVarValue = value;
        final ConfirmSetVarDialog dialog = new ConfirmSetVarDialog();
        // The target fragment is how the dialog finds this listener, and the restored state lets a
        // recreated instance take that role.
        dialog.setTargetFragment(this, 0);
        dialog.setVarInfo(varName, value);
        dialog.show(getActivity().getSupportFragmentManager(), "fragment_confirm_set_var");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSetVarConfirmed(boolean confirmed) {
        // On refusal nothing is sent and mStatusReceiver stays registered until onPause or a later
        // status.
        if (confirmed) {
            varName = mSetVarName;
            varValStr = mSetVarValStr;

            // The request is sent from a new thread, not the main thread; the result comes back as
            // a status or timeout broadcast.
            new Thread(() -> {
                SetVarByNameRequest.send(mSetVarName, mSetVarValue, (byte) 0,
                        DeviceMgr.getInstance().getCurrentDeviceTimeout(), 2);
            }).start();
        }
    }



    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("setVarName", mSetVarName);
        savedInstanceState.putShort("setVarValue", mSetVarValue);
        savedInstanceState.putString("setVarValStr", mSetVarValStr);
        // The view fields are null if no view was ever created; then only the pending set is
        // saved.
        if (mGetVarValTextView != null) {
            savedInstanceState.putString(GET_VAR_VALUE, String.valueOf(mGetVarValTextView.getText()));
            savedInstanceState.putInt(GET_VAR_SELECTED_POSITION, mGetSpinner.getSelectedItemPosition());
            savedInstanceState.putInt(SET_VAR_SELECTED_POSITION, mSetSpinner.getSelectedItemPosition());
            savedInstanceState.putString(SET_VAR_VALUE, String.valueOf(mSetVarValEditText.getText()));
            savedInstanceState.putStringArrayList(KEY_GETTER_VAR_NAMES, getterVarNames);
            savedInstanceState.putStringArrayList(KEY_SETTER_VAR_NAMES, setterVarNames);
        }
    }

    @Override
    public void onCompleted(List<String> names) {
        // Copies the names into a new list, because initialiseGetAndSetSpinners keeps and edits
        // lists it is given.
        initialiseGetAndSetSpinners(new ArrayList<>(names), isSpeedLaneOrTracker);
    }

    private void requestGetVar(String varName) {
        new Thread(() -> {
            GetVarByNameRequest.send(varName, (byte) 0,
                    DeviceMgr.getInstance().getCurrentDeviceTimeout(), 2);
        }).start();
    }

    private void initialiseGetAndSetSpinners(ArrayList<String> names, boolean fromConfigs) {
        getterVarNames.clear();
        getterVarNames.addAll(names);

        mRetrievingVarsLayout.setVisibility(View.GONE);
        // An empty list leaves the content hidden and mVarsRetrieved false, so onResume will not
        // show an empty screen.
        if (!names.isEmpty()) {
            // Only the all-upper-case names are offered for setting
            setterVarNames = new ArrayList<>();
            // "GAIN" passes, while "Gain" and "gain" do not; a name with no letters, such as
            // "123", also passes.
            for (String varName : getterVarNames) {
                if (varName.toUpperCase().equals(varName))
                    setterVarNames.add(varName);
            }

            final FragmentActivity activity = getActivity();
            // Without an activity no adapter can be built, so the spinners stay empty and the flag
            // stays false.
            if (activity != null) {
                final ArrayAdapter<String> getAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, getterVarNames);
                final ArrayAdapter<String> setAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, setterVarNames);

                getAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                setAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                mGetSpinner.setAdapter(getAdapter);
                mSetSpinner.setAdapter(setAdapter);
                mContentLayout.setVisibility(View.VISIBLE);
                // Before the first onResume, onResume registers them.
                if (isResumed()) registerReceivers(fromConfigs);
                BatteryStatusController.getInstance().resume();
                // The flag is set once the names are shown, from configs or from the device.
                mVarsRetrieved = true;
            }

        } else {
            // The failure message is shown only if an activity is still attached.
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                Toast.makeText(activity, "Failed to retrieve variable names", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
