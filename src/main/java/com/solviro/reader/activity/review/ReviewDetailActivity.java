/*
 * Shows one review with its paged replies and a reply form. onCreate requests the review;
 * handleMessage's fallback branch renders it through renderPage, which adds the review as a list
 * header, binds ReplyAdapter to replyList and wires the form through bindForm, and then
 * loadReplyToList fills the first page. Later pages are requested through getMoreReply, which
 * posts a ReplySyncRunnable, and reply pages arriving as MSG_LOAD_REPLIES are appended.
 * sendReply's result arrives as MSG_ADD_REPLY. The public static accessors let the listener and
 * runnable classes, which are given this activity, read and set its private state such as pageNo,
 * loadable, replyType and replyTargetId.
 */
package com.solviro.reader.activity.review;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.ErrorView.IErrorViewListener;
import com.solviro.reader.widget.MyStatusBarManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ReviewScrollListener;
import unnamed.ReviewMoreClickListener;
import unnamed.ReplySyncRunnable;
import unnamed.ReplyTextWatcher2;
import unnamed.ReplySendClickListener2;
import unnamed.ReplyItemClickListener;

/**
 * 评论详情页
 */
public class ReviewDetailActivity extends BaseFragmentActivity implements IErrorViewListener {

    private final int REQUEST_DELAY_MS = 1000;
    // 请求回复
    private final int MSG_ADD_REPLY = 1;
    // 获取回复到列表
    private final int MSG_LOAD_REPLIES = 2;
    /** 回复评论 **/
    private final int REPLY_TYPE_DEFAULT = 6;
    /** 回复回复 **/
    private final int REPLY_TYPE_TO = 7;

    /** footview 隐藏状态 **/
    private final int STATUS_HIDDEN = -1;
    /** footview 加载中状态 **/
    private final int STATUS_LOADING = 0;
    /** footview 有更多更多数据可以加载 **/
    private final int STATUS_MORE = 1;
    /** footview 没有更多数据可以加载 **/
    private final int STATUS_END = 2;
    /** footview 加载失败 **/
    private final int STATUS_FAILED = 3;

    /**
     * Current footer state, one of the STATUS_ values; setGetMoreStatus sets it and getMoreStatus
     * reads it.
     */
    private int moreStatus = STATUS_MORE;

    /**
     * Review object taken from the "data" field of the review response; renderPage reads every
     * header field from it.
     */
    private JSONObject reviewJson;


    /**
     * Footer row that acts as the load-more control; setGetMoreStatus casts it to TextView, so the
     * root of the adapter_footer layout must be a TextView.
     */
    private View footerView;
    private ListView listView;
    private ReplyAdapter replyAdapter;
    private Resources resources;
    LayoutInflater layoutInflater;
    private ProgressBar progressBar;
    // Thread
    private StringSyncThread reviewThread;
    private StringSyncThread replyThread;

    /**
     * Page of replies last requested, starting at 1; getMoreReply advances it for later pages and
     * loadReplyToList compares it with totalPage.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Total page count from the latest response's totalPage; handleMessage compares it with pageNo
     * to decide whether a newly sent reply can be appended locally.
     */
    private int pageCount;// 分页

    /**
     * Only read, through hasMore; nothing in this class changes it.
     */
    private boolean hasMore = true;
    /**
     * Set to true by getMoreReply and by the loading, end and failed footer states, and to false
     * by the more state; read through isLoadable.
     */
    private boolean loadable = true;
    /**
     * Read once when the activity is constructed; 0 is treated as no signed-in user and hides the
     * reply area in onCreate.
     */
    private final int userId = ReaderApplication.getInstance().getUserId();
    private Button replyButton;
    private EditText replyEditText;

    // 被点击的回复id
    private int replyTargetId;
    /**
     * Id of the shown review, read from reviewJson in renderPage.
     */
    private int reviewId;

    /**
     * Replies shown in the list, passed to ReplyAdapter; code here only appends to it, each time
     * followed by notifyDataSetChanged.
     */
    private List<JSONObject> replyList = new ArrayList<JSONObject>();

    /**
     * Label colors and texts are loaded from string resources in onCreate and used as HTML font
     * spans in renderPage.
     */
    private String topColor;
    private String topLabel;
    private String bestColor;
    private String bestLabel;

    /**
     * Mirrors the reply button state set by setButtonEnabled; read through isReplyEnabled.
     */
    private boolean replyEnabled = false;

    /**
     * REPLY_TYPE_DEFAULT (6) targets the review and REPLY_TYPE_TO (7) targets another reply;
     * setReply changes it and getReplyType exposes it.
     */
    private int replyType = REPLY_TYPE_DEFAULT;

    /**
     * Each static accessor takes the activity as an argument, so the listener and runnable classes
     * it hands itself to can reach its private fields.
     */
    public static int getMoreStatus(ReviewDetailActivity activity) {
        return activity.moreStatus;
    }

    public static Resources getActivityResources(ReviewDetailActivity activity) {
        return activity.resources;
    }

    public static Handler getHandler(ReviewDetailActivity activity) {
        return activity.handler;
    }

    public static EditText getReplyEditText(ReviewDetailActivity activity) {
        return activity.replyEditText;
    }

    public static StringSyncThread getReviewThread(ReviewDetailActivity activity) {
        return activity.reviewThread;
    }

    /**
     * Stores the thread on the activity so onDestroy can cancel it, and returns that same thread.
     */
    public static StringSyncThread setReviewThread(ReviewDetailActivity activity, StringSyncThread reviewThread) {
        activity.reviewThread = reviewThread;
        return reviewThread;
    }

    public static boolean isLoadable(ReviewDetailActivity activity) {
        return activity.loadable;
    }

    public static int getPageSize(ReviewDetailActivity activity) {
        return activity.pageSize;
    }

    public static boolean hasMore(ReviewDetailActivity activity) {
        return activity.hasMore;
    }

    public static int getPageNo(ReviewDetailActivity activity) {
        return activity.pageNo;
    }

    public static boolean isReplyEnabled(ReviewDetailActivity activity) {
        return activity.replyEnabled;
    }

    public static int getReplyTargetId(ReviewDetailActivity activity) {
        return activity.replyTargetId;
    }

    public static int getReplyType(ReviewDetailActivity activity) {
        return activity.replyType;
    }

    public static int getUserId(ReviewDetailActivity activity) {
        return activity.userId;
    }

    public static int getReviewId(ReviewDetailActivity activity) {
        return activity.reviewId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyStatusBarManager statusBarManager = new MyStatusBarManager(this);
        statusBarManager.EnableImmersiveStatusBar(true);
        setContentView(R.layout.frame_review_detail);
        layoutInflater = getLayoutInflater();
        progressBar = (ProgressBar) findViewById(R.id.progress);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Requires the starting intent to carry extras; the action bar title is their bookName.
        getSupportActionBar().setTitle(getIntent().getExtras().getString("bookName"));
        if (userId == 0) {
            // 隐藏回复视图
            findViewById(R.id.reply_area).setVisibility(View.GONE);
        }
        // 同步数据
        loadDataFromNet();
        listView = (ListView) findViewById(R.id.listView);
        footerView = layoutInflater.inflate(R.layout.adapter_footer, null);
        // The footer is added once here; STATUS_HIDDEN removes it and nothing in this class adds
        // it back.
        listView.addFooterView(footerView);
        resources = getResources();
        // 初始化颜色 和标题
        topColor = resources.getString(R.string.section_top_color);
        topLabel = resources.getString(R.string.section_top_label);
        bestColor = resources.getString(R.string.section_best_color);
        bestLabel = resources.getString(R.string.section_best_label);
        // 添加滚动栏监听，验证是否可以分页
        ReviewScrollListener re = new ReviewScrollListener(this);
        listView.setOnScrollListener(re);
        // footerView_add_listener
        footerView.setOnClickListener(new ReviewMoreClickListener(this));
        // The error view starts invisible; handleMessage shows it when the review request fails,
        // and clickRefresh hides it again before retrying.
        errorView = (ErrorView) findViewById(R.id.errorView);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the thread stored through setReviewThread and the latest thread started by
        // sendReply.
        cancelThread(this.reviewThread);
        cancelThread(this.replyThread);
    }

    @Override
    public void clickRefresh() {
        // Retries the whole review request and swaps the error view for the progress bar; the
        // response goes through handleMessage's fallback branch again.
        errorView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loadDataFromNet();
    }

    /**
     * 获取更多回复 ，到列表
     * 
     * @param isFirst
     */
    public void getMoreReply(boolean isFirst) {
        // With isFirst true the current page is requested again (page 1 on first load); otherwise
        // pageNo advances first, for example from 2 to 3. The request itself runs in a
        // ReplySyncRunnable posted to the handler 500 ms later.
        loadable = true;
        if (!isFirst) {
            pageNo++;
        }
        handler.postDelayed(new ReplySyncRunnable(this), 500);
    }

    public void renderPage() {
        // The review id becomes the default reply target, so a reply sent before any reply row is
        // picked goes to the review itself.
        reviewId = JsonUtil.getInt(reviewJson, "reviewId");
        // 评论的回复id
        replyTargetId = reviewId;
        View reviewItem = layoutInflater.inflate(R.layout.adapter_review_topic, null);
        TextView nameView = (TextView) reviewItem.findViewById(R.id.name);
        TextView labelView = (TextView) reviewItem.findViewById(R.id.label);
        TextView authorIdView = (TextView) reviewItem.findViewById(R.id.review_author);
        TextView timeView = (TextView) reviewItem.findViewById(R.id.time);
        TextView contentView = (TextView) reviewItem.findViewById(R.id.note);
        ImageView headerImageView = (ImageView) reviewItem.findViewById(R.id.header);
        ImageView penImageView = (ImageView) reviewItem.findViewById(R.id.pen);

        // The author badge depends on the intent's is_author flag, which defaults to false, not on
        // the review JSON.
        ImageView author_top = (ImageView) reviewItem.findViewById(R.id.author_top);
        // 是否作者
        boolean is_author = getIntent().getBooleanExtra("is_author", false);
        if (is_author) {
            author_top.setVisibility(View.VISIBLE);
        } else {
            author_top.setVisibility(View.GONE);
        }
        String name = JsonUtil.getString(reviewJson, "name");
        String author = JsonUtil.getString(reviewJson, "author");
        String headIconUrl = JsonUtil.getString(reviewJson, "iconUrlSmall");
        String note = JsonUtil.getString(reviewJson, "content");
        long updateTime = JsonUtil.getLong(reviewJson, "updateTime");
        JsonUtil.getInt(reviewJson, "replyCount");
        JsonUtil.getInt(reviewJson, "bookId");
        JsonUtil.getInt(reviewJson, "authorId");
        boolean isTop = JsonUtil.getBoolean(reviewJson, "top");
        boolean isGood = JsonUtil.getBoolean(reviewJson, "best");
        boolean vipUser = JsonUtil.getBoolean(reviewJson, "vipUser");

        nameView.setText(name);
        // Each flag adds one font span. With both flags set, the top label is followed by the best
        // label; with neither, Html.fromHtml gets an empty string.
        String labelHtml = "";
        if (isTop) {
            labelHtml += "<font color='" + topColor + "'>" + topLabel + "</font>";
        }
        if (isGood) {
            labelHtml += "<font color='" + bestColor + "'>" + bestLabel + "</font>";
        }
        labelView.setText(Html.fromHtml(labelHtml));
        authorIdView.setText(author);
        Date date = new Date(updateTime);
        // updateTime is taken as epoch milliseconds, the unit Date(long) expects.
        timeView.setText(DateUtils.format(date, "MM-dd HH:mm"));
        // Visibility changes only for non-blank notes; for a blank note the layout's own
        // visibility stays.
        if (!"".equals(note.trim())) {
            contentView.setText(note);
            contentView.setVisibility(View.VISIBLE);
        }
        penImageView.setVisibility(vipUser ? View.VISIBLE : View.GONE);
        // The header is added before setAdapter is called, because older Android versions reject
        // headers added to a ListView after its adapter is set.
        listView.addHeaderView(reviewItem);

        // HeaderIcon
        if (!"".equals(headIconUrl)) {
            // The avatar is loaded through the image loader's shared instance with the header
            // options; with an empty URL the layout's image stays.
            ImageLoader.getInstance().displayImage(headIconUrl, headerImageView, ImageLoaderOptUtils.getHeaderOpt());
        }
        // 绑定列表
        replyAdapter = new ReplyAdapter(this, R.layout.adapter_reply_item, replyList);
        listView.setAdapter(replyAdapter);
        // 绑定输入表单
        bindForm();

    }

    /**
     * 绑定表单
     */
    public void bindForm() {
        // Runs from renderPage, so the form is wired only after the review loads. The button
        // starts disabled, and ReplyTextWatcher2, which is given this activity, watches the text.
        replyButton = (Button) findViewById(R.id.reply_button);
        replyEditText = (EditText) findViewById(R.id.reply_edit_text);
        setButtonEnabled(false);
        replyEditText.addTextChangedListener(new ReplyTextWatcher2(this));
        replyButton.setOnClickListener(new ReplySendClickListener2(this));
        // Row taps are handled by ReplyItemClickListener, which is also given this activity.
        listView.setOnItemClickListener(new ReplyItemClickListener(this));
    }

    /**
     * 设置回复
     * 
     * @param replyId
     * @param replyType
     * @param userName
     */
    public void setReply(int replyId, int replyType, String userName) {
        // Sets where the next reply goes, then rewrites the input text to match the target.
        this.replyTargetId = replyId;
        this.replyType = replyType;
        // Removes an existing "回复@…：" prefix before the new one is applied. The match is
        // reluctant, so it stops at the first full-width colon. For example, "回复@A：x：y"
        // leaves "x：y". replace() also removes every other copy of the matched text in the content.
        Pattern pattern = Pattern.compile("^(回复@.*?：).*");
        String content = replyEditText.getText().toString();
        String pre_content = "回复@" + userName + "：";
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            content = content.replace(matcher.group(1), "");
        }
        // Only REPLY_TYPE_TO gets the new prefix. For example, "回复@A：hi" with type 7 and userName
        // B becomes "回复@B：hi", while with type 6 it becomes "hi".
        if (replyType == REPLY_TYPE_TO) {
            content = pre_content + content;
        }
        // 设置新的内容
        replyEditText.setText(content);
        // Places the cursor after the last character, so typing continues after the prefix.
        Editable etext = replyEditText.getText();
        if (etext instanceof Spannable) {
            Selection.setSelection((Spannable) etext, etext.length());
        }
        // 添加光标
        replyEditText.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 发送回复
     * 
     * @param targetId
     * @param replyType
     * @param content
     */
    public void sendReply(int targetId, int replyType, String content) {
        // For example, type 7 and target 42 give "/reply/add/7/42". The text goes as the content
        // parameter of a POST, and the response returns to handleMessage as MSG_ADD_REPLY.
        String url = "/reply/add/" + replyType + "/" + targetId;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("content", content);
        // Each call replaces replyThread, so onDestroy cancels only the latest send.
        replyThread = new StringSyncThread(handler, url, MSG_ADD_REPLY, params);
        replyThread.execute(EnumMethodType.POST);
    }

    /**
     * 设置按钮状态
     * 
     * @param enabled
     */
    public void setButtonEnabled(boolean enabled) {
        this.replyEnabled = enabled;
        // Only clickability changes; the look is switched by background and text color rather than
        // by the view's enabled state.
        replyButton.setClickable(enabled);
        if (!enabled) {
            replyButton.setBackgroundColor(resources.getColor(R.color.all_disable));
            replyButton.setTextColor(resources.getColor(R.color.all_white));
        } else {
            replyButton.setBackgroundResource(R.drawable.au_reply_green_button);
            replyButton.setTextColor(resources.getColor(R.color.all_white));
        }
    }

    /**
     * 添加回复到列表
     * 
     * @param reply
     */
    public void addReplyToList(JSONObject reply) {
        // Used for a reply appended locally after a send; it leaves pageNo and the footer
        // unchanged.
        replyList.add(reply);
        replyAdapter.notifyDataSetChanged();
    }

    /**
     * 清空表单
     */
    public void clearForm() {
        // setText also notifies the registered text watcher; the button is then disabled
        // explicitly.
        replyEditText.setText("");
        setButtonEnabled(false);
    }

    /**
     * 隐藏软件盘
     */
    public void hideIMM() {
        // toggleSoftInput flips the keyboard state, so this hides the keyboard only when it is
        // showing; setReply uses the same call to show it.
        replyEditText.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Url 获取服务 Url
     * 
     * @return
     */
    public String getRelUrl() {
        // A missing reviewId extra gives 0 and so "/review/0"; an id of 15 gives "/review/15".
        return "/review/" + getIntent().getIntExtra("reviewId", 0);
    }

    /**
     * Toast 提示
     * 
     * @param content
     */
    public void alert(String content) {
        Toast toast = Toast.makeText(this.getApplicationContext(), content, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 获取回复列表Url
     * 
     * @param pageSize
     * @param pageNo
     * @param isAsc
     * @return
     */
    public String getReplyUrl(int pageSize, int pageNo, boolean isAsc) {
        // With pageSize 10, pageNo 2 and isAsc true on review 15, this gives
        // "/review/15?pageSize=10&pageNo=2&isAsc=true".
        return getRelUrl() + "?pageSize=" + pageSize + "&pageNo=" + pageNo + "&isAsc=" + isAsc;
    }

    /**
     * 设置 footer 状态 有更多 没有更多 加载中
     * 
     * @param status
     */
    public void setGetMoreStatus(int status) {
        // The state is stored first, so getMoreStatus reflects it at once. loadable becomes true
        // for loading, end and failed, false for more, and stays unchanged for hidden; unknown
        // values only blank the text.
        moreStatus = status;
        String title;
        switch (status) {
        case STATUS_HIDDEN:
            // Removes the footer from the list; the text set below then goes to a view that is no
            // longer in the list.
            listView.removeFooterView(footerView);
            title = "";
            break;
        case STATUS_LOADING:
            loadable = true;
            title = resources.getString(R.string.review_item_more_loading);
            break;
        case STATUS_MORE:
            loadable = false;
            title = resources.getString(R.string.review_item_more);
            break;
        case STATUS_END:
            loadable = true;
            title = resources.getString(R.string.review_item_no_more);
            break;
        case STATUS_FAILED:
            loadable = true;
            title = resources.getString(R.string.review_item_failed);
            break;
        default:
            title = "";
        }
        ((TextView) footerView).setText(title);
    }

    /**
     * 从网络加载数据
     */
    public void loadDataFromNet() {
        String url = getRelUrl();
        if (StringUtil.strNotNull(url)) {
            // Unlike the reply threads, no message code is passed here; handleMessage treats any
            // code other than MSG_ADD_REPLY and MSG_LOAD_REPLIES as the review response.
            syncThread = new StringSyncThread(handler, url);
            syncThread.execute();
        }
    }


    /**
     * 加载回复到列表 isFirst true 首次加载 false 刷新加载
     * 
     * @param data
     * @param isFirst
     */
    public void loadReplyToList(JSONObject data, boolean isFirst) {
        // A null response changes nothing, including the footer.
        if (data == null) {
            return;
        }
        JSONArray replyArray = JsonUtil.getJSONArray(data, "replyList");
        // Null array elements are skipped, so the list may grow by fewer items than the array's
        // length.
        if (replyArray != null) {
            int length = replyArray.length();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    JSONObject reply = JsonUtil.getJSONObject(replyArray, i);
                    if (reply != null) {
                        // 添加到列表中
                        replyList.add(reply);
                    }
                }
                replyAdapter.notifyDataSetChanged();
                int totalPage = JsonUtil.getInt(data, "totalPage");
                // Paging ends when the current page is the last one or the server reports no
                // pages. For example, pageNo 3 of totalPage 3 ends paging: a first load hides the
                // footer and a later load shows the end text. pageNo 1 of 3 leaves the footer
                // offering more.
                if (totalPage == pageNo || totalPage == 0) {
                    // 自动消失
                    if (isFirst) {
                        setGetMoreStatus(STATUS_HIDDEN);
                    } else {
                        setGetMoreStatus(STATUS_END);
                    }
                } else {
                    setGetMoreStatus(STATUS_MORE);
                }
                return;
            }
        }
        // A missing or empty reply array marks only the first load as failed; an empty later page
        // leaves the footer as it was.
        if (isFirst) {
            setGetMoreStatus(STATUS_FAILED);
        }
    }

    // 加载错误视图
    protected ErrorView errorView;

    @Override
    public boolean handleMessage(Message msg) {
        // Responses that arrive after the activity is destroyed are ignored and reported as
        // unhandled; every branch below sets isAllOK, so a live activity always returns true.
        if (!destroyed) {
            // msg.obj is cast to String, so every message handled here must carry its body as a
            // String.
            JSONObject data = JsonUtil.getJSONObject((String) msg.obj);
            // 消息是否已处理
            boolean isAllOK = false;
            switch (msg.what) {
            case MSG_ADD_REPLY:
                isAllOK = true;
                if (data != null) {
                    boolean success = JsonUtil.getBoolean(data, "result");
                    // On success the form is cleared. When every page is loaded, the returned reply
                    // is appended locally, not refetched, and the footer removed.
                    if (success) {
                        // 添加成功
                        if (pageCount <= pageNo) {
                            addReplyToList(JsonUtil.getJSONObject(data, "data"));
                        }
                        // 提示成功
                        alert(resources.getString(R.string.alert_reply_success));
                        // 清空表单
                        clearForm();
                        // 设置状态
                        if (pageCount <= pageNo) {
                            setGetMoreStatus(STATUS_HIDDEN);
                        }
                        if (pageCount > 1) {
                        }
                    } else {
                        // 服务器端失败
                        String errMessage = JsonUtil.getString(data, "message");
                        if (!TextUtils.isEmpty(errMessage)) {
                            alert(errMessage);
                        }
                    }
                } else {
                    alert(resources.getString(R.string.alert_reply_error));
                }
                break;
            case MSG_LOAD_REPLIES: {
                isAllOK = true;
                if (data != null) {
                    // totalPage is recorded even when result is false.
                    pageCount = JsonUtil.getInt(data, "totalPage");
                    if (JsonUtil.getBoolean(data, "result")) {
                        loadReplyToList(data, false);
                    }
                } else {
                    // A missing response sets the loading state, which makes loadable true and
                    // shows the loading text.
                    setGetMoreStatus(STATUS_LOADING);
                }
                break;
            }
            default: {
                isAllOK = true;
                // Any message code other than 1 and 2 lands here as the review response: the
                // progress bar hides and totalPage is recorded before result is checked.
                progressBar.setVisibility(View.INVISIBLE);
                pageCount = JsonUtil.getInt(data, "totalPage");
                boolean failed = true;
                if (JsonUtil.getBoolean(data, "result")) {
                    // renderPage runs only when the review object exists, but the first reply page
                    // below is loaded either way.
                    reviewJson = JsonUtil.getJSONObject(data, "data");
                    if (reviewJson != null) {
                        renderPage();
                    }
                    // The same response carries the first reply page; with isFirst true, the
                    // footer is hidden when this is the only page.
                    loadReplyToList(data, true);
                    failed = false;
                }
                // The error view is shown whenever result is false and hidden otherwise.
                errorView.setVisibility(failed ? View.VISIBLE : View.INVISIBLE);
            }
            }
            return isAllOK;
        }
        return false;
    }

    /**
     * Binds each reply JSON to a row with author, time and content; as an inner class it inflates
     * rows with the activity's layoutInflater.
     */
    public class ReplyAdapter extends BaseHomeAdapter {
        public ReplyAdapter(Context context, int resItemId, List<JSONObject> data) {
            super(context, resItemId, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            JSONObject item = this.getItem(position);
            ViewCache viewCache;
            // Recycled rows already carry their ViewCache tag, so the view lookups run once per
            // inflated row.
            if (convertView != null) {
                viewCache = (ViewCache) convertView.getTag();
            } else {
                convertView = layoutInflater.inflate(this.resourceItem, null);
                viewCache = new ViewCache();
                viewCache.author = (TextView) convertView.findViewById(R.id.author);
                viewCache.time = (TextView) convertView.findViewById(R.id.time);
                viewCache.content = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(viewCache);
            }
            String authorString = JsonUtil.getString(item, "author");
            String contentString = JsonUtil.getString(item, "content");
            // Reply times use the same MM-dd HH:mm format as the review header.
            String timeString = DateUtils.format(new Date(JsonUtil.getLong(item, "updateTime")), "MM-dd HH:mm");
            viewCache.author.setText(authorString);
            viewCache.time.setText(timeString);
            viewCache.content.setText(contentString);
            return convertView;
        }

        /**
         * Holds a row's three text views so getView can refill them without calling findViewById
         * again.
         */
        public final class ViewCache {
            public TextView author;
            public TextView time;
            public TextView content;
        }
    }
}
