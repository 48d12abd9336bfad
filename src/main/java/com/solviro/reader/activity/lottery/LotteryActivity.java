/*
 * Opens a web page whose address is the "url" extra plus a key parameter. The key is RSA-encrypted
 * text of the user id and device info joined by '#'; getLoadUrl returns the built address.
 */
package com.solviro.reader.activity.lottery;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.WebActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.RSACodeHelper;

public class LotteryActivity extends WebActivity {
	private String loadUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// loadUrl is filled before super.onCreate runs, so it is already set while the parent's
		// creation code runs.
		buildLoadUrl();
		super.onCreate(savedInstanceState);
		setTitle(R.string.lottery_info);
	}
	
	private void buildLoadUrl(){
		Bundle bundle = getIntent().getExtras();
		ReaderApplication app = ReaderApplication.getInstance();
		String deviceInfo = app.getDeviceInfo();
		int userId = app.getUserId();
		RSACodeHelper rsa = new RSACodeHelper();
		rsa.initKey();
		String rsaEncodeStr = rsa.encrypt(userId + "#" + deviceInfo);
		
	    String url = (String) bundle.get("url")+"?key="+rsaEncodeStr;
	    loadUrl = url;
	}
	@Override
	public String getLoadUrl() {
		return loadUrl;
	}
}
