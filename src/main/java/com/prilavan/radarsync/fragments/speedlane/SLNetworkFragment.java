/*
 * Builds the network settings screen for a SpeedLane radar and turns each user edit into pending
 * configuration data. onCreateView binds the views and fills the screen, either from the saved
 * Bundle or from the radar held by SpeedLaneOperations. It attaches the text watchers and
 * listeners only after that, so the initial fill stores nothing and validates nothing. Each
 * watcher checks its field, shows or hides that field's error view through
 * setEditTextErrorMessage, and on success hands the value to ConfigurationOperations under a
 * variable name. validateAllFields then sets the network-error flag from whether any error view is
 * visible, so error-view visibility is the state every check shares.
 */
package com.prilavan.radarsync.fragments.speedlane;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prilavan.radarsync.CarrierSelectionEnum;
import com.prilavan.radarsync.R;
import com.prilavan.radarsync.comms.Constants;
import com.prilavan.radarsync.controllers.ConfigurationOperations;
import com.prilavan.radarsync.controllers.SpeedLaneOperations;
import com.prilavan.radarsync.model.radars.SpeedLaneBxxRadar;
import com.prilavan.radarsync.helpers.Utils;

import inet.ipaddr.IPAddress;
import inet.ipaddr.IPAddressString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * View fields are bound in initialiseUi, which onCreateView calls before anything reads them.
 * mRadar and configurationOperations are set right after, before the restore or fetch step that
 * uses them.
 */
public class SLNetworkFragment extends Fragment {

    /**
     * Radar whose support flags (modem, static DNS, NTP server address, HR server, RO and PR
     * presence, and so on) decide which fields are enabled, shown or filled; taken from
     * SpeedLaneOperations in onCreateView.
     */
    private SpeedLaneBxxRadar mRadar;
    /**
     * Receives every accepted value: setUpdatedData takes a short and setUpdatedStringData a
     * string, each under a variable name. setErrorInNetwork receives the result of
     * validateAllFields.
     */
    private ConfigurationOperations configurationOperations;
    /**
     * Maps each KEY_*_ERROR_MESSAGE key to its error TextView. A visible entry means its field is
     * in error. validateAllFields scans every value, so an error view left visible on a hidden or
     * disabled field still raises the network-error flag. Filled in initialiseUi, cleared in
     * onDestroy.
     */
    private final Map<String, TextView> errorTextViews = new HashMap<>();
    private EditText etCallInterval, etCustomerId, ntpHostName;
    private TextView minutes, tvCallInterval, tvMdmEnable, tvAutoPowerOffLabel, tvAutoPowerOffMessage, tvCustomerId;
    private RadioButton rb10Mbps, rb100Mbps, rbStaticIpAddress, rbDHCPIpAddress, rbNTPSyncEnabled, getRbNTPSyncDisabled;
    private Spinner spCarriers;
    private RadioGroup userDefinedTcpRadioGroup, rgEthernetSpeed, rgNTPTimeSync, rgIPOrDHCP;
    private EditText etIPAddress, etNetMask, etGateWay, etDNS, etUserDefinedListenPortNumber, etAPN, etPPPUser, etPPPPassword, etHostNameOrIP,
            etServerPortNumber, etTimeoutRo, etNtpHostName;
    private CheckBox cbMDMEnable, cbMDMAutoPowerOff, cbPPPDebug, cbServerConnectionWatchdog;

    /**
     * Bundle keys written by onSaveInstanceState and read back in the restore branch of
     * onCreateView. The *_ERROR_MESSAGE keys further down are only keys into errorTextViews and
     * never go into the Bundle.
     */
    private final String KEY_IS_IP_SELECTED = "isIPSelected";
    private final String KEY_CB_MDM_ENABLE_STATE = "mdmEnableState";
    private final String KEY_CB_PPP_DEBUG_STATE = "pppDebugState";
    private final String KEY_CB_SERVER_CONNECTION_WATCHDOG_STATE = "serverConnectionWatchdogState";
    private final String KEY_CB_MDM_AUTO_POWER_OFF_STATE = "mdmAutoPowerOffState";
    private final String KEY_IP_ADDRESS_VALUE = "ipAddressValue";
    private final String KEY_NETMASK_VALUE = "netMaskValue";
    private final String KEY_GATEWAY_VALUE = "gatewayValue";
    private final String KEY_DNS_VALUE = "DNSValue";
    private final String KEY_PORT_NUMBER_VALUE = "portNumberValue";
    private final String KEY_APN_VALUE = "apnValue";
    private final String KEY_PPP_USER_VALUE = "pppUserValue";
    private final String KEY_PPP_PASSWORD_VALUE = "pppPasswordValue";
    private final String KEY_CARRIER_INDEX_VALUE = "carrierIndexValue";
    private final String KEY_HOSTNAME_OR_IP_VALUE = "hostNameORIpValue";
    private final String KEY_SERVER_PORT_NUMBER_VALUE = "serverPortNumberValue";
    private final String KEY_CALL_INTERVAL_VALUE = "callIntervalValue";
    private final String KEY_CUSTOMER_ID_VALUE = "customerIdValue";
    private final String KEY_TIMEOUT_RO_VALUE = "timeoutRoValue";
    private final String KEY_RG_USER_DEFINED_PORT_NUMBER_INDEX = "rgUserDefinedPortNumberIndex";
    private final String KEY_ET_PORT_NUMBER_ENABLED = "etPortNumber enabled";
    private final String KEY_ET_HOSTNAME_OR_IP_ENABLED = "etHostNameOrIP enabled";
    private final String KEY_ET_SERVER_PORT_NUMBER_ENABLED = "etServerPortNumber enabled";
    private final String KEY_CB_SERVER_CONNECTION_WATCHDOG_ENABLED = "cbServerConnectionWatchdog";
    private final String KEY_ET_TIMEOUT_RO_ENABLED = "etTimeoutRo enabled";
    private final String KEY_ET_TIMEOUT_RO_MINIMUM = "etTimeoutRo minimum";
    private final String KEY_IP_ADDRESS_ERROR_MESSAGE = "ipAddressErrorMessage";
    private final String KEY_NETMASK_ERROR_MESSAGE = "netmaskErrorMessage";
    private final String KEY_GATEWAY_ERROR_MESSAGE = "gatewayErrorMessage";
    private final String KEY_DNS_ERROR_MESSAGE = "dnsErrorMessage";
    private final String KEY_PORT_NUMBER_ERROR_MESSAGE = "portNumberErrorMessage";
    private final String KEY_APN_ERROR_MESSAGE = "apnErrorMessage";
    private final String KEY_USER_ERROR_MESSAGE = "userErrorMessage";
    private final String KEY_PASSWORD_ERROR_MESSAGE = "passwordErrorMessage";
    private final String KEY_HOSTNAME_OR_IP_ERROR_MESSAGE = "hostnameOrIpErrorMessage";
    private final String KEY_SERVER_PORT_NUMBER_ERROR_MESSAGE = "serverPortNumberErrorMessage";
    private final String KEY_CALL_INTERVAL_ERROR_MESSAGE = "callIntervalErrorMessage";
    private final String KEY_CUSTOMER_ID_ERROR_MESSAGE = "customerIdErrorMessage";
    private final String KEY_TIMEOUT_RO_ERROR_MESSAGE = "timeoutRoErrorMessage";
    /**
     * Stored under KEY_RG_USER_DEFINED_PORT_NUMBER_INDEX only when the user-defined port button is
     * checked. Otherwise nothing is saved, so restore reads the default 0 and checks the
     * factory-default button.
     */
    private final int RB_USER_DEFINED_PORT_NUMBER = 2;
    /**
     * Lowest timeout the RO field accepts: 1 while the server-connection watchdog is checked and 0
     * while it is not. Set by fetchPresetValues and by the watchdog listener, and kept across
     * recreation through KEY_ET_TIMEOUT_RO_MINIMUM.
     */
    private int timeoutRoMinimum = 0;
    /**
     * Addresses read from the radar in fetchPresetValues. setIPAddressEt writes them back when the
     * user switches from DHCP to static, so the static fields show the radar's values rather than
     * the DHCP default.
     */
    private String ipAddress, netMask, gateway;
    /**
     * Last value written under ME by setMEVariable, built from the NTP choice and the 10 Mbps bit.
     */
    private short MEValue;
    /**
     * Listen-port values the user-defined port field refuses, checked before the upper bound. Zero
     * is in the list, so 0 gets the not-acceptable message rather than passing as below the
     * maximum. contains compares by equals, so the parsed int is boxed for the lookup.
     */
    private final List<Integer> rejectedValues = Arrays.asList(0, 21, 22, 23, 80, 5125, 10000, 10001, 8080);

    /**
     * Inflates the layout and binds the views first, then takes the radar and configuration
     * singletons, because both the restore and the fetch steps read mRadar. With a saved Bundle,
     * field text plus enabled and checked states come from it; otherwise fetchPresetValues reads
     * them from the radar. Watchers and listeners are attached afterwards, so none of these
     * initial writes reach configurationOperations; only later user edits do.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sl_network, container, false);
        initialiseUi(view);
        mRadar = SpeedLaneOperations.getInstance().getRadarReference();
        configurationOperations = ConfigurationOperations.getInstance();

        // restore the values saved in onSaveInstanceState
        if (savedInstanceState != null) {
            // Restored first, so a later timeout edit is checked against the same minimum the
            // watchdog state set before recreation.
            timeoutRoMinimum = savedInstanceState.getInt(KEY_ET_TIMEOUT_RO_MINIMUM, 0);
            // The default is true, so a Bundle without this key restores the static-address
            // layout.
            if (savedInstanceState.getBoolean(KEY_IS_IP_SELECTED, true)) {
                rgIPOrDHCP.check(R.id.rb_static_ip_address);
                etIPAddress.setEnabled(true);
                etIPAddress.setText(savedInstanceState.getString(KEY_IP_ADDRESS_VALUE, ""));

                etNetMask.setEnabled(true);
                etNetMask.setText(savedInstanceState.getString(KEY_NETMASK_VALUE, ""));

                etGateWay.setEnabled(true);
                etGateWay.setText(savedInstanceState.getString(KEY_GATEWAY_VALUE, ""));

                // DNS text is restored only when the radar supports a static DNS; otherwise etDNS
                // keeps its layout state.
                if (mRadar.isStaticDNSSupported()) {
                    etDNS.setEnabled(true);
                    etDNS.setText(savedInstanceState.getString(KEY_DNS_VALUE, ""));
                }
                // The port radio choice is restored only in the static branch. A saved 2 selects
                // the user-defined button; anything else, including a missing key read as 0,
                // selects the factory default.
                if (savedInstanceState.getInt(KEY_RG_USER_DEFINED_PORT_NUMBER_INDEX, 0) == RB_USER_DEFINED_PORT_NUMBER)
                    userDefinedTcpRadioGroup.check(R.id.rb_user_defined_tcp);
                else userDefinedTcpRadioGroup.check(R.id.rb_factory_default_port_number);
            } else {
                // DHCP: all four address fields are disabled and show the default address string,
                // whatever was typed before recreation.
                rgIPOrDHCP.check(R.id.rb_acquire_via_dhcp);
                etIPAddress.setEnabled(false);
                etIPAddress.setText(R.string.default_ip_value);
                etNetMask.setEnabled(false);
                etNetMask.setText(R.string.default_ip_value);
                etGateWay.setEnabled(false);
                etGateWay.setText(R.string.default_ip_value);
                etDNS.setEnabled(false);
                etDNS.setText(R.string.default_ip_value);
            }

            // The port field's enabled state comes from the Bundle because it follows the port
            // radio choice, not the address mode.
            etUserDefinedListenPortNumber.setEnabled(savedInstanceState.getBoolean(KEY_ET_PORT_NUMBER_ENABLED, false));
            etUserDefinedListenPortNumber.setText(String.valueOf(savedInstanceState.getString(KEY_PORT_NUMBER_VALUE, "")));

            // Modem fields are refilled only for a modem radar, matching onSaveInstanceState,
            // which saves their text and carrier only then. Without a modem, all modem controls
            // and the spinner are disabled.
            if (mRadar.isModemSupported()) {
                etAPN.setEnabled(true);
                etPPPUser.setEnabled(true);
                etPPPPassword.setEnabled(true);
                cbPPPDebug.setEnabled(true);
                etAPN.setText(savedInstanceState.getString(KEY_APN_VALUE, ""));
                etPPPUser.setText(savedInstanceState.getString(KEY_PPP_USER_VALUE, ""));
                etPPPPassword.setText(savedInstanceState.getString(KEY_PPP_PASSWORD_VALUE, ""));
                cbPPPDebug.setChecked(savedInstanceState.getBoolean(KEY_CB_PPP_DEBUG_STATE, false));
                initialiseSpinner(savedInstanceState.getInt(KEY_CARRIER_INDEX_VALUE, 999));
            } else {
                etAPN.setEnabled(false);
                etPPPUser.setEnabled(false);
                etPPPPassword.setEnabled(false);
                cbPPPDebug.setEnabled(false);
                spCarriers.setEnabled(false);
            }

            etHostNameOrIP.setEnabled(savedInstanceState.getBoolean(KEY_ET_HOSTNAME_OR_IP_ENABLED, false));
            etHostNameOrIP.setText(savedInstanceState.getString(KEY_HOSTNAME_OR_IP_VALUE, ""));

            etServerPortNumber.setEnabled(savedInstanceState.getBoolean(KEY_ET_SERVER_PORT_NUMBER_ENABLED, false));
            etServerPortNumber.setText(savedInstanceState.getString(KEY_SERVER_PORT_NUMBER_VALUE, ""));

            // The watchdog's enabled and checked states and the timeout's enabled state are
            // restored separately. No listener is attached yet, so setChecked here does not
            // overwrite the timeout text restored next.
            cbServerConnectionWatchdog.setEnabled(savedInstanceState.getBoolean(KEY_CB_SERVER_CONNECTION_WATCHDOG_ENABLED, false));

            etTimeoutRo.setEnabled(savedInstanceState.getBoolean(KEY_ET_TIMEOUT_RO_ENABLED, false));

            cbServerConnectionWatchdog.setChecked(savedInstanceState.getBoolean(KEY_CB_SERVER_CONNECTION_WATCHDOG_STATE, false));
            etTimeoutRo.setText(savedInstanceState.getString(KEY_TIMEOUT_RO_VALUE, ""));

            // Customer id, call interval and MDM states go through the same helper
            // fetchPresetValues uses, so visibility follows the radar's support flags. The MDM
            // boxes are then set from the Bundle again. This also covers radars without
            // call-interval support, where the helper does not touch them.
            setSomePropertiesVisibilityAndValues(savedInstanceState.getString(KEY_CUSTOMER_ID_VALUE, ""), savedInstanceState.getString(KEY_CALL_INTERVAL_VALUE, ""), savedInstanceState.getBoolean(KEY_CB_MDM_ENABLE_STATE, false), savedInstanceState.getBoolean(KEY_CB_MDM_AUTO_POWER_OFF_STATE, false));
            cbMDMEnable.setChecked(savedInstanceState.getBoolean(KEY_CB_MDM_ENABLE_STATE, false));
            cbMDMAutoPowerOff.setChecked(savedInstanceState.getBoolean(KEY_CB_MDM_AUTO_POWER_OFF_STATE, false));

        } else fetchPresetValues();

        // The address, netmask and gateway watchers validate only while their field is enabled.
        // The default address written in DHCP mode is therefore never checked or reported.
        etIPAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (etIPAddress.isEnabled())
                    validateIpAddress(editable.toString());
            }
        });

        // A netmask change also revalidates the gateway and the address, because their range check
        // depends on the mask; see validateNetmask.
        etNetMask.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (etNetMask.isEnabled())
                    validateNetmask(editable.toString());
            }
        });

        // A gateway change also revalidates the address; see validateGateway.
        etGateWay.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (etGateWay.isEnabled())
                    validateGateway(editable.toString());
            }
        });


        // Unlike the address watchers, the DNS watcher runs whether or not etDNS is enabled. Empty
        // text and text that fails isValidIPAddressOrNetmask both show set_valid_values; only a
        // match is stored under ipdns. If the DNS error view is missing from the map, only the
        // final flag refresh happens.
        etDNS.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                TextView errorTextView = errorTextViews.get(KEY_DNS_ERROR_MESSAGE);

                if(errorTextView != null) {
                    String dnsValue = s.toString();
                    if (TextUtils.isEmpty(dnsValue)) {
                        setEditTextErrorMessage(etDNS, errorTextView, getString(R.string.set_valid_values));
                    } else {
                        if(isValidIPAddressOrNetmask(dnsValue)){
                            setEditTextErrorMessage(etDNS, errorTextView, "");
                            configurationOperations.setUpdatedStringData("ipdns", dnsValue);
                        }else{
                            setEditTextErrorMessage(etDNS, errorTextView, getString(R.string.set_valid_values));
                        }
                    }
                }
                validateAllFields();
            }
        });


        // Runs only while the port field is enabled, so text written while the factory-default
        // button has disabled it is neither checked nor stored.
        etUserDefinedListenPortNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etUserDefinedListenPortNumber.isEnabled()) {

                    TextView errorTextView = errorTextViews.get(KEY_PORT_NUMBER_ERROR_MESSAGE);

                    if(errorTextView != null) {
                        if (!TextUtils.isEmpty(s)) {
                            // Ports in rejectedValues are refused before the range check, and 0 is
                            // among them. The field accepts digits only.
                            if (rejectedValues.contains(Utils.parseDigits(s))) {
                                setEditTextErrorMessage(etUserDefinedListenPortNumber, errorTextView, getString(R.string.speedlane_not_acceptable_values));
                            } else {
                                // The value is cast to short before storage. If the maximum allows
                                // values above 32767 they wrap, e.g. 40000 becomes -25536, and
                                // fetchPresetValues masks with 0xFFFF to read it back as 40000.
                                int portNumberValue = Utils.parseDigits(s);
                                if (portNumberValue > Constants.USER_DEFINED_TCP_PORT_NUMBER_MAX_VALUE)
                                    setEditTextErrorMessage(etUserDefinedListenPortNumber, errorTextView, getString(R.string.value_should_not_be_greater_than, Constants.USER_DEFINED_TCP_PORT_NUMBER_MAX_VALUE));
                                else {
                                    setEditTextErrorMessage(etUserDefinedListenPortNumber, errorTextView, "");
                                    configurationOperations.setUpdatedData("PR", (short) portNumberValue);
                                }
                            }
                        } else {
                            setEditTextErrorMessage(etUserDefinedListenPortNumber, errorTextView, getString(R.string.set_valid_values));
                        }
                    }
                    // The flag is refreshed only while the field is enabled; a disabled port field
                    // leaves it unchanged.
                    validateAllFields();
                }
            }
        });
        // APN, PPP user and PPP password have no error checks. Non-empty text is stored as typed,
        // and empty text is stored as the string "0". Their error views are in errorTextViews, but
        // nothing in this class makes them visible.
        etAPN.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    configurationOperations.setUpdatedStringData("APN", s.toString());
                } else {
                    configurationOperations.setUpdatedStringData("APN", "0");
                }
            }
        });

        etPPPUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    configurationOperations.setUpdatedStringData("pppUser", s.toString());
                } else {
                    configurationOperations.setUpdatedStringData("pppUser", "0");
                }
            }
        });

        etPPPPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    configurationOperations.setUpdatedStringData("pppPass", s.toString());
                } else {
                    configurationOperations.setUpdatedStringData("pppPass", "0");
                }
            }
        });

        // Any non-empty host name or address is accepted without a format check and stored under
        // hrserver; only empty text is an error.
        etHostNameOrIP.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView errorTextView = errorTextViews.get(KEY_HOSTNAME_OR_IP_ERROR_MESSAGE);

                if(errorTextView != null) {
                    if (!TextUtils.isEmpty(s)) {
                        setEditTextErrorMessage(etHostNameOrIP, errorTextView, "");
                        String hostNameOrIP = s.toString();
                        configurationOperations.setUpdatedStringData("hrserver", hostNameOrIP);
                    } else {
                        setEditTextErrorMessage(etHostNameOrIP, errorTextView, getString(R.string.set_valid_values));
                    }
                }
                validateAllFields();
            }
        });

        // Server port: empty text or a value above SERVER_PORT_NUMBER_MAX_VALUE is an error;
        // otherwise the value is cast to short and stored under SP. Unlike the listen port there
        // is no list of refused values, so 0 is accepted.
        etServerPortNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView errorTextView = errorTextViews.get(KEY_SERVER_PORT_NUMBER_ERROR_MESSAGE);

                if(errorTextView != null) {
                    if (!TextUtils.isEmpty(s)) {
                        int serverPortNumber = Utils.parseDigits(s);
                        if (serverPortNumber > Constants.SERVER_PORT_NUMBER_MAX_VALUE)
                            setEditTextErrorMessage(etServerPortNumber, errorTextView, getString(R.string.value_should_not_be_greater_than, Constants.SERVER_PORT_NUMBER_MAX_VALUE));
                        else {
                            setEditTextErrorMessage(etServerPortNumber, errorTextView, "");
                            configurationOperations.setUpdatedData("SP", (short) serverPortNumber);
                        }
                    } else {
                        setEditTextErrorMessage(etServerPortNumber, errorTextView, getString(R.string.set_valid_values));
                    }
                    validateAllFields();
                }
            }
        });

        // Call interval has only an upper bound, CALL_INTERVAL_MAXIMUM; an accepted value is
        // stored under CI as a short.
        etCallInterval.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView errorTextView = errorTextViews.get(KEY_CALL_INTERVAL_ERROR_MESSAGE);

                if(errorTextView != null) {
                    if (!TextUtils.isEmpty(s)) {
                        int callInterval = Utils.parseDigits(s);
                        if (callInterval > Constants.CALL_INTERVAL_MAXIMUM)
                            setEditTextErrorMessage(etCallInterval, errorTextView, getString(R.string.value_should_not_be_greater_than, Constants.CALL_INTERVAL_MAXIMUM));
                        else {
                            setEditTextErrorMessage(etCallInterval, errorTextView, "");
                            configurationOperations.setUpdatedData("CI", (short) callInterval);
                        }
                    } else {
                        setEditTextErrorMessage(etCallInterval, errorTextView, getString(R.string.set_valid_values));
                    }
                    validateAllFields();
                }
            }
        });

        // Customer id must lie between CUSTOMER_ID_MIN_VALUE and CUSTOMER_ID_MAX_VALUE inclusive,
        // since only values beyond either bound fail. Accepted values go to CN as a short.
        etCustomerId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView errorTextView = errorTextViews.get(KEY_CUSTOMER_ID_ERROR_MESSAGE);

                if(errorTextView != null) {
                    if (!TextUtils.isEmpty(s)) {
                        int customerId = Utils.parseDigits(s);
                        if (customerId > Constants.CUSTOMER_ID_MAX_VALUE || customerId < Constants.CUSTOMER_ID_MIN_VALUE) {
                            setEditTextErrorMessage(etCustomerId, errorTextView, getString(R.string.values_should_be_in_the_range, Constants.CUSTOMER_ID_MIN_VALUE, Constants.CUSTOMER_ID_MAX_VALUE));

                        } else {
                            setEditTextErrorMessage(etCustomerId, errorTextView, "");
                            configurationOperations.setUpdatedData("CN", (short) customerId);
                        }
                    } else {
                        setEditTextErrorMessage(etCustomerId, errorTextView, getString(R.string.set_valid_values));
                    }
                    validateAllFields();
                }
            }
        });

        // The NTP host is stored without checks; empty text stores the _0_0_0_0 string resource
        // instead.
        etNtpHostName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable)) {
                    configurationOperations.setUpdatedStringData("ntpserver", editable.toString());
                } else {
                    configurationOperations.setUpdatedStringData("ntpserver", getString(R.string._0_0_0_0));
                }
            }
        });


        // Checked only while enabled, which is while the watchdog is checked. The lower bound is
        // timeoutRoMinimum, tested before TIMEOUT_RO_MAXIMUM, so with the watchdog on, 0 fails
        // with the minimum message. A value within bounds is stored under RO using
        // Short.parseShort on the raw text.
        etTimeoutRo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etTimeoutRo.isEnabled()) {
                    // Without an attached context nothing is validated and the flag is not
                    // refreshed.
                    Context context = getContext();
                    if (context != null) {

                        TextView errorTextView = errorTextViews.get(KEY_TIMEOUT_RO_ERROR_MESSAGE);

                        if(errorTextView != null) {
                            if (!TextUtils.isEmpty(s)) {
                                if (Utils.parseDigits(s) < timeoutRoMinimum) {
                                    setEditTextErrorMessage(etTimeoutRo, errorTextView, getString(R.string.timeout_should_be_greater_than_minimum, timeoutRoMinimum));
                                } else {
                                    int timeoutValue = Utils.parseDigits(s);
                                    if (timeoutValue > Constants.TIMEOUT_RO_MAXIMUM)
                                        setEditTextErrorMessage(etTimeoutRo, errorTextView, getString(R.string.timeout_should_be_less_than, Constants.TIMEOUT_RO_MAXIMUM));
                                    else {
                                        setEditTextErrorMessage(etTimeoutRo, errorTextView, "");
                                        configurationOperations.setUpdatedData("RO", Short.parseShort(s.toString()));
                                    }
                                }
                            } else {
                                // Empty text is marked directly here, with the same view changes
                                // setEditTextErrorMessage makes for an error.
                                errorTextView.setVisibility(View.VISIBLE);
                                errorTextView.setText(R.string.set_valid_values);
                                etTimeoutRo.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
                            }
                        }

                        validateAllFields();
                    }
                }
            }
        });

        // Switching to static restores the addresses last read from the radar; the text watchers
        // then revalidate them. Switching to DHCP fills all four fields with the default address,
        // stores that value directly, and clears their errors. It then rescans the error views to
        // set the network-error flag.
        rgIPOrDHCP.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_static_ip_address) {
                etIPAddress.setEnabled(true);
                etNetMask.setEnabled(true);
                etGateWay.setEnabled(true);
                setIPAddressEt();
                // DNS is enabled only with static-DNS support. Its text is not reloaded here;
                // setIPAddressEt restores only address, mask and gateway.
                if (mRadar.isStaticDNSSupported())
                    etDNS.setEnabled(true);
            } else {

                TextView etIpAddressErrorTextView = errorTextViews.get(KEY_IP_ADDRESS_ERROR_MESSAGE);
                TextView netMaskErrorTextView = errorTextViews.get(KEY_NETMASK_ERROR_MESSAGE);
                TextView gatewayErrorTextView = errorTextViews.get(KEY_GATEWAY_ERROR_MESSAGE);

                String defaultIpValue = getString(R.string.default_ip_value);
                etIPAddress.setEnabled(false);
                etIPAddress.setText(defaultIpValue);
                // In DHCP mode each default is stored directly, because the address watchers skip
                // disabled fields and would not store it.
                configurationOperations.setUpdatedStringData("ipaddr", defaultIpValue);

                etNetMask.setEnabled(false);
                etNetMask.setText(defaultIpValue);
                configurationOperations.setUpdatedStringData("ipmask", defaultIpValue);


                etGateWay.setEnabled(false);
                etGateWay.setText(defaultIpValue);
                configurationOperations.setUpdatedStringData("ipgw", defaultIpValue);

                // DNS is disabled, filled and stored with the default even on radars without
                // static-DNS support.
                etDNS.setEnabled(false);
                etDNS.setText(defaultIpValue);
                configurationOperations.setUpdatedStringData("ipdns", defaultIpValue);

                // set no errors states
                setEditTextErrorMessage(etIPAddress, etIpAddressErrorTextView, "");
                setEditTextErrorMessage(etNetMask, netMaskErrorTextView, "");
                setEditTextErrorMessage(etGateWay, gatewayErrorTextView, "");
                validateAllFields();

            }
        });


        // Factory default stores PR as 0 regardless of the text. User-defined enables the field
        // and stores its current text as PR, or 0 when it is empty. In the factory branch the
        // field is disabled before its text is written, so the port watcher ignores the filled-in
        // string.
        userDefinedTcpRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            short portNumberValue = 0x0000;
            if (checkedId == R.id.rb_user_defined_tcp) {
                etUserDefinedListenPortNumber.setEnabled(true);
                String portNumber = String.valueOf(etUserDefinedListenPortNumber.getText());
                if (!TextUtils.isEmpty(portNumber))
                    portNumberValue = (short) Integer.parseInt(portNumber);
                configurationOperations.setUpdatedData("PR", portNumberValue);
            } else {
                etUserDefinedListenPortNumber.setEnabled(false);

                // An empty port field gets the R.string.one text, its error view is hidden and its
                // border reset. The disabled field then leaves no visible error for
                // validateAllFields to count.
                if (TextUtils.isEmpty(etUserDefinedListenPortNumber.getText())) {
                    etUserDefinedListenPortNumber.setText(getString(R.string.one));
                    TextView portErrorMessageTextView = errorTextViews.get(KEY_PORT_NUMBER_ERROR_MESSAGE);
                    if (portErrorMessageTextView != null) {
                        portErrorMessageTextView.setVisibility(View.GONE);
                    }
                    Context context = getContext();
                    if (context != null) {
                        etUserDefinedListenPortNumber.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_blue_light_border));
                    }
                }


                configurationOperations.setUpdatedData("PR", portNumberValue);
            }

            validateAllFields();

        });


        // Both buttons lead to the same recomputation, since setMEVariable reads rb10Mbps itself.
        rgEthernetSpeed.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_10mbps) {
                setMEVariable();
            } else setMEVariable();
        });

        // setMEVariable reads rbNTPSyncEnabled, which the group has already updated when this
        // runs. The NTP host field is editable only while sync is enabled.
        rgNTPTimeSync.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_disabled) {
                setMEVariable();
                etNtpHostName.setEnabled(false);
            } else {
                etNtpHostName.setEnabled(true);
                setMEVariable();
            }
        });

        // Checking sets the minimum to 1 and writes R.string.four while the field is still
        // disabled from the unchecked state, so the timeout watcher skips it, then enables the
        // field. Unchecking writes R.string.zero while the field is still enabled, so the watcher
        // validates it against the new minimum of 0, then disables it. Both paths then store the
        // field's text under RO.
        cbServerConnectionWatchdog.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                timeoutRoMinimum = 1;
                etTimeoutRo.setText(R.string.four);
                etTimeoutRo.setEnabled(true);
            } else {
                timeoutRoMinimum = 0;
                etTimeoutRo.setText(R.string.zero);
                etTimeoutRo.setEnabled(false);
            }

            // Re-reads the text just written; an empty field stores nothing.
            String timeoutValue = String.valueOf(etTimeoutRo.getText());
            if (!TextUtils.isEmpty(timeoutValue))
                configurationOperations.setUpdatedData("RO", Short.parseShort(timeoutValue));
        });

        // These three checkboxes pass their state straight to configurationOperations without
        // validation.
        cbPPPDebug.setOnCheckedChangeListener((button, isChecked) -> configurationOperations.setPPPDebugEn(isChecked));

        cbMDMEnable.setOnCheckedChangeListener((button, isChecked) -> configurationOperations.setMDMEnable(isChecked));

        cbMDMAutoPowerOff.setOnCheckedChangeListener((button, isChecked) -> configurationOperations.setMDMAutoOff(isChecked));

        // Carrier changes recompute ME only for the two 4G modem kinds; on other radars the
        // spinner holds a single disabled entry.
        if (mRadar.is4GModemSupported() || mRadar.is4GWorldWideModemSupported()) {
            spCarriers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    setMEVariable();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Drops the error view references.
     */
    @Override
    public void onDestroy() {
        errorTextViews.clear();
        super.onDestroy();
    }

    /**
     * Saves field text plus enabled and checked states under the KEY_* names that onCreateView
     * reads back, then lets the superclass save its own state.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(KEY_IS_IP_SELECTED, rgIPOrDHCP.getCheckedRadioButtonId() == R.id.rb_static_ip_address);
        outState.putString(KEY_IP_ADDRESS_VALUE, String.valueOf(etIPAddress.getText()));
        outState.putString(KEY_NETMASK_VALUE, String.valueOf(etNetMask.getText()));
        outState.putString(KEY_GATEWAY_VALUE, String.valueOf(etGateWay.getText()));
        outState.putString(KEY_DNS_VALUE, String.valueOf(etDNS.getText()));
        outState.putBoolean(KEY_ET_PORT_NUMBER_ENABLED, etUserDefinedListenPortNumber.isEnabled());
        outState.putString(KEY_PORT_NUMBER_VALUE, String.valueOf(etUserDefinedListenPortNumber.getText()));
        if (mRadar.isModemSupported()) {
            outState.putString(KEY_APN_VALUE, String.valueOf(etAPN.getText()));
            outState.putString(KEY_PPP_USER_VALUE, String.valueOf(etPPPUser.getText()));
            outState.putString(KEY_PPP_PASSWORD_VALUE, String.valueOf(etPPPPassword.getText()));
            // While the spinner shows the Unknown entry, the UNKNOWN enum value is saved instead
            // of position 0, so the restore rebuilds the single-entry list. Any other selection is
            // saved as its list position.
            if (!spCarriers.getSelectedItem().toString().equals(getString(R.string.unknown))) {
                outState.putInt(KEY_CARRIER_INDEX_VALUE, spCarriers.getSelectedItemPosition());
            } else {
                outState.putInt(KEY_CARRIER_INDEX_VALUE, CarrierSelectionEnum.UNKNOWN.getValue());
            }
        }
        // PPP debug and MDM states are saved for every radar; the restore reads PPP debug only for
        // modem radars.
        outState.putBoolean(KEY_CB_PPP_DEBUG_STATE, cbPPPDebug.isChecked());
        outState.putBoolean(KEY_CB_MDM_ENABLE_STATE, cbMDMEnable.isChecked());
        outState.putBoolean(KEY_CB_MDM_AUTO_POWER_OFF_STATE, cbMDMAutoPowerOff.isChecked());
        outState.putBoolean(KEY_ET_HOSTNAME_OR_IP_ENABLED, etHostNameOrIP.isEnabled());
        outState.putString(KEY_HOSTNAME_OR_IP_VALUE, String.valueOf(etHostNameOrIP.getText()));
        outState.putBoolean(KEY_ET_SERVER_PORT_NUMBER_ENABLED, etServerPortNumber.isEnabled());
        outState.putString(KEY_SERVER_PORT_NUMBER_VALUE, String.valueOf(etServerPortNumber.getText()));
        outState.putBoolean(KEY_CB_SERVER_CONNECTION_WATCHDOG_ENABLED, cbServerConnectionWatchdog.isEnabled());
        outState.putBoolean(KEY_CB_SERVER_CONNECTION_WATCHDOG_STATE, cbServerConnectionWatchdog.isChecked());
        outState.putBoolean(KEY_ET_TIMEOUT_RO_ENABLED, etTimeoutRo.isEnabled());
        outState.putString(KEY_TIMEOUT_RO_VALUE, String.valueOf(etTimeoutRo.getText()));

        outState.putString(KEY_CALL_INTERVAL_VALUE, String.valueOf(etCallInterval.getText()));
        outState.putString(KEY_CUSTOMER_ID_VALUE, String.valueOf(etCustomerId.getText()));
        outState.putInt(KEY_ET_TIMEOUT_RO_MINIMUM, timeoutRoMinimum);
        int rbCheckedId = userDefinedTcpRadioGroup.getCheckedRadioButtonId();
        if (rbCheckedId == R.id.rb_user_defined_tcp) {
            outState.putInt(KEY_RG_USER_DEFINED_PORT_NUMBER_INDEX, 2);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Rebuilds the ME settings word from the current controls and hands it to
     * configurationOperations. The carrier bits are handled first and only for modem radars; the
     * NTP value and the 10 Mbps bit follow for every radar.
     */
    private void setMEVariable() {

        if (mRadar.isModemSupported()) {
            try {
                int carrierValue, currentValue;
                // ME is read back from the radar each time, not from MEValue, so the carrier bits
                // are merged into the radar's stored value.
                currentValue = SpeedLaneOperations.getInstance().getRadarReference().getVariableData("ME");
                // Bits 0x0030 hold the carrier. They are cleared from the current value and
                // replaced by the chosen carrier's bits: e.g. 0x0021 clears to 0x0001 and with
                // Verizon becomes 0x0011.
                short clearedValue = (short) (currentValue & (~0x0030));
                // The spinner position is mapped straight to the carrier enum, so the list order
                // has to match CarrierSelectionEnum. Any carrier not listed below contributes no
                // bits.
                CarrierSelectionEnum carrierEnum = CarrierSelectionEnum.fromInt(spCarriers.getSelectedItemPosition());
                switch (carrierEnum) {
                    case Verizon:
                        carrierValue = 0x0010;
                        break;
                    case TMOBILEORWORLDWIDE:
                        carrierValue = 0x0020;
                        break;
                    case TELSTRA:
                        carrierValue = 0x0030;
                        break;
                    default:
                        carrierValue = 0x0000;
                }
                configurationOperations.setUpdatedData("ME", (short) (carrierValue | clearedValue));
            } catch (Exception e) {
            }
        }
        // With 10 Mbps limit support, bit 0x0200 is set on the NTP enable or disable value when 10
        // Mbps is selected and the radar supports an NTP server address, and cleared otherwise.
        // For example, an NTP value of 0x0001 becomes 0x0201 with 10 Mbps. Without that support,
        // ME is just the NTP value.
        if (mRadar.isEthernetLimitTo10MbpsSupported()) {
            int value = rbNTPSyncEnabled.isChecked()? mRadar.getNTPSyncEnableValue(): mRadar.getNTPSyncDisableValue();
            if (rb10Mbps.isChecked() && mRadar.IsNTPServerAddressSupported()) {
                MEValue = (short) (value | 0x0200);
            } else {
                MEValue = (short) (value & ~0x0200);
            }
        } else {
            MEValue = rbNTPSyncEnabled.isChecked()? (short) mRadar.getNTPSyncEnableValue(): (short) mRadar.getNTPSyncDisableValue();
        }
        configurationOperations.setUpdatedData("ME", MEValue);
    }

    /**
     * Reads the current settings from the radar into the fields. It runs before onCreateView
     * attaches any watcher or listener, so these writes store no pending data and show no errors.
     * Any exception stops the remaining steps and shows a dialog when the fragment has an
     * activity.
     */
    private void fetchPresetValues() {
        try {
            // Kept in fields so that switching from DHCP back to static can restore them.
            ipAddress = mRadar.getVariableStringData("ipaddr");
            netMask = mRadar.getVariableStringData("ipmask");
            gateway = mRadar.getVariableStringData("ipgw");
            // The three address fields are filled before the address mode decides their enabled
            // state. In DHCP mode the radar's addresses stay visible but disabled.
            setIPAddressEt();
            if (mRadar.isStaticDNSSupported()) {
                String dns = mRadar.getVariableStringData("ipdns");
                etDNS.setText(dns);
            } else {
                etDNS.setEnabled(false);
            }
            if (mRadar.isUsingDHCP()) {
                rgIPOrDHCP.check(R.id.rb_acquire_via_dhcp);
                etIPAddress.setEnabled(false);
                etNetMask.setEnabled(false);
                etGateWay.setEnabled(false);
                etDNS.setEnabled(false);
            } else {
                rgIPOrDHCP.check(R.id.rb_static_ip_address);
                etIPAddress.setEnabled(true);
                etNetMask.setEnabled(true);
                etGateWay.setEnabled(true);
                if (mRadar.isStaticDNSSupported())
                    etDNS.setEnabled(true);
            }

            // Listen port: a radar value of 0 is treated as the factory default, shown as
            // R.string.one in a disabled field. Any other value selects the user-defined button.
            // Masking with 0xFFFF reads the stored short as unsigned, e.g. -25536 becomes 40000.
            if (mRadar.isVarPRPresent()) {
                int portNumber;
                portNumber = mRadar.getVariableData("PR") & 0x0000FFFF;
                userDefinedTcpRadioGroup.setEnabled(true);
                etUserDefinedListenPortNumber.setText(String.valueOf(portNumber));
                if (portNumber != 0) {
                    userDefinedTcpRadioGroup.check(R.id.rb_user_defined_tcp);
                    etUserDefinedListenPortNumber.setEnabled(true);
                } else {
                    userDefinedTcpRadioGroup.check(R.id.rb_factory_default_port_number);
                    etUserDefinedListenPortNumber.setText(R.string.one);
                    etUserDefinedListenPortNumber.setEnabled(false);
                }
            } else {
                userDefinedTcpRadioGroup.setEnabled(false);
                etUserDefinedListenPortNumber.setText(getString(R.string.zero));
                etUserDefinedListenPortNumber.setEnabled(false);
            }

            if (mRadar.isModemSupported()) {
                String apn;
                String userValue;
                String pass;
                apn = mRadar.getVariableStringData("APN");
                userValue = mRadar.getVariableStringData("pppUser");
                pass = mRadar.getVariableStringData("pppPass");
                etAPN.setEnabled(true);
                etPPPUser.setEnabled(true);
                etPPPPassword.setEnabled(true);
                cbPPPDebug.setEnabled(true);
                etAPN.setText(apn);
                etPPPUser.setText(userValue);
                etPPPPassword.setText(pass);
                cbPPPDebug.setChecked(mRadar.pppDebugEn());
                // The radar's carrier value goes to initialiseSpinner, which also uses it as the
                // list position.
                initialiseSpinner(mRadar.carrierSelectionMode().getValue());

            } else {
                etAPN.setEnabled(false);
                etPPPUser.setEnabled(false);
                etPPPPassword.setEnabled(false);
                cbPPPDebug.setEnabled(false);
                spCarriers.setEnabled(false);
            }

            // Without HR server support both server fields are disabled and keep their layout
            // text. The server port is read as unsigned 16 bits, like PR.
            if (mRadar.isHRServerSupported()) {
                String hostNameOrIp;
                int serverPort;
                hostNameOrIp = mRadar.getVariableStringData("hrserver");
                serverPort = mRadar.getVariableData("SP") & 0x0000FFFF;
                etHostNameOrIP.setText(hostNameOrIp);
                etServerPortNumber.setText(String.valueOf(serverPort));
            } else {
                etHostNameOrIP.setEnabled(false);
                etServerPortNumber.setEnabled(false);
            }

            // Customer id and call interval are read as unsigned 16-bit values and passed as text.
            setSomePropertiesVisibilityAndValues(String.valueOf(mRadar.getVariableData("CN") & 0x0000FFFF), String.valueOf(mRadar.getVariableData("CI") & 0x0000FFFF), mRadar.isMDMEnabled(), mRadar.isMDMAutoOff());

            // A zero RO value is treated as watchdog off with minimum 0. Any other value means
            // watchdog on with minimum 1 and that value in the timeout field. Without an RO
            // variable the watchdog box is unchecked and its enabled state is left as it is.
            if (mRadar.isVarROPresent()) {
                int timeOutRoValue = mRadar.getVariableData("RO") & 0x0000FFFF;
                cbServerConnectionWatchdog.setEnabled(true);
                if (timeOutRoValue == 0x0000) {
                    timeoutRoMinimum = 0;
                    cbServerConnectionWatchdog.setChecked(false);
                    etTimeoutRo.setEnabled(false);
                    etTimeoutRo.setText(R.string.zero);
                } else {
                    timeoutRoMinimum = 1;
                    cbServerConnectionWatchdog.setChecked(true);
                    etTimeoutRo.setEnabled(true);
                    etTimeoutRo.setText(String.valueOf(timeOutRoValue));
                }
            } else {
                cbServerConnectionWatchdog.setChecked(false);
                etTimeoutRo.setEnabled(false);
                etTimeoutRo.setText(R.string.zero);
            }

            // The speed buttons show the radar's current 10 Mbps limit. The group is editable only
            // on radars without 10 Mbps limit support.
            if (mRadar.isEthernetLimitTo10Mbps()) {
                rgEthernetSpeed.check(rb10Mbps.getId());
            } else {
                rgEthernetSpeed.check(rb100Mbps.getId());
            }
            rgEthernetSpeed.setEnabled(!mRadar.isEthernetLimitTo10MbpsSupported());

            // Without NTP server address support the group is disabled and set to disabled sync,
            // and the host text is cleared.
            if (mRadar.IsNTPServerAddressSupported()) {
                rgNTPTimeSync.setEnabled(true);
                if (mRadar.NTPSyncEnabled()){
                    rgNTPTimeSync.check(rbNTPSyncEnabled.getId());
                    etNtpHostName.setEnabled(true);
                }else{
                    rgNTPTimeSync.check(getRbNTPSyncDisabled.getId());
                    etNtpHostName.setEnabled(false);
                }
                etNtpHostName.setText(mRadar.getNTPServerAddress());
            } else {
                rgNTPTimeSync.setEnabled(false);
                rgNTPTimeSync.check(getRbNTPSyncDisabled.getId());
                etNtpHostName.setText("");
            }
        } catch (Exception e) {
            // The dialog appears once per fetch; fields filled before the failure keep their
            // values.
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity != null) {
                new AlertDialog.Builder(fragmentActivity).setTitle(R.string.encountered_problems_while_fetching).setMessage(R.string.set_bin_values_accordingly).setPositiveButton(android.R.string.ok, null).create().show();
            }
        }
    }

    /**
     * Writes the cached radar addresses. Once the watchers are attached and the fields enabled,
     * each write triggers that field's validation.
     */
    private void setIPAddressEt() {
        etIPAddress.setText(ipAddress);
        etNetMask.setText(netMask);
        etGateWay.setText(gateway);
    }

    /**
     * Shows or hides the customer id and call-interval groups according to radar support, and
     * fills them. An empty customer id leaves the field's text unchanged. The MDM checkboxes are
     * enabled only for modem radars, and their checked states are set only when call interval is
     * supported.
     */
    private void setSomePropertiesVisibilityAndValues(String tetryonCustomerId, String callIntervalValue, boolean isMDMEnable, boolean isMDMAutoPowerOff) {
        if (mRadar.isCustomerIdSupported()) {
            if (!tetryonCustomerId.equals(""))
                etCustomerId.setText(tetryonCustomerId);
            etCustomerId.setVisibility(View.VISIBLE);
            tvCustomerId.setVisibility(View.VISIBLE);
        } else {
            etCustomerId.setVisibility(View.GONE);
            tvCustomerId.setVisibility(View.GONE);
        }
        if (mRadar.isCallIntervalSupported()) {
            tvCallInterval.setVisibility(View.VISIBLE);
            minutes.setVisibility(View.VISIBLE);
            etCallInterval.setVisibility(View.VISIBLE);
            etCallInterval.setText(String.valueOf(callIntervalValue));
            etCustomerId.setVisibility(View.VISIBLE);
            cbMDMEnable.setVisibility(View.VISIBLE);
            tvMdmEnable.setVisibility(View.VISIBLE);
            cbMDMAutoPowerOff.setVisibility(View.VISIBLE);
            tvAutoPowerOffLabel.setVisibility(View.VISIBLE);
            tvAutoPowerOffMessage.setVisibility(View.VISIBLE);
            if (mRadar.isModemSupported()) {
                cbMDMEnable.setEnabled(true);
                cbMDMAutoPowerOff.setEnabled(true);
            } else {
                cbMDMEnable.setEnabled(false);
                cbMDMAutoPowerOff.setEnabled(false);
            }
            cbMDMEnable.setChecked(isMDMEnable);
            cbMDMAutoPowerOff.setChecked(isMDMAutoPowerOff);
        } else {
            tvCallInterval.setVisibility(View.GONE);
            minutes.setVisibility(View.GONE);
            etCallInterval.setVisibility(View.GONE);
            etCustomerId.setVisibility(View.GONE);
            cbMDMEnable.setVisibility(View.GONE);
            tvMdmEnable.setVisibility(View.GONE);
            cbMDMAutoPowerOff.setVisibility(View.GONE);
            tvAutoPowerOffLabel.setVisibility(View.GONE);
            tvAutoPowerOffMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the network-error flag, then sets it again if any error view in errorTextViews is
     * visible, stopping at the first. With every view hidden the flag stays false.
     */
    private void validateAllFields() {
        configurationOperations.setErrorInNetwork(false);
        for (TextView errorTextView : errorTextViews.values()) {
            if (errorTextView.getVisibility() == View.VISIBLE) {
                configurationOperations.setErrorInNetwork(true);
                break;
            }
        }
    }

    /**
     * Looks up every view and must run before any field is read. The 13 error views are registered
     * under their keys, which is what puts them in validateAllFields' scan.
     */
    private void initialiseUi(@NonNull View view) {
        cbMDMEnable = view.findViewById(R.id.cb_mdm_enable);
        cbMDMAutoPowerOff = view.findViewById(R.id.cb_mdm_auto_power_off);
        cbPPPDebug = view.findViewById(R.id.cb_ppp_debug);
        cbServerConnectionWatchdog = view.findViewById(R.id.cb_server_connection_watchdog);
        etIPAddress = view.findViewById(R.id.et_ip_address);
        etNetMask = view.findViewById(R.id.et_netmask);
        etGateWay = view.findViewById(R.id.et_gateway);
        etDNS = view.findViewById(R.id.et_dns);
        etUserDefinedListenPortNumber = view.findViewById(R.id.et_user_defined_listen_port_number);
        etAPN = view.findViewById(R.id.et_apn);
        etPPPUser = view.findViewById(R.id.et_ppp_user);
        etPPPPassword = view.findViewById(R.id.et_ppp_password);
        etHostNameOrIP = view.findViewById(R.id.et_hostname_or_ip_value);
        etServerPortNumber = view.findViewById(R.id.et_server_port_number);
        etCallInterval = view.findViewById(R.id.et_call_interval);
        etCustomerId = view.findViewById(R.id.et_tetryon_customer_id);
        etTimeoutRo = view.findViewById(R.id.et_timeout_ro);
        spCarriers = view.findViewById(R.id.sp_carriers);
        tvCallInterval = view.findViewById(R.id.tv_call_interval);
        minutes = view.findViewById(R.id.tv_minutes);
        // The label uses the shared minutes string in lower case.
        minutes.setText(getString(R.string.minutes).toLowerCase());
        tvCustomerId = view.findViewById(R.id.tv_tetryon_customer_id);
        tvMdmEnable = view.findViewById(R.id.tv_mdm_enable);
        tvAutoPowerOffLabel = view.findViewById(R.id.tv_mdm_auto_power_off);
        tvAutoPowerOffMessage = view.findViewById(R.id.tv_auto_power_off_message);
        rgIPOrDHCP = view.findViewById(R.id.rg_ip_or_dhcp);

        // These error views are local here and reachable only through errorTextViews.
        TextView ipAddressErrorTextView = view.findViewById(R.id.tv_ip_address_error_message);
        TextView netmaskErrorTextView = view.findViewById(R.id.tv_netmask_error_message);
        TextView gatewayErrorTextView = view.findViewById(R.id.tv_gateway_error_message);
        TextView dnsErrorTextView = view.findViewById(R.id.tv_dns_error_message);
        TextView portNumberErrorTextView = view.findViewById(R.id.tv_port_number_error_message);
        TextView apnErrorTextView = view.findViewById(R.id.tv_apn_error_message);
        TextView userErrorTextView = view.findViewById(R.id.tv_user_error_message);
        TextView passwordErrorTextView = view.findViewById(R.id.tv_password_error_message);
        TextView hostnameOrIpErrorTextView = view.findViewById(R.id.tv_hostname_or_ip_error_message);
        TextView serverPortNumberErrorTextView = view.findViewById(R.id.tv_server_port_number_error_message);
        TextView callIntervalErrorTextView = view.findViewById(R.id.tv_call_interval_error_message);
        TextView customerIdErrorTextView = view.findViewById(R.id.tv_customer_id_error_message);
        TextView timeoutRoErrorTextView = view.findViewById(R.id.tv_timeout_ro_error_message);
        
        userDefinedTcpRadioGroup = view.findViewById(R.id.rg_user_defined_tcp_group);
        rgEthernetSpeed = view.findViewById(R.id.rg_Ethernet_Speed);
        rgNTPTimeSync = view.findViewById(R.id.rg_ntp_time_sync);
        ntpHostName = view.findViewById(R.id.et_ntp_time_sync_ip);
        rb10Mbps = view.findViewById(R.id.rb_10mbps);
        rb100Mbps = view.findViewById(R.id.rb_100mbps);
        etNtpHostName = view.findViewById(R.id.et_ntp_time_sync_ip);
        rbNTPSyncEnabled = view.findViewById(R.id.rb_enabled);
        getRbNTPSyncDisabled = view.findViewById(R.id.rb_disabled);
        rbStaticIpAddress = view.findViewById(R.id.rb_static_ip_address);
        rbDHCPIpAddress = view.findViewById(R.id.rb_acquire_via_dhcp);

        errorTextViews.put(KEY_IP_ADDRESS_ERROR_MESSAGE, ipAddressErrorTextView);
        errorTextViews.put(KEY_NETMASK_ERROR_MESSAGE, netmaskErrorTextView);
        errorTextViews.put(KEY_GATEWAY_ERROR_MESSAGE, gatewayErrorTextView);
        errorTextViews.put(KEY_DNS_ERROR_MESSAGE, dnsErrorTextView);
        errorTextViews.put(KEY_PORT_NUMBER_ERROR_MESSAGE, portNumberErrorTextView);
        errorTextViews.put(KEY_APN_ERROR_MESSAGE, apnErrorTextView);
        errorTextViews.put(KEY_USER_ERROR_MESSAGE, userErrorTextView);
        errorTextViews.put(KEY_PASSWORD_ERROR_MESSAGE, passwordErrorTextView);
        errorTextViews.put(KEY_HOSTNAME_OR_IP_ERROR_MESSAGE, hostnameOrIpErrorTextView);
        errorTextViews.put(KEY_SERVER_PORT_NUMBER_ERROR_MESSAGE, serverPortNumberErrorTextView);
        errorTextViews.put(KEY_CALL_INTERVAL_ERROR_MESSAGE, callIntervalErrorTextView);
        errorTextViews.put(KEY_CUSTOMER_ID_ERROR_MESSAGE, customerIdErrorTextView);
        errorTextViews.put(KEY_TIMEOUT_RO_ERROR_MESSAGE, timeoutRoErrorTextView);
    }

    /**
     * Rebuilds the carrier list for the radar's modem kind and selects carrierValue as a list
     * position. A 4G modem gets three carriers and a 4G worldwide modem four; e.g. a non-UNKNOWN
     * value of 1 selects the second entry. If the value maps to UNKNOWN, or the modem is neither
     * kind, the list holds only the Unknown entry, selected and disabled. Nothing happens without
     * an activity.
     */
    private void initialiseSpinner(int carrierValue) {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            ArrayList<String> carriers = new ArrayList<>();
            // The adapter wraps an empty list and is set on the spinner before entries are added;
            // each add updates the spinner.
            ArrayAdapter<String> carrierAdapter = new ArrayAdapter<>(fragmentActivity, android.R.layout.simple_spinner_item, carriers);
            carrierAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCarriers.setAdapter(carrierAdapter);
            if (mRadar.is4GModemSupported()) {
                if (CarrierSelectionEnum.fromInt(carrierValue) != CarrierSelectionEnum.UNKNOWN) {
                    carrierAdapter.add(getString(R.string.at_and_t));
                    carrierAdapter.add(getString(R.string.verizon));
                    carrierAdapter.add(getString(R.string.t_mobile));
                    spCarriers.setEnabled(true);
                    spCarriers.setSelection(carrierValue);
                } else {
                    carrierAdapter.add(getString(R.string.unknown));
                    spCarriers.setSelection(0);
                    spCarriers.setEnabled(false);
                }
            } else {
                if (mRadar.is4GWorldWideModemSupported()) {
                    if (CarrierSelectionEnum.fromInt(carrierValue) != CarrierSelectionEnum.UNKNOWN) {
                        carrierAdapter.add(getString(R.string.at_and_t));
                        carrierAdapter.add(getString(R.string.verizon));
                        carrierAdapter.add(getString(R.string.worldwide));
                        carrierAdapter.add(getString(R.string.telstra));
                        spCarriers.setEnabled(true);
                        spCarriers.setSelection(carrierValue);
                    } else {
                        carrierAdapter.add(getString(R.string.unknown));
                        spCarriers.setSelection(0);
                        spCarriers.setEnabled(false);
                    }
                } else {
                    carrierAdapter.add(getString(R.string.unknown));
                    spCarriers.setSelection(0);
                    spCarriers.setEnabled(false);
                }
            }
        }
    }

    /**
     * Clears the field's error, then runs the netmask range check on the current text of the
     * address, gateway and mask fields, not only on editTextValue. Within range, a last octet of
     * all zeros or all ones is refused; otherwise the value is stored under variableName. With a
     * null error view only the flag is refreshed.
     */
    private void validateIpORGateway(@NonNull EditText editText, TextView errorTextView, String editTextValue, String variableName, boolean isGateway) {

        if (errorTextView != null) {
            setEditTextErrorMessage(editText, errorTextView, "");

            String binaryString = convertIPAddressToBinaryString(editTextValue);
            if (isIpAddressOrGatewayInNetmaskRange()) {
                String lastOctetInBinaryString = binaryString.substring(24, 32);
                if (lastOctetInBinaryString.equals("00000000") || lastOctetInBinaryString.equals("11111111"))
                    setEditTextErrorMessage(editText, errorTextView, getString(R.string.last_octet_cannot_be_0_and_255));
                else
                    configurationOperations.setUpdatedStringData(variableName, editTextValue);
            } else {
                setEditTextErrorMessage(editText, errorTextView, getString(R.string.value_not_in_range_allowed_values));
            }
        }
        validateAllFields();
    }

    public boolean isValidIPAddressOrNetmask(String ip) {

        final String PATTERN = "(\\d{1,2}|([01])\\d{2}|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|([01])\\d{2}|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|([01])\\d{2}|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|([01])\\d{2}|2[0-4]\\d|25[0-5])";

        if (ip == null)
            return false;
        return ip.matches(PATTERN);
    }

    /**
     * Parses with the IPAddress library and returns its bit string, which the callers slice as 32
     * characters for an IPv4 address. Returns an empty string when the text does not parse.
     */
    @NonNull
    private String convertIPAddressToBinaryString(@NonNull String etIpValue) {

        IPAddressString ipString = new IPAddressString(etIpValue);
        IPAddress address = ipString.getAddress();
        if (address == null)
            return "";
        return address.toBinaryString();
    }

    private boolean isIpAddressOrGatewayInNetmaskRange() {

        try {
            String ipAddress = convertIPAddressToBinaryString(etIPAddress.getText().toString());
            String gateway = convertIPAddressToBinaryString(etGateWay.getText().toString());
            if (gateway.equals("00000000000000000000000000000000"))
                return true;
            String netmask = convertIPAddressToBinaryString(etNetMask.getText().toString());
            // If the address field failed to parse, its bit string is empty and the substring
            // below throws, unless the mask has no 1 bits. The catch writes the netmask hint into
            // both error views, changing their text but not their visibility.
            int occurrence = getNumberOfOccurrences(netmask, "1");
            // compare the network prefixes of ip address and gateway
            String ipAddressSubString = ipAddress.substring(0, occurrence);
            String gatewaySubString = gateway.substring(0, occurrence);
            return ipAddressSubString.equals(gatewaySubString);
        } catch (StringIndexOutOfBoundsException stringIndexOutOfBoundsException) {
            // show the netmask hint on the ip and gateway error views
            TextView ipAddressError = errorTextViews.get(KEY_IP_ADDRESS_ERROR_MESSAGE);
            TextView gatewayError = errorTextViews.get(KEY_GATEWAY_ERROR_MESSAGE);
            if (ipAddressError != null && gatewayError != null) {
                ipAddressError.setText(R.string.enter_valid_netmask_value);
                gatewayError.setText(R.string.enter_valid_netmask_value);
            }
            return false;
        }

    }

    /**
     * Counts non-overlapping occurrences from the length lost when all of them are removed. For
     * example, a 32-bit mask string with 24 ones loses 24 characters, and 24 / 1 gives 24.
     * Pattern.quote stops patternString from being read as a regex.
     */
    private int getNumberOfOccurrences(String totalString, String patternString) {

        int length = totalString.length();
        return (length - totalString.replaceAll(Pattern.quote(patternString), "").length()) / patternString.length();
    }

    private boolean isValidNetmask(String netmaskValue) {

        String netMaskBinary = convertIPAddressToBinaryString(netmaskValue);

        int substringStartIndex = 0;
        int substringEndIndex;
        int octetLength = 8;
        List<String> netMaskParts = new ArrayList<>();
        int totalParts = 4;
        boolean firstOne = true;

        for (int i = 0; i < totalParts; i++) {
            substringEndIndex = substringStartIndex + octetLength;
            // Needs a 32-character string; the caller runs this only after the dotted-quad pattern
            // matched.
            netMaskParts.add(i, netMaskBinary.substring(substringStartIndex, substringEndIndex)); // converting to individual parts of netmask
            substringStartIndex = substringEndIndex;
        }

        for (int i = 0; i < totalParts; i++) {
            if (firstOne) {
                if (!netMaskParts.get(i).equals("11111111")) {
                    // A partial octet such as 11100000 is allowed once, as the end of the run;
                    // "01" marks a 1 after a 0, as in 10100000.
                    if (netMaskParts.get(i).contains("01"))
                        return false;
                    firstOne = false;
                }
            } else {
                if (!netMaskParts.get(i).equals("00000000")) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * An empty message hides and clears the error view and gives the field the blue border; any
     * other text shows it with the red border. validateAllFields reads this visibility. Without a
     * context nothing changes, so the previous error state remains.
     */
    private void setEditTextErrorMessage(@NonNull EditText editText, TextView textView, String message) {
        Context context = getContext();
        if (context != null) {
            if (message.equals("")) {
                textView.setVisibility(View.GONE);
                textView.setText("");
                editText.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_blue_light_border));
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(message);
                editText.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
            }
        }
    }

    /**
     * Clears the address error, then requires the dotted-quad pattern and rejects 0.0.0.0. The
     * range check runs only when the gateway text also matches the pattern. If it does not, the
     * gateway gets the error instead, and the address is neither range-checked nor stored. After a
     * range check the gateway error is cleared.
     */
    private void validateIpAddress(String editTextValue) {

        TextView ipAddressErrorTextView = errorTextViews.get(KEY_IP_ADDRESS_ERROR_MESSAGE);
        setEditTextErrorMessage(etIPAddress, ipAddressErrorTextView, "");

        if (isValidIPAddressOrNetmask(editTextValue)) {
            if (convertIPAddressToBinaryString(editTextValue).equals("00000000000000000000000000000000")) {
                setEditTextErrorMessage(etIPAddress, ipAddressErrorTextView, "IP address cannot be set as 0.0.0.0");
            } else {
                if (isValidIPAddressOrNetmask(etGateWay.getText().toString())) {
                    if (!convertIPAddressToBinaryString(editTextValue).equals("00000000000000000000000000000000")) {
                        validateIpORGateway(etIPAddress, ipAddressErrorTextView, editTextValue, "ipaddr", false);
                        setEditTextErrorMessage(etGateWay, errorTextViews.get(KEY_GATEWAY_ERROR_MESSAGE), "");
                    }
                } else {
                    setEditTextErrorMessage(etGateWay, errorTextViews.get(KEY_GATEWAY_ERROR_MESSAGE), getString(R.string.set_valid_values));
                }
            }
        } else {
            setEditTextErrorMessage(etIPAddress, ipAddressErrorTextView, getString(R.string.set_valid_values));
        }
        validateAllFields();
    }

    /**
     * The mask must match the pattern and have contiguous leading ones. A valid mask first
     * triggers revalidation of the gateway and address, because their range check depends on it.
     * It then clears its own error and is stored under ipmask.
     */
    private void validateNetmask(String editTextValue) {

        TextView netmaskErrorTextView = errorTextViews.get(KEY_NETMASK_ERROR_MESSAGE);

        if (netmaskErrorTextView != null) {
            if (isValidIPAddressOrNetmask(editTextValue)) {
                if (isValidNetmask(editTextValue)) {
                    // The gateway is revalidated before the address. Both read the mask from
                    // etNetMask, which already holds editTextValue when the watcher calls this.
                    validateGateway(etGateWay.getText().toString());
                    validateIpAddress(etIPAddress.getText().toString());
                    setEditTextErrorMessage(etNetMask, netmaskErrorTextView, "");
                    configurationOperations.setUpdatedStringData("ipmask", editTextValue);
                } else {
                    setEditTextErrorMessage(etNetMask, netmaskErrorTextView, getString(R.string.invalid_netmask));
                }
            } else {
                setEditTextErrorMessage(etNetMask, netmaskErrorTextView, getString(R.string.set_valid_values));
            }
        }

        validateAllFields();

    }

    private void validateGateway(String editTextValue) {

        TextView gatewayErrorTextView = errorTextViews.get(KEY_GATEWAY_ERROR_MESSAGE);
        // Starts clean, so only the checks below decide the gateway's error.
        setEditTextErrorMessage(etGateWay, gatewayErrorTextView, "");

        if (isValidIPAddressOrNetmask(editTextValue)) {
            if (convertIPAddressToBinaryString(editTextValue).equals("00000000000000000000000000000000")) {
                setEditTextErrorMessage(etGateWay, gatewayErrorTextView, "");
                configurationOperations.setUpdatedStringData("ipgw", editTextValue);
            } else {
                String etIpAddressValue = etIPAddress.getText().toString();
                TextView etIpAddressTextView = errorTextViews.get(KEY_IP_ADDRESS_ERROR_MESSAGE);
                if (isValidIPAddressOrNetmask(etIpAddressValue)) {
                    validateIpORGateway(etIPAddress, etIpAddressTextView, etIpAddressValue, "ipaddr", false);
                    // The gateway error is cleared before the gateway's own check, so any error
                    // that check sets stays visible.
                    setEditTextErrorMessage(etGateWay, errorTextViews.get(KEY_GATEWAY_ERROR_MESSAGE), "");
                    validateIpORGateway(etGateWay, gatewayErrorTextView, editTextValue, "ipgw", true);
                } else {
                    setEditTextErrorMessage(etIPAddress, etIpAddressTextView, getString(R.string.set_valid_values));
                }
            }
        } else {
            setEditTextErrorMessage(etGateWay, gatewayErrorTextView, getString(R.string.set_valid_values));
        }
    }

}
