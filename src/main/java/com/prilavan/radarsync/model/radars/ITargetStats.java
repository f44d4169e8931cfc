/*
 * Declares a single call to turn target statistics on or off.
 */
package com.prilavan.radarsync.model.radars;

import com.prilavan.radarsync.helpers.CompletionCallback;

public interface ITargetStats {
    boolean enableTargetStats(boolean enabled, CompletionCallback callback);
}
