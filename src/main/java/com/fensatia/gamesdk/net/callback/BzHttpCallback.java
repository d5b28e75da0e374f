package com.fensatia.gamesdk.net.callback;

/**
 * 网络请求回调。BzHttpUtil.post 从回调类实现的第一个接口 BzHttpCallback&lt;T&gt; 读出 T，
 * 把服务器返回的 JSON 解析成 T 后交给 onSuccess。
 */
public interface BzHttpCallback<T> {

    void onSuccess(T response);

    void onFailed(String msg);
}
