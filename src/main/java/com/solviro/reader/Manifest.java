/*
 * Declares the push-message permission name as a constant inside a nested permission class.
 */
package com.solviro.reader;

/**
 * Manifest的属性
 */
public final class Manifest {
    public static final class permission {
        /**
         * 推送通讯权限
         */
        public static final String JPUSH_MESSAGE = "cn.sndream.reader.permission.JPUSH_MESSAGE";
    }
}
