/*
 * Dialog that loads a notice page in a WebView and closes on its close button. The URL must be set
 * with setUrl before the view is created, because onCreateView reads it only once.
 */
package com.fensatia.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensatia.gamesdk.utils.BzUtils;

/**
 * 公告弹窗：显示 setUrl 给出的公告页面
 */
public class BzNoticeDialog extends DialogFragment {

    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        View view = inflater.inflate(BzUtils.addRInfo(activity, "layout", "fensatia_web_dialog"), container, false);
        WebView webView = (WebView) view.findViewById(BzUtils.addRInfo(activity, "id", "fensatia_wv_web"));
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        view.findViewById(BzUtils.addRInfo(activity, "id", "fensatia_btn_web_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
