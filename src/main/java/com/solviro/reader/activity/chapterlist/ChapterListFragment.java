/*
 * Loads and shows a book's chapter directory as volumes of chapters. The directory comes from
 * bytes in the intent, else from stored BookContent, and can be refreshed from the server by a
 * StringSyncThread whose JSON reply arrives in handleMessage. Every source ends in showChapters,
 * which parses the bytes, binds the adapter and opens the current chapter's volume. It also starts
 * whole-book downloads through DownloadAllChapterManager and switches among the loading, error and
 * list views.
 */
package com.solviro.reader.activity.chapterlist;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.DownloadAllChapterManager;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.vo.ChapterProto;
import com.solviro.reader.widget.ErrorView;

import org.json.JSONObject;

import unnamed.ChapterClickListener;
import unnamed.ChapterListHandler;

public class ChapterListFragment extends BaseFragment
	implements View.OnClickListener, ErrorView.IErrorViewListener {
	
	private RelativeLayout titleBar;
	private ExpandableListView chapterListView;
	private TextView titleText;
	private ImageView backButton;
	private MyExpandableListAdapter chapterListAdapter;
	
	private View listContainer;
	private ChapterProto chapterProto;
	private ErrorView errorView;
	private Button downloadAllButton;
	
	private ImageView refreshButton;
	
	/**
	 * Read from the intent in onCreateView, and 0 when the extra is missing.
	 */
	private int bookId;
	/**
	 * Null when the book is neither stored locally nor passed in the intent. This decides where a
	 * fetched directory is saved and sets the last flag of the sync request.
	 */
	private Book book;
	
	private String bookName;
	
	/**
	 * The chapter the reader is on, used to highlight its row and to pick the volume to expand. It
	 * is 0 when not given.
	 */
	private int chapterId;

	/**
	 * These static accessors let the click and handler helpers, which receive this fragment, read
	 * its private state.
	 */
	public static int getBookId(ChapterListFragment fragment) {
		return fragment.bookId;
	}

	public static Button getDownloadAllButton(ChapterListFragment fragment) {
		return fragment.downloadAllButton;
	}

	public static Book getBook(ChapterListFragment fragment) {
		return fragment.book;
	}

	public static ChapterProto getChapterProto(ChapterListFragment fragment) {
		return fragment.chapterProto;
	}

	public static int getChapterId(ChapterListFragment fragment) {
		return fragment.chapterId;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returns false only when the fragment is already destroyed. Otherwise the message counts
		// as handled even when it ends in the error view.
		boolean result = false;
		if (destroyed) {
			return result;
		}
		result = true;
		loadingView.setVisibility(View.INVISIBLE);
		String response = (String)msg.obj;
		JSONObject res = JsonUtil.getJSONObject(response);
		// Success needs result to be true and list.content to parse into a ChapterProto. A false
		// result or unparsable content shows the error view.
		if (JsonUtil.getBoolean(res, "result")) {
			ChapterProto cp = null;
			String cpStr = JsonUtil.getString(JsonUtil.getJSONObject(res, "list"), "content");
			cp = BookContentService.parseContent(cpStr);
			if (cp != null) {
				byte[] content = cp.toByteArray();
				showChapters(content);
				// A known book stores the directory as BookContent under its id, which
				// onActivityCreated reads next time. Without a Book, the raw reply is cached under
				// the chapter URL instead.
				if (book != null) {
					BookContent bc = new BookContent();
					bc.setBookId(bookId);
					bc.setContent(content);
					BookContentService.setBookContent(bc);
				}else {
					StringHelper.saveCacheString(response, getChapterUrl());
				}
				errorView.setVisibility(View.INVISIBLE);
			}else {
				errorView.setVisibility(View.VISIBLE);
			}
		}else {
			errorView.setVisibility(View.VISIBLE);
		}
		return result;
	}
	
	/**
	 * Shows exactly one of the loading, error and list views, chosen by the target's id. Any other
	 * id changes nothing, and the method always returns true.
	 */
	private boolean switchViewState(View targetView) {
		int id = targetView.getId();
		if (id == R.id.list_container) {
			loadingView.setVisibility(View.INVISIBLE);
			errorView.setVisibility(View.INVISIBLE);
			listContainer.setVisibility(View.VISIBLE);
		}else if (id == R.id.progress_view) {
			loadingView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.INVISIBLE);
			listContainer.setVisibility(View.INVISIBLE);
		}
		else if (id == R.id.activity_main_content_error) {
			loadingView.setVisibility(View.INVISIBLE);
			errorView.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.INVISIBLE);
		}
		return true;
	}
	
	private void showChapters(byte[] content) {
		chapterProto = ChapterProto.parseFrom(content);
		chapterListAdapter = new MyExpandableListAdapter(getActivity(), this.chapterProto, chapterId);
		switchViewState(listContainer);
		chapterListView.setAdapter(chapterListAdapter);
		ChapterClickListener listener = new ChapterClickListener(this);
		chapterListView.setOnChildClickListener(listener);
		// Finds the first chapter whose id equals chapterId, expands its volume, selects it and
		// returns. With no match, for example chapterId 0 from a missing extra, only the first
		// volume is expanded.
		for (int i = 0; i < this.chapterProto.getVolumeCount(); i++) {
			ChapterProto.Volume v = this.chapterProto.getVolume(i);
			for (int j = 0; j < v.getChapterCount(); j++) {
				if (v.getChapter(j).getChapterId() == this.chapterId) {
					chapterListView.expandGroup(i);
					chapterListView.setSelectedChild(i, j, true);
					return;
				}
			}
		}
		chapterListView.expandGroup(0);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// All arguments come from the host activity's intent.
		bookId = getActivity().getIntent().getIntExtra("bookId", 0);
		book = BookService.getBook(bookId);
		// A book not found locally falls back to a Book serialized into the intent, if there is
		// one.
		if (book == null) {
			if (getActivity() != null) {
				book = (Book) getActivity().getIntent().getSerializableExtra("book");
			}
		}
		chapterId = getActivity().getIntent().getIntExtra("chapterId", 0);
		bookName = getActivity().getIntent().getStringExtra("bookName");
		View view = inflater.inflate(R.layout.chapters_list_layout, container, false);
		titleBar = (RelativeLayout) view.findViewById(R.id.chapter_list_title_bar);
		// Matches the activity's transparent status bar case. The title bar gets top padding equal
		// to the status bar height and grows by the same amount, so a 48px dimension and a 24px
		// status bar give a 72px bar with 24px of padding.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
			int statusBarHeight = ReaderApplication.getInstance().getStatusBarHeight();
			titleBar.setPadding(0, statusBarHeight, 0, 0);
			int y = (int) getResources().getDimension(R.dimen.department_text_size);
			RelativeLayout.LayoutParams headerBarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, y + statusBarHeight);
			titleBar.setLayoutParams(headerBarLayoutParams);
			
		}

		titleText = (TextView) view.findViewById(R.id.title_label);
		if (StringUtil.strNotNull(bookName)) {
			titleText.setText(bookName);
		}
		backButton = (ImageView) view.findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		refreshButton = (ImageView) view.findViewById(R.id.basefragment_refresh);
		refreshButton.setOnClickListener(this);
		listContainer = view.findViewById(R.id.list_container);
		chapterListView = (ExpandableListView) view.findViewById(R.id.chapter_list);
		chapterListView.setGroupIndicator(null);
		downloadAllButton = (Button) view.findViewById(R.id.chapter_list_download_button);
		downloadAllButton.setOnClickListener(this);
		errorView = (ErrorView) view.findViewById(R.id.activity_main_content_error);
		errorView.setVisibility(View.INVISIBLE);
		errorView.setListener(this);
		this.setLoadingView(view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Directory bytes in the intent are shown and no request is made. Otherwise stored content
		// is shown at once and, when online, refreshed from the server.
		byte[] content = getActivity().getIntent().getByteArrayExtra("content");
		if (content != null) {
			showChapters(content);
		}else {
			BookContent bc = BookContentService.getBookContent(bookId);
			if (bc != null) { // 读取本地的目录数据进行显示
				showChapters(bc.getContent());
			}else if (!isNetworkConnected() && isAdded()) {
				loadingView.setVisibility(View.INVISIBLE);
				errorView.setVisibility(View.VISIBLE);
			}
			if (isNetworkConnected()) {
				LogUtil.logd("ChapterListFragment", "设备已联网，刷新章节目录");
				clickRefresh();
			}
		}
		// If this book is already being downloaded in full, the button starts disabled with the
		// in-progress text.
		if (DownloadAllChapterManager.getDownloadAllManager().contains(bookId)) {
			downloadAllButton.setClickable(false);
			downloadAllButton.setText(R.string.chapter_list_up_download_all);
		}
		// Each creation gives the download manager a new Handler bound to this fragment instance.
		DownloadAllChapterManager.getDownloadAllManager().setHandler(new Handler(new ChapterListHandler(this)));
	}
	
	/**
	 * Serves as both the request path and the cache key, so bookId 42 gives /book/42/chapter.
	 */
	private String getChapterUrl() {
		return "/book/" + bookId + "/chapter";
	}

	@Override
	public void clickRefresh() {
		if (isNetworkConnected()) {
			switchViewState(loadingView);
			// The last request flag is true only when no Book object is available.
			boolean first = false;
			if (book == null) {
				first = true;
			}
			syncThread = new StringSyncThread(this.handler, this.getChapterUrl(), 1, first);
			syncThread.execute();
		}else {
			if (isAdded()) {
				Toast.makeText(getActivity(), getResources().getString(R.string.basefragment_no_intent), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.basefragment_refresh) {
			clickRefresh();
		}else if (view.getId() == R.id.chapter_list_download_button) {
            if (ReaderApplication.getInstance().isNetworkConnected()) {
				// The button is made unclickable before downloadBook is called, so repeated taps
				// cannot queue the book again.
				downloadAllButton.setText(R.string.chapter_list_up_download_all);
				downloadAllButton.setClickable(false);
				DownloadAllChapterManager.getDownloadAllManager().downloadBook(bookId);
			}else {
				Toast.makeText(getActivity(), R.string.basefragment_no_intent, Toast.LENGTH_SHORT).show();
			}
		}else if (view.getId() == R.id.back_button) {
			// Cancels an in-flight directory request before the activity finishes.
			if (syncThread != null) {
				syncThread.cancel(true);
			}
			getActivity().finish();
		}
	}

}
