/*
 * Saves a screenshot of the given Activity into a per-app folder and makes it visible to the media
 * gallery, after asking for external-storage write permission. copytocustompicturelib starts the
 * permission check through PermissionsUtils.onPermission. Only the passPermissons branch creates
 * the file with createFile, hands it to FalconUtils.takeScreenshot and broadcasts a media scan.
 * createFile builds its path from getRealPath, which falls back to the app cache directory when
 * external storage isn't mounted.
 */
package com.fensatia.gamesdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 保存截图到相册
 */
public class ScreenshotUtils {

    public static void copytocustompicturelib(final Activity context) {
        //判断权限
        PermissionsUtils.onPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionsUtils.IPermissionsResult() {

            @Override
            public void passPermissons() {

                try {
                    // The name is whole seconds since the epoch: 12345678 ms becomes "12345.png",
                    // so two shots in the same second map to the same file.
                    File file = createFile(context, BzUtils.getAppName(context), System.currentTimeMillis() / 1000 + ".png");//创建文件
                    FalconUtils.takeScreenshot(context, file);//生成图片到文件

                    Uri uri = Uri.fromFile(file);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    // The scanner broadcast adds the new file to the media database, so gallery
                    // apps list it.
                    context.sendBroadcast(intent);
                } catch (IOException e) {
                    // Failures are only printed; no callback reports them to the caller.
                    e.printStackTrace();
                }
            }

            @Override
            public void forbitPermissons() {

                // A denial is only logged; no screenshot is taken.
                Log.e("fensatia", "onPermission forbitPermissons");
            }
        });

    }


    public static File createFile(Activity context, String appName, String mPicName) throws IOException {
        String path = getRealPath(context);
        // Yields "<root>/<appName>/", with root from getRealPath.
        String dirPath = path + "/" + appName + "/";

        File file = new File(dirPath);
        if (!file.exists()) {
            // Creates every missing parent folder as well.
            file.mkdirs();
        }
        File picFile = new File(dirPath, mPicName);
        // An existing file with the same name is returned as is rather than replaced.
        if (!picFile.exists()) {
            picFile.createNewFile();
        }
        return picFile;

    }

    public static String getRealPath(Context context) {
        String rootPath = "";
        // External storage is used only when fully mounted; otherwise the app-private cache
        // directory is the root.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            Log.i("swl", "rootPath1 = " + rootPath);
        } else {
            rootPath = context.getCacheDir().getPath();
            Log.i("swl", "rootPath2 = " + rootPath);
        }
        return rootPath;
    }
}
