/*
 * A demo screen that drives the BzAPI SDK singleton. Buttons start init, login, logout, role
 * submission, payment, exit and a version query, and one BzInitListener registered in initSDK gets
 * the results back as integer codes. The isLogin flag is the only state shared between that
 * listener and the buttons: the role and pay buttons check it first. Most Activity lifecycle, key,
 * focus, configuration, result and permission callbacks are forwarded to the same singleton,
 * usually after the super call, though onDestroy forwards before it.
 */
package com.fensatia.game.demo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.fensatia.game.sdk.api.BzInitListener;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.game.sdk.api.GmClickListener;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.BzAPI;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.ResourcesUtils;
import com.fensatia.gamesdk.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends Activity {

    /**
     * Starts false, so role and pay refuse through isLoginState until the listener records a
     * successful login.
     */
    private boolean isLogin;
    private Button init;
    private Button pay;
    private Button role;
    private Button login;
    private Button logout;
    private Button exit;

    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout is found by name through ResourcesUtils instead of a generated R constant,
        // and every button ID below is found the same way.
        setContentView(ResourcesUtils.getLayoutID("fensatia_demo", this));
        // Orientation is set and the SDK gets onCreate before the views are bound and initSDK
        // registers the listener.
        BzAPI.getInstance().setScreenOrientation(BzAPI.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        BzAPI.getInstance().getBzSdkVersion();
        BzAPI.getInstance().onCreate(this, savedInstanceState);
        initView(savedInstanceState);
        // Initialization runs on every creation, so the SDK starts without the init button being
        // pressed; that button calls initSDK again with the same bundle.
        initSDK(savedInstanceState);
    }

    /**
     * Copies the named asset into the external cache directory and returns true once the file
     * there holds it. A file longer than 10 bytes counts as already written and is left alone. A
     * file of 10 bytes or less is overwritten from the start. Returns false when the file cannot
     * be created or any IOException is thrown.
     */
    private boolean copyAssetAndWrite(String fileName) {
        try {
            File cacheDir = getExternalCacheDir();
            if (!cacheDir.exists()) {

                cacheDir.mkdirs();//创建文件夹
            }
            File outFile = new File(cacheDir, fileName);
            if (!outFile.exists()) {
                boolean res = outFile.createNewFile();
                if (!res) {
                    return false;
                }
            } else {
                if (outFile.length() > 10) {//表示已经写入一次
                    return true;
                }
            }
            InputStream is = getAssets().open(fileName);
            FileOutputStream fos = new FileOutputStream(outFile);
            // Copies in 1024-byte chunks until read returns -1. Each write uses byteCount, so a
            // short final chunk of, say, 300 bytes writes only those 300.
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
            }
            fos.flush();//刷新缓冲区
            is.close();
            fos.close();
            return true;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Binds each button by resource name and attaches its click handler. The onCreate bundle is
     * captured so the init button can repeat SDK initialization with it.
     */
    private void initView(final Bundle savedInstanceState) {

        init = (Button) findViewById(ResourcesUtils.getID("bt_init", this));
        init.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                init(savedInstanceState);
            }
        });
        login = (Button) findViewById(ResourcesUtils.getID("bt_login", this));
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        logout = (Button) findViewById(ResourcesUtils.getID("bt_logout", this));
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });
        role = (Button) findViewById(ResourcesUtils.getID("bt_role", this));
        role.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isLogin becomes true on login code 4 and false again on logout code 8.
                if (isLoginState(isLogin)) {
                    createRole();
                }
            }
        });
        pay = (Button) findViewById(ResourcesUtils.getID("bt_pay", this));
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLoginState(isLogin)) {
                    pay();
                }
            }
        });
        exit = (Button) findViewById(ResourcesUtils.getID("bt_exit", this));
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog is not built here; it is built in the listener's
                // onExitSDK.
                BzAPI.getInstance().exit(MainActivity.this);
            }
        });
        findViewById(ResourcesUtils.getID("bt_version", this)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The version is only logged, and a failed request is ignored.
                BzAPI.getInstance().getGameVersion(MainActivity.this, new BzHttpCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer response) {
                        Log.d("fensatia", "getGameVersion " + response);
                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });
            }
        });
    }

    private void init(Bundle savedInstanceState) {
        initSDK(savedInstanceState);
    }

    /**
     * Registers the single listener through which the SDK reports its outcomes. Codes 1 and 2 are
     * for init, 4 and 5 for login, 8 and 46 for logout, and 10 for payment success. Other codes
     * reach default branches, and the register, bind and real-name callbacks do nothing.
     */
    private void initSDK(Bundle savedInstanceState) {
        BzAPI.getInstance().initSDK(this, savedInstanceState, new BzInitListener() {
            @Override
            public void onInitResult(int code) {
                switch (code) {
                    case 1:
                        Log.d("fensatia", "fensatia sdk init success");
                        // The toast uses MainActivity.this because the anonymous listener's own
                        // this is not a Context.
                        ToastUtil.showShort(MainActivity.this, "初始化成功");
                        break;
                    case 2:
                        Log.d("fensatia", "fensatia sdk init fail");
                    default:
                        break;
                }
            }

            @Override
            public void onLoginResult(int code, BzToken bzToken) {
                Log.d("fensatia", "onLoginResult ==" + code);
                switch (code) {
                    case 4:
                        // On success the login is recorded and the token's user ID and name are
                        // logged, then the SDK is asked for the anti-addiction check. The token is
                        // read only on this branch.
                        isLogin = true;
                        Log.d("fensatia", "userID: " + bzToken.getUid());//渠道返回的用户信息
                        Log.d("fensatia", "userName: " + bzToken.getUname());//渠道返回的用户信息
                        BzAPI.getInstance().queryAntiAddiction(MainActivity.this);
                        break;
                    case 5:
                        Log.d("fensatia", "login fail");
                        break;
                }
            }

            @Override
            public void onLogoutResult(int code) {
                Log.d("fensatia", "logoutResult -->" + code);
                switch (code) {
                    case 8:
                        // After logout the flag is cleared and login starts again at once. Code 46
                        // hands off to the SDK's account switch instead.
                        isLogin = false;
                        login();
                        break;
                    case 46:
                        BzAPI.getInstance().switchAccount(MainActivity.this);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onExitSDK(int code) {
                // The dialog is a placeholder with hard-coded text. Continue only dismisses it,
                // and because it is cancelable, Back dismisses it too.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("模拟游戏退出确认框");
                builder.setMessage("仅是模拟，需改成游戏对话框");
                builder.setCancelable(true);
                builder.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int which) {
                }});
                builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int which) {
                    // finish() closes the activity, then System.exit(0) ends the whole process
                    // without waiting for later lifecycle callbacks.
                    MainActivity.this.finish();
                    System.exit(0);
                }});
                builder.show();
            }

            @Override
            public void onPayResult(int code) {
                Log.d("fensatia", "code: " + code);
                // Only code 10 counts as success, so every other code, including unlisted ones,
                // shows the failure toast.
                switch (code) {
                    case 10:
                        ToastUtil.showShort(MainActivity.this, "支付成功");
                        break;
                    default:
                        ToastUtil.showShort(MainActivity.this, "支付失败");
                        break;
                }
            }

            @Override
            public void onRegister(int code) {

            }

            @Override
            public void onBind(int code, String msg) {

            }

            @Override
            public void onRealNameResult(BzRealNameInfo bzRealNameInfo) {

            }
        });
    }

    private void login() {
        BzAPI.getInstance().login(this);
    }

    private void logout() {
        BzAPI.getInstance().logout(MainActivity.this);
    }

    /**
     * Builds a role-creation record from fixed sample values and submits it to the SDK. Only the
     * creation time varies: the current epoch milliseconds turned into a decimal string.
     */
    private void createRole() {
        BzUserExtraData extraData = new BzUserExtraData();
        extraData.setDataType("create");//标示用户上传的时角色创建用的setDataType("create")
        extraData.setServerID(123);    //角色所在的服务器ID
        extraData.setServerName("测试服");    //角色所在服务器名称
        extraData.setRoleID("456");    //角色ID
        extraData.setRoleName("测试名字");    //角色名字
        extraData.setRoleLevel("0");    //角色等级
        extraData.setMoneyNum(3000);    //角色游戏币
        extraData.setRoleCreateTime(System.currentTimeMillis() + "");//角色创建时间（毫秒时间戳）
        extraData.setVip("0");    //角色VIP等级
        extraData.setRoleGender(0);
        extraData.setPower("18000");    //战力
        extraData.setPartyID("1");    //公会ID
        extraData.setPartyName("工会名称");    //公会名称
        extraData.setPartyMasterID("公会会长ID");  //公会会长ID
        extraData.setPartyMasterName("公会会长名称");  //公会会长名称
        extraData.setProfessionID("12");    //职业ID
        extraData.setProfessionName("战士");    //职业名称
        BzAPI.getInstance().submitExtendData(extraData);
    }

    /**
     * Builds a payment request from fixed sample values and sends it to the SDK. The outcome
     * arrives later through the listener's onPayResult, not as a return value.
     */
    private void pay() {
        BzPayParams bzPayParams = new BzPayParams();
        bzPayParams.setPrice(1f);//支付金额
        bzPayParams.setRoleId("8564896898");//游戏角色id
        bzPayParams.setRoleName("测试角色名");//游戏角色姓名
        bzPayParams.setRoleLevel(1);//游戏角色等级
        bzPayParams.setServerId("234");//游戏服务器id
        bzPayParams.setServerName("测试服");//游戏服务器名称
        bzPayParams.setProductId("9");//游戏商品id
        bzPayParams.setProductName("10金子");//游戏商品名称
        bzPayParams.setProductDesc("紫钻");//游戏商品描述
        // The order number is the current time in whole seconds, so 1234567 ms becomes 1234, and
        // two payments started within the same second get the same order ID.
        long orderId = System.currentTimeMillis() / 1000;
        bzPayParams.setOrderID(orderId + "");//游戏订单号
        bzPayParams.setVip("1");//玩家VIP等级

        bzPayParams.setExtension("1223");//拓展参数

        BzAPI.getInstance().pay(MainActivity.this, bzPayParams);//支付
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key that BzAPI does not handle (it takes only Back) gets Activity's default handling.
        return BzAPI.getInstance().onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onStart() {
        super.onStart();
        BzAPI.getInstance().onStart(this);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("activity", "onResume");
        BzAPI.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BzAPI.getInstance().onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BzAPI.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BzAPI.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        // The SDK is told before super.onDestroy, the reverse of the other lifecycle forwards, so
        // it sees the activity before the framework tears it down.
        BzAPI.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BzAPI.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Only outState reaches the SDK; the persistable bundle is not passed on.
        BzAPI.getInstance().onSaveInstanceState(outState);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        // Both bundles go to the SDK here, whereas the one-argument restore only calls super.
        BzAPI.getInstance().onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BzAPI.getInstance().onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, and by default it finishes the activity; only then is
        // the SDK told.
        super.onBackPressed();
        BzAPI.getInstance().onBackPressed();
    }

    //监听窗口焦点变化
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        BzAPI.getInstance().onWindowFocusChanged(hasFocus);
    }

    //监听横竖屏切换事件
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BzAPI.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BzAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("fensatia", "requestCode: " + requestCode + "permissions: " + permissions + "grantResults: " + grantResults);
        BzAPI.getInstance().onRequestPermissionResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Returns the given flag unchanged, and when it is false it also shows a toast asking the user
     * to log in first. Callers pass the isLogin field.
     */
    private boolean isLoginState(boolean isLogin) {
        if (isLogin) {
            return true;
        } else {
            ToastUtil.showShort(this, "请先登录");
            return false;
        }
    }




    /**
     * Opens the SDK's GM store for whatever activity is given, passing the store type and click
     * listener straight through.
     */
    public void openGMStore(Activity activity, int storeType, GmClickListener listener) {
        BzAPI.getInstance().openGMStore(activity, storeType, listener);
    }

}
