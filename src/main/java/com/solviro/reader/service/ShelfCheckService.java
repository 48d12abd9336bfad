/*
 * Android service that owns a background ShelfCheckThread, which checks the bookshelf on an
 * interval. onCreate builds a single-thread executor, a CheckClient and an unstarted thread, and
 * onBind hands out the binder through which callers start, interrupt or restart that thread. The
 * public static get, set and invoke methods take the service explicitly and expose its private
 * state and helpers to the thread and restarter classes in another package. Results leave the
 * service as "local_notify" broadcasts, and push and sync flags persist through ConfigService.
 */
package com.solviro.reader.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.service.web.CheckClient;
import com.solviro.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ShelfCheckRestarter;
import unnamed.ShelfCheckThread;

/**
 * Message: 定时检查书架状态任务,同步任务
 */
public class ShelfCheckService extends Service {

    private final String tag = "ShelfCheckService";
    /**
     * Set true on bind; nothing in this class sets it back to false.
     */
    public static boolean isBind = false;
    /**
     * Static, so a single thread reference is shared across service instances and replaced by
     * startCheckTask and restartTask.
     */
    private static ShelfCheckThread checkThread;
    private ShelfCheckService$CheckBinder binder = new ShelfCheckService$CheckBinder(this);
    private CheckClient checkClient;
    /**
     * Check interval in milliseconds: 1000 * 60 * 5 = 300000, i.e. five minutes, read by callers
     * through getInterval.
     */
    private int interval = 1000 * 60 * 5;
    private ExecutorService executor;
    private ArrayList<Integer> bookIds;
    /**
     * Volatile because it is written through setUpdating and read by the binder's restartCheck,
     * possibly on different threads.
     */
    volatile boolean updating = false;

    // 供检查线程访问的静态方法
    public static int getInterval(ShelfCheckService service) {
        return service.interval;
    }

    public static ShelfCheckThread getCheckThread() {
        return checkThread;
    }

    public static ShelfCheckThread setCheckThread(ShelfCheckThread thread) {
        checkThread = thread;
        return thread;
    }

    public static CheckClient getCheckClient(ShelfCheckService service) {
        return service.checkClient;
    }

    public static ArrayList<Integer> getBookIds(ShelfCheckService service) {
        return service.bookIds;
    }

    public static ArrayList<Integer> setBookIds(ShelfCheckService service, ArrayList<Integer> bookIds) {
        service.bookIds = bookIds;
        return bookIds;
    }

    public static void invokePushNotify(ShelfCheckService service, EnumLocalTType type) {
        service.pushNotify(type);
    }

    public static void invokePushNotifyForBook(ShelfCheckService service, EnumLocalTType type, int bookId) {
        service.pushNotifyForBook(type, bookId);
    }

    public static boolean setUpdating(ShelfCheckService service, boolean updating) {
        service.updating = updating;
        return updating;
    }

    public static boolean invokeGetSyncTag(ShelfCheckService service) {
        return service.getSyncTag();
    }

    public static boolean invokeIsUserLogin(ShelfCheckService service) {
        return service.isUserLogin();
    }

    public static void invokeResetSyncTag(ShelfCheckService service) {
        service.resetSyncTag();
    }

    public static boolean invokeGetPushTag(ShelfCheckService service) {
        return service.getPushTag();
    }

    public static void invokeSavePushTag(ShelfCheckService service) {
        service.savePushTag();
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.logi(tag, "后台任务绑定...");
        isBind = true;
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logi(tag, "后台任务创建...");
        initComponents();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logi(tag, "后台任务销毁...");
        // Only clears the thread's running flag; unlike stopTask it does not interrupt the thread.
        cancelTask();
    }

    private void initComponents() {
        createExecutor();
        checkClient = new CheckClient();
        // Created but not started here; startCheckTask replaces it with a fresh instance before
        // starting.
        checkThread = new ShelfCheckThread(this);
    }

    private void createExecutor() {
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * 执行 定时检查书籍状态的任务
     */
    final synchronized void startCheckTask() {
        LogUtil.logi(tag, "开启任务...");
        // A new instance is needed on every start because a Java Thread can be started only once.
        checkThread = new ShelfCheckThread(this);
        checkThread.start();
    }

    private void cancelTask() {
        LogUtil.logi(tag, "取消任务...");
        if (checkThread != null) {
            checkThread.setRunning(false);
        }
    }
    
    final void stopTask(){
        LogUtil.logi(tag,"停止任务...");
        if (checkThread != null) {
            // Interrupting wakes the thread from a sleep or wait; the running flag is left
            // unchanged.
            checkThread.interrupt();
        } 
    }

    /**
    * 根据检查线程状态唤醒或重建线程
    */
    final synchronized void restartTask(){
        LogUtil.logi(tag, "重启任务1...");
        // The restarter listener is attached to the current thread before its state is inspected.
        checkThread.setListener(new ShelfCheckRestarter(this));
        // TIMED_WAITING means the thread is in a timed sleep or wait, so an interrupt wakes it
        // early instead of creating another thread.
        if(checkThread.getState() == Thread.State.TIMED_WAITING ){
            LogUtil.logi(tag,"restartTaskThread...interrupt");
            checkThread.interrupt();
        }else if(checkThread.getState() == Thread.State.TERMINATED || checkThread.getState() == Thread.State.NEW){
            LogUtil.logi(tag,"restartTaskThread...Thread.State.TERMINATED");
            checkThread = new ShelfCheckThread(this);
            checkThread.setRunning(true);
            checkThread.start();
        }else if(checkThread == null){
            LogUtil.logi(tag,"restartTaskThread...checkThread=null");
            checkThread = new ShelfCheckThread(this);
            checkThread.setRunning(true);
            checkThread.start();
        }else{
            LogUtil.logi(tag,"restartTaskThread...checkThread!=null");
            checkThread.setRunning(false);
        }
    }
    
    private void pushNotify(EnumLocalTType type){
        // A bookId of 0 marks a notification that is not tied to one book.
        pushNotifyForBook(type, 0);
    }
    
    private void pushNotifyForBook(EnumLocalTType type,int bookId){
        LogUtil.logi(tag, "推送信息给书架："+type.getDesc());
        Intent intent = new Intent();
        intent.setAction("local_notify");
        // Receivers read the enum's numeric value under "type" and the book under "bookId".
        intent.putExtra("type", type.getValue());
        intent.putExtra("bookId", bookId);
        sendBroadcast(intent);
    }

    private boolean isUserLogin(){
        return ReaderApplication.getInstance().userIsLogin();
    }
    
    private void savePushTag() {
        ConfigService.saveValue("config_push_tag", true);
    }
    
    private boolean getPushTag() {
        // The push tag defaults to false until savePushTag stores true.
        return ConfigService.getBooleanValue("config_push_tag", false);
    }

    private void resetSyncTag() {
        ConfigService.saveValue("config_sync_tag", false);
    }
    
    private boolean getSyncTag() {
        // The sync tag is read without an explicit default, and resetSyncTag writes false.
        return ConfigService.getBooleanValue("config_sync_tag");
    }

}
