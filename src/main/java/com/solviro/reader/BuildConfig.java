package com.solviro.reader;

/**
 * 版本配置
 */
public final class BuildConfig {
    /**
     * 是否为Debug模式
     */
    public static final boolean DEBUG = false;

    /**
     * 应用程序ID
     */
    public static final String APPLICATION_ID = "cn.sndream.reader";

    /**
     * 内部版本名称
     */
    public static final String VERSION_NAME = "1.0.0";

    /**
     * 内部版本编号
     */
    public static final int VERSION_CODE = 1;

    /**
     * 是否为自动更新
     */
    public static final boolean AUTO_UPDATES = true;

    /**
     * 构建类型
     */
    public static final String BUILD_TYPE = "SndreamReader";

    /**
     * 版本变种
     */
    public static final String FLAVOR = "sndream_wandoujia";
}
