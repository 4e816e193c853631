/*
 * The single test starts StubServer on 8089 and resolves the first activity that answers the
 * launcher intent. It builds that activity through onResume with setup(). It then takes what is on
 * top: a showing dialog's window if there is one, else the activity's window. From that root it
 * writes screen.txt, which holds the activity class name and then each visible non-empty text in
 * tree order, and it draws the same root into screen.png.
 */
package com.belvarel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import server.StubServer;

/**
 * The start command (README): starts the server stand-in, boots the manifest's launcher activity in
 * Robolectric and writes what the screen shows to target/start/ (visible texts and a PNG).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        // This is the same port as AppDriver.PORT. Unlike AppDriver.startServer there is no retry,
        // so a busy port fails the run.
        StubServer server = StubServer.start(8089);
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launch, 0).get(0);
            Activity activity = Robolectric.buildActivity(
                    Class.forName(info.activityInfo.name).asSubclass(Activity.class),
                    launch.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
            // A dialog such as the first-run terms covers the activity, so the dialog's window is
            // captured instead.
            View root = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    ? ShadowDialog.getLatestDialog().getWindow().getDecorView()
                    : activity.getWindow().getDecorView();
            File dir = new File("target/start");
            dir.mkdirs();
            try (PrintWriter out = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
                out.println(activity.getClass().getName());
                writeTexts(root, out);
            }
            // Math.max(1, ...) keeps createBitmap from failing on a root that reports a size of 0
            // because it has not been laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        } finally {
            // The server stops even when launching or writing fails, which frees the port for the
            // next run.
            server.stop();
        }
    }

    private static void writeTexts(View view, PrintWriter out) {
        // An invisible or gone view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
