/*
 * A comment input bar made of a text field, a send button and a close control. onClick passes the
 * field's current text to clickSend or signals clickClose. After sending, the caller can empty the
 * field with clearEditText. Clicks are dropped while no listener is set.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solviro.reader.R;

public class ReadSendDanmakuView extends LinearLayout implements View.OnClickListener{

	private EditText editText;
	private Button sendButton;
	private View closeView;
	
	private IReadSendDanmakuViewListener listener;
	public void setListener(IReadSendDanmakuViewListener listener) {
		this.listener = listener;
	}

	public ReadSendDanmakuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReadSendDanmakuView(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		editText = (EditText)findViewById(R.id.ed_comment);
		sendButton = (Button)findViewById(R.id.btn_send);
		closeView = findViewById(R.id.btn_close);
		
		// The text field also reports clicks here, but its id matches no case and falls to
		// default.
		editText.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		closeView.setOnClickListener(this);
	}
	
	public static interface IReadSendDanmakuViewListener{
		public void clickSend(String msg);
		public void clickClose();
	}

	/**
	 * The null check lets this be called before inflation has looked up the field.
	 */
	public void clearEditText(){
		if (editText != null){
			editText.setText(null);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (listener != null){
			switch (v.getId()) {
			case R.id.btn_close:
				listener.clickClose();
				break;
			case R.id.btn_send:
				// The text is passed unchanged and may be empty; the field is not cleared here, so
				// the caller decides when to call clearEditText.
				String str = editText.getText().toString();
				listener.clickSend(str);
				break;
			default:
				break;
			}
		}
	}
}
