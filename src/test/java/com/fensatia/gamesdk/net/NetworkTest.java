/*
 * Checks the SDK's init, request and online-time rules under Robolectric against SdkServerStub:
 * init and activation, the game version, BzHttpUtil's failure paths, anti-addiction prompts from
 * OnlineService, the device value, the shared base params and screenshots. Stub fields such as
 * refuseInit, gameVersion, bindIdcard, adult and gameTime are set before the call whose answer
 * they shape. The system property fensatia.server points the SDK at another address, a stopped
 * stub or a page that is not JSON, and tearDown clears it so later tests use the live stub again.
 * The anti-addiction tests log in, start OnlineService through a ServiceController, wait for an
 * AlertDialog by title and destroy the service at the end.
 */
package com.fensatia.gamesdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.fensatia.TestSupport;
import com.fensatia.TestSupport.Results;
import com.fensatia.game.sdk.BzConstants;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.service.OnlineService;
import com.fensatia.gamesdk.BzAPI;
import com.fensatia.gamesdk.base.BzAppInfo;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.connect.BzControlCenter;
import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.bean.LoginBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.Bzsp;
import com.fensatia.gamesdk.utils.ScreenshotUtils;
import com.fensatia.stub.server.SdkServerStub;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Init, game version, anti-addiction and the shared request fields against the SDK server stand-in, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private SdkServerStub server;
    private Activity activity;
    private final Results results = new Results();

    @Before
    public void setUp() {
        TestSupport.reset();
        server = SdkServerStub.start();
        activity = TestSupport.activity();
    }

    @After
    public void tearDown() {
        // Null when a test has already stopped the stub to make it unreachable.
        if (server != null) {
            server.stop();
        }
        System.clearProperty("fensatia.server");
    }

    private void initSdk(int expectedCount) {
        // Results is the init callback and gains one entry per init answer, so a second init waits
        // for a count of 2.
        BzAPI.getInstance().initSDK(activity, null, results);
        TestSupport.idleUntil(() -> results.size() >= expectedCount);
    }

    @Test
    public void initReportsSuccessAndActivatesOnlyUntilItSucceeds() {
        initSdk(1);
        assertEquals("init 1", results.get(0));
        // Activation is flagged in preferences under fensatia_active once sdk/active succeeds; the
        // second init sees the flag, so two inits give two sdk/init requests but only one
        // sdk/active.
        TestSupport.idleUntil(() -> Bzsp.getStringKeyForBoolValue(activity, "fensatia_active"));
        initSdk(2);
        assertEquals(List.of("init 1", "init 1"), results);
        assertEquals(2, server.requests("sdk/init").size());
        assertEquals(1, server.requests("sdk/active").size());
    }

    @Test
    public void initFailsWhenTheServerRefusesOrIsUnreachable() {
        // A refused init is reported as "init 2".
        server.refuseInit = true;
        initSdk(1);
        assertEquals(List.of("init 2"), results);

        String url = server.url();
        server.stop();
        server = null;
        // The stopped stub's URL is now a dead address; the property sends the SDK there, and init
        // fails with the same "init 2".
        System.setProperty("fensatia.server", url);
        results.clear();
        initSdk(1);
        assertEquals(List.of("init 2"), results);
    }

    @Test
    public void gameVersionComesFromTheServer() {
        server.gameVersion = 123;
        Object[] got = new Object[1];
        // A raw callback, so onSuccess gets an Object; assertEquals(123, got[0]) passes only if
        // the version arrives as an Integer.
        BzHttpCallback callback = new BzHttpCallback() {
            public void onSuccess(Object version) { got[0] = version; }
            public void onFailed(String msg) { got[0] = "failed"; }
        };
        BzAPI.getInstance().getGameVersion(activity, callback);
        TestSupport.idleUntil(() -> got[0] != null);
        assertEquals(123, got[0]);

        // an answer that is not JSON (here a page of the server) fails
        got[0] = null;
        // Every request path now resolves under the stub's notice page.
        System.setProperty("fensatia.server", server.url() + "notice/");
        BzAPI.getInstance().getGameVersion(activity, callback);
        TestSupport.idleUntil(() -> got[0] != null);
        assertEquals("failed", got[0]);
    }

    @Test
    public void nonOkOrUnreadableAnswerGoesToOnFailed() {
        String[] got = new String[1];
        // An unknown path gets a non-OK answer, which must reach onFailed.
        BzHttpUtil.getInstance().post("sdk/no-such-path", "{}", new BzHttpCallback<BaseResponse>() {
            public void onSuccess(BaseResponse r) { got[0] = "success"; }
            public void onFailed(String msg) { got[0] = "failed"; }
        });
        TestSupport.idleUntil(() -> got[0] != null);
        assertEquals("failed", got[0]);

        // a 200 answer that cannot be read as the callback's type (none given) fails too
        got[0] = null;
        // sdk/active answers 200, but a raw callback gives no type to read the body as, so it
        // fails too.
        BzHttpUtil.getInstance().post("sdk/active", "{}", new BzHttpCallback() {
            public void onSuccess(Object r) { got[0] = "success"; }
            public void onFailed(String msg) { got[0] = "failed"; }
        });
        TestSupport.idleUntil(() -> got[0] != null);
        assertEquals("failed", got[0]);
    }

    /** The server's login answer handed to BzSDK as the login view does; then the online service starts. */
    private ServiceController<OnlineService> loginAndStartService() {
        initSdk(1);
        server.addAccount("player", "secret");
        BzLoginAPI.loginSDK(activity, "player", "secret", new BzHttpCallback<LoginBean>() {
            public void onSuccess(LoginBean r) {
                BzSDK.getInstance().onLoginResult(JsonUtil.getThirdLoginParam(r.getData().getUid(),
                        r.getData().getUname(), r.getData().getToken()));
            }
            public void onFailed(String msg) { }
        });
        // Waits on BzSDK itself rather than on Results, which this helper never wires in.
        TestSupport.idleUntil(() -> BzSDK.getInstance().hadLogin());
        // Flags 0 and start id 1; the restart test later sends start id 2 to the same service.
        return Robolectric.buildService(OnlineService.class, new Intent(activity, OnlineService.class))
                .create().startCommand(0, 1);
    }

    private AlertDialog dialogTitled(String title) {
        // Matches the title too, since another dialog can be the latest while the looper runs.
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void minorCountsDownPlayTimeThenMustLogInAgain() {
        // bindIdcard 2 with adult false marks the player a minor; gameTime 1 gives the smallest
        // nonzero play time.
        server.bindIdcard = 2;
        server.adult = false;
        server.gameTime = 1;
        ServiceController<OnlineService> service = loginAndStartService();
        TestSupport.idleUntil(() -> server.requests("sdk/gameTime").size() == 1);
        // The first report, at the session start, has an empty end_time.
        assertEquals("", server.requests("sdk/gameTime").get(0).get("end_time"));

        AlertDialog dialog = dialogTitled("请重新登录绑定身份证");
        List<Map<String, String>> reports = server.requests("sdk/gameTime");
        // The report sent at expiry carries an end time.
        assertFalse(reports.get(reports.size() - 1).get("end_time").isEmpty());
        // Confirming the prompt logs the player out with "logout 8".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> results.has("logout 8"));
        assertFalse(BzSDK.getInstance().hadLogin());
        service.destroy();
    }

    private static long countdownLogs() {
        // Each countdown tick logs one line under the OnlineService tag, so the count of matching
        // lines is the count of ticks.
        return ShadowLog.getLogsForTag("OnlineService").stream().filter(l -> l.msg.startsWith("倒计时")).count();
    }

    @Test
    public void aRestartedCountdownRunsOnceEvenAfterAnExpiry() throws Exception {
        server.bindIdcard = 2;
        server.adult = false;
        server.gameTime = 1;
        ServiceController<OnlineService> service = loginAndStartService();
        dialogTitled("请重新登录绑定身份证");
        // More play time, so the restarted countdown keeps running through the wait.
        server.gameTime = 1000;
        long start = System.currentTimeMillis();
        long before = countdownLogs();
        // A second start command restarts the countdown after the expiry.
        service.startCommand(0, 2);
        TestSupport.idleUntil(() -> countdownLogs() > before);
        Thread.sleep(3000);
        // one tick a second at most, from the restart on
        assertTrue(countdownLogs() - before <= (System.currentTimeMillis() - start) / 1000 + 1);
        service.destroy();
    }

    @Test
    public void aMinorPromptWhileLoggedOutDoesNotBlockTheNextOne() {
        server.bindIdcard = 2;
        server.adult = false;
        server.gameTime = 2;
        ServiceController<OnlineService> first = loginAndStartService();
        // HAVE_TIME is set once the service has play time, and logout clears it.
        TestSupport.idleUntil(() -> BzConstants.HAVE_TIME);
        BzAPI.getInstance().logout(activity);
        TestSupport.idleUntil(() -> !BzConstants.HAVE_TIME);
        first.destroy();
        // The second session must still get its prompt although the first session's was
        // interrupted by the logout.
        server.gameTime = 1;
        ServiceController<OnlineService> second = loginAndStartService();
        assertNotNull(dialogTitled("请重新登录绑定身份证"));
        second.destroy();
    }

    @Test
    public void adultOutsidePlayTimeIsTold() {
        server.bindIdcard = 2;
        // adult keeps the stub's default here; gameTime 0 gives no play time, which brings up the
        // titled dialog.
        server.gameTime = 0;
        ServiceController<OnlineService> service = loginAndStartService();
        assertNotNull(dialogTitled("未成年不能在非游玩时间登录"));
        service.destroy();
    }

    @Test
    public void deviceValueIsKeptAcrossStarts() {
        BzAppInfo info = new BzAppInfo();
        info.setCtx(activity);
        BzControlCenter.getInstance().initBaseInfo(info, activity);
        String first = BzBaseInfo.gMD5Value;
        // The value is add_ followed by 32 upper-case hex digits.
        assertTrue(first, first.matches("add_[0-9A-F]{32}"));
        // reset clears the SDK's static state as a new start would; the same value comes back, so
        // it is kept outside that state.
        TestSupport.reset();
        BzControlCenter.getInstance().initBaseInfo(info, activity);
        assertEquals(first, BzBaseInfo.gMD5Value);
    }

    @Test
    public void baseParamsCarryTheGameAndTheCachedDeviceId() {
        // The game ids and versions come from the test app's configuration and are fixed.
        Map<String, String> params = BaseHasMap.getBaseParams(activity);
        assertEquals("1001", params.get("gid"));
        assertEquals("100101", params.get("sub_gid"));
        assertEquals("10001", params.get("opr_cid"));
        assertEquals("2", params.get("game_ver"));
        assertEquals("2", params.get("os"));
        assertFalse(params.get("device_code").isEmpty());
        // A second call gives the same device code, so it is cached rather than generated per
        // call.
        assertEquals(params.get("device_code"), BaseHasMap.getBaseParams(activity).get("device_code"));

        // A cached oaid under this preference name and key becomes the device code.
        Bzsp.AddString(activity, "fensatia_device_id_cache", "oaid", "oaid-123");
        assertEquals("oaid-123", BaseHasMap.getBaseParams(activity).get("device_code"));
    }

    @Test
    public void screenshotGoesIntoTheAlbumFolderAsPng() throws Exception {
        // Without this permission the screenshot cannot be written to the album folder.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScreenshotUtils.copytocustompicturelib(activity);
        // The album folder is the real picture path plus the app name, and it must hold exactly
        // one file.
        File[] files = new File(ScreenshotUtils.getRealPath(activity), BzUtils.getAppName(activity)).listFiles();
        assertEquals(1, files.length);
        byte[] png = Files.readAllBytes(files[0].toPath());
        // Bytes 1 to 3 of a PNG signature read "PNG", and the length check covers the 8-byte
        // signature.
        assertTrue(files[0].getName().endsWith(".png") && png.length > 8 && png[1] == 'P' && png[2] == 'N' && png[3] == 'G');
        // The saved picture is announced to the media scanner by a broadcast.
        Intent scan = shadowOf(activity).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    }
}
