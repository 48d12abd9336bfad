/*
 * Base reading fragment that loads stored reading preferences into a ReadView and sizes the text
 * area. onAttach keeps the host activity, sends one-time reading statistics, and reads the font
 * bounds, chapter id and book from the intent. onCreateView then inflates the view, resolves the
 * book name and runs the init steps, which read "config_read" keys through ConfigService and save
 * defaults where none exist. setSize turns screen and header sizes into the text width, height and
 * shared Constants offsets, and needs onCreateView to have run. onResume applies the saved
 * brightness unless the system level is followed.
 */
package com.solviro.reader.activity.read;

import android.app.Activity;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.baidu.mobstat.StatService;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.ReadService;
import com.solviro.reader.page.Page;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.ReadView;
import com.solviro.reader.widget.ReadFontView$EnumReadEffect;
import com.solviro.reader.widget.ReadFontView$EnumReadScreenTimeOut;
import com.solviro.reader.widget.ReadFontView$EnumReadTheme;
import com.solviro.reader.widget.ReadFontView$EnumReadVerticalSpacing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseReadFragmentSuper extends BaseFragment{
	
	/**
	 * Message codes kept distinct; the barrage codes start at 55, clear of the chapter and time
	 * codes 1 to 4.
	 */
	protected static final int WHAT_CHAPTER_CONTENT = 1;
	protected static final int WHAT_CHAPTER_CONTENT_PRE = 2;
	protected static final int WHAT_CHAPTER_CONTENT_MORE = 3;
	protected static final int WHAT_SYSTEM_TIME = 4;
	// 加载弹幕相关
	protected static final int WHAT_BARRAGE_ALL=55;
	protected static final int WHAT_BARRAGE=56;
	protected static final int WHAT_BARRAGE_COUNT=57;
	protected static final int WHAT_BARRAGE_SEND_CHAPTER=60;
	protected static final int WHAT_BARRAGE_CHAPTER_END=61;

	protected boolean isDanmakuStarted=false;
	/** 是否已经打开了弹幕 */
	public boolean isDanmakuOpened=false;
	protected static final int DAY_MODEL_DAY = 1;
	protected static final int DAY_MODEL_NIGHT = 2;
	/**
	 * Lowest brightness setBrightness applies, on the 0 to 255 scale it divides by; DEF_LIGHT is
	 * used when no brightness is stored.
	 */
	protected static final int MIN_LIGHT = 5;
	protected static final int DEF_LIGHT = 100;
	protected static final int NO_NEXT_CHAPTER_ID = -2;
	protected static final int NO_PRE_CHAPTER_ID = -2;
	public int currChapterId;
	public int bookId;
	public String bookName;
	protected ReadFontView$EnumReadTheme theme;
	protected ReadFontView$EnumReadEffect effect;
	protected ReadFontView$EnumReadScreenTimeOut timeOut;
	protected ReadFontView$EnumReadVerticalSpacing vSpacing;
	protected int fontColor;
	protected int screenHeight = 0;

	public int nextChapterId, preChapterId;

	protected int fontSize;
	protected int maxFontSize, minFontSize;
	protected boolean loading;

	protected ReadView readView;
	
	protected View headerView;


	protected int width;
	protected int height;


	protected byte[] content;

	/**
	 * Each single call on the wrapped list is synchronized, but iterating over it still needs a
	 * lock on the list itself.
	 */
	protected List<Page> pageList = Collections.synchronizedList(new ArrayList<Page>());
	 
	public BaseFragmentActivity activity;
	
    private PowerManager powerManager = null;
    
    private PowerManager.WakeLock wakeLock = null;
    
    /** 阅读界面动态高度 */
    protected double readViewRatio=0.571;
	
    public Book currentBook;
    
	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		// The host must be a BaseFragmentActivity or this cast throws; onCreateView and setSize
		// read this field.
		activity = (BaseFragmentActivity) act;
		act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		setHasOptionsMenu(true);
		//阅读注册用户统计
		if (!ConfigService.getBooleanValue("config_sr")) {
			ConfigService.saveValue("config_sr", true);
			StatService.onEvent(getActivity(), "read", "阅读", 1);
			if(ConfigService.getBooleanValue("config_ss")){
				ConfigService.saveValue("config_srs", true);
				StatService.onEvent(getActivity(), "read_sign", "阅读注册", 1);
			}
		}
		
		// initFontSize, run later from onCreateView, uses these bounds for its default.
		maxFontSize = getActivity().getResources().getDimensionPixelSize(R.dimen.max_font_size);
		minFontSize = getActivity().getResources().getDimensionPixelSize(R.dimen.min_font_size);
		
        currChapterId = act.getIntent().getIntExtra("chapterId", 0);
        currentBook=(Book) getActivity().getIntent().getSerializableExtra("book");

        
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.view_read, container, false);
		
		readView = (ReadView) v.findViewById(R.id.read_view);
		
		headerView = readView.getReadViewPager().getCurrentView().findViewWithTag("name_tag");

		
		bookId = activity.getIntent().getIntExtra("bookId", 0);
		bookName = activity.getIntent().getStringExtra("bookName");
		// Falls back to the stored book record when the intent gives no name; if no record exists
		// the name stays as given.
		if(StringUtil.strIsNull(bookName)){
			Book b = BookService.getBook(bookId);
			if(b!=null){
				bookName = b.getBookName();
			}
		}
	
		// Each init step reads its stored setting, saves a default if missing, and passes the
		// result to readView, which must already be found above.
		initBrightness();
			
		initFontSize();
		
		initTheme();
		
		initVerticalSpacing();
				
		initTimeOut();
		
		initEffect();
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	private void initEffect(){
		// -1 marks a missing setting: 0 is saved, then the value is read back so both cases go
		// through the same getEnum call.
		int eff = ConfigService.getIntValue("config_read"+"_EFFECT", -1);
		if(eff<0){
			ConfigService.saveValue("config_read"+"_EFFECT", 0);
		}
		effect = ReadFontView$EnumReadEffect
				.getEnum(ConfigService.getIntValue("config_read"+"_EFFECT"));
		readView.setEffect(effect);
		
	}
	
	private void initTimeOut() {
		int to = ConfigService.getIntValue("config_read"+"_TIMEOUT", -1);
		if(to<0){
			ConfigService.saveValue("config_read"+"_TIMEOUT", 0);
		}
		timeOut = ReadFontView$EnumReadScreenTimeOut.getEnum(ConfigService.getIntValue("config_read"+"_TIMEOUT"));
		readView.setScreenTimeOut(timeOut);
        // Only TIMEOUT3 changes the window here, adding the keep-screen-on flag.
        switch (timeOut) {
		case TIMEOUT1:
		case TIMEOUT2:
			if (isAdded()) {
			}
			break;
		case TIMEOUT3:
			if (isAdded()) {
				System.out.println("--->设置屏幕常亮");
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			break;
		default:
			break;
		}
	}

	
	private void initBrightness() {
		readView.setSystem(isSystemLight());
		int brightness = ConfigService.getIntValue("config_read"+"_brightness",
				DEF_LIGHT);
		readView.setBrightness(brightness);
	}

	private void initFontSize() {
		String config_read = "config_read" + "_font_size";
		fontSize = ConfigService.getIntValue(config_read);
		// 0 means no stored size. The default is the midpoint, e.g. max 30 and min 14 give 22, and
		// it is saved for later reads.
		if (fontSize == 0) {
			fontSize = (maxFontSize + minFontSize) / 2;
			ConfigService.saveValue(config_read, fontSize);
		}
	}

	private void initTheme() {
		String config_read_temp = "config_read" + "_theme";
		int read_model = ConfigService.getIntValue("config_read"+"_model");
		// 0 means no mode is stored: THEME1 is saved as the theme and day mode is assumed. Any
		// non-zero value other than 1 counts as night.
		if (read_model == 0) {
			ConfigService.saveValue("config_read" + "_theme", ReadFontView$EnumReadTheme.THEME1.getId());
			read_model = DAY_MODEL_DAY;
		}
		int day_model = read_model == DAY_MODEL_DAY ? DAY_MODEL_DAY : DAY_MODEL_NIGHT;
		

		theme = ReadFontView$EnumReadTheme.getEnum(ConfigService.getIntValue(config_read_temp));
		// Day mode writes the mode and theme back and takes the font colour from the theme. Night
		// mode uses the fixed night colour whatever theme is stored.
		if (day_model == DAY_MODEL_DAY) {
			ConfigService.saveValue("config_read" + "_model", day_model);
			ConfigService.saveValue(config_read_temp, theme.getId());
			fontColor = getResources().getColor(theme.getFontColor());
		} else {
			fontColor = getResources().getColor(R.color.read_night_bg_font);
		}
		readView.setReadTheme(theme);
		readView.changeReadModel(day_model);
	}

	private void initVerticalSpacing() {
		String config_read_temp = "config_read" + "_vertical_spacing";
		int vspac = ConfigService.getIntValue(config_read_temp,-1);
		// A missing value gets 2 saved as the default, then read back.
		if(vspac<0){
			ConfigService.saveValue(config_read_temp, 2);
			vspac = ConfigService.getIntValue(config_read_temp);
		}
		vSpacing = ReadFontView$EnumReadVerticalSpacing.getEnum(vspac);
		readView.setReadVerticalSpacing(vSpacing);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	protected void dismiss(PopupWindow pw) {
		if (pw != null && pw.isShowing()) {
			pw.dismiss();
		}
	}

	protected boolean isSystemLight() {
		return ConfigService.getBooleanValue("config_read"
				+ "_follow_system_light", true);
	}

	protected void changeLight(int brightness) {
		setBrightness(brightness,true);
	}

	/**
	 * 设置屏幕亮度
	 * 
	 * @param isSave 是否保存到配置文件中
	 */
	protected void setBrightness(int brightness,boolean isSave) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		// Values below MIN_LIGHT are raised to it before scaling, e.g. 3 gives 5/255 ≈ 0.02 and
		// 100 gives about 0.39. The unclamped value is what gets saved.
		float btn = brightness >= MIN_LIGHT ? brightness : MIN_LIGHT;
		lp.screenBrightness = Float.valueOf(btn / 255f);
		getActivity().getWindow().setAttributes(lp);
		if (isSave)
			ConfigService.saveValue("config_read" + "_brightness", brightness);
	}

	/**
	 * 获取章节列表的URL
	 */
	protected String getChapterListUrl() {
		// E.g. bookId 42 gives "/book/42/chapter".
		return "/book" + "/" + bookId + "/chapter";
	}
	
	
	public String getBookName() {
		return this.bookName;
	}
	

	public void setSize() {
		headerView = readView.getReadViewPager().getCurrentView().findViewWithTag("name_tag");

		// Measuring with UNSPECIFIED specs makes the header report its natural height, which both
		// height and Constants.offy subtract.
		headerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		width = activity.getWindowManager().getDefaultDisplay()
				.getWidth()
				- activity.getResources().getDimensionPixelSize(R.dimen.left_padding)
				- activity.getResources().getDimensionPixelSize(	R.dimen.right_padding)-activity.getResources().getDimensionPixelSize(R.dimen.noteline);
		getScreenHeight();
		 // With the barrage closed, height is the screen height less the header height, twice the
		 // top padding and the footer text size. With it open, height is the readViewRatio share.
		 if(!isDanmakuOpened){
		height = screenHeight
				- headerView.getMeasuredHeight()
				- activity.getResources().getDimensionPixelSize(R.dimen.top_padding)*2
				- activity.getResources().getDimensionPixelSize(R.dimen.footer_text_size);
		 }else{
			 height=(int)(screenHeight*readViewRatio);
		 }
		// These are shared static fields, so whichever fragment last runs setSize sets them for
		// every reader of Constants.
		Constants.offx=activity.getResources().getDimensionPixelSize(R.dimen.left_padding);
		Constants.offy=headerView.getMeasuredHeight()+activity.getResources().getDimensionPixelSize(R.dimen.top_padding)*2;

	}
	 /** 获取屏幕的高度 */
		protected void getScreenHeight(){
			// Returns nothing; stores the display's pixel height in screenHeight for setSize.
			DisplayMetrics   dm   =   new   DisplayMetrics();   
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm); 
			screenHeight=dm.heightPixels;
		}
	
	public int getCurrentPosition() {
		return ReadService.getPositionByIndex(pageList,
				readView.getCurrentIndex());
	}

	protected void saveCurrentPosition() {
		int position = getCurrentPosition();
		// Kept in the host's intent extras under "position", so it travels with that intent.
		getActivity().getIntent().putExtra("position", position);
	}
	@Override
	public void onResume() {
		super.onResume();
		//根据配置文件更改亮度
		int brightness = ConfigService.getIntValue("config_read"
				+ "_brightness");
		// -1 counts as unset and is replaced by 100, which is saved.
		if(brightness==-1){
	
			brightness = 100;
			ConfigService.saveValue("config_read" + "_brightness", brightness);
					}
		if (!isSystemLight()) {
	
			changeLight(brightness);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
}
