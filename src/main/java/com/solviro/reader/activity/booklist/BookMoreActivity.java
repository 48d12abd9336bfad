/*
 * Hosts a BookMoreFragment under an immersive status bar and an action bar titled from the "title"
 * extra, or a default string when that extra is empty. The fragment is added only when none is
 * found in the content frame, and it gets the first chance to handle the back key.
 */
package com.solviro.reader.activity.booklist;

import android.os.Bundle;
import android.view.KeyEvent;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.MyStatusBarManager;

/**
 * 主题列表
 */
public class BookMoreActivity extends BaseFragmentActivity {
    private BookMoreFragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new MyStatusBarManager(this).EnableImmersiveStatusBar(true);
        setContentView(2130903072);
        String title = getIntent().getStringExtra("title");
        if (StringUtil.strIsNull(title)) {
            setTitle(R.string.homeTab2Name);
        } else {
            setTitle(title);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Looked up first because after recreation the fragment manager has already restored it;
        // adding again would create a duplicate.
        this.contentFragment = (BookMoreFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (this.contentFragment == null) {
            this.contentFragment = new BookMoreFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, this.contentFragment).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed when the fragment's onBack returns true; otherwise the default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && contentFragment != null && contentFragment.onBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
