/*
 * Wraps an inflated layout in a platform Dialog, so callers can show it and change its single
 * message text while work runs.
 */
package com.prilavan.radarsync.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.prilavan.radarsync.databinding.ProgressDialogueBinding;

/**
 * A dialog holding a spinner and a message, for long operations.
 */
public class ProgressDialog extends Dialog {

    private final ProgressDialogueBinding mBinding;

    public ProgressDialog(Context context) {
        super(context);
        // Inflated without a parent, so that the root becomes the dialog's whole content in the
        // next step.
        mBinding = ProgressDialogueBinding.inflate(LayoutInflater.from(context));
        setContentView(mBinding.getRoot());
    }

    public void setMessage(CharSequence message) {
        mBinding.detectedLanesText.setText(message);
    }
}
