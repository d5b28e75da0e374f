/*
 * Holds the result of one real-name check: a success flag, the submitted name and id number, and
 * the server message. Its fields are set once in the constructor and have no setters.
 */
package com.fensatia.game.sdk.verify;

/**
 * 实名认证结果，交给游戏的 onRealNameResult。
 */
public class BzRealNameInfo {

    /**
     * BzBindCardDialog sets this to true on server code 200 and false on any other code.
     */
    private boolean suc;
    private String name;
    private String idNumber;
    private String msg;

    public BzRealNameInfo(boolean suc, String name, String idNumber, String msg) {
        this.suc = suc;
        this.name = name;
        this.idNumber = idNumber;
        this.msg = msg;
    }

    public boolean isSuc() {
        return suc;
    }

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getMsg() {
        return msg;
    }
}
