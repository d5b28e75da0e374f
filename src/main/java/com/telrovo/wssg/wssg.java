/*
 * The game's activity forwards each lifecycle, key, result and permission callback to the BzAPI
 * singleton. Once initSdk has registered its listener, it passes SDK results to the game through
 * SdkHelper's native methods. It also offers helpers the game calls: toasts and URLs posted to the
 * UI thread, the battery level, an emulator check, and a CG video overlay. The overlay uses one
 * VideoView kept in a single field, so at most one video plays and each openVideo is ended by
 * stopVideo.
 */
package com.telrovo.wssg;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.fensatia.game.sdk.api.BzInitListener;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.BzAPI;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's Cocos2d-x activity. SdkHelper reaches it through the static getContext(); SDK results
 * go back to the game through SdkHelper's native callbacks.
 */
public class wssg extends Cocos2dxActivity {

    /**
     * Holds the playing CG view, or null when none is showing. openVideo sets it and stopVideo
     * clears it, so it also tells whether a video is up.
     */
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BzAPI.getInstance().onCreate(this, savedInstanceState);
    }

    /**
     * Called by SdkHelper.initSdk on the UI thread. Each SDK result is handed to the game.
     */
    public void initSdk() {
        BzAPI.getInstance().initSDK(this, null, new BzInitListener() {
            @Override
            public void onInitResult(int code) {
                Log.e("fensatia", "wssg onInitResult " + code);
                // Only init code 1 reaches the game; other codes are logged and dropped.
                if (code == 1) {
                    SdkHelper.nativeInitSuccess(String.valueOf(code));
                }
            }

            @Override
            public void onLoginResult(int code, BzToken bzToken) {
                Log.e("fensatia", "wssg onLoginResult " + code);
                // Code 4 sends LOGIN_SUCCESS with the token's uid as text, partner uid, name,
                // access token and ext, plus an empty last field. Code 5 sends LOGIN_FAILED with
                // six empty strings. Any other code is only logged.
                switch (code) {
                    case 4:
                        SdkHelper.nativeLoginResult(SdkHelper.LOGIN_SUCCESS, String.valueOf(bzToken.getUid()),
                                bzToken.getPartner_uid(), bzToken.getUname(), bzToken.getAccess_token(),
                                bzToken.getExt(), "");
                        break;
                    case 5:
                        SdkHelper.nativeLoginResult(SdkHelper.LOGIN_FAILED, "", "", "", "", "", "");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLogoutResult(int code) {
                // Only logout code 8 is passed on to the game.
                if (code == 8) {
                    SdkHelper.nativeLogoutResult();
                }
            }

            @Override
            public void onExitSDK(int code) {
                // Exit code 36 finishes the activity directly and does not notify the game.
                if (code == 36) {
                    wssg.this.finish();
                }
            }

            @Override
            public void onPayResult(int code) {
                // 10 支付成功，其他都当作取消
                if (code == 10) {
                    SdkHelper.nativePaySuccess();
                } else {
                    SdkHelper.nativePayCancle();
                }
            }

            // Register and bind results end here; nothing is sent to the game.
            @Override
            public void onRegister(int code) {

            }

            @Override
            public void onBind(int code, String msg) {

            }

            @Override
            public void onRealNameResult(BzRealNameInfo info) {
                // A null info counts as a failure, so the game hears nativeRealNameCheckFail
                // unless the check reports success.
                if (info != null && info.isSuc()) {
                    SdkHelper.nativeRealNameCheckSuccess(info.getName(), info.getIdNumber(), info.getMsg());
                } else {
                    SdkHelper.nativeRealNameCheckFail();
                }
            }
        });
    }

    public static boolean isAndroidEmulator() {
        // Checks known emulator markers in the build fingerprint, model, hardware and product
        // strings. A single match is enough, for example a fingerprint that starts with "generic".
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }

    /**
     * 电量百分比
     */
    public int getBatteryLevel() {
        BatteryManager manager = (BatteryManager) getSystemService(BATTERY_SERVICE);
        return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public void showToast(final String msg) {
        // Posting through runOnUiThread lets the game call this from its own thread. msg is final
        // so the Runnable can capture it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(wssg.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void openUrl(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BzAPI.getInstance().openUrl(url);
            }
        });
    }

    /**
     * 播放CG：视频盖在游戏上 (x, y, w, h)；播完或停止通知游戏，点击也通知游戏
     */
    public void openVideo(String path, int x, int y, int w, int h) {
        // A running video is replaced through stopVideo, so the game is told the previous CG
        // finished before the new one starts.
        if (videoView != null) {
            stopVideo();
        }
        videoView = new VideoView(this);
        // w and h are pixel sizes, and x and y become the left and top margins. For example, (0,
        // 100, 1280, 720) places a 1280x720 view 100 px below the top of the content area, drawn
        // over the game.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
        lp.leftMargin = x;
        lp.topMargin = y;
        addContentView(videoView, lp);
        // Completion and errors both go to stopVideo, so either one removes the view and notifies
        // the game.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopVideo();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("fensatia", "CG error " + what);
                stopVideo();
                // Returning true marks the error as handled, so VideoView neither shows its own
                // error dialog nor calls the completion listener as well.
                return true;
            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch is consumed so none reaches the game underneath. Only the finger-up
                // event reports a click, so one tap gives one nativeCGClick.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    SdkHelper.nativeCGClick();
                }
                return true;
            }
        });
        videoView.setVideoPath(path);
        videoView.start();
    }

    public void stopVideo() {
        // Repeat calls do nothing, which keeps nativeFinishCGPlay to one call per video.
        if (videoView == null) {
            return;
        }
        videoView.stopPlayback();
        ((ViewGroup) videoView.getParent()).removeView(videoView);
        videoView = null;
        SdkHelper.nativeFinishCGPlay();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The SDK sees each key first. The activity's default handling runs only when BzAPI
        // returns false.
        return BzAPI.getInstance().onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BzAPI.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // Unlike the other callbacks, which call super first, BzAPI is told here before
        // super.onDestroy.
        BzAPI.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BzAPI.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        BzAPI.getInstance().onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BzAPI.getInstance().onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and may already finish the activity before BzAPI hears of
        // the press.
        super.onBackPressed();
        BzAPI.getInstance().onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        BzAPI.getInstance().onWindowFocusChanged(hasFocus);
    }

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
        BzAPI.getInstance().onRequestPermissionResult(this, requestCode, permissions, grantResults);
    }
}
