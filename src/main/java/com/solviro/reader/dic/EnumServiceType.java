/*
 * Defines restart, stop and start commands under codes 1 to 3, plus code 0 with an empty label;
 * getEnum maps a code back to its command, or to null.
 */
package com.solviro.reader.dic;

/**
 * 服务中转说明
 */
public enum EnumServiceType {

    NONE(0x00, ""),

    RESTART(0x01, "重启检测任务"),

    STOP(0X02, "停止检测任务"),

    START(0X03, "启动检测任务");


    private int value;
    private String desc;

    private EnumServiceType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }

    public static EnumServiceType getEnum(int value) {
        for (int i = 0; i < EnumServiceType.values().length; i++) {
            if (EnumServiceType.values()[i].getValue() == value) {
                return EnumServiceType.values()[i];
            }
        }
        return null;
    }
}
