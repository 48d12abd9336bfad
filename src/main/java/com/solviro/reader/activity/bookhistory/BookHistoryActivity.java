/*
 * Hosts the reading-history screen. It sets up the status bar and a toolbar titled with the
 * history string, attaches one BookHistoryFragment to the layout's container, and inflates the
 * history menu whose items that fragment handles.
 */
package com.solviro.reader.activity.bookhistory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 浏览记录
 */
public class BookHistoryActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.ab_common_with_list_activity);
        View linear = findViewById(R.id.linear_layout);
        View statusBarView = findViewById(R.id.status_bar_view);
        setToolBarHeight(linear, statusBarView,getString(R.string.histories));
        // A fragment is added only when none is found under the container id, because after a
        // recreation the fragment manager restores the earlier one and adding again would stack a
        // second copy.
        FragmentManager fragments = getSupportFragmentManager();
        if (fragments.findFragmentById(2131492977) == null) {
            Fragment contentFragment = new BookHistoryFragment();
            fragments.beginTransaction().add(2131492977, contentFragment).commit();
        }
        setupGoback();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.reader_histroy, menu);
        return true;
    }
}
