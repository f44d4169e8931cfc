/*
 * Holds one radio-button selection flag as LiveData; observers read it, and only
 * setRadioButtonState writes it.
 */
package com.prilavan.radarsync.fragments.DR600

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SharedSettingsViewModel : ViewModel() {
    private val _isRadioButtonSelected = MutableLiveData<Boolean>()
    val isRadioButtonSelected: LiveData<Boolean>
        get() = _isRadioButtonSelected

    fun setRadioButtonState(isSelected: Boolean) {
        // Assigning value must happen on the main thread; until the first call the LiveData holds
        // no value.
        _isRadioButtonSelected.value = isSelected
    }
}
