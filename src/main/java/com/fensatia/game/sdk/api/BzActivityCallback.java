/*
 * Lists the activity lifecycle and input events that a registered callback gets from BzSDK; only
 * onKeyDown returns a value.
 */
package com.fensatia.game.sdk.api;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Activity 生命周期回调，BzSDK.setActivityCallback 注册后由 BzSDK 分发。
 */
public interface BzActivityCallback {

    /**
     * Same arguments as Activity.onActivityResult.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    void onStop();

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    /**
     * Same arrays as Activity.onRequestPermissionsResult, where grantResults[i] belongs to
     * permissions[i].
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onSaveInstanceState(Bundle outState);

    void onRestart();

    void onWindowFocusChanged(boolean hasFocus);

    /**
     * BzSDK returns the first registered callback's value for the key.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);
}
