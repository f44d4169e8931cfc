/*
 * Shows the DC310 near-lane setting as a three-way radio group and writes each user choice back
 * into the radar's user configuration word. On creation, the checked button comes from the saved
 * bundle after a rotation, or else from the radar's cached near-lane value. The group's listener
 * is attached only afterwards, so filling it in sends nothing. A selection change goes through
 * applySettings, which reads the current configuration word, replaces its two lowest bits and
 * stages the result under "UR" with the shared ConfigurationOperations instance.
 * onSaveInstanceState stores the checked option as the enum's integer value so it survives
 * recreation.
 */
package com.prilavan.radarsync.fragments.dc310;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.controllers.ConfigurationOperations;
import com.prilavan.radarsync.model.NearLaneConfigEnum;
import com.prilavan.radarsync.model.radars.DC310Radar;
import com.prilavan.radarsync.model.radars.RadarManager;

/**
 * Below fragment is used to configure the near lane for DC310 radar.
 */
public class DC310SettingsFragment extends Fragment {

    /**
     * Bundle key for the checked option, stored as a NearLaneConfigEnum integer value rather than
     * as a view id.
     */
    private final String RG_LANE_SETUP_SELECTED_VALUE = "rgLaneSetupSelectedValue";
    private RadioGroup mSelectNearLaneConfigRadioGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dc310_settings, container,
                false);

        mSelectNearLaneConfigRadioGroup = view.findViewById(R.id.nearLaneConfigRadioGroup);

        // After recreation the bundle wins over the radar, so an on-screen choice is kept. If no
        // option was checked when saving, the key is absent and 999 is handed to fromInt.
        if (savedInstanceState != null) {
            int selectedValue = savedInstanceState.getInt(RG_LANE_SETUP_SELECTED_VALUE, 999);
            updateNearLaneRadioGroup(NearLaneConfigEnum.fromInt(selectedValue));
        } else {
            updateNearLaneRadioGroup(getNearLaneConfig());
        }

        // Manage radio group to change lane configuration.
        mSelectNearLaneConfigRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            // Any checked id other than the unknown and incoming buttons falls through to
            // outgoing.
            if (i == R.id.nearLaneUnknownRadioButton) {
                applySettings(NearLaneConfigEnum.UNKNOWN);
            } else if (i == R.id.nearLaneIncomingRadioButton) {
                applySettings(NearLaneConfigEnum.NEAR_LANE_IS_INCOMING);
            } else {
                applySettings(NearLaneConfigEnum.NEAR_LANE_IS_OUTGOING);
            }
        });
        return view;
    }

    /**
     * Saving the latest value of near lane configuration radio group before fragment destroy (i.e. - while orientation change)
     *
     * @param outState bundle receiving the selected near lane value.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // If no button is checked, the id matches none of the branches and nothing is stored, so
        // the restore path reads the 999 default.
        int selectedValue = mSelectNearLaneConfigRadioGroup.getCheckedRadioButtonId();
        if (selectedValue == R.id.nearLaneUnknownRadioButton) {
            outState.putInt(RG_LANE_SETUP_SELECTED_VALUE, NearLaneConfigEnum.UNKNOWN.getValue());
        } else if (selectedValue == R.id.nearLaneIncomingRadioButton) {
            outState.putInt(RG_LANE_SETUP_SELECTED_VALUE, NearLaneConfigEnum.NEAR_LANE_IS_INCOMING.getValue());
        } else if (selectedValue == R.id.nearLaneOutgoingRadioButton) {
            outState.putInt(RG_LANE_SETUP_SELECTED_VALUE, NearLaneConfigEnum.NEAR_LANE_IS_OUTGOING.getValue());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Update near lane value on the radio group.
     *
     * @param nearLaneConfigEnum near lane value.
     */
    private void updateNearLaneRadioGroup(NearLaneConfigEnum nearLaneConfigEnum) {
        // Anything other than incoming or outgoing, including UNKNOWN, checks the unknown button.
        switch (nearLaneConfigEnum) {
            case NEAR_LANE_IS_INCOMING:
                mSelectNearLaneConfigRadioGroup.check(R.id.nearLaneIncomingRadioButton);
                break;
            case NEAR_LANE_IS_OUTGOING:
                mSelectNearLaneConfigRadioGroup.check(R.id.nearLaneOutgoingRadioButton);
                break;
            default:
                mSelectNearLaneConfigRadioGroup.check(R.id.nearLaneUnknownRadioButton);
                break;
        }
    }

    /**
     * Get near lane config.
     *
     * @return near lane configuration
     */
    private NearLaneConfigEnum getNearLaneConfig() {

        // Stays UNKNOWN when no DC310 radar is connected or when reading the cached value throws;
        // in the latter case the error text is shown as a toast if the fragment still has a
        // context.
        NearLaneConfigEnum nearLaneConfigEnum = NearLaneConfigEnum.UNKNOWN;

        if (RadarManager.getRadar() != null && RadarManager.getRadar() instanceof DC310Radar) {

            DC310Radar dc310Radar = (DC310Radar) RadarManager.getRadar();
            try {
                nearLaneConfigEnum = dc310Radar.getCachedNearLaneConfig();
            } catch (Exception e) {
                Context context = getContext();
                if (context != null) {
                    Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG)
                            .show();
                }
            }
        }

        return nearLaneConfigEnum;
    }

    /**
     * Apply and set configuration to the radar.
     *
     * @param nearLaneConfig near lane config.
     */
    private void applySettings(NearLaneConfigEnum nearLaneConfig) {

        if (RadarManager.getRadar() != null && RadarManager.getRadar() instanceof DC310Radar) {

            DC310Radar dc310Radar = (DC310Radar) RadarManager.getRadar();

            try {
                // Example: a word of 182 (binary 10110110) is masked to 180, and a near-lane value
                // of 1 then gives 181; all other bits are kept unchanged.
                int currentConfigValue = dc310Radar.getUserConfigValue();

                // Reset bits where we want to store the near lane value.
                int newUserConfigValue = currentConfigValue & ~3;

                // The two lowest bits hold the near lane value.
                newUserConfigValue |= (short) (nearLaneConfig.getValue() & 3);

                // The result is cast to short, so only its low 16 bits are staged under the "UR"
                // key.
                ConfigurationOperations.getInstance()
                        .setUpdatedData("UR", (short) (newUserConfigValue));

            } catch (Exception e) {
                // A failed read or staging call leaves the radio selection as the user set it and
                // only shows a toast.
                notifyFailedToSetConfig();
            }
        }
    }

    /**
     * Notifies that setting the configuration failed.
     */
    private void notifyFailedToSetConfig() {
        if (getContext() != null) {
            Toast.makeText(getContext(), "Failed to set the near lane configuration", Toast.LENGTH_LONG)
                    .show();
        }
    }
}
