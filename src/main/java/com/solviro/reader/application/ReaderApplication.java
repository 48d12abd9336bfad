/*
 * Process-wide application object: at start it installs crash handling, restores the saved session
 * (cookie, user id, device id, push ids, visitor flag) from ConfigService, sets up image loading,
 * JPush and a connectivity receiver, then starts a server message poll through
 * ServerMessageManager. Other code reaches it through the static getInstance(), which is non-null
 * only once onCreate has assigned it. Login and logout rewrite the stored session, clear local
 * book data and broadcast "local_notify" intents so the shelf reloads. Outgoing events are queued
 * by addTask and pushed to "/push" in batches of up to 10, and handleMessage sends the next batch
 * after each success.
 */
package com.solviro.reader.application;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.frontia.FrontiaApplication;
import com.solviro.reader.R;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMQTTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.model.domain.LocalMsg;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.LocalMsgService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.FileUtil;
import com.solviro.reader.util.ImageFileNameGenerator;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ConfigSyncRunnable;
import unnamed.NetworkChangeReceiver;
import unnamed.ServiceCheckBroadcastRunnable;
import unnamed.PreDownloadBroadcastRunnable;

public class ReaderApplication extends FrontiaApplication implements Handler.Callback {

    /**
     * Assigned in onCreate; every static helper in this class (getPackageInfo, getVersionCode,
     * getChannel) goes through it.
     */
    private static ReaderApplication instance;
    private Handler handler;
    /**
     * Id of the last message in the batch currently posted to "/push"; 0 means no batch is in
     * flight, and sendTask sends only while it is 0 or less.
     */
    private int pendingMsgId;
    protected SharedPreferences sharedPreference;
    /**
     * MD5 digest built by initDeviceInfo from device id, Wi-Fi MAC and Android id; getHttpCookies
     * sends it as the "inf" cookie.
     */
    protected String info;

    protected String deviceId;

    protected int statusBarHeight;

    /**
     * Returns the handler of the given instance, not of the static singleton; that handler
     * delivers "/push" replies to handleMessage.
     */
    public static Handler getHandler(ReaderApplication instance) {
        return instance.handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Installed before any other setup so that failures in the steps below already reach it.
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

        readResourceInteger();
        // Must stay ahead of checkAppVersion and checkServerMsg, which reach this object through
        // getInstance() and would otherwise see null.
        instance = this;

        // Bound to the looper of the calling thread, which in onCreate is the main thread, so
        // handleMessage runs there.
        handler = new Handler(this);

        pendingMsgId = 0;

        sharedPreference = getSharedPreferences("config", Context.MODE_PRIVATE);

        // Session values are restored before anything builds request cookies or checks the login
        // state.
        setCookiesStr(ConfigService.getStringValue("cookie"));

        setUserId(ConfigService.getIntValue("userId"));

        setDeviceId(ConfigService.getStringValue("deviceId"));

        setBdId(ConfigService.getStringValue("bd-userId", ""));

        setBcId(ConfigService.getStringValue("bd-channelId", ""));

        setVisitor(ConfigService.getBooleanValue("visiterLogin"));

        initDeviceInfo();

        // connectivityReceiver is created with the field initializer, so it already exists when
        // this line runs.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        statusBarHeight = ConfigService.getIntValue("config_status_bar_height");

        // Compares the stored "v" with the installed version code; see checkAppVersion for the
        // cases.
        checkAppVersion();

        checkLegacyVersion();

        initImageLoader(this);

        initPicasso();

        initJPush();

        // 服务端消息同步
        ReaderApplication.getInstance().checkServerMsg();

        LogUtil.setDebug(true);
    }

    public EnumThirdpartType getFromType() {
        // "fromType" is written by saveLoginInfo; the int is narrowed to byte, so only its low 8
        // bits reach getEnum.
        int type = ConfigService.getIntValue("fromType");
        return EnumThirdpartType.getEnum((byte) type);
    }

    public boolean isBindedMobile() {
        // The "phoneNum" key holds the boolean "mobile" flag from the login response, and reads
        // false when it was never saved or was removed by logout.
        return ConfigService.getBooleanValue("phoneNum", false);
    }

    private void initJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(getApplicationContext());
    }

    /**
     * Restored from the "visiterLogin" key in onCreate; login uses it to choose whether the shelf
     * reloads from the network or from the database.
     */
    private boolean visitor;

    public boolean isVisitor() {
        return this.visitor;
    }

    public void setVisitor(boolean visitor) {
        this.visitor = visitor;
    }

    /**
     * 初始化ImageLoader
     */
    private void initImageLoader(Context context) {
        // Disk cache lives under the app's own cache directory in the folder named by
        // getImageLoaderCacheDirName; the global configuration below uses 3 loader threads, a
        // weak-reference memory cache of 4 MB, and a disk cache of 50 MB and 1000 files.
        File cacheDir = StorageUtils.getOwnCacheDirectory(this, getImageLoaderCacheDirName());

        // RGB_565 stores 2 bytes per pixel instead of 4, and IN_SAMPLE_INT decodes large images
        // downscaled by an integer factor; both an empty URI and a failed load show the launcher
        // icon.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.ic_launcher)//url为空
                .showImageOnFail(R.drawable.ic_launcher)
                .build();


        // 全局配置
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(3)
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(4 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024)
                .diskCache(new UnlimitedDiscCache(cacheDir))
                .discCacheFileNameGenerator(new ImageFileNameGenerator())
                .discCacheFileCount(1000)
                .defaultDisplayImageOptions(options).build();

        // 单例模式初始化ImageLoader
        ImageLoader.getInstance().init(config);
    }

    /**
     * 获取图片缓存目录
     */
    public String getImageLoaderCacheDirName() {
        // Relative folder name, resolved by StorageUtils in initImageLoader;
        // getImageLoaderCacheDir below gives an absolute path under getUserSdCardPath instead.
        return Constants.CONFIG_FOLDER + File.separator + "imageloader_cache";
    }

    /**
     * 获取图片缓存目录
     */
    public String getImageLoaderCacheDir() {
        return getUserSdCardPath() + File.separator + "imageloader_cache";
    }

    /**
     * Picasso
     */
    public void initPicasso() {
        // Picasso is configured only when external storage is mounted; otherwise no singleton is
        // set here and Picasso falls back to its default instance.
        String state = Environment.getExternalStorageState();
        if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            File cacheDir = new File(getPicassoCacheDir());
            OkHttpClient client = new OkHttpClient();
            // 15 s to connect, 20 s for each read and write.
            client.setConnectTimeout(15000L, TimeUnit.MILLISECONDS);
            client.setReadTimeout(20000L, TimeUnit.MILLISECONDS);
            client.setWriteTimeout(20000L, TimeUnit.MILLISECONDS);
            // 50 * 1024 * 1024 = 52,428,800 bytes of HTTP response cache.
            client.setCache(new com.squareup.okhttp.Cache(cacheDir, (1024 * 1024 * 50)));
            Picasso picasso = new Picasso.Builder(this)
                    .downloader(new OkHttpDownloader(client)).build();
            // Picasso accepts a singleton only once and only before its default instance is
            // created, so this has to run during onCreate.
            Picasso.setSingletonInstance(picasso);

        }

    }

    /**
     * Absolute path under getUserSdCardPath; getPicassoCacheDirName gives the same folder relative
     * to CONFIG_FOLDER.
     */
    public String getPicassoCacheDir() {
        return getUserSdCardPath() + File.separator + "picasso_cache";
    }

    public String getPicassoCacheDirName() {
        return Constants.CONFIG_FOLDER + File.separator + "picasso_cache";
    }

    private void checkLegacyVersion() {
        int version = ConfigService.getIntValue("v", -1);
        if (version == 14) {
        }
    }

    /**
     * Example: on a first install "v" is missing and reads -1, so the current version code is
     * stored and all chapter book data is deleted; an upgrade from 20 to 21 only stores 21; an
     * equal or lower code changes nothing. getVersionCode returns 0 when package info cannot be
     * read.
     */
    private void checkAppVersion() {
        int preVersion = ConfigService.getIntValue("v", -1);
        int version = getVersionCode();
        if (preVersion == -1) {
            ConfigService.saveValue("v", version);
            ChapterService.delBookAll();
            LogUtil.logd("updateVersion", "delBookAll");
        } else if (preVersion < version) {
            LogUtil.logd("updateVersion", "saveVersion");
            ConfigService.saveValue("v", version);
        } else {
            LogUtil.logd("updateVersion", "not");
        }
    }

    public String getHttpCookies() {
        // Example: with info "ab12" and cookiesStr "dd=x9" this returns "inf=ab12;dd=x9;".
        return "inf=" + info + ";" + cookiesStr + ";";
    }

    private void initDeviceInfo() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonyManager.getDeviceId();

        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        String wifiMac = wm.getConnectionInfo().getMacAddress();

        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Each site type builds a different salted input string for the digest; for the default
        // case info stays null.
        switch (Constants.SITE_TYPE) {
            case HEI_YAN: {
                info = MD5.MD5(deviceId + wifiMac + androidId);
                break;
            }
            case RUO_CHU: {
                info = MD5.MD5("ruochu" + androidId + wifiMac + deviceId);
                break;
            }
            case RUO_XIA:
                info = MD5.MD5("ruoxia" + androidId + wifiMac + deviceId);
            case SN_DREAM: {
                info = MD5.MD5("sndream" + androidId + wifiMac + deviceId);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns the digest built by initDeviceInfo.
     */
    public String getDeviceInfo() {
        return info;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.logd("ReaderApplication", "onLowMemory");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtil.logd("ReaderApplication", "onTerminate");
    }

    public static ReaderApplication getInstance() {
        return instance;
    }

    private String cookiesStr;

    public String getCookiesStr() {
        return cookiesStr;
    }

    public void setCookiesStr(String cookiesStr) {
        this.cookiesStr = cookiesStr;
    }


    /**
     * Created with the object and registered in onCreate for CONNECTIVITY_ACTION broadcasts.
     */
    private BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(this);

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // There is no active network when getActiveNetworkInfo returns null, which counts as not
        // connected.
        return info != null && info.isConnected();
    }

    public String getSubtype() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns "wifi", the mobile subtype name (for example "LTE"), or "" for other network
        // types and when offline; getHandSetInfo reports it as connectType.
        return info != null ? (info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
                : (info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getSubtypeName() : "")) : "";
    }

    public boolean isMobileConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mMobile != null) {
            return mMobile.isConnected();
        }
        return false;
    }

    public boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mMobile != null) {
            return mMobile.isConnected();
        }
        return false;
    }

    public static boolean isSdcardExisting() {
        // Mounted external storage is the only state treated as present; read-only and shared
        // states count as absent.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Prefers the external cache directory, which can be null even when storage is mounted, and
     * falls back to internal cache.
     */
    public String getCachePath() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File dir = getExternalCacheDir();
            if (dir != null) {
                return dir.getAbsolutePath();
            }
        }
        return getCacheDir().getAbsolutePath();
    }

    /**
     * Both image cache folders and the Picasso cache hang off this path.
     */
    public String getUserSdCardPath() {
        return getBasePath();
    }

    public String getBasePath() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        String node = "mounted";
        String state = Environment.getExternalStorageState();
        if (state.equals(node)) {
            File storageDir = Environment.getExternalStorageDirectory();
            if (storageDir != null) {
                // CONFIG_FOLDER is appended with no separator added between it and the storage
                // root.
                return storageDir.getAbsoluteFile() + Constants.CONFIG_FOLDER;
            }
        }
        // The internal fallback is the files directory itself, without CONFIG_FOLDER.
        return getFilesDir().getAbsolutePath();
    }

    public File getBaseFile() {
        return new File(getBasePath());
    }

    public int getDisplayWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getDisplayHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public SharedPreferences getSharedPreference() {
        return sharedPreference;
    }

    // 退出
    public void logout() {
        // Removes the saved user profile and login flags; the in-memory visitor flag and device id
        // are left as they are.
        ConfigService.remove("userName", "userIcon",
                "userId", "visiterLogin", "phoneNum", "fromType");

        String deviceId = ConfigService.getStringValue("deviceId");
        // The cookie drops back to the device-only form "dd=<deviceId>" and is saved, so the next
        // start restores a logged-out cookie.
        cookiesStr = "dd=" + deviceId;
        ConfigService.saveValue("cookie", cookiesStr);

        // With userId 0, userIsLogin returns false from here on.
        userId = 0;

        //计划任务:logout
        sendRestartCheckTaskBroadCast(EnumServiceType.STOP);

        // Book data is deleted before the shelf is told to refresh, so the refresh sees an empty
        // shelf.
        BookService.delBookAll();

        // 发送到shelf刷新
        Intent intent = new Intent("local_notify");
        intent.putExtra("type",
                EnumLocalTType.SHELF_LOGOUT.getValue());
        sendBroadcast(intent);

        // Sets the flag that marks config for syncing.
        ConfigService.saveValue("config_sync_tag", true);

        // STOP was posted with no delay and START with 500 ms, both on the main looper, so STOP
        // always runs first.
        sendRestartCheckTaskBroadCast(EnumServiceType.START, 500);
    }

    /**
     * Clears and recreates the book folder, stores the login response, tells the shelf where to
     * reload from, and starts a config sync 300 ms later.
     */
    public void login(JSONObject json) {
        //先清空再login
        String bookBasePath = ChapterService.getBookBasePath();
        FileUtil.deleteFile(bookBasePath);
        FileUtil.mkdirs(bookBasePath);

        // Persists the current cookiesStr as the session cookie, so the caller must set the new
        // cookies before calling login.
        saveLoginInfo(json);
        // 发送到shelf刷新
        if (!this.isVisitor()) {
            Intent intent = new Intent("local_notify");
            intent.putExtra("type",
                    EnumLocalTType.RELOAD_SHELF_FROM_NET.getValue());
            sendBroadcast(intent);
        } else {
            Intent intent = new Intent("local_notify");
            intent.putExtra("type",
                    EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
            sendBroadcast(intent);
        }

        // 处理同步
        new Handler().postDelayed(new ConfigSyncRunnable(this), 300);
    }

    /**
     * Reads "name", "icon", "from", "userId" and "mobile" from the response and saves them under
     * the keys that onCreate, getFromType and isBindedMobile read back.
     */
    private void saveLoginInfo(JSONObject json) {
        String name = JsonUtil.getString(json, "name");
        String headImg = JsonUtil.getString(json, "icon");

        // 第三方信息
        int from_type = JsonUtil.getInt(json, "from");
        int userId = JsonUtil.getInt(json, "userId");
        boolean bmobile = JsonUtil.getBoolean(json, "mobile");
        //先清空再update
        String bookBasePath = ChapterService.getBookBasePath();
        FileUtil.deleteFile(bookBasePath);
        FileUtil.mkdirs(bookBasePath);

        ConfigService.saveValue("cookie", getInstance().getCookiesStr());
        ConfigService.saveValue("userName", name);
        ConfigService.saveValue("userIcon", headImg);
        ConfigService.saveValue("userId", userId);
        ConfigService.saveValue("fromType", from_type);
        ConfigService.saveValue("phoneNum", bmobile);

        // Updating the field makes userIsLogin true at once for any non-zero id, without waiting
        // for a restart.
        this.userId = userId;
        System.out.println("--->登陆成功userId=" + userId);
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    private int userId;

    @Override
    public int getUserId() {
        return userId;
    }

    /**
     * 判断是否已登陆
     */
    public boolean userIsLogin() {
        // 0 is the logged-out value; logout writes it and a missing saved "userId" is expected to
        // read back as 0.
        return getUserId() != 0;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    private void readResourceInteger() {
        getResources().getInteger(R.integer.inf_max_retry_count);
    }

    public void checkServerMsg() {
        LogUtil.logd("ReaderApplication", String.format("checkServerMsg"));
        // Passes this object as context; the manager keeps the latest context it was given.
        ServerMessageManager msgMng = ServerMessageManager.getMessageManager(this);
        msgMng.getMessage();
    }

    public String getDeviceId_2() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void addTask(EnumMQTTType type, int bookId) {
        addTask(type, bookId, "");
    }

    public void addTask(EnumMQTTType type, int bookId, String content) {
        LocalMsgService.add(type, bookId, content);
        sendTask();
    }

    /**
     * Synchronized so that two callers cannot both see pendingMsgId at 0 and post the same batch
     * twice.
     */
    public synchronized void sendTask() {
        // 如果检测是否已有正在出栈的任务， 否-发送
        if (pendingMsgId <= 0 && isNetworkConnected()) {
            // Reads up to 10 queued messages; when nothing is queued, nothing is sent and
            // pendingMsgId stays 0.
            List<LocalMsg> messages = LocalMsgService.list(10);
            if (messages != null && messages.size() > 0) {
                String data = buildPushData(messages);
                LogUtil.logd("ReaderApplication", "push=" + data);
                // Example: a batch with ids 4, 5, 9 sets pendingMsgId to 9, and on success 9 is
                // handed to delGEMsgId.
                pendingMsgId = messages.get(messages.size() - 1).getId();
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("data", data);
                StringSyncThread reqThread = new StringSyncThread(handler, "/push", param);
                reqThread.execute(EnumMethodType.POST);
            }
        }
    }

    /**
     * Each LocalMsg map becomes one JSON object in a JSON array; an empty or null list gives "[]".
     */
    private String buildPushData(List<LocalMsg> msgList) {
        JSONArray sendArr = new JSONArray();
        if (msgList != null && msgList.size() > 0) {
            for (LocalMsg msg : msgList) {
                JSONObject msgObj = new JSONObject(msg.getMap());
                sendArr.put(msgObj);
            }
        }
        return sendArr.toString();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if ("true".equals(msg.obj)) {
            // 处理成功， 遍历栈取出当前的记录删除
            LocalMsgService.delGEMsgId(pendingMsgId);
            pendingMsgId = 0;
            sendTask();
        } else {
            // 处理失败
            pendingMsgId = 0;
        }
        return false;
    }

    private String bdId;

    public String getBdId() {
        return bdId;
    }

    public void setBdId(String bdId) {
        this.bdId = bdId;
    }

    private String bcId;


    public String getBcId() {
        return bcId;
    }

    public void setBcId(String bcId) {
        this.bcId = bcId;
    }


    /**
     * Counts as foreground when the top task's top activity class name starts with this package
     * name; it is false when no task info is returned.
     */
    public boolean isRunningForeground ()
    {

        String packageName = getPackageName();

        String topActivityClassName= getTopActivityName(this);

        if (packageName != null && topActivityClassName != null && topActivityClassName.startsWith(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    public String getTopActivityName(Context context) {
        String topActivityClassName = null;
        ActivityManager activityManager = (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            topActivityClassName=topActivity.getClassName();
        }
        return topActivityClassName;
    }

    /**
     * Images are shown when offline, on Wi-Fi, or when the "config_show_image" setting (default
     * true) allows them on mobile data.
     */
    public boolean showImage() {
        return !isNetworkConnected() || isWifiConnected()
                || ConfigService.getBooleanValue("config_show_image", true);

    }

    /**
     * Example:
     * "model:X1,release:9,versionName:2.1,versionCode:21,channel:c1,connectType:wifi,size:1080x1920".
     */
    public String getHandSetInfo() {
        return "model:" + Build.MODEL + ",release:" + Build.VERSION.RELEASE + ",versionName:"
                + getVersionName() + ",versionCode:" + getVersionCode() + ",channel:" +  getChannel()
                + ",connectType:" + getSubtype() + ",size:" + getDisplayWidth()
                + "x" + getDisplayHeight();

    }

    public void sendRestartCheckTaskBroadCast(EnumServiceType t) {
        sendRestartCheckTaskBroadCast(t, 0);
    }

    public void sendRestartCheckTaskBroadCast(EnumServiceType t, int delay) {
        // A handler on the main looper means the broadcast runnable runs on the main thread
        // whichever thread calls this; delay is in milliseconds.
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new ServiceCheckBroadcastRunnable(this, t), delay);
    }

    public void sendPreDownloadChapterBroadCast(int delay) {
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new PreDownloadBroadcastRunnable(this), delay);
    }

    /**
     * Returns 0 when package info cannot be read.
     */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public static PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            Context context = ReaderApplication.getInstance().getApplicationContext();
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * Reads the "BaiduMobAd_CHANNEL" meta-data entry from the manifest; it returns "" when the
     * package lookup fails.
     */
    public static String getChannel(){
        String appKey = "";
        Context context = ReaderApplication.getInstance().getApplicationContext();
        try {

            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            appKey = appInfo.metaData.getString("BaiduMobAd_CHANNEL");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appKey;
    }
}
