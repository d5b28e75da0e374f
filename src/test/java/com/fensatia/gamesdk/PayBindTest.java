/*
 * Drives the built-in channel end to end under Robolectric against a local SdkServerStub. Each
 * test resets the SDK, starts the stub and usually logs in through BzLoginAPI, handing the answer
 * to BzSDK, before it calls a BzAPI entry point. Dialogs are found by fragment tag after the
 * looper has run, and their views are filled and clicked. Outcomes are checked in three places:
 * the Results callback log, the requests the stub recorded per path, and toasts or the static
 * dialog fields in BzConstants. Stub fields such as payDiscount and bindIdcard are set before the
 * login or pay they shape.
 */
package com.fensatia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.TextView;

import com.fensatia.TestSupport;
import com.fensatia.TestSupport.Results;
import com.fensatia.game.sdk.BzConstants;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.gamesdk.connect.BzControlCenter;
import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.net.bean.LoginBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;
import com.fensatia.stub.server.SdkServerStub;
import com.yanlong.juliang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The built-in channel: real-name, phone bind, role report and pay, from BzAPI. */
@RunWith(RobolectricTestRunner.class)
public class PayBindTest {
    /**
     * A new stub per test, started in setUp and stopped in tearDown; tests query its recorded
     * requests by path, such as sdk/cbind or pay/order.
     */
    private SdkServerStub server;
    private Activity activity;
    /**
     * Receives the SDK's callbacks once results.initSdk wires it in; has matches a whole entry
     * such as "login 4", and last returns the latest entry for an event, such as "pay 11".
     */
    private final Results results = new Results();

    @Before
    public void setUp() {
        // Clears SDK state left by an earlier test before the stub and the activity are created.
        TestSupport.reset();
        server = SdkServerStub.start();
        activity = TestSupport.activity();
    }

    @After
    public void tearDown() {
        // Runs after a failed test too, so each test's stub is shut down.
        server.stop();
    }

    /** Init and a login as the login view does it: server login, then auth of the issued token. */
    private void initAndLogin() {
        results.initSdk(activity);
        // The account must exist on the stub before loginSDK, or onFailed fails the test.
        server.addAccount("player1", "secret1");
        BzLoginAPI.loginSDK(activity, "player1", "secret1", new BzHttpCallback<LoginBean>() {
            public void onSuccess(LoginBean b) {
                // Passes the uid, the name and the token in that order; BzSDK then takes the login
                // from there.
                BzSDK.getInstance().onLoginResult(JsonUtil.getThirdLoginParam(
                        b.getData().getUid(), b.getData().getUname(), b.getData().getToken()));
            }

            public void onFailed(String msg) {
                fail(msg);
            }
        });
        // Returns only once the login entry is logged, so callers act as a logged-in player.
        TestSupport.idleUntil(() -> results.has("login 4"));
    }

    private DialogFragment shown(String tag) {
        // Dialogs are added through the main looper, so it is run until the tag appears.
        TestSupport.idleUntil(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static TextView view(DialogFragment f, int id) {
        // The cast also fits buttons, since Button extends TextView, which is why performClick
        // works on the result.
        return (TextView) f.getDialog().findViewById(id);
    }

    /**
     * Price 6 shows as "6.0" in the plain pay dialog and, at a 0.8 discount, as 6 × 0.8 = "4.80"
     * in the discount dialog.
     */
    private static BzPayParams payParams() {
        BzPayParams p = new BzPayParams();
        p.setPrice(6f);
        p.setProductId("9");
        p.setProductName("10金子");
        p.setRoleId("8564896898");
        p.setServerId("234");
        p.setOrderID("game-1");
        return p;
    }

    private void fillCard(DialogFragment card, String name, String id) {
        view(card, R.id.fensatia_et_card_name).setText(name);
        view(card, R.id.fensatia_et_card_number).setText(id);
        // Submits the form; the stub sees it as an sdk/cbind request.
        view(card, R.id.fensatia_btn_bind_card).performClick();
    }

    @Test
    public void realNameRegisterReportsToTheGame() {
        initAndLogin();
        BzAPI.getInstance().realNameRegister(activity);
        DialogFragment card = shown("bindCardDialog");
        // The SDK keeps the shown dialog in a static field; the test later checks that the field
        // is cleared once the dialog closes.
        assertTrue(BzConstants.BIND_CARD_DIALOG == card);
        fillCard(card, "张三", "11010519491231002X");
        TestSupport.idleUntil(() -> results.realName != null);
        assertTrue(results.realName.isSuc());
        assertEquals("张三", results.realName.getName());
        // The id number reaches the server under the key id_card.
        assertEquals("11010519491231002X", server.requests("sdk/cbind").get(0).get("id_card"));
        // One more idle lets the dismissal run after the callback, before the static field is
        // checked.
        TestSupport.idle();
        assertNull(BzConstants.BIND_CARD_DIALOG);
    }

    @Test
    public void bindSendsCodeThenBindsPhone() {
        initAndLogin();
        BzAPI.getInstance().bind();
        DialogFragment dialog = shown("bindPhoneDialog");
        assertTrue(BzConstants.BIND_PHONE_DIALOG == dialog);
        view(dialog, R.id.fensatia_et_bind_phone).setText("13800000000");
        view(dialog, R.id.fensatia_btn_get_code).performClick();
        // The stub keeps the code it issued per phone number, and the test reads it back later to
        // enter the right one.
        TestSupport.idleUntil(() -> server.codeFor("13800000000") != null);

        // a wrong code: only a toast, the dialog stays
        view(dialog, R.id.fensatia_et_bind_code).setText("x");
        view(dialog, R.id.fensatia_btn_bind_phone).performClick();
        TestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must not produce any bind callback.
        assertNull(results.last("bind"));

        view(dialog, R.id.fensatia_et_bind_code).setText(server.codeFor("13800000000"));
        view(dialog, R.id.fensatia_btn_bind_phone).performClick();
        // The right code gives the entry "bind 43" and a bind message, and the dialog's static
        // field is cleared.
        TestSupport.idleUntil(() -> results.has("bind 43"));
        assertNotNull(results.bindMsg);
        TestSupport.idle();
        assertNull(BzConstants.BIND_PHONE_DIALOG);
    }

    @Test
    public void roleReportReachesTheServer() {
        initAndLogin();
        BzUserExtraData role = new BzUserExtraData();
        role.setDataType("create");
        role.setServerID(123);
        role.setRoleID("456");
        role.setRoleName("测试名字");
        role.setRoleLevel("1");
        BzAPI.getInstance().submitExtendData(role);
        // The report is sent in the background, so the test waits until the stub has seen it.
        TestSupport.idleUntil(() -> !server.requests("role/report").isEmpty());
        assertEquals("456", server.requests("role/report").get(0).get("role_id"));
        // The int server id 123 arrives as the string "123" under cp_server_id.
        assertEquals("123", server.requests("role/report").get(0).get("cp_server_id"));
    }

    @Test
    public void payWithoutLoginOnlyToasts() {
        // Only init, no login.
        results.initSdk(activity);
        BzAPI.getInstance().pay(activity, payParams());
        // The missing login is caught before any request: no pay/order, no pay callback, only the
        // toast.
        TestSupport.idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("pay/order").isEmpty());
        assertNull(results.last("pay"));
    }

    @Test
    public void payDialogReportsUnpaidThenPaid() {
        initAndLogin();
        BzAPI.getInstance().pay(activity, payParams());
        DialogFragment pay = shown("payDialog");
        // The stub assigns the order id, which BzControlCenter caches; the page opened by the pay
        // button must carry it in its URL.
        String orderId = BzControlCenter.getInstance().getOrder().getOrder_id();
        assertTrue(view(pay, R.id.fensatia_tv_pay_price).getText().toString().contains("6.0"));
        view(pay, R.id.fensatia_btn_pay).performClick();
        // The pay button opens a browser page as an ACTION_VIEW intent.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().contains(orderId));

        view(pay, R.id.fensatia_btn_pay_finish).performClick();
        TestSupport.idleUntil(() -> results.last("pay") != null);
        // Finishing an unpaid order gives "pay 11".
        assertEquals("pay 11", results.last("pay"));

        // Clears the log so the second last("pay") cannot see the first result.
        results.clear();
        BzAPI.getInstance().pay(activity, payParams());
        // Waits for a new order id, so the dialog found next belongs to the second order and
        // markPaid marks that order.
        TestSupport.idleUntil(() -> !orderId.equals(BzControlCenter.getInstance().getOrder().getOrder_id()));
        pay = shown("payDialog");
        server.markPaid(BzControlCenter.getInstance().getOrder().getOrder_id());
        view(pay, R.id.fensatia_btn_pay_finish).performClick();
        TestSupport.idleUntil(() -> results.last("pay") != null);
        // The same finish button on a paid order gives "pay 10".
        assertEquals("pay 10", results.last("pay"));
    }

    @Test
    public void discountBelowOneShowsDiscountDialog() {
        // Set before login; a discount below 1 brings up the payDialogDiscount tag instead of
        // payDialog, with 6 × 0.8 = 4.80.
        server.payDiscount = 0.8f;
        initAndLogin();
        BzAPI.getInstance().pay(activity, payParams());
        DialogFragment pay = shown("payDialogDiscount");
        assertTrue(view(pay, R.id.fensatia_tv_pay_discount_price).getText().toString().contains("4.80"));
        assertNull(activity.getFragmentManager().findFragmentByTag("payDialog"));
    }

    @Test
    public void bindIdcardTwoChecksRealNameBeforeTheOrder() {
        // With bindIdcard 2, pay first asks pay/checkauth and, with no real name yet, stops at the
        // toast without an order.
        server.bindIdcard = 2;
        initAndLogin();
        // Drops toasts from the login, so the wait below sees only the one raised by pay.
        ShadowToast.reset();
        BzAPI.getInstance().pay(activity, payParams());
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.requests("pay/checkauth").size());
        assertTrue(server.requests("pay/order").isEmpty());

        // after the real-name form (shown by the login's bind check), the order goes through
        fillCard(shown("bindCardDialog"), "张三", "11010519491231002X");
        TestSupport.idleUntil(() -> results.realName != null);
        // The second pay checks again (two checkauth requests) and now reaches the order dialog.
        BzAPI.getInstance().pay(activity, payParams());
        shown("payDialog");
        assertEquals(2, server.requests("pay/checkauth").size());
    }
}
