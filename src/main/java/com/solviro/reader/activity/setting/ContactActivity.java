/*
 * Shows the customer-service phone and email on a screen with a toolbar. When the build's site
 * type is SN_DREAM, it swaps in a second contact pair and tints the toolbar. onCreate sets up the
 * bars and overwrites the two fields before copying them into the text views. It then gives the
 * phone row a ContactClickListener built on this activity, whose current phone value
 * getServicePhone exposes. sendMailByIntent hands a recipient address to an email app.
 */
package com.solviro.reader.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.Constants;

import unnamed.ContactClickListener;

/**
 * 客服信息
 */
public class ContactActivity extends BaseFragmentActivity {
	private String servicePhone = "010-55550101";
	private String serviceEmail = "service@site-one.example";

	/**
	 * Returns the phone after any site-specific override in onCreate; before onCreate runs it is
	 * the field's default.
	 */
	public static String getServicePhone(ContactActivity activity) {
		return activity.servicePhone;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(true);
		setContentView(R.layout.simple_contact);
		View rootLayout = findViewById(R.id.rootLayout);
		View toolBar = findViewById(R.id.toolBar);
		setToolBarHeight(rootLayout, toolBar, getString(R.string.activity_title_service));
		// The tint applies only on KitKat and later, and only for SN_DREAM; other sites keep the
		// layout's toolbar colour.
		if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			toolBar.setBackgroundColor(getResources().getColor(R.color.common_color_2));
		}

		// This must run before the text views are filled below, or the screen would show the
		// default pair while getServicePhone returns the override.
		if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
			servicePhone = "010-55550102";
			serviceEmail = "service@site-two.example";
		}
		// Fallback for a layout without a toolbar view: the title and up button go on the support
		// action bar instead.
		if (toolBar == null && getSupportActionBar() != null) {
			setTitle(getString(R.string.activity_title_service));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// 初始化界面
		((TextView) findViewById(R.id.txt_contact_phone)).setText(servicePhone);
		findViewById(R.id.phoneLayout).setOnClickListener(new ContactClickListener(this));
		((TextView) findViewById(R.id.txt_contact_mail)).setText(serviceEmail);
	}

	/**
	 * 使用Intent发送邮件
	 */
	public void sendMailByIntent(String email) {
		// ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps; the recipient
		// goes in EXTRA_EMAIL as a one-element array, as that extra requires.
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
		intent.putExtra(Intent.EXTRA_SUBJECT, "标题");
		intent.putExtra(Intent.EXTRA_TEXT, "");
		startActivity(intent);
	}
}
