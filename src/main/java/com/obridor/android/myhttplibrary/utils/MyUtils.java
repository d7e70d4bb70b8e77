package com.obridor.android.myhttplibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.ui.live.LiveInitActivity;
import com.obridor.android.app.ui.main.ContainActivity;
import com.obridor.android.app.ui.main.MyApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyUtils {

    public static void toastString(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Acts like a hardware Back key on the top-most window of the app (a dialog closes, an
     * activity sees KEYCODE_BACK in onKeyDown). The key is sent from the main thread after the
     * current work there: down and up go to the root view of the last window added that is
     * shown and is not a toast. The window list is read by reflection from WindowManagerGlobal.
     */
    public static void onBack() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Class<?> global = Class.forName("android.view.WindowManagerGlobal");
                    Field views = global.getDeclaredField("mViews");
                    views.setAccessible(true);
                    List<View> roots = new ArrayList<View>((List<View>) views.get(global.getMethod("getInstance").invoke(null)));
                    for (int i = roots.size() - 1; i >= 0; i--) {
                        View root = roots.get(i);
                        ViewGroup.LayoutParams lp = root.getLayoutParams();
                        if (root.getVisibility() != View.VISIBLE || (lp instanceof WindowManager.LayoutParams
                                && ((WindowManager.LayoutParams) lp).type == WindowManager.LayoutParams.TYPE_TOAST)) {
                            continue;
                        }
                        long now = SystemClock.uptimeMillis();
                        root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                        root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
                        return;
                    }
                    MyLog.e("onBack: no window");
                } catch (Exception e) {
                    MyLog.e("onBack: " + e.toString());
                }
            }
        });
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returns 0 for "", null or text that is not a whole number.
     */
    public static int str2int(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float str2float(String str) {
        try {
            return Float.parseFloat(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns "" when the key was never saved.
     */
    public static String loadSharedPreferencesData(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    /**
     * A null value removes the key, so a later load returns "".
     */
    public static void saveSharedPreferencesData(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * The check-in QR content: Base64 of "userID,LessonID,Token,Timestamp", the form the
     * teacher's scanner decodes and checks.
     */
    public static String getClassQrcode(String lessonId) {
        String str = MyApplication.userModel.userId + "," + lessonId + "," + HttpPostParams.getClassToken();
        return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Opens the url in the app's web page screen.
     */
    public static void jumpWebViewActivity(Context context, String url) {
        Intent intent = new Intent(context, ContainActivity.class);
        intent.putExtra("jumpFragment", 4);
        intent.putExtra("title", "");
        intent.putExtra("urlLink", url);
        intent.putExtra("htmlContent", "");
        context.startActivity(intent);
    }

    /**
     * LiveInitActivity hides its setup area when it gets a Live_Url and forwards to the player.
     */
    public static void jumpLivePlayerActivity(Context context, String liveUrl, String lessonId, String lessonTeacherId) {
        Intent intent = new Intent(context, LiveInitActivity.class);
        intent.putExtra("Live_Url", liveUrl);
        intent.putExtra("LessonID", lessonId);
        intent.putExtra("LessonTeacherID", lessonTeacherId);
        context.startActivity(intent);
    }

    public static void playVideo(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/mp4");
        context.startActivity(intent);
    }

    /**
     * The end time "HH:mm" of a lesson that starts at start ("HH:mm") and lasts the minutes in
     * length, e.g. "10:00" and "60" give "11:00". Returns "" when start is not a time.
     */
    public static String getTimeBetween(String start, String length) {
        String[] hm = start.split(":");
        if (hm.length < 2) return "";
        int end = str2int(hm[0]) * 60 + str2int(hm[1]) + str2int(length.replaceAll("[^0-9]", ""));
        return String.format(Locale.US, "%02d:%02d", end / 60 % 24, end % 60);
    }

    /**
     * A square QR code of sizePx, or null when it cannot be made.
     */
    public static Bitmap createQRCode(String content, int sizePx) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, sizePx, sizePx);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            MyLog.e("createQRCode: " + e.toString());
            return null;
        }
    }

    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorResId));
        }
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Decodes the file downsampled by powers of two while it stays at least w x h. Returns null
     * when it cannot be decoded. The flag is taken as the caller passes it and changes nothing.
     */
    public static Bitmap getBitmap(String path, int w, int h, Context context, boolean b) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(path, options);
        } catch (Throwable e) {
            MyLog.e("getBitmap: " + e.toString());
            return null;
        }
    }

    public static boolean isFileExist(String path) {
        return new File(path).isFile();
    }

    public static void toDeleteFile(String path) {
        new File(path).delete();
    }

    /**
     * The last path segment of a url without query, or "" when there is none.
     */
    public static String myGetFileMianName(String url) {
        if (url == null) return "";
        String name = url.split("[?#]", 2)[0];
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * A new file path inside the app's subDir folder, which exists after this call.
     */
    public static String myGetTempFileName(Context context, String subDir) {
        return WebAndLocalPathRule.getLocaLPath(context, subDir) + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Deletes dir with everything in it.
     */
    public static void myDeleteAllDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                myDeleteAllDir(f);
            }
        }
        dir.delete();
    }

    public static String conbimStr(String s1, String s2) {
        return (s1 == null ? "" : s1) + (s2 == null ? "" : s2);
    }
}
