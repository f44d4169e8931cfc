package com.prilavan.radarsync.fragments.speedlane;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.SpeedlaneWizardActivity;
import com.prilavan.radarsync.databinding.FragmentSpeedlaneWizardBinding;

/**
 * First page of the installation wizard: Next starts step 1 (pre-check), Cancel asks before
 * leaving the wizard.
 */
public class SpeedlaneWizardActivityFragment extends Fragment {

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public SpeedlaneWizardActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentSpeedlaneWizardBinding binding = FragmentSpeedlaneWizardBinding.inflate(inflater, container, false);

        if (getActivity() != null) {
            getActivity().setTitle(getString(R.string.menu_install_wizard));
        }

        // Pushed on the back stack, so Back from step 1 returns to this page.
        binding.nextButton.setOnClickListener(view ->
                getParentFragmentManager().beginTransaction()
                        .replace(R.id.container, new SpeedlaneWizardStep1Fragment())
                        .addToBackStack(null).commit());

        // The host must be SpeedlaneWizardActivity; confirmCancel asks before the wizard is left.
        binding.cancelButton.setOnClickListener(view -> ((SpeedlaneWizardActivity) getActivity()).confirmCancel());

        return binding.getRoot();
    }
}
