package com.fensatia.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensatia.gamesdk.net.BzHttpUtil;
import com.fensatia.gamesdk.utils.BzUtils;

/**
 * 用户协议弹窗：显示服务器上的协议页面
 */
public class BzAgreementDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        View view = inflater.inflate(BzUtils.addRInfo(activity, "layout", "fensatia_web_dialog"), container, false);
        WebView webView = (WebView) view.findViewById(BzUtils.addRInfo(activity, "id", "fensatia_wv_web"));
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(BzHttpUtil.host("https://srvapi.example/") + "agreement.html");
        view.findViewById(BzUtils.addRInfo(activity, "id", "fensatia_btn_web_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
