/*
 * Binder handed to clients bound to the shelf check service; each method forwards to the service
 * instance it was built with, the only state it holds.
 */
package com.solviro.reader.service;

import android.os.Binder;

import com.solviro.reader.util.LogUtil;

/**
 * Message: 后台检测任务服务绑定器
 */
public class ShelfCheckService$CheckBinder extends Binder {
    
    final ShelfCheckService service;
    
    public ShelfCheckService$CheckBinder(ShelfCheckService service) {
        super();
        this.service = service;
    }

    /**
     * 启用检测
     */
    public void startCheck() {
        // Any exception from starting the check thread is printed and swallowed, so the log line
        // below runs either way.
        try {
            service.startCheckTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.logi("TAG","startCheck() executed...");
    }

    public void stopCheck() {
        service.stopTask();
    }
    
    public void restartCheck(){
        // While a sync is in progress, meaning updating was set through
        // ShelfCheckService.setUpdating, restart is skipped and the running thread is left
        // untouched.
        if(service.updating){
            LogUtil.logi("ShelfCheckService","更新任务中，直接返回等更新完通知...");
            return;
        }
        service.restartTask();
    }

}
