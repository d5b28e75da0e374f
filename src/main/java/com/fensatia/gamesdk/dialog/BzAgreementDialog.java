/*
 * Notice dialog that points at agreement.html under the base address BzHttpUtil.host returns.
 */
package com.fensatia.gamesdk.dialog;

import com.fensatia.gamesdk.net.BzHttpUtil;

/**
 * 用户协议弹窗：显示服务器上的协议页面
 */
public class BzAgreementDialog extends BzNoticeDialog {

    public BzAgreementDialog() {
        setUrl(BzHttpUtil.host("https://srvapi.example/") + "agreement.html");
    }
}
