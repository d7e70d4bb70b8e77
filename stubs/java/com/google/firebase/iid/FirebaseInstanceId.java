// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid, pre-AndroidX): the push
// token. No Firebase server is reached: the token is a random id made on this device once and kept
// in its own shared preferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private Context context;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Called by FirebaseInitProvider at start-up and by FirebaseInstanceIdService. */
    static void attach(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("firebase_iid_standin", Context.MODE_PRIVATE);
    }

    boolean hasToken() {
        return prefs().contains("token");
    }

    /** Null before the app has started (as the real one may return null). */
    public String getToken() {
        if (context == null) {
            return null;
        }
        String token = prefs().getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs().edit().putString("token", token).apply();
        }
        return token;
    }
}
