/*
 * Lists payment channels by numeric id and display name, plus a notice, app key and app id per
 * channel that callers fill in through setters; getEnum finds a channel by id.
 */
package com.solviro.reader.dic;

public enum EnumPayItem {

    ALIPAYWEB(1, "支付宝网页"),
    ALIPAYCLIENT(2, "支付宝客户端"),
    YOUMI(70, "有米"),
    QUMI(71, "趣米"),
    WAPS(72, "万普"),
    DOMOB(73, "多盟");

    /**
     * These values live on the shared enum constant, so whatever a setter stores is seen by every
     * later reader in the process; no constructor assigns them, so each reads null until its
     * setter runs.
     */
    private String notice;
    private String appKey;
    private String appId;
    private String name;
    private int id;

    EnumPayItem(int id, String name, String notice, String appKey) {
        this.id = id;
        this.name = name;
    }

    EnumPayItem(int id, String name) {
        this(id, name, null, null);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Ids are 1, 2 and 70 to 73, so getEnum(3) returns null.
     */
    public static EnumPayItem getEnum(int id) {

        for (int i = 0; i < EnumPayItem.values().length; i++) {
            if (EnumPayItem.values()[i].getId() == id) {
                return EnumPayItem.values()[i];
            }
        }
        return null;
    }

}
