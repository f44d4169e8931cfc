/*
 * Asks the user to confirm setting a named variable to a 16-bit value, and reports the answer to
 * the target fragment. The caller supplies the name and value through setVarInfo before showing
 * the dialog. They are saved in onSaveInstanceState and read back in onCreateView after the dialog
 * is recreated. Set reports true and the dismiss button reports false; both buttons then close the
 * dialog, and a touch outside it does not cancel it.
 */
package com.prilavan.radarsync.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.prilavan.radarsync.R;

public class ConfirmSetVarDialog extends DialogFragment {
    private IConfirmSetVarListener mListener;
    private String mSetVarName;
    /**
     * Stored as a signed short and shown as unsigned in the message.
     */
    private short mSetVarValue;

    public interface IConfirmSetVarListener {
        void onSetVarConfirmed(boolean confirmed);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle("Confirm Set Variable");
        // Restored before the message is built, so a recreated dialog shows the same name and
        // value as before.
        if (savedInstanceState != null) {
            this.mSetVarName = savedInstanceState.getString("setVarName");
            this.mSetVarValue = savedInstanceState.getShort("setVarValue");
        }
        View view = inflater.inflate(R.layout.fragment_confirm_set_var, container);
        TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        StringBuilder text = new StringBuilder();
        // Masking with 65535 widens the value as unsigned: a short of -1 shows as 65535, and
        // -32768 shows as 32768.
        text.append("Are you sure you want to set the variable " + this.mSetVarName + " to " + String.valueOf(this.mSetVarValue & 65535) + "?");
        // Names other than HI, LO, SP and ST get a bold warning. mSetVarName must be set through
        // setVarInfo or restored from saved state before the view is created.
        if (!this.mSetVarName.equals("HI") && !this.mSetVarName.equals("LO") && !this.mSetVarName.equals("SP") && !this.mSetVarName.equals("ST")) {
            text.append("  <b>Please set variables only if you understand the implications otherwise you may render the unit inoperative.</b>");
        }
        // Rendered as HTML so the warning's b tags show as bold.
        titleTextView.setText(Html.fromHtml(text.toString()));
        ((Button) view.findViewById(R.id.setButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmSetVarDialog.this.mListener.onSetVarConfirmed(true);
                ConfirmSetVarDialog.this.dismiss();
            }
        });
        ((Button) view.findViewById(R.id.dismissButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmSetVarDialog.this.mListener.onSetVarConfirmed(false);
                ConfirmSetVarDialog.this.dismiss();
            }
        });
        // Only touches outside the dialog are blocked from cancelling it; the two buttons are the
        // way to answer.
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The listener is the target fragment, not the host context. A target of the wrong
            // type is rethrown with a message that names it.
            this.mListener = (IConfirmSetVarListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getTargetFragment().toString() + " must implement IConfirmSetVarListener");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("setVarName", this.mSetVarName);
        // Saved as a short, so the restored value keeps the same 16 bits and shows the same
        // unsigned number.
        outState.putShort("setVarValue", this.mSetVarValue);
    }

    /**
     * The name is compared case-sensitively against HI, LO, SP and ST, so for example hi still
     * gets the bold warning.
     */
    public void setVarInfo(String setVarName, short setVarValue) {
        this.mSetVarName = setVarName;
        this.mSetVarValue = setVarValue;
    }
}
