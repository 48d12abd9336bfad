/*
 * Hosts the chapter list screen: it sets up window chrome for the current site, inflates the
 * layout and attaches one ChapterListFragment, which does the loading and display.
 */
package com.solviro.reader.activity.chapterlist;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.Constants;
import com.solviro.reader.widget.MyStatusBarManager;

public class ChapterListActivity extends BaseFragmentActivity  {
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SN_DREAM on KitKat or later gets no title bar and a transparent status bar, and the
		// fragment pads its own title bar to make room; every other case goes through
		// MyStatusBarManager.
		if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// requestWindowFeature has to come before the setContentView call below.
			requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
	    	Window window = getWindow();    
	    	WindowManager.LayoutParams winParams = window.getAttributes();       
	    	winParams.flags |= 0x04000000; //透明状态栏
	    	window.setAttributes(winParams);  
		}else {
			new MyStatusBarManager(this).EnableImmersiveStatusBar(false);
		}
		setContentView(R.layout.chapters_layout);
		if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View container = findViewById(R.id.main_content_container);
			if (container != null) {
				container.setFitsSystemWindows(false);
			}
		}
		// This is skipped after recreation, when the fragment manager has already restored the
		// fragment, so no duplicate is added.
		if (getSupportFragmentManager().findFragmentById(R.id.chapter_content_container)
				== null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.chapter_content_container, new ChapterListFragment())
					.commit();
		}

		setupGoback();
		
	}

}
