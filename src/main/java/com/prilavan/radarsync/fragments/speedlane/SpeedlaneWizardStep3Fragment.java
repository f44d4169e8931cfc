package com.prilavan.radarsync.fragments.speedlane;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.SpeedlaneWizardActivity;
import com.prilavan.radarsync.databinding.FragmentSpeedlaneWizardStep3Binding;

/**
 * Safety check before background clutter compensation: Next is enabled only while both boxes are
 * ticked, and opens SpeedlaneWizardStep4Fragment.
 */
public class SpeedlaneWizardStep3Fragment extends Fragment {

    private FragmentSpeedlaneWizardStep3Binding mBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentSpeedlaneWizardStep3Binding.inflate(inflater, container, false);

        if (getActivity() != null) {
            getActivity().setTitle(getString(R.string.title_step_5));
        }

        // Returns to the page that pushed this one onto the back stack.
        mBinding.backButton.setOnClickListener(view -> getParentFragmentManager().popBackStackImmediate());

        // Pushed on the back stack, so Back from step 4 returns here with the boxes as they were.
        mBinding.nextButton.setOnClickListener(view -> {
            SpeedlaneWizardStep4Fragment fragment = new SpeedlaneWizardStep4Fragment();
            getParentFragmentManager().beginTransaction().
                    replace(R.id.container, fragment).addToBackStack(null).commit();
        });

        mBinding.cancelButton.setOnClickListener(view -> ((SpeedlaneWizardActivity) getActivity()).confirmCancel());

        // Restored check states also pass through these listeners, so Next follows them when the
        // page comes back from the back stack.
        mBinding.areaClearCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> updateNextButton());
        mBinding.radarSecuredCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> updateNextButton());
        // Called once directly so that Next matches the boxes before either box changes.
        updateNextButton();

        return mBinding.getRoot();
    }

    private void updateNextButton() {
        // Both boxes must be ticked; unticking either disables Next again.
        mBinding.nextButton.setEnabled(mBinding.areaClearCheckBox.isChecked() && mBinding.radarSecuredCheckBox.isChecked());
    }
}
