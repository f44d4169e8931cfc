/*
 * Edits the radar's RTMS reporting settings: a respond checkbox that enables the message
 * composition area, option checkboxes, an RTMS id field, a message period field and a
 * number-of-classes radio group. On first creation the widgets are filled from the radar
 * reference. After recreation they are filled from the saved bundle. Listeners are attached only
 * after that filling, so initial values are never forwarded. Later user changes go to the
 * ConfigurationOperations singleton. Both text fields show a red border and an error label when
 * out of range, and validateFields turns those labels into one shared error flag.
 */
package com.prilavan.radarsync.fragments.speedlane;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.controllers.ConfigurationOperations;
import com.prilavan.radarsync.controllers.SpeedLaneOperations;
import com.prilavan.radarsync.helpers.Utils;
import com.prilavan.radarsync.model.radars.SpeedLaneBxxRadar;

public class SLX3orG4Fragment extends Fragment {

    /**
     * Bundle keys used by onSaveInstanceState and the restore branch of onCreateView; both sides
     * must use the same key for each widget.
     */
    private final String CB_RESPOND_TO_RTMS_VALUE = "cbRespondToRtmsValue";
    private final String CB_GAP_VALUE = "cbGapValue";
    private final String CB_HEADWAY_VALUE = "cbHeadwayValue";
    private final String CB_SPEED85_VALUE = "cbSpeed85Value";
    private final String CB_REALTIME_CLOCK_VALUE = "cbRealTimeClockValue";
    private final String CB_DEBUG_VALUE = "cbDebugValue";
    private final String ET_RTMS_ID_VALUE = "etRtmsIdValue";
    private final String ET_MESSAGE_PERIOD_VALUE = "etMessagePeriodValue";
    private final String RG_NUMBER_OF_CLASSES_SELECTED_VALUE = "rgNumberOfClassesSelectedValue";
    private CheckBox cbRespondToRtms;
    private CheckBox cbGap;
    private CheckBox cbHeadWay;
    private CheckBox cbSpeed85;
    private CheckBox cbRealTimeClock;
    private CheckBox cbDebug;
    private EditText etRtmsId;
    private EditText etMessagePeriod;
    private TextView tvGapMessage;
    private ConstraintLayout clMessageComposition;
    private RadioGroup rgNumberOfClasses;
    private TextView tvMessagePeriodErrorMessage;
    private TextView tvRtmsIdErrorMessage;
    /**
     * Radar shared through SpeedLaneOperations; it is read for first-time values and written only
     * by alertAndUpdateMessagePeriodValue.
     */
    private SpeedLaneBxxRadar mRadar;
    private ConfigurationOperations configurationOperations;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sl_x3_or_g4, container, false);
        mRadar = SpeedLaneOperations.getInstance().getRadarReference();
        etRtmsId = view.findViewById(R.id.et_rtms_id);
        etMessagePeriod = view.findViewById(R.id.et_message_period);
        cbRespondToRtms = view.findViewById(R.id.cb_respond_to_rtms);
        cbGap = view.findViewById(R.id.cb_gap);
        cbHeadWay = view.findViewById(R.id.cb_headway);
        cbSpeed85 = view.findViewById(R.id.cb_speed_85);
        cbRealTimeClock = view.findViewById(R.id.cb_real_time_clock);
        cbDebug = view.findViewById(R.id.cb_debug);
        clMessageComposition = view.findViewById(R.id.cl_message_composition);
        tvGapMessage = view.findViewById(R.id.tv_gap_message);
        tvRtmsIdErrorMessage = view.findViewById(R.id.tv_rtms_id_error_message);
        tvMessagePeriodErrorMessage = view.findViewById(R.id.tv_message_period_error_message);
        rgNumberOfClasses = view.findViewById(R.id.rg_number_of_classes);
        configurationOperations = ConfigurationOperations.getInstance();

        //Handle UI Initialisation
        if (savedInstanceState == null)
            initialiseUi();
        else {
            // Restored state comes from the bundle, not the radar; the keys exist only if RTMS was
            // supported when state was saved, and this check mirrors that.
            if (mRadar.isRtmsSupported()) {
                boolean isRespondToRtmsSelected = savedInstanceState.getBoolean(CB_RESPOND_TO_RTMS_VALUE, false);
                cbRespondToRtms.setChecked(isRespondToRtmsSelected);

                // Enabled state is set by hand because setChecked above runs before the checkbox
                // listener is attached, so the listener cannot do it here.
                Utils.setViewAndChildrenEnabled(clMessageComposition, isRespondToRtmsSelected);
                etRtmsId.setEnabled(isRespondToRtmsSelected);
                etMessagePeriod.setEnabled(isRespondToRtmsSelected);

                // Text is set before the watchers are added, so restored values are neither
                // validated nor sent to configurationOperations until edited.
                etRtmsId.setText(savedInstanceState.getString(ET_RTMS_ID_VALUE, ""));
                etMessagePeriod.setText(savedInstanceState.getString(ET_MESSAGE_PERIOD_VALUE, ""));

                boolean isGapSelected = savedInstanceState.getBoolean(CB_GAP_VALUE, false);
                cbGap.setChecked(isGapSelected);
                tvGapMessage.setVisibility(isGapSelected ? View.VISIBLE : View.GONE);

                cbHeadWay.setChecked(savedInstanceState.getBoolean(CB_HEADWAY_VALUE, false));
                cbSpeed85.setChecked(savedInstanceState.getBoolean(CB_SPEED85_VALUE, false));
                cbRealTimeClock.setChecked(savedInstanceState.getBoolean(CB_REALTIME_CLOCK_VALUE, false));
                cbDebug.setChecked(savedInstanceState.getBoolean(CB_DEBUG_VALUE, false));

                // 0 means no button was checked; it, like any value other than 2, 4 or 6, leaves
                // the group as the layout defines it.
                int numberOfClassSelectedValue = savedInstanceState.getInt(RG_NUMBER_OF_CLASSES_SELECTED_VALUE, 0);

                switch (numberOfClassSelectedValue) {

                    case 2:
                        rgNumberOfClasses.check(R.id.rb_number_of_classes_2);
                        break;
                    case 4:
                        rgNumberOfClasses.check(R.id.rb_number_of_classes_4);
                        break;

                    case 6:
                        rgNumberOfClasses.check(R.id.rb_number_of_classes_6);
                        break;
                }
            } else {
                // Without RTMS support the composition area and both fields stay disabled and
                // unfilled.
                Utils.setViewAndChildrenEnabled(clMessageComposition, false);
                etRtmsId.setEnabled(false);
                etMessagePeriod.setEnabled(false);
            }
        }

        //set listener on respond to rtms checkbox
        cbRespondToRtms.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Runs only for user toggles or later setChecked calls, since it is attached after
            // initialisation.
            Utils.setViewAndChildrenEnabled(clMessageComposition, isChecked);
            etRtmsId.setEnabled(isChecked);
            etMessagePeriod.setEnabled(isChecked);

            // Empty fields get defaults on every toggle, on or off; because the watchers are
            // attached by then, setting "2" here validates it and sends TA=2.
            if (TextUtils.isEmpty(etRtmsId.getText())) {
                etRtmsId.setText(R.string.zero);
            }
            if (TextUtils.isEmpty(etMessagePeriod.getText()))
                etMessagePeriod.setText(String.valueOf(2));
            // Forwarded after the widgets are updated; the radar object itself is not touched.
            configurationOperations.setRtmsEn(isChecked);
        });

        //set listener on gap check box
        cbGap.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The gap note is shown exactly while the gap option is checked, matching the initial
            // and restore paths.
            tvGapMessage.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            configurationOperations.setRtmsGapEn(isChecked);
        });

        // Each remaining option only forwards its state to its own setter; none affects other
        // widgets.
        cbDebug.setOnCheckedChangeListener((buttonView, isChecked) -> configurationOperations.setRtmsDebugEn(isChecked));
        cbRealTimeClock.setOnCheckedChangeListener((buttonView, isChecked) -> configurationOperations.setRtmsTimeStampEn(isChecked));
        cbSpeed85.setOnCheckedChangeListener((buttonView, isChecked) -> configurationOperations.setRtmsSpeed85En(isChecked));
        cbHeadWay.setOnCheckedChangeListener((buttonView, isChecked) -> configurationOperations.setRtmsHeadwayEn(isChecked));

        etMessagePeriod.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // getContext is null once the fragment is detached; drawables and strings need it,
                // so the change is skipped.
                Context context = getContext();
                if (context == null)
                    return;

                if (!TextUtils.isEmpty(editable)) {
                    // Text is parsed without a try block, so the layout's input type must limit
                    // the field to digits. It is parsed as a double so any length of digits compares.
                    if (Double.parseDouble(editable.toString()) < 2) {

                        // Example: "1" parses below 2, so the label reads the minimum message and
                        // the border turns red; nothing is sent.
                        tvMessagePeriodErrorMessage.setVisibility(View.VISIBLE);
                        tvMessagePeriodErrorMessage.setText(context.getString(R.string.message_period_value_should_not_be_less_than, 2));
                        etMessagePeriod.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
                    } else if (Double.parseDouble(editable.toString()) > 3600) {
                        // Example: "3601" exceeds 3600 and is rejected the same way.
                        tvMessagePeriodErrorMessage.setVisibility(View.VISIBLE);
                        tvMessagePeriodErrorMessage.setText(context.getString(R.string.message_period_value_should_not_be_greater_than, 3600));
                        etMessagePeriod.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
                    } else {
                        // Clearing the label matters beyond looks: validateFields reads its
                        // visibility.
                        tvMessagePeriodErrorMessage.setVisibility(View.GONE);
                        tvMessagePeriodErrorMessage.setText("");
                        etMessagePeriod.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_blue_light_border));

                        // Only values from 2 to 3600 reach here, all within short range; for "60"
                        // TA is set to 60.
                        configurationOperations.setUpdatedData("TA", Short.parseShort(editable.toString()));
                    }
                } else {
                    // An empty field is an error as well, and no TA value is sent for it.
                    tvMessagePeriodErrorMessage.setVisibility(View.VISIBLE);
                    tvMessagePeriodErrorMessage.setText(R.string.set_valid_values);
                    etMessagePeriod.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
                }
                // Called after every edit so the shared error flag also reflects the other field's
                // current label.
                validateFields();
            }
        });

        // Same pattern as the period watcher, for the RTMS id sent as RI.
        etRtmsId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Skipped while detached, as in the period watcher.
                Context context = getContext();
                if (context == null)
                    return;

                if (!TextUtils.isEmpty(editable)) {
                    // Only an upper bound of 100 is checked. Any parsed value above 100 shows
                    // the error, while a value beyond short range but within 100 cannot occur.
                    if (Double.parseDouble(String.valueOf(editable)) > 100) {
                        // Example: "150" shows the "greater than 100" message and a red border; RI
                        // is not updated.
                        tvRtmsIdErrorMessage.setVisibility(View.VISIBLE);
                        tvRtmsIdErrorMessage.setText(getString(R.string.value_should_not_be_greater_than, 100));
                        etRtmsId.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
                    } else {
                        // Example: "42" hides the label, restores the blue border and sends RI=42.
                        tvRtmsIdErrorMessage.setVisibility(View.GONE);
                        tvRtmsIdErrorMessage.setText("");
                        etRtmsId.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_blue_light_border));

                        configurationOperations.setUpdatedData("RI", Short.parseShort(editable.toString()));
                    }
                } else {
                    // Empty input is flagged, which keeps the error flag set until a value is
                    // typed.
                    tvRtmsIdErrorMessage.setVisibility(View.VISIBLE);
                    tvRtmsIdErrorMessage.setText(R.string.set_valid_values);
                    etRtmsId.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
                }
                validateFields();
            }
        });

        //set listener on no of classes
        rgNumberOfClasses.setOnCheckedChangeListener((group, checkedId) -> {
            // Any id other than the 2 and 4 buttons maps to 6, including -1, which RadioGroup
            // reports when the check is cleared.
            if (checkedId == R.id.rb_number_of_classes_2) {
                configurationOperations.setRtmsNumberOfClass(2);
            } else if (checkedId == R.id.rb_number_of_classes_4) {
                configurationOperations.setRtmsNumberOfClass(4);
            } else {
                configurationOperations.setRtmsNumberOfClass(6);
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        // Nothing is saved without RTMS support; the restore branch then reads nothing either.
        if (mRadar.isRtmsSupported()) {
            outState.putBoolean(CB_RESPOND_TO_RTMS_VALUE, cbRespondToRtms.isChecked());
            outState.putBoolean(CB_GAP_VALUE, cbGap.isChecked());
            outState.putBoolean(CB_HEADWAY_VALUE, cbHeadWay.isChecked());
            outState.putBoolean(CB_SPEED85_VALUE, cbSpeed85.isChecked());
            outState.putBoolean(CB_REALTIME_CLOCK_VALUE, cbRealTimeClock.isChecked());
            outState.putBoolean(CB_DEBUG_VALUE, cbDebug.isChecked());


            outState.putString(ET_RTMS_ID_VALUE, String.valueOf(etRtmsId.getText()));
            outState.putString(ET_MESSAGE_PERIOD_VALUE, String.valueOf(etMessagePeriod.getText()));


            // The checked view id is stored as a class count (2, 4, 6, or 0 for none) so the
            // restore switch can map it back to a button.
            int id = rgNumberOfClasses.getCheckedRadioButtonId();

            if (id == R.id.rb_number_of_classes_2) {
                outState.putInt(RG_NUMBER_OF_CLASSES_SELECTED_VALUE, 2);
            } else if (id == R.id.rb_number_of_classes_4)
                outState.putInt(RG_NUMBER_OF_CLASSES_SELECTED_VALUE, 4);
            else if (id == R.id.rb_number_of_classes_6)
                outState.putInt(RG_NUMBER_OF_CLASSES_SELECTED_VALUE, 6);
            else
                outState.putInt(RG_NUMBER_OF_CLASSES_SELECTED_VALUE, 0);
        }
        // Called last so the widgets' own state is saved along with these keys.
        super.onSaveInstanceState(outState);
    }

    /***
     * Initialise the ui elements on the First launch of the fragment
     */
    private void initialiseUi() {
        // Any exception while reading the radar shows an alert instead; widgets filled before the
        // throw keep their values.
        try {
            if (mRadar.isRtmsSupported()) {
                // The mask keeps the low 16 bits as an unsigned number, so a stored -1 is shown as
                // 65535.
                etRtmsId.setText(String.valueOf(mRadar.getVariableData("RI") & 0xffff));

                // Out-of-range periods are clamped and written back: 0 becomes 2, 65535 becomes
                // 3600, each with an alert.
                int msgPeriod = mRadar.getVariableData("TA") & 0xffff;
                if (msgPeriod < 2)
                    alertAndUpdateMessagePeriodValue((short) 2);
                else if (msgPeriod > 3600)
                    alertAndUpdateMessagePeriodValue((short) 3600);
                else
                    etMessagePeriod.setText(String.valueOf(mRadar.getVariableData("TA") & 0xffff));

                // These setChecked calls run before onCreateView attaches listeners, so they send
                // nothing to configurationOperations.
                boolean isRtmsSelected = mRadar.getRtmsEn();
                cbRespondToRtms.setChecked(isRtmsSelected);

                Utils.setViewAndChildrenEnabled(clMessageComposition, isRtmsSelected);
                etRtmsId.setEnabled(isRtmsSelected);
                etMessagePeriod.setEnabled(isRtmsSelected);


                boolean isRtmsGapSelected = mRadar.getRtmsGapEn();
                cbGap.setChecked(isRtmsGapSelected);
                tvGapMessage.setVisibility(isRtmsGapSelected ? View.VISIBLE : View.GONE);


                cbHeadWay.setChecked(mRadar.getRtmsHeadwayEn());
                cbSpeed85.setChecked(mRadar.getRtmsSpeed85En());
                cbRealTimeClock.setChecked(mRadar.getRtmsTimestampEn());
                cbDebug.setChecked(mRadar.getRtmsDebugEn());

                // Values other than 2, 4 or 6 leave the radio group as the layout defines it.
                int numberOfClassesValue = mRadar.getRtmsNumClasses();

                switch (numberOfClassesValue) {

                    case 2:
                        rgNumberOfClasses.check(R.id.rb_number_of_classes_2);
                        break;
                    case 4:
                        rgNumberOfClasses.check(R.id.rb_number_of_classes_4);
                        break;

                    case 6:
                        rgNumberOfClasses.check(R.id.rb_number_of_classes_6);
                        break;
                }
            } else {
                // Same disabled state as the restore branch for radars without RTMS support.
                Utils.setViewAndChildrenEnabled(clMessageComposition, false);
                etRtmsId.setEnabled(false);
                etMessagePeriod.setEnabled(false);
            }
        } catch (Exception ex) {
            // The alert needs an activity; if detached, the failure passes without notice.
            FragmentActivity activity = getActivity();

            if (activity != null) {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.alert)
                        .setMessage(R.string.cannot_initialise_ui)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss()).create().show();
            }

        }
    }

    /**
     * Stores the given valid message period on the radar, shows it in etMessagePeriod and alerts the user
     *
     * @param validValue - validValue to set
     */
    private void alertAndUpdateMessagePeriodValue(short validValue) {
        // The clamped value goes straight to the radar, not through configurationOperations.
        // Called only from initialiseUi before the watcher exists, so setting the text triggers no
        // validation.
        mRadar.setVariableData("TA", validValue);
        etMessagePeriod.setText(String.valueOf(validValue));
        Activity activity = getActivity();
        if (activity != null) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.alert)
                    .setMessage(activity.getString(R.string.value_updated_due_to_minimum_maximum_restriction, etMessagePeriod.getText()))
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss()).create().show();
        }

    }

    /**
     * Clears the flag first, then sets it if either error label is visible, so a fixed field
     * clears the flag only when the other field has no error too.
     */
    private void validateFields() {
        configurationOperations.setErrorInX3orG4(false);

        if (tvMessagePeriodErrorMessage.getVisibility() == View.VISIBLE) {
            configurationOperations.setErrorInX3orG4(true);
        } else if (tvRtmsIdErrorMessage.getVisibility() == View.VISIBLE) {
            configurationOperations.setErrorInX3orG4(true);
        }
    }
}
