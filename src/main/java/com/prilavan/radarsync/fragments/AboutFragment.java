/*
 * Builds the about screen. It fills the version line from the package manager's record of this
 * installed package and returns to the connect screen when OK is tapped.
 */
package com.prilavan.radarsync.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.prilavan.radarsync.MainActivity;
import com.prilavan.radarsync.R;
import com.prilavan.radarsync.databinding.FragmentAboutBinding;

/**
 * Shows the app's name and version.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentAboutBinding binding = FragmentAboutBinding.inflate(inflater, container, false);
        requireActivity().setTitle(R.string.menu_about);
        // If the package lookup throws, the version text keeps whatever the layout gives it, and
        // the screen still shows.
        try {
            String version = requireContext().getPackageManager()
                    .getPackageInfo(requireContext().getPackageName(), 0).versionName;
            binding.versionTextView.setText(getString(R.string.about_version, getString(R.string.app_name), version));
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // The cast needs the host activity to be MainActivity; any other host throws
        // ClassCastException on tap.
        binding.okayButton.setOnClickListener(v -> ((MainActivity) requireActivity()).showFragment(new ConnectFragment()));
        return binding.getRoot();
    }
}
