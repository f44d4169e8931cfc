/*
 * Three byte constants, valued 0, 2 and 3, used as domain indexes.
 */
package com.prilavan.radarsync;

public class HRDomains {

    /* Domain index bytes */
    public final static byte ENV_CFG = 0;
    public final static byte ENV_VOLATILE = 2;
    public final static byte ENV_EXT_CFG = 3;
}
