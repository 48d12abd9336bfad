/*
 * Shows the settings for one book: a two-row switch list (on the shelf, auto-subscribe) with a
 * follow button as its footer. Server calls run on StringSyncThread, and their replies come back
 * to handleMessage keyed by msg.what: 1 is follow, 2 is toggle auto-subscribe, 3 is unfollow, and
 * any other code is treated as the first auto-subscribe status load. The book id comes from the
 * host intent, and the local Book from BookService sets the starting follow state. subscribeInfo
 * holds the latest auto-subscribe reply, and row 1 taps read it. A successful follow or unfollow
 * updates the local store, sets config_sync_tag and broadcasts local_notify so the shelf reloads.
 */
package com.solviro.reader.activity.bookconfig;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.common.SampleAdapter;
import com.solviro.reader.activity.common.SampleAdapter.EnumSampleItemType;
import com.solviro.reader.activity.common.SampleAdapter.SampleItem;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumFollowStatus;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMQTTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.widget.switchbutton.SwitchButton;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 小说配置Fragment
 * 
 * 
 */
public class BookConfigFragment extends BaseNetListFragment implements View.OnClickListener {

    /**
     * 追更按钮
     */
    private Button followButton;

    /**
     * Read from the host intent's "bookId" extra; 0 when the extra is absent.
     */
    private int bookId;

    /**
     * Kept, as is followThread, so onDestroy can cancel a request that is still running.
     */
    private StringSyncThread autoSubscribeThread;
    private StringSyncThread followThread;

    /**
     * One reference is shared by all three request paths; each new request replaces it, and
     * handleMessage dismisses whichever dialog is current.
     */
    private ProgressDialog progressDialog;

    /**
     * Null until the first status reply or a successful toggle arrives; row 1 taps read its
     * "result" and "auto" to build the next request.
     */
    private JSONObject subscribeInfo;

    private View footerView;

    /**
     * Row 0 is the shelf switch and row 1 the auto-subscribe switch; onItemClick, handleMessage
     * and setItemChecked all rely on these indexes.
     */
    private SampleAdapter sampleAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before onCreateView adds its rows.
        sampleAdapter = new SampleAdapter(getActivity());
        bookId = getActivity().getIntent().getIntExtra("bookId", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.book_detail_fragment, container, false);

        listView = (ListView) view.findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        setListViewStyle(STYLE_LIGHT_BROWN);

        footerView = inflater.inflate(R.layout.book_config_button, null);
        followButton = (Button) footerView.findViewById(R.id.follow);
        followButton.setOnClickListener(this);

        // Added before setAdapter below, which older ListView versions require; the false flag
        // makes the footer not selectable.
        listView.addFooterView(footerView, null, false);

        setLoadingView(view);
        Book book = BookService.getBook(bookId);
        // True only when a local Book exists and its follow status equals NORMAL; a missing book
        // or any other status leaves it false.
        boolean isFollowed = false;
        if (null == book) {
            isFollowed = false;
        } else if (book.getFollowStatus() == EnumFollowStatus.NORMAL.getValue()) {
            isFollowed = true;
        }
        sampleAdapter.add(new SampleItem(getString(R.string.addToShelf), isFollowed, EnumSampleItemType.CHECKED));
        // Starts unchecked; the real state is filled in once the server's status reply arrives.
        sampleAdapter.add(new SampleItem(getString(R.string.autoSubscribeText), false, EnumSampleItemType.CHECKED));
        listView.setAdapter(sampleAdapter);
        // Must run after followButton is inflated above.
        toggleFollowStatus(isFollowed);
        return view;
    }

    /**
     * Changes only the button's text and background; the row 0 switch is updated separately,
     * through setItemChecked.
     */
    public void toggleFollowStatus(boolean followStatus) {
        if (followStatus) {
            followButton.setText("已追");
            followButton.setBackgroundResource(2131427427);
        } else {
            followButton.setText("追书");
            followButton.setBackgroundResource(R.drawable.ic_btn_hint);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending follow and auto-subscribe requests as the fragment goes away.
        cancelThread(followThread);
        cancelThread(autoSubscribeThread);
    }

    @Override
    public String getRelUrl() {
        // Returns null once the fragment is detached, because getActivity is needed; for bookId 42
        // it gives "/book/42/autoSubscribe".
        return isAdded() ? "/book/" + getActivity().getIntent().getIntExtra("bookId", 0) + "/autoSubscribe" : null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The dialog is dismissed before the destroyed check so it never outlives a late reply.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The destroyed flag stops a late reply from touching views that are gone.
        if (destroyed) {
            return false;
        }
        String strResult = (String) msg.obj;
        JSONObject jResult = JsonUtil.getJSONObject(strResult);
        switch (msg.what) {
        // 将此书加入书架
            case 1: {
                boolean result = JsonUtil.getBoolean(jResult, "result");
                if (result) {
                    JSONObject data = JsonUtil.getJSONObject(jResult, "data");
                    Book book = BookService.getBook(data);
                    // Stamps the book with the current time in milliseconds before it is saved.
                    book.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
                    BookService.addOrUpdateBook(book);
                    // 重新加载书架
                    ConfigService.saveValue("config_sync_tag", true);
                    Intent intent = new Intent("local_notify");
                    intent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
                    getActivity().sendBroadcast(intent);
                    toggleFollowStatus(true);
                    setItemChecked(0, true);
                } else {
                    // An empty reply gets no toast, since it carries no message.
                    if (!TextUtils.isEmpty(strResult)) {
                        String message = JsonUtil.getString(jResult, "message");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
            case 2:
                // 设置自动订阅
                boolean setResult = JsonUtil.getBoolean(jResult, "result");
                if (setResult) {
                    // The whole reply becomes the new subscribeInfo, so the next tap flips from
                    // the freshly returned "auto" value.
                    subscribeInfo = jResult;
                    boolean set = JsonUtil.getBoolean(jResult, "auto");
                    sampleAdapter.getItem(1).checked = set;
                    // The row is redrawn through the adapter, not by touching the switch view
                    // directly.
                    sampleAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.autoSubscribeErrorHint), Toast.LENGTH_SHORT).show();
                }
                return true;
            case 3:
                // 将此书从书架中去掉
                boolean delResult = JsonUtil.getBoolean(jResult, "result");
                if (delResult) {
                    // Deletes the local record, so the next follow-button tap takes the follow
                    // path again.
                    BookService.delBook(bookId);
                    setItemChecked(0, false);
                    Intent intent = new Intent("local_notify");
                    intent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
                    getActivity().sendBroadcast(intent);
                    ConfigService.saveValue("config_sync_tag", true);
                    toggleFollowStatus(false);
                    
                } else {
                    String message = JsonUtil.getString(jResult, "message");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                // Stored even when "result" is false, so a later row 1 tap shows that reply's
                // message instead of the not-loaded hint.
                subscribeInfo = jResult;
                listView.setVisibility(View.VISIBLE);
                // Takes the second visible child, which is the auto-subscribe row only while the
                // list is shown from its top.
                View view = listView.getChildAt(1);
                loadingView.setVisibility(View.INVISIBLE);
                SwitchButton subscribeSwitch = (SwitchButton) view.findViewById(R.id.switchButton);
                boolean result = JsonUtil.getBoolean(jResult, "result");
                // On failure the switch stays off and only the list and loading views change.
                if (result) {
                    boolean set = JsonUtil.getBoolean(jResult, "auto");
                    sampleAdapter.getItem(1).checked = set;
                    subscribeSwitch.setChecked(set);
                }
                return true;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Book book = BookService.getBook(bookId);
        // Row 0 works only when a local Book exists: it flips the switch, stores NORMAL or READED
        // as the follow status and queues a SHELF_YES or SHELF_NO task.
        if (position == 0) {
            if (null == book) {
                Toast.makeText(getActivity(), getString(R.string.noBookWhenCheckBook), Toast.LENGTH_SHORT).show();
            } else {
                boolean checked = toggleItemChecked(view, position);
                if (checked) {
                    BookService.updateBookNotify(bookId, EnumFollowStatus.NORMAL);
                    ReaderApplication.getInstance().addTask(EnumMQTTType.SHELF_YES, bookId);
                } else {
                    BookService.updateBookNotify(bookId, EnumFollowStatus.READED);
                    ReaderApplication.getInstance().addTask(EnumMQTTType.SHELF_NO, bookId);
                }
            }
        } else if (position == 1) {
            // Row 1 needs a status reply first; otherwise a hint toast is shown.
            if (subscribeInfo == null) {
                Toast.makeText(getActivity(), getString(R.string.autoSubscribeThreadNullHint), Toast.LENGTH_SHORT).show();
            } else {
                boolean subscribeResult = JsonUtil.getBoolean(subscribeInfo, "result");
                if (subscribeResult) {
                    boolean subscribe = JsonUtil.getBoolean(subscribeInfo, "auto");
                    progressDialog = ProgressDialog.show(getActivity(), getString(R.string.searchDoing),
                            getString(R.string.subscribeSettingDoing), true, true);
                    // Asks for the opposite of the current setting: if "auto" is true, bookId 7
                    // gives "/book/7/autoSubscribe?auto=false", and the reply arrives as what 2.
                    String url = "/book/" + bookId + "/autoSubscribe?auto=" + !subscribe;
                    autoSubscribeThread = new StringSyncThread(handler, url, 2);
                    autoSubscribeThread.execute(EnumMethodType.POST);
                } else {
                    Toast.makeText(getActivity(), JsonUtil.getString(subscribeInfo, "message"), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    /**
     * Flips the model flag and the switch inside the clicked row's view, then returns the new
     * state.
     */
    private boolean toggleItemChecked(View view, int index) {
        boolean isChecked = !sampleAdapter.getItem(index).checked;
        sampleAdapter.getItem(index).checked = isChecked;
        SwitchButton subscribeSwitch = (SwitchButton) view.findViewById(R.id.switchButton);
        subscribeSwitch.setChecked(isChecked);
        return isChecked;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // The footer button chooses its action by whether a local Book exists, not by row 0's
        // state: an existing book sends unfollow (what 3), a missing one sends follow (what 1).
        if (v.getId() == R.id.follow) {
            Book exist = BookService.getBook(bookId);
            if (exist != null) {
                progressDialog = ProgressDialog.show(getActivity(), getString(R.string.searchDoing),
                        getString(R.string.removeFromShelfIngHint), true, true);
                String url = NetUtil.getBookUnFollowRelUrl(bookId, getClass().getSimpleName());
                followThread = new StringSyncThread(handler, url, 3);
                followThread.execute();
            } else {
                progressDialog = ProgressDialog.show(getActivity(), getString(R.string.searchDoing),
                        getString(R.string.addToShelfIngHint), true, true);
                String url = NetUtil.getBookFollowRelUrl(bookId, getClass().getSimpleName());
                followThread = new StringSyncThread(handler, url, 1);
                followThread.execute();
            }
        }
    }
    
    /**
     * Takes the row through listView.getChildAt, a visible-child position, which equals the
     * adapter index only while the list is scrolled to the top.
     */
    private void setItemChecked(int index , boolean isChecked){
        sampleAdapter.getItem(index).checked = isChecked;
        SwitchButton subscribeSwitch = (SwitchButton) listView.getChildAt(index).findViewById(R.id.switchButton);
        subscribeSwitch.setChecked(isChecked);
    }
}
