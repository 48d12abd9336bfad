/*
 * Email validation screen with two buttons. The sure_btn button starts a background request to
 * /send/email. The pld_btn button gets its own listener, built with this activity. handleMessage
 * returns false without reading the reply.
 */
package com.solviro.reader.activity.validemail;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;

import unnamed.ValidEmailClickListener;

public class ValidemailActivity extends BaseFragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_validemail);
		setTitle(R.string.app_validemail_title);		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Only sure_btn routes to onClick below, so onClick never needs to check which view was
		// pressed.
		findViewById(R.id.sure_btn).setOnClickListener(this);
		findViewById(R.id.pld_btn).setOnClickListener(new ValidEmailClickListener(this));		
	}	
	


	@Override
	public void onClick(View v) {
		// handler and syncThread are not declared here, so they are fields inherited from the
		// activity base classes.
		syncThread = new StringSyncThread(handler, "/send/email");
		syncThread.execute();
	}



	@Override
	public boolean handleMessage(Message msg) {
		
		return false;
	}

}
