/*
 * Screen that only inflates the activity_bindemail layout when created; it attaches no listeners
 * and handles no events.
 */
package com.solviro.reader.activity.validemail;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class ChangeEmailActivity extends BaseFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindemail);
	}

}
