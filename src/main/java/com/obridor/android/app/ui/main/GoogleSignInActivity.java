package com.obridor.android.app.ui.main;

/**
 * Google sign-in: the same hand-over to the sign-in stand-in as FBLoginActivity.
 */
public class GoogleSignInActivity extends FBLoginActivity {

    @Override
    protected String provider() {
        return "Google";
    }
}
