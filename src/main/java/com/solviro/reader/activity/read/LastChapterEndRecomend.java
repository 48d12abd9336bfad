/*
 * Hosts a LastChapterEndRecomendFragment inside the recommend layout.
 */
package com.solviro.reader.activity.read;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.widget.MyStatusBarManager;

public class LastChapterEndRecomend extends BaseFragmentActivity{
	private LastChapterEndRecomendFragment recommendFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new MyStatusBarManager(this).EnableImmersiveStatusBar(false);
		setContentView(R.layout.view_recommend);

		FragmentManager fm = getSupportFragmentManager();
		recommendFragment = (LastChapterEndRecomendFragment) fm.findFragmentById(R.id.fragment_chapter_end_recommend);

		// A fragment is added only when none is registered in the container, so a restored
		// fragment is reused instead of a second one being stacked on top.
		if (recommendFragment == null) {
			recommendFragment = new LastChapterEndRecomendFragment();
			fm.beginTransaction().add(R.id.fragment_chapter_end_recommend, recommendFragment).commit();

		}
	}
	
}
