/*
 * Runs a play-time countdown for the anti-addiction check of a logged-in player and reports
 * session start and end to the auth API. onStartCommand records the start in seconds and sends a
 * start report whose response decides whether auth is needed, how many seconds remain and whether
 * a blocking dialog appears. A one-second task on the executor decrements the shared volatile time
 * and posts codes to the main-thread handler, which sends end reports, shows the warning dialog,
 * or shuts the executor down after onDestroy. Global flags in BzConstants carry auth state and
 * stop duplicate dialogs.
 */
package com.fensatia.game.sdk.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.fensatia.game.sdk.BzConstants;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.gamesdk.connect.BzConnectSDK;
import com.fensatia.gamesdk.net.api.BzAuthAPI;
import com.fensatia.gamesdk.net.bean.AuthBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OnlineService extends Service {
    private AlertDialog alertDialog;
    private ScheduledThreadPoolExecutor executor;
    private ScheduledFuture<?> timer;
    private String TAG = "OnlineService";
    /**
     * Session start as Unix seconds, set in onStartCommand and reused by every end report.
     */
    private long start_time = 0;
    /**
     * Remaining play seconds, written by the response callback and decremented on the executor
     * thread; -1 marks unlimited time.
     */
    private volatile long time = 0;
    /**
     * Set when the countdown reaches zero or the service is destroyed; while set, ticks stop
     * decrementing.
     */
    private volatile boolean interrupt = false;
    /**
     * Runs on the main thread: code 1 sends an end report, 2 reports only if both auth flags are
     * on and then stops the executor, 3 reports and may show the warning dialog.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1://下线 中断计时
                    Log.e(TAG,"发送结束请求1");
                    long now_time = System.currentTimeMillis() / 1000;
                    sendApi(start_time,now_time);
                    break;
                case 2:// 停服 中断程序
                    Log.e(TAG,"发送结束请求2");
                    if(BzConstants.AUTH_SWITCH && BzConstants.NEED_AUTH) {
                        long now_time1 = System.currentTimeMillis() / 1000;
                        sendApi(start_time, now_time1);
                    }
                    // Shutdown cancels the periodic tick, and startTime no longer schedules
                    // anything afterwards.
                    executor.shutdown();
                    break;
                case 3://弹窗 中断程序
                    Log.e(TAG,"发送结束请求3");
                    long now_time2 = System.currentTimeMillis() / 1000;
                    sendApi(start_time,now_time2);
                    // The end report goes out regardless; only the dialog depends on NEED_AUTH.
                    if(BzConstants.NEED_AUTH){
                        showWarmDialog();
                    }
                    break;

            }
        }
    };

    @Override
    public void onCreate() {
        Log.e(TAG,"调用onCreate()");
        // Two threads; only the repeating countdown task is scheduled on it here.
        executor = new ScheduledThreadPoolExecutor(2);
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG,"调用onBind()");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG,"调用onStartCommand()");
        // A null intent skips both the start timestamp and the start report.
        if(intent == null){
            return  super.onStartCommand(intent, flags, startId);
        }
        start_time = System.currentTimeMillis() / 1000;
        Log.d(TAG,"BzConstants.AUTH_SWITCH =="+BzConstants.AUTH_SWITCH);
        // With the switch off no report is sent and no countdown starts.
        if(BzConstants.AUTH_SWITCH) { //防沉迷开关
            sendApi(start_time,0);
        }

        return  super.onStartCommand(intent, flags, startId);
    }
    /**
     * end_time 0 marks a start report whose response configures the countdown; a non-zero end_time
     * marks an end report whose response is only logged. Nothing is sent unless the SDK reports a
     * login.
     */
    private void sendApi(long start_time,long end_time) { //start_time：上报服务启动时间戳（无论什么时间调用） end_time;上报服务结束时间戳（服务结束时调用）
        if(!BzSDK.getInstance().hadLogin()){
            return;
        }
        BzAuthAPI.authAdult(BzConstants.LOGIN_TYPE,start_time, end_time, new BzHttpCallback<AuthBean>() {
            @Override
            public void onSuccess(AuthBean data) {
                    if(data.getCode() == 200){
                        String state = data.getData().getId_code();//是否成年
                        int game_time = data.getData().getGame_time();//游戏时间

                        Log.e(TAG,"state :" + state+" ,game_time:"+game_time);
                        // End reports stop here so their responses cannot restart the countdown or
                        // show dialogs.
                        if(end_time != 0){ //有结束时间，直接退出
                            return;
                        }

                        // Any state other than "1" sets NEED_AUTH; for example game_time 600
                        // starts a 600-second countdown, while game_time 0 shows the warning
                        // dialog at once.
                        if(!state.equals("1")) {//未成年
                            BzConstants.NEED_AUTH = true;//需要认证
                            Log.d(TAG,"BzConstants.SHOWING_TYPE =="+BzConstants.SHOWING_TYPE+",BzConstants.IS_RESTART =="+BzConstants.IS_RESTART);
                            if (game_time > 0) { //有游戏时间
                                startTime(game_time);
                                BzConstants.HAVE_TIME = true;
                            }else {
                                showWarmDialog(); //提示弹窗
                            }
                        }else { // 成年 game_time -1:成年用户无限制时间 0:非游戏时间禁止登陆
                            BzConstants.NEED_AUTH = false;//不需要认证
                            // With NEED_AUTH false, -1 makes any running tick return early.
                            if(game_time == -1){
                                time = -1;
                            }else if(game_time == 0){ //非游戏时间
                                showNoAdultDialog();
                            }else {
                                startTime(game_time);
                                BzConstants.HAVE_TIME = true;
                            }
                        }

                    }
            }

            @Override
            public void onFailed(String code) {
                // On failure the auth requirement is cleared, and a failed start report resumes the
                // countdown if it was interrupted; a failed end report leaves it stopped.
                if(end_time == 0){
                    interrupt = false;
                }
                BzConstants.NEED_AUTH = false;
            }
        });
    }

    /**
     * Each call replaces the running one-second task with a new, uninterrupted countdown.
     */
    private void startTime(int used_time) {//计时
        time = used_time;
        interrupt = false;
        // Once the executor is shut down only the fields are updated and no task is scheduled.
        if(!executor.isShutdown()){
            if(timer != null){
                // Cancelling without interruption lets a tick already in progress finish.
                timer.cancel(false);
            }
            timer = executor.scheduleAtFixedRate(new TimeRunnable(),0, 1000, TimeUnit.MILLISECONDS);
        }

    }

    private class TimeRunnable implements Runnable{

        @Override
        public void run() {
            // Trace with time 2: ticks give 1, then 0; the next tick sees 0, posts 3 once and sets
            // interrupt, and later ticks do nothing. If interrupt is set while time is above 0,
            // each tick posts 1 instead of counting down.
            if(!BzConstants.NEED_AUTH && time==-1){
                return;
            }
            if( time > 0){
                if(interrupt ){//中断，停服直接关停
                    handler.sendEmptyMessage(1);
                    Log.e(TAG,"中断计时");
                }else {
                    time--;
                    Log.e(TAG,"倒计时： "+time);
                }
            } else {//结束
                if(!interrupt ){
                    handler.sendEmptyMessage(3);
                    Log.e(TAG,"结束计时");
                    interrupt = true;
                }
            }
        }
    }
    /**
     * Shows one non-cancelable dialog that logs the player out on confirm. It is skipped when
     * SHOWING_TYPE is 1, 2 or 3, when it is already showing, or when nobody is logged in;
     * HAVE_TIME is cleared in every case. The flag resets on dismiss or cancel so the dialog can
     * appear again.
     */
    private void showWarmDialog(){ //提示未成年并结束
        BzConstants.HAVE_TIME = false;
        if(BzConstants.SHOWING_TYPE==1 || BzConstants.SHOWING_TYPE==2 || BzConstants.SHOWING_TYPE==3 || BzConstants.SHOW_WARMING_DIALOG){
            return;
        }
        // An open bind-card dialog is closed even if the login check below then returns.
        if(BzConstants.BIND_CARD_DIALOG!=null){
            BzConstants.BIND_CARD_DIALOG.dismiss();
        }

        if(!BzSDK.getInstance().hadLogin())
            return;
        BzConstants.SHOW_WARMING_DIALOG = true;

        AlertDialog alertDialog = new AlertDialog.Builder(BzSDK.getInstance().getContext())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .setTitle("请重新登录绑定身份证")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        BzConnectSDK.getInstance().logoutSDK(BzSDK.getInstance().getContext());
                        dialogInterface.cancel();
                    }
                })
                .create();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BzConstants.SHOW_WARMING_DIALOG = false;
            }
        });
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BzConstants.SHOW_WARMING_DIALOG = false;
            }
        });
        alertDialog.show();

    }

    /**
     * Same pattern as showWarmDialog, guarded by its own flag and closing the bind-phone dialog
     * instead.
     */
    private void showNoAdultDialog(){
        BzConstants.HAVE_TIME = false;
        if(BzConstants.SHOW_NO_ADULT_DIALOG){
            return;
        }
        if(BzConstants.BIND_PHONE_DIALOG!=null){
            BzConstants.BIND_PHONE_DIALOG.dismiss();
        }

        if(!BzSDK.getInstance().hadLogin())
            return;
        BzConstants.SHOW_NO_ADULT_DIALOG = true;

        AlertDialog alertDialog = new AlertDialog.Builder(BzSDK.getInstance().getContext())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .setTitle("未成年不能在非游玩时间登录")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        BzConnectSDK.getInstance().logoutSDK(BzSDK.getInstance().getContext());
                        dialogInterface.cancel();
                    }
                })
                .create();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BzConstants.SHOW_NO_ADULT_DIALOG = false;
            }
        });
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BzConstants.SHOW_NO_ADULT_DIALOG = false;
            }
        });
        alertDialog.show();

    }

    @Override
    public void onDestroy() {
        Log.e(TAG,"调用onDestroy()");
        // interrupt is set before posting 2 so ticks stop decrementing until the handler shuts the
        // executor down.
        interrupt = true;
        handler.sendEmptyMessage(2);
        super.onDestroy();
    }

}
