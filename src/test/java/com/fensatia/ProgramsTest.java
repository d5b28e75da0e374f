/*
 * Robolectric tests of the built app. They check that the launch intent resolves to the demo
 * splash, that the SDK splash and the game activity start from their manifest entries, and that
 * permission answers reach a listener recording "pass" or "forbid". They also check that resource
 * names resolve through the generated R. Each test resets the SDK's process-wide state and starts
 * the stub server, then stops the server afterwards.
 */
package com.fensatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.ImageView;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.utils.BzResourceHelper;
import com.fensatia.gamesdk.utils.PermissionsUtils;
import com.fensatia.stub.server.SdkServerStub;
import com.yanlong.juliang.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The build: the programs start from the manifest, the support-library replacement, the generated R. */
@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {
    private SdkServerStub server;
    /**
     * Every listener callback is appended here in order, so a test asserts the whole sequence,
     * such as ["pass", "forbid", "forbid"].
     */
    private final List<String> results = new ArrayList<>();
    private final PermissionsUtils.IPermissionsResult listener = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            results.add("pass");
        }

        @Override
        public void forbitPermissons() {
            results.add("forbid");
        }
    };

    @Before
    public void setUp() {
        // The reset runs before the server starts, so each test begins with fresh singletons and
        // reloaded config.
        TestSupport.reset();
        server = SdkServerStub.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The image is shown, with one of the given drawables (the splash's logos move on as the clock runs). */
    private static void assertShows(Activity activity, int imageId, Integer... drawables) {
        ImageView image = activity.findViewById(imageId);
        assertTrue(image.isShown());
        // getCreatedFromResId gives the resource id the drawable came from. The check passes when
        // that id is any one of those listed.
        assertTrue(List.of(drawables).contains(shadowOf(image.getDrawable()).getCreatedFromResId()));
    }

    @Test
    public void eachProgramStartsOnItsFirstScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // the demo is the launcher
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        assertEquals(com.fensatia.game.demo.SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertShows(Robolectric.buildActivity(com.fensatia.game.demo.SplashActivity.class, launch).setup().get(),
                R.id.jianwu_imgLogo, R.drawable.gardenia_logo, R.drawable.gardenia_logo2, R.drawable.gardenia_logo3);

        // getActivityInfo throws NameNotFoundException when the activity is not declared in the
        // manifest, so this call and the one below check the manifest.
        pm.getActivityInfo(new ComponentName(app, com.fensatia.gamesdk.activity.SplashActivity.class), 0);
        assertShows(Robolectric.buildActivity(com.fensatia.gamesdk.activity.SplashActivity.class).setup().get(),
                R.id.fensatia_splash_img, R.drawable.fensatia_splash1);

        pm.getActivityInfo(new ComponentName(app, com.telrovo.wssg.MainActivity.class), 0);
        Activity wssg = Robolectric.buildActivity(com.telrovo.wssg.MainActivity.class).setup().get();
        // The agreement dialog is shown by work posted to the main looper, so it exists only after
        // idling.
        TestSupport.idle();
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(agreement.isShowing());
        assertTrue(agreement.findViewById(R.id.yimi_login).isShown());
        assertFalse(wssg.isFinishing());   // the game waits for the agreement
    }

    @Test
    public void permissionsGrantedPassDeniedForbid() {
        Activity activity = TestSupport.activity();
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // With the permission granted, onPermission passes at once without asking the system, so
        // no request is recorded.
        shadowOf(activity.getApplication()).grantPermissions(storage);
        PermissionsUtils.onPermission(activity, storage, listener);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(activity.getApplication()).denyPermissions(storage);
        PermissionsUtils.onPermission(activity, storage, listener);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(storage, request.requestedPermissions[0]);
        // Answering the recorded request with PERMISSION_DENIED produces the second entry,
        // "forbid".
        PermissionsUtils.getInstance().onRequestPermissionsResult(activity, request.requestCode,
                request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // asked once and still denied: not asked again, and not passed either
        PermissionsUtils.onPermission(activity, storage, listener);
        assertEquals(List.of("pass", "forbid", "forbid"), results);
    }

    @Test
    public void permissionSettingsDialogOpensSettingsOrForbids() {
        Activity activity = TestSupport.activity();
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the permission denied, this call only issues a request. No result is recorded yet,
        // as the empty check below confirms.
        PermissionsUtils.onPermission(activity, Manifest.permission.READ_PHONE_STATE, listener);

        PermissionsUtils.getInstance().showSystemPermissionsSettingDialog(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("允许", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The positive button opens the app-details settings page for this package, with data
        // "package:<package name>". The listener hears nothing at this point.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertTrue(results.isEmpty());
        // back from the settings page: passed only once the permission is granted there
        BzSDK.getInstance().onActivityResult(11111, Activity.RESULT_CANCELED, null);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        BzSDK.getInstance().onActivityResult(11111, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("forbid", "pass"), results);
        // Cleared so the negative-button case is checked on its own.
        results.clear();

        PermissionsUtils.getInstance().showSystemPermissionsSettingDialog(activity);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("拒绝", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The negative button reports a single "forbid".
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertEquals(List.of("forbid"), results);
    }

    @Test
    public void resourceHelperFindsIdsThroughTheGeneratedR() {
        Application app = RuntimeEnvironment.getApplication();
        // The "@layout.<name>" form gives the type and entry name. getResource and getIdentifier
        // both return the R constant, and an unknown name gives 0 instead of throwing.
        assertEquals(R.layout.fensatia_demo, BzResourceHelper.getResource(app, "@layout.fensatia_demo"));
        assertEquals(R.layout.fensatia_demo, BzResourceHelper.getIdentifier(app, "@layout.fensatia_demo"));
        assertEquals(0, BzResourceHelper.getResource(app, "@layout.no_such_layout"));
    }
}
