package com.prilavan.radarsync.helpers;

/**
 * Steps of the installation wizard, declared in the order they are shown.
 */
public enum InstallationWizardSteps {
    STEP_ONE,	// Initial setup the first step of the installation wizard
    STEP_TWO,	// Initial setup the second step of the installation wizard
    STEP_THREE	// Initial setup the third/last step of the installation wizard
}
