/*
 * Holds two LiveData values observed by the fragments that share this ViewModel: a checkbox state
 * and the last radar mode change. Each is written through its setter and exposed read-only.
 */
package com.prilavan.radarsync.helpers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.prilavan.radarsync.fragments.ss400.RadarModeChanged;

/**
 * State shared between the tabs of a radar's settings screen
 */
public class SharedViewModel extends ViewModel {
    private final MutableLiveData<Boolean> mCheckboxChecked = new MutableLiveData<>();
    private final MutableLiveData<RadarModeChanged> mRadarModeChanged = new MutableLiveData<>();

    public LiveData<Boolean> getCheckboxChecked() {
        return mCheckboxChecked;
    }

    public void setCheckboxChecked(boolean checked) {
        // setValue must be called on the main thread, and observers see only the latest value.
        mCheckboxChecked.setValue(checked);
    }

    public LiveData<RadarModeChanged> getRadarModeChanged() {
        return mRadarModeChanged;
    }

    public void radarModeChanged(RadarModeChanged radarModeChanged) {
        mRadarModeChanged.setValue(radarModeChanged);
    }
}
