/*
 * Defines the states of a followed-book record as byte codes, and getEnum looks a state up from a
 * stored byte.
 */
package com.solviro.reader.dic;

/**
 * 记录追更记录状态，是否追文，是否已看
 */
public enum EnumFollowStatus {

    /**
     * The cast makes this code (byte) -1, so getEnum matches it only for a byte of -1, which an
     * int 255 becomes once cast to byte.
     */
    DELETED((byte) 0xFF, "删除"),

    NORMAL((byte) 0x0, "在读(接受更新)"),

    READED((byte) 0x2, "在读(不接受更新)");

    private byte value;
    private String desc;

    private EnumFollowStatus(byte value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public byte getValue() {
        return value;
    }

    public static EnumFollowStatus getEnum(byte value) {
        for (int i = 0; i < EnumFollowStatus.values().length; i++) {
            if (EnumFollowStatus.values()[i].getValue() == value) {
                return EnumFollowStatus.values()[i];
            }
        }
        return null;
    }
}
