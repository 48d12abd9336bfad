/*
 * Emoticon input bar for danmaku that pairs an EditText supplied from outside with a send button,
 * an emoticon toggle button and an EmoticonMenu panel. The constructor inflates the layout. When
 * the context is an Activity, it also adds a window layout listener that keeps the panel as tall
 * as the soft keyboard. init must then be called with the EditText: it watches the text to enable
 * sending and routes emoticon and delete taps from the menu into the field. Send taps pass the
 * current text to an OnInputMenuListener, and keyboard heights over 100 px are stored through
 * ConfigService for later reuse.
 */
package com.solviro.reader.widget.emoticon;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class EmoticonInputMenuForDanmaku extends LinearLayout implements View.OnClickListener {

	private EditText editText;
	private ImageView emoticonButton, headerView;
	
	private Button sendButton;
	private OnInputMenuListener inputMenuListener;

	private LinearLayout emoticonLayout;
	private EmoticonMenu emoticonMenu;

	private InputMethodManager inputMethodManager;
    private LayoutInflater inflater;
    private Activity activity;
    private Context context;
    private View contentView;
    
    /**
     * Set by the first init call; later init calls return at once, so the EditText and group list
     * cannot be replaced afterwards.
     */
    private boolean inited;
    
    /**
     * Inclusive length bounds for enabling the send button; they are read on every text change, so
     * the setters take effect at the next edit.
     */
    private int minInputLimit = 1;
    private int maxInputLimit = 2000;
	public EmoticonInputMenuForDanmaku(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public EmoticonInputMenuForDanmaku(Context context) {
		super(context);
		initView(context);
	}
    /**
     * Only an Activity context allows keyboard measuring; with any other context the height
     * helpers use fixed dp fallbacks and no layout listener is added.
     */
    private void initView(Context context) {
    	this.context = context;
    	if(context instanceof Activity){
    		this.activity = (Activity) context;
    	}
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.emoticon_menu_input_danmaku, this);
        headerView = (ImageView)findViewById(R.id.iv_user_header);
		emoticonButton = (ImageView) findViewById(R.id.btn_emoticon);
        sendButton = (Button) findViewById(R.id.btn_send);

		emoticonMenu = (EmoticonMenu) findViewById(R.id.emoticonMenu);
		emoticonLayout = (LinearLayout) findViewById(R.id.layout_emoticonMenu);

		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		emoticonButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);

		// Send stays disabled until the TextWatcher added in init sees a length within the limits.
		sendButton.setEnabled(false);
		// The panel is left visible and only its height changes, so that it matches the keyboard.
		emoticonMenu.setVisibility(View.VISIBLE);
		// Sizes the panel once now, before any layout pass has run, from the live, saved or
		// default height.
		updateMenuHeight();
		
		addLayoutListener();
    }
	private void addLayoutListener(){
		if(activity!=null){
			final View decorView = activity.getWindow().getDecorView();
			if(decorView!=null){
				// Called on every layout pass of the window. The keyboard height is the root view
				// height minus the visible frame bottom, e.g. 1920 - 1100 = 820 px, less the
				// navigation bar on API 20+. This listener is never removed.
				decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect visibleFrame = new Rect();
						decorView.getWindowVisibleDisplayFrame(visibleFrame);
						int height = decorView.getRootView().getHeight() - visibleFrame.bottom;
						if (Build.VERSION.SDK_INT >= 20 && height > 0) {
							height = height - getNavigationBarHeight();
						}
						adjustMenuHeight(height);
					}
				});
			}
		}
	}

	/**初始化输入控件的引用
	 * @param editText 输入框的引用
	 * @param emojiconGroupList 包含表情种类的List
	 */
	public void init(EditText editText,List<EmoticonGroup> emojiconGroupList) {
		if(inited){
			return;
		}
		this.editText = editText;
		if (editText != null) {
			editText.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					if (sendButton != null) {
						// With the defaults 1 and 2000, empty text disables send, 1 to 2000
						// characters enable it, and 2001 characters disable it again.
						sendButton.setEnabled(s.length() >= minInputLimit && s.length() <= maxInputLimit);
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
				}
			});
		}
		
		// Without a group list, the menu gets one group built from the default emoticon set.
		if(emojiconGroupList==null){
			emojiconGroupList = new ArrayList<EmoticonGroup>();
			emojiconGroupList.add(new EmoticonGroup(R.drawable.em_group_default_icon, EnumEmoticon.getEmotionGroup_0()));
		}
		emoticonMenu.init(emojiconGroupList);
		setListener();
		inited = true;
	}
	public void init(EditText editText) {
		init(editText, null);
	}
	protected void setListener() {
		
		emoticonMenu.setOnEmoticonMenuListener(new EmoticonMenuBase.EmoticonMenuListener() {

			@Override
			public void onExpressionClicked(EnumEmoticon expression) {
				
				onEmoticonInputEvent(expression.getContent());
			}

			@Override
			public void onDeleteImageClicked() {
				onEmoticonDeleteEvent();
			}
		});
		
	}
	
	/**
	 * TextView.append adds the emoticon text at the end of the field, not at the cursor.
	 */
	public void onEmoticonInputEvent(CharSequence content){
		if(editText!=null){
			editText.append(content);
		}
	}
	public void onEmoticonDeleteEvent(){
		if (editText != null && !TextUtils.isEmpty(editText.getText())) {
			// Synthesizes a delete key event so that the field removes one character as a keyboard
			// backspace would; nothing is dispatched when the text is empty.
			KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, 6);
			editText.dispatchKeyEvent(event);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_emoticon:
	        	toggleEmoticonKeyboard();
	            break;
	            
			case R.id.btn_send:
				// Nothing is sent until a listener is set and init has supplied an EditText.
				if (inputMenuListener != null&&editText!=null) {
					inputMenuListener.clickSendButton(editText.getText().toString());
				}
				break;
				
			default:
				break;
		}
	}

	/**
	 * Decides from the measured keyboard height rather than from stored state, then swaps the
	 * button image to match the new mode.
	 */
	private void toggleEmoticonKeyboard() {
		if (isKeyboardShown()) {
			hideKeyboard();
			emoticonButton.setImageResource(R.drawable.bi_qq_emoticon);
		}else{
			showKeyboard();
			emoticonButton.setImageResource(R.drawable.bi_keyboard);
		}
	}
	
	/**
	 * The hide runs on the UI thread after the delay and does nothing if no EditText was given.
	 */
	public void hideKeyboard(long delay) {
		postDelayed(new Runnable() {
    		public void run() {
    			if (editText != null) {
    				inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    			}
    			
    		}
    	}, delay);
	}
	public void hideKeyboard() {
		hideKeyboard(0);
	}
	
	
	public void showKeyboard(long delay) {
		if (editText != null) {
			// Focus is requested right away because showSoftInput acts on the focused view; only
			// the show itself waits for the delay.
			editText.requestFocus();
			postDelayed(new Runnable() {
        		public void run() {
					inputMethodManager.showSoftInput(editText, 0);
					
        		}
        	}, delay);
		}
	}
	public void showKeyboard() {
		showKeyboard(0);
	}
	


	/**
	 * Height of the window area below the visible frame. For example, root 1920 minus frame bottom
	 * 1100 is 820, and minus a 126 px navigation bar it is 694. Values over 100 px are saved as
	 * the latest keyboard height, and without an Activity a fixed 100 dp is returned.
	 */
	private int getSoftInputHeight(){
		int softInputHeight=0;
		if(activity==null){
			softInputHeight = DensityUtil.dip2px(context, 100);
		}else{
			Rect visibleFrame = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
			softInputHeight = activity.getWindow().getDecorView().getRootView().getHeight()- visibleFrame.bottom;
			if (Build.VERSION.SDK_INT >= 20) { 
				if(softInputHeight>0){
					softInputHeight = softInputHeight - getNavigationBarHeight(); 
			    }
			}
			if(softInputHeight>100){
				ConfigService.saveValue("config_soft_input_height", softInputHeight);
			}
		}
		return softInputHeight;
	}
	/**
	 * Last height stored by getSoftInputHeight, or 0 if none has been saved yet.
	 */
	public int getSavedSoftInputHeight(){
		return ConfigService.getIntValue("config_soft_input_height", 0);
	}
	/**
	 * Navigation bar height as real display height minus usable height, e.g. 1920 - 1794 = 126.
	 * getRealMetrics needs API 17, which the API 20 checks at the call sites cover. Without an
	 * Activity, a fixed 40 dp is used.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private int getNavigationBarHeight() {
		int barHeight=0;
		if(activity==null){
			barHeight = DensityUtil.dip2px(context, 40);
		}else{
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int usableHeight = metrics.heightPixels;
			activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
			int realHeight = metrics.heightPixels;
			if (realHeight > usableHeight){
				barHeight = realHeight - usableHeight;
			}else{
				barHeight= 0;
			}
		}
		return barHeight;
	}

	/**
	 * Any positive gap below the visible frame counts as an open keyboard; without an Activity,
	 * the 100 dp fallback makes this always true.
	 */
	private boolean isKeyboardShown() {

		return getSoftInputHeight() > 0;
	}
	
	public void bindToContent(View contentViewToBind){
		this.contentView= contentViewToBind;
	}
	/**
	 * Fallback chain for the first height: a live measurement over 100 px, else the saved value if
	 * over 100 px, else 180 dp.
	 */
	private void updateMenuHeight(){
		int softInputHeight = getSoftInputHeight();
		if (softInputHeight <= 100){
			softInputHeight = getSavedSoftInputHeight();
		}
		if (softInputHeight <= 100){
			softInputHeight = DensityUtil.dip2px(getContext(), 180);
		}
		// 设置高度，inputView和emoticonMenu弹出效果一致
		ViewGroup.LayoutParams params = emoticonMenu.getLayoutParams();
		params.height = softInputHeight;
		emoticonMenu.getPagerView().requestLayout();
	}
	/**
	 * Heights under 100 px, such as 0 once the keyboard closes, fall back to a fresh measurement
	 * and then to the saved height. The panel therefore keeps the last keyboard height, e.g. 0 ->
	 * 0 -> 694.
	 */
	private void adjustMenuHeight(int height) {
		int softInputHeight = height;
		if (softInputHeight < 100){
			softInputHeight = getSoftInputHeight();
			if (softInputHeight <= 0){
				softInputHeight = getSavedSoftInputHeight();
			}
		}
		ViewGroup.LayoutParams params = emoticonMenu.getLayoutParams();
		params.height = softInputHeight;
		emoticonMenu.requestLayout();
	}

	
	public void setHint(CharSequence hint) {
		if(editText!=null){
			editText.setHint(hint);
		}
	}
	public void setHint(int resId) {
		if(editText!=null){
			editText.setHint(getContext().getString(resId));
		}
	}
	public void setText(String text) {
		if(editText!=null){
			editText.setText(text);
		}
	}
	public void setText(int resId) {
		if(editText!=null){
			editText.setText(getResources().getString(resId));
		}
	}
	public void clearText() {
		if(editText!=null){
			editText.setText(null);
		}
	}
	/**
	 * Returns an empty string rather than null before an EditText is set.
	 */
	public String getEditTextString(){
		return editText!=null?editText.getText().toString():"";
	}
	public CharSequence getEditTextCharSeq() {
		return editText!=null?editText.getText():"";
	}
	
	
	public ImageView getImageView_emoticon() {
		return emoticonButton;
	}

	public ImageView getEmoticonButton() {
		return emoticonButton;
	}
	public ImageView getHeaderView() {
		return headerView;
	}
	/**
	 * Static accessors that take the instance and read the same fields the TextWatcher checks.
	 */
	public static int getMaxInputLimit(
			EmoticonInputMenuForDanmaku emoticonInputMenuForSns) {
		return emoticonInputMenuForSns.maxInputLimit;
	}
	public static int getMinInputLimit(
			EmoticonInputMenuForDanmaku emoticonInputMenuForSns) {
		return emoticonInputMenuForSns.minInputLimit;
	}
	public EditText getEditText() {
		return editText;
	}

	public boolean isInited() {
		return inited;
	}

	public EmoticonMenu getEmoticonMenu() {
		return emoticonMenu;
	}

	public void setOnInputMenuListener(OnInputMenuListener listener) {
		this.inputMenuListener = listener;
	}

	public void setMaxInputLimit(int maxInputLimit) {
		this.maxInputLimit = maxInputLimit;
	}

	public void setMinInputLimit(int minInputLimit) {
		this.minInputLimit = minInputLimit;
	}

	/**
	 * Receives the full field text when the send button is tapped.
	 */
	public interface OnInputMenuListener {
		void clickSendButton(String text);
	}
}
