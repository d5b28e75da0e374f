/*
 * Runs the demo game's screens and two SDK entry points under Robolectric, against a local
 * SdkServerStub that each test starts after TestSupport.reset() and stops afterwards. Tests act as
 * a user would, by clicking buttons or calling BzAPI. They then wait on the main looper until a
 * toast, a dialog fragment, a started activity or a recorded server request appears, and check it.
 * startMain() is the shared entry: it waits for MainActivity's automatic init toast and clears
 * toasts, so each test begins with an initialised SDK and no leftover toast. Started activities
 * are watched with peekNextStartedActivity while waiting and read with getNextStartedActivity,
 * which removes the intent, when asserting.
 */
package com.fensatia.game.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.fensatia.TestSupport;
import com.fensatia.gamesdk.BzAPI;
import com.fensatia.stub.server.SdkServerStub;
import com.yanlong.juliang.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The demo app, the SDK splash and openUrl, as the programs run them. */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {
    /**
     * A fresh stub for each test; tests read server.requests(path) to count and inspect what the
     * app sent to each endpoint.
     */
    private SdkServerStub server;

    @Before
    public void setUp() {
        TestSupport.reset();
        server = SdkServerStub.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Turns the ImageView's current drawable back into the resource id it was created from, so
     * tests compare R.drawable ids rather than Drawable objects.
     */
    private static int shownRes(Activity activity, int viewId) {
        ImageView image = activity.findViewById(viewId);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Robolectric runs a view's animation on Choreographer frames (attached or not), moving the
     * clock on; create() does not idle, so running one task at a time sees every logo.
     */
    @Test
    public void demoSplashShowsTheLogosThenMain() throws Exception {
        // Only create() is called and nothing idles the looper, so no animation frame has run yet
        // and the loop below can step through the frames itself.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        Set<Integer> shown = new LinkedHashSet<>();
        // The loop mixes looper steps with real sleeps, so a wall-clock deadline of 10 s is what
        // bounds it.
        long end = System.currentTimeMillis() + 10_000;
        // peek rather than get, so the started intent stays queued for the assertions after the
        // loop.
        while (shadowOf(splash).peekNextStartedActivity() == null) {
            assertTrue("no MainActivity in 10 s", System.currentTimeMillis() < end);
            // An empty main queue reports a zero next-task time; the loop then sleeps in real time
            // instead of spinning, which gives work posted from other threads time to arrive.
            if (looper.getNextScheduledTaskTime().isZero()) {
                Thread.sleep(20);
            } else {
                looper.runOneTask();
            }
            // Sampled after every single step. The LinkedHashSet drops repeats and keeps
            // first-seen order, so logos that each stay on screen for many frames collapse to the
            // three-entry list asserted below, in the order they appeared.
            shown.add(shownRes(splash, R.id.jianwu_imgLogo));
        }
        assertEquals(List.of(R.drawable.gardenia_logo, R.drawable.gardenia_logo2, R.drawable.gardenia_logo3),
                new ArrayList<>(shown));
        assertEquals(1, server.requests("sdk/gameversion").size());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stub's version answer, "100", reaches MainActivity as the "version" extra; a failed
        // lookup gives "0" instead.
        assertEquals("100", next.getStringExtra("version"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void demoSplashOpensMainWhenTheVersionFails() {
        // The address is kept before the stub stops, and the fensatia.server property is set to
        // it, so the version lookup is expected to fail while the splash still goes on to
        // MainActivity.
        String dead = server.url();
        server.stop();
        System.setProperty("fensatia.server", dead);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("version"));
        assertTrue(splash.isFinishing());
    }

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity inits the SDK on start. Waiting for the success toast and then clearing
        // toasts means later toast assertions see only what the test itself triggers.
        TestSupport.idleUntil(() -> "初始化成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        return main;
    }

    @Test
    public void demoButtonsInitAndVersionReachTheServer() {
        MainActivity main = startMain();
        main.findViewById(R.id.bt_init).performClick();
        TestSupport.idleUntil(() -> "初始化成功".equals(ShadowToast.getTextOfLatestToast()));
        // Two requests: one from the automatic init in startMain and one from the button.
        assertEquals(2, server.requests("sdk/init").size());
        main.findViewById(R.id.bt_version).performClick();
        // The version button gives nothing visible to wait on, so the test waits for the stub to
        // record one gameversion request.
        TestSupport.idleUntil(() -> server.requests("sdk/gameversion").size() == 1);
    }

    private static DialogFragment loginDialog(MainActivity main) {
        // Null until the dialog fragment has been committed, which is why callers poll it.
        return (DialogFragment) main.getFragmentManager().findFragmentByTag("loginDialog");
    }

    @Test
    public void demoLoginAndLogoutShowTheLoginDialog() {
        MainActivity main = startMain();
        main.findViewById(R.id.bt_login).performClick();
        TestSupport.idleUntil(() -> loginDialog(main) != null);
        // The first dialog is dismissed and idled away, so the wait after logout can only succeed
        // on a newly shown dialog.
        loginDialog(main).dismiss();
        TestSupport.idle();
        // logout reports 8, on which the demo opens the login again
        main.findViewById(R.id.bt_logout).performClick();
        TestSupport.idleUntil(() -> loginDialog(main) != null);
    }

    /**
     * Both buttons must answer at once with the log-in-first toast. Toasts are cleared after each
     * check, so the second assertion cannot pass on the first toast.
     */
    private static void assertRoleAndPayAskForALogin(MainActivity main) {
        main.findViewById(R.id.bt_role).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        main.findViewById(R.id.bt_pay).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    @Test
    public void demoRoleAndPayAskForALoginFirst() {
        MainActivity main = startMain();
        assertRoleAndPayAskForALogin(main);
        // and again after a login and a logout whose login dialog is closed
        main.findViewById(R.id.bt_login).performClick();
        TestSupport.idleUntil(() -> loginDialog(main) != null);
        loginDialog(main).getView().findViewById(R.id.fensatia_btn_quick_login).performClick();
        // the notice request follows the game's login result
        TestSupport.idleUntil(() -> server.requests("sdk/device/has_notice").size() == 1);
        main.findViewById(R.id.bt_logout).performClick();
        TestSupport.idleUntil(() -> loginDialog(main) != null);
        loginDialog(main).dismiss();
        TestSupport.idle();
        assertRoleAndPayAskForALogin(main);
        // Neither guarded button reached the server before login or after logout.
        assertTrue(server.requests("role/report").isEmpty());
        assertTrue(server.requests("pay/order").isEmpty());
    }

    @Test
    public void demoExitShowsTheGamesConfirmDialog() {
        MainActivity main = startMain();
        main.findViewById(R.id.bt_exit).performClick();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("模拟游戏退出确认框",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // a key other than Back is left to the activity's default handling
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void sdkSplashOpensTheMainActivityPortraitOrLandscape() {
        for (boolean landscape : new boolean[]{false, true}) {
            // The same meta-data bundle is changed between rounds; isLandscape picks the SDK
            // splash image, splash2 for landscape and splash1 otherwise.
            TestSupport.metaData().putBoolean("isLandscape", landscape);
            Activity splash = Robolectric.buildActivity(
                    com.fensatia.gamesdk.activity.SplashActivity.class).create().get();
            assertEquals(landscape ? R.drawable.fensatia_splash2 : R.drawable.fensatia_splash1,
                    shownRes(splash, R.id.fensatia_splash_img));
            TestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void openUrlStartsAViewOrToastsAnEmptyUrl() {
        MainActivity main = startMain();
        BzAPI.getInstance().openUrl(server.url() + "notice");
        TestSupport.idle();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.url() + "notice", view.getDataString());
        // An empty URL is answered with a toast and no intent. The earlier get already removed the
        // first intent, so null here means nothing new was started.
        BzAPI.getInstance().openUrl("");
        assertEquals("打开的网址异常", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
