/*
 * The single test finds the launcher activity through the package manager and drives it through
 * Robolectric's lifecycle. It then hands the activity's decor view to the recursive dump and to a
 * bitmap-backed Canvas. The NATIVE graphics mode lets that drawing produce real pixels.
 */
package com.britevio.p3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Starts the app" under Robolectric: resolves the launcher activity from the manifest, brings it
 * to RESUMED, prints its view tree and saves a screenshot. Not picked up by `mvn test` (the name
 * does not end in Test); run it with `mvn -q test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            // A manifest without a MAIN/LAUNCHER entry makes getLaunchIntentForPackage return
            // null; failing here gives a clear message instead of a NullPointerException on
            // getComponent.
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Launching " + cls.getName());
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out with real sizes; try-with-resources closes the controller afterwards.
        try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup()) {
            Activity activity = controller.get();
            View root = activity.getWindow().getDecorView();
            dump(root, 0);
            // The bitmap's size comes from the laid-out decor view; a zero width or height would
            // make createBitmap throw.
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            // The launcher.screenshot system property overrides this default output path.
            File out = new File(System.getProperty("launcher.screenshot", "target/screenshots/launch.png"));
            // Taking the absolute file first gives a parent directory even for a bare file name,
            // whose getParentFile would otherwise be null.
            out.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("Screenshot: " + out.getAbsolutePath());
        }
    }

    private static void dump(View v, int depth) {
        StringBuilder sb = new StringBuilder();
        // Two spaces per level of depth show how deeply each view is nested.
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for an id that has no resource entry; such views
                // print without a name.
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // id without a name
            }
        }
        if (v instanceof TextView) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(sb);
        // Recurses into each child of a ViewGroup, one level deeper, in child order.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1);
            }
        }
    }
}
