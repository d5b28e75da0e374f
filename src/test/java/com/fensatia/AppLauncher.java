package com.fensatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensatia.stub.server.SdkServerStub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * "Start the app" under Robolectric for a person to try, with the SDK server stand-in running:
 *   mvn -q test -Dtest=AppLauncher -Dlaunch=com.fensatia.game.demo.SplashActivity [-Dqualifiers=w411dp-h891dp-xhdpi]
 * Not matched by surefire's default includes (*Test, Test*, *Tests, *TestCase), so a plain "mvn test" skips it.
 * Prints the visible texts of each screen (and of a dialog it shows) and writes target/launch-<Activity>.png;
 * lets a few seconds pass (server answers, splash animations) and follows the activity it opens, up to 3 screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        String name = System.getProperty("launch");
        Assume.assumeTrue("pass -Dlaunch=<activity class>", name != null && !name.isEmpty());
        String qualifiers = System.getProperty("qualifiers");   // optional, e.g. -Dqualifiers=w411dp-h891dp-xhdpi
        if (qualifiers != null && !qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        SdkServerStub server = SdkServerStub.start();
        System.out.println("== SDK server stand-in at " + server.url());
        try {
            Intent next = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
            Dialog shown = null;
            for (int screen = 0; screen < 3 && next != null; screen++) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(cls, next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                View decor = activity.getWindow().getDecorView();
                System.out.println("== " + cls.getName() + " started; title=\"" + activity.getTitle() + "\"");
                dump(decor, 0);
                png(decor, "launch-" + cls.getSimpleName());
                next = settle(activity);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog != shown && dialog.isShowing()) {
                    shown = dialog;
                    System.out.println("== dialog over " + cls.getSimpleName() + ":");
                    dump(dialog.getWindow().getDecorView(), 0);
                    png(dialog.getWindow().getDecorView(), "launch-" + cls.getSimpleName() + "-dialog");
                }
                if (next != null) System.out.println("== " + cls.getSimpleName() + " opens " + next.getComponent().getClassName());
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the server answer and up to 10 s of animation clock pass; the activity it opens, or null. */
    private static Intent settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);   // answers from the server arrive on OkHttp's threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
        }
        return null;
    }

    private static void png(View decor, String name) throws Exception {
        int w = decor.getWidth(), h = decor.getHeight();
        if (w == 0 || h == 0) {   // not laid out yet: lay it out at the display size
            w = decor.getResources().getDisplayMetrics().widthPixels;
            h = decor.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target", name + ".png");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("== screenshot " + out.getAbsolutePath() + " (" + w + "x" + h + ")");
    }

    private static void dump(View v, int depth) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + idName(v) + ": \"" + text + "\"");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) return "";
        try {
            return " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }
}
