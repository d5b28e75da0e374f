/*
 * Login dialog whose layout is inflated by resource name and whose content area is filled in code
 * with an account login view. That view receives the dialog, the activity, the content container
 * and the title, so it can change the title and swap what the container shows.
 */
package com.fensatia.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.view.BzAccountLoginView;

/**
 * 登录弹窗：标题下的容器里放帐号登录界面（注册界面也换进这个容器）
 */
public class BzLoginDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        View view = inflater.inflate(BzUtils.addRInfo(activity, "layout", "fensatia_login_dialog"), container, false);
        TextView title = (TextView) view.findViewById(BzUtils.addRInfo(activity, "id", "fensatia_tv_login_title"));
        LinearLayout child = (LinearLayout) view.findViewById(BzUtils.addRInfo(activity, "id", "fensatia_ll_login_content"));
        // Full width with wrapped height, so the dialog's height follows the login view.
        child.addView(new BzAccountLoginView(this, activity, child, title),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
