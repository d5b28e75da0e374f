/*
 * Game-facing user adapter: login, logout, exit and role-data reporting each delegate to the
 * GuopanSDK singleton, so they only work after its init has obtained the platform API.
 */
package com.fensatia.gamesdk.guopan;

import com.fensatia.game.sdk.api.BzUserAdapter;
import com.fensatia.game.sdk.api.BzUserExtraData;

public class GuopanUser extends BzUserAdapter {
    @Override
    public void login() {
        GuopanSDK.getInstance().login();
    }


    @Override
    public void logout() {
        GuopanSDK.getInstance().logout();
    }

    @Override
    public void exit() {
        GuopanSDK.getInstance().exit();
    }

    @Override
    public void submitExtraData(BzUserExtraData userExtraData) {
        GuopanSDK.getInstance().submitExtraData(userExtraData);
    }
}
