/*
 * Shows and edits the speed output precision of an SS300Settings object through a single spinner
 * whose items are digit counts written as strings. updateSettings selects the matching item, and
 * applySettings parses the selected item back into the settings.
 */
package com.prilavan.radarsync.fragments.ss300;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.model.SS300Settings;

public class DataOutputFragment extends Fragment implements ISettings {

    private static final String ARG_SETTINGS = "ARG_SETTINGS";

    private Spinner mNumDigitsSpinner;

    public static Fragment newInstance(SS300Settings settings) {
        Fragment fragment = new DataOutputFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SETTINGS, settings);
        fragment.setArguments(args);
        return fragment;
    }

    public DataOutputFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ss300_data_output, container, false);
        mNumDigitsSpinner = view.findViewById(R.id.numDigitsSpinner);

        // Reads the settings that newInstance placed in the arguments and selects the matching
        // item before the view is returned.
        SS300Settings settings = getArguments().getParcelable(ARG_SETTINGS);
        updateSettings(settings);
        return view;
    }

    @Override
    public void updateSettings(SS300Settings settings) {
        int numDigits = settings.getSpeedOutputPrecisionsDigits();
        // Selects the first item whose parsed value equals the stored digit count, e.g. 2 selects
        // "2". With no match the selection is left unchanged.
        for(int i=0; i< mNumDigitsSpinner.getAdapter().getCount(); i++) {
            if (numDigits == Integer.parseInt((String)mNumDigitsSpinner.getAdapter().getItem(i))) {
                mNumDigitsSpinner.setSelection(i);
                break;
            }
        }
    }

    @Override
    public void applySettings(SS300Settings settings) {
        settings.setSpeedOutputPrecisionsDigits(Integer.parseInt((String)mNumDigitsSpinner.getSelectedItem()));
    }

}
