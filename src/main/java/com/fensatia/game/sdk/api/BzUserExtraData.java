/*
 * Mutable holder for the role data the game reports on create, level-up and login, with a plain
 * getter and setter for each field. Text fields that are never set stay null and numbers stay 0,
 * so a report built without calling setters carries those defaults. toString prints every field
 * for logging.
 */
package com.fensatia.game.sdk.api;

/**
 * 角色上报数据 (dataType: create / lvup / login)
 */
public class BzUserExtraData {

    /**
     * Expected to be one of the three kinds in the class comment; nothing here checks the value.
     */
    private String dataType;
    /**
     * An int, unlike the text serverId in BzPayParams, so a server id containing letters cannot be
     * stored here.
     */
    private int serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * Text, unlike the int roleLevel in BzPayParams, so level 35 is stored as "35".
     */
    private String roleLevel;
    /**
     * A plain int count; this class checks no range.
     */
    private int moneyNum;
    /**
     * Kept as text; this class does not fix its format.
     */
    private String roleCreateTime;
    private String vip;
    /**
     * An int code; this class gives no meaning to its values.
     */
    private int roleGender;
    /**
     * Kept as text, so large or formatted values pass through unchanged.
     */
    private String power;
    /**
     * The party fields are independent: setting one does not fill or check the others.
     */
    private String partyID;
    private String partyName;
    private String partyMasterID;
    private String partyMasterName;
    /**
     * Profession id and name are stored separately, with no link checked between them.
     */
    private String professionID;
    private String professionName;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public int getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getPartyID() {
        return partyID;
    }

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyMasterID() {
        return partyMasterID;
    }

    public void setPartyMasterID(String partyMasterID) {
        this.partyMasterID = partyMasterID;
    }

    public String getPartyMasterName() {
        return partyMasterName;
    }

    public void setPartyMasterName(String partyMasterName) {
        this.partyMasterName = partyMasterName;
    }

    public String getProfessionID() {
        return professionID;
    }

    public void setProfessionID(String professionID) {
        this.professionID = professionID;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    /**
     * Strings are printed in single quotes and unset ones as null; the numbers serverID, moneyNum
     * and roleGender print bare.
     */
    @Override
    public String toString() {
        return "BzUserExtraData{" +
                "dataType='" + dataType + '\'' +
                ", serverID=" + serverID +
                ", serverName='" + serverName + '\'' +
                ", roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", moneyNum=" + moneyNum +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", vip='" + vip + '\'' +
                ", roleGender=" + roleGender +
                ", power='" + power + '\'' +
                ", partyID='" + partyID + '\'' +
                ", partyName='" + partyName + '\'' +
                ", partyMasterID='" + partyMasterID + '\'' +
                ", partyMasterName='" + partyMasterName + '\'' +
                ", professionID='" + professionID + '\'' +
                ", professionName='" + professionName + '\'' +
                '}';
    }
}
