/*
 * Hosts a two-page history screen whose TabView and ViewPager track the same index. onCreate
 * inflates the layout, gives this activity to a tab listener and to a page listener, and attaches
 * the pager adapter. The listeners reach the pager and the tabs through the static getters. A true
 * "sign" intent extra opens the screen on the second page.
 */
package com.solviro.reader.activity.setting.detail;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.widget.MyStatusBarManager;
import com.solviro.reader.widget.TabView;

import unnamed.BalanceStatementPageListener;
import unnamed.BalanceStatementTabListener;

public class BalanceStatementActivity extends BaseFragmentActivity {
    private ViewPager viewPager;
    private TabView tabView;

    // 供外部监听器访问
    public static ViewPager getViewPager(BalanceStatementActivity activity) {
        return activity.viewPager;
    }

    public static TabView getTabView(BalanceStatementActivity activity) {
        return activity.tabView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyStatusBarManager manager = new MyStatusBarManager(this);
        manager.EnableImmersiveStatusBar(true);
        setContentView(R.layout.activity_balance_statement);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle("历史记录");

        tabView = (TabView) findViewById(R.id.tabView);
        tabView.setListener(new BalanceStatementTabListener(this));

        viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter gets the support FragmentManager, so each page is built by getItem when it
        // is first needed.
        viewPager.setAdapter(new BalanceStatementActivity$MainAdapter(this, getSupportFragmentManager()));

        viewPager.setOnPageChangeListener(new BalanceStatementPageListener(this));

        // 带 sign 参数时切换到第二页
        if (getIntent().getBooleanExtra("sign", false)) {
            tabView.setTabSelected(1);
            viewPager.setCurrentItem(1);
        }
    }
}
