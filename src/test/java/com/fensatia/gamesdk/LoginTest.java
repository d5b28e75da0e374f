/*
 * Tests the built-in channel's login by driving the SDK's dialog fragments as a player would:
 * typing into fields, ticking the agreement box and clicking buttons. A local SdkServerStub holds
 * one account, alice/pw1. Results stands in for the game and records result codes (login 4 on
 * success, 5 on failure, logout 8, register 39) along with the token. fragment() idles before
 * looking a dialog up by tag, and tests check the dialogs, toasts, the stub's recorded requests
 * and the accounts BzLoginUtil saved. popupList and findList find the saved-account drop-down,
 * which lives in a window of its own outside the dialog.
 */
package com.fensatia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fensatia.TestSupport;
import com.fensatia.TestSupport.Results;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.service.OnlineService;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;
import com.fensatia.gamesdk.utils.BzLoginUtil;
import com.fensatia.stub.server.SdkServerStub;
import com.yanlong.juliang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login on the built-in channel: the login dialog, register, quick login, saved accounts, logout, switch. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private SdkServerStub server;
    private Activity activity;
    private final Results results = new Results();

    @Before
    public void setUp() {
        TestSupport.reset();
        server = SdkServerStub.start();
        // The only account the stub knows at the start; the register test adds another through the
        // dialog.
        server.addAccount("alice", "pw1");
        activity = TestSupport.activity();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private DialogFragment fragment(String tag) {
        // Idles first so that dialogs shown or dismissed by earlier calls are committed before the
        // lookup; null means no fragment has that tag.
        TestSupport.idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private DialogFragment openLogin() {
        BzAPI.getInstance().login(activity);
        DialogFragment d = fragment("loginDialog");
        assertNotNull("login dialog shown", d);
        return d;
    }

    private static TextView view(DialogFragment d, int id) {
        // Looks only inside the fragment's own view; the cast fails if the id names a view that is
        // not a TextView.
        return (TextView) d.getView().findViewById(id);
    }

    private void login(DialogFragment d, String u, String p, boolean tick) {
        view(d, R.id.fensatia_et_account).setText(u);
        view(d, R.id.fensatia_et_password).setText(p);
        // Leaving the agreement unticked lets a test check that login is refused before any
        // request is sent.
        if (tick) {
            view(d, R.id.fensatia_account_cb_agreement).performClick();
        }
        view(d, R.id.fensatia_btn_login).performClick();
    }

    private void loginAlice() {
        login(openLogin(), "alice", "pw1", true);
        TestSupport.idleUntil(() -> results.has("login 4"));
    }

    @Test
    public void loginReachesGameThenBindsAndLogsInAutomaticallyNextTime() {
        server.bindIdcard = 2;
        results.initSdk(activity);
        loginAlice();
        assertEquals("alice", results.token.getUname());
        assertTrue(results.token.getUid() > 0);
        assertNull(fragment("loginDialog"));
        // isBind: the server asks for real names and the account has none → ID-card dialog; online service started
        TestSupport.idleUntil(() -> activity.getFragmentManager().findFragmentByTag("bindCardDialog") != null);
        assertEquals(OnlineService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // Second round: results are cleared so the wait needs a new login 4. It comes with no
        // dialog because the saved account logs in by itself, which makes two ulogin/a requests
        // and leaves a single saved entry.
        results.clear();
        BzAPI.getInstance().login(activity);
        TestSupport.idleUntil(() -> results.has("login 4"));
        assertNull(fragment("loginDialog"));
        assertEquals(2, server.requests("sdk/ulogin/a").size());
        assertEquals(1, BzLoginUtil.getLoginInfo(activity).size());
    }

    @Test
    public void untickedAgreementOnlyToastsAndTheAgreementPageOpens() {
        results.initSdk(activity);
        DialogFragment d = openLogin();
        login(d, "alice", "pw1", false);
        TestSupport.idle();
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        // Refused locally: the toast asks for the agreement and no login request reaches the stub.
        assertTrue(server.requests("sdk/ulogin/a").isEmpty());

        // The agreement link opens a dialog whose WebView loads the stub's agreement.html.
        view(d, R.id.fensatia_account_tv_agreement).performClick();
        DialogFragment agreement = fragment("agreementDialog");
        WebView web = agreement.getView().findViewById(R.id.fensatia_wv_web);
        assertEquals(server.url() + "agreement.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void wrongPasswordGives5AndToast() {
        results.initSdk(activity);
        DialogFragment d = openLogin();
        login(d, "alice", "bad", true);
        TestSupport.idleUntil(() -> results.has("login 5"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // The dialog stays open for another try and nothing is saved; getLoginInfo reports no
        // accounts as null, not as an empty list.
        assertNotNull(fragment("loginDialog"));
        assertNull(BzLoginUtil.getLoginInfo(activity));
    }

    @Test
    public void refusedAuthGives5AndToast() {
        results.initSdk(activity);
        // Builds a login result for "alice" whose token the stub rejects and feeds it straight to
        // onLoginResult, skipping the dialog.
        String refused = JsonUtil.getThirdLoginParam(1, "alice", "not-a-token");
        BzSDK.getInstance().onLoginResult(refused);
        TestSupport.idleUntil(() -> results.has("login 5"));
        assertEquals("登录验证失败", ShadowToast.getTextOfLatestToast());
        // A one-element array, because the anonymous callback can only write through an
        // effectively final variable.
        String[] failed = new String[1];
        // The overload with a callback sends the same failure text to onFailed, and still no login
        // is recorded.
        BzSDK.getInstance().onLoginResult(refused, new BzHttpCallback<BzToken>() {
            public void onSuccess(BzToken token) { failed[0] = "success"; }
            public void onFailed(String msg) { failed[0] = msg; }
        });
        TestSupport.idleUntil(() -> failed[0] != null);
        assertEquals("登录验证失败", failed[0]);
        assertFalse(BzSDK.getInstance().hadLogin());
    }

    @Test
    public void registerReports39AndLogsIn() {
        results.initSdk(activity);
        DialogFragment d = openLogin();
        // Register switches the same dialog to its registration form; the title check confirms the
        // switch.
        view(d, R.id.fensatia_btn_account_register).performClick();
        assertEquals("帐号注册", view(d, R.id.fensatia_tv_login_title).getText().toString());
        view(d, R.id.fensatia_et_register_account).setText("bob");
        view(d, R.id.fensatia_et_register_password).setText("pw2");
        view(d, R.id.fensatia_btn_register).performClick();
        TestSupport.idleUntil(() -> results.has("login 4"));
        // Registering reports register 39 besides login 4, and the new account is the first one
        // saved.
        assertTrue(results.has("register 39"));
        assertEquals("bob", results.token.getUname());
        assertEquals("bob", BzLoginUtil.getLoginInfo(activity).get(0).getU());
        assertNull(fragment("loginDialog"));
    }

    @Test
    public void quickLoginLogsInAndTheOpenNoticeShows() {
        server.noticeOpen = true;
        results.initSdk(activity);
        view(openLogin(), R.id.fensatia_btn_quick_login).performClick();
        TestSupport.idleUntil(() -> results.has("login 4"));
        // Quick-login names start with the guest prefix 游客.
        assertTrue(results.token.getUname().startsWith("游客"));
        assertNull(fragment("loginDialog"));
        // With noticeOpen set, a NoticeDialog follows the login and loads the stub's notice page.
        TestSupport.idleUntil(() -> activity.getFragmentManager().findFragmentByTag("NoticeDialog") != null);
        WebView web = fragment("NoticeDialog").getView().findViewById(R.id.fensatia_wv_web);
        assertEquals(server.url() + "notice", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void logoutGives8AndTheSavedAccountIsOfferedThenDeleted() {
        results.initSdk(activity);
        loginAlice();
        BzAPI.getInstance().logout(activity);
        TestSupport.idleUntil(() -> results.has("logout 8"));

        DialogFragment d = openLogin();
        // After logout the dialog is prefilled from the saved account.
        assertEquals("alice", view(d, R.id.fensatia_et_account).getText().toString());
        assertEquals("pw1", view(d, R.id.fensatia_et_password).getText().toString());
        // Opens the saved-account drop-down; the idle lets the popup's window be added before
        // popupList searches for it.
        d.getView().findViewById(R.id.fensatia_iv_login_drop_down).performClick();
        TestSupport.idle();
        ListView list = popupList();
        // Builds the first row through the adapter; child 0 shows the account name and child 1
        // deletes it.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("alice", ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
        ((ViewGroup) row).getChildAt(1).performClick();
        // Deleting removes the row and the stored account together, which leaves getLoginInfo
        // null.
        assertEquals(0, list.getAdapter().getCount());
        assertNull(BzLoginUtil.getLoginInfo(activity));
    }

    @Test
    public void switchAccountShowsTheDialogAgain() {
        results.initSdk(activity);
        loginAlice();
        // Switching shows the login dialog without logging in again: the ulogin/a count stays at
        // the one request from loginAlice.
        BzAPI.getInstance().switchAccount(activity);
        assertNotNull(fragment("loginDialog"));
        assertEquals(1, server.requests("sdk/ulogin/a").size());
    }

    /** The drop-down's list: the ListView the PopupWindow added as a window of its own. */
    private static ListView popupList() {
        // Searches each root view registered with WindowManagerGlobal, in getViewRootNames order,
        // and returns the first ListView found; the AssertionError means no popup was showing.
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            ListView found = findList(wm.getRootView(name));
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no drop-down list shown");
    }

    /**
     * Depth-first, with children in index order: returns v itself if it is a ListView, otherwise
     * the first ListView below it, otherwise null.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
