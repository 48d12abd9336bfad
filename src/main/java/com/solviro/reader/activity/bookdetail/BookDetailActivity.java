/*
 * Hosts the book detail screen, with two variants chosen by Constants.SITE_TYPE. SN_DREAM gets
 * SNDreamBookDetailFragment, and on KitKat and later a translucent status bar with no title. Other
 * sites get BookDetailFragment and MyStatusBarManager. The activity forwards the back key to
 * BookDetailFragment and the share menu item to whichever fragment is present.
 */
package com.solviro.reader.activity.bookdetail;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.Constants;
import com.solviro.reader.widget.MyStatusBarManager;

/**
 * 小说详情activity
 * 
 */
public class BookDetailActivity extends BaseFragmentActivity {

    /**
     * Only one of the two fragment fields is set, depending on the site type.
     */
    private BookDetailFragment bookDetailFragment;

    private SNDreamBookDetailFragment snDreamBookDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Must come before setContentView, because window features cannot be requested after
            // content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);  
            Window window = getWindow();  
            WindowManager.LayoutParams winParams = window.getAttributes();  
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;  
            window.setAttributes(winParams); 
    
        } else {
            MyStatusBarManager myStatusBarManager = new MyStatusBarManager(this);
            // Non-SN_DREAM sites, and SN_DREAM below KitKat, use the helper with immersive mode
            // turned off.
            myStatusBarManager.EnableImmersiveStatusBar(false);
        }
        setContentView(R.layout.activity_fragment);

        // The action bar may be absent, for example after the no-title request above, so it is
        // checked before use.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(R.string.bookDetail);
        }

        if(Constants.SITE_TYPE == EnumSiteType.SN_DREAM){
            // Reuses a fragment the fragment manager restored into R.id.bookDetail, and adds a new
            // one only when none is there.
            snDreamBookDetailFragment = (SNDreamBookDetailFragment) getSupportFragmentManager().findFragmentById(
                    R.id.bookDetail);
            if (null == snDreamBookDetailFragment) {
                snDreamBookDetailFragment = new SNDreamBookDetailFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.bookDetail, snDreamBookDetailFragment).commit();
            }
        } else {
            bookDetailFragment = (BookDetailFragment) getSupportFragmentManager().findFragmentById(R.id.bookDetail);
            if (null == bookDetailFragment) {
                bookDetailFragment = new BookDetailFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.bookDetail, bookDetailFragment).commit();
            }
        }
        // Runs after setContentView so fragmentLayout exists; switching off fitsSystemWindows lets
        // the content draw under the translucent status bar.
        if(Constants.SITE_TYPE == EnumSiteType.SN_DREAM && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            View v = findViewById(R.id.fragmentLayout);
            if (v != null) {
                v.setFitsSystemWindows(false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先交给详情页处理
        if (keyCode == KeyEvent.KEYCODE_BACK && bookDetailFragment != null && bookDetailFragment.onBack()) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.actionbarsherlock.app.SherlockFragmentActivity#onCreateOptionsMenu
     * (com.actionbarsherlock.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getSupportMenuInflater().inflate(R.menu.book_detail_share, menu);
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.actionbarsherlock.app.SherlockFragmentActivity#onOptionsItemSelected
     * (com.actionbarsherlock.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            if (bookDetailFragment != null) {
                bookDetailFragment.showShareBookBottomBar();
            } else {
                // Reached whenever bookDetailFragment is null, that is, on the SN_DREAM path.
                snDreamBookDetailFragment.showShareBookBottomBar();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
