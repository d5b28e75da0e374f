/*
 * Holds the result of an account verification: a success flag, the user id and name, the
 * partner-side id and name, an access token, extra text, and two integer flags for phone binding
 * and ID card. Fields are filled either at once by the six-argument constructor or one by one
 * through the setters. toString prints every field.
 */
package com.fensatia.game.sdk.verify;

/**
 * 白泽token
 */
public class BzToken {

    /**
     * Stays false after the no-argument constructor until setSuc is called; only the six-argument
     * constructor sets it to true.
     */
    private boolean suc = false;
    private int uid;
    private String uname;
    private String partner_uid;
    private String partner_uname;
    private String access_token;
    private String ext;
    /**
     * Neither constructor sets this, so it stays 0 until setBind_phone is called; the same holds
     * for id_card.
     */
    private int bind_phone;
    private int id_card;

    public BzToken() {
    }

    /**
     * @param uid
     * @param partner_uid
     * @param uname
     * @param partner_uname
     * @param access_token
     * @param ext
     */
    public BzToken(int uid, String partner_uid, String uname, String partner_uname, String access_token,
            String ext) {
        this.uid = uid;
        this.partner_uid = partner_uid;
        this.uname = uname;
        this.partner_uname = partner_uname;
        this.access_token = access_token;
        this.ext = ext;

        // Building a token with the full set of values marks it as a success without checking any
        // of them, so it reports true even when the token string is null.
        suc = true;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPartner_uid() {
        return partner_uid;
    }

    public void setPartner_uid(String partner_uid) {
        this.partner_uid = partner_uid;
    }

    public String getPartner_uname() {
        return partner_uname;
    }

    public void setPartner_uname(String partner_uname) {
        this.partner_uname = partner_uname;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getBind_phone() {
        return bind_phone;
    }

    public void setBind_phone(int bind_phone) {
        this.bind_phone = bind_phone;
    }

    public int getId_card() {
        return id_card;
    }

    public void setId_card(int id_card) {
        this.id_card = id_card;
    }

    @Override
    public String toString() {
        // The access token is printed in full along with the other fields.
        return "BzToken{" +
                "suc=" + suc +
                ", uid=" + uid +
                ", uname='" + uname + '\'' +
                ", partner_uid='" + partner_uid + '\'' +
                ", partner_uname='" + partner_uname + '\'' +
                ", access_token='" + access_token + '\'' +
                ", ext='" + ext + '\'' +
                ", bind_phone=" + bind_phone +
                ", id_card=" + id_card +
                '}';
    }
}
