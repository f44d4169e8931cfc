package com.prilavan.radarsync.helpers;

/**
 * The credentials used to sign in to a radar
 */
public class SignInInfo {
    private final String mUsername;
    private final String mPassword;

    /**
     * Either value may be null; a stored username with no password gives a null password.
     */
    public SignInInfo(String username, String password) {
        mUsername = username;
        mPassword = password;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getPassword() {
        return mPassword;
    }
}
