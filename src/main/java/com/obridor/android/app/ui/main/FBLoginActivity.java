package com.obridor.android.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import stubsignin.SignInActivity;

/**
 * Facebook sign-in, done by the sign-in stand-in. Its answer is passed back unchanged: RESULT_OK
 * with "id", "name" and "email", or RESULT_CANCELED. GoogleSignInActivity differs only in
 * provider().
 */
public class FBLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, SignInActivity.class).putExtra(SignInActivity.EXTRA_PROVIDER, provider()), 1);
        }
    }

    protected String provider() {
        return "Facebook";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }
}
