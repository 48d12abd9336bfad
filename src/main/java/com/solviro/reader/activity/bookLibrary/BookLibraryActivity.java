/*
 * Hosts the book library list fragment and a right-side drawer of filter radio groups whose
 * choices become query parameters for that list. onCreate sets up the title bar, reuses or adds
 * the fragment, binds every group to onCheckedChanged, presets the free and finish filters from
 * the intent and hands the first URL to the fragment. Checking a radio button only updates a
 * string field; nothing is fetched until a click reaches onClick's default branch, which rebuilds
 * the URL with buildUrl and makes the fragment reload from page one. The string fields are the
 * state shared between onCheckedChanged and buildUrl.
 */
package com.solviro.reader.activity.bookLibrary;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.dic.EnumBookSortType;
import com.solviro.reader.view.RadioGroup;

public class BookLibraryActivity extends BaseFragmentActivity implements DrawerLayout.DrawerListener,View.OnClickListener,RadioGroup.OnCheckedChangeListener{

	private View toolBarView;
	private View titleBar;
	private BookLibraryFragment libraryFragment;
	
	public DrawerLayout drawerLayout;
	private RelativeLayout drawerContent;
	private Button applyButton;
	
	private ScrollView filterScrollView;
	private RadioGroup sortGroup,hongBaoGroup,wordsGroup,orderGroup,updateDayGroup,freeGroup,finishGroup,hongBaoFilterGroup;
	/**
	 * Each starting value equals what the first button of its case writes in onCheckedChanged,
	 * e.g. rb_words100 gives "-1" and rb_orderByDefault gives "0"; an empty value still goes into
	 * the query as a parameter with no value.
	 */
	String sortType="0",publication="",words="-1",order="0",updateDay="-1",free="",finish="",hasHongBao="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setStatusBar(true);

		setContentView(R.layout.layout_toolbar_listview);
		
		toolBarView = findViewById(R.id.toolbar);
		titleBar = findViewById(R.id.title_bar_common_layout);
		if (titleBar != null) {
			titleBar.findViewById(R.id.common_right_btn).setOnClickListener(this);
		}
		setToolBarHeight(toolBarView, titleBar, "书库");
		// Without the custom title bar the support action bar supplies the title and up arrow;
		// with it, the bar's right button opens the drawer through onClick.
		if (titleBar == null && getSupportActionBar() != null) {
			setTitle(getString(R.string.bookShop));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		// The fragment is looked up by tag first, so a recreated activity keeps the restored
		// fragment instead of adding a second one.
		libraryFragment = (BookLibraryFragment)getSupportFragmentManager().findFragmentByTag(BookLibraryFragment.class.getSimpleName());
		if(libraryFragment == null){
			libraryFragment=new BookLibraryFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.content,libraryFragment,
					BookLibraryFragment.class.getSimpleName()).commit();
		}
		
		drawerLayout = (DrawerLayout) findViewById(R.id.dl_left);
        // A transparent scrim keeps the list behind the open drawer from being dimmed.
        drawerLayout.setScrimColor(getResources().getColor(R.color.transparent));
        
        drawerContent=(RelativeLayout)findViewById(R.id.rl_right);
        applyButton=(Button)drawerContent.findViewById(R.id.btn_ok);
        applyButton.setOnClickListener(this);
        
        filterScrollView=(ScrollView)drawerContent.findViewById(R.id.sv_filter);
        sortGroup=(RadioGroup)drawerContent.findViewById(R.id.rg_sort);
        hongBaoGroup=(RadioGroup)drawerContent.findViewById(R.id.rg_hongbaoFilter);
        wordsGroup=(RadioGroup)drawerContent.findViewById(R.id.rg_words);
        orderGroup=(RadioGroup)drawerContent.findViewById(R.id.rg_order);
        updateDayGroup=(RadioGroup)drawerContent.findViewById(R.id.rg_updateDay);
        freeGroup=(RadioGroup)drawerContent.findViewById(R.id.rg_free);
        finishGroup=(RadioGroup)drawerContent.findViewById(R.id.rg_finish);
        hongBaoFilterGroup=(RadioGroup)drawerContent.findViewById(R.id.rg_hongbaoFilter);
        
        sortGroup.setOnCheckedChangeListener(this);
        hongBaoGroup.setOnCheckedChangeListener(this);
        wordsGroup.setOnCheckedChangeListener(this);
        orderGroup.setOnCheckedChangeListener(this);
        updateDayGroup.setOnCheckedChangeListener(this);
        freeGroup.setOnCheckedChangeListener(this);
        finishGroup.setOnCheckedChangeListener(this);
        hongBaoFilterGroup.setOnCheckedChangeListener(this);
        
        drawerLayout.setDrawerListener(this);
        
        // Only the exact strings "true" or "false" preset the free filter; a missing or other
        // value leaves free empty and the group as the layout sets it.
        String freeStr=getIntent().getStringExtra("free");
        if("true".equals(freeStr)){
        	free=getIntent().getStringExtra("free");
        	
        	((RadioButton)drawerContent.findViewById(R.id.rb_freeAll)).setChecked(false);
        	freeGroup.check(R.id.rb_freeTrue);
        }else if("false".equals(freeStr)){
        	free=getIntent().getStringExtra("free");
        	
        	((RadioButton)drawerContent.findViewById(R.id.rb_freeAll)).setChecked(false);
        	freeGroup.check(R.id.rb_freeFalse);
        }
        
        String finishStr=getIntent().getStringExtra("finish");
        // Any non-null finish extra is copied as-is into finish, and the rb_finishTrue button is
        // the one checked.
        if(finishStr != null){
        	finish=getIntent().getStringExtra("finish");
        	
        	((RadioButton)drawerContent.findViewById(R.id.rb_finishAll)).setChecked(false);
        	finishGroup.check(R.id.rb_finishTrue);
        }
        // The URL is built once the intent's free and finish values are in the fields.
        libraryFragment.setUrl(buildUrl());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// menu_right toggles the drawer and consumes the event; every other item, including
		// home-up, is left to the superclass.
		if(item.getItemId() == R.id.menu_right){
			openRightLayout();
		}else{
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	public void openRightLayout() {
        // Toggles: the same call closes an open drawer and opens a closed one.
        if (drawerLayout.isDrawerOpen(drawerContent)) {
            drawerLayout.closeDrawer(drawerContent);
        } 

        else {
            drawerLayout.openDrawer(drawerContent);
        }
    }

	@Override
	public void onDrawerSlide(View view, float slideOffset) {
		
	}

	@Override
	public void onDrawerOpened(View view) {
		
	}

	@Override
	public void onDrawerClosed(View view) {
		// 菜单关闭时，将scrollView一直拉到顶部
		filterScrollView.scrollTo(0, 0);
	}

	@Override
	public void onDrawerStateChanged(int newState) {
		
	}

	@Override
	public void onClick(View v) {
		 // The apply button has no case of its own, so it lands in default: the drawer closes, the
		 // URL is rebuilt from the current fields and the fragment reloads from page one.
		 switch (v.getId()) {
		case R.id.common_left_btn:
			finish();
			break;
		case R.id.common_right_btn:
			openRightLayout();
			System.out.println("点击分类");
			break;
		default:
			drawerLayout.closeDrawer(drawerContent);
			libraryFragment.setUrl(buildUrl());
			libraryFragment.loadDataFromNet();
			break;
		}
	}
	
	/**
	 * With all defaults this gives
	 * "/all?sort=0&publication=&words=-1&updateDay=-1&free=&finish=&hasHongBao=&group=0&order=0";
	 * the fragment then appends page size and number.
	 */
	private String buildUrl(){
		return String.format("/all?sort=%s&publication=%s&words=%s&updateDay=%s&free=%s&finish=%s&hasHongBao=%s&group=0&order=%s", sortType,publication,words,updateDay,free,finish,hasHongBao,order);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The sort value comes from the checked button's trimmed label text, not its id, so
		// renaming a button's text changes the lookup; a label EnumBookSortType does not know
		// falls back to "0".
		if(group.getId() == R.id.rg_sort){// 排序
			EnumBookSortType e = EnumBookSortType.getEnumByName(((RadioButton)findViewById(checkedId)).getText().toString().trim());
			if (e != null) {
				sortType = e.getValue() + "";
			} else {
				sortType = "0";
			}
		}else{
			// Every other group is dispatched by button id alone, whatever group sent it, so ids
			// must be unique across groups; each case sets one field and unmatched ids change
			// nothing.
			switch (checkedId) {
			case R.id.rb_hongbaoAll:
				publication="";
				break;
			case R.id.rb_hongbaoTrue:
				publication="true";
				break;
			case R.id.rb_hongbaoFalse:
				publication="false";
				break;
				
			case R.id.rb_words100:
				words="-1";
				break;
			case R.id.rb_words10:
				words="1";
				break;
			case R.id.rb_words20:
				words="2";
				break;
			case R.id.rb_words30:
				words="3";
				break;
			case R.id.rb_words40:
				words="4";
				break;
			case R.id.rb_orderByDefault:
				order="0";
				break;
			case R.id.rb_orderByHot:
				order="1";
				break;
			case R.id.rb_orderByGrade:
				order="2";
				break;
			case R.id.rb_orderByAddition:
				order="3";
				break;
			case R.id.rb_orderByPrize:
				order="4";
				break;
			case R.id.rb_orderByHot2:
				order="6";
				break;
				
			case R.id.rb_updateDay100:
				updateDay="-1";
				break;
			case R.id.rb_updateDay3:
				updateDay="3";
				break;
			case R.id.rb_updateDay7:
				updateDay="7";
				break;
			case R.id.rb_updateDay15:
				updateDay="15";
				break;
			case R.id.rb_updateDay30:
				updateDay="30";
				break;
			case R.id.rb_freeAll:
				free="";
				break;
			case R.id.rb_freeTrue:
				free="true";
				break;
			case R.id.rb_freeFalse:
				free="false";
				break;
			case R.id.rb_finishAll:
				finish="";
				break;
			case R.id.rb_finishTrue:
				finish="true";
				break;
			case R.id.rb_finishFalse:
				finish="false";
				break;
			case R.id.rb_hongbaoFilterAll:
				hasHongBao="";
				break;
			case R.id.rb_hongbaoFilterTrue:
				hasHongBao="true";
				break;
			case R.id.rb_hongbaoFilterFalse:
				hasHongBao="false";
				break;

			default:
				break;
			}
		}
	}

}
