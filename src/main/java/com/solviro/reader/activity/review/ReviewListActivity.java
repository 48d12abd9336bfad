/*
 * Shows a book's reviews on two swipeable pages of ReviewListFragment, with a tab view kept in
 * step in both directions: tab taps move the pager through clickItem, and page changes go to
 * ReviewPageChangeListener, to which getTabView exposes the tab view. The menu action opens
 * EditReviewActivity for signed-in users and the login screen otherwise. Results come back through
 * onActivityResult, which forwards them to every fragment recorded in fragments. MainAdapter
 * builds each fragment from the intent's authorId and bookName and records every fragment it
 * creates or receives.
 */
package com.solviro.reader.activity.review;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.widget.ItemsView.IItemsViewListener;
import com.solviro.reader.widget.MyStatusBarManager;
import com.solviro.reader.widget.TabView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ReviewPageChangeListener;

public class ReviewListActivity extends BaseFragmentActivity implements IItemsViewListener {


    /**
     * TabView 绑定方法 滑动改变状态
     * 
     * @param activity
     * @return
     */
    public static TabView getTabView(ReviewListActivity activity) {
        // Static accessor so classes outside the activity can reach its private tabView.
        return activity.tabView;
    }

    private ViewPager viewPager;
    private TabView tabView;
    /**
     * bookId from the intent, 0 when missing, is passed to EditReviewActivity; authorId and
     * bookName go into every fragment's arguments.
     */
    private int bookId;
    int authorId;
    String bookName;
    List<ReviewListFragment> fragments = new ArrayList<ReviewListFragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyStatusBarManager statusBarManager = new MyStatusBarManager(this);
        statusBarManager.EnableImmersiveStatusBar(true);
        setContentView(R.layout.frame_review_list);
        // 书籍
        bookId = getIntent().getIntExtra("bookId", 0);
        authorId = getIntent().getIntExtra("authorId", 0);
        bookName = getIntent().getStringExtra("bookName");
        ActionBar actionBar = getSupportActionBar();
        // Without a bookName extra, the action bar keeps its existing title.
        if (bookName != null) {
            actionBar.setTitle(bookName);
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        tabView = (TabView) findViewById(R.id.tabView);
        // Tab taps arrive in clickItem, which moves the pager to the tapped index.
        tabView.setListener(this);
        // 绑定 ViewPager 切换
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new MainAdapter(this, getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new ReviewPageChangeListener(this));
        viewPager.setCurrentItem(0);
    }

    @Override
    public void clickItem(int index, View v) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getSupportMenuInflater().inflate(R.menu.review_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        int itemId = menuitem.getItemId();
        // A user id of 0 counts as not signed in and leads to the login screen instead of the
        // editor.
        if (itemId == R.id.action_mail) {
            // 发送评论
            if (ReaderApplication.getInstance().getUserId() != 0) {
                Intent i = new Intent(this, EditReviewActivity.class);
                // 设置被打分的书籍
                i.putExtra("bookId", bookId);
                // Started for a result with the fragment class's request code, so onActivityResult
                // can pass the result on to the fragments.
                startActivityForResult(i, ReviewListFragment.REQUEST_CODE);
            } else {
                startActivity(new Intent(this, UserLoginActivity.class));
            }
        } else if (itemId == android.R.id.home) {
            finish();
        }
        // Every item is reported as handled, including ones matched by neither branch.
        return true;
    }

    /**
     * 获取返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fragments created through MainAdapter.getItem or restored through instantiateItem are in this list.
        // FragmentPagerAdapter reuses fragments it already holds without calling getItem.
        for (ReviewListFragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * view 切换适配器
     * 
     */
    public class MainAdapter extends FragmentPagerAdapter {
        public MainAdapter(ReviewListActivity activity, FragmentManager fm) {
            super(fm);
            this.activity = activity;
        }

        private ReviewListActivity activity;

        @Override
        public int getCount() {
            // Two fixed pages: page 0 gets no showType argument and page 1 gets showType 1.
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base method runs first so that fragments it restores are recorded too; the
            // contains check keeps fragments already added by getItem from being added twice.
            Object item = super.instantiateItem(container, position);
            if (item instanceof ReviewListFragment && !fragments.contains(item)) {
                fragments.add((ReviewListFragment) item);
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            ReviewListFragment reviewListFragment = new ReviewListFragment();
            Bundle args = new Bundle();
            if (position == 1) {
                args.putInt("showType", 1);
            }
            args.putInt("authorId", activity.authorId);
            args.putString("bookName", activity.bookName);
            reviewListFragment.setArguments(args);
            // Recorded at creation; instantiateItem's contains check then skips this fragment.
            fragments.add(reviewListFragment);
            return reviewListFragment;
        }
    }
}
