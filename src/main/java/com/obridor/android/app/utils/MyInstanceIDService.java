/*
 * Receives Firebase token refreshes. It copies the new token into MyApplication's static
 * PUSH_FCM_token_id and saves it through MyUtils under Consts.Shared_KEY_fcm_token, so other code
 * can read it from memory or from the stored preferences.
 */
package com.obridor.android.app.utils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;

/***
 * Runs when the FCM token is refreshed and stores the new token.
 * */
public class MyInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        MyLog.e("Firebase =*********==> ");
        MyLog.e("Firebase =*********==> ");
        MyLog.e("Firebase =*********==>  Token:" + refreshedToken);
        // The static field is set first and then saved, so both hold the same token.
        MyApplication.PUSH_FCM_token_id = refreshedToken;
        MyUtils.saveSharedPreferencesData(getApplicationContext(), Consts.Shared_KEY_fcm_token, MyApplication.PUSH_FCM_token_id);
    }
}
