/*
 * Shows the user's shelf of books in a RecyclerView that switches between a three-column grid and
 * a list, with pull-to-refresh, a recommendation header fetched from the server, and an edit mode
 * for selecting and batch-removing books. Shelf data is loaded through a ShelfLoader, while
 * network replies arrive in handleMessage, keyed by the message what code. Outside edit mode,
 * tapping a book runs PreDownloadManager2, and its success callback starts ReadActivity; a long
 * press enters edit mode and shows a bottom popup with delete, layout-switch and close buttons.
 * Batch deletion runs in order: the first selected book is unfollowed first, and its success
 * triggers local removal of all selected books and requests for the rest. Public static accessors
 * hand private state to the listener and receiver objects created here.
 */
package com.solviro.reader.activity.home.shelf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper.Callback;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.application.PreDownloadManager2;
import com.solviro.reader.application.PreDownloadManager2.PreDownloadCallback;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMQTTType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MyItemTouchHelperExtend;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EditBarClickListener;
import unnamed.BookLibraryClickListener;
import unnamed.ShelfRefreshListener;
import unnamed.BookNotifyRunnable;
import unnamed.ServerMsgReceiver;
import unnamed.LocalTypeReceiver;
import unnamed.DeleteConfirmListener;
import unnamed.CancelDialogListener;
import unnamed.ShelfLoader;

/**
 * Acts as its own listener for adapter clicks, drag starts, long clicks, shelf dialog actions and
 * pre-download results, so each of these flows ends in a method of this class.
 */
public class ShelfFragmentGrid extends BaseFragment implements View.OnClickListener, 
	ShelfBookAdapter.OnBookClickListener, ShelfBookAdapter.OnStartDragListener, ShelfBookAdapter.onBookLongClickListener, ShelfDialog.IShelfDialogListener, PreDownloadCallback{

	/**
	 * Layout mode values persisted under config_shelf_model: 1 shows a vertical list and 2 a
	 * three-column grid, which is the default.
	 */
	public static final int RECYCLER_MODEL_LIST = 1;
	public static final int RECYCLER_MODEL_GRID = 2;
	/**
	 * Message what codes: 4 tags replies to unfollow requests and 7 the recommendation fetch, both
	 * dispatched in handleMessage.
	 */
	private static final int WHAT_REMOVE_FROM_SHELF = 4;
	private static final int WHAT_SHELF_FIRST_RECOMMEND = 7;
	ViewGroup rootView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ShelfBookAdapter shelfAdapter;
	private List<Book> shelfBooks;
	private RecyclerView recyclerView;
	private int recyclerModel = RECYCLER_MODEL_GRID;
	private Callback itemTouchCallback;
	private MyItemTouchHelperExtend itemTouchHelper;
	private Book currentBook; //当前打开菜单选中的图书
	
	private PreDownloadManager2 preDownloadManager;
	private boolean isEditMode; //是否在编辑模式
	private View topBar; //顶部栏
	private View bottomView; //底部分隔栏
	
	private PopupWindow editPopup; //编辑模式下的底部弹出层
	private View contentView;
	private RelativeLayout deleteLayout; //删除入口
	private ImageView selectIcon; //弹出层选择图标
	private TextView selectedCountTxt; //选中图书数量
	private ImageView modelSwitchIcon; //切换书架列表和网格模式按钮
	private ImageView closeIcon; //关闭小图标按钮
	private int selectedCount = 0; //批量删除选中图书数量
	private AlertDialog.Builder dialogBuilder;
	private ShelfDialog shelfDialog;
	
	private StringSyncThread followThread; //关注请求线程
	/**
	 * Starts true, is set false when a batch starts, and returns to true only once every selected
	 * id has been recorded as deleted.
	 */
	private boolean deleteFinished = true; //多本图书删除是否已完成
	/**
	 * The three id lists are reused across batches: startDeleteBooks clears deleted and failed,
	 * while selected is replaced from the adapter in deleteSelectedBooks.
	 */
	private List<Integer> deletedBookIds; //已经成功删除的图书
	private List<Integer> selectedBookIds; //本次选中的图书
	private List<Integer> failedBookIds; //本次删除失败的图书
	
	private View headerView;
	private StringSyncThread recommendThread;

	private final String notLoginMsg = "您尚未登录";
	private final String loginFirstMsg = "请先登录";
	private AlertDialog deleteDialog;

	/**
	 * Static bridges for the helper classes that drive this fragment.
	 */
	public static ShelfBookAdapter getShelfAdapter(ShelfFragmentGrid grid) {
		return grid.shelfAdapter;
	}

	public static List<Book> getBookList(ShelfFragmentGrid grid) {
		return grid.shelfBooks;
	}

	public static RecyclerView getRecyclerView(ShelfFragmentGrid grid) {
		return grid.recyclerView;
	}

	public static View getEmptyView(ShelfFragmentGrid grid) {
		return grid.emptyView;
	}

	public static SwipeRefreshLayout getRefreshLayout(ShelfFragmentGrid grid) {
		return grid.swipeRefreshLayout;
	}

	public static AlertDialog getDeleteDialog(ShelfFragmentGrid grid) {
		return grid.deleteDialog;
	}

	public static boolean isNetShelfDeleteFinished(ShelfFragmentGrid grid) {
		return grid.deleteFinished;
	}

	public static boolean isEditMode(ShelfFragmentGrid grid) {
		return grid.isEditMode;
	}

	/**
	 * Goes through the network and login checks in deleteSelectedBooks before any batch starts, so
	 * callers need not check either.
	 */
	public static void deleteSelected(ShelfFragmentGrid grid) {
		grid.deleteSelectedBooks();
	}

	/**
	 * Passes clean=false together with the book id to the loader through reloadShelfFromDB.
	 */
	public static void addBookToShelf(ShelfFragmentGrid grid, int loadType, int bookId) {
		grid.reloadShelf(loadType, bookId);
	}

	/** 检测完毕且没有更新：停止刷新动画 */
	public static void markShelfNoUpdate(ShelfFragmentGrid grid) {
		// The null check is needed because the refresh layout exists only after onCreateView has
		// run.
		if (grid.swipeRefreshLayout != null) {
			grid.swipeRefreshLayout.setRefreshing(false);
		}
	}

	/** A load in progress keeps onCreateView from starting another. */
	public static void setLoadingState(ShelfFragmentGrid grid, boolean loading) {
		// shelfLoaded is read in onCreateView; while it is true, no new full load is started
		// there.
		grid.shelfLoaded = loading;
	}

	public static void updateShelfState(ShelfFragmentGrid grid) {
		grid.updateEmptyView();
	}

	public static void showToast(ShelfFragmentGrid grid, String msg) {
		grid.showToast(msg);
	}

	public static void showToastById(ShelfFragmentGrid grid, int msgId) {
		grid.showToast(msgId);
	}

	/**
	 * Only the two known values reach the field; an unknown value such as 5 leaves the field
	 * unchanged and returns 2.
	 */
	public int setRecyclerModel(int recyclerModel) {
		switch (recyclerModel) {
		case RECYCLER_MODEL_GRID:
			this.recyclerModel = RECYCLER_MODEL_GRID;
			break;
		case RECYCLER_MODEL_LIST:
			this.recyclerModel = RECYCLER_MODEL_LIST;
			break;
		default:
			recyclerModel = RECYCLER_MODEL_GRID;
			break;
		}
		return recyclerModel;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Listens for mqtt_notify and local_notify broadcasts on the activity; both receivers are
		// unregistered in onDestroy.
		activity.registerReceiver(mqttReceiver, new IntentFilter("mqtt_notify"));
		activity.registerReceiver(localReceiver, new IntentFilter("local_notify"));
		// A new dialog is created on each attach, and it reports back through
		// IShelfDialogListener, for example delFollow.
		shelfDialog = new ShelfDialog();
		shelfDialog.setListener(this);
	}

	private ShelfLoader dataLoader;
	private View emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logd("ShelfFragmentGrid","onCreate");
		// The book list is created here, before any load starts; delFollow removes from it later.
		shelfBooks = new ArrayList<Book>();
		dataLoader = new ShelfLoader(this);
		// The recommendation fetch starts before the view exists; its reply arrives later in
		// handleMessage and is shown through shelfAdapter.
		loadRecommendShelfFromNet();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.logd("ShelfFragmentGrid","onCreateView...");
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_shelf, container,false);
		
		topBar = rootView.findViewById(R.id.shelf_top_container);
		if (topBar != null) {
			topBar.findViewById(R.id.shelf_layout_edit).setOnClickListener(new EditBarClickListener(this));
			topBar.findViewById(R.id.shelf_layout_searchicon).setOnClickListener(new BookLibraryClickListener(this));
		}
		
		contentView = rootView.findViewById(R.id.recycler_view_frame);
		
		headerView = inflater.inflate(R.layout.brief_shelf_header_item, null);
		emptyView = rootView.findViewById(R.id.empty_view);
		bottomView = inflater.inflate(R.layout.common_bottom_space,null);
		bottomView.setOnClickListener(this);
		// The bottom spacer fills the whole root and sends its clicks to onClick.
		rootView.addView(bottomView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		
		//设置共用的加载布局
    	setLoadingView(rootView);
    	
		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,android.R.color.holo_blue_bright,android.R.color.holo_orange_light,android.R.color.holo_red_light);// 加载颜色是循环播放的，只要没有完成刷新就会一直循环，color1>color2>color3>color4
        swipeRefreshLayout.setOnRefreshListener(new ShelfRefreshListener(this));
        
        // The adapter must exist before applyRecyclerLayout, which attaches it to the RecyclerView
        // and sets its grid flag.
        shelfAdapter = new ShelfBookAdapter(getActivity());
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
		// Restores the mode saved by the layout-switch button in onClick, falling back to grid
		// when nothing is stored.
		recyclerModel = ConfigService.getIntValue("config_shelf_model", RECYCLER_MODEL_GRID);
		setRecyclerModel(recyclerModel);
		applyRecyclerLayout();
		// Drag support is prepared here but attached to the RecyclerView only in openEditMode.
		itemTouchCallback = new SimpleItemTouchHelperCallback(shelfAdapter,getActivity());
		itemTouchHelper = new MyItemTouchHelperExtend(itemTouchCallback);
		
		shelfAdapter.setOnBookClickListener(this);
		shelfAdapter.setOnBookLongClickListener(this);
		shelfAdapter.setOnStartDragListener(this);
		
		// Replaces the animator set in applyRecyclerLayout; a change duration of 0 lets
		// notifyItemChanged after a check toggle redraw the item without a change animation.
		DefaultItemAnimator animator = new DefaultItemAnimator();
		recyclerView.setItemAnimator(animator);
		recyclerView.getItemAnimator().setChangeDuration(0);
		
		// shelfLoaded, set through setLoadingState, keeps a recreated view from starting a second
		// full load; otherwise the full set (typeAll, 1) is loaded with clean=true.
		if (!shelfLoaded) {
			loadType = typeAll;
			System.out.println("--->onCreateView执行updateBookShelfTask.doTask(true, typeAll);");
			dataLoader.loadShelf(true,loadType);	
		}
		
		// The edit popup's content is built once per view, and its buttons route to onClick by
		// view id.
		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.bottompopview, null); 
    	deleteLayout = (RelativeLayout)layout.findViewById(R.id.shelf_layout_delete);
		deleteLayout.setOnClickListener(this);
		selectedCountTxt = (TextView)layout.findViewById(R.id.text_bottom_select_nember);
		selectIcon = (ImageView)layout.findViewById(R.id.image_bottom_delete);
		//改变书架图标样式的入口
		modelSwitchIcon = (ImageView)layout.findViewById(R.id.image_title_model);
		modelSwitchIcon.setOnClickListener(this);
		closeIcon = (ImageView)layout.findViewById(R.id.image_title_delete);
		closeIcon.setOnClickListener(this);
		editPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		editPopup.setAnimationStyle(R.style.PopupAnimation); 
		// Uses the same icon that onClick sets for each mode, so the button matches the restored
		// layout from the start.
		if (recyclerModel == RECYCLER_MODEL_GRID) {
			modelSwitchIcon
					.setImageResource(R.drawable.selector_home_icon_change_book_shelf_list);
		}else{
			modelSwitchIcon.setImageResource(R.drawable.selector_home_icon_change_book_shelf);
		}
    	
		/* 梦阅版UI处理 */
		if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
			// On API 19 and above, the top bar is padded by the status bar height and made that
			// much taller than top_bar_height; for example, 25 px plus 48 px gives a 73 px bar.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				int statusBarHeight = ReaderApplication.getInstance().getStatusBarHeight();
				topBar.setPadding(0, statusBarHeight, 0, 0);
				int headerHeight = (int)getResources().getDimension(R.dimen.top_bar_height);
				LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						statusBarHeight + headerHeight);
				topBar.setLayoutParams(barParams);
				
			}
		}
		
		return rootView;
	}

	public void loadRecommendShelfFromNet() {
		System.out.println("ShelfFragmentGrid.loadRecommendShelfFromNet tester");
		// No request is made when the site type yields an empty recommendation url; the reply
		// comes back to handler with what 7.
		String url = SiteTypeUtil.getShelfFirstRecommendUrl();
		if (StringUtil.strNotNull(url)) {
			recommendThread = new StringSyncThread(handler, url, WHAT_SHELF_FIRST_RECOMMEND);
			recommendThread.execute();
		}
	}
	
	
	/** 解析推荐书籍，只保留本地没有的 */
	private List<Book> parseRecommendBooks(String response){
		// Always returns a list, empty when the reply is unreadable or result is false, so callers
		// need not null-check.
		List<Book> recommendList = new ArrayList<Book>();
		JSONObject root = JsonUtil.getJSONObject(response);
		if (root == null || !JsonUtil.getBoolean(root, "result")) {
			return recommendList;
		}
		JSONArray dataArray = JsonUtil.getJSONArray(root,"data");
		JSONObject mData = null;
		// Only the first entry of data is read, and its items array holds the books; if data is
		// missing or empty, mData stays null and is passed on to the items lookup as is.
		if (dataArray != null && dataArray.length() > 0) {
			try {
				mData = (JSONObject) dataArray.get(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONArray bookArray = JsonUtil.getJSONArray(mData,"items");
		if (bookArray != null && bookArray.length() > 0) {
			for (int i = 0; i < bookArray.length(); i++) {
				Book book;
				try {
					// A malformed item is logged and skipped, and the loop goes on with the next
					// one.
					book = parseBook((JSONObject) bookArray.get(i));
					System.out.println("ShelfFragmentGrid.getRecommendBookList" + book);
					if (book != null) {
						// Books already in the local database are left out, so the header offers
						// only books not yet stored on the device.
						Book localDbBook = BookService.getBook(book.getBookId());
						System.out.println("ShelfFragmentGrid.getRecommendBookList book is exists." + (book != null));
						if (localDbBook == null) {
							recommendList.add(book);
						} 
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return recommendList;
	}
	
	/**
	 * Maps one JSON item to a Book: finished true becomes 1 and false becomes 0, and the content
	 * field is stored as the introduction. Null input returns null, which the caller skips.
	 */
	private Book parseBook(JSONObject bookObj){
		if (bookObj == null) {
			return null;
		}
		Book book = new Book();
		book.setBookId(JsonUtil.getInt(bookObj, "bookId"));
		book.setIconUrlSmall(JsonUtil.getString(bookObj, "iconUrlSmall"));
		book.setFinished(JsonUtil.getBoolean(bookObj, "finished")?1:0);
		book.setBookName(JsonUtil.getString(bookObj, "bookName"));
		book.setAuthorName(JsonUtil.getString(bookObj, "authorName"));
		book.setIntroduce(JsonUtil.getString(bookObj, "content"));
		
		return book;
	}

	/**
	 * Builds a new layout manager for the current mode and reattaches the adapter on every call.
	 * Grid uses three columns and installs a fresh DefaultItemAnimator, while list mode keeps
	 * whichever animator is set. Returns early until onCreateView has found the RecyclerView.
	 */
	private void applyRecyclerLayout() {
		if (this.recyclerView == null) {
			return;
		}
		if (recyclerModel == RECYCLER_MODEL_GRID) {
			GridLayoutManager glm = new GridLayoutManager(getActivity(), 3);
			this.recyclerView.setLayoutManager(glm);
			this.recyclerView.setAdapter(shelfAdapter);
			this.recyclerView.setHasFixedSize(true);
			this.recyclerView.setItemAnimator(new DefaultItemAnimator());
			if (shelfAdapter != null) {
				shelfAdapter.setIsGridView(true);
			}
		} else {
			LinearLayoutManager llm = new LinearLayoutManager(getActivity());
			this.recyclerView.setLayoutManager(llm);
			this.recyclerView.setAdapter(shelfAdapter);
			this.recyclerView.setHasFixedSize(true);
			if (shelfAdapter != null) {
				shelfAdapter.setIsGridView(false);
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private final int loadTimeout = 60 * 1000;
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Leaving edit mode on pause dismisses the popup, so the fragment comes back in normal
		// mode.
		if (isEditMode) {
			exitEditMode();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registrations in onAttach.
		getActivity().unregisterReceiver(mqttReceiver);
		getActivity().unregisterReceiver(localReceiver);
	}
	
	private BroadcastReceiver mqttReceiver = new ServerMsgReceiver(ShelfFragmentGrid.this);
	private BroadcastReceiver localReceiver = new LocalTypeReceiver(ShelfFragmentGrid.this);

	/**
	 * Load type given to the loader for a full shelf load; loadType keeps the last type used from
	 * onCreateView.
	 */
	private static final int typeAll = 1;
	private int loadType;
	private boolean shelfLoaded = false;

	/**
	 * 重载书架数据，从数据库加载
	 */
	public void reloadShelfFromDB(boolean clean,int loadType) {
		reloadShelfFromDB(clean, loadType, 0);
	}
	
	/**
	 * 重载书架单条数据，从数据库加载
	 */
	public void reloadShelfFromDB(boolean clean,int loadType,int bookId) {
		LogUtil.logd("ShelfFragmentGrid",String.format("重新加载书架，是否需要清空：%b，类型：%d，bookId=%d", clean, loadType, bookId));
		dataLoader.loadShelf(clean,loadType,bookId);
	}
	
	/**
	 * Receives replies from StringSyncThread requests as JSON strings in msg.obj. A code of ac-62
	 * resets the stored user id to 0 before dispatch, so the delete branch's login check runs
	 * after that reset. Returns false without doing any work once destroyed is set.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (destroyed) {
			return false;
		}
		String data = (String) msg.obj;
		LogUtil.logd("handleMessage", data);
		JSONObject obj= JsonUtil.getJSONObject(data);
		String code = JsonUtil.getString(obj,"code");
		if ("ac-62".equals(code)) {
			LogUtil.logd("ShelfFragmentGrid", "--->用户没有登录");
			ReaderApplication.getInstance().setUserId(0);
		}
		switch (msg.what) {
			case WHAT_REMOVE_FROM_SHELF:
				int bookId = msg.arg1;
				if (!ReaderApplication.getInstance().userIsLogin()) {
					LogUtil.logd("ShelfFragmentGrid","--->删除图书发现用户未登录");
					showToast("您尚未登录");
					break;
				}
				boolean success = JsonUtil.getBoolean(obj, "result");
				if (success) {
					deletedBookIds.add(bookId);
					LogUtil.logd("ShelfFragmentGrid","--->删除图书成功:" + deletedBookIds.size() + "个,bookId=" + bookId);
					// 第一本删除成功后，移除全部选中图书并请求取消关注其余图书
					if (selectedBookIds.size() > 0) {
						// Only the reply for the first selected id triggers the rest: all selected
						// books are removed locally, and unfollow requests go out for the others.
						// For ids [12, 7, 30], success for 12 removes all three locally and
						// requests 7 and 30.
						int lastOne = selectedBookIds.get(0);
						if (bookId == lastOne) {
							removeDeletedBooks(selectedBookIds);
							unfollowRemaining(selectedBookIds);
						}
					}
					
				} else {
					// Failed ids are only recorded; after any failure, deletedBookIds stays short
					// of the selected count and deleteFinished remains false.
					failedBookIds.add(bookId);
					LogUtil.logd("ShelfFragmentGrid","--->删除图书失败:" + failedBookIds.size() + "个,bookId=" + bookId);
				}
				// For [12, 7, 30], this becomes true on the third successful reply, in whatever
				// order the replies arrive.
				if (selectedBookIds.size() == deletedBookIds.size()) {
					deleteFinished = true;
					LogUtil.logd("ShelfFragmentGrid","--->删除全部图书成功:" + deletedBookIds.size() + "个");
				}
				break;
			case WHAT_SHELF_FIRST_RECOMMEND:
				LogUtil.logd("WHAT_SHELF_FIRST_RECOMMEND", data);
				boolean result = JsonUtil.getBoolean(obj,"result");
				if (result) {
					// parseRecommendBooks parses the raw string again and never returns null; the
					// adapter header receives only books missing from the local database.
					List<Book> books = parseRecommendBooks(data);
					if (books != null) {
						shelfAdapter.resetHeaderBook(books);
					}
				}
				break;
			default:
				break;
		}
		return true;
	}
	
	@Override
	public void onSuccess(int bookId, int chapterId, int position) {
		// Each pre-download outcome restores touch and hides the loading view; success then opens
		// the reader at the chapter and position supplied.
		enableClick();
		disLoading();
		openReadActivity(bookId, chapterId, position);
	}
	
	@Override
	public void onFailed(int bookId, int chapterId, int position) {
		enableClick();
		disLoading();
		showToast("加载失败，请检查网络...");
	}

	@Override
	public void onCancel() {
		enableClick();
		disLoading();
	}

	/**
	 * 禁止点击事件（全屏幕）
	 */
	public void disableClick() {
		// FLAG_NOT_TOUCHABLE on the activity window blocks touches across the whole screen;
		// nothing happens while the fragment is detached.
		Activity activity = getActivity();
		if (activity != null && activity.getWindow() != null) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}
	}

	/**
	 * 恢复点击事件（全屏幕）
	 */
	public void enableClick() {
		// Clears the flag set by disableClick; a detached fragment is skipped.
		Activity activity = getActivity();
		if (activity != null && activity.getWindow() != null) {
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}
	}
	
	/**
	 * The book is read again from the database and sent as an extra along with the ids;
	 * BookNotifyRunnable runs through the same handler 600 ms after the start request.
	 */
	private void openReadActivity(int bookId,int chapterId,int position){
		if (getActivity() != null) {
			Intent intent = new Intent(getActivity(), ReadActivity.class);
			intent.putExtra("bookId", bookId);
			intent.putExtra("chapterId", chapterId);
			intent.putExtra("position", position);
			intent.putExtra("book", BookService.getBook(bookId));
			getActivity().startActivity(intent);
			handler.postDelayed(new BookNotifyRunnable(this,bookId), 600);
		}
	}
	@Override
	public void onBookClick(View view, Book book) {
		handleBookClick(view, book);
	}

	@Override
	public void onBookLongClick(View view, Book book) {
		// A long press enters edit mode once and preselects that book; later long presses only
		// show the popup again if it was dismissed.
		if (!isEditMode) {
			openEditMode(book);
		}
		if (isEditMode && editPopup != null && !editPopup.isShowing() && getActivity() != null) {
			editPopup.showAtLocation(rootView,Gravity.BOTTOM, 0,DensityUtil.dip2px(getActivity(), 0.0F));
		}
	}

	@Override
	public void onStartDrag(View viewHolder) {
		int childCount = recyclerView.getChildCount();
		System.out.println("getChildCount = " + childCount);
	}

	private void reloadShelf(){
		dataLoader.loadShelf(true,typeAll);
	}
	
	private void reloadShelf(int loadType,int bookId){
		reloadShelfFromDB(false,loadType,bookId);
	}

	/*
	 * 删除关注的书籍。同时本地关注数据库删除此信息
	 */
	@Override
	public void delFollow(Book book) {
		// Single-book removal from the shelf dialog: the server-side removal is queued as a
		// SHELF_DEL task, while the database row, list entry and adapter item are removed at once
		// without waiting for a reply.
		currentBook = book;
		int bookId = book.getBookId();
		ReaderApplication.getInstance().addTask(EnumMQTTType.SHELF_DEL, bookId);
		BookService.delBook(bookId);
		shelfBooks.remove(book);
		shelfAdapter.removeBook(bookId);
		if (shelfDialog != null) {
			shelfDialog.dismiss();
		}
	}
	/**
	 * Handles the edit popup and spacer clicks; the delete button opens a confirmation only when
	 * at least one book is selected, and the count appears in the message.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shelf_layout_delete:
			selectedCount = shelfAdapter.getSelectedBooks().size();
			if (selectedCount > 0 && getActivity() != null){
				dialogBuilder = new AlertDialog.Builder(getActivity());
				dialogBuilder.setTitle("提示");
				dialogBuilder.setMessage("您确定要删除这" + selectedCount + "本图书吗?");
				dialogBuilder.setPositiveButton("删除",new DeleteConfirmListener(this));
			    // 设置一个NegativeButton   
			    dialogBuilder.setNegativeButton("取消",new CancelDialogListener(this));
			    // 显示出该对话框   
			    deleteDialog = dialogBuilder.show(); 
			}
			break;
		case R.id.image_title_model:
			// Switching mode rebuilds the layout, updates the icon and saves the new mode so
			// onCreateView restores it. The change duration is reset to 0 because list mode keeps
			// the current animator, while grid mode installs a new one.
			if (recyclerModel == RECYCLER_MODEL_GRID) {
				setRecyclerModel(RECYCLER_MODEL_LIST);
				applyRecyclerLayout();
				modelSwitchIcon.setImageResource(R.drawable.selector_home_icon_change_book_shelf);
				ConfigService.saveValue("config_shelf_model", RECYCLER_MODEL_LIST);
			if (recyclerView.getItemAnimator() != null) {
				recyclerView.getItemAnimator().setChangeDuration(0); 
			} else {
				recyclerView.setItemAnimator(new DefaultItemAnimator());
				recyclerView.getItemAnimator().setChangeDuration(0); 
			}
			} else {
				setRecyclerModel(RECYCLER_MODEL_GRID);
				applyRecyclerLayout();
				modelSwitchIcon.setImageResource(R.drawable.selector_home_icon_change_book_shelf_list);
				ConfigService.saveValue("config_shelf_model", RECYCLER_MODEL_GRID);
			if (recyclerView.getItemAnimator() != null) {
				recyclerView.getItemAnimator().setChangeDuration(0);
			} else {
				recyclerView.setItemAnimator(new DefaultItemAnimator());
				recyclerView.getItemAnimator().setChangeDuration(0); 
			}
			}
			break;
		case R.id.image_title_delete:
			exitEditMode();
			break;
		case R.id.no_bo_connect_link:
			ConfigService.saveValue("config_shelf_model", true);
			break;
		default:
			break;
		}
	}

	/* 删除选中的图书集合 */
	private void deleteSelectedBooks() {
		// A batch starts only with a network connection and a logged-in user; otherwise a toast
		// gives the reason and the selection stays as it is.
		if (ReaderApplication.getInstance().isNetworkConnected()) {
			if (ReaderApplication.getInstance().userIsLogin()) {
				selectedBookIds = shelfAdapter.getSelectedBookIds();
				startDeleteBooks(selectedBookIds);
			} else {
				LogUtil.logd("ShelfFragmentGrid", "用户未登录，不执行删除操作");
				showToast("您尚未登录");
			}
		} else {
			LogUtil.logd("ShelfFragmentGrid", "设备未联网，不执行删除操作");
			showToast(R.string.comm_no_network);
		}
	}

	/* 删除图书集合，同时从本地数据库删除此信息 */
	private void removeDeletedBooks(List<Integer> ids) {
		// Removes each id from the database and the adapter in turn, then shows the empty view if
		// nothing is left.
		if (ids != null && ids.size() > 0) {
			for (int i = 0; i < ids.size(); i++) {
				BookService.delBook(ids.get(i));
				shelfAdapter.removeBook(ids.get(i));
			}
			updateEmptyView();
		}
	}

	/* 批量删除图书入口 */
	private void startDeleteBooks(List<Integer> ids) {
		// Resets per-batch state. Only the first id is requested here, and the rest wait for its
		// success in handleMessage. With a null or empty list, nothing is sent and deleteFinished
		// stays false.
		deleteFinished = false;
		if (deletedBookIds == null) {
			deletedBookIds = new ArrayList<Integer>();
		} else {
			deletedBookIds.clear();
		}
		if (failedBookIds == null) {
			failedBookIds = new ArrayList<Integer>();
		} else {
			failedBookIds.clear();
		}
		if (ids != null && ids.size() > 0) {
			unfollowBook(ids.get(0));
		}
	}
	
	/** 取消关注单本图书 */
	private void unfollowBook(int bookId) {
		requestUnfollow(bookId);
	}

	/** 取消关注多本图书 */
	private void unfollowRemaining(List<Integer> ids) {
		// Starts at index 1 because index 0 was already requested by startDeleteBooks; a list with
		// one id sends nothing.
		if (ids != null && ids.size() > 1) {
			for (int i = 1; i < ids.size(); i++) {
				requestUnfollow(ids.get(i));
			}
		}
	}

	/** 发送取消关注网络请求 */
	private void requestUnfollow(int bookId) {
		// Each call replaces followThread, so the field refers only to the latest request; the
		// book id travels with the message and comes back as msg.arg1.
		String url = "/book/follow/" + bookId + "?add=false";
		followThread = new StringSyncThread(handler, url, WHAT_REMOVE_FROM_SHELF, bookId);
		followThread.execute();
	}

	/**
	 * Returns true when the back press was consumed, either because preDownloadManager.cancel()
	 * reported true or, failing that, by leaving edit mode; false lets the caller handle it.
	 */
	public boolean onBack() {
		if (!destroyed) {
			if (preDownloadManager != null && preDownloadManager.cancel()) {
				return true;
			}
			if (isEditMode) {
				exitEditMode();
				return true;
			}
		}
		return false;
	}

	/** 书籍点击事件处理 */
	private void handleBookClick(View view, Book book) {
		System.out.println("--->isEditMode=" + isEditMode);
		// Outside edit mode, a tap opens the book through a pre-download whose result arrives in
		// onSuccess, onFailed or onCancel.
		if (!isEditMode){
			if (book != null) {
				if (book.getBookStatus() == -1) {//点击的是已下架（被删除了）的书籍
					showToast(R.string.book_offline);
				} else {
					loading();
					preDownloadManager = new PreDownloadManager2(this);
					preDownloadManager.start(book.getBookId());
				}
			} else {
				showToast(R.string.open_book_error);
			}
		}else{
			// Positions below getRecommendBookSize belong to recommended books and cannot be
			// selected; with 2 recommended items, positions 0 and 1 are ignored.
			int pos = shelfAdapter.getPositionInList(book.getBookId());
			if (pos < shelfAdapter.getRecommendBookSize()) {
				System.out.println("--->position=" + pos + " 是推荐图书，不处理");
				return;
			}
			//标记选择或取消选择
			boolean old = shelfAdapter.getItem(pos).isChecked();
			shelfAdapter.getItem(pos).setChecked(!old);
			System.out.println("--->position=" + pos + ",setIsChecked=" + !old);
			shelfAdapter.notifyItemChanged(pos);
			
			//更新数目
			selectedCount = shelfAdapter.getSelectedBooks().size();
			selectedCountTxt.setText("(" + selectedCount + ")");
			
			// The delete button is clickable, and the count visible, only while at least one book
			// is selected.
			if (selectedCount > 0) {
				deleteLayout.setClickable(true);
				selectedCountTxt.setVisibility(View.VISIBLE);
			} else {
				deleteLayout.setClickable(false);
				selectedCountTxt.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/** 进入编辑模式 */
	public void openEditMode(Book book) {
		// Attaches drag support, switches the adapter to edit mode and preselects the given book;
		// a null book, or one not in the list, gives position -1 and nothing is preselected. The
		// count starts at 1 and is replaced by the adapter's selected id count when that is
		// available. Pull-to-refresh stays disabled until exitEditMode.
		System.out.println("--->openEditMode");
		isEditMode = true;
		//使拖拽辅助功能依赖到当前列表 
		itemTouchHelper.attachToRecyclerView(recyclerView);
		shelfAdapter.setIsEditMode(isEditMode);
		int pos = book == null ? -1 : shelfAdapter.getPositionInList(book.getBookId());
		if (pos >= 0) {
			shelfAdapter.getItem(pos).setChecked(true);
			shelfAdapter.notifyItemChanged(pos);
			//更新选中图书集合详细
			selectedCount = 1;
			if (shelfAdapter.getSelectedBookIds() != null) {
				selectedCount = shelfAdapter.getSelectedBookIds().size();
			}
			deleteLayout.setClickable(true);
			selectedCountTxt.setVisibility(View.VISIBLE);
			selectedCountTxt.setText("(" + selectedCount + ")");
		}
		swipeRefreshLayout.setEnabled(false);
	}
	
	/** 退出编辑模式 */
	public void exitEditMode(){
		// Redraws every item with edit mode off, hides the popup and turns pull-to-refresh back
		// on; drag support stays attached to the RecyclerView.
		System.out.println("--->exitEditMode");
		isEditMode = false;
		shelfAdapter.setIsEditMode(isEditMode);
		shelfAdapter.notifyDataSetChanged();
		
		if (editPopup != null) {
			editPopup.dismiss();
		}
		swipeRefreshLayout.setEnabled(true);
	}
	
	/**
	 * Reads config_shelf_reload; this class never clears it, so every backToThis call reloads
	 * while it stays true.
	 */
	private boolean isReloadRequested() {
		return ConfigService.getBooleanValue("config_shelf_reload");
	}

	public void backToThis() {
		// A true flag triggers a full reload with clean set, for all types.
		if (isReloadRequested()) {
			reloadShelfFromDB(true, typeAll);
		}
	}
	
	/**
	 * 更新无数据时的布局（需要引导用户去添加图书）
	 */
	private void updateEmptyView(){
		// Checks the adapter's item count rather than shelfBooks, so the empty view follows what
		// is actually displayed.
		if (shelfAdapter.getItemCount() == 0) {//没有数据
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

}
