/*
 * Tests the SDK core under Robolectric. It covers FensatiaApplication's start-up with application
 * proxies named in meta-data, how BzAPI hands lifecycle calls to a BzActivityCallback registered
 * on BzSDK, OnlineService start and stop, and the Back key on the built-in channel. Each test
 * resets TestSupport, starts a fresh SdkServerStub and takes its activity from TestSupport. Proxy
 * and Recorder only append fixed names to lists, so tests assert on the exact order of the calls
 * they received.
 */
package com.fensatia.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fensatia.TestSupport;
import com.fensatia.TestSupport.Results;
import com.fensatia.game.sdk.api.BzActivityCallback;
import com.fensatia.game.sdk.api.BzApplicationListener;
import com.fensatia.game.sdk.service.OnlineService;
import com.fensatia.gamesdk.BzAPI;
import com.fensatia.stub.server.SdkServerStub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The SDK core: application start, lifecycle hand-on, the Back key rule (Guopan's plug-ins: GuopanTest). */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    /**
     * A single Back key-down event, reused for every onKeyDown call.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    private SdkServerStub server;
    private Activity activity;
    /** What the registered activity callbacks get. */
    private final List<String> events = new ArrayList<>();

    /** A game's application proxy, named in meta-data FENSATIA_APPLICATION_PROXY_NAME. */
    public static class Proxy implements BzApplicationListener {
        /**
         * Static because the SDK creates the proxy from its class name and the test holds no
         * instance to read; setUp clears it between tests.
         */
        static final List<String> calls = new ArrayList<>();

        public void onBzProxyCreate() { calls.add("create"); }

        public void onBzProxyAttachBaseContext(Context base) { calls.add("attach"); }

        public void onBzProxyConfigurationChanged(Configuration config) { calls.add("config"); }
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        server = SdkServerStub.start();
        Proxy.calls.clear();
        activity = TestSupport.activity();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void applicationStartLoadsConfigMarketParamsAndProxies() {
        Bundle meta = TestSupport.metaData();
        // Two comma-separated names: a relative one that must load, and one naming no class, which
        // must be passed over without failing the start.
        meta.putString("FENSATIA_APPLICATION_PROXY_NAME", ".SdkCoreTest$Proxy,com.example.NoSuchApplication");
        meta.putInt("bz_adv_id", 7);
        // Calls are made in framework order (attachBaseContext, onCreate, then a configuration
        // change), and the proxy must see them in that same order.
        FensatiaApplication app = new FensatiaApplication();
        app.attachBaseContext(RuntimeEnvironment.getApplication());
        app.onCreate();
        app.onConfigurationChanged(new Configuration());

        // the leading dot resolves in the SDK's package; the unknown class is skipped
        assertEquals(Arrays.asList("attach", "create", "config"), Proxy.calls);
        BzSDK sdk = BzSDK.getInstance();
        assertSame(app, sdk.getApplication());
        // Channel, app id, auth path and logic channel come from the configuration loaded at
        // start; getAdvID returns the bz_adv_id value 7 put into meta-data above.
        assertEquals(10001, sdk.getCurrChannel());
        assertEquals(1001, sdk.getAppID());
        assertEquals("sdk/auth", sdk.getAuthURL());
        assertEquals(7, sdk.getAdvID());
        assertEquals(1, sdk.getLogicChannel());
    }

    @Test
    public void lifecycleReachesACallbackRegisteredTwiceOnce() {
        // The same Recorder is registered twice, yet events holds one entry per call, so the
        // second registration adds no second delivery.
        Recorder callback = new Recorder();
        BzSDK.getInstance().setActivityCallback(callback);
        BzSDK.getInstance().setActivityCallback(callback);
        BzAPI api = BzAPI.getInstance();
        api.onLauncherCreate(activity);
        api.onStart(activity);
        api.onResume(activity);
        api.onPause(activity);
        api.onStop(activity);
        api.onRestart(activity);
        api.onDestroy(activity);
        api.onBackPressed();
        api.onNewIntent(new Intent());
        api.onActivityResult(1, Activity.RESULT_OK, null);
        api.onConfigurationChanged(new Configuration());
        api.onSaveInstanceState(new Bundle());
        api.onWindowFocusChanged(true);
        api.onRequestPermissionResult(activity, 1, new String[0], new int[0]);
        // With a callback present, onKeyDown passes on the callback's false and does not claim the
        // key, unlike the built-in Back rule tested below.
        assertFalse(api.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));

        assertEquals(Arrays.asList("create", "start", "resume", "pause", "stop", "restart", "destroy",
                "back", "intent", "result", "config", "save", "focus", "permissions", "key"), events);
    }

    @Test
    public void restartStartsAndStopStopsTheOnlineServiceOfALoggedInUser() {
        // initSdk returns the Results it was called on; the login flag is set directly, so no
        // login flow is needed.
        new Results().initSdk(activity);
        BzSDK.getInstance().setLogin(true);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        // With the user logged in, onRestart starts OnlineService and onStop stops it; the
        // getNext…Service calls remove the intents they return.
        BzAPI.getInstance().onRestart(activity);
        assertEquals(OnlineService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        BzAPI.getInstance().onStop(activity);
        assertEquals(OnlineService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void backKeyOnBuiltInExitsUnlessACallbackTakesIt() {
        Results game = new Results().initSdk(activity);

        // With no callback registered, Back is consumed (true) and the game's listener receives
        // exit 36.
        assertTrue(BzAPI.getInstance().onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertTrue(game.has("exit 36"));

        // Clearing the game's results makes the emptiness check below cover only the second key
        // press.
        game.clear();
        BzSDK.getInstance().setActivityCallback(new Recorder());
        // Once a callback is registered the key goes to it instead: its false is returned and the
        // game hears no exit.
        assertFalse(BzAPI.getInstance().onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertEquals(Arrays.asList("key"), events);
        assertTrue(game.isEmpty());
    }

    /**
     * Non-static, so each callback writes into the events list of the running test instance; every
     * method records one fixed name.
     */
    private class Recorder implements BzActivityCallback {
        public void onActivityResult(int requestCode, int resultCode, Intent data) { events.add("result"); }

        public void onBackPressed() { events.add("back"); }

        public void onCreate(Bundle savedInstanceState) { events.add("create"); }

        public void onStart() { events.add("start"); }

        public void onPause() { events.add("pause"); }

        public void onResume() { events.add("resume"); }

        public void onNewIntent(Intent intent) { events.add("intent"); }

        public void onStop() { events.add("stop"); }

        public void onDestroy() { events.add("destroy"); }

        public void onConfigurationChanged(Configuration newConfig) { events.add("config"); }

        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            events.add("permissions");
        }

        public void onSaveInstanceState(Bundle outState) { events.add("save"); }

        public void onRestart() { events.add("restart"); }

        public void onWindowFocusChanged(boolean hasFocus) { events.add("focus"); }

        /**
         * Returns false so the callback never claims the key, which the key assertions depend on.
         */
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            events.add("key");
            return false;
        }
    }
}
