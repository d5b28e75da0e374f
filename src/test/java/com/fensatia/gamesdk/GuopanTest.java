/*
 * Drives the 10002 channel through the public BzAPI, as a game would. GPApiFactory lets a test set
 * the next channel login or pay result, and the channel's calls show up as log lines under the
 * GPApi tag. setUp selects the channel and clears the log, so channelLogs counts only this test's
 * channel calls. The login and pay helpers block until the game's Results show a successful login
 * or the channel logs a new buy. Tests then check three outputs together: Results entries, stub
 * requests and channel log lines.
 */
package com.fensatia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.fensatia.TestSupport;
import com.fensatia.TestSupport.Results;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.game.sdk.plugin.FensatiaCore;
import com.fensatia.game.sdk.plugin.FensatiaUser;
import com.fensatia.gamesdk.guopan.GuopanUser;
import com.fensatia.stub.server.SdkServerStub;
import com.flamingo.sdk.access.GPApiFactory;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The Guopan channel (bz_channel_id 10002), driven through BzAPI as a game drives it. */
@RunWith(RobolectricTestRunner.class)
public class GuopanTest {
    private SdkServerStub server;
    private Activity activity;
    /**
     * Acts as the game's listener, passed to initSDK; tests read its "name code" entries, such as
     * "login 4", and its token.
     */
    private final Results results = new Results();

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.useChannel("10002");
        server = SdkServerStub.start();
        // Clearing the log is what makes channelLogs start from zero in every test.
        ShadowLog.clear();
        activity = TestSupport.activity();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login() {
        results.initSdk(activity);
        BzAPI.getInstance().login(activity);
        // login 4 is the success code here; a failed channel login gives login 5 instead.
        TestSupport.idleUntil(() -> results.has("login 4"));
    }

    private BzPayParams payParams() {
        BzPayParams p = new BzPayParams();
        p.setPrice(6f);
        p.setProductId("p6");
        p.setProductName("60元宝");
        p.setProductDesc("60元宝");
        p.setRoleId("r1");
        p.setRoleName("role");
        p.setRoleLevel(3);
        p.setServerId("1");
        p.setServerName("s1");
        return p;
    }

    private void pay() {
        // The buy count is taken before paying, so the wait ends on this payment's log line and
        // not an earlier one; the final idle lets the payment result reach Results.
        long buys = channelLogs("buy");
        BzAPI.getInstance().pay(activity, payParams());
        TestSupport.idleUntil(() -> channelLogs("buy") > buys);
        TestSupport.idle();
    }

    private static long channelLogs(String prefix) {
        // Counts rather than just finds, so a test can tell a first call from a repeated one, as
        // with the two exit entries.
        return ShadowLog.getLogsForTag("GPApi").stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    @Test
    public void initRunsTheChannelThenTheServer() throws Exception {
        results.initSdk(activity);
        assertEquals(1, server.requests("sdk/init").size());
        assertEquals("10002", com.fensatia.gamesdk.base.BzBaseInfo.gChannelId);
        // the user plug-in is the channel's, so queryAntiAddiction reaches it and nothing reaches the game
        Field f = FensatiaUser.class.getDeclaredField("userPlugin");
        f.setAccessible(true);
        assertTrue(f.get(FensatiaUser.getInstance()) instanceof GuopanUser);
        BzAPI.getInstance().queryAntiAddiction(activity);
        TestSupport.idle();
        assertEquals(List.of("init 1"), results);
    }

    @Test
    public void initStopsWhenTheChannelRefusesItsConfig() {
        // Without APP_KEY the channel's init is logged once but refused. Waiting for that log
        // line, then idling, gives a server step the chance to run before the test checks that it
        // never did.
        TestSupport.metaData().remove("APP_KEY");
        BzAPI.getInstance().initSDK(activity, null, results);
        TestSupport.idleUntil(() -> channelLogs("initSdk") == 1);
        TestSupport.idle();
        assertTrue(server.requests("sdk/init").isEmpty());
        assertTrue(results.isEmpty());
    }

    @Test
    public void loginAuthsTheChannelUserWithTheServer() {
        login();
        Map<String, String> auth = server.requests("sdk/auth").get(0);
        assertEquals("118890", auth.get("appid"));
        // The auth request carries the expected appid and a non-empty game_uin from the channel
        // login.
        assertFalse(auth.get("game_uin").isEmpty());
        assertTrue(results.token.isSuc());
        assertTrue(BzSDK.getInstance().hadLogin());
    }

    @Test
    public void aFailedChannelLoginGives5WithoutAuth() {
        results.initSdk(activity);
        // Sets the next channel login to report 1, which this test expects to fail: the game gets
        // login 5, no auth is sent, and no login is recorded.
        GPApiFactory.setNextLoginResult(1);
        BzAPI.getInstance().login(activity);
        TestSupport.idleUntil(() -> results.has("login 5"));
        assertTrue(server.requests("sdk/auth").isEmpty());
        assertFalse(BzSDK.getInstance().hadLogin());
    }

    @Test
    public void submitExtendDataGoesToTheChannelAndTheServer() {
        login();
        BzUserExtraData data = new BzUserExtraData();
        data.setDataType("create");
        data.setServerID(7);
        data.setServerName("s7");
        data.setRoleID("r1");
        data.setRoleName("role");
        data.setRoleLevel("3");
        BzAPI.getInstance().submitExtendData(data);
        // Waits on the server side first; the channel upload is then checked through its log line,
        // which carries role r1 and server 7 from the data.
        TestSupport.idleUntil(() -> server.requests("role/report").size() == 1);
        assertEquals("r1", server.requests("role/report").get(0).get("role_id"));
        assertEquals(1, channelLogs("uploadPlayerInfo 102 r1 7"));
    }

    @Test
    public void payAnswersUnpaidUnlessTheChannelPaid() {
        login();
        pay();
        // The first payment, left at the default channel result, reports 11 (not paid); after
        // setting 0 the second reports 10. Both created an order on the server.
        TestSupport.idleUntil(() -> results.has("pay 11"));
        GPApiFactory.setNextPayResult(0);
        pay();
        TestSupport.idleUntil(() -> results.has("pay 10"));
        assertEquals(2, server.requests("pay/order").size());
    }

    @Test
    public void payResultCodes() {
        login();
        GPApiFactory.setNextPayResult(4); // the player cancelled: a toast, nothing to the game
        pay();
        TestSupport.idle();
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        // A cancel only toasts; results.last("pay") stays null, so no pay result reached the game.
        assertNull(results.last("pay"));
        GPApiFactory.setNextPayResult(3); // a code the SDK does not list: not paid
        pay();
        TestSupport.idleUntil(() -> results.has("pay 11"));
        // An unlisted code gives pay 11 and a toast whose text begins with "fail".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("fail"));
    }

    @Test
    public void logoutComesBackFromTheChannel() {
        login();
        BzAPI.getInstance().logout(activity);
        // The logout result comes back from the channel and clears the SDK's login flag.
        TestSupport.idleUntil(() -> results.has("logout 8"));
        assertFalse(BzSDK.getInstance().hadLogin());
    }

    @Test
    public void exitAndBackKeyOpenTheChannelExit() {
        results.initSdk(activity);
        BzAPI.getInstance().exit(activity);
        TestSupport.idleUntil(() -> channelLogs("exit") == 1);
        // Back is consumed and opens the channel exit a second time; Menu is not consumed.
        assertTrue(BzAPI.getInstance().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(BzAPI.getInstance().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        // the channel's core plug-in itself leaves keys other than Back to the game
        assertFalse(FensatiaCore.getInstance().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        TestSupport.idle();
        // the dialog was closed: the game goes on and hears nothing
        assertEquals(2, channelLogs("exit"));
        assertEquals(List.of("init 1"), results);
    }
}
