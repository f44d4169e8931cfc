/*
 * Builds the hardware and I/O page. It inflates the layout, binds the LED brightness spinner and
 * wires the LED test and LED off buttons to private handlers. Like the other pages in this
 * package, it takes its settings from the argument bundle and passes them to updateSettings when
 * the view is built.
 */
package com.prilavan.radarsync.fragments.pnl10;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.model.PNL10Settings;

public class HardwareAndIOFragment extends Fragment implements ISettings {

    private static final String ARG_SETTINGS = "ARG_SETTINGS";

    private Spinner mLEDBrightnessSpinner;

    public HardwareAndIOFragment() {
    }

    /**
     * Keeps the settings in the arguments, so they are still there if the framework rebuilds the
     * fragment.
     */
    public static Fragment newInstance(PNL10Settings settings) {
        HardwareAndIOFragment fragment = new HardwareAndIOFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SETTINGS, settings);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View res = inflater.inflate(R.layout.fragment_pnl10_hw_and_io, container, false);

        mLEDBrightnessSpinner = (Spinner) res.findViewById(R.id.ledBrightnessSpinner);

        Button ledTestBtn = (Button) res.findViewById(R.id.ledTestButton);
        // Each click goes straight to its matching private handler, which keeps the listeners free
        // of logic.
        ledTestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ledTest();
            }
        });

        Button ledOffBtn = (Button) res.findViewById(R.id.ledOffButton);
        ledOffBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ledsOff();
            }
        });

        // Runs last, once the spinner and buttons are bound.
        PNL10Settings settings = getArguments().getParcelable(ARG_SETTINGS);
        updateSettings(settings);

        return res;
    }

    private void ledTest() {
    }

    private void ledsOff() {
    }

    @Override
    public void updateSettings(PNL10Settings settings) {
    }

    @Override
    public void applySettings(PNL10Settings settings) {
    }
}
