/*
 * Search screen that sits over the category grid. onCreate wires up the search bar's back button,
 * clear button and text field, then hosts a SortListFrame that is reused if the fragment manager
 * already holds one. Every text edit and every search key press goes to listFrame.textChange,
 * which shows or hides the result list, and the clear button is visible only while the text is not
 * empty.
 */
package com.solviro.reader.activity.home.sort;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.util.StringUtil;

public class SortActivity extends BaseFragmentActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    private SortListFrame listFrame;

    private View searchBar;
    private View backButton;
    private View clearButton;
    private EditText searchInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);

        setContentView(R.layout.activity_search_fragment_layout);
        View actionBarLayout = LayoutInflater.from(this).inflate(R.layout.actionbar_search_layout, null);

        // The search bar is first looked up inside the content layout's header, where
        // setToolBarHeight resizes it.
        View putHeaderView = findViewById(R.id.id_rl_header_layout);
        if (putHeaderView != null) {
            searchBar = putHeaderView.findViewById(R.id.id_rl_search_tool_bar);

            if (searchBar != null) {
                // 加入沉浸式主题
                setToolBarHeight(putHeaderView, searchBar);

                backButton = searchBar.findViewById(R.id.id_iv_search_back_icon);
                searchInput = (EditText) searchBar.findViewById(R.id.id_et_search_input_text);
                clearButton = searchBar.findViewById(R.id.id_iv_search_clear_icon);
            }
        }

        // Any view not found in the header is taken from the inflated action bar layout instead,
        // so each field is set from one place or the other before listeners are attached.
        if (backButton == null)
            backButton = actionBarLayout.findViewById(R.id.id_iv_search_back_icon);
        if (searchInput == null)
            searchInput = (EditText) actionBarLayout.findViewById(R.id.id_et_search_input_text);
        if (clearButton == null)
            clearButton = actionBarLayout.findViewById(R.id.id_iv_search_clear_icon);

        backButton.setOnClickListener(this);

        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(this);

        clearButton.setOnClickListener(this);

        // The inflated layout is shown as the action bar's custom view filling its width and
        // height, only when an action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(actionBarLayout, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        }

        // After a recreation the fragment manager already holds the fragment, and adding another
        // would stack a second list on top of it.
        listFrame = (SortListFrame) getSupportFragmentManager().findFragmentById(R.id.id_rl_sql_search_frame_layout);
        if (listFrame == null) {
            listFrame = new SortListFrame();
            getSupportFragmentManager().beginTransaction().add(R.id.id_rl_sql_search_frame_layout, listFrame).commit();
        }
    }

    @Override
    public void onClick(View clickView) {
        if (clickView.getId() == R.id.id_iv_search_back_icon) {
            finish();
        } else if (clickView.getId() == R.id.id_iv_search_clear_icon) {
            // Setting empty text fires afterTextChanged, which passes an empty query so the
            // fragment hides its results.
            searchInput.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is passed untrimmed, so input made only of spaces still starts a search here,
        // while onEditorAction trims before searching.
        listFrame.textChange(s.toString());
        clearButton.setVisibility(StringUtil.strNotNull(s.toString()) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the fragment first, and the activity handles it only when onBack returns
        // false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && listFrame != null)
            if (listFrame.onBack())
                return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean dismissPop = false;
        // Returns true only for the search action, which consumes it; other editor actions fall
        // through to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = v.getText().toString().trim();
            listFrame.textChange(key);
            clearButton.setVisibility(StringUtil.strNotNull(key) ? View.VISIBLE : View.INVISIBLE);
            dismissPop = true;
        }
        return dismissPop;
    }
}
