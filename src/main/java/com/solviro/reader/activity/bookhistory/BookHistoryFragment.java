/*
 * Lists the locally stored reading history and opens a book from it. initViews loads the history
 * from BookHistoryService once, when the view is created, and binds it to the list with an
 * empty-state view. The delete-all menu item clears both the storage and the in-memory list.
 * Tapping a row shows the loading state and starts a PreDownloadManager2 for that book. The
 * manager's callback then either opens ReadActivity at the returned chapter and position, or ends
 * the loading state and shows a toast.
 */
package com.solviro.reader.activity.bookhistory;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.application.PreDownloadManager2;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookHistoryService;

import java.util.List;

/**
 * 阅读记录
 */
public class BookHistoryFragment extends BaseNetListFragment implements AdapterView.OnItemClickListener, PreDownloadManager2.PreDownloadCallback {

    private List<Book> historyList;
    private BookHistoryAdapter historyAdapter;
    private ListView historyListView;
    private PreDownloadManager2 preDownloadManager;
    private ViewGroup rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onOptionsItemSelected would not receive the activity's menu items, such as
        // delete-all.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootLayout = (ViewGroup) inflater.inflate(R.layout.book_history_fragment, container, false);
        initViews();
        setLoadingView(this.rootLayout);
        return this.rootLayout;
    }

    private void initViews() {
        this.historyList = BookHistoryService.listBookHistory();
        this.historyListView = (ListView) this.rootLayout.findViewById(2131493214);
        this.historyListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.historyAdapter = new BookHistoryAdapter(getActivity(), this.historyList);
        View emptyView = this.rootLayout.findViewById(2131493215);
        // The ListView shows this view whenever the adapter has no items, including right after
        // delete-all.
        this.historyListView.setEmptyView(emptyView);
        this.historyListView.setAdapter(this.historyAdapter);
        this.historyListView.setOnItemClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.del_all) {
            // 全部删除
            BookHistoryService.delHistoryAll();
            // The adapter holds this same list object, so clearing it and notifying empties the
            // screen without reading storage again.
            this.historyList.clear();
            this.historyAdapter.notifyDataSetChanged();
        }
        // Returns true for every item id, so the fragment consumes every menu selection, not only
        // delete-all.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        Book book = this.historyAdapter.getItem(position);
        loading();
        // A new manager is created on each tap, with this fragment as its callback, so onSuccess,
        // onFailed or onCancel ends the loading state.
        this.preDownloadManager = new PreDownloadManager2(this);
        this.preDownloadManager.start(book.getBookId());
    }

    @Override
    public String getRelUrl() {
        // This list has no relative URL; its data comes from BookHistoryService, not from a
        // network request.
        return null;
    }

    @Override
    public void onSuccess(int bookId, int chapterId, int position) {
        enableClick();
        disLoading();
        openReader(bookId, chapterId, position);
    }

    private void openReader(int bookId, int chapterId, int position) {
        // The download callback can arrive after the fragment is detached, when getActivity
        // returns null and there is nothing to start the reader from.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(),
                ReadActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("position", position);
        // The book is read again from history by id, and both the object and its name are put into
        // the extras for ReadActivity.
        Book book = BookHistoryService.getBook(bookId);
        intent.putExtra("book", book);
        intent.putExtra("bookName", book.getBookName());
        getActivity().startActivity(intent);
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
        showToast("取消操作...");
    }


}
