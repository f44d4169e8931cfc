/*
 * Asks for a username and password before connecting to the device whose address arrives in the
 * fragment arguments, and can remember them per address. The target fragment must implement
 * ISignInListener. The Sign In button disables itself, shows a progress status and hands the
 * credentials to onSignIn; the listener then reports the outcome by calling signInSuccess or
 * signInFailed. onResume prefills saved credentials from SignInConfigMgr, and signInSuccess saves
 * or removes them according to the Remember me checkbox.
 */
package com.prilavan.radarsync.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.helpers.SignInConfigMgr;
import com.prilavan.radarsync.helpers.SignInInfo;

public class SignInDialog extends DialogFragment {
    /**
     * Argument key for the device address, which selects the saved credentials that are loaded and
     * stored.
     */
    public static final String ARG_DEVICE_ADDRESS_PARAM = "deviceAddressParam";

    private ISignInListener mListener;

    private View mStatusView;
    private TextView mStatusTextView;
    private ProgressBar mStatusViewProgressBar;
    private EditText mUsernameEditText;
    private EditText mPasswordEditText;
    private CheckBox mRememberMeCheckbox;
    private Button mSignInButton;

    private String mDeviceAddress;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setTitle("Sign In Required");
        final View view = inflater.inflate(R.layout.fragment_signin, container);

        // getArguments must be non-null, so the dialog has to be created with an arguments bundle.
        // A missing key leaves the address null, which skips prefilling in onResume.
        mDeviceAddress = getArguments().getString(ARG_DEVICE_ADDRESS_PARAM);

        mStatusView = view.findViewById(R.id.statusView);
        mStatusTextView = (TextView) view.findViewById(R.id.statusTextView);
        mStatusViewProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mUsernameEditText = (EditText) view.findViewById(R.id.usernameEditText);
        mPasswordEditText = (EditText) view.findViewById(R.id.passwordEditText);
        mRememberMeCheckbox = (CheckBox) view.findViewById(R.id.rememberMeCheckBox);
        mSignInButton = (Button) view.findViewById(R.id.signInButton);
        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        Button cancelButton = (Button) view.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSignIn();
                dismiss();
            }
        });
        // Outside taps are ignored; Cancel notifies the listener before dismissing.
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Credentials are prefilled, with Remember me checked, only when a saved entry exists for
        // the address and both username and password are non-empty. Otherwise all three fields are
        // cleared, which also wipes any typing each time the dialog resumes.
        boolean resetValues = true;

        if (mDeviceAddress != null) {
            SignInConfigMgr signInConfigMgr = SignInConfigMgr.getInstance();
            SignInInfo signInInfo = signInConfigMgr.getSignInForDeviceAddress(mDeviceAddress);

            if (signInInfo != null) {
                String username = signInInfo.getUsername();
                String password = signInInfo.getPassword();
                if (username != null && !username.isEmpty() &&
                        password != null && !password.isEmpty()) {
                    resetValues = false;
                    mUsernameEditText.setText(username);
                    mPasswordEditText.setText(password);
                    mRememberMeCheckbox.setChecked(true);
                }
            }
        }

        if (resetValues) {
            mUsernameEditText.setText("");
            mPasswordEditText.setText("");
            mRememberMeCheckbox.setChecked(false);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The listener is the target fragment, not the host activity. A target that doesn't
            // implement ISignInListener makes the cast throw, and the rethrown exception names the
            // target.
            mListener = (ISignInListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getTargetFragment().toString() + " must implement ISignInListener");
        }
    }

    private void signIn() {
        mStatusTextView.setText("Signing in...");
        mStatusView.setVisibility(View.VISIBLE);
        mStatusViewProgressBar.setVisibility(View.VISIBLE);
        // The button stays disabled until signInFailed re-enables it, which blocks repeated
        // submissions while the listener works.
        mSignInButton.setEnabled(false);
        mListener.onSignIn(mUsernameEditText.getText().toString(), mPasswordEditText.getText().toString());
    }

    private void cancelSignIn() {
        mListener.onCancelSignIn();
    }

    /**
     * Called by the listener after a successful sign-in. With Remember me checked, the current
     * field values are stored for the device address; otherwise any stored entry for it is
     * removed. Then the dialog closes.
     */
    public void signInSuccess() {
        if (mRememberMeCheckbox.isChecked()) {
            SignInConfigMgr signInConfigMgr = SignInConfigMgr.getInstance();
            SignInInfo signInInfo = new SignInInfo(mUsernameEditText.getText().toString(),
                    mPasswordEditText.getText().toString());
            signInConfigMgr.setSignInForDeviceAddress(mDeviceAddress, signInInfo);
        } else {
            SignInConfigMgr.getInstance().removeSignInForDeviceAddress(mDeviceAddress);
        }
        dismiss();
    }

    /**
     * Keeps the status view visible with a failure message, hides the spinner and re-enables Sign
     * In for another try.
     */
    public void signInFailed() {
        mStatusTextView.setText("Sign in failed");
        mStatusViewProgressBar.setVisibility(View.GONE);
        mSignInButton.setEnabled(true);
    }

    public interface ISignInListener {
        void onSignIn(String username, String password);
        void onCancelSignIn();
    }

}
