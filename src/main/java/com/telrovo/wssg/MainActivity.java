/*
 * Gates game launch behind a consent dialog. onCreate reads the "show_agree" manifest meta-data
 * and a "first_run" preference, then either shows customDialog or goes straight to runGame.
 * Agreeing stores a flag so later launches skip the dialog; declining leaves for the home screen
 * and ends the process. runGame hands off to the wssg activity and finishes this one.
 */
package com.telrovo.wssg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensatia.gamesdk.utils.ResourcesUtils;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any value other than "show" skips the dialog, including "0", which getMetaDataWithKey
        // returns when the key is absent.
        String isShow = getMetaDataWithKey("show_agree", false);
        if (!isShow.equals("show")) {
            runGame();
            return;
        }
        SharedPreferences pref = getSharedPreferences("first_run", MODE_PRIVATE);
        // A stored "first" value means the player agreed on an earlier launch; the default ""
        // means the dialog has not been accepted yet.
        if (pref.getString("first", "") == "") {
            customDialog();
        } else {
            runGame();
        }
    }

    private void runGame() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, wssg.class);
                startActivity(intent);
                // Finishing removes the consent screen from the back stack, so Back from the game
                // does not return to it.
                MainActivity.this.finish();
            }
        });
    }

    public void customDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final MainActivity context = this;
        // Layout and view IDs are resolved by name at runtime, so the "yimi_custom" layout must
        // contain views named text_layout, bg, yimi_login, yimi_cancel and yimi_textView.
        final View view = View.inflate(this, ResourcesUtils.getLayoutID("yimi_custom", this), null);
        dialog.setView(view, 0, 0, 0, 0);
        // Touches outside the dialog are ignored, so the choice is made with one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        LinearLayout text_layout = (LinearLayout) view.findViewById(ResourcesUtils.getID("text_layout", this));
        ViewGroup.LayoutParams p = text_layout.getLayoutParams();
        // Sized from the screen: on a 1920x1080 landscape display the text area becomes 640 px
        // wide and 486 px tall.
        p.width = getResources().getDisplayMetrics().widthPixels / 3;
        p.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.45);
        text_layout.setLayoutParams(p);

        LinearLayout bg = (LinearLayout) view.findViewById(ResourcesUtils.getID("bg", this));
        bg.setBackgroundColor(Color.WHITE);

        Button loginButton = (Button) view.findViewById(ResourcesUtils.getID("yimi_login", this));
        Button cancelButton = (Button) view.findViewById(ResourcesUtils.getID("yimi_cancel", this));

        TextView text = (TextView) view.findViewById(ResourcesUtils.getID("yimi_textView", this));
        String user_agree = getMetaDataWithKey("user_agree", false);
        String user_private = getMetaDataWithKey("user_private", false);

        // Html.fromHtml turns the "\n" characters into plain spaces, and only the <br/> tags start
        // new lines. The two links carry whatever URLs the user_agree and user_private meta-data
        // hold.
        String html = "";
        html += "　　您在使用我们的服务时，我们可能会对您的部分个人信息进行收集、使用和共享。在您使用我们的服务前，请仔细阅读：";
        html += "\n<a href='" + user_agree + "'>《用户协议》</a>与";
        html += "\n<a href='" + user_private + "'>《隐私政策》</a>并确定完全了解我们对您个人信息的处理规则。";

        html += "<br/>1、我们可能会申请存储权限，用于存储游戏数据；";
        html += "<br/> 2、当你使用语音功能时，我们需要申请麦克风权限，用于录制语音；";
        html += "<br/> 　　如你同意《用户协议》与《隐私政策》，请点击同意，否则点击不同意，感谢你对游戏的支持！";
        text.setText(Html.fromHtml(html));

        // Without LinkMovementMethod the anchors would render but not respond to taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharedPreferences.Editor editor = context.getSharedPreferences("first_run",
                        Context.MODE_PRIVATE).edit();
                // apply writes to disk asynchronously, so runGame does not wait, but the in-memory
                // value is already visible to the next getString.
                editor.putString("first", "true");
                editor.apply();
                context.runGame();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 不同意 用户协议 与 隐私政策 直接退出游戏
                moveTaskToBack(true);
                finish();
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                // The process ends right after the home screen is launched, so nothing in the app
                // keeps running once the player declines.
                Process.killProcess(Process.myPid());
            }
        });

    }

    /**
     * With isBoolean the result is "true" or "false", and a missing key gives "false". Otherwise a
     * string entry is returned as is, and any other entry is read as an int, so a missing key
     * yields "0" and a value of 1 yields "1". If the package lookup fails the result stays "".
     */
    public String getMetaDataWithKey(String metaKey, boolean isBoolean) {
        String val = "";
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            if (isBoolean) {
                val = String.valueOf(appInfo.metaData.getBoolean(metaKey, false));
            } else {
                val = appInfo.metaData.getString(metaKey);
                if (val == null) {
                    val = String.valueOf(appInfo.metaData.getInt(metaKey));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return val;
    }

}
