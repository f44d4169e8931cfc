/*
 * Starts a radar data erase on a background thread and reports the outcome from local broadcasts.
 * Erase hides the buttons and shows a progress bar. The status receiver, or the timeout receiver
 * for one message id, then writes the result and shows the dismiss button again. Both receivers
 * live from onActivityCreated to onDestroy.
 */
package com.prilavan.radarsync.dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.messages.EraseDataRequest;

public class EraseDataDialog extends DialogFragment {

    private Button mEraseButton;
    private Button mDismissButton;
    private TextView mStatusView;
    private ProgressBar mProgressBar;

    /**
     * The extra holds a duration in milliseconds. 2500 reads as "2.5 seconds", while a missing
     * extra (-1) or 0 counts as failure.
     */
    private BroadcastReceiver mStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int duration = intent.getIntExtra("EXTRA_HR_NOTE_STATUS_VALUE", -1); // duration in ms
            if (duration > 0) {
                mStatusView.setText("Successfully erased the radar data in " + (duration / 1000.f) + " seconds.");
            } else {
                mStatusView.setText("Failed to erase radar data.");
            }
            mDismissButton.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }
    };

    /**
     * Only message id 19 ends the wait; other ids are ignored, and the progress bar keeps
     * spinning.
     */
    private BroadcastReceiver mTimeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int timeoutMsgId = intent.getIntExtra("EXTRA_HR_NOTE_TIMEOUT_MSG_ID", -1);
            if (timeoutMsgId == 19) {
                mStatusView.setText("Timed out erasing the radar data.");
                mDismissButton.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;

        getDialog().setTitle("Erase Radar Data");

        rootView = inflater.inflate(R.layout.fragment_erase_data, container);

        mStatusView = rootView.findViewById(R.id.statusView);
        mProgressBar = rootView.findViewById(R.id.progressBar);

        mEraseButton = rootView.findViewById(R.id.eraseButton);
        mEraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraseRadarData();
            }
        });

        mDismissButton = rootView.findViewById(R.id.dismissButton);
        mDismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Only outside touches are blocked, so the back key can still cancel the dialog.
        getDialog().setCanceledOnTouchOutside(false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any matching broadcast received while the fragment exists updates the views, even if
        // Erase was never pressed.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mStatusReceiver, new IntentFilter("INTENT_HR_NOTIFY_STATUS"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mTimeoutReceiver, new IntentFilter("INTENT_HR_NOTIFY_TIMEOUT"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mStatusReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mTimeoutReceiver);
    }

    private void eraseRadarData() {
        mEraseButton.setVisibility(View.GONE);
        // Relabelled and hidden until a receiver shows it again. Erase is removed, so each dialog
        // sends at most one request.
        mDismissButton.setText("OK");
        mDismissButton.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mStatusView.setText("Erasing radar data...");

        // The send runs on a new thread so that the UI thread stays free to update the views.
        Thread sendBytesThread = new Thread(() -> EraseDataRequest.send(30000, 2));
        sendBytesThread.start();
    }
}
