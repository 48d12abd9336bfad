/*
 * Click debouncing based on a static lastClickTime timestamp shared by both methods, so calls to
 * either one affect the other.
 */
package com.solviro.reader.util;

public class CommonUtils {

    private static long lastClickTime;  

    public static boolean isFastDoubleClick() {  
        long time = System.currentTimeMillis();  
        long timeD = time - lastClickTime;  
        LogUtil.logd("isFastDoubleClick",""+timeD);
        // A gap of 0 ms or less is not treated as fast. A fast click returns true without moving
        // the timestamp, so a burst is measured from the last accepted click: accepted at 1000 ms,
        // 1200 ms gives true, and 1350 ms gives false and becomes the new timestamp.
        if ( 0< timeD && timeD < 300) {      
            return true;      
        }      
        lastClickTime=time;  
        return false;      
    }  
    
    
    public static boolean isFastDoubleClickBetween(long timeClick) {  
        long time = System.currentTimeMillis();  
        long timeD = time - lastClickTime;  
        // Unlike isFastDoubleClick, the timestamp moves on every call, so each click is measured
        // against the one just before it.
        if ( 0< timeD && timeD <timeClick) { 
            lastClickTime=time;  
            return true;      
        }      
        lastClickTime=time;  
        return false;      
    } 
    
    
}
