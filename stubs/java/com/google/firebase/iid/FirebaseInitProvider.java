// Stand-in for Firebase's start-up provider (declared in the manifest, created before the
// Application): it gives FirebaseInstanceId its context and, while the app has no token yet, makes
// one and starts the app's FirebaseInstanceIdService subclasses so they receive onTokenRefresh().
package com.google.firebase.iid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class FirebaseInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        Context context = getContext();
        FirebaseInstanceId.attach(context);
        if (!FirebaseInstanceId.getInstance().hasToken()) {
            // In this stub getToken makes and stores a token at once, so the token exists before
            // the services start; Firebase's getToken may return null and fetch the token in the
            // background.
            FirebaseInstanceId.getInstance().getToken();
            try {
                ServiceInfo[] services = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
                for (ServiceInfo service : services) {
                    if (FirebaseInstanceIdService.class.isAssignableFrom(Class.forName(service.name))) {
                        context.startService(new Intent().setClassName(context, service.name));
                    }
                }
            } catch (Exception e) {
                Log.e("FirebaseInitProvider", "token refresh not delivered: " + e);
            }
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
