/*
 * Shows the launch splash, registers for push on first run, checks the server for a start image,
 * and then moves to HomeActivity. The image-check reply (what 1) and the delayed WelcomeTrigger
 * both run on the same handler. handleMessage treats what 1 as the image check and any other code
 * as the cue to open HomeActivity and finish. When a start image URL is saved in config, the
 * default splash is hidden and a stored bitmap is shown instead.
 */
package com.solviro.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.BaiduUtils;
import com.solviro.reader.util.BitmapUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import unnamed.WelcomeTrigger;
import unnamed.StartImageLoadListener;

/**
 * 应用程序启动加载页
 *
 */
public class WelcomeActivity extends BaseFragmentActivity implements Handler.Callback {
    private StringSyncThread syncThread;
    private View splashView;

    public static Handler getHandler(WelcomeActivity activity) {
        return activity.handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // 第一次打开时，绑定推送token
        if (!BaiduUtils.hasBind(this.getApplicationContext())) {
            // Push registration with the key from resources runs only while BaiduUtils reports no
            // binding yet.
            PushManager.startWork(getApplicationContext(),
                PushConstants.LOGIN_TYPE_API_KEY, getString(R.string.baidu_push_key));
        }

        // 2秒后进入Home界面
        handler.postDelayed(new WelcomeTrigger(this), 2000);

        splashView = findViewById(R.id.splash);
        loadStartAd(); // 加载启动的广告

        // 设置为Debug状态
        LogUtil.setDebug(true);
    }

    private void loadStartAd() {
        String imageUrl = ConfigService.getStringValue("config_start_image");
        // A saved URL hides the default splash and shows start.png, read from the SD card, in its
        // place.
        if (StringUtil.strNotNull(imageUrl)) {
            splashView.setVisibility(View.GONE);
            ImageView startImage = (ImageView) findViewById(R.id.startImage);
            startImage.setScaleType(ImageView.ScaleType.FIT_XY);
            startImage.setImageBitmap(BitmapUtil.getSDCardBitmap("start.png"));
        }
        // The check runs on every launch with what code 1, whatever the saved state.
        syncThread = new StringSyncThread(handler, "/advertise/check" + "?key=start.pic", 1);
        syncThread.execute();
    }

    @Override
    public boolean handleMessage(Message message) {
        JSONObject json = JsonUtil.getJSONObject((String) message.obj);
        switch (message.what) {
            case 1:
                if (JsonUtil.getBoolean(json, "result")) {
                    String imageUrl = JsonUtil.getString(json, "message");
                    // An empty URL clears the saved value, so later launches keep the default
                    // splash.
                    if (StringUtil.strIsNull(imageUrl)) {
                        ConfigService.saveValue("config_start_image", "");
                    } else {
                        String oldUrl = ConfigService.getStringValue("config_start_image");
                        // Only a URL that differs from the saved one is downloaded. The listener
                        // receives the URL, and the config value is not changed here.
                        if (!imageUrl.equals(oldUrl)) {
                            ImageLoader.getInstance().loadImage(imageUrl, new StartImageLoadListener(this, imageUrl));
                        }
                    }
                }
                break;
            default:
                // Any code other than 1 opens HomeActivity and finishes this screen, so back does
                // not return to it.
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, HomeActivity.class);
                startActivity(intent);
                this.finish();
                break;
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed on the splash, so the user cannot leave before the handoff.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
