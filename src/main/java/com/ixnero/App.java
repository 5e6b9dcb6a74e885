/*
 * Application subclass that, at process start, prepares the download database, JPush in debug
 * mode, Universal Image Loader and the Polyv video SDK, and stores itself in the static app field.
 * The static helpers read that field, so they work only after onCreate has run. Login state lives
 * in userInfo, filled lazily from preferences. Login and logout write preferences and post a
 * LoginStateChangeEvent on the bus so that listeners can refresh.
 */
package com.ixnero;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.easefun.polyvsdk.PolyvDevMountInfo;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.ixnero.event.BusProvider;
import com.ixnero.event.LoginStateChangeEvent;
import com.ixnero.model.UserInfo;
import com.ixnero.polyv.PolyvPlayerService;
import com.ixnero.polyv.download.DBHelper;
import com.ixnero.util.DeviceUuidFactory;
import com.ixnero.util.JsonUtil;
import com.ixnero.util.PrefsUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class App extends Application implements AppConst {
    /**
     * Set first in onCreate; every static helper below dereferences it.
     */
    public static App app;
    public static Boolean isDebug;
    /**
     * In-memory copy of the logged-in user; null means it is not yet loaded or the user has logged
     * out.
     */
    public static UserInfo userInfo;
    private String aeskey = "YOUR_AES_KEY";
    private String iv ="YOUR_AES_IV";

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        DBHelper.init(this);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        initImageLoader();
        initPolyvCilent();
        Log.d(TAG, "onCreate: " + JPushInterface.getRegistrationID(app));
    }

    /**
     * Builds a new factory on each call; the identifier itself comes from DeviceUuidFactory.
     */
    public static String getDeviceUuid() {
        DeviceUuidFactory factory = new DeviceUuidFactory(app);
        return factory.getDeviceUuid();
    }

    /**
     * Reads a string from the application's manifest meta-data. Returns an empty string if the
     * package lookup fails, and null if the key is absent.
     */
    public static String getChannelName() {
        String value = "";
        try {
            ApplicationInfo appInfo = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(),
                            PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same lookup as getChannelName, for the AC_NAME key.
     */
    public static String getACName() {
        String value = "";
        try {
            ApplicationInfo appInfo = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(),
                            PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString("AC_NAME");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean isLogin() {
        return getUserInfo() != null;
    }

    /**
     * Loads from preferences on first use. While the stored JSON yields null, each call rereads
     * preferences, so isLogin stays false until login.
     */
    public static UserInfo getUserInfo() {
        if (userInfo == null) {
            String json = PrefsUtil.getInstance(app).getString(KEY.USER_INFO, "");
            userInfo = JsonUtil.fromJson(json, UserInfo.class);
        }
        return userInfo;
    }

    /**
     * Memory is updated first, then the serialized user, its username and the current time in
     * milliseconds are saved. The event is posted only after that, so listeners see the new state.
     */
    public static void login(UserInfo userInfo) {
        App.userInfo = userInfo;
        PrefsUtil.getInstance(app).save(KEY.USER_INFO, JsonUtil.toJson(userInfo));
        PrefsUtil.getInstance(app).save(KEY.USER_NAME, userInfo.username);
        PrefsUtil.getInstance(app).save(KEY.LOGIN_TIME, System.currentTimeMillis());
        BusProvider.getInstance().post(new LoginStateChangeEvent(true));
    }

    /**
     * Clears only the memory copy and the stored user JSON; the saved username and login time
     * remain.
     */
    public static void logout() {
        userInfo = null;
        PrefsUtil.getInstance(app).remove(KEY.USER_INFO);
        BusProvider.getInstance().post(new LoginStateChangeEvent(false));
    }

    /**
     * Images are cached in a subfolder of the app's own cache directory. The setup uses a 2 MB
     * weak memory cache that holds one size per image, a disk cache set to 50 MB and 100 files,
     * and two worker threads below normal priority, with the newest requests served first.
     * Downloads time out after 5 s to connect and 30 s to read.
     */
    public void initImageLoader() {
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "polyvSDK/Cache");
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(2)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(100)
                .diskCache(new UnlimitedDiscCache(cacheDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(getApplicationContext(),5000,30000))
                .writeDebugLogs()
                .build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * Configures the Polyv client with the encoded config string and the key and IV fields, opens
     * its database and starts PolyvPlayerService. It then picks the download directory once the
     * mount info has loaded.
     */
    public void initPolyvCilent() {
        PolyvSDKClient client = PolyvSDKClient.getInstance();
        client.setConfig("8OEl1wr948wRGbZICuW7cFvMFOmcE/vkUGLE1gWQDQ5saQoRo1kphPsxS7stpQNCkvupV8PCpnXfU4EpX2VrFOeqCotSdLe5/zT2z4wiSysBQhAk3KNbRkLmDQASp8InAz763F4zfjfAgX8eIOYRTx==", aeskey, iv);
        client.initDatabaseService(this);
        client.startService(getApplicationContext(), PolyvPlayerService.class);


        //启动PolyvDevMountInfo配置
        PolyvDevMountInfo.getInstance().init(this, new PolyvDevMountInfo.OnLoadCallback() {

            @Override
            public void callback() {
                if (!PolyvDevMountInfo.getInstance().isSDCardAvaiable()) {
                    Log.e(TAG, "没有sd卡");
                    return;
                }

                // The space check only logs; setup continues either way.
                long needSDSpareSpace = 100; // 100MB
                if (PolyvDevMountInfo.getInstance().getSDCardAvailSpace() * 1024l < needSDSpareSpace) {
                    Log.e(TAG, String.format("磁盘空间不足%d MB", needSDSpareSpace));
                }

                StringBuilder strBuilder = new StringBuilder();
                strBuilder.append(PolyvDevMountInfo.getInstance().getSDCardPath()).append(
                        File.separator).append("polyvdownload");

                // The first choice is a polyvdownload folder at the storage root, created with
                // mkdir if absent.
                File saveDir = new File(strBuilder.toString());
                if (!saveDir.exists()) {
                    saveDir.mkdir();
                }

                // If that folder could not be created, the path
                // Android/data/<package>/polyvdownload is tried instead; getExternalFilesDir(null)
                // makes the system create the package directory so that mkdirs can succeed.
                if (!saveDir.exists()) {// 没有sd卡根目录读写权限的情况，保存视频至当前应用目录
                    strBuilder.delete(0, strBuilder.length());
                    strBuilder.append(PolyvDevMountInfo.getInstance().getSDCardPath())
                            .append(File.separator).append("Android").append(File.separator)
                            .append("data").append(File.separator).append(getPackageName())
                            .append(File.separator).append("polyvdownload");
                    saveDir = new File(strBuilder.toString());
                    // 确保应用的外部存储目录已创建
                    getExternalFilesDir(null);
                    saveDir.mkdirs();
                }

                // If neither path exists, no download directory is set on the client.
                if (!saveDir.exists()) { // sd卡不可用的情况
                    Log.e(TAG, "没有SD卡可供保存文件，不能使用下载功能");
                } else {
                    PolyvSDKClient.getInstance().setDownloadDir(saveDir);
                }
            }
        });
    }
}
