package com.fensatia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fensatia.game.sdk.BzSDK;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Puts the SDK's process-wide state back to a known start, and waits for the stand-in server's answers. */
public final class TestSupport {
    private static final String[] SINGLETONS = {
            "com.fensatia.game.sdk.BzSDK", "com.fensatia.gamesdk.BzAPI",
            "com.fensatia.gamesdk.connect.BzConnectSDK", "com.fensatia.gamesdk.connect.BzControlCenter",
            "com.fensatia.gamesdk.connect.BzLoginControl", "com.fensatia.game.sdk.BzPluginFactory",
            "com.fensatia.game.sdk.plugin.FensatiaCore", "com.fensatia.game.sdk.plugin.FensatiaUser",
            "com.fensatia.game.sdk.plugin.FensatiaPay", "com.fensatia.gamesdk.utils.PermissionsUtils",
            "com.fensatia.gamesdk.guopan.GuopanSDK"};
    /** Classes of plain statics, set back to the values their class initialisers give. */
    private static final String[] STATICS = {
            "com.fensatia.game.sdk.BzConstants", "com.fensatia.gamesdk.base.BzBaseInfo"};

    private TestSupport() {
    }

    /** Drops the singletons and statics, then starts the application again as the manifest's Application does. */
    public static void reset() {
        try {
            for (String name : SINGLETONS) {
                Class<?> cls = Class.forName(name);
                for (Field f : cls.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && f.getType() == cls) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
            for (String name : STATICS) {
                Class<?> cls = Class.forName(name);
                for (Field f : cls.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m)) {
                        f.setAccessible(true);
                        Class<?> t = f.getType();
                        f.set(null, t == boolean.class ? false : t == int.class ? 0 : t == String.class ? "" : null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        com.fensatia.gamesdk.base.BzBaseInfo.gChang = 1;
        com.fensatia.gamesdk.base.BzBaseInfo.screenOrientation = 1;
        startApplication();
    }

    /** The Application's attach and create calls, so the plug-in config and meta-data are loaded again. */
    public static void startApplication() {
        Application app = RuntimeEnvironment.getApplication();
        BzSDK.getInstance().onAppAttachBaseContext(app, app);
        BzSDK.getInstance().onAppCreate(app);
    }

    /** Sets the manifest meta-data bz_channel_id (10001 built-in, 10002 Guopan) and loads the config again. */
    public static void useChannel(String channelId) {
        metaData().putString("bz_channel_id", channelId);
        startApplication();
    }

    /** The installed package's own meta-data Bundle: what is put here, the code reads through the PackageManager. */
    public static android.os.Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
