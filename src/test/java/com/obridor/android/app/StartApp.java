package com.obridor.android.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (not a test): plays the host's part for the app. It starts the manifest's launcher
 * activity, lets its looper run, follows each activity the app starts, and prints each screen it
 * reaches with a PNG of it under target/screens/. With -Dstart.login=<userId> it first stores that
 * seeded account, as a previous login would have. See the README for the command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        String login = System.getProperty("start.login", "");
        if (!login.isEmpty()) signIn(login);
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Activity activity = start(intent);
            settle(3000);
            show(activity, new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
            intent = nextStarted();
        }
    }

    private static void show(Activity activity, File png) throws Exception {
        StringBuilder texts = new StringBuilder();
        View root = activity.getWindow().getDecorView();
        for (View v : views(root)) {
            if (v.isShown() && v instanceof TextView && ((TextView) v).getText().length() > 0) {
                texts.append(" [").append(((TextView) v).getText()).append(']');
            }
        }
        String fragment = "";
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f != null && f.isVisible()) fragment += " " + f.getClass().getSimpleName();
            }
        }
        System.out.println("== screen " + activity.getClass().getSimpleName() + fragment
                + (activity.isFinishing() ? " (finished)" : "") + " -> " + png);
        System.out.println("   texts:" + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
