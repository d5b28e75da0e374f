/*
 * Runs Android runtime permission requests through one shared instance and reports the outcome to
 * an IPermissionsResult callback. onPermission is the entry point: below Android 6.0, or when the
 * permission is already held, it calls passPermissons at once. Otherwise requestPermission asks
 * the system, unless every missing permission was asked for before according to a
 * SharedPreferences record, in which case it reports forbitPermissons directly. The host Activity
 * has to forward its onRequestPermissionsResult here, and call onRequestPermissionsActivityResult
 * after returning from the settings screen. Callback, permission list and preferences live in
 * instance fields, so each new request replaces the previous one's state.
 */
package com.fensatia.gamesdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 *  权限辅助类
 *
 */

public class PermissionsUtils {

    /**
     * Callback of the most recent requestPermission call; both result methods and the dialog's
     * negative button report to it.
     */
    private IPermissionsResult mPermissionsResult;

    /**
     * Only system results carrying this code are turned into pass/forbit callbacks in
     * onRequestPermissionsResult.
     */
    private final int mRequestCode = 100;//权限请求码
    private String[] permission = new String[]{};//所需的全部权限
    /**
     * Merged array from the last requestPermission call, kept so
     * onRequestPermissionsActivityResult can recheck the same set.
     */
    private String[] mPermissions = new String[]{};//本次请求的权限
    /**
     * Shared instance created lazily by getInstance; onPermission goes through it, so all callers
     * share one callback and one dialog.
     */
    private static PermissionsUtils permissionsUtils;
    /**
     * Null until requestPermission runs; onRequestPermissionsResult skips recording when it is
     * still null.
     */
    private SharedPreferences mSp;
    //是否弹出权限设置
    public static boolean showSystemSetting = true;
    /**
     * Built once and reused while showing; cancelPermissionDialog clears it so the next show
     * builds it again with the Activity passed in then.
     */
    AlertDialog mPermissionDialog;

    //单例
    public static PermissionsUtils getInstance() {
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
        }
        return permissionsUtils;
    }

    /**
     * 判断是否缺少权限
     */
    public boolean lacksPermissions(Context context, String[] permissions) {
        // Returns true as soon as one entry is missing; an empty array returns false.
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否缺少某一项权限
     */
    private static boolean lacksPermission(Context context, String permission) {
        Log.d("fensatia","permission: " + permission);
        // Only PERMISSION_DENIED counts as missing.
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }


    /**
     * 请求权限
     */
    public void requestPermission(Activity activity, String[] permissions, IPermissionsResult iPermissionsResult) {
        // The "Permission" preference file stores one boolean per permission name, set to true
        // once the system dialog has been shown for it.
        mSp = activity.getSharedPreferences("Permission", Context.MODE_PRIVATE);
        // Request list first, then the class's own permission array; with one requested name and
        // an empty class array the result is just that name.
        String[] strings = insert(permissions, permission);

        this.mPermissionsResult = iPermissionsResult;
        this.mPermissions = strings;
        List<String> mPermissionList = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {//申请权限
            // A permission goes into mPermissionList only when it is not granted and has no stored
            // flag, i.e. it was never asked for before.
            if ((ContextCompat.checkSelfPermission(activity, strings[i]) != PackageManager.PERMISSION_GRANTED)) {//权限没有授予
                if (!mSp.getBoolean(strings[i], false)) {//没申请过，则申请
                    mPermissionList.add(strings[i]);
                }
            }
        }

        // The list only decides whether to ask: the system request is made with the whole merged
        // array, not just the unasked entries.
        if (mPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(activity, strings, mRequestCode);
        } else if (lacksPermissions(activity, strings)) {//申请过但仍未授予
            iPermissionsResult.forbitPermissons();
        } else {//说明权限都已经通过，可以做你想做的事情去
            iPermissionsResult.passPermissons();
        }
    }

    public void onRequestPermissionsActivityResult(Context context) {
        if (mPermissionsResult != null) {
            // Uses the stored set, so it assumes requestPermission has run; a null callback means
            // nothing is reported.
            if (lacksPermissions(context, mPermissions)) {//从设置页返回仍未授予
                mPermissionsResult.forbitPermissons();
            } else {
                mPermissionsResult.passPermissons();
            }
        }
    }

    /**
     * 申请权限的回调
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Marks each permission the system returned as asked, so a later requestPermission for it
        // skips the system dialog and goes to forbitPermissons if it is still denied.
        if (mSp != null) {
            SharedPreferences.Editor edit = mSp.edit();
            for (String per : permissions) {
                edit.putBoolean(per, true);
            }
            edit.apply();
        }

        // One denied entry is enough for forbitPermissons; an empty grantResults array leaves
        // hasDenied false and leads to passPermissons.
        if (mRequestCode == requestCode) {
            boolean hasDenied = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasDenied = true;
                }
            }
            if (hasDenied) {
                //权限被拒绝
                LogUtils.d("回调到权限拒绝接口");
                if (mPermissionsResult != null) {
                    mPermissionsResult.forbitPermissons();
                }

            } else {//权限通过
                if (mPermissionsResult != null) {
                    mPermissionsResult.passPermissons();
                }
            }
        }
    }

    /**
     * 提示用户前往设置页手动授予权限
     *
     * @param context activity中的引用
     */
    public void showSystemPermissionsSettingDialog(final Activity context) {
        final String mPackName = context.getPackageName();
        // The Activity captured by the click listeners is the one from the call that built the
        // dialog.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(context)
                    .setMessage("点击【允许】前往设置，手动授予权限。\n\n若不开启，游戏将无法正常运行。")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is dropped before opening settings, so a later call
                            // recreates it.
                            cancelPermissionDialog();

                            Uri packageURI = Uri.parse("package:" + mPackName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            // Opens this app's details page in system settings; request code 11111
                            // lets the host spot the return and call
                            // onRequestPermissionsActivityResult.
                            context.startActivityForResult(intent, 11111);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();

                            LogUtils.d("回调到权限拒绝接口");
                            if (mPermissionsResult != null) {
                                mPermissionsResult.forbitPermissons();
                            }
                        }
                    }).create();
        }

        mPermissionDialog.show();
        // Set after show, so Back or an outside tap can't dismiss it; only the two buttons close
        // it.
        mPermissionDialog.setCancelable(false);
    }

    /**
     * 关闭/取消权限设置提示框
     */
    private void cancelPermissionDialog() {
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
            // Clearing the reference makes showSystemPermissionsSettingDialog rebuild the dialog
            // next time.
            mPermissionDialog = null;
        }
    }


    //用于返回数据的接口
    public interface IPermissionsResult {
        /**
         * Called when every requested permission is held, or when the platform has no runtime
         * permissions.
         */
        void passPermissons();

        /**
         * Called when any permission is denied, was asked for before and is still missing, or the
         * user refuses the settings prompt.
         */
        void forbitPermissons();
    }

    /**
     * Concatenates a then b into a new array; for example {"A"} and {"B","C"} give {"A","B","C"}.
     */
    private String[] insert(String[] a, String[] b) {
        int aLen = a.length;
        int bLen = b.length;
        String[] c = new String[aLen + bLen];
        System.arraycopy(a, 0, c, 0, aLen);
        System.arraycopy(b, 0, c, aLen, bLen);
        return c;
    }


    public static void onPermission(Context context, String permiss, IPermissionsResult result) {
        Log.d("fensatia","Build.VERSION.SDK_INT -->"+Build.VERSION.SDK_INT);
        // Runtime permissions only exist from API 23 (M); below that, install-time grants apply,
        // so it passes at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 判断是否已授予该权限
            boolean lacksPermission = lacksPermission(context, permiss);
            if (lacksPermission) {
                // Requesting needs an Activity, so context must be one whenever the permission is
                // missing, or the cast throws ClassCastException.
                getInstance().requestPermission((Activity) context, new String[]{permiss}, result);
            } else {
                result.passPermissons();
            }
        } else {
            result.passPermissons();
        }

    }

}
