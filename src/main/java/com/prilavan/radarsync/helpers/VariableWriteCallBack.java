/*
 * Callback for a variable write: completion with a success flag and message, or failure.
 */
package com.prilavan.radarsync.helpers;

public interface VariableWriteCallBack {
    void onCompleted(boolean isSuccess, String message);
    void onFailed(String message);
}
