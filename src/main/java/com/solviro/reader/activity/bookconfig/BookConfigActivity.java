/*
 * Hosts the book configuration screen. It sets the content view and turns on the action bar's up
 * arrow. It adds a BookConfigFragment to the container only when none is attached there, so a
 * recreated activity keeps its restored fragment.
 */
package com.solviro.reader.activity.bookconfig;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 小说配置activity
 * 
 * 
 */
public class BookConfigActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903067);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Fragment bookDetailFragment = getSupportFragmentManager().findFragmentById(2131492975);

        if (null == bookDetailFragment) {
            bookDetailFragment = new BookConfigFragment();
            getSupportFragmentManager().beginTransaction().add(2131492975, bookDetailFragment).commit();
        }

    }

}
