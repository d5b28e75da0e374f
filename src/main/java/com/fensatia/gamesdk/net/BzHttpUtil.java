/*
 * Sends JSON POST requests through one shared OkHttpClient and hands each result to a
 * BzHttpCallback through BzSDK.runOnMainThread. post joins a relative path to the server host,
 * strips byte order marks from the body, and on HTTP 200 parses it with Gson into the type the
 * callback declares. postText takes a full URL and returns the body as raw text. A network error,
 * a non-200 status or an exception while reading or parsing leads to onFailed with a message
 * string.
 */
package com.fensatia.gamesdk.net;

import android.util.Log;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.LogUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class BzHttpUtil {

    /**
     * Built once in the constructor and reused by every request, so the timeouts and TLS settings
     * apply to all calls.
     */
    private OkHttpClient mOkHttpClient;
    private static BzHttpUtil instance;

    //设置媒体类型
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");


    /**
     * Creates the instance on first use. The second null check inside the lock stops two threads
     * that both saw null from building two clients.
     */
    public static BzHttpUtil getInstance() {
        if (instance == null) {
            synchronized (BzHttpUtil.class) {
                if (instance == null) {
                    instance = new BzHttpUtil();
                }
            }
        }
        return instance;
    }

    private BzHttpUtil() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A read may wait 20 s, a connect 6 s and a write 60 s before OkHttp reports a timeout
        // through onFailure.
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.connectTimeout(6, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.sslSocketFactory(createSSLSocketFactory());
        mOkHttpClient=builder.build();
    }


    /**
     * The server host: the system property "fensatia.server" when set, otherwise the given host.
     */
    public static String host(String given) {
        // When the property is unset, the argument comes back unchanged and post appends its path
        // directly after it, so "sdk/qlogin" follows the host's trailing slash.
        return System.getProperty("fensatia.server", given);
    }

    /**
     * Returns at once. The request runs on OkHttp's threads, and the callback runs later through
     * runOnMainThread.
     */
    public <T>void post(String url, String json, final BzHttpCallback<T> callback){
        Log.d("post", "url :"+ host("https://api.sdkhost.example/") + url);
        //创建一个请求体
        RequestBody body = RequestBody.create(JSON, json);
        //创建一个Request
        final Request request = new Request.Builder()
                .url(host("https://api.sdkhost.example/") + url)
                .post(body)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.d("post", "exception： " + e.toString());
                // OkHttp calls this for connection failures, timeouts and cancellations, not for
                // error status codes.
                BzSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    Log.e("fensatia", "url :"+  url + " response code： " + response.code());
                    String res = formatString(response.body().string());
                    Log.e("post", "url :"+  url + " response： " + res);
                    // Any status other than 200, including other 2xx codes, counts as a failure,
                    // and the cleaned body text goes to onFailed.
                    if (response.code() != 200) {
                        BzSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(res);
                            }
                        });
                        return;
                    }
                    // Reads the target class from the first interface that the callback's class
                    // declares, which must be BzHttpCallback with a concrete type argument.
                    // Otherwise the cast throws, and the catch block reports the error through
                    // onFailed.
                    Class<T> type = (Class<T>) ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
                    final T t = new Gson().fromJson(res, type);
                    // A body of JSON null makes fromJson return null, so this call throws and the
                    // request is reported as failed.
                    LogUtils.d("post", "t： " +  t.toString());
                    BzSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(t);
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    final String res = e.toString();
                    BzSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(res);
                        }
                    });
                }
            }
        });
    }

    /**
     * The url is used exactly as given, with no host prefix. A 200 body goes to onSuccess as a
     * String without parsing.
     */
    public void postText(String url,String json,final BzHttpCallback callback){
        Log.d("post", "url :"+  url + "  json:" + json);
        //创建一个请求体
        RequestBody body=RequestBody.create(JSON,json);
        //创建一个Request
        final Request request=new Request.Builder()
                .url(url)
                .post(body)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.d("post", "exception： " + e.toString());
                BzSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    Log.e("fensatia", "url :"+  url + " response code： " + response.code());
                    final String res = formatString(response.body().string());
                    Log.e("post", "url :"+  url + " response： " + res);
                    if (response.code() != 200) {
                        BzSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(res);
                            }
                        });
                        return;
                    }
                    BzSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(res);
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    final String res = e.toString();
                    BzSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(res);
                        }
                    });
                }
            }
        });
    }


    /**
     * Returns null unchanged. Otherwise it removes every U+FEFF character in the text, not only a
     * leading one.
     */
    private static String formatString(String s) {
        if (s != null) {
            s = s.replaceAll("\uFEFF", "");
        }
        return s;
    }


    public void get(){

    }

    // TLS 工厂，使用系统默认的证书信任库
    public SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Passing null key and trust managers makes the context fall back to the platform
            // defaults. The constructor hands the resulting factory to OkHttp.
            sc.init(null, null,
                    new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }
        return ssfFactory;
    }

}
