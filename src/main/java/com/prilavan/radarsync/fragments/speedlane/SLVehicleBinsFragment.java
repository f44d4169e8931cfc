/*
 * Lets the user edit up to seven vehicle-length class bins and a speed histogram width for a
 * SpeedLane radar, checking each entry and passing valid values to ConfigurationOperations under
 * the keys "B1" to "B7" and "SB". Each class has a start label, an end field, an error label and
 * an enable checkbox, held in four parallel lists where index 0 is class 1. The start of each
 * later class mirrors the end of the class before it, and an eighth label shows the class 7 end.
 * Values come from the radar on first creation, or from the saved bundle after recreation, and are
 * written into the views before any listener is attached. After that, text watchers and checkbox
 * listeners drive validation, and validateAllFields sets the shared vehicle-bin error flag from
 * which error labels are visible. When the radar is not in MPH, raw radar values are multiplied by
 * 0.3048 for display and divided by it before being stored.
 */
package com.prilavan.radarsync.fragments.speedlane;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.controllers.ConfigurationOperations;
import com.prilavan.radarsync.controllers.SpeedLaneOperations;
import com.prilavan.radarsync.helpers.DecimalDigitsInputFilter;
import com.prilavan.radarsync.model.UnitsTypeEnum;
import com.prilavan.radarsync.model.radars.BaseStreamingRadar;
import com.prilavan.radarsync.model.radars.RadarManager;
import com.prilavan.radarsync.model.radars.SpeedLaneBxxRadar;
import com.prilavan.radarsync.helpers.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fragment for setting up the vehicle length class bins and the speed histogram width.
 */
public class SLVehicleBinsFragment extends Fragment {

    /**
     * Bundle key for the seven class end values, saved as a double array in onSaveInstanceState
     * and read back in onCreateView.
     */
    private final String KEY_EDIT_TEXT_LIST_VALUE = "editTextListValue";
    /**
     * Bundle key for the histogram width, saved as its raw text so an out-of-range or empty entry
     * comes back unchanged after recreation.
     */
    private final String KEY_SPEED_HISTOGRAM_WIDTH_VALUE = "speedHistogramWidthValue";

    /**
     * Single views found in onCreateView and released in onDestroy; tvClassBin8End is not editable
     * and copies the class 7 end value.
     */
    private TextView tvVehicleLength, tvClassBin8End, tvUnitType, tvVehicleSetupBinKmMessage,
            tvHistogramErrorMessage;
    private EditText etSpeedHistogramBinWidth;

    /**
     * Parallel per-class lists where index i holds the views of class i + 1, so code moves between
     * 1-based class numbers and 0-based indexes. They are cleared and refilled in onCreateView, so
     * a recreated view does not leave stale entries behind.
     */
    private final List<TextView> tvBinStartList = new ArrayList<>(7);
    private final List<TextView> tvBinClassErrorList = new ArrayList<>(7);
    private final List<EditText> etBinEndList = new ArrayList<>(7);
    private final List<CheckBox> cbClassBinList = new ArrayList<>(7);

    /**
     * Shared singleton that receives each accepted value and the vehicle-bin error flag.
     */
    private ConfigurationOperations configurationOperations;

    /**
     * boolean as true means Radar units will be Kph
     * boolean as false means Radar units will be Mph
     * initially set Mph
     */
    private boolean isUnitKPH = false;

    /**
     * Builds the view in a fixed order: find views, fill the lists, pick input filters from the
     * radar units, set labels, load values, and only then attach listeners. Because values are
     * loaded before any watcher or checkbox listener exists, filling the fields does not validate
     * or store anything, so the saved-state path runs validation itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View vehicleBinsFragmentView = inflater.inflate(R.layout.fragment_sl_vehicle_bins, container, false);
        // Used as the Context for validateSetValue when restoring saved values.
        final FragmentActivity fragmentActivity = getActivity();

        configurationOperations = ConfigurationOperations.getInstance();
        TextView tvClass1Start = vehicleBinsFragmentView.findViewById(R.id.tv_class_1_start);
        TextView tvClass2Start = vehicleBinsFragmentView.findViewById(R.id.tv_class_2_start);
        TextView tvClass3Start = vehicleBinsFragmentView.findViewById(R.id.tv_class_3_start);
        TextView tvClass4Start = vehicleBinsFragmentView.findViewById(R.id.tv_class_4_start);
        TextView tvClass5Start = vehicleBinsFragmentView.findViewById(R.id.tv_class_5_start);
        TextView tvClass6Start = vehicleBinsFragmentView.findViewById(R.id.tv_class_6_start);
        TextView tvClass7Start = vehicleBinsFragmentView.findViewById(R.id.tv_class_7_start);
        tvClassBin8End = vehicleBinsFragmentView.findViewById(R.id.tv_class_8_end);
        tvVehicleLength = vehicleBinsFragmentView.findViewById(R.id.tv_vehicle_length);
        tvUnitType = vehicleBinsFragmentView.findViewById(R.id.tv_unit_type);
        TextView tvClass1Error = vehicleBinsFragmentView.findViewById(R.id.tv_error_class_1);
        TextView tvClass2Error = vehicleBinsFragmentView.findViewById(R.id.tv_error_class_2);
        TextView tvClass3Error = vehicleBinsFragmentView.findViewById(R.id.tv_error_class_3);
        TextView tvClass4Error = vehicleBinsFragmentView.findViewById(R.id.tv_error_class_4);
        TextView tvClass5Error = vehicleBinsFragmentView.findViewById(R.id.tv_error_class_5);
        TextView tvClass6Error = vehicleBinsFragmentView.findViewById(R.id.tv_error_class_6);
        TextView tvClass7Error = vehicleBinsFragmentView.findViewById(R.id.tv_error_class_7);
        tvVehicleSetupBinKmMessage = vehicleBinsFragmentView.findViewById(R.id.tv_vehicle_speed_bins_setup_km_message);
        tvHistogramErrorMessage = vehicleBinsFragmentView.findViewById(R.id.tv_histogram_width_error_message);

        tvBinStartList.clear();
        tvBinClassErrorList.clear();
        etBinEndList.clear();
        cbClassBinList.clear();
        tvBinStartList.add(tvClass1Start);
        tvBinStartList.add(tvClass2Start);
        tvBinStartList.add(tvClass3Start);
        tvBinStartList.add(tvClass4Start);
        tvBinStartList.add(tvClass5Start);
        tvBinStartList.add(tvClass6Start);
        tvBinStartList.add(tvClass7Start);

        tvBinClassErrorList.add(tvClass1Error);
        tvBinClassErrorList.add(tvClass2Error);
        tvBinClassErrorList.add(tvClass3Error);
        tvBinClassErrorList.add(tvClass4Error);
        tvBinClassErrorList.add(tvClass5Error);
        tvBinClassErrorList.add(tvClass6Error);
        tvBinClassErrorList.add(tvClass7Error);

        final EditText etClass1End = vehicleBinsFragmentView.findViewById(R.id.et_class_1_end);
        final EditText etClass2End = vehicleBinsFragmentView.findViewById(R.id.et_class_2_end);
        final EditText etClass3End = vehicleBinsFragmentView.findViewById(R.id.et_class_3_end);
        final EditText etClass4End = vehicleBinsFragmentView.findViewById(R.id.et_class_4_end);
        final EditText etClass5End = vehicleBinsFragmentView.findViewById(R.id.et_class_5_end);
        final EditText etClass6End = vehicleBinsFragmentView.findViewById(R.id.et_class_6_end);
        final EditText etClass7End = vehicleBinsFragmentView.findViewById(R.id.et_class_7_end);
        etSpeedHistogramBinWidth = vehicleBinsFragmentView.findViewById(R.id.et_speed_histogram_width);

        etBinEndList.add(etClass1End);
        etBinEndList.add(etClass2End);
        etBinEndList.add(etClass3End);
        etBinEndList.add(etClass4End);
        etBinEndList.add(etClass5End);
        etBinEndList.add(etClass6End);
        etBinEndList.add(etClass7End);

        // If the radar reference is null, isUnitKPH keeps its current value, false on a new
        // instance, and the fields stay in MPH mode.
        SpeedLaneOperations slOperation = SpeedLaneOperations.getInstance();
        SpeedLaneBxxRadar slBxxRadar = slOperation.getRadarReference();
        if (slBxxRadar != null) {
            isUnitKPH = (slBxxRadar.getUnits() == UnitsTypeEnum.UN_KPH);
        }

        // Metric lengths need a decimal point, so KPH mode uses DecimalDigitsInputFilter(3, 1);
        // MPH mode takes plain numbers of at most three characters, e.g. "257".
        if (isUnitKPH) {
            for (EditText editText : etBinEndList) {
                editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                editText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3, 1)});
            }
        } else {
            for (EditText editText : etBinEndList) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            }
        }

        final CheckBox cbEnableClass1 = vehicleBinsFragmentView.findViewById(R.id.cb_enable_bin_class_1);
        final CheckBox cbEnableClass2 = vehicleBinsFragmentView.findViewById(R.id.cb_enable_bin_class_2);
        final CheckBox cbEnableClass3 = vehicleBinsFragmentView.findViewById(R.id.cb_enable_bin_class_3);
        final CheckBox cbEnableClass4 = vehicleBinsFragmentView.findViewById(R.id.cb_enable_bin_class_4);
        final CheckBox cbEnableClass5 = vehicleBinsFragmentView.findViewById(R.id.cb_enable_bin_class_5);
        final CheckBox cbEnableClass6 = vehicleBinsFragmentView.findViewById(R.id.cb_enable_bin_class_6);
        final CheckBox cbEnableClass7 = vehicleBinsFragmentView.findViewById(R.id.cb_enable_bin_class_7);

        cbClassBinList.add(cbEnableClass1);
        cbClassBinList.add(cbEnableClass2);
        cbClassBinList.add(cbEnableClass3);
        cbClassBinList.add(cbEnableClass4);
        cbClassBinList.add(cbEnableClass5);
        cbClassBinList.add(cbEnableClass6);
        cbClassBinList.add(cbEnableClass7);

        // Labels depend on the units of the radar from RadarManager, read separately from
        // isUnitKPH.
        setUILabels();

        // After recreation the bundle holds the end values, with 0.0 where a field did not parse;
        // applyValuesToVehicleBinsUi stops at the first zero and disables that class and every
        // later one.
        if (savedInstanceState != null) {
            double[] speedValues = savedInstanceState.getDoubleArray(KEY_EDIT_TEXT_LIST_VALUE);
            if (speedValues.length != 0) {
                applyValuesToVehicleBinsUi(
                        speedValues,
                        savedInstanceState.getString(KEY_SPEED_HISTOGRAM_WIDTH_VALUE),
                        isUnitKPH
                );
                // No watcher is attached yet, so each end field is validated here;
                // validateSetValue leaves classes with a disabled checkbox or field untouched.
                for (int i = 0; i < etBinEndList.size(); i++) {
                    validateSetValue(i, Double.parseDouble(String.valueOf(etBinEndList.get(i).getText())), fragmentActivity);
                }
                // Recomputes the shared error flag from the error labels just set.
                validateAllFields();
            }
        } else {
            // On first creation the values are read from the radar instead.
            fetchPresetValues();
        }

        // One watcher per end field: it clears that class's error, parses the text and passes the
        // 1-based class number to afterEditTextUpdate. Text that does not parse as a double, such
        // as an empty field, shows the generic invalid-value error at the 0-based index instead,
        // and nothing is stored for that class.
        etClass1End.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing first removes a stale parse error as soon as the text becomes a number;
                // validateSetValue may then show a range error in its place.
                toggleValidValuesError(0, false);
                try {
                    afterEditTextUpdate(1, Double.parseDouble(String.valueOf(editable)));
                } catch (NumberFormatException nfe) {
                    toggleValidValuesError(0, true);
                }
            }
        });
        // Classes 2 to 7 repeat the same pattern, with index n - 1 for errors and class number n
        // for afterEditTextUpdate.
        etClass2End.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                toggleValidValuesError(1, false);
                try {
                    afterEditTextUpdate(2, Double.parseDouble(String.valueOf(editable)));
                } catch (NumberFormatException nfe) {
                    toggleValidValuesError(1, true);
                }
            }
        });
        etClass3End.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                toggleValidValuesError(2, false);
                try {
                    afterEditTextUpdate(3, Double.parseDouble(String.valueOf(editable)));
                } catch (NumberFormatException nfe) {
                    toggleValidValuesError(2, true);
                }
            }
        });
        etClass4End.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                toggleValidValuesError(3, false);
                try {
                    afterEditTextUpdate(4, Double.parseDouble(String.valueOf(editable)));
                } catch (NumberFormatException nfe) {
                    toggleValidValuesError(3, true);
                }
            }
        });
        etClass5End.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                toggleValidValuesError(4, false);
                try {
                    afterEditTextUpdate(5, Double.parseDouble(String.valueOf(editable)));
                } catch (NumberFormatException nfe) {
                    toggleValidValuesError(4, true);
                }
            }
        });
        etClass6End.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                toggleValidValuesError(5, false);
                try {
                    afterEditTextUpdate(6, Double.parseDouble(String.valueOf(editable)));
                } catch (NumberFormatException nfe) {
                    toggleValidValuesError(5, true);
                }
            }
        });
        etClass7End.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                toggleValidValuesError(6, false);
                try {
                    afterEditTextUpdate(7, Double.parseDouble(String.valueOf(editable)));
                } catch (NumberFormatException nfe) {
                    toggleValidValuesError(6, true);
                }
            }
        });

        // Checking a class enables its field and unlocks the next checkbox; unchecking resets that
        // class and every later one, so no later class stays enabled once an earlier one is turned
        // off.
        cbEnableClass1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                enableClassItems(1);
            else disableClassItems(1);
        });
        cbEnableClass2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                enableClassItems(2);
            else disableClassItems(2);
        });
        cbEnableClass3.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                enableClassItems(3);
            else disableClassItems(3);
        });
        cbEnableClass4.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                enableClassItems(4);
            else disableClassItems(4);
        });
        cbEnableClass5.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                enableClassItems(5);
            else disableClassItems(5);
        });
        cbEnableClass6.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                enableClassItems(6);
            else disableClassItems(6);
        });
        cbEnableClass7.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                enableClassItems(7);
            else disableClassItems(7);
        });

        // Validates the histogram width on each edit and stores it under "SB" only when it is in
        // range.
        etSpeedHistogramBinWidth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field shows the generic invalid-value error and stores nothing.
                if (TextUtils.isEmpty(s)) {
                    tvHistogramErrorMessage.setVisibility(View.VISIBLE);
                    tvHistogramErrorMessage.setText(R.string.set_valid_values);
                    final Context context = getContext();
                    if (context != null)
                        etSpeedHistogramBinWidth.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
                } else {
                    // Utils.parseDigits turns the text into an int; the accepted range is 1 to 100
                    // inclusive, e.g. 5 is stored while 0 or 101 shows an error naming the bound
                    // crossed.
                    final int speedHistogramWidth = Utils.parseDigits(s);
                    // Without a context none of this branch runs, the store included, but
                    // validateAllFields below still runs.
                    final Context context = getContext();
                    if (context != null) {
                        if (speedHistogramWidth > 100) {
                            tvHistogramErrorMessage.setVisibility(View.VISIBLE);
                            tvHistogramErrorMessage.setText(context.getString(R.string.
                                    speed_histogram_width_should_not_be_greater_than, 100));
                            etSpeedHistogramBinWidth.setBackground(
                                    ContextCompat.getDrawable(context,
                                            R.drawable.holo_red_light_border));
                        } else if (speedHistogramWidth < 1) {
                            tvHistogramErrorMessage.setVisibility(View.VISIBLE);
                            tvHistogramErrorMessage.setText(context.getString(R.string.
                                    speed_histogram_width_should_not_be_lesser_than, 1));
                            etSpeedHistogramBinWidth.setBackground(
                                    ContextCompat.getDrawable(context,
                                            R.drawable.holo_red_light_border));
                        } else {
                            tvHistogramErrorMessage.setVisibility(View.GONE);
                            tvHistogramErrorMessage.setText("");
                            etSpeedHistogramBinWidth.setBackground(
                                    ContextCompat.getDrawable(context,
                                            R.drawable.holo_blue_light_border));
                            // Only an in-range width reaches the configuration, narrowed to short.
                            configurationOperations.setUpdatedData("SB", (short) speedHistogramWidth);
                        }
                    }
                }
                // Runs on every edit so the shared flag reflects the histogram error together with
                // the class errors.
                validateAllFields();
            }
        });
        return vehicleBinsFragmentView;
    }

    /**
     * Saves each end field as a double; a field that fails to parse keeps the array default 0.0,
     * which on restore marks where the enabled classes end. The histogram width is saved as raw
     * text.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        double[] editTextListValue = new double[etBinEndList.size()];
        for (int i = 0; i < etBinEndList.size(); i++) {
            try {
                editTextListValue[i] = Double.parseDouble(String.valueOf(etBinEndList.get(i).getText()));
            } catch (Exception e) {
            }
        }
        outState.putDoubleArray(KEY_EDIT_TEXT_LIST_VALUE, editTextListValue);
        outState.putString(KEY_SPEED_HISTOGRAM_WIDTH_VALUE, String.valueOf(etSpeedHistogramBinWidth.getText()));
        super.onSaveInstanceState(outState);
    }

    /**
     * Drops the fragment's references to the views, both in the lists and in the single fields.
     */
    @Override
    public void onDestroy() {
        tvBinStartList.clear();
        etBinEndList.clear();
        tvBinClassErrorList.clear();
        cbClassBinList.clear();
        etSpeedHistogramBinWidth = null;
        tvVehicleSetupBinKmMessage = null;
        tvUnitType = null;
        tvVehicleLength = null;
        tvClassBin8End = null;
        tvHistogramErrorMessage = null;
        super.onDestroy();
    }

    /**
     * Reads B1 to B7 and SB from the radar and fills the UI only if every read succeeded. Any
     * exception, including one from a null radar reference, shows a dialog instead and leaves the
     * fields as inflated.
     */
    private void fetchPresetValues() {
        final Activity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            final SpeedLaneBxxRadar slBxxRadar = SpeedLaneOperations.getInstance().getRadarReference();
            // In KPH mode a raw value of 20 becomes 6.096, which applyValuesToVehicleBinsUi then
            // shows as "6.1".
            final double feetOrMeterFactorConverter = isUnitKPH ? 0.3048 : 1;
            final double[] binEndsData = new double[7];
            boolean isErrorFound = false;
            int speedHistogramWidth = 0;
            for (int i = 0; i < 7; i++) {
                try {
                    binEndsData[i] =
                            ((double) slBxxRadar.getVariableData("B" + (i + 1))) * feetOrMeterFactorConverter;
                } catch (Exception e) {
                    isErrorFound = true;
                }
            }
            try {
                // Masking with 0xffff keeps only the low 16 bits as a non-negative int.
                speedHistogramWidth = (slBxxRadar.getVariableData("SB") & 0xffff);
            } catch (Exception e) {
                isErrorFound = true;
            }
            // A single failed read is enough to skip applying all values, so the UI is never
            // filled from a partial read.
            if (isErrorFound) {
                fragmentActivity.runOnUiThread(() -> new AlertDialog.Builder(fragmentActivity)
                        .setTitle(R.string.encountered_problems_while_fetching)
                        .setMessage(R.string.set_bin_values_accordingly)
                        .setPositiveButton(android.R.string.ok, null)
                        .create()
                        .show());
            } else {
                // speedHistogramWidth is reassigned above, so it is copied into a local the lambda
                // can capture.
                int binEndWidth = speedHistogramWidth;
                // This runs from onCreateView on the UI thread, where runOnUiThread executes at
                // once, so values land before the listeners are attached.
                fragmentActivity.runOnUiThread(() -> applyValuesToVehicleBinsUi(
                        binEndsData,
                        String.valueOf(binEndWidth),
                        isUnitKPH
                ));
            }
        }
    }

    /**
     * Any units other than MPH take the metre label, the second units name and show the metric
     * note; MPH takes the feet label and the first units name and hides it.
     */
    private void setUILabels() {
        if (((BaseStreamingRadar) RadarManager.getRadar()).getUnits() == UnitsTypeEnum.UN_MPH) {
            tvVehicleLength.setText(getString(R.string.vehicle_length_feet, getString(R.string.feet)));
            tvUnitType.setText(getResources().getStringArray(R.array.units_select_array)[0]);
            tvVehicleSetupBinKmMessage.setVisibility(View.GONE);
        } else {
            tvVehicleLength.setText(getString(R.string.vehicle_length_feet, getString(R.string.meter)));
            tvUnitType.setText(getResources().getStringArray(R.array.units_select_array)[1]);
            tvVehicleSetupBinKmMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets class classNumber and every later class: unchecks the box, disables the end field
     * with a normal border, hides its error and sets start and end to the zero string. Only the
     * checkbox of the given class stays enabled, so the user can turn that class back on but
     * cannot skip ahead. Example: disableClassItems(3) resets classes 3 to 7 and leaves only the
     * class 3 checkbox clickable.
     */
    private void disableClassItems(int classNumber) {
        int classNumberAsIndex = classNumber - 1;
        final Context context = getContext();
        if (context != null) {
            for (int i = classNumberAsIndex; i < tvBinStartList.size(); i++) {
                EditText etBinEnd = etBinEndList.get(i);
                TextView tvClassStart = tvBinStartList.get(i);
                CheckBox cbClassNumber = cbClassBinList.get(i);
                TextView tvErrorMessage = this.tvBinClassErrorList.get(i);

                // Once listeners are attached, setChecked and setText here also fire that class's
                // checkbox listener and text watcher.
                cbClassNumber.setChecked(false);
                // The field is disabled before its text is reset, so when its watcher fires
                // validateSetValue skips it and no range error appears.
                etBinEnd.setEnabled(false);
                etBinEnd.setBackground(ContextCompat.getDrawable(
                        context,
                        R.drawable.holo_blue_light_border
                ));
                tvErrorMessage.setVisibility(View.GONE);

                tvClassStart.setText(R.string.zero);
                etBinEnd.setText(R.string.zero);

                cbClassNumber.setEnabled((i == classNumberAsIndex));
            }
        }
    }

    /**
     * Enables the end field of class classNumber and unlocks the next checkbox, except after class
     * 7. Class 1 starts at zero and gets end 1 when empty or zero. A later class whose field is
     * empty or zero copies its start from the previous end and gets an end one higher; if the
     * previous end is also empty or zero, start and end become zero instead.
     */
    private void enableClassItems(int classNumber) {
        final int classNumberAsIndex = classNumber - 1;
        EditText etBinEnd = etBinEndList.get(classNumberAsIndex);
        TextView tvClassStart = tvBinStartList.get(classNumberAsIndex);
        if (classNumberAsIndex == 0) {
            tvClassStart.setText(R.string.zero);
            etBinEnd.setEnabled(true);
            if (isEditTextEmptyORZero(etBinEnd)) {
                etBinEnd.setText(R.string.one);
            }
            // Class 1 is never the last class, so index 1 always exists.
            cbClassBinList.get(classNumberAsIndex + 1).setEnabled(true);
        } else {
            etBinEnd.setEnabled(true);
            if (isEditTextEmptyORZero(etBinEnd)) {
                if (!isEditTextEmptyORZero(etBinEndList.get(classNumberAsIndex - 1))) {
                    final Double lastBinValueIncremented =
                            Double.parseDouble(String.valueOf(etBinEndList.get(classNumberAsIndex - 1).getText()));
                    // MPH shows whole numbers, so the previous end is truncated with intValue;
                    // e.g. previous end 12 gives start 12 and end 13, while in KPH 3.5 gives 3.5
                    // and 4.5.
                    tvClassStart.setText((isUnitKPH) ?
                            String.valueOf(lastBinValueIncremented) : String.valueOf(lastBinValueIncremented.intValue()));
                    etBinEnd.setText((isUnitKPH) ?
                            String.valueOf(lastBinValueIncremented + 1) : String.valueOf(lastBinValueIncremented.intValue() + 1));
                    // For class 7 the class 8 end label follows the new end.
                    if (classNumberAsIndex == 6) {
                        tvClassBin8End.setText((isUnitKPH) ?
                                String.valueOf(lastBinValueIncremented + 1) : String.valueOf(lastBinValueIncremented.intValue() + 1));
                    }
                } else {
                    tvClassStart.setText(R.string.zero);
                    etBinEnd.setText(R.string.zero);
                    if (classNumberAsIndex == 6) {
                        tvClassBin8End.setText(R.string.zero);
                    }
                }
            }
            // Class 7 has no next checkbox; index 7 would be out of range.
            if (classNumberAsIndex != 6)
                cbClassBinList.get(classNumberAsIndex + 1).setEnabled(true);
        }
    }

    /**
     * Handles a parsed end value for 1-based class classNumber: validates it, keeps the next class
     * consistent, stores it if no error shows, then refreshes the shared flag. Nothing runs
     * without a context.
     */
    private void afterEditTextUpdate(int classNumber, Double editTextValue) {
        final int classNumberAsIndex = classNumber - 1;
        final Context context = getContext();
        if (context != null) {
            // Class 7 has no following field, so its value goes to the class 8 end label as
            // String.valueOf of a double, e.g. 45 shows as "45.0".
            if (classNumberAsIndex == 6) {
                validateSetValue(classNumberAsIndex, editTextValue, context);
                tvClassBin8End.setText(String.valueOf(editTextValue));
            } else {
                validateSetValue(classNumberAsIndex, editTextValue, context);

                // If the next class is checked, its start follows this end and its own end is
                // revalidated, since an end there that is now lower or equal breaks the increasing
                // order. An unparseable next end is left to that field's own watcher.
                CheckBox cbClassNumber = cbClassBinList.get(classNumberAsIndex + 1);
                if (cbClassNumber.isChecked()) {
                    final TextView tvClassStart = tvBinStartList.get(classNumberAsIndex + 1);
                    tvClassStart.setText((isUnitKPH) ?
                            String.valueOf(editTextValue) : String.valueOf(editTextValue.intValue()));
                    try {
                        final EditText etClassNumber = etBinEndList.get(classNumberAsIndex + 1);
                        validateSetValue(
                                classNumberAsIndex + 1,
                                Double.parseDouble(String.valueOf(etClassNumber.getText())),
                                context
                        );
                    } catch (NumberFormatException nfe) {
                    }
                }
            }
            // The value is stored only when this class shows no error, converted back to radar
            // units and rounded: in KPH, 6.1 / 0.3048 is about 20.01, stored as 20 under "B1" for
            // class 1; in MPH the factor is 1.
            TextView tvErrorMessage = tvBinClassErrorList.get(classNumberAsIndex);
            if (!(tvErrorMessage.getVisibility() == View.VISIBLE)) {
                double feetOrMeterFactorConverter = isUnitKPH ? 0.3048 : 1;
                configurationOperations.setUpdatedData("B" + (classNumberAsIndex + 1),
                        (short) Math.round((Double.parseDouble(String.valueOf(etBinEndList.get(classNumberAsIndex).getText())) / feetOrMeterFactorConverter)));
            }
            validateAllFields();
        }
    }

    /**
     * Shows at most one error for the 0-based index, checked in order: zero, above 257, then not
     * above the class start. Example: start 12 with end 12 gives the increasing-order error and
     * end 13 clears it. The start label text must parse as a number. Classes whose checkbox or end
     * field is disabled are left as they are.
     */
    private void validateSetValue(int classNumberAsIndex, double editTextValue, Context context) {
        EditText etClassNumber = etBinEndList.get(classNumberAsIndex);
        TextView tvErrorMessage = tvBinClassErrorList.get(classNumberAsIndex);
        if (cbClassBinList.get(classNumberAsIndex).isEnabled()) {
            if (etClassNumber.isEnabled()) {
                if (editTextValue == 0) {
                    tvErrorMessage.setVisibility(View.VISIBLE);
                    tvErrorMessage.setText(R.string.error_vehicle_length_zero);
                    etClassNumber.setBackground(ContextCompat.getDrawable(context,
                            R.drawable.holo_red_light_border));
                } else if (editTextValue > 257) {
                    tvErrorMessage.setVisibility(View.VISIBLE);
                    tvErrorMessage.setText(R.string.error_vehicle_length_greater_than_257);
                    etClassNumber.setBackground(ContextCompat.getDrawable(context,
                            R.drawable.holo_red_light_border));
                } else if (editTextValue <= Double.parseDouble(String.valueOf(tvBinStartList.get(classNumberAsIndex).getText()))) {
                    tvErrorMessage.setVisibility(View.VISIBLE);
                    tvErrorMessage.setText(R.string.error_must_be_incrementing_order);
                    etClassNumber.setBackground(ContextCompat.getDrawable(context,
                            R.drawable.holo_red_light_border));
                } else {
                    tvErrorMessage.setVisibility(View.GONE);
                    etClassNumber.setBackground(ContextCompat.getDrawable(context,
                            R.drawable.holo_blue_light_border));
                }
            }
        }
    }

    /**
     * Only the exact text "0" or an empty field counts; "0.0" is treated as a value.
     */
    private boolean isEditTextEmptyORZero(EditText etClassNumber) {
        return String.valueOf(etClassNumber.getText()).equals("0") || String.valueOf(etClassNumber.getText()).equals("");
    }

    /**
     * Fills the histogram width and the end fields in order until the first zero, which disables
     * that class and every later one and ends the loop. Each filled class is enabled and checked,
     * and its start is the previous end, with class 1 starting at zero.
     */
    private void applyValuesToVehicleBinsUi(double[] speedValues, String speedHistogramWidth, boolean isUnitKPH) {
        // Locale.ROOT gives a dot as the decimal separator, so the text parses back with
        // Double.parseDouble; the pattern keeps one decimal, e.g. 6.096 gives "6.1".
        final DecimalFormat decimalFormat = new DecimalFormat("####0.0", DecimalFormatSymbols.getInstance(Locale.ROOT));
        etSpeedHistogramBinWidth.setText(String.valueOf(speedHistogramWidth));
        for (int i = 0; i < speedValues.length; i++) {
            if (speedValues[i] == 0) {
                disableClassItems(i + 1);
                break;
            } else {
                // MPH values are truncated by the int cast, e.g. 20.9 shows as 20.
                etBinEndList.get(i).setText(
                        (isUnitKPH) ?
                                decimalFormat.format(speedValues[i]) :
                                String.valueOf((int) speedValues[i])
                );
                cbClassBinList.get(i).setEnabled(true);
                cbClassBinList.get(i).setChecked(true);
                if (i == 0) {
                    tvBinStartList.get(i).setText(R.string.zero);
                } else if (i == 6) {
                    tvBinStartList.get(i)
                            .setText((isUnitKPH) ?
                                    decimalFormat.format(speedValues[i - 1]) :
                                    String.valueOf((int) speedValues[i - 1]));
                    tvClassBin8End.setText((isUnitKPH) ?
                            decimalFormat.format(speedValues[i]) : String.valueOf((int) speedValues[i]));
                } else {
                    tvBinStartList.get(i)
                            .setText((isUnitKPH) ?
                                    decimalFormat.format(speedValues[i - 1]) :
                                    String.valueOf((int) speedValues[i - 1]));
                }
            }
        }
    }

    /**
     * Clears the shared flag, then sets it if any class error label or the histogram error label
     * is visible. It reads only visibility, so callers must update the labels before calling it.
     */
    private void validateAllFields() {
        configurationOperations.setErrorInVehicleBins(false);

        for (TextView tvErrorMessage : tvBinClassErrorList) {
            if (tvErrorMessage.getVisibility() == View.VISIBLE) {
                configurationOperations.setErrorInVehicleBins(true);
                return;
            }
        }
        if (tvHistogramErrorMessage.getVisibility() == View.VISIBLE) {
            configurationOperations.setErrorInVehicleBins(true);
        }
    }

    /**
     * index is 0-based, unlike the class numbers passed to afterEditTextUpdate. Showing sets the
     * generic invalid-value text and a red border; hiding clears the text and restores the blue
     * border. The shared flag is refreshed even when no context is available.
     */
    private void toggleValidValuesError(int index, boolean isValueInvalid) {
        final Context context = getContext();
        if (context != null) {
            if (isValueInvalid) {
                tvBinClassErrorList.get(index).setVisibility(View.VISIBLE);
                tvBinClassErrorList.get(index).setText(R.string.set_valid_values);
                etBinEndList.get(index).setBackground(ContextCompat.getDrawable(context,
                        R.drawable.holo_red_light_border));
            } else {
                tvBinClassErrorList.get(index).setVisibility(View.GONE);
                tvBinClassErrorList.get(index).setText("");
                etBinEndList.get(index).setBackground(ContextCompat.getDrawable(context,
                        R.drawable.holo_blue_light_border));
            }
        }
        validateAllFields();
    }
}
