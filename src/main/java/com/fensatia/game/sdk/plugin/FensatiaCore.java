/*
 * Holds the single core plugin named in the channel config and forwards activity lifecycle, input
 * and GM store calls to it. init must come first: it asks BzPluginFactory for the core type, which
 * only finds a class after loadPluginInfo has run. Every later call checks for null, so without a
 * plugin the calls do nothing. Calling init again replaces the plugin with a new instance, and the
 * old one gets no further calls.
 */
package com.fensatia.game.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fensatia.game.sdk.BzConstants;
import com.fensatia.game.sdk.BzPluginFactory;
import com.fensatia.game.sdk.api.BzCoreAdapter;
import com.fensatia.game.sdk.api.GmClickListener;

/**
 * Singleton front for the core plugin. Every call is handed on to the plugin loaded by init(); with
 * none (before init, or no core plugin configured for the channel) the calls do nothing and
 * onKeyDown returns false.
 */
public class FensatiaCore {

    /**
     * Null until init runs, and still null after init when the channel configures no core class or
     * the class cannot be loaded.
     */
    private BzCoreAdapter corePlugin;
    /**
     * Created on the first getInstance call.
     */
    private static FensatiaCore instance;

    private FensatiaCore() {
    }

    public static FensatiaCore getInstance() {
        if (instance == null) {
            instance = new FensatiaCore();
        }
        return instance;
    }

    public void init(Activity activity) {
        // A null result from initPlugin casts without error; a loaded class that does not extend
        // BzCoreAdapter makes this cast throw ClassCastException.
        corePlugin = (BzCoreAdapter) BzPluginFactory.getInstance().initPlugin(BzConstants.PLUGIN_TYPE_CORE);//获取核心插件
        if (corePlugin != null) {
            // The plugin gets init with the activity before any lifecycle call is forwarded.
            corePlugin.init(activity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (corePlugin != null) {
            corePlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        if (corePlugin != null) {
            corePlugin.onBackPressed();
        }
    }

    /**
     * Forwarded only after init has set a plugin; lifecycle calls that arrive earlier are dropped,
     * not queued.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (corePlugin != null) {
            corePlugin.onCreate(activity, savedInstanceState);
        }
    }

    public void onStart(Activity activity) {
        if (corePlugin != null) {
            corePlugin.onStart(activity);
        }
    }

    public void onPause(Activity activity) {
        if (corePlugin != null) {
            corePlugin.onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        if (corePlugin != null) {
            corePlugin.onResume(activity);
        }
    }

    public void onNewIntent(Intent intent) {
        if (corePlugin != null) {
            corePlugin.onNewIntent(intent);
        }
    }

    public void onStop(Activity activity) {
        if (corePlugin != null) {
            corePlugin.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (corePlugin != null) {
            corePlugin.onDestroy(activity);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (corePlugin != null) {
            corePlugin.onConfigurationChanged(newConfig);
        }
    }

    /**
     * The request code and both arrays are passed on exactly as given.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (corePlugin != null) {
            corePlugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (corePlugin != null) {
            corePlugin.onSaveInstanceState(outState);
        }
    }

    /**
     * Forwarded the same way as onSaveInstanceState; the plugin gets the same Bundle object the
     * activity passes in.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (corePlugin != null) {
            corePlugin.onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onRestart(Activity activity) {
        if (corePlugin != null) {
            corePlugin.onRestart(activity);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (corePlugin != null) {
            corePlugin.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * With no plugin the answer is false, so the key counts as not consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (corePlugin == null) {
            return false;
        }
        return corePlugin.onKeyDown(keyCode, event);
    }

    /**
     * Orientation and listener are passed unchanged; without a core plugin nothing opens and the
     * listener is never called.
     */
    public void openGMStore(Activity activity, int orientation, GmClickListener listener) {
        if (corePlugin != null) {
            corePlugin.openGMStore(activity, orientation, listener);
        }
    }
}
