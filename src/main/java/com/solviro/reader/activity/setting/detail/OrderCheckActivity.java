/*
 * Hosts the recharge order lookup screen: it turns on an immersive status bar, sets the list
 * layout, a fixed title and an up button, then adds an OrderListFragment to the container.
 */
package com.solviro.reader.activity.setting.detail;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.widget.MyStatusBarManager;

public class OrderCheckActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new MyStatusBarManager(this).EnableImmersiveStatusBar(true);
        setContentView(R.layout.layout_bich_order_list);
        setTitle("充值订单查询");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // On restore the fragment manager re-adds the saved fragment, so adding another here would
        // make a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.bich_order_container, new OrderListFragment()).commit();
        }
    }
}
