/*
 * Wraps a click listener so it runs only for clicks at least debounceDuration milliseconds after
 * the last accepted click, timed with elapsedRealtime; dropped clicks leave lastClickTime
 * unchanged.
 */
package com.prilavan.radarsync.helpers;

import android.os.SystemClock;
import android.view.View;

public class DebouncedOnClickListener implements View.OnClickListener {

    private long debounceDuration;
    private View.OnClickListener clickAction;
    private long lastClickTime = 0;


    public DebouncedOnClickListener(long debounceDuration, View.OnClickListener onSafeOnClickListener){
        this.debounceDuration = debounceDuration;
        clickAction = onSafeOnClickListener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // With a 500 ms duration and an accepted click at 1000 ms, a click at 1300 ms gives 300 <
        // 500 and is dropped, and a click at 1500 ms is accepted.
        if ((now - lastClickTime) >= debounceDuration){
            lastClickTime = now;
            clickAction.onClick(v);
        }
    }
}
