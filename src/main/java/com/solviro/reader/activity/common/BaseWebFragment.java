/*
 * Fragment that shows a web page in a ScrollWebView with JavaScript and DOM storage enabled, plus
 * a progress view and an error view with a retry action. The URL comes from setUrl or, if that is
 * empty, from the host activity's "loadUrl" extra. Links passed to myShouldOverrideUrlLoading that
 * carry a book id open the book detail screen, from cache when possible or through a background
 * request answered by BaseWebHandler. Any other link opens a new WebActivity.
 */
package com.solviro.reader.activity.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.ScrollWebView;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.ErrorView.IErrorViewListener;

import unnamed.BaseWebHandler;
import unnamed.BaseWebViewClient;
import unnamed.WebJsBridge;

public class BaseWebFragment extends BaseFragment implements IErrorViewListener {
	/**
	 * Message code passed with each book request that openBook starts.
	 */
	protected static final int WHAT_BOOK_PRE_LOAD = -100;
	String tag = BaseWebFragment.class.getSimpleName();
	protected ScrollWebView webView;
	private View rootView;
	private String url;
	
	/**
	 * Book request started by openBook. It is separate from syncThread, so BaseFragment.onDestroy
	 * does not cancel it.
	 */
	protected com.solviro.reader.common.thread.StringSyncThread bookThread;
	private ErrorView errorView;
	private View progressView;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_web, null);
		// setUrl may have set url before the view is built; only an empty value falls back to the
		// intent extra.
		if(StringUtil.strIsNull(url)){
			url=getActivity().getIntent().getStringExtra("loadUrl");
		}
		// Without a URL no web view is set up: only the error view is wired and hidden, and
		// webView and progressView stay null.
		if(StringUtil.strIsNull(url) ){
			errorView = (ErrorView) rootView.findViewById(R.id.errorview);
			errorView.setListener(this);
			errorView.setVisibility(View.INVISIBLE);
			return rootView;
		}
		webView = (ScrollWebView) rootView.findViewById(R.id.webView);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		errorView = (ErrorView) rootView.findViewById(R.id.errorview);
		errorView.setListener(this);
		errorView.setVisibility(View.INVISIBLE);
		progressView = rootView.findViewById(R.id.progress_view);
		// In this class the progress view is hidden again by myShouldOverrideUrlLoading and by
		// open.
		progressView.setVisibility(View.VISIBLE);

		webView.loadUrl(url);
		webView.setFocusable(false);
		webView.setScroll(true);
		// Page scripts reach WebJsBridge under the name local_obj.
		webView.addJavascriptInterface(new WebJsBridge(this), "local_obj");
		webView.setWebViewClient(new BaseWebViewClient(this));
	
		return rootView;
	}
	@Override
	public boolean handleMessage(Message msg) {

		return false;
	}

	/**
	 * These static accessors give classes outside this one access to private members.
	 */
	public static View getProgressView(BaseWebFragment fragment) {
		return fragment.progressView;
	}

	public static ErrorView getErrorView(BaseWebFragment fragment) {
		return fragment.errorView;
	}
	public static String getBookRelUrl(BaseWebFragment fragment,int bookId) {
		return	fragment.getBookRelUrl(bookId);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public String getUrl() {
		return url;
	}
	
	@Override
	public boolean isNetworkConnected() {
		return ReaderApplication.getInstance().isNetworkConnected();
	}

	public boolean myShouldOverrideUrlLoading(WebView view, String url) {
		LogUtil.logd("webView", url);
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
		int bookId = 0;
		// Example: "a/book/42" splits into "a/" and "42", and ss[1] is parsed as the book id; any
		// text after a second "book/" is not part of ss[1].
		String[] ss = url.split("book/");
		if (ss != null && ss.length >= 2) {
			bookId = StringUtil.str2Int(ss[1]);
		}
		// An id of zero, either because the URL has no "book/" or because str2Int returned zero,
		// sends the URL to a new WebActivity instead.
		if (bookId != 0) {
			openBook(bookId);

		} else {
			Intent intent = new Intent(getActivity(), WebActivity.class);
			intent.putExtra("loadUrl", url);
			putTitleName(intent, url);
			startActivity(intent);
		}
		// Always returns true, whichever branch ran.
		return true;
	}

	private void putTitleName(Intent intent, String url) {
		if (intent == null || StringUtil.strIsNull(url))
			return;
		String titleString = "";
		// Only URLs containing "paihang" get the title 更多; all others get an empty title.
		if (url.contains("paihang")) {
			titleString = "更多";
		}
		intent.putExtra("titleName", titleString);

	}

	public void setUrl(String url) {
		this.url = url;
		// When url is empty, the fallback reads the host activity's intent, so the fragment must
		// be attached.
		if(StringUtil.strIsNull(url)){
			this.url=getActivity().getIntent().getStringExtra("loadUrl");
		}
	}

	@Override
	public void clickRefresh() {
		// Retry does nothing when url is empty.
		if (StringUtil.strNotNull(url)) {
			errorView.setVisibility(View.INVISIBLE);
			progressView.setVisibility(View.VISIBLE);
			webView.loadUrl(url);
		}

	}

	private String getBookRelUrl(int bookId) {
		return NetUtil.getBookRelUrl(bookId);
	}
	public void openBook(int bookId) {
		// The cached JSON is keyed by the book's relative URL; a non-empty entry opens the book
		// without a network call.
		String bookStr = StringHelper.loadCacheString(getBookRelUrl(bookId));
		if (StringUtil.strNotNull(bookStr)) {
			LogUtil.logd("bookStr1", bookStr);
			// The "book" object inside the cached JSON is turned into a Book.
			open(BookService.getBook(
					JsonUtil.getJSONObject(JsonUtil.getJSONObject(bookStr), "book")));
		} else if (isNetworkConnected()) {
			if (progressView != null) {
				progressView.setVisibility(View.VISIBLE);
				
			}
			// Touches are blocked for the whole window until enableClick clears
			// FLAG_NOT_TOUCHABLE.
			disableClick();
			// Each request gets the next number; for example, the third request sends 3.
			openBookVersion++;
			// The sourceFrom query value is the runtime subclass's simple name, and the reply goes
			// to a Handler wrapping a BaseWebHandler for this fragment.
			bookThread=new StringSyncThread(new Handler(new BaseWebHandler(this)),getBookRelUrl(bookId)+"?sourceFrom="+getClass().getSimpleName(), WHAT_BOOK_PRE_LOAD, bookId,openBookVersion,true);
			bookThread.execute();
		} else {
			// With neither a cached entry nor a network connection, only a toast is shown.
			Toast.makeText(getActivity(), R.string.tip_no_network,
					Toast.LENGTH_SHORT).show();
		}
	
	}

	public void open(Book book) {
		Bundle bundle = new Bundle();
		// The book is passed to BookDetailActivity as a Serializable extra under "book".
		bundle.putSerializable("book", book);
		Intent intent = new Intent(getActivity(), BookDetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
	}

	public String getLoadUrl(){
		// Reads the intent extra directly, ignoring any url set through setUrl.
		return getActivity().getIntent().getStringExtra("loadUrl");
	}

	public void disableClick() {
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		
	}
	public void enableClick() {
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}
	public void switchAndroid(boolean isNight){
		// isNight is passed straight to setScroll, so webView must already have been created.
		webView.setScroll(isNight);
	}
	
}
