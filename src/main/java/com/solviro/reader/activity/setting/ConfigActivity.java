/*
 * Shows the app-wide switches as a list of checkable rows and saves each change straight to
 * ConfigService. onCreate builds one SampleItem per key, using its saved value or true if none is
 * stored. onItemClick flips the tapped row, saves it and updates that row's switch. The row
 * position doubles as the index into KEYS, so rows and keys must be added in the same order.
 */
package com.solviro.reader.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.common.SampleAdapter;
import com.solviro.reader.activity.common.SampleAdapter.EnumSampleItemType;
import com.solviro.reader.activity.common.SampleAdapter.SampleItem;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.widget.switchbutton.SwitchButton;

/**
 * 设置：应用级开关，每项保存到 ConfigService（单本书的设置在 BookConfigActivity）
 */
public class ConfigActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

	/** Row i toggles KEYS[i]; ReaderApplication.showImage reads config_show_image. */
	private static final String[] KEYS = { "config_show_image" };

	private SampleAdapter sampleAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(true);
		setContentView(R.layout.activity_config);
		View rootLayout = findViewById(R.id.rootLayout);
		View toolBar = findViewById(R.id.toolBar);
		setToolBarHeight(rootLayout, toolBar, getString(R.string.activity_title_config));
		// Falls back to the action bar for the title and Up arrow when the layout has no toolbar
		// view.
		if (toolBar == null && getSupportActionBar() != null) {
			setTitle(getString(R.string.activity_title_config));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		sampleAdapter = new SampleAdapter(this);
		// The default true means a key that was never saved shows as on.
		sampleAdapter.add(new SampleItem(getString(R.string.config_show_image),
				ConfigService.getBooleanValue(KEYS[0], true), EnumSampleItemType.CHECKED));
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(sampleAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SampleItem item = sampleAdapter.getItem(position);
		item.checked = !item.checked;
		// KEYS[position] relies on the rows being added in KEYS order; position 0 maps to
		// config_show_image.
		ConfigService.saveValue(KEYS[position], item.checked);
		((SwitchButton) view.findViewById(R.id.switchButton)).setChecked(item.checked);
	}
}
