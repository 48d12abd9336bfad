/*
 * Runs the reading screen: it feeds pages to the paging view through hasNext, hasPrev, drawOnView
 * and pageShownAtIndex, draws scrolling danmaku and per-paragraph comment counts over the text,
 * and routes taps from the top, footer, font, more and send panels to settings, votes, follow,
 * auto-subscribe and navigation. Network calls run on StringSyncThread and return through
 * handleMessage by their what code, after ChapterReplyCtrl gets the first chance at each message.
 * Chapter state (preChapterId, currChapterId, nextChapterId, pageList, tempPageList) is inherited:
 * drawOnView pages a neighbouring chapter into tempPageList, and pageShownAtIndex must run
 * afterwards to adopt it and shift the chapter ids. Opening danmaku shrinks the read view and
 * closing restores full height. Pulling the page up slides it off screen to reveal the chapter
 * comments card.
 */
package com.solviro.reader.activity.read;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorSet;
import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.chapterlist.ChapterListActivity;
import com.solviro.reader.activity.donate.MoreActivity;
import com.solviro.reader.activity.review.ReviewListActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.ScreenBrightnessManager;
import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookVoteType;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.DanmakuCountInfo;
import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.page.Line;
import com.solviro.reader.page.Page;
import com.solviro.reader.page.PageManager;
import com.solviro.reader.page.PageWorker;
import com.solviro.reader.service.ADService;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.GestureDirection;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.ShareBookDialog;
import com.solviro.reader.widget.ReadFontView$EnumReadEffect;
import com.solviro.reader.widget.ReadFontView$EnumReadScreenTimeOut;
import com.solviro.reader.widget.ReadFontView$EnumReadTheme;
import com.solviro.reader.widget.ReadFontView$EnumReadVerticalSpacing;
import com.solviro.reader.widget.ReadFontView$IReadFontViewListener;
import com.solviro.reader.widget.ReadFooterView$IReadFooterViewListener;
import com.solviro.reader.widget.ReadPageView;
import com.solviro.reader.widget.ReadSendDanmakuView;
import com.solviro.reader.widget.ReadTopView;
import com.solviro.reader.widget.read.ReadMoreView;
import com.solviro.widget.pager.ReadView.IReadViewAdapter;
import com.solviro.widget.pager.ReadViewPager;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import master.flame.danmaku.danmaku.CircleDrawable;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.MyDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.AcFunDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DanmakuImageProxy;
import unnamed.ReadAnimatorListener;
import unnamed.CloseCommentAnimatorListener;
import unnamed.BookLoadHandler;
import unnamed.BarrageDetailClickListener;
import unnamed.PopupDismissListener;
import unnamed.ShowInputRunnable;
import unnamed.BatteryLevelReceiver;
import unnamed.ReadTimeReceiver;
import unnamed.OpenUrlClickListener;
import unnamed.ReadDanmakuParser;
import unnamed.DanmakuOpenRunnable;
import unnamed.DanmakuDrawCallback;
import unnamed.DanmakuClickListener;
import unnamed.FinishClickListener;
import unnamed.ShareClickListener;
import unnamed.HintFadeListener;
import unnamed.DanmakuBackgroundStuffer;

/**
 * Serves as its own ReadView adapter and as the listener for every reading panel. Most state it
 * reads and writes (readView, pageList, theme, fontColor, isDanmakuOpened, handler) is inherited
 * from BaseReadFragment.
 */
public class ReadFragment extends BaseReadFragment implements View.OnClickListener, View.OnTouchListener, LayoutFactory$IOpenBookHolder, ReadFontView$IReadFontViewListener, ReadFooterView$IReadFooterViewListener, ReadPageView.IReadPageViewListener, ReadSendDanmakuView.IReadSendDanmakuViewListener,
		ReadTopView.IReadTopViewListener, ReadMoreView.IReadMoreViewListener, IReadViewAdapter {
	/**
	 * States of the pull-up hint in openStatusView; setStatusText maps each one to its label, and
	 * REPLY_STATUS_COMPLETE also hides the view.
	 */
	public static final int REPLY_STATUS_CLOSE = 0;
	public static final int REPLY_STATUS_COMPLETE = 3;
	public static final int REPLY_STATUS_ERROR = -1;
	public static final int REPLY_STATUS_LOADING = 2;
	public static final int REPLY_STATUS_OPEN = 1;
	/**
	 * Message what codes for StringSyncThread results, dispatched in handleMessage; auto-subscribe
	 * toggling and status sync use the literal codes 1001 and 1002 there instead.
	 */
	public static final int WHAT_CHAPTER_END_RECOMMEND_SYNC = 4;
	public static final int	WHAT_BOOK_FOLLOW = 5;
	public static final int	WHAT_BOOK_VOTE_DIAMOND = 6;
	public static final int	WHAT_BOOK_VOTE_RECOMMEND = 7;
	/**
	 * Passed with the book request in openBook, whose result goes to a separate Handler wrapping
	 * BookLoadHandler rather than to handleMessage.
	 */
	protected static final int WHAT_BOOK_PRE_LOAD = -100;
	/**
	 * Passed as the last argument of the end-recommendation StringSyncThread; nothing in this
	 * class changes it.
	 */
	private static boolean isLoadAllowed = true;
	/**
	 * Serves both as the request URL and as the StringHelper cache key for the end-of-chapter
	 * recommendation list; it is filled in onCreateView.
	 */
	private static String chapterEndRecommendUrl;
	public RelativeLayout comments;
	public ChapterReplyCtrl chapterReplyCtrl;
	public TextView openStatusView;
	public RadioButton chEndBack;
	/**
	 * Touch points recorded by onTouch for the end-recommendation swipe.
	 * hideEndRecommendPageLayout resets them to 10000, so a leftover downX makes downX < upX false
	 * for any on-screen release.
	 */
	public float downX, downY;
	public float upX, upY;
	private ListView endRecommendList;
	private View endRecommendLayout;
	private RadioButton endRecommendSwitch;
	private TextView replyTipsView;
	private RelativeLayout danmakuLayout;
	private TextView danmakuButton;
	private TextView danmakuLabel;
	private ImageView danmakuToggleView;
	private TextView danmakuStatusText;
	private View bottomBar;
	private View sendDanmakuButton;
	private DanmakuView danmakuView;
	private BaseDanmakuParser danmakuParser;
	private DanmakuContext danmakuContext;
	/**
	 * Animation targets for openComment and closeComment, which drive their margins by property
	 * name.
	 */
	private ReadFragment$ViewWrap openStatusWrap;
	private ReadFragment$ViewWrap readViewWrap;
	private int statusCode;
	/**
	 * Pixel offset used when placing openStatusView. For example, openComment animates it to
	 * (screenHeight - 80) / 2, which is 920 on a 1920-pixel screen.
	 */
	private int openStatusOffset = 80;
	/**
	 * Once the scaled drag offset reaches this many pixels, the hint switches from "pull up to
	 * open" to "release to load".
	 */
	private int statusTextThreshold = 120;
	/**
	 * Collects currChapterId each time hasNext or hasPrev allows a turn. clickBack offers the
	 * follow dialog once two or more distinct ids are present.
	 */
	public HashSet<Integer> chapterIds = new HashSet<Integer>();
	/**
	 * Share of the finger drag applied to the read view: a 200-pixel drag moves it 120 pixels,
	 * which reaches statusTextThreshold.
	 */
	private float dragRatio = 0.60f;
	private LayoutFactory layoutFactory;
	private boolean endRecommendShowing = false;
	/**
	 * Whether the neighbouring chapter's text is absent from local storage. drawOnView, hasNext
	 * and hasPrev update these flags, and they decide whether pageShownAtIndex moves the chapter
	 * ids.
	 */
	private boolean nextChapterNotDownloaded = true;
	private boolean prevChapterNotDownloaded = true;
	private boolean isPrevPageLoading = false;
	private boolean isNextPageLoading = false;
	/**
	 * Limits the chapter-content lookup in hasNext/hasPrev to once per shown page;
	 * pageShownAtIndex clears it.
	 */
	private boolean chapterLoadChecked = false;
	protected StringSyncThread	bookThread;
	protected StringSyncThread	syncThread;
	private StringSyncThread followThread;
	private StringSyncThread voteThread;
	private StringSyncThread autoBuyThread;
	private StringSyncThread autoSubscribeThread;
	/**
	 * Shared by the vote, follow and auto-subscribe requests; each result handler dismisses
	 * whichever dialog is current.
	 */
	private ProgressDialog progressDialog;
	// 弹幕控制
	private PopupWindow sendDanmakuWindow;
	private ReadTopView topView;
	private View rootView;
	/**
	 * Latest auto-subscribe response from either the sync (1002) or the toggle (1001).
	 * clickAutoBuy reads "result" and "auto" from it to pick the next request.
	 */
	private JSONObject autoBuyResult;
	/**
	 * Converts the dp defaults declared further down into pixels in place. Each call multiplies
	 * again, so it must run only once per instance; initDanmaku is its caller.
	 */
	private void applyDpSizes(Context context) {
		textPaddingHorizontal = DensityUtil.dip2px(context, textPaddingVertical);
		textPaddingVertical = DensityUtil.dip2px(context, textPaddingVertical);
		danmakuPadding = DensityUtil.dip2px(context, danmakuPadding);
		iconSpacing = DensityUtil.dip2px(context, iconSpacing);
		defaultDanmakuLength = DensityUtil.dip2px(context, defaultDanmakuLength);
		danmakuTextSize = DensityUtil.dip2px(context, danmakuTextSize);
		shadowRadius = DensityUtil.dip2px(context, shadowRadius);
	}

	// 带图标前缀、透明背景的弹幕文本
	private SpannableStringBuilder buildImageSpanText(Drawable icon, String text) {
		// The placeholder word "bitmap" is covered by the ImageSpan, so the icon draws at the
		// start and the comment text follows it. The transparent background span then covers the
		// whole string.
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("bitmap"); // 要替换的一个文字啦
		spannableStringBuilder.setSpan(new ImageSpan(icon), 0, "bitmap".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.append(text);
		spannableStringBuilder.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return spannableStringBuilder;
	}

	// 关闭输入面板
	@Override
	public void clickClose() {
		// Hiding the send popup also triggers the PopupDismissListener attached in onClick.
		if (sendDanmakuWindow != null) {
			sendDanmakuWindow.dismiss();
		}
	}

	/**
	 * Blank input only shows a toast ("please enter content"). Otherwise sendDanmaku posts the
	 * text for the current chapter, and the loading view shows a progress text until
	 * handleSendDanmakuResult hides it again.
	 */
	@Override
	public void clickSend(String text) {
		if (StringUtil.strNotNull(text)) {
			sendDanmaku(currChapterId, text);
			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
				TextView loadingTextView = (TextView) loadingView.findViewById(R.id.layout_load_tv);
				if (loadingTextView != null) {
					loadingTextView.setText(R.string.progressing_danmaku);
				}
			}
		} else {
			showToast("请输入内容");
		}
	}

	/**
	 * A null stream gives a ReadDanmakuParser with nothing preloaded, so danmaku arrive later
	 * through addDanmaku; the only call here passes null. A stream is read as AcFun-format data,
	 * and if the loader throws IllegalDataException a parser is still built from whatever data
	 * source the loader holds.
	 */
	private BaseDanmakuParser createDanmakuParser(InputStream stream) {
		if (stream == null) {
			return new ReadDanmakuParser(this);
		}
		ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_ACFUN);
		try {
			loader.load(stream);
		} catch (IllegalDataException e) {
			e.printStackTrace();
		}
		BaseDanmakuParser parser = new AcFunDanmakuParser();
		IDataSource<?> dataSource = loader.getDataSource();
		parser.load(dataSource);
		return parser;
	}

	/**
	 * Builds one right-to-left scrolling danmaku whose text starts with the default avatar cut
	 * into a circle. headerUrl is stored on the item for the cache-stuffer proxy. If the avatar
	 * resource fails to decode, nothing is added.
	 */
	private void addDanmaku(boolean islive, String content,
			String headImageUrl, int relativeTime, int textColor) {

		MyDanmaku danmaku = (MyDanmaku) danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
		if (!isAdded()) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.read_default_make_bg);
		if (bitmap != null) {
			float originWidth = bitmap.getWidth();
			float originHeight = bitmap.getHeight();
			// 把默认头像缩放到图标大小
			Matrix matrix = new Matrix();
			// Scales the bitmap to textPaddingHorizontal by textPaddingVertical pixels. At density
			// 2 the 26 dp defaults become 52 pixels, so a 104-pixel source scales by 0.5.
			matrix.postScale(textPaddingHorizontal / originWidth, textPaddingVertical / originHeight);
			Bitmap iconbmp = Bitmap.createBitmap(bitmap, 0, 0, (int) originWidth, (int) originHeight, matrix, true);
			CircleDrawable drawable = new CircleDrawable(iconbmp);
			if (drawable != null) {
				// These bounds are raw pixels and do not follow screen density.
				drawable.setBounds(0, 0, 100, 100);
			}

			danmaku.text = buildImageSpanText(drawable, content);
			danmaku.headerUrl = headImageUrl;
			danmaku.padding = danmakuPadding;
			danmaku.priority = 0;
			danmaku.isLive = islive;
			// Times are on the danmaku view's own clock, so relativeTime 0 shows the item now and
			// larger values delay it by that many milliseconds.
			danmaku.time = danmakuView.getCurrentTime() + relativeTime;
			System.out.println("--->弹幕时间=" + (danmakuView.getCurrentTime() + relativeTime));
			danmaku.textSize = danmakuTextSize;
			danmaku.textColor = textColor;
			// Zero is a fully transparent ARGB colour, so no shadow or underline is drawn.
			danmaku.textShadowColor = 0;
			danmaku.underlineColor = 0;
			danmakuView.addDanmaku(danmaku);
		}
	}

	

	/**
	 * These static accessors let the listener and helper classes constructed with this fragment
	 * reach its private fields and methods.
	 */
	public static int getTextPaddingHorizontal(ReadFragment mFragment) {
		return mFragment.textPaddingHorizontal;
	}

	public static Handler getHandlerOf(ReadFragment mFragment) {
		return mFragment.handler;
	}

	public static SpannableStringBuilder buildImageSpanTextOf(ReadFragment mFragment, Drawable icon, String text) {
		return mFragment.buildImageSpanText(icon, text);
	}

	public static View getLoadingViewOf(ReadFragment mFragment) {
		return mFragment.loadingView;
	}

	public static TextView getReplyTipsViewOf(ReadFragment mFragment) {
		return mFragment.replyTipsView;
	}

	public static String getCurrentTimeTextOf(ReadFragment mFragment) {
		return mFragment.getCurrentTimeText();
	}

	public static DanmakuView getDanmakuViewOf(ReadFragment mFragment) {
		return mFragment.danmakuView;
	}

	/**
	 * Opens the danmaku panel: initVerticalSpacing sets isDanmakuOpened, loads the chapter's
	 * danmaku and shrinks the read view.
	 */
	public static void openDanmakuOf(ReadFragment mFragment) {
		mFragment.initVerticalSpacing();
	}

	public static void setDanmakuCountOf(ReadFragment mFragment, int count) {
		mFragment.setDanmakuCountText(count);
	}

	public static void setDanmakuLabelOf(ReadFragment mFragment, String label) {
		mFragment.setDanmakuLabel(label);
	}

	public static boolean isDestroyedOf(ReadFragment mFragment) {
		return mFragment.destroyed;
	}

	public static int getVerticalPaddingOf(ReadFragment mFragment) {
		return mFragment.textPaddingVertical;
	}

	public static View getLoadingViewForWrap(ReadFragment mFragment) {
		return mFragment.loadingView;
	}

	public static void showBottomBarOf(ReadFragment mFragment) {
		mFragment.showBottomBar();
	}

	public static int getShadowRadiusOf(ReadFragment mFragment) {
		return mFragment.shadowRadius;
	}

	public static int getIconSpacingOf(ReadFragment mFragment) {
		return mFragment.iconSpacing;
	}

	public static int getDefaultLengthOf(ReadFragment mFragment) {
		return mFragment.defaultDanmakuLength;
	}

	/**
	 * Returns the counter that openBook increments before each network book request and hands to
	 * that request's StringSyncThread.
	 */
	public static int getOpenBookVersionOf(ReadFragment mFragment) {
		return mFragment.openBookVersion;
	}
	
	/**
	 * Sizes in dp, turned into pixels in place by applyDpSizes during initDanmaku; before that
	 * call they are still dp values.
	 */
	private int textPaddingHorizontal = 26;
	private int textPaddingVertical = 26;
	private int danmakuTextSize = 18;
	private int danmakuPadding = 5;
	private int iconSpacing = 7;
	private int defaultDanmakuLength = 10;
	private int shadowRadius = 2;
	/**
	 * Given to setCacheStuffer together with DanmakuBackgroundStuffer in initDanmaku.
	 */
	private BaseCacheStuffer.Proxy cacheStufferProxy = new DanmakuImageProxy(this);
	/**
	 * Offset in milliseconds of the last item queued by handleAllDanmaku. handleEndComments
	 * schedules chapter-end comments after it.
	 */
	private int danmakuTimeOffset = 0;
	private int[] danmakuColors = new int[] { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA, Color.WHITE, Color.CYAN };
	/**
	 * Filled by handleDanmakuCount and matched by paragraph MD5 in addParagraphComments to label
	 * paragraph ends with their counts.
	 */
	private List<DanmakuCountInfo> paragraphCounts = new ArrayList<DanmakuCountInfo>();
	/**
	 * Registered in onAttach and unregistered in onDestroy; those two calls must stay paired.
	 */
	private BroadcastReceiver batteryReceiver = new BatteryLevelReceiver(this);
	private BroadcastReceiver timeTickReceiver = new ReadTimeReceiver(this);

	/**
	 * Order matters here: super inflates the layout and supplies readView, so the wraps, the page
	 * listeners on both pager pages and the danmaku views are set up afterwards. initDanmaku needs
	 * danmakuLayout and the other bottom-bar views found just before it. Opening danmaku is posted
	 * instead of called directly, so it runs after this method returns.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		chapterEndRecommendUrl = SiteTypeUtil.getChapterEndRecommendUrl();
		readView.setAdapter(this);
		ReadViewPager viewPager = readView.getReadViewPager();
		readViewWrap = new ReadFragment$ViewWrap(this,readView);
		comments = (RelativeLayout) rootView.findViewById(R.id.read_pop_comments_card);
		replyTipsView = (TextView) this.rootView.findViewById(R.id.read_pop_reply_tips_view);
		openStatusView = (TextView) this.rootView.findViewById(R.id.read_pop_open_status_view);
		openStatusWrap = new ReadFragment$ViewWrap(this,openStatusView);
		// Fills screenHeight, which the comment animations and the danmaku layout code read.
		getScreenHeight();
		((ReadPageView) viewPager.getUnUseView()).setIReadPageViewListener(this);
		((ReadPageView) viewPager.getCurrentView()).setIReadPageViewListener(this);
		danmakuButton = ((TextView) rootView.findViewById(R.id.read_bottom_bar_danmaku_button));
		danmakuButton.setTypeface(PageManager.fzlthTypeface);
		danmakuButton.setTextColor(fontColor);
		danmakuLabel = ((TextView) rootView.findViewById(R.id.read_bottom_bar_danmaku_label));
		danmakuLabel.setTypeface(PageManager.fzlthTypeface);
		danmakuLabel.setTextColor(fontColor);
		// THEME2 and night mode use the pink button background; other themes keep the one from the
		// layout.
		if (theme == ReadFontView$EnumReadTheme.THEME2 || ConfigService.getIntValue("config_read_model") == DAY_MODEL_NIGHT) {
			danmakuButton.setBackgroundResource(R.drawable.read_bottom_bar_danmaku_btn_pink);
		}
		bottomBar = rootView.findViewById(R.id.read_bottom_bar);
		setDanmakuLabel(getCurrentTimeText());
		initEndRecommendViews(rootView);
		// 工具栏控制
		danmakuLayout = (RelativeLayout) rootView.findViewById(R.id.read_bottom_bar_danmaku_layout);
		danmakuStatusText = ((TextView) rootView.findViewById(R.id.read_bottom_bar_danmaku_status_text));
		sendDanmakuButton = rootView.findViewById(R.id.read_bottom_bar_danmaku_send_button);
		sendDanmakuButton.setOnClickListener(this);
		danmakuToggleView = (ImageView) rootView.findViewById(R.id.read_bottom_bar_danmaku_switch_img);
		danmakuToggleView.setOnClickListener(this);
		initDanmaku(rootView);
		rootView.postDelayed(new DanmakuOpenRunnable(this), 0);
		loadingView = rootView.findViewById(R.id.layout_loading).findViewById(2131493261);
		return rootView;
	}

	/**
	 * The count reload refreshes the paragraph labels after the user comes back, for example from
	 * the login screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadDanmakuCount(currChapterId);
		if (danmakuView != null) {
			danmakuView.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (danmakuView != null) {
			danmakuView.pause();
		}
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	/**
	 * Receivers registered on the activity in onAttach are removed here. danmakuView is nulled
	 * after release so the null checks in the danmaku handlers skip it from then on.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(batteryReceiver);
		getActivity().unregisterReceiver(timeTickReceiver);
		if (danmakuView != null) {
			danmakuView.release();
		}
		danmakuView = null;
	}

	/**
	 * Converts the dp sizes first, because the danmaku and icon code read them in pixels.
	 * Scrolling danmaku are capped at 4 rows and move at 1.2× speed. The view is prepared here,
	 * but it is started only in the handlers once isPrepared() is true.
	 */
	private void initDanmaku(View rootView) {
		applyDpSizes(getActivity());
		HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
		maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 4); // 滚动弹幕最大显示4行
		// Map passed to preventOverlapping for scrolling and fixed-top danmaku.
		HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
		// 设置是否禁止重叠
		overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
		overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
		danmakuView = (DanmakuView) rootView.findViewById(R.id.read_view_danmaku);
		// 设置最大行数
		danmakuContext = DanmakuContext.create();
		// setCacheStuffer pairs DanmakuBackgroundStuffer with cacheStufferProxy; the other builder
		// calls turn off duplicate merging and keep text at its normal scale.
		danmakuContext.setDanmakuStyle(1, 3)
				.setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setScaleTextSize(1f)
				.setCacheStuffer(new DanmakuBackgroundStuffer(this,null), cacheStufferProxy).setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair);
		if (danmakuView != null) {
			danmakuParser = createDanmakuParser(null);
			danmakuView.setCallback(new DanmakuDrawCallback(this));
			danmakuView.setOnDanmakuClickListener(new DanmakuClickListener(this) );
			danmakuView.prepare(danmakuParser, danmakuContext);
			danmakuView.showFPS(false);
			danmakuView.enableDanmakuDrawingCache(false);
		}
	}

	/**
	 * Both the recommendation layout and its list report touches to this fragment, so onTouch can
	 * detect a right swipe back to the text. layoutFactory later builds the recommendation rows
	 * into endRecommendList.
	 */
	private void initEndRecommendViews(View rootView) {
		endRecommendList = (ListView) rootView.findViewById(R.id.read_pop_content_list);
		endRecommendLayout = rootView.findViewById(R.id.read_pop_content_layout);
		chEndBack = ((RadioButton) endRecommendLayout.findViewById(R.id.read_pop_end_back_btn));
		endRecommendSwitch = ((RadioButton) endRecommendLayout.findViewById(R.id.read_pop_end_switch_btn));
		endRecommendHint = ((TextView) endRecommendLayout.findViewById(R.id.read_pop_content_btm_hint));
		endRecommendLayout.setOnTouchListener(this);
		endRecommendList.setOnTouchListener(this);
		chEndBack.setOnClickListener(new FinishClickListener(this));
		endRecommendSwitch.setOnClickListener(new ShareClickListener(this) );
		layoutFactory = new LayoutFactory(getActivity(), this);
		layoutFactory.setOnTouchListenerForEndRecommand(this);
	}

	private TextView endRecommendHint;

	/**
	 * Builds the list from cached data only; with no cache, a failed result or an empty array the
	 * list is left as it was.
	 */
	public void createEndRecommendPage() {
		JSONArray data = getChapterEndRecommandLocalData();
		int[] recommandType = new int[] { 4 };
		if (data != null) {
			layoutFactory.createPage(data, recommandType, endRecommendList, true);
		}
	}


	/**
	 * Hides the text and the comments card and slides the recommendation layout in. The
	 * endRecommendShowing flag enables the swipe-back in onTouch. A finished book (getFinished()
	 * == 1) gets its own hint text. Night mode uses a fixed background colour; other modes use the
	 * theme's background. The return value is always true.
	 */
	public boolean showEndRecommendPageLayout() {
		comments.setVisibility(View.INVISIBLE);
		readView.setVisibility(View.INVISIBLE);
		endRecommendLayout.setVisibility(View.VISIBLE);
		readView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.gradient_in_4_right_to_left));
		endRecommendLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.gradient_in_4_left_to_right));
		openStatusView.setVisibility(View.INVISIBLE);
		endRecommendShowing = true;
		if (currentBook != null && currentBook.getFinished() == 1) {
			endRecommendHint.setText(R.string.chapter_end_recommend_book_hint);
		}	
		if (isAdded() && theme != null) {
			if (ConfigService.getIntValue("config_read_model") == DAY_MODEL_NIGHT) {
				endRecommendLayout.setBackgroundColor(getResources().getColor(2131427476));
				endRecommendList.setBackgroundColor(getResources().getColor(2131427476));
			} else {
				endRecommendLayout.setBackgroundColor(getResources().getColor(theme.getFontBgColor()));
				endRecommendList.setBackgroundColor(getResources().getColor(theme.getFontBgColor()));
			}
		}
		return true;
	}

	/**
	 * Reverses showEndRecommendPageLayout. Resetting the four touch coordinates to 10000 keeps an
	 * old down point from counting as a new swipe.
	 */
	public boolean hideEndRecommendPageLayout() {
		downX=10000;
		upX=10000;
		downY=10000;
		upY=10000;
		comments.setVisibility(View.INVISIBLE);
		readView.setVisibility(View.VISIBLE);
		endRecommendLayout.setVisibility(View.INVISIBLE);
		readView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.gradient_out_1_left_to_right));
		endRecommendLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.gradient_out_2_right_to_left));
		openStatusView.setVisibility(View.INVISIBLE);
		endRecommendShowing = false;
		return true;
	}

	/**
	 * Re-requests the auto-subscribe status, whose reply goes to handleAutoBuySync through code
	 * 1002.
	 */
	@Override
	void refreshChapterView() {
		LogUtil.logd("ReadFragment", "--->点击了阅读页面的自动订阅按钮");
		startAutoSubscribe();
	}

	/**
	 * Shows the end-of-chapter recommendation page and fills it from cache.
	 */
	@Override
	void initTimeOut(){
		showEndRecommendPageLayout();
		createEndRecommendPage();
	}
	
	@Override
	public void onAttach(Activity activity) {
		// register receiver
		super.onAttach(activity);
		// Both receivers are tied to the host activity here and released in onDestroy.
		activity.registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
		activity.registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

	}

	/**
	 * Requests recommendations and the auto-subscribe state, then sets up the top bar. currentBook
	 * falls back to the cached book JSON before initShareListener, which needs it.
	 * chapterReplyCtrl is created last; handleMessage hands every message to it first.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadChapterEndRecommandData();
		startAutoSubscribe();
		initTopView();
		if(currentBook==null){
			currentBook=BookService.getBook(JsonUtil.getJSONObject(JsonUtil.getJSONObject(StringHelper.loadCacheString(getBookRelUrl(bookId))), "book"));
		}
		initShareListener();
		chapterReplyCtrl = new ChapterReplyCtrl(this, handler,  comments).init();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Sets the share listener only when both the more panel and currentBook exist; otherwise
	 * sharing from that panel stays unset.
	 */
	private  void initShareListener(){
		ReadMoreView readMoreView=readView.getReadMoreView();
		if(readMoreView!=null&&currentBook!=null){
			readMoreView.setShareBookListener( new ShareBookListener(getActivity(), currentBook));
		}
	}
	/**
	 * A book found in local storage counts as already followed, so its follow button is hidden.
	 */
	private void initTopView() {
		ReadTopView topView = readView.getPopActionBarView();
		this.topView = topView;
		Book book = BookService.getBook(bookId);
		if (book != null) {
			topView.hideBookFollowBtn();
		}
	}

	/**
	 * Plain execute() without a method, unlike the POST in clickAutoBuy; code 1002 routes the
	 * reply to handleAutoBuySync.
	 */
	private void startAutoSubscribe() {
		autoSubscribeThread = new StringSyncThread(handler, "/book/" + bookId + "/autoSubscribe", 1002);
		autoSubscribeThread.execute();
	}

	private String getBookRelUrl(int bookId) {
		return NetUtil.getBookRelUrl(bookId);
	}

	/**
	 * Returns null when nothing is cached, when "result" is false, or when "data" is missing or
	 * empty, so callers only need a null check.
	 */
	public JSONArray getChapterEndRecommandLocalData() {
		JSONArray data = null;
		String dataTxt = StringHelper.loadCacheString(chapterEndRecommendUrl);
		if (dataTxt != null) {
			JSONObject json = JsonUtil.getJSONObject(dataTxt);
			if (JsonUtil.getBoolean(json, "result")) {
				data = JsonUtil.getJSONArray(json, "data");
				if (data != null) {
					if (data.length() <= 0) {
						data = null;
					}
				}
			}
		}
		return data;
	}


	/**
	 * Fades the reply hint in over 800 ms, accelerating. Fill-after keeps it fully opaque at the
	 * end, and HintFadeListener receives the animation callbacks.
	 */
	public void notifyReplyTips() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setFillEnabled(true);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setAnimationListener(new HintFadeListener(ReadFragment.this));
		alphaAnimation.setInterpolator(new AccelerateInterpolator());
		alphaAnimation.setDuration(800L);
		replyTipsView.startAnimation(alphaAnimation);
	}

	/**
	 * Moves the read view up by the scaled drag and keeps the hint centred in the gap below it.
	 * For offsetY 300: top = 180, the margins become top -180 and bottom 180, the hint's top
	 * margin is screenHeight - 180 + (180 - 80) / 2 = screenHeight - 130, and 180 ≥ 120 selects
	 * OPEN. A negative offset leaves top at 0 and selects CLOSE.
	 */
	public void changeReadViewPosition(GestureDirection.GestureInfo res) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) readView.getLayoutParams();
		RelativeLayout.LayoutParams statusLp = (RelativeLayout.LayoutParams) openStatusView.getLayoutParams();

		int top;
		if (res.offsetY >= 0) {
			top = (int) (res.offsetY * dragRatio);
		} else {
			top = 0;
		}
		int bottom = -top;
		lp.setMargins(0, bottom, 0, top);
		statusLp.setMargins(0, screenHeight - top + (top - openStatusOffset) / 2, 0, 0);
		readView.setLayoutParams(lp);
		openStatusView.setLayoutParams(statusLp);
		if (top < statusTextThreshold) {
			setStatusText(REPLY_STATUS_CLOSE);
		} else {
			setStatusText(REPLY_STATUS_OPEN);
		}
	}
	
	/**
	 * Hides the bottom bar and danmaku first, because closeDanmaku(true) resets the read view's
	 * layout before the animation. The view then slides a full screen height up (marginTop
	 * -screenHeight, marginBottom +screenHeight) while the hint moves to (screenHeight - 80) / 2,
	 * all within 200 ms. ReadAnimatorListener receives the end of the animation.
	 */
	public void openComment() {
		endRecommendLayout.setVisibility(View.INVISIBLE);
		hideBottomBar();
		comments.setVisibility(View.VISIBLE);
		danmakuStatusText.setVisibility(View.GONE);
		if (isDanmakuOpened) {
			closeDanmaku(true);
		}
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator readAnimator = ObjectAnimator.ofInt(readViewWrap, "marginTop", -screenHeight);
		ObjectAnimator bottomAnimator = ObjectAnimator.ofInt(readViewWrap, "marginBottom", screenHeight);
		ObjectAnimator statusAnimator = ObjectAnimator.ofInt(openStatusWrap, "marginTop", ((screenHeight - openStatusOffset)/2));
		set.addListener(new ReadAnimatorListener(this));
		set.setInterpolator(new AccelerateInterpolator());
		set.playTogether(readAnimator, bottomAnimator, statusAnimator);
		set.setDuration(200).start();

	}

	/**
	 * Animates both margins back to 0 over 400 ms and stops pending reply work and the keyboard
	 * before going full screen again. openStatusView is not animated here;
	 * CloseCommentAnimatorListener is attached to the set.
	 */
	public void closeComment() {
		endRecommendLayout.setVisibility(View.INVISIBLE);
		danmakuStatusText.setVisibility(View.VISIBLE);
		ObjectAnimator readAnimator = ObjectAnimator.ofInt(readViewWrap, "marginTop", 0);
		ObjectAnimator bottomAnimator = ObjectAnimator.ofInt(readViewWrap, "marginBottom", 0);
		chapterReplyCtrl.cancel();
		chapterReplyCtrl.hideIMM();
		enterFullScreen();
		AnimatorSet set = new AnimatorSet();
		set.playTogether(readAnimator, bottomAnimator);
		set.setInterpolator(new AccelerateInterpolator());
		set.setDuration(400);
		set.addListener(new CloseCommentAnimatorListener(this));

		set.start();
	}

	/**
	 * Clears both flags that enterFullScreen sets, which brings back the status bar and normal
	 * window bounds.
	 */
	public void exitFullScreen() {
		getWin().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		getWin().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	
	/**
	 * FLAG_FULLSCREEN hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the window extend past
	 * the screen decorations.
	 */
	public void enterFullScreen() {
		getWin().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWin().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	/**
	 * Cached on first use; the first call needs an attached activity, because getActivity() is
	 * dereferenced.
	 */
	private Window win;
	public Window getWin() {
		if (this.win == null) {
			Activity activity = getActivity();
			this.win = activity.getWindow();
		}
		return this.win;
	}

	/**
	 * Shows the hint for every state except COMPLETE, which hides it. Text is set only when the
	 * state changes, so the many calls during a drag cost little. statusCode starts at 0, which
	 * equals REPLY_STATUS_CLOSE, so a first call with CLOSE leaves the text as it is. An unknown
	 * state sets empty text.
	 */
	public void setStatusText(int state) {
		String text = "";
		if (state != REPLY_STATUS_COMPLETE
				&& !openStatusView.isShown()) {
			openStatusView.setVisibility(View.VISIBLE);
		}
		if (this.statusCode != state) {
			switch (state) {
			case REPLY_STATUS_OPEN:
				text = "松开加载评论";
				break;
			case REPLY_STATUS_LOADING:
				text = "正在加载评论";
				break;
			case REPLY_STATUS_ERROR:
				text = "加载评论失败";
				break;
			case REPLY_STATUS_CLOSE:
				text = "上拉打开评论";
				break;
			case REPLY_STATUS_COMPLETE:
				text = "加载完成";
				openStatusView.setVisibility(View.GONE);
				break;
			}
			this.statusCode = state;
			openStatusView.setText(text);
		}
	}

	/**
	 * Messages are dropped once the fragment is destroyed. msg.obj must be the response String.
	 * ChapterReplyCtrl can consume a message outright; otherwise the message is handled by its
	 * code and is then also passed to the base class.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (destroyed) {
			return false;
		}
		String results = (String) msg.obj;
		JSONObject result = JsonUtil.getJSONObject(results);
		if (chapterReplyCtrl.getData(msg.what, result)) {
			return true;
		}
		switch (msg.what) {
		case WHAT_CHAPTER_END_RECOMMEND_SYNC:
			if (JsonUtil.getBoolean(result, "result")) {
				StringHelper.saveCacheString(results, chapterEndRecommendUrl);
			}
			break;
		case 1002:
			handleAutoBuySync(result);
			break;

		case 1001:
			handleAutoBuyResult(result);
			break;
		case WHAT_BOOK_VOTE_RECOMMEND:
			handleVoteResult(result);
			break;
		case WHAT_BOOK_VOTE_DIAMOND:
			handleDiamondResult(result);
			break;
		case WHAT_BOOK_FOLLOW:
			handleFollowResult(result);
			break;
		}
		return super.handleMessage(msg);
	}

	/**
	 * Stores the new state so the next clickAutoBuy toggles from it, and updates the checkbox in
	 * the more panel. A failure toast is shown only while the fragment is added.
	 */
	private void handleAutoBuyResult(JSONObject result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		autoBuyResult = result;
		LogUtil.logd("ReadFragment", "切换自动订阅状态,结果是：" + result);
		if (JsonUtil.getBoolean(result, "result")) {
			boolean auto = JsonUtil.getBoolean(result, "auto");
			readView.getReadMoreView().setAutobuySelected(auto);
			if (auto) {
				showToast("自动订阅设置成功");
			} else {
				showToast("取消自动订阅成功");
			}
		} else {
			if (isAdded()) {
				Toast.makeText(getActivity(), getString(R.string.auto_buy_fail), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Keeps the server's state for clickAutoBuy and mirrors "auto" into the more panel; a failed
	 * result changes only the stored response.
	 */
	private void handleAutoBuySync(JSONObject result) {
		LogUtil.logd("ReadFragment", "同步自动订阅状态，结果是：" + result);
		autoBuyResult = result;
		if (JsonUtil.getBoolean(result, "result")) {
			boolean auto = JsonUtil.getBoolean(result, "auto");
			readView.getReadMoreView().setAutobuySelected(auto);
		}
	}

	/**
	 * Dismisses the progress dialog and shows "vote succeeded", or the server message, falling
	 * back to "vote failed" when the message is blank.
	 */
	private void handleVoteResult(JSONObject result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (JsonUtil.getBoolean(result, "result")) {
			showToast("投票成功");
		} else {
			String msg = JsonUtil.getString(result, "message");
			showToast(StringUtil.strIsNull(msg) ? "投票失败" : msg);
		}
	}

	/**
	 * Same handling as handleVoteResult, for the diamond vote started by clickDiamond.
	 */
	private void handleDiamondResult(JSONObject result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (JsonUtil.getBoolean(result, "result")) {
			showToast("投票成功");
		} else {
			String msg = JsonUtil.getString(result, "message");
			showToast(StringUtil.strIsNull(msg) ? "投票失败" : msg);
		}
	}

	/**
	 * On success the returned book is saved with positionInShelf set to the current time in
	 * milliseconds, the sync flag is set, a "local_notify" broadcast announces the shelf addition,
	 * and the top bar shows the followed state. A success without parsable book data shows "follow
	 * failed"; a failed result shows the server message as is.
	 */
	private void handleFollowResult(JSONObject result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (JsonUtil.getBoolean(result, "result")) {
			JSONObject jsonBook = JsonUtil.getJSONObject(result, "data");
			Book book = BookService.getBook(jsonBook);
			if (book != null) {
				long millis = Calendar.getInstance().getTimeInMillis();
				book.setPositionInShelf(millis);
				BookService.addOrUpdateBook(book);
				// device sync data
				ConfigService.saveValue("config_sync_tag", true);
				Intent localNotify = new Intent("local_notify");
				localNotify.putExtra("bookId", book.getBookId());
				localNotify.putExtra("type", EnumLocalTType.SHELF_SHOW_ADD.getValue());
				getActivity().sendBroadcast(localNotify);
				showToast("收藏成功");
				// reload follow button
				ReadTopView topView = readView.getPopActionBarView();
				if (topView != null) {
					topView.setBookFollowed();
				}
			} else {
				showToast("收藏失败");
			}
		} else {
			String msg = JsonUtil.getString(result, "message");
			showToast(msg);
		}

	}

	/**
	 * Closes the font popup before leaving, then passes the book, the current chapter and the raw
	 * book JSON from the host intent to the chapter list.
	 */
	@Override
	public void clickChapteList() {
		readView.getPopFontWindow().dismiss();
		Intent it = new Intent(getActivity(), ChapterListActivity.class);
		it.putExtra("content", content);
		it.putExtra("bookId", bookId);
		it.putExtra("chapterId", currChapterId);
		it.putExtra("bookName", bookName);
		it.putExtra("book", currentBook);
		it.putExtra("bookJsonStr", getActivity().getIntent().getStringExtra("bookJsonStr"));
		startActivity(it);
	}

	/**
	 * middleSingleTap runs first, then the font panel is shown at the bottom of the read view.
	 */
	@Override
	public void clickFont() {
		LogUtil.logd("ReadFragment", "--->clickFont");
		middleSingleTap();
		readView.getPopFontWindow().showAtLocation(readView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void clickDonate() {
		Intent it = new Intent(getActivity(), MoreActivity.class);
		it.putExtra("bookId", bookId);
		startActivity(it);
	}

	/**
	 * Works only online and when the site reports a recommend vote type. Any earlier vote thread
	 * is cancelled first, so one vote request is active at a time. The reply arrives as
	 * WHAT_BOOK_VOTE_RECOMMEND.
	 */
	@Override
	public void clickRecommend() {
		if (ReaderApplication.getInstance().isNetworkConnected()) {
			EnumBookVoteType vstype = SiteTypeUtil.getVoteSupportType();
			if (vstype != null) {
				progressDialog = ProgressDialog.show(getActivity(), getString(R.string.loading), getString(R.string.voleing), true, true);
				cancelThread(voteThread);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("type", vstype.getValue());
				voteThread = new StringSyncThread(handler, "/book/vote/" + bookId, WHAT_BOOK_VOTE_RECOMMEND, params);
				voteThread.execute(EnumMethodType.POST);
			}
		} else {
			Toast.makeText(getActivity(), R.string.no_net_hint, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same flow as clickRecommend, but with the diamond vote type and the WHAT_BOOK_VOTE_DIAMOND
	 * reply code; both share voteThread.
	 */
	@Override
	public void clickDiamond() {
		if (ReaderApplication.getInstance().isNetworkConnected()) {
			EnumBookVoteType vstype = SiteTypeUtil.getVoteDiamondType();
			if (vstype != null) {
				progressDialog = ProgressDialog.show(getActivity(), getString(R.string.loading), getString(R.string.voleing), true, true);
				cancelThread(voteThread);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("type", vstype.getValue());
				voteThread = new StringSyncThread(handler, "/book/vote/" + bookId, WHAT_BOOK_VOTE_DIAMOND, params);
				voteThread.execute(EnumMethodType.POST);
			}
		} else {
			Toast.makeText(getActivity(), R.string.no_net_hint, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Toggles between day and night. Day reloads the saved theme and its font colour; night uses
	 * the fixed danmaku count colour. The danmaku button and label take the new colour only while
	 * danmaku is closed, because initVerticalSpacing gives them grey text when it is open.
	 * dealContent(false) then re-pages with the new colours.
	 */
	@Override
	public void changeDayModel() {
		int model;
		if (ConfigService.getIntValue("config_read_model") == DAY_MODEL_DAY) {
			model = DAY_MODEL_NIGHT;
		} else {
			model = DAY_MODEL_DAY;
		}

		if (model == DAY_MODEL_DAY) {
			theme = ReadFontView$EnumReadTheme.getEnum(ConfigService.getIntValue("config_read_theme"));
			if (isAdded()) {
				fontColor = getResources().getColor(theme.getFontColor());
			}
			ConfigService.saveValue("config_read_theme", theme.getId());
			if (isDanmakuOpened) {
				danmakuButton.setBackgroundResource(R.drawable.read_bottom_bar_danmaku_btn_pink);
			} else {
				if (theme == ReadFontView$EnumReadTheme.THEME2) {
					danmakuButton.setBackgroundResource(R.drawable.read_bottom_bar_danmaku_btn_pink);
				}else {
					danmakuButton.setBackgroundResource(R.drawable.read_bottom_bar_danmaku_btn_whit);
				}
				danmakuButton.setTextColor(fontColor);
				danmakuLabel.setTextColor(fontColor);
				
			}

		} else {
			if (isAdded()) {
				fontColor = getResources().getColor(R.color.read_opened_danmaku_count_tx_color);
			}
			danmakuButton.setBackgroundResource(R.drawable.read_bottom_bar_danmaku_btn_pink);
			if (!isDanmakuOpened) {
				danmakuButton.setTextColor(fontColor);
				danmakuLabel.setTextColor(fontColor);
			}
		}
		readView.changeReadModel(model);
		readView.setReadTheme(theme);
		ConfigService.saveValue("config_read_model", model);
		setDayModelStatus();
		dealContent(false);

	}

	/**
	 * Skipped when the site has no recommendation URL. The reply comes back as
	 * WHAT_CHAPTER_END_RECOMMEND_SYNC and is cached only when "result" is true.
	 */
	public void loadChapterEndRecommandData() {
		if (StringUtil.strNotNull(chapterEndRecommendUrl)) {
			syncThread = new StringSyncThread(handler, chapterEndRecommendUrl, WHAT_CHAPTER_END_RECOMMEND_SYNC, isLoadAllowed);
			syncThread.execute();
		}
	}

	/**
	 * Created on first use and reused; clickBack dismisses it if it exists.
	 */
	private ShareBookDialog shareBookDialog;

	private ShareBookDialog getShareBookDialog() {
		if (shareBookDialog == null) {
			shareBookDialog = new ShareBookDialog();
		}
		return shareBookDialog;
	}

	/**
	 * Needs both a current book and an attached fragment; each call attaches a fresh share
	 * listener before showing.
	 */
	public void showShareBookDialog() {
		if (currentBook != null && isAdded()) {
			LogUtil.logd("ReadFragment", "showShareBookDialog");
			ShareBookDialog shareBookDialog = getShareBookDialog();
			shareBookDialog.setListener(new ShareBookListener(getActivity(), currentBook));
			shareBookDialog.show(getFragmentManager(), "ShareBookDialog");
		}
	}

	/**
	 * Cached book JSON opens the detail screen at once. Otherwise, when online, the loading view
	 * appears, openBookVersion is incremented and the request goes to a Handler wrapping
	 * BookLoadHandler instead of handleMessage. Offline shows the no-network toast.
	 */
	@Override
	public void openBook(int bookId) {
		String json = StringHelper.loadCacheString(NetUtil.getBookRelUrl(bookId));
		if (StringUtil.strNotNull(json)) {
			LogUtil.logd("bookStr1", json);
			open(BookService.getBook(JsonUtil.getJSONObject(JsonUtil.getJSONObject(json), "book")));
		} else {
			if (ReaderApplication.getInstance().isNetworkConnected()) {
				if(loadingView!=null){
					loadingView.setVisibility(View.VISIBLE);
				}
				openBookVersion++;
				bookThread = new StringSyncThread(new Handler(new BookLoadHandler(this)), NetUtil.getBookRelUrl(bookId), WHAT_BOOK_PRE_LOAD, bookId, openBookVersion, true);
				bookThread.execute();
			} else {
				Toast.makeText(getActivity(), R.string.no_net_hint, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The book is passed to BookDetailActivity as the serializable extra "book".
	 */
	public void open(Book book) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("book", book);
		Intent intent = new Intent(getActivity(), BookDetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}


	@Override
	public void clickBookDetail() {
		// 进入书籍
		openBook(bookId);

	}

	/**
	 * Needs a previous status response; without one only a network-error toast appears. When auto
	 * is true the request POSTs auto=false with the "cancelling" message, and the reverse for
	 * false. The reply arrives as 1001 in handleAutoBuyResult. A failed stored result shows its
	 * server message instead.
	 */
	@Override
	public void clickAutoBuy() {
		if (autoBuyResult == null) {
			Toast.makeText(getActivity(), getString(R.string.net_err), Toast.LENGTH_SHORT).show();
		} else if (JsonUtil.getBoolean(autoBuyResult, "result")) {
			boolean auto = JsonUtil.getBoolean(autoBuyResult, "auto");
			String dialogMessage = auto?getString(R.string.cancel_ing):getString(R.string.setting_ing);
			progressDialog = ProgressDialog.show(getActivity(), getString(R.string.loading), dialogMessage, true, true);
			String autoBuyUrl = "/book/" + bookId + "/autoSubscribe?auto=" + !auto;
			autoBuyThread = new StringSyncThread(handler, autoBuyUrl, 1001);
			autoBuyThread.execute(EnumMethodType.POST);
		} else {
			Toast.makeText(getActivity(), JsonUtil.getString(autoBuyResult, "message"), Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * A tap in the middle area closes the more panel.
	 */
	@Override
	public void clickMiddle() {
		dismiss(readView.getPopMoreWindow());
	}

	/**
	 * The footer returns only while the action bar is still showing, so the two bars stay in step.
	 */
	@Override
	public void clickCancelBtn() {
		PopupWindow popMoreWindow = readView.getPopMoreWindow();
		PopupWindow popFooter = readView.getPopFooter();
		PopupWindow popActionBar = readView.getPopActionBar();
		if (popMoreWindow != null) {
			popMoreWindow.dismiss();
			if (popFooter != null && popActionBar != null && popActionBar.isShowing()) {
				popFooter.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
			}
		}
	}

	@Override
	public void clickFontAdd() {
		changeFontSize(true);
	}

	@Override
	public void clickFontSub() {
		changeFontSize(false);
	}

	/**
	 * Any manual brightness change turns off following the system brightness and updates that
	 * switch in the panel.
	 */
	@Override
	public void changeLight(int i) {
		super.changeLight(i);
		if (ConfigService.getBooleanValue("config_read_follow_system_light", true)) {
			ConfigService.saveValue("config_read_follow_system_light", false);
			readView.setSystem(false);
		}
	}

	/**
	 * Following the system passes -1f to ScreenBrightnessManager; otherwise the saved brightness,
	 * 100 by default, is applied and shown on the slider. The choice is saved either way.
	 */
	@Override
	public void clickSystem(boolean follow) {
		if (follow) {
			ScreenBrightnessManager.setBrightness(getActivity(), -1f, false);
		} else {
			int light = ConfigService.getIntValue("config_read_brightness", 100);
			ScreenBrightnessManager.setBrightness(getActivity(), light, false);
			readView.setBrightness(light);
		}
		ConfigService.saveValue("config_read_follow_system_light", follow);
	}



	/**
	 * Choosing a theme always returns to day mode. The danmaku button keeps its opened look while
	 * danmaku is open; otherwise THEME2 gets the pink background and other themes the white one.
	 * dealContent(false) re-pages in the new colours.
	 */
	@Override
	public void switchTheme(ReadFontView$EnumReadTheme theme) {
		LogUtil.logd("ReadFragment", "切换至主题" + theme);
		ConfigService.saveValue("config_read_theme", theme.getId());
		ConfigService.saveValue("config_read_model", DAY_MODEL_DAY);
		if (isAdded()) {
			fontColor = getResources().getColor(theme.getFontColor());
		}
		readView.changeReadModel(DAY_MODEL_DAY);
		this.theme = theme;
		readView.setReadTheme(theme);
		if (isDanmakuOpened) {
			danmakuButton.setBackgroundResource(R.drawable.read_bottom_bar_danmaku_btn_pink);
		} else {
			danmakuButton.setTextColor(fontColor);
			danmakuLabel.setTextColor(fontColor);
			if (theme == ReadFontView$EnumReadTheme.THEME2) {
				danmakuButton.setBackgroundResource(R.drawable.read_bottom_bar_danmaku_btn_pink);
			} else {
				danmakuButton.setBackgroundResource(R.drawable.read_bottom_bar_danmaku_btn_whit);
			}
		}
		setDayModelStatus();
		dealContent(false);
	}

	/**
	 * Saves the spacing and re-pages, because line spacing changes how much text fits on each
	 * page.
	 */
	@Override
	public void switchSpacing(ReadFontView$EnumReadVerticalSpacing vSpacing) {
		LogUtil.logd("ReadFragment", "切换至间距" + vSpacing);
		ConfigService.saveValue("config_read_vertical_spacing", vSpacing.getId());
		this.vSpacing = vSpacing;
		readView.setReadVerticalSpacing(vSpacing);
		dealContent(false);
	}

	/**
	 * TIMEOUT0 to TIMEOUT2 hand screen-off timing back to the system, and TIMEOUT3 keeps the
	 * screen on while this window is visible. The choice is saved and shown in the panel.
	 */
	@Override
	public void switchScreenTimeOut(ReadFontView$EnumReadScreenTimeOut timeOut) {
		LogUtil.logd("ReadFragment", "切换至时间" + timeOut);
		switch (timeOut) {
		case TIMEOUT0:
		case TIMEOUT1:
		case TIMEOUT2:
			// 系统默认
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			break;
		case TIMEOUT3:
			// 常亮
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			break;
		}
		
		ConfigService.saveValue("config_read_TIMEOUT", timeOut.getId());
		readView.setScreenTimeOut(timeOut);
	}

	/**
	 * The effect decides isSlideNextView, showCurAnimation and showNextAnimation, which the pager
	 * asks on each turn.
	 */
	@Override
	public void switchEffect(ReadFontView$EnumReadEffect effect) {
		LogUtil.logd("ReadFragment", "切换至效果" + effect);
		this.effect = effect;
		ConfigService.saveValue("config_read_EFFECT", effect.getId());
		readView.setEffect(effect);
	}

	/**
	 * After reading two or more distinct chapters of a book that is not on the shelf, the host is
	 * asked to offer following it; the cast needs a ReadActivity host. Otherwise the activity
	 * finishes.
	 */
	@Override
	public void clickBack() {
		readView.dismiss();
		if (shareBookDialog != null) {
			shareBookDialog.dismiss();
		}
		if (chapterIds != null && chapterIds.size() >= 2 && !hasFollowedCurrentBook(bookId)) {
			((ReadActivity) getActivity()).followBookDialog();
		} else {
			activity.finish();
		}
	}

	@Override
	public void clickReview() {
		Intent intent = new Intent(getActivity(), ReviewListActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("bookName", bookName);
		startActivity(intent);
	}

	/**
	 * Only a book missing from local storage is followed; the reply arrives as WHAT_BOOK_FOLLOW.
	 */
	@Override
	public void clickFollow() {
		Book book = BookService.getBook(bookId);
		if (book == null) {
			progressDialog = ProgressDialog.show(getActivity(), getString(R.string.loading), getString(R.string.following_book), true, true);
			followThread = new StringSyncThread(handler, "/book/follow/" + bookId, WHAT_BOOK_FOLLOW);
			followThread.execute();
		}
	}

	/**
	 * Toggles the more panel. While it is open the footer is hidden; the footer comes back on
	 * close only if the action bar is still showing.
	 */
	@Override
	public void clickMore() {
		PopupWindow popMoreWindow = readView.getPopMoreWindow();
		PopupWindow popFooter = readView.getPopFooter();
		PopupWindow popActionBar = readView.getPopActionBar();
		if (popMoreWindow != null) {
			if (popMoreWindow.isShowing()) {
				popMoreWindow.dismiss();
				if (popFooter != null && popActionBar != null && popActionBar.isShowing()) {
					popFooter.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
				}
			} else {
				popMoreWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
				if (popFooter != null) {
					popFooter.dismiss();
				}
			}
		}
	}

	/**
	 * Does nothing unless danmaku is open and the view exists, and starts the view once it is
	 * prepared. Items are spread out by index and text length: the first, with 10 characters,
	 * lands at 0–799 ms, and a second with 20 characters at 900 + (0–799) ms. Missing content
	 * counts as length 10.
	 */
	@Override
	void handleAllDanmaku(JSONArray array) {
		if (!isDanmakuOpened || danmakuView == null) {
			return;
		}
		if (danmakuView.isPrepared() && !isDanmakuStarted) {
			danmakuView.start();
			isDanmakuStarted = true;
		}
		int count = (array == null ? 0 : array.length());
		if (count != 0) {
			danmakuView.show();
			danmakuTimeOffset = 0;
			Random random = new Random();
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = JsonUtil.getJSONObject(array, i);
				String content = JsonUtil.getString(json, "content");
				String url = JsonUtil.getString(json, "iconUrlSmall");
				int length = (content != null ? content.length() : 10);
				// The offset is rewritten for each item, so after the loop it holds the last
				// item's time, which handleEndComments builds on.
				danmakuTimeOffset = random.nextInt(800) + (length * 5 + 800) * i;
				addDanmaku(false, content, url, danmakuTimeOffset, pickDanmakuColor(random));
			}
			System.out.println("--->添加全部弹幕完毕");
		}
	}

	/**
	 * The index stays within the palette, so ret takes a palette colour; -1 is only the starting
	 * value.
	 */
	private int pickDanmakuColor(Random random) {
		int colorIndex = random.nextInt(danmakuColors.length);
		int ret = -1;
		try {
			ret = danmakuColors[colorIndex];
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Uses the same open, exists and start checks as handleAllDanmaku.
	 */
	@Override
	void handleEndComments(JSONArray array) {
		if (!isDanmakuOpened || danmakuView == null) {
			return;
		}
		if (danmakuView.isPrepared() && !isDanmakuStarted) {
			danmakuView.start();
			isDanmakuStarted = true;
		}
		int count = (array == null ? 0 : array.length());
		if (count != 0) {
			Random random = new Random();
			// Chapter-end comments follow the last full-chapter item: item i is placed (900–1399)
			// × i ms after danmakuTimeOffset, so i = 2 lands 1800–2798 ms after it.
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = JsonUtil.getJSONObject(array, i);
				String content = JsonUtil.getString(json, "content");
				String url = JsonUtil.getString(json, "iconUrlSmall");
				// 章末评论排在全部弹幕之后
				int delay = (random.nextInt(500) + 900) * i;
				addDanmaku(false, content, url, danmakuTimeOffset + delay, pickDanmakuColor(random));
			}
			System.out.println("--->添加章末评论完毕");
		}
	}

	/**
	 * Appends one entry per paragraph with its count, host id and paragraph MD5, then re-pages so
	 * addParagraphComments can draw the counts.
	 */
	@Override
	void handleDanmakuCount(JSONArray dataArray) {
		for (int i = 0; i < dataArray.length(); i++) {
			JSONObject json = JsonUtil.getJSONObject(dataArray, i);
			DanmakuCountInfo countInfoItem = new DanmakuCountInfo();
			countInfoItem.count = JsonUtil.getInt(json, "count");
			countInfoItem.hostId = JsonUtil.getInt(json, "hostId");
			countInfoItem.pmd5 = JsonUtil.getString(json, "pmd5");
			paragraphCounts.add(countInfoItem);
		}
		// 重新计算要跳转的页面
		int lastOpenPosition = activity.getIntent().getIntExtra("position", 0);
		// A stored position of 0 is replaced with the current reading position, so the re-paging
		// below does not jump back to the start.
		if (lastOpenPosition == 0) {
			getActivity().getIntent().putExtra("position", getCurrentPosition());
		} else {
			getActivity().getIntent().putExtra("position", lastOpenPosition);
		}
		dealContent(false);
		System.out.println("--->countInfoList=" + paragraphCounts);
	}

	/**
	 * On success the sent text appears as a white danmaku 10 ms ahead, and the input popup is
	 * closed and cleared. Error code "ac-62" or a logged-out user opens the login screen; any
	 * other failure shows the server message or "send failed". The loading view from clickSend is
	 * hidden in every case.
	 */
	@Override
	void handleSendDanmakuResult(JSONObject result) {
		System.out.println("--->发送章节弹幕返回=" + result);
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		String msg = JsonUtil.getString(result, "message");
		String code = JsonUtil.getString(result, "code");
		if (JsonUtil.getBoolean(result, "result")) {
			if (danmakuView.isPrepared() && !isDanmakuStarted) {
				danmakuView.start();
				isDanmakuStarted = true;
			}
			JSONObject json = JsonUtil.getJSONObject(result, "data");
			String content = JsonUtil.getString(json, "content");
			String url = JsonUtil.getString(json, "iconUrlSmall");
			addDanmaku(false, content, url, 10, Color.WHITE);
			showToast("发送成功");
			if (sendDanmakuWindow != null) {
				sendDanmakuWindow.dismiss();
			}
			if (readView.getPopSendDanmakuView() != null) {
				readView.getPopSendDanmakuView().clearEditText();
			}
		} else if ((StringUtil.strNotNull(code) && "ac-62".equals(code)) || !ReaderApplication.getInstance().userIsLogin()) {
			// Login is started for a result with GO_TO_LOGIN, so the reply comes back through
			// onActivityResult.
			showToast("请先登录");
			startActivityForResult(new Intent(getActivity(), UserLoginActivity.class), GO_TO_LOGIN);
		} else if(StringUtil.strNotNull(msg)) {
			showToast(msg);
		} else {
			showToast("发送失败");
		}
	}

	// 打开弹幕，缩小阅读区域
	private void initVerticalSpacing() {
		// Saves the open state and requests the chapter's danmaku before resizing. The page text
		// height becomes screenHeight × readViewRatio, and the view height adds the header, twice
		// the top margin and the top bar. For example, with a 1920-pixel screen, a ratio of 0.5
		// and 200 pixels of margins the view is 1160 pixels tall. The bottom controls switch to
		// grey text and the pink button.
		isDanmakuOpened = true;
		ConfigService.saveValue("config_read_open_danmaku", true);
		getScreenHeight();
		loadDanmakuAll(currChapterId);
		height = (int) (screenHeight * readViewRatio);
		int readViewMarginHeight = headerView.getMeasuredHeight() + this.getResources().getDimensionPixelSize(R.dimen.read_page_top_margin) * 2 + getResources().getDimensionPixelSize(R.dimen.read_page_topbar_height);
		int realReadPageHeight = height + readViewMarginHeight;
		readView.setLayoutParams(createHeightLayoutParams(realReadPageHeight));
		System.out.println("--->得到readViewHeight=" + realReadPageHeight);
		danmakuLayout.setVisibility(View.VISIBLE);
		danmakuButton.setTextColor(Color.parseColor("#FF999999"));
		danmakuButton.setBackgroundResource(R.drawable.read_bottom_bar_danmaku_btn_pink);
		danmakuLabel.setTextColor(Color.parseColor("#FF999999"));
		danmakuStatusText.setText(R.string.danmaku_opened);
	}


	/**
	 * Restores the full text height (screen minus header, margins and top bar), removes every
	 * danmaku and resets the read position to 0. The layout is reset to full size only when
	 * andReLayout is true. Button colours return to the theme: pink for THEME2 or night, white
	 * otherwise.
	 */
	private void closeDanmaku(boolean andReLayout) {
		isDanmakuOpened = false;
		ConfigService.saveValue("config_read_open_danmaku", false);
		getScreenHeight();
		int readViewMarginTop = headerView.getMeasuredHeight() + activity.getResources().getDimensionPixelSize(R.dimen.read_page_top_margin) * 2 + activity.getResources().getDimensionPixelSize(R.dimen.read_page_topbar_height);
		height = screenHeight - readViewMarginTop;
		danmakuView.removeAllDanmakus(true);
		danmakuView.hide();
		readView.setReadPosition(0);
		theme.getFontColor();
		if (andReLayout) {
			readView.setLayoutParams(createFullLayoutParams());
		}
		danmakuLayout.setVisibility(View.GONE);
		danmakuButton.setTextColor(this.fontColor);
		
		danmakuLabel.setTextColor(this.fontColor);
		if(theme==ReadFontView$EnumReadTheme.THEME2 || ConfigService.getIntValue("config_read_model") == DAY_MODEL_NIGHT ){
			danmakuButton.setBackgroundResource(R.drawable.read_bottom_bar_danmaku_btn_pink);
		}else {
			danmakuButton.setBackgroundResource(R.drawable.read_bottom_bar_danmaku_btn_whit);
		}
		danmakuStatusText.setText(R.string.show_danmaku);
	}

	/**
	 * Full-screen params; closeDanmaku uses them to undo the fixed height set when danmaku opens.
	 */
	private ViewGroup.LayoutParams createFullLayoutParams() {
		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	}

	private ViewGroup.LayoutParams createHeightLayoutParams(int height) {
		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
	}

	/**
	 * While a panel is showing, the first tap only closes it and does not turn the page.
	 */
	public void showNext() {
		if (readView.isShowing()) {
			readView.dismiss();
		} else {
			readView.showPage(true, showCurAnimation(), showNextAnimation());
		}
	}

	/**
	 * Same as showNext, turning backwards.
	 */
	public void showPrev() {
		if (readView.isShowing()) {
			readView.dismiss();
		} else {
			readView.showPage(false, showCurAnimation(), showNextAnimation());
		}
	}
	/**
     * @return 是否可以翻到下一页
     */
    @Override
    public boolean hasNext(int nextIndex) {
        // An index at or past the last page of the chapter means the turn enters the next chapter.
        // Its stored text is checked once per shown page. With a known network error and no stored
        // text the turn is blocked silently; offline it is blocked with one toast. An allowed turn
        // records the chapter and clears the toast flag.
        boolean b = false;
		if (nextIndex >= pageList.size() - 1) {
			isNextPageLoading = true;
		} else {
			isNextPageLoading = false;
		}
		if (!chapterLoadChecked && isNextPageLoading) {
			if (StringUtil.strIsNull(ChapterService.getChapterContent(bookId, nextChapterId).getData())) {
				nextChapterNotDownloaded = true;
			} else {
				nextChapterNotDownloaded = false;
			}
			chapterLoadChecked = true;
		}
		if (hasNetWorkError && isNextPageLoading && nextChapterNotDownloaded) {
			// 下一章开不了
		} else if (!isNetworkConnected() && isNextPageLoading && nextChapterNotDownloaded) {// 没有下一章下载下来且网络连接出错
			if (!networkErrorToastShown) {
				networkErrorToastShown = true;
				readView.makeText("请检查网络连接");
			}
		} else {
			networkErrorToastShown = false;
			if (currChapterId > 0 ) {
				chapterIds.add(currChapterId);
			}
			b = true;
		}
		return b;
    }
	/**
	 * Shared by hasNext and hasPrev, so a blocked turn shows its toast once until some turn is
	 * allowed.
	 */
	private boolean networkErrorToastShown;
    /**
     * @return 是否可以翻到上一页
     */
    @Override
    public boolean hasPrev(int prevIndex) {
        // Index 0 or below on the first chapter is blocked with a single "first page" toast.
        // Otherwise the rules are those of hasNext, applied to the previous chapter.
        boolean b = false;
		if (prevIndex <= 0) {
			isPrevPageLoading = true;
		} else {
			isPrevPageLoading = false;
		}
		if (!chapterLoadChecked && isPrevPageLoading) {
			if (StringUtil.strIsNull(ChapterService.getChapterContent(bookId, preChapterId).getData())) {
				prevChapterNotDownloaded = true;
			} else {
				prevChapterNotDownloaded = false;
			}
			chapterLoadChecked = true;
		}
		if (prevIndex <= 0 && currChapterId == firstChapterID) {
			if (!networkErrorToastShown) {
				networkErrorToastShown = true;
				readView.makeText(getString(R.string.is_first_page));
			}
		} else {
			if (isPrevPageLoading && prevChapterNotDownloaded 
					&& hasNetWorkError) {
				// 上一章开不了
			}  else if (isPrevPageLoading && prevChapterNotDownloaded 
					&& !isNetworkConnected()) {// 需要加载上一章且没有下载且网络不行
				if (!networkErrorToastShown) {
					networkErrorToastShown = true;
					readView.makeText("请检查网络连接");
				}
			} else {
				networkErrorToastShown = false;
				if (currChapterId > 0 ) {
					chapterIds.add(currChapterId);
				}
				b = true;
			}
		}
        return b;
    }


	/**
     * 在传入的视图上绘制指定页
     * @param pageIndex 要显示的页序号，负数表示上一章，超出当前章表示下一章
     */
    @Override
    public void drawOnView(View view,int pageIndex) {
		// A negative index pages the previous chapter and shows its last page. An index inside
		// pageList reuses the current chapter and clears the loading and error flags. A larger
		// index pages the next chapter and shows its first page. When a neighbour id equals
		// currChapterId the stored id is reset to 0, but its text is still loaded with the old id.
		// The result goes to tempPageList for pageShownAtIndex to adopt.
		Bitmap endAdBitmap = getEndAdBitmap();
		PageWorker pageWorker;
		String chapterName;
		if (pageIndex < 0) {// 前面一章
			isPrevPageLoading = true;
			pageWorker = getUnuseWorker();
			int preId = preChapterId;
			if (preId == currChapterId) {
				preChapterId = 0;
			}
			String chapterContent = ChapterService.getChapterContent(bookId,preId).getData();
			String chapterComments = ChapterService.getChapterAdditionalContent(
					bookId, preId);
			chapterName = ChapterService.getChapterNameContent(bookId, preId);
			if (chapterContent != null) {
				prevChapterNotDownloaded = false;
			} else {
				prevChapterNotDownloaded = true;
			}
			tempPageList = PageManager.newDealContent(pageWorker, chapterName,
					chapterContent, chapterComments, width, height,
					vSpacing, fontSize, endAdBitmap, fontColor);
			if(tempPageList.size()>0){
				pageIndex =tempPageList.size() -1;
			}
		} else if (pageIndex < pageList.size()) {// 调用当前章TempList刷新
			isNextPageLoading = false;
			isPrevPageLoading = false;
			hasNetWorkError = false;
			tempPageList = pageList;
			pageWorker = getCurrWorker();
			chapterName = ChapterService.getChapterNameContent(bookId,currChapterId);
			
		} else {// 后面一章
			isNextPageLoading = true;
			pageWorker = getUnuseWorker();
			int nextId = nextChapterId;
			if (nextId == currChapterId) {
				nextChapterId = 0;
			}
			String chapterContent = ChapterService.getChapterContent(
					bookId, nextId).getData();
			if (chapterContent != null) {
				nextChapterNotDownloaded = false;
			} else {
				nextChapterNotDownloaded = true;
			}
			String chapterComments = ChapterService.getChapterAdditionalContent(
					bookId, nextId);
			chapterName = ChapterService.getChapterNameContent(bookId, nextId);
			tempPageList = PageManager.newDealContent(pageWorker, chapterName,
					chapterContent, chapterComments, width, height,
					vSpacing, fontSize, endAdBitmap, fontColor);
			pageIndex=0;
		}
		drawPage(pageWorker,view,tempPageList,pageIndex,chapterName);
    }


	/**
	 * An empty list or an index past its end shows the loading state instead of a page. The
	 * chapter name appears from the second page on. The counter is 1-based, so index 2 of 12 pages
	 * reads "3/12". The page index is stored as the view tag.
	 */
	private void drawPage(PageWorker pageWorker, View pageView, List<Page> pageList, int pageIndex, String chapterName){

		Log.v("drawView", "drawView");
		final ReadPageView readPageView = (ReadPageView) pageView;
		if (pageList == null || pageList.size() == 0 || pageList.size() <= pageIndex) {
			showLoading(readPageView, false);
			return;
		}
		readView.hideLogoText(false);
		readView.hideErrorView(false);
		final Page page = pageList.get(pageIndex);
		addParagraphComments(readPageView, page, chapterName);
		String nameText = "";
		if (pageIndex != 0) {
			nameText = chapterName;
		}
		readPageView.getNameText().setText(nameText);
		String numText = (pageIndex + 1)+ "/" + pageList.size();
		readPageView.getNumText().setText(numText);
		readPageView.setTag(Integer.valueOf(pageIndex));
		readPageView.getPageView().setPageContent(pageWorker, page);
		readPageView.getPageView().invalidate();
	}

	/**
	 * Puts a tappable marker under each paragraph end on the page and labels it with the
	 * paragraph's danmaku count when one is known.
	 */
	private void addParagraphComments(ReadPageView readPageView, Page page, String chapterName) {

		// 添加段评
		List<ParagraphEndInfo> endParagraphList = new ArrayList<>();
        // A paragraph end is a line with isEnd() and at least one word entry. Its key is the MD5
        // of the first entry's content, which must match the pmd5 sent with the counts.
        for(int i=0; i<page.getList().size(); i++) {
            Line line = page.getList().get(i);
            if (line.isEnd() && line.getWlist() != null
				&& line.getWlist().size() > 0) {
				ParagraphEndInfo paragraphEndInfo = new ParagraphEndInfo();
				paragraphEndInfo.line = i;
				paragraphEndInfo.y = line.getY();
				paragraphEndInfo.content = line.getWlist().get(0).getContent();
				paragraphEndInfo.pmd5 = MD5.MD5(paragraphEndInfo.content);
                endParagraphList.add(paragraphEndInfo);
            }
        }
		// Clears the markers left from the page that previously used this view.
		RelativeLayout container = readPageView.getLayoutParagraphComment();
		if(container!=null){
			container.removeAllViews();
		}
		for (int i = 0; i < endParagraphList.size(); i++) {
			ParagraphEndInfo paragraphEndInfo = endParagraphList.get(i);
			TextView paragraphCountLabel = new TextView(getActivity());
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Without a known count the marker shows the separator icon, and its placeholder "01"
			// text is transparent.
			paragraphCountLabel.setText("01");
			paragraphCountLabel.setTag(paragraphEndInfo);
			paragraphCountLabel.setTextColor(Color.TRANSPARENT);
			paragraphCountLabel.setTextSize(10);
			paragraphCountLabel.setOnClickListener(new BarrageDetailClickListener(ReadFragment.this, paragraphCountLabel, chapterName));
			paragraphCountLabel.setGravity(Gravity.CENTER);
			paragraphCountLabel.setBackgroundResource(R.drawable.read_chapter_separator_icon);
			int addPadding = DensityUtil.dip2px(getActivity(), 0);
			paragraphCountLabel.setPadding(addPadding, addPadding, addPadding,
					addPadding);
			// Set 19 dp below the line's y position and centred horizontally in the container.
			paragraphCountLabel.setY(paragraphEndInfo.y + DensityUtil.dip2px(getActivity(), 19));
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			paragraphCountLabel.setLayoutParams(lp);
 			// Every count entry with the same MD5 is applied, so the last matching entry wins.
 			for (int j = 0; j < paragraphCounts.size(); j++) {
 				DanmakuCountInfo info = paragraphCounts.get(j);
 				if (info.pmd5.equals(paragraphEndInfo.pmd5)) {
						paragraphCountLabel.setText("" + info.count);
						paragraphCountLabel.setTextColor(Color.WHITE);
						paragraphCountLabel.setTextSize(15);
						paragraphCountLabel.setBackgroundResource(R.drawable.read_bar_selected_icon);
 				}
 			}
			if (container != null) {
				container.addView(paragraphCountLabel);
			} else {
				System.out.println("--->container==null!!!!!!!!!");
			}
		}
	}

	/**
	 * Blanks the name, the counter and the page content and resets the tag to 0. The flag tells
	 * the read view whether this is the current page.
	 */
	protected void showLoading(final ReadPageView readPageView, boolean isCurrentPage) {
		readView.showLogoText(isCurrentPage);
		readView.hideErrorView(isCurrentPage);
		readPageView.getNameText().setText("");
		readPageView.getNumText().setText("");
		readPageView.getPageView().setPageContent(null, null);
		readPageView.setTag(Integer.valueOf(0));
		readPageView.getPageView().invalidate();
	}


    /**
     * 翻页完成后切换章节状态
     */
    @Override
    public void pageShownAtIndex(int pageIndex) {
		 // Moving past the end adopts the next chapter only if its text was stored; the ids then
		 // shift and the danmaku and counts reload. Moving before the start does the same for the
		 // previous chapter unless isLastChapter is set. In both cases tempPageList replaces
		 // pageList and the workers swap. An empty result starts buyChapter; otherwise the
		 // following neighbour preloads, except before the first chapter. The bookmark updates for
		 // a non-empty chapter, and isLastChapter is cleared on every call.
		 chapterLoadChecked = false;
		 if (pageIndex >= pageList.size()) {
			 downloadNextOrPreFlag = DOWNLOAD_FLAG_NEXT;
			 if (!nextChapterNotDownloaded) {
				 preChapterId = currChapterId;
				 currChapterId = nextChapterId;
				 nextChapterId = 0;
				 if(isDanmakuOpened){
					loadDanmakuAll(currChapterId);
					}
					loadDanmakuCount(currChapterId);
			 }

			 pageList = tempPageList;
			 changeCurrWorker();
			 getActivity().getIntent().putExtra("lastPage", false);
			 if(isNoPageList()){
				 buyChapter(false);
			 }else {
				 loadNextChapterBg();
			 }
			 if(chapterReplyCtrl!=null){
				 chapterReplyCtrl.clearReplyList();
			}
		 } else if (pageIndex < 0 ) {
			 downloadNextOrPreFlag = DOWNLOAD_FLAG_PRE;
			 if (!prevChapterNotDownloaded&&!isLastChapter) {
				 nextChapterId = currChapterId;
				 currChapterId = preChapterId;
				 preChapterId = 0;
				 if(isDanmakuOpened){
					loadDanmakuAll(currChapterId);
					}
					loadDanmakuCount(currChapterId);
			 }
			 pageList = tempPageList;
			 changeCurrWorker();
			 getActivity().getIntent().putExtra("lastPage", true);
			 if(isNoPageList()||isLastChapter){
				 buyChapter(false);
			 }else if(currChapterId!=firstChapterID){
				 loadPreChapterBg();
			 }
			 if(chapterReplyCtrl!=null){
				 chapterReplyCtrl.clearReplyList();
			 }
		}
		 if(pageList != null && pageList.size() > 0&&!isLastChapter){
				updateBookMark();
		 }
		 if(isDanmakuOpened){
			int readPosition = getCurrentPosition();
			readView.setReadPosition(readPosition);
		}
		isLastChapter = false;
    }


	/**
	 * A tap in the middle of the page opens the reading menu, the same as the shared single-tap
	 * handling.
	 */
	@Override
	public void middleTap() {
		middleSingleTap();
	}



    /**
     * Only EFFECT0 slides the next view in.
     */
    @Override
    public boolean isSlideNextView(){
		return effect == ReadFontView$EnumReadEffect.EFFECT0;
    }
	   /**
     * 是否显示当前页的滚动动画
     */
    @Override
    public boolean showCurAnimation() {
        // EFFECT3 turns pages with no animation of the current page.
        return effect != ReadFontView$EnumReadEffect.EFFECT3;
    }

    /**
     * 是否显示下一页面的滑动动画
     */
    @Override
    public boolean showNextAnimation() {
        // Only EFFECT0 also animates the incoming page.
        return effect == ReadFontView$EnumReadEffect.EFFECT0;
    }
	/**
	 * Offline only shows a toast. Otherwise NONE and the content errors retry the load, NO_LOGIN
	 * opens login, PAY_NO_MONEY opens the top-up screen, and the purchase errors set isFirstLoad
	 * and retry with buyChapter(true).
	 */
	@Override
	public void clickRetry() {
		if (isNetworkConnected()) {
			switch (errorCodeType) {
			case NONE:
				buyChapter(false);
				break;
			case NO_LOGIN:
				startActivityForResult(new Intent(getActivity(), UserLoginActivity.class), GO_TO_LOGIN);
				break;
			case PAY_NO_MONEY:
				startActivityForResult(new Intent(getActivity(), MoneyActivity.class), GO_TO_PAY);
				break;
			case NO_OBJECT:
			case PAY_FAIL:
			case PAY_NEED:
				isFirstLoad = true;
				buyChapter(true);
				break;
			case CHECK_CHAPTER_CONTENT_ERROR:
			case DOWNLOAD_CHAPTER_CONTENT_ERROR:
				buyChapter(false);
				break;
			}
		} else {
			readView.makeText(getString(R.string.no_net_hint));
		}
	}

	/**
	 * Always retries as a first load, using the two-argument buyChapter.
	 */
	@Override
	public void clickRetry2() {
		isFirstLoad = true;
		buyChapter(true,true);
	}
	


	/**
	 * Works only when a chapter is paged and paging is available. Steps are 3 units. A result past
	 * a limit sets fontSize to that limit and shows a toast; only the in-range branch saves the
	 * size and re-pages. For example, at 30 with a maximum of 32, pressing plus makes 33, so
	 * fontSize becomes 32.
	 */
	private void changeFontSize(boolean isAdd) {
		if (!isNoPageList() && isPagingAvailable() ) {
			int newfontSize;
			if (isAdd) {
				newfontSize = fontSize + 3;
			} else {
				newfontSize = fontSize - 3;
			}
			if (newfontSize > maxFontSize) {
				fontSize = maxFontSize;
				readView.makeText(getString(R.string.max_size));
			} else if (newfontSize < minFontSize) {
				fontSize = minFontSize;
				readView.makeText(getString(R.string.min_size));
			} else {
				fontSize = newfontSize;
				ConfigService.saveValue("config_read_font_size", fontSize);
				dealContent(false);
			}
		}
	}

	public int getCurrentChapterId() {
		return currChapterId;
	}

	/**
	 * Records where each touch goes down and comes up and consumes every event, so the views
	 * behind the recommendation page do not receive them.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		 switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			upX = event.getX();
			upY = event.getY();
			int deltaX =(int) (downX - upX);
			// A rightward swipe of more than 8 pixels while recommendations show returns to the
			// text, paging the previous chapter (-1) into the spare view and adopting it at once.
			if(Math.abs(deltaX)>8&&downX<upX&&endRecommendShowing){
				hideEndRecommendPageLayout();
				drawOnView(readView.getViewPager().getUnUseView(),-1);
				pageShownAtIndex(-1);
			}
			break;
		}
		return  true;
	}

	/**
	 * The switch image always closes danmaku. The send button opens danmaku if it is closed, and
	 * otherwise shows the input popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.read_bottom_bar_danmaku_switch_img:
			closeDanmaku(true);
			break;
		// The popup is focusable so its text field can take the keyboard. It is not dismissed by
		// outside touches. SOFT_INPUT_ADJUST_RESIZE keeps it above the keyboard. The window dims
		// to 0.5 while it is open.
		case R.id.read_bottom_bar_danmaku_send_button:// 发射按钮，关闭时点击就打开弹幕
			if (!isDanmakuOpened) {
				initVerticalSpacing();
			} else {
				sendDanmakuWindow = readView.getPopSendDanmakuWindow();
				if (sendDanmakuWindow != null) {
					// 特别注意，要获取焦点
					sendDanmakuWindow.setFocusable(true);
					// setBackgroundDrawable gives the popup a background drawable.
					sendDanmakuWindow.setOutsideTouchable(false);
					sendDanmakuWindow.setBackgroundDrawable(new BitmapDrawable());
					sendDanmakuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					sendDanmakuWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
					postShowKeyboard();
					setBackgroundAlpha(0.5f);
					sendDanmakuWindow.setOnDismissListener(new PopupDismissListener(ReadFragment.this));
				}
			}
			break;
		}
	}
	

	/**
	 * Posted so the keyboard request runs after the popup has been shown.
	 */
	private void postShowKeyboard() {
		new Handler().postDelayed(new ShowInputRunnable(this), 0);	
	}
	
	/**
	 * 设置窗口的背景色
	 * 
	 * @param bgAlpha
	 *            屏幕透明度0.0-1.0 1表示完全不透明
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		// Sets the alpha of the whole host window, with FLAG_DIM_BEHIND added; 1 is fully opaque.
		if(!isAdded()){
			return;
		}
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}
	/**
	 * Uses the pager's current index against tempPageList and returns null when that list is empty
	 * or shorter than the index.
	 */
	@Override
	public Page getCurrentPage() {
		int currentIndex = readView.getReadViewPager().getCurrentIndex();
		if(tempPageList == null || tempPageList.size() == 0||tempPageList.size() <= currentIndex){
			return null;
		}
		return tempPageList.get(currentIndex);
	}
	/****
	 * 底部弹幕相关函数
	 ******/
	private void setDanmakuCountText(int count) {
		// Shows the count as a plain decimal number on the danmaku button.
		danmakuButton.setText(String.format("%d", count));
	}

	private void setDanmakuLabel(String timeText) {
		danmakuLabel.setText(timeText);
	}

	

	/**
	 * Shown again through showBottomBarOf and hidden by openComment.
	 */
	private void showBottomBar() {
		bottomBar.setVisibility(View.VISIBLE);
	}

	private void hideBottomBar() {
		bottomBar.setVisibility(View.GONE);
	}

	/**
	 * Formats the current time as 24-hour HH:mm in the device's default time zone, for example
	 * 09:05.
	 */
	private String getCurrentTimeText() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(date);
	}

	/**
	 * Reads the URL and name of the end-of-page ad from ADService and asks for confirmation.
	 * OpenUrlClickListener receives the URL for the positive button.
	 */
	public void showDownLoadEndAdApkDailog() {
		JSONObject adJson = ADService.getReadPageEndAD();
		String url = JsonUtil.getString(adJson, "url");
		String adName = JsonUtil.getString(adJson, "name");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setPositiveButton(R.string.ad_to_download_hint, new OpenUrlClickListener(ReadFragment.this, url));
		builder.setNegativeButton(R.string.cancel, null);
		builder.setTitle(R.string.loading);
		builder.setMessage(String.format("确认下载%s吗？", adName));
		builder.show();
	}

	/**
	 * A book present in local storage counts as followed.
	 */
	public boolean hasFollowedCurrentBook(int bookId) {
		Book followedBook = BookService.getBook(bookId);
		return followedBook != null ? true : false;
	}
	// 屏蔽窗口的触摸事件
	public void disableClick() {
		// FLAG_NOT_TOUCHABLE makes the whole host window ignore touches until enableClick clears
		// it.
		if(!isAdded()){
			return;
		}
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}
	/**
	 * Clears the flag set by disableClick; both do nothing while the fragment is detached.
	 */
	public void enableClick() {
		if(!isAdded()){
			return;
		}
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

}
