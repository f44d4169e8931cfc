/*
 * Shows and edits a DC310 radar's cell modem network settings: the modem mode, the call-out server
 * IPv4 address, the server port, the call interval, the customer number and the call-in port. On
 * first creation the fields are filled from the radar. When the fragment is recreated they are
 * filled from the saved bundle instead. Each edit is checked, and only a value that passes its
 * check is staged in ConfigurationOperations under a two-letter key or through
 * cellModemSetServerIP. The visibility of the five error labels is the shared error state, and
 * validateFields turns it into one error flag for this setup page.
 */
package com.prilavan.radarsync.fragments.dc310;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.comms.Constants;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.controllers.ConfigurationOperations;
import com.prilavan.radarsync.helpers.Utils;
import com.prilavan.radarsync.model.BitEncodedModesClass;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.DC310Radar;
import com.prilavan.radarsync.model.radars.RadarManager;

/**
 * Fragment with an empty constructor so the framework can rebuild it; all state lives in its views
 * and the fields below.
 */
public class DC310NetworkSetupFragment extends Fragment
{

    /**
     * Set only when RadarManager's current radar is a DC310Radar; the loading and restoring paths
     * call it without a further check.
     */
    private DC310Radar dc310Radar;
    /**
     * Singleton that collects the edited values; this fragment only writes to it.
     */
    private ConfigurationOperations configurationOperations;
    /**
     * The call-in and call-out groups are enabled or disabled together over a serial connection,
     * and the outer container is disabled when the modem is unsupported.
     */
    private ConstraintLayout clCallInModeConfig, clCallOutModeConfig, clContainer;
    private EditText etServerPortNumber, etCallInterval, etCustomerNumber, etCallInPortNumber,
            etIpField1, etIpField2, etIpField3, etIpField4;
    /**
     * Each error label matches one input; being VISIBLE is what marks that input as invalid for
     * validateFields.
     */
    private TextView tvCurrentModemMode, tvServerPortNumberErrorMessage,
            tvCallIntervalMinutesErrorMessage, tvCustomerNumberErrorMessage,
            tvCallInPortNumberErrorMessage, tvCallServerIpErrorMessage;

    /**
     * Bundle keys for onSaveInstanceState and the restore branch of onCreateView; each value is
     * stored as plain text, not as a number.
     */
    private final String KEY_SERVER_PORT_NUMBER = "serverPortNumber";
    private final String KEY_CALL_INTERVAL = "callInterval";
    private final String KEY_CUSTOMER_NUMBER = "customerNumber";
    private final String KEY_CALL_IN_PORT_NUMBER = "callInPortNumber";
    private final String KEY_IP_FIELD_1 = "ipField1";
    private final String KEY_IP_FIELD_2 = "ipField2";
    private final String KEY_IP_FIELD_3 = "ipField3";
    private final String KEY_IP_FIELD_4 = "ipField4";
    private final String KEY_CURRENT_MODEM_MODE = "currentModemMode";

    public DC310NetworkSetupFragment()
    {
        //Required Empty constructor
    }

    /**
     * Inflates the layout, binds the views, fills them from either the bundle or the radar, and
     * only then attaches the text watchers. Because of that order, the setText calls made while
     * filling the views do not reach ConfigurationOperations and do not change any error label.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.fragment_network_setup, container, false);

        // Reads the radar that is currently selected; any other radar type leaves dc310Radar
        // unset.
        BaseRadar baseRadar = RadarManager.getRadar();
        if (baseRadar instanceof DC310Radar)
        {
            dc310Radar = (DC310Radar) baseRadar;
        }

        configurationOperations = ConfigurationOperations.getInstance();

        // Must run before both fill paths and before the watchers are attached, since they all use
        // the bound views.
        initialiseUiComponents(view);

        // A non-null bundle means the fragment is being recreated, so the user's unsaved text is
        // restored instead of reading the radar again.
        if (savedInstanceState != null)
        {
            // The restore path makes the same modem-supported and serial decisions as
            // loadDataToUi, so the enabled state matches the first display.
            if (dc310Radar.isCellModemSupported())
            {
                tvCurrentModemMode.setText(savedInstanceState.getString(KEY_CURRENT_MODEM_MODE, ""));

                // Editable network fields are restored only over a serial connection; otherwise
                // their groups stay disabled and the saved text is ignored.
                if (DeviceMgr.getInstance().isSerial())
                {
                    Utils.setViewAndChildrenEnabled(clCallInModeConfig, true);
                    Utils.setViewAndChildrenEnabled(clCallOutModeConfig, true);

                    etIpField1.setText(savedInstanceState.getString(KEY_IP_FIELD_1, ""));
                    etIpField2.setText(savedInstanceState.getString(KEY_IP_FIELD_2, ""));
                    etIpField3.setText(savedInstanceState.getString(KEY_IP_FIELD_3, ""));
                    etIpField4.setText(savedInstanceState.getString(KEY_IP_FIELD_4, ""));

                    etServerPortNumber.setText(savedInstanceState.getString(KEY_SERVER_PORT_NUMBER, ""));
                    etCallInterval.setText(savedInstanceState.getString(KEY_CALL_INTERVAL, ""));
                    etCustomerNumber.setText(savedInstanceState.getString(KEY_CUSTOMER_NUMBER, ""));
                    etCallInPortNumber.setText(savedInstanceState.getString(KEY_CALL_IN_PORT_NUMBER, ""));
                } else
                {
                    Utils.setViewAndChildrenEnabled(clCallInModeConfig, false);
                    Utils.setViewAndChildrenEnabled(clCallOutModeConfig, false);
                }
            } else
            {
                // Without cell modem support the whole container is disabled, and the mode label
                // keeps its layout text.
                Utils.setViewAndChildrenEnabled(clContainer, false);
            }
        } else
        {
            // First display: the values come straight from the radar.
            loadDataToUi();
        }

        // Server port watcher. Its pattern is shared by the customer number, call interval and
        // call-in port watchers: check, show or hide the error, stage if valid, then recompute the
        // page flag.
        etServerPortNumber.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {

                // The context can be null if a text change arrives while the fragment is detached;
                // everything, including validateFields, is skipped then.
                Context context = getContext();
                if (context != null)
                {
                    // Empty text is shown as an error rather than parsed, so parseDigits only ever
                    // sees text that has at least one character.
                    if (!TextUtils.isEmpty(editable))
                    {
                        // The layout limits the input to digits; more digits than an int holds
                        // fail the range check.
                        int value = Utils.parseDigits(editable);

                        // Both bounds are inclusive. Each keystroke is checked on its own, so
                        // while typing a multi-digit port, a short prefix below the minimum shows
                        // the range error until enough digits are entered.
                        if (value >= Constants.DC310_SERVER_PORT_MINIMUM && value <= Constants.DC310_SERVER_PORT_MAXIMUM)
                        {
                            tvServerPortNumberErrorMessage.setVisibility(View.GONE);
                            tvServerPortNumberErrorMessage.setText("");
                            etServerPortNumber.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_blue_light_border));

                            // Only an in-range value is staged, under the key PR, narrowed to a
                            // short.
                            configurationOperations.setUpdatedData("PR", (short) value);
                        } else
                        {
                            // An out-of-range value is not staged, so whatever was staged before
                            // for PR stays in ConfigurationOperations.
                            tvServerPortNumberErrorMessage.setVisibility(View.VISIBLE);
                            tvServerPortNumberErrorMessage.setText(getString(R.string.values_should_be_in_the_range, Constants.DC310_SERVER_PORT_MINIMUM, Constants.DC310_SERVER_PORT_MAXIMUM));
                            etServerPortNumber.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
                        }
                    } else
                    {
                        // Cleared field: the error is shown with the generic message, and nothing
                        // is staged.
                        tvServerPortNumberErrorMessage.setVisibility(View.VISIBLE);
                        tvServerPortNumberErrorMessage.setText(R.string.set_valid_values);
                        etServerPortNumber.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
                    }

                    // Runs on every branch so the page flag always reflects all five labels, not
                    // just this one.
                    validateFields();
                }
            }
        });

        // Customer number watcher; it works like the server port watcher but uses the customer
        // number bounds and the key CN.
        etCustomerNumber.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {

                Context context = getContext();
                if (context != null)
                {
                    if (!TextUtils.isEmpty(editable))
                    {
                        int value = Utils.parseDigits(editable);

                        if (value >= Constants.DC310_CUSTOMER_NUMBER_MINIMUM && value <= Constants.DC310_CUSTOMER_NUMBER_MAXIMUM)
                        {
                            tvCustomerNumberErrorMessage.setVisibility(View.GONE);
                            tvCustomerNumberErrorMessage.setText("");
                            etCustomerNumber.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_blue_light_border));

                            // Staged under CN, narrowed to a short, only when the value is inside
                            // the inclusive customer number range.
                            configurationOperations.setUpdatedData("CN", (short) value);
                        } else
                        {
                            tvCustomerNumberErrorMessage.setVisibility(View.VISIBLE);
                            tvCustomerNumberErrorMessage.setText(getString(R.string.values_should_be_in_the_range, Constants.DC310_CUSTOMER_NUMBER_MINIMUM, Constants.DC310_CUSTOMER_NUMBER_MAXIMUM));
                            etCustomerNumber.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
                        }
                    } else
                    {
                        tvCustomerNumberErrorMessage.setVisibility(View.VISIBLE);
                        tvCustomerNumberErrorMessage.setText(R.string.set_valid_values);
                        etCustomerNumber.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
                    }

                    validateFields();
                }
            }
        });

        // Call interval watcher, checked against the call interval bounds and staged under CI.
        etCallInterval.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {

                Context context = getContext();
                if (context != null)
                {
                    if (!TextUtils.isEmpty(editable))
                    {
                        int value = Utils.parseDigits(editable);

                        if (value >= Constants.DC310_CALL_INTERVAL_MINIMUM && value <= Constants.DC310_CALL_INTERVAL_MAXIMUM)
                        {
                            tvCallIntervalMinutesErrorMessage.setVisibility(View.GONE);
                            tvCallIntervalMinutesErrorMessage.setText("");
                            etCallInterval.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_blue_light_border));

                            // As with the other numeric fields, an invalid interval leaves the
                            // previous CI value staged.
                            configurationOperations.setUpdatedData("CI", (short) value);
                        } else
                        {
                            tvCallIntervalMinutesErrorMessage.setVisibility(View.VISIBLE);
                            tvCallIntervalMinutesErrorMessage.setText(getString(R.string.values_should_be_in_the_range, Constants.DC310_CALL_INTERVAL_MINIMUM, Constants.DC310_CALL_INTERVAL_MAXIMUM));
                            etCallInterval.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
                        }
                    } else
                    {
                        tvCallIntervalMinutesErrorMessage.setVisibility(View.VISIBLE);
                        tvCallIntervalMinutesErrorMessage.setText(R.string.set_valid_values);
                        etCallInterval.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
                    }

                    validateFields();
                }
            }
        });

        // Call-in port watcher, checked against the call-in port bounds and staged under PL.
        etCallInPortNumber.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {

                Context context = getContext();
                if (context != null)
                {
                    if (!TextUtils.isEmpty(editable))
                    {
                        int value = Utils.parseDigits(editable);

                        if (value >= Constants.DC310_CALL_IN_PORT_MINIMUM && value <= Constants.DC310_CALL_IN_PORT_MAXIMUM)
                        {
                            tvCallInPortNumberErrorMessage.setVisibility(View.GONE);
                            tvCallInPortNumberErrorMessage.setText("");
                            etCallInPortNumber.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_blue_light_border));

                            configurationOperations.setUpdatedData("PL", (short) value);
                        } else
                        {
                            tvCallInPortNumberErrorMessage.setVisibility(View.VISIBLE);
                            tvCallInPortNumberErrorMessage.setText(getString(R.string.values_should_be_in_the_range, Constants.DC310_CALL_IN_PORT_MINIMUM, Constants.DC310_CALL_IN_PORT_MAXIMUM));
                            etCallInPortNumber.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
                        }
                    } else
                    {
                        tvCallInPortNumberErrorMessage.setVisibility(View.VISIBLE);
                        tvCallInPortNumberErrorMessage.setText(R.string.set_valid_values);
                        etCallInPortNumber.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
                    }

                    validateFields();
                }
            }
        });

        // Watcher for the first IP octet. Its border only reflects whether the field is empty; the
        // range check and staging are done for all four octets together in
        // showErrorOrSaveNetworkIp. The other three octet watchers are the same apart from the
        // field they colour.
        etIpField1.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {

                Context context = getContext();
                if (context != null)
                {
                    if (!TextUtils.isEmpty(editable))
                    {
                        etIpField1.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_blue_light_border));
                    } else
                    {
                        etIpField1.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
                    }

                    // Rechecks and, if possible, stages the whole address on any octet change; the
                    // octets share one error label.
                    showErrorOrSaveNetworkIp();

                    // Must come after showErrorOrSaveNetworkIp, because it reads the IP error
                    // label that call has just updated.
                    validateFields();
                }
            }
        });

        // Second-octet watcher, same steps as the first.
        etIpField2.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {

                Context context = getContext();
                if (context != null)
                {
                    if (!TextUtils.isEmpty(editable))
                    {
                        etIpField2.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_blue_light_border));
                    } else
                    {
                        etIpField2.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
                    }

                    showErrorOrSaveNetworkIp();

                    validateFields();
                }
            }
        });

        // Third-octet watcher, same steps as the first.
        etIpField3.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {

                Context context = getContext();
                if (context != null)
                {
                    if (!TextUtils.isEmpty(editable))
                    {
                        etIpField3.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_blue_light_border));
                    } else
                    {
                        etIpField3.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
                    }

                    showErrorOrSaveNetworkIp();

                    validateFields();
                }
            }
        });

        // Fourth-octet watcher, same steps as the first.
        etIpField4.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {

                Context context = getContext();
                if (context != null)
                {
                    if (!TextUtils.isEmpty(editable))
                    {
                        etIpField4.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_blue_light_border));
                    } else
                    {
                        etIpField4.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
                    }

                    showErrorOrSaveNetworkIp();

                    validateFields();
                }
            }
        });

        return view;
    }

    /**
     * Saves the raw text of every input and of the mode label, even when they are disabled or
     * invalid, so the restore path can show exactly what was on screen.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // String.valueOf turns the editable text into a String for the bundle, giving an empty
        // string for an empty field.
        outState.putString(KEY_SERVER_PORT_NUMBER, String.valueOf(etServerPortNumber.getText()));
        outState.putString(KEY_CALL_INTERVAL, String.valueOf(etCallInterval.getText()));
        outState.putString(KEY_CUSTOMER_NUMBER, String.valueOf(etCustomerNumber.getText()));
        outState.putString(KEY_CALL_IN_PORT_NUMBER, String.valueOf(etCallInPortNumber.getText()));
        outState.putString(KEY_IP_FIELD_1, String.valueOf(etIpField1.getText()));
        outState.putString(KEY_IP_FIELD_2, String.valueOf(etIpField2.getText()));
        outState.putString(KEY_IP_FIELD_3, String.valueOf(etIpField3.getText()));
        outState.putString(KEY_IP_FIELD_4, String.valueOf(etIpField4.getText()));
        outState.putString(KEY_CURRENT_MODEM_MODE, String.valueOf(tvCurrentModemMode.getText()));

        // Called after the puts; the framework adds its own state to the same bundle.
        super.onSaveInstanceState(outState);
    }

    /**
     * Binds every view used elsewhere; it must run before any method that reads or writes these
     * fields.
     */
    private void initialiseUiComponents(View view)
    {
        tvCurrentModemMode = view.findViewById(R.id.tv_current_modem_mode);

        etServerPortNumber = view.findViewById(R.id.et_server_port_number);
        etCallInterval = view.findViewById(R.id.et_call_interval_minutes);
        etCustomerNumber = view.findViewById(R.id.et_customer_number);
        etCallInPortNumber = view.findViewById(R.id.et_call_in_port_number);

        clContainer = view.findViewById(R.id.cl_container);
        clCallInModeConfig = view.findViewById(R.id.cl_call_in_port_config);
        clCallOutModeConfig = view.findViewById(R.id.cl_call_out_mode_config);

        etIpField1 = view.findViewById(R.id.et_call_out_server_ip_field_1);
        etIpField2 = view.findViewById(R.id.et_call_out_server_ip_field_2);
        etIpField3 = view.findViewById(R.id.et_call_out_server_ip_field_3);
        etIpField4 = view.findViewById(R.id.et_call_out_server_ip_field_4);

        tvServerPortNumberErrorMessage = view.findViewById(R.id.tv_server_port_number_error_message);
        tvCallIntervalMinutesErrorMessage = view.findViewById(R.id.tv_call_interval_minutes_error_message);
        tvCustomerNumberErrorMessage = view.findViewById(R.id.tv_customer_number_error_message);
        tvCallInPortNumberErrorMessage = view.findViewById(R.id.tv_call_in_port_number_error_message);
        tvCallServerIpErrorMessage = view.findViewById(R.id.tv_call_server_ip_error_message);
    }

    /**
     * Fills the page from the radar's current data and decides what is enabled: nothing if the
     * modem is unsupported, only the mode label over a non-serial connection, and everything over
     * serial.
     */
    private void loadDataToUi()
    {

        try
        {
            if (dc310Radar.isCellModemSupported())
            {
                // A null mode is shown as the unknown string rather than left blank.
                BitEncodedModesClass.Mode mode = dc310Radar.getCellModemMode();
                if (mode != null)
                {
                    tvCurrentModemMode.setText(mode.getString());
                } else
                {
                    tvCurrentModemMode.setText(R.string.unknown);
                }

                if (DeviceMgr.getInstance().isSerial())
                {
                    Utils.setViewAndChildrenEnabled(clCallInModeConfig, true);
                    Utils.setViewAndChildrenEnabled(clCallOutModeConfig, true);

                    // The loop-free reads below use indexes 0 to 3, so a non-null array is
                    // expected to hold at least four bytes, one per octet.
                    byte[] ip = dc310Radar.cellModemGetServerIP();

                    // With a null IP the four octet fields keep their layout text.
                    if (ip != null)
                    {
                        // Java bytes are signed, so masking with 0xff turns a stored -64 into 192
                        // instead of showing a negative octet.
                        etIpField1.setText(String.valueOf(ip[0] & 0xff));
                        etIpField2.setText(String.valueOf(ip[1] & 0xff));
                        etIpField3.setText(String.valueOf(ip[2] & 0xff));
                        etIpField4.setText(String.valueOf(ip[3] & 0xff));
                    }

                    // Masking with 0xffff keeps the low 16 bits as a non-negative number, so a
                    // 16-bit pattern that reads as -1 is shown as 65535.
                    etServerPortNumber.setText(String.valueOf(dc310Radar.getVariableData("PR") & 0xffff));
                    etCallInterval.setText(String.valueOf(dc310Radar.getVariableData("CI") & 0xffff));
                    etCustomerNumber.setText(String.valueOf(dc310Radar.getVariableData("CN") & 0xffff));
                    etCallInPortNumber.setText(String.valueOf(dc310Radar.getVariableData("PL") & 0xffff));
                } else
                {
                    Utils.setViewAndChildrenEnabled(clCallInModeConfig, false);
                    Utils.setViewAndChildrenEnabled(clCallOutModeConfig, false);
                }
            } else
            {
                Utils.setViewAndChildrenEnabled(clContainer, false);
            }
        } catch (Exception e)
        {
            // With no activity attached the alert is skipped, and the failure is dropped without a
            // message.
            FragmentActivity activity = getActivity();
            if (activity != null)
            {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.alert)
                        .setMessage(R.string.cannot_initialise_ui)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialog, which) ->
                        {
                            dialog.dismiss();
                        })
                        .create()
                        .show();
            }
        }
    }

    /**
     * Reads all four octets, stages the address only when every field is non-empty and each value
     * is at most 255, and otherwise shows the shared IP error label.
     */
    private void showErrorOrSaveNetworkIp()
    {
        String field1Value = etIpField1.getText().toString();

        String field2Value = etIpField2.getText().toString();

        String field3Value = etIpField3.getText().toString();

        String field4Value = etIpField4.getText().toString();

        // One empty octet is enough to show the generic error, and nothing is staged.
        if ((!TextUtils.isEmpty(field1Value)) && (!TextUtils.isEmpty(field2Value)) && (!TextUtils.isEmpty(field3Value)) && (!TextUtils.isEmpty(field4Value)))
        {
            // Parsed as full ints, so an octet such as 300 still gets a number for the 255 check
            // below.
            int value1 = Integer.parseInt(field1Value);
            int value2 = Integer.parseInt(field2Value);
            int value3 = Integer.parseInt(field3Value);
            int value4 = Integer.parseInt(field4Value);

            if (value1 <= 255 && value2 <= 255 && value3 <= 255 && value4 <= 255)
            {
                // Staged as four separate ints before the label is hidden, so a hidden IP label
                // means the current four octets have just been staged.
                configurationOperations.cellModemSetServerIP(value1, value2, value3, value4);

                tvCallServerIpErrorMessage.setVisibility(View.GONE);
                tvCallServerIpErrorMessage.setText("");
            } else
            {
                // Out-of-range octets leave the last staged address unchanged in
                // ConfigurationOperations.
                tvCallServerIpErrorMessage.setVisibility(View.VISIBLE);
                tvCallServerIpErrorMessage.setText(getString(R.string.ip_value_should_not_be_greater_than, 255));
            }
        } else
        {
            tvCallServerIpErrorMessage.setVisibility(View.VISIBLE);
            tvCallServerIpErrorMessage.setText(R.string.set_valid_values);
        }
    }

    /**
     * Recomputes the page-wide error flag from scratch each time, using label visibility as the
     * only input.
     */
    private void validateFields()
    {
        // Clearing first and then setting on any visible label means the flag never stays true
        // after every error has gone.
        configurationOperations.setErrorInDC310NetworkSetup(false);

        // One visible label among the IP, call-in port, call interval, server port and customer
        // number labels is enough to mark the page as having an error.
        if (tvCallServerIpErrorMessage.getVisibility() == View.VISIBLE ||
                tvCallInPortNumberErrorMessage.getVisibility() == View.VISIBLE ||
                tvCallIntervalMinutesErrorMessage.getVisibility() == View.VISIBLE ||
                tvServerPortNumberErrorMessage.getVisibility() == View.VISIBLE ||
                tvCustomerNumberErrorMessage.getVisibility() == View.VISIBLE)
        {
            configurationOperations.setErrorInDC310NetworkSetup(true);
        }
    }
}
