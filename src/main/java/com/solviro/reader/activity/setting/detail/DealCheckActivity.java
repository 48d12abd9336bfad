/*
 * Shows the transaction-record query as a standalone screen. It enables the immersive status bar,
 * sets the layout, title and up navigation, and then places a DealCheckFragment in the
 * fragment_content container.
 */
package com.solviro.reader.activity.setting.detail;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.widget.MyStatusBarManager;

public class DealCheckActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyStatusBarManager manager = new MyStatusBarManager(this);
        manager.EnableImmersiveStatusBar(true);
        setContentView(R.layout.activity_history);
        setTitle("交易记录查询");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The fragment is added only on a fresh start. After recreation the FragmentManager
        // restores the fragment it already holds, so adding again would place a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content, new DealCheckFragment())
                    .commit();
        }
    }
}
