/*
 * Exercises the wssg launcher, MainActivity, and the game activity wssg through the static
 * SdkHelper bridge, judged by what the native side receives. Cocos2dxActivity.nativeCalls records
 * each native call as text such as nativeLoginResult(1,<uid>,...), and received matches by prefix.
 * The launcher tests cover the agreement dialog's two buttons and whether the choice is
 * remembered. The other tests start the game, init and log in through the built-in dialog, then
 * check pay, role reports, the game version, saving pictures, URLs, the clipboard, the device id,
 * the network type, number parsing and CG video. setUp clears nativeCalls because it is static and
 * would otherwise carry calls between tests.
 */
package com.telrovo.wssg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.fensatia.TestSupport;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.gamesdk.connect.BzControlCenter;
import com.fensatia.stub.server.SdkServerStub;
import com.yanlong.juliang.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The wssg launcher and the game's SdkHelper calls, seen from the game's native side. */
@RunWith(RobolectricTestRunner.class)
public class WssgTest {
    private SdkServerStub server;

    @Before
    public void setUp() {
        TestSupport.reset();
        server = SdkServerStub.start();
        Cocos2dxActivity.nativeCalls.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static boolean received(String call) {
        // Locks the list while iterating, since native calls may be recorded from threads other
        // than the test's.
        synchronized (Cocos2dxActivity.nativeCalls) {
            for (String c : Cocos2dxActivity.nativeCalls) {
                if (c.startsWith(call)) return true;
            }
        }
        return false;
    }

    private static wssg startGame() {
        // setup brings the game activity to resumed before the game's own init call is made.
        wssg game = Robolectric.buildActivity(wssg.class).setup().get();
        SdkHelper.initSdk();
        TestSupport.idleUntil(() -> received("nativeInitSuccess("));
        return game;
    }

    private static DialogFragment fragment(wssg game, String tag) {
        TestSupport.idleUntil(() -> game.getFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) game.getFragmentManager().findFragmentByTag(tag);
    }

    /** The game's login call through the built-in dialog's quick login. */
    private static void login(wssg game) {
        SdkHelper.login();
        // Logs in through the login dialog's quick-login button, with no account to type.
        fragment(game, "loginDialog").getView().findViewById(R.id.fensatia_btn_quick_login).performClick();
        TestSupport.idleUntil(() -> received("nativeLoginResult(1,"));
        // The second field of the native login result must be the uid of the SDK's logged-in user.
        assertTrue(received("nativeLoginResult(1," + BzSDK.getInstance().getUser().getUid() + ","));
    }

    /** The class name (or action) of the activity the launcher started, or null. */
    private static String started(MainActivity launcher) {
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // An explicit intent gives its class name, an implicit one its action; each call consumes
        // the next started intent, so a second call sees the one after it, or null.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void agreeingIsRememberedAndStartsTheGame() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(started(launcher));
        // On the first launch the agreement dialog is shown and nothing has been started yet.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.yimi_login).performClick();
        assertEquals(wssg.class.getName(), started(launcher));
        assertTrue(launcher.isFinishing());

        // A new launcher starts the game at once, and the latest dialog is still the first one, so
        // no new dialog was shown.
        assertEquals(wssg.class.getName(), started(Robolectric.buildActivity(MainActivity.class).setup().get()));
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void decliningLeavesWithoutTheGame() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.yimi_cancel).performClick();
        // Declining starts only an ACTION_MAIN intent, then the launcher finishes and the process
        // is killed.
        assertEquals(Intent.ACTION_MAIN, started(launcher));
        assertNull(started(launcher));
        assertTrue(launcher.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // Declining is not remembered: the next launch starts nothing and shows a new dialog.
        assertNull(started(Robolectric.buildActivity(MainActivity.class).setup().get()));
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void sdkResultsReachTheGame() {
        wssg game = startGame();
        login(game);
        // Logout and exit are both driven from the game's side.
        SdkHelper.logout();
        TestSupport.idleUntil(() -> received("nativeLogoutResult("));
        SdkHelper.exitGame();
        TestSupport.idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void payIsCancelledUnlessPaid() {
        wssg game = startGame();
        login(game);
        SdkHelper.pay("cp1", "r1", "角色", "", 6, 0, "1", "元宝", 10, "", "ext", "一服", "p6", "1");
        DialogFragment first = fragment(game, "payDialog");
        // Finishing an unpaid order reports nativePayCancle and never nativePaySuccess.
        first.getView().findViewById(R.id.fensatia_btn_pay_finish).performClick();
        TestSupport.idleUntil(() -> received("nativePayCancle("));
        assertFalse(received("nativePaySuccess("));

        SdkHelper.pay("cp2", "r1", "角色", "", 6, 0, "1", "元宝", 10, "", "ext", "一服", "p6", "1");
        // Waits for a new dialog instance, so markPaid marks the second order rather than the
        // first.
        TestSupport.idleUntil(() -> fragment(game, "payDialog") != first);
        server.markPaid(BzControlCenter.getInstance().getOrder().getOrder_id());
        fragment(game, "payDialog").getView().findViewById(R.id.fensatia_btn_pay_finish).performClick();
        TestSupport.idleUntil(() -> received("nativePaySuccess("));
    }

    @Test
    public void roleDataIsReportedWithItsType() {
        wssg game = startGame();
        login(game);
        // The types 0, 3 and 1 map to create, lvup and login, as the final check shows.
        for (int type : new int[]{0, 3, 1}) {
            SdkHelper.setRoleData(type, "r" + type, "角色", "12", "7", "七服", "1700000000", "500", "公会", "u1",
                    "", "", "", "", "2", "", "");
        }
        TestSupport.idleUntil(() -> server.requests("role/report").size() == 3);
        Map<String, String> types = new HashMap<>();   // the requests may arrive in any order
        for (Map<String, String> report : server.requests("role/report")) {
            types.put(report.get("role_id"), report.get("rtype"));
            // Every call passes "7" and "500", which arrive as cp_server_id and gold.
            assertEquals("7", report.get("cp_server_id"));
            assertEquals("500", report.get("gold"));
        }
        assertEquals(Map.of("r0", "create", "r3", "lvup", "r1", "login"), types);
    }

    @Test
    public void gameAppTypeIsTheServerVersionOrZero() {
        startGame();
        // Set after the game has started, so it shapes only this request.
        server.gameVersion = 123;
        SdkHelper.getGameAppType();
        TestSupport.idleUntil(() -> received("nativeGetGameAppType(123)"));

        String dead = server.url();
        server.stop();
        System.setProperty("fensatia.server", dead);
        SdkHelper.getGameAppType();
        // With the stub stopped and the property pointing at its address, the game gets 0.
        TestSupport.idleUntil(() -> received("nativeGetGameAppType(0)"));
    }

    @Test
    public void savedPictureIsAnnouncedOnlyWhenItExists() {
        Robolectric.buildActivity(wssg.class).setup();
        // A 4 × 4 ARGB bitmap is enough to write a non-empty file.
        File f = SdkHelper.saveBitmap("shot.png", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertTrue(f.length() > 0);
        SdkHelper.noticeToSystem("shot.png");
        // An existing file gives the success toast with its name and a media-scanner broadcast.
        assertEquals("保存成功：shot.png", ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
        // A name with no saved file gives only the failure toast.
        SdkHelper.noticeToSystem("none.png");
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    /** SdkHelper.openUrl as the game calls it, from a thread of its own; what that thread threw, or null. */
    private static Throwable openUrlFromTheGamesThread(String url) throws InterruptedException {
        Throwable[] thrown = new Throwable[1];
        Thread thread = new Thread(() -> SdkHelper.openUrl(url));
        // An exception in another thread does not fail the test by itself, so the handler captures
        // it for the caller to assert on.
        thread.setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
        thread.start();
        thread.join();
        // Runs the looper after the join so that work the thread posted to the main thread is done
        // before the caller checks.
        TestSupport.idle();
        return thrown[0];
    }

    @Test
    public void openUrlFromTheGamesThreadOpensOrToasts() throws Exception {
        wssg game = startGame();
        // A real URL opens an ACTION_VIEW intent whose data is exactly that URL.
        assertNull(openUrlFromTheGamesThread(server.url() + "notice"));
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.url() + "notice", view.getDataString());
        // An empty URL gives the error toast and starts no activity.
        assertNull(openUrlFromTheGamesThread(""));
        assertEquals("打开的网址异常", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void copyUrlFillsTheClipboard() {
        wssg game = Robolectric.buildActivity(wssg.class).setup().get();
        SdkHelper.copyUrlToBoard("https://game.example/invite");
        TestSupport.idle();
        ClipboardManager cm = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is read back as the first item of the primary clip.
        assertEquals("https://game.example/invite", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceIdIsTheImeiElseTheKeptUuid() throws Exception {
        wssg game = Robolectric.buildActivity(wssg.class).setup().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Reaches the private static uuid cache by reflection; setting it to null makes the next
        // call behave as at a fresh start.
        Field cached = SdkHelper.class.getDeclaredField("uuid");
        cached.setAccessible(true);
        cached.set(null, null);
        String id = SdkHelper.getDeviceID();
        cached.set(null, null); // as at the next start of the process
        // 36 characters: 32 hex digits and four hyphens of a UUID string.
        assertEquals(36, id.length());
        // With storage mounted, the id is read back after the cache is cleared, so it was kept on
        // storage.
        assertEquals(id, SdkHelper.getUUID());
        // storage not mounted: a new id, held in memory only
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        cached.set(null, null);
        // No storage path while unmounted, so the new id lives only in the cache and differs from
        // the stored one.
        assertNull(SdkHelper.getSDPath());
        assertEquals(36, SdkHelper.getUUID().length());
        assertNotEquals(id, SdkHelper.getUUID());

        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        // With READ_PHONE_STATE granted and an IMEI set, getDeviceID returns the IMEI instead of
        // the UUID.
        assertEquals("861234567890123", SdkHelper.getDeviceID());
    }

    @Test
    public void networkTypeFollowsTheActiveNetwork() {
        wssg game = Robolectric.buildActivity(wssg.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // Wi-Fi maps to NETTYPE_WIFI whatever its extra info.
        assertEquals(SdkHelper.NETTYPE_WIFI, SdkHelper.getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(mobile);
        shadowOf(mobile).setExtraInfo("CMNET");
        // On mobile the extra info decides the type: "CMNET" in upper case and "cmwap" in lower
        // case both map.
        assertEquals(SdkHelper.NETTYPE_CMNET, SdkHelper.getNetworkType());
        shadowOf(mobile).setExtraInfo("cmwap");
        assertEquals(SdkHelper.NETTYPE_CMWAP, SdkHelper.getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(null);
        // No active network gives 0.
        assertEquals(0, SdkHelper.getNetworkType());
    }

    @Test
    public void string2IntGivesZeroForBadText() {
        assertEquals(12, SdkHelper.String2Int("12"));
        // Text with trailing letters gives 0 rather than a partial 12, and null gives 0 too.
        assertEquals(0, SdkHelper.String2Int("12a"));
        assertEquals(0, SdkHelper.String2Int(null));
    }

    @Test
    public void cgVideoTellsTheGameWhenDoneOrTapped() {
        wssg game = Robolectric.buildActivity(wssg.class).setup().get();
        // The video view is added last to the content frame, which is how the test finds it.
        SdkHelper.onPlayCG("/sdcard/cg.mp4", 0, 0, 320, 180);
        TestSupport.idle();
        FrameLayout content = game.findViewById(android.R.id.content);
        View video = content.getChildAt(content.getChildCount() - 1);
        // A touch release on the video tells the game nativeCGClick.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(received("nativeCGClick("));
        shadowOf((VideoView) video).getOnCompletionListener().onCompletion(null);
        // Completion tells the game nativeFinishCGPlay and removes the video view from its parent.
        assertTrue(received("nativeFinishCGPlay("));
        assertEquals(null, video.getParent());
    }
}
