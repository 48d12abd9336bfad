/*
 * Lists message kinds for book, chapter, volume, shelf and session events with their numeric codes
 * and labels, and getEnum resolves an incoming code to its kind.
 */
package com.solviro.reader.dic;

public enum EnumMQTTType {
    NONE(0x00, ""),
    CHAPTER_ADD(0x01, "章节发布"),
    CHAPTER_DEL(0X02, "章节删除"),
    CHAPTER_EDIT(0X03, "章节修改"),
    BOOK_EDIT(0X04, "作品修改"),
    BOOK_DEL(0x05, "作品删除"),
    BOOK_SORT(0x06, "作品排序"),
    /**
     * Declared out of code order at 0x13, so from this constant on ordinal() and getValue() differ
     * (VOLUME_EDIT has ordinal 8 but code 7); compare codes only through getValue.
     */
    VOLUME_ADD(0x13, "卷添加"),
    VOLUME_EDIT(0x07, "卷修改"),
    VOLUME_DEL(0x08, "卷删除"),
    SHELF_ADD(0x09, "添加收藏"),
    SHELF_DEL(0x0A, "删除收藏"),
    BOOKMARK(0x0B, "阅读进度"),
    VISITOR(0x0C, "已阅读"),
    SHELF_YES(0X0D, "接受更新"),
    SHELF_NO(0X0E, "不接受更新"),
    LOGOUT(0X0F, "不再连接"),
    BAIDU_UID(0X14, "客户端发送绑定的百度id"),
    SHELF_UPDATE(0X1E, "更新书架");

    private int value;
    private String desc;

    private EnumMQTTType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for codes outside the set, such as 0x10 through 0x12.
     */
    public static EnumMQTTType getEnum(int value) {
        for (int i = 0; i < EnumMQTTType.values().length; i++) {
            if (EnumMQTTType.values()[i].getValue() == value) {
                return EnumMQTTType.values()[i];
            }
        }
        return null;
    }
}
