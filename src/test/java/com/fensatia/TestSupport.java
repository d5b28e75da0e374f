package com.fensatia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.api.BzInitListener;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.BzAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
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

    /** A plain Activity, created, started and resumed. */
    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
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

    /**
     * A game's listener: each callback, in order, as "init 1", "login 4", "pay 10", "bind 43", "realname true"...,
     * in a list safe to read from any thread; and the last token, bind message and real-name info.
     */
    public static final class Results extends CopyOnWriteArrayList<String> implements BzInitListener {
        public volatile BzToken token;
        public volatile String bindMsg;
        public volatile BzRealNameInfo realName;

        public boolean has(String result) {
            return contains(result);
        }

        /** The last result of this kind ("pay", "bind"...), or null if none came. */
        public String last(String kind) {
            String found = null;
            for (String r : this) {
                if (r.startsWith(kind + " ")) {
                    found = r;
                }
            }
            return found;
        }

        /** BzAPI.initSDK on the activity with this listener, then waits for "init 1". */
        public Results initSdk(Activity activity) {
            BzAPI.getInstance().initSDK(activity, null, this);
            idleUntil(() -> has("init 1"));
            return this;
        }

        public void onInitResult(int code) { add("init " + code); }
        public void onLoginResult(int code, BzToken t) { token = t; add("login " + code); }
        public void onLogoutResult(int code) { add("logout " + code); }
        public void onExitSDK(int code) { add("exit " + code); }
        public void onPayResult(int code) { add("pay " + code); }
        public void onRegister(int code) { add("register " + code); }
        public void onBind(int code, String msg) { bindMsg = msg; add("bind " + code); }
        public void onRealNameResult(BzRealNameInfo info) { realName = info; add("realname " + (info != null && info.isSuc())); }
    }
}
