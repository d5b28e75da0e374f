/*
 * Bridges native game code and the Java side of a Cocos2d-x Android game. Static methods called
 * from native code forward requests to BzAPI or to the wssg activity, and the native methods
 * declared here carry results back. Calls that touch the SDK or views are posted with
 * runOnUiThread on the activity returned by wssg.getContext(), so they run on the UI thread
 * whatever thread calls them. The other methods are synchronous queries for device, package,
 * network and storage data. The cached uuid and the safe-area fields are static state shared by
 * every caller.
 */
package com.telrovo.wssg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.ClipboardManager;
import android.util.Base64;
import android.util.Log;

import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.gamesdk.BzAPI;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxHelper;

public class SdkHelper {
    public static final String TAG = SdkHelper.class.getSimpleName();

    /**
     * Result codes for login and account switching; LOGIN_FAILED and LOGIN_SUCCESS match the 0/1
     * loginCode documented on nativeLoginResult.
     */
    public static final int LOGIN_SUCCESS = 1;
    public static final int LOGIN_FAILED = 0;

    public static final int SWITCH_ACCOUNT_SUCCESS = 2;
    public static final int SWITCH_ACCOUNT_FAILED = 3;

    /**
     * saveBitmap takes its bitmap as a parameter of the same name, which shadows this field inside
     * that method.
     */
    public static Bitmap pBitmap;


    /**
     * This method and the SDK calls below it fetch the activity and post the work to its UI
     * thread; if the caller is already on the UI thread, runOnUiThread runs it at once.
     */
    public static void initSdk() {
        final wssg context = (wssg) wssg.getContext();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.initSdk();
            }
        });
    }

    public static void login() {
        final wssg context = (wssg) wssg.getContext();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BzAPI.getInstance().login(context);
            }
        });
    }

    public static void logout() {
        final wssg context = (wssg) wssg.getContext();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BzAPI.getInstance().logout(context);
            }
        });
    }

    /**
     * Posts the same BzAPI logout call that logout posts.
     */
    public static void switchAccount() {
        final wssg context = (wssg) wssg.getContext();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BzAPI.getInstance().logout(context);
            }
        });
    }

    /**
     * Parses a decimal string and falls back to 0 after printing the stack trace: "42" gives 42,
     * while "4x" or null gives 0.
     */
    public static int String2Int(String input) {
        int data = 0;
        try {
            data = Integer.valueOf(input);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Builds a BzPayParams from the game's order fields and submits it on the UI thread; score
     * becomes the price, and itemName serves as both the product name and the description.
     */
    public static void pay(
                           String orderId, String playerId, String playerName, String playerPartyId, int score,
                           int currency, String vip, String itemName, int level, String callbackInfo,
                           String extStr, String serverName, String itemId, String serverId) {
        final wssg context = (wssg) wssg.getContext();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The extension is sent as Base64 of the platform-charset bytes, with NO_WRAP so
                // no line breaks enter the value; for example "ab" becomes "YWI=".
                String bst = Base64.encodeToString(extStr.getBytes(), Base64.NO_WRAP);
                BzPayParams p = new BzPayParams();
                p.setPrice(score);//原价，下单总金额
                p.setRoleId(playerId);//角色id
                p.setRoleName(playerName);//角色名称
                p.setRoleLevel(level);
                p.setServerId(serverId);//区服id
                p.setServerName(serverName);//区服名称
                p.setProductId(itemId);//商品id
                p.setProductName(itemName);//商品名称
                p.setProductDesc(itemName);//商品描述
                p.setOrderID(orderId);//下单 id，唯一标识
                p.setVip(vip);
                p.setExtension(bst);

                BzAPI.getInstance().pay(context, p);
            }
        });
    }

    /**
     * Native methods are bound to the game's native library, so calling one before that library is
     * loaded throws UnsatisfiedLinkError.
     */
    native public static void nativeLogoutResult();

    /**
     * @param loginCode 0 失败，1 成功
     */
    native public static void nativeLoginResult(int loginCode, String userID, String sessionID, String account, String accessToken, String refreshToken, String expiresIn);

    public static void exitGame() {
        final wssg context = (wssg) wssg.getContext();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BzAPI.getInstance().exit(context);
            }
        });
    }

    /**
     * Maps nType to the SDK data type before posting: 0 gives "create", 3 gives "lvup", and any
     * other value, such as 1 or 2, gives "login".
     */
    public static void setRoleData(
            int nType, String userID, String roleName,
            String roleLevel, String zoneId, String zoneName,
            String roleCreateTime, String diamond, String unionName,
            String unionId, String positionId, String positionName,
            String power, String affinity, String vipLevel, String honor, String password
    ) {
        //userID ->roleId
        String type = "";
        switch (nType) {
            case 0:
                type = "create";
                break;
            //等级提升
            case 3:
                type = "lvup";
                break;
            default:
                type = "login";
                break;
        }

        // The copy is needed because type is reassigned in the switch, so it is not effectively
        // final and cannot be captured by the Runnable.
        final String finalType = type;
        final wssg context = (wssg) wssg.getContext();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // zoneId and diamond must be decimal integers; anything else throws
                // NumberFormatException inside the posted Runnable on the UI thread rather than in
                // the caller.
                int zid = Integer.valueOf(zoneId);
                int money = Integer.valueOf(diamond);
                BzUserExtraData data = new BzUserExtraData();
                data.setDataType(finalType);//数据类型
                data.setServerID(zid);//区服id
                data.setServerName(zoneName);//区服名称
                data.setRoleID(userID);//角色id
                data.setRoleName(roleName);//角色名称
                data.setRoleLevel(roleLevel);//角色等级
                data.setMoneyNum(money);//游戏币个数
                data.setRoleCreateTime(roleCreateTime);//角色创建时间
                data.setVip(vipLevel);//VIP 等级
                data.setRoleGender(0);//角色性别
                data.setPower(power);//角色战力
                data.setPartyID(unionId);//所属工会 id
                data.setPartyName(unionName);//所属工会名称
                // The party master fields, gender and profession are sent as fixed values rather
                // than taken from the parameters.
                data.setPartyMasterID("公会会长ID");//所属工会会长 ID
                data.setPartyMasterName("公会会长名称");//所属工会会长名称
                data.setProfessionID("0");//角色职业
                data.setProfessionName("");//角色职业名称
                BzAPI.getInstance().submitExtendData(data);
            }
        });
    }

    /**
     * Only logs the zone and uid; nothing is sent anywhere.
     */
    public static void uploadZoneId(String uid, String zoneId) {
        Log.e(TAG, "uploadZoneId = zoneId::::" + zoneId + "uid" + uid);
    }

    /**
     * Returns the manifest versionName, or "" when the package lookup fails.
     */
    public static String getGameVersion() {
        PackageManager manager;
        PackageInfo info = null;
        String version = "";
        manager = wssg.getContext().getPackageManager();
        try {
            info = manager.getPackageInfo(wssg.getContext().getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "getGameVersion version = " + version);
        return version;
    }

    public static final int NETTYPE_WIFI = 1;
    public static final int NETTYPE_CMWAP = 2;
    public static final int NETTYPE_CMNET = 3;

    native public static void nativeVersionUpdate(String url);

    /**
     * Classifies the active network. The result is 0 when there is no active network and
     * NETTYPE_WIFI for Wi-Fi. On mobile it is NETTYPE_CMNET when the extra info equals "cmnet"
     * ignoring case, and NETTYPE_CMWAP for any other non-empty extra info. So "CMNET" gives 3 and
     * "3gwap" gives 2, while a mobile network with empty info, or any other network type, gives 0.
     */
    public static int getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) wssg.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo == null) return 0;
        int netType = 0;
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = NETTYPE_WIFI;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            String info = networkInfo.getExtraInfo();
            if (info != null && info.length() != 0) {
                netType = info.toLowerCase().equals("cmnet") ? NETTYPE_CMNET : NETTYPE_CMWAP;
            }
        }
        return netType;
    }

    public static final boolean isAndroidEmulator() {
        boolean isEmulator = wssg.isAndroidEmulator();
        Log.e("isAndroidEmulator", ": bEmulator = " + isEmulator);
        return isEmulator;
    }

    public static final int getBatteryLevel() {
        return ((wssg) wssg.getContext()).getBatteryLevel();
    }

    /**
     * Evaluated once when the class loads, so a later change in mount state is not reflected; a
     * fixed path is used when storage is not mounted.
     */
    public static final String SAVE_PIC_PATH = (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard");//保存到SD卡

    //保存截图
    public static File saveBitmap(String name, Bitmap pBitmap) {
        Log.e(TAG, "保存图片");
        // Writes into the Cocos2d-x writable directory, the folder getPhotoAlbumPath returns, so
        // noticeToSystem(name) finds a file saved under the same name. Any existing file with that
        // name is deleted first.
        File f = new File(Cocos2dxHelper.getCocos2dxWritablePath() + "/", name);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            pBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            Log.i(TAG, "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The File is returned whether or not the write succeeded; exceptions are only printed.
        return f;
    }


    //复制文本到剪贴板
    public static final void copyUrlToBoard(final String url) {
        final wssg context = (wssg) wssg.getContext();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The url is stored on the clipboard as plain text, and the toast is shown on the
                // UI thread that this Runnable runs on.
                ClipboardManager cmb = (ClipboardManager) wssg.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(url);
                context.showToast("复制成功");
            }
        });
    }


    //获取保存图片的文件夹路径
    public static final String getPhotoAlbumPath() {
        return Cocos2dxHelper.getCocos2dxWritablePath() + "/";
    }


    public static void openUrl(String url) {
        ((wssg) wssg.getContext()).openUrl(url);
    }

    public static void openWebview(int editBoxIndex, int viewHeight, String url) {

    }

    public static void onCGStop() {//停止播放
        final wssg context = (wssg) wssg.getContext();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.stopVideo();
            }
        });
    }

    static native public void nativeFinishCGPlay();


    //保存图片后发送广播通知更新数据库
    public static final void noticeToSystem(String dirName) {
        Log.e("noticeToSystem", dirName);
        // The path is built the same way as in saveBitmap, with dirName appended directly to the
        // writable directory; if no such file exists, a failure toast is shown and nothing is
        // broadcast.
        File f = new File(SdkHelper.getPhotoAlbumPath() + dirName);
        if (!f.exists()) {
            ((wssg) wssg.getContext()).showToast("保存失败");
            return;
        }
        // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the file so it appears in
        // gallery apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(f));
        wssg.getContext().sendBroadcast(intent);

        ((wssg) wssg.getContext()).showToast("保存成功：" + dirName);
    }


    //获取ip
    public static String getLocalIpAddress() {
        // Returns the first non-loopback address in interface enumeration order, which may be IPv6
        // or link-local. It returns "" when there is no such address or listing the interfaces
        // fails.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("IpAddress", ex.toString());
        }
        return "";
    }

    public static String getBuildID() {
        return wssg.getContext().getPackageName();
    }

    native public static void nativeSdkShareCallback(String outExt, String statusCode);

    /**
     * Resolves the app label resource and returns null on any failure; for example, a label given
     * as a literal string leaves labelRes at 0, and getString then throws.
     */
    public static String getAppName() {
        try {
            Context context = wssg.getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A non-negative safeAreaLeftAlways overrides the measured notch value; -1 means
     * getSafeAreaLeft measures on each call.
     */
    static public int safeAreaLeft = 0;
    static public int safeAreaLeftAlways = -1;
    static public int safeAreaRight = 0;

    public static int getSafeAreaLeft() {
        if (safeAreaLeftAlways >= 0) {
            return safeAreaLeftAlways;
        }
        // Measured on every call while no override is set, and the result is also kept in
        // safeAreaLeft.
        safeAreaLeft = NotchUtils.getNotchHeight((wssg) wssg.getContext(), true);
        return safeAreaLeft;

    }

    public static int getSafeAreaRight() {
        return safeAreaRight;
    }

    native public static void nativeSetDriveDir(int nSafeAreaLeft);

    native public static void nativeResetNotch();

    public static final void getShareGame(final String picName, final String content, final int toType, final String ext, final String shareUrl, final String shareTitle, final String shareId) {

    }

    public static final boolean isEnbaleShareGame() {
        return false;
    }

    native public static void nativeGetGameAppType(int type);

    /**
     * The SDK result reaches native code through nativeGetGameAppType, and 0 is passed when the
     * request fails.
     */
    public static void getGameAppType() {
        BzAPI.getInstance().getGameVersion((Activity) wssg.getContext(), new BzHttpCallback<Integer>() {
            @Override
            public void onSuccess(Integer i) {
                nativeGetGameAppType(i);
            }

            @Override
            public void onFailed(String s) {
                nativeGetGameAppType(0);
            }
        });
    }

    public static void consumeItem(String goodsId, String silentCost) {

    }

    public static void goToCommunity(String ext, int type) {
    }

    public static void onPlayCG(final String cgPath, final int x, final int y, final int w, final int h) {
        final wssg context = (wssg) wssg.getContext();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.openVideo(cgPath, x, y, w, h);
            }
        });
    }

    static native public void nativeCGClick();

    static native public void nativePaySuccess();

    static native public void nativePayCancle();


    static public void realNameCheck() {
        final wssg context = (wssg) wssg.getContext();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    public static void fbShare(int sharedType, String imageData) {

    }

    /**
     * The external storage root, or null when it is not mounted.
     */
    public static String getSDPath() {
        File sdDir = (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) ? Environment
                .getExternalStorageDirectory() : null;
        return sdDir == null ? null : sdDir.toString();
    }

    /**
     * Returns the file on the external storage root and creates it if it is missing. The result is
     * null when storage is not mounted or creation fails. A directory with that name also leads to
     * null, because createNewFile returns false when the path already exists.
     */
    private static File createFile(String fileName) {
        String sdPath = getSDPath();
        if (sdPath == null) {
            return null;
        }
        File file = new File(sdPath, fileName);
        if (!file.exists() || !file.isFile()) {
            try {
                boolean bSuccess = file.createNewFile();
                if (bSuccess == false) {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file;
    }

    /**
     * Process-wide cache for getUUID; once it is set, the file is not read again.
     */
    private static String uuid = null;

    /**
     * Reads at most 2048 bytes of the stored id. When that read yields nothing, it generates a
     * random UUID and writes it to the file, so later launches read back the same value.
     */
    public static String getUUID() {
        if (uuid != null) {
            return uuid;
        }
        String fileName = "/tsqt_uuid.text";
        File file = SdkHelper.createFile(fileName);
        String content = "";
        if(file != null){
            try {
                InputStream instream = new FileInputStream(file);
                byte[] buffer = new byte[2 * 1024];
                int len = instream.read(buffer);
                if( len > 0  ){
                    content = new String(buffer, 0, len, "utf-8");
                }
                instream.close();
            } catch (FileNotFoundException e1) {
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }


        // Reached with empty content for a new or empty file, for an unreadable file, or when
        // there is no storage; with no file, the generated UUID is kept only in memory for this
        // process.
        if (content.length() == 0) {
            content = UUID.randomUUID().toString();
            if( file != null ){
                OutputStream os = null;
                try {
                    os = new FileOutputStream(file);
                    os.write(content.getBytes());
                    os.flush();
                } catch (Exception e) {
                    // A failed write clears the value, so the cached uuid becomes "" and every
                    // later call in this process returns "".
                    content = "";
                }
                finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        uuid = content;
        return uuid;
    }


    /**
     * Prefers the IMEI from SystemUtils and falls back to getUUID only when that returns null.
     */
    public static String getDeviceID() {
        String gameDeviceID = SystemUtils.getIMEI(wssg.getContext());
        if( gameDeviceID == null ){
            gameDeviceID = getUUID();
        }
        return gameDeviceID;
    }

    public static String getDeviceManufacurer() {
        return SystemUtils.getDeviceBrand();
    }

    public static String getDeviceModel() {
        return SystemUtils.getSystemModel();
    }

    public static String getDeviceVersion() {
        return SystemUtils.getSystemVersion();
    }

    /**
     * Same lookup as the string mode of MainActivity.getMetaDataWithKey: string entries come back
     * as is and other entries as their int value, so a missing key gives "0", and a failed package
     * lookup gives "".
     */
    public static String getMetaDataWithKey(String metaKey) {
        String val = "";
        try {
            Context context = wssg.getContext();
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            val = appInfo.metaData.getString(metaKey);
            if (val == null) {
                val = String.valueOf(appInfo.metaData.getInt(metaKey));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return val;
    }

    @SuppressLint("NewApi")
    public static long toastMemo() {
        long memory = 0;
        try {  //获取当前可用内存
            ActivityManager am = (ActivityManager) wssg.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // availMem is in bytes; dividing by 1024*1024 gives whole megabytes, so 3221225472
            // bytes becomes 3072.
            memory = mi.availMem / (1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return memory;
    }

    native public static void nativeInitSuccess(String s);

    native public static void nativeRealNameCheckSuccess(String name, String idNumber, String ext);

    native public static void nativeRealNameCheckFail();

    native public static void nativeRealNameCheckNotSupport();
}
