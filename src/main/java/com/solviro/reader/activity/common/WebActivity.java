/*
 * Shows a WebFragment inside the fragment_flip_screen layout, under an action bar with an up
 * button and a title taken from the "titleName" intent extra.
 */
package com.solviro.reader.activity.common;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.solviro.reader.R;
import com.solviro.reader.view.ScrollWebView;

public class WebActivity extends BaseFragmentActivity {
    private WebFragment webFragment;
    protected ScrollWebView webView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	// The extra comes from the intent that started this activity. The title is null when the
    	// extra is absent.
    	String title = getIntent().getStringExtra("titleName");
    	getSupportActionBar().setTitle(title);
    	setupGoback();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_flip_screen);
        
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looking up the fragment by tag first reuses one the system restored after recreation, so
        // a second copy is not added. The tag is the same class simple name used in the add call
        // below.
        webFragment = (WebFragment) fragmentManager.findFragmentByTag(WebFragment.class.getSimpleName());
        if (webFragment == null) {
        	webFragment = new WebFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragmentContainer, webFragment, WebFragment.class.getSimpleName());
            fragmentTransaction.commit();
        }
    }
}
