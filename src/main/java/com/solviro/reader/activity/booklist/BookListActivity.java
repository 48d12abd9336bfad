/*
 * Shows a book list screen titled from the "title" extra, falling back to a string resource when
 * the extra is empty. On first creation it adds either a BookListTopFrame, when "showTop" is true,
 * or a BookListSortFrame in FROM_OTHER mode with no URL. It also gives that fragment the first
 * chance to handle the back key.
 */
package com.solviro.reader.activity.booklist;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.util.StringUtil;

/**
 * 主题列表
 */
public class BookListActivity extends BaseFragmentActivity implements android.view.View.OnClickListener {

    private BaseNetListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.book_list_activity);
        View linear = findViewById(R.id.linear_layout);
        View statusBarView = findViewById(R.id.status_bar_view);
        String title = getIntent().getStringExtra("title");
        if (StringUtil.strIsNull(title)) {
            title = getString(R.string.homeTab2Name);
        }
        setToolBarHeight(linear, statusBarView, title);
        // When the layout has no status bar view, the title and up arrow go on the action bar
        // instead.
        if (statusBarView == null && getSupportActionBar() != null) {
            setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        boolean showTop = getIntent().getBooleanExtra("showTop", false);
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up first and created only when missing.
        this.listFragment = (BaseNetListFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (this.listFragment == null) {
            if (showTop) {
                this.listFragment = new BookListTopFrame();
            } else {
                this.listFragment = BookListSortFrame.newInstance(BookListSortFrame.FROM_OTHER,null);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, this.listFragment).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the fragment's onBack returns true, the back press is consumed there; otherwise the
        // default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && listFragment != null && listFragment.onBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onClick(View view) {
    }
}
