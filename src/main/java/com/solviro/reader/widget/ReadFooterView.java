/*
 * Bottom menu of the reading screen. onFinishInflate makes this view the click handler of seven
 * items and caches the icons and vote views. onClick forwards six of those taps to the registered
 * listener and handles the vote item itself by toggling voteViewSelected, which shows or hides the
 * vote container and hint. The other public setters let the caller recolour icons and text, set
 * the vote background and mark day or night mode.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;

/**
 * 阅读页底部菜单
 */
public class ReadFooterView extends RelativeLayout implements View.OnClickListener{

    /** 投票按钮（整个布局） */
    private View voteButton;

    /** 日夜间模式 */
    private View dayModelView;

    /**
     * Shown only while voteViewSelected is true; it starts INVISIBLE, so it still takes up layout
     * space.
     */
    private View voteContainer;

    private View voteHintView;

    /** 目录图标 */
    private ImageView tintIcon0;

    /** 字体或亮度设置图标 */
    private ImageView tintIcon1;

    /** 投票按钮图标 */
    private ImageView tintIcon2;

    /** 赞赏图标 */
    private ImageView tintIcon3;

    /** 钻石图标 */
    private ImageView tintIcon4;

    /** 推荐图标 */
    private ImageView tintIcon5;

    /** 投票按钮颜色 */
    private ImageView voteTintIcon;

    /** 投票文本 */
    private TextView voteTextView;

    /** 投票文本 */
    private TextView voteCountText;

    /**
     * Public, but writing it directly updates no view; use setVoteViewSelectedStatus or
     * switchVoteViewSelectedStatus so the container, hint and button stay in step.
     */
    public boolean voteViewSelected = false;

    /**
     * onClick calls this without a null check, so it must be set before any item other than vote
     * can be tapped.
     */
    private ReadFooterView$IReadFooterViewListener listener;

    public ReadFooterView(Context context) {
        super(context);
    }

    public ReadFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.read_footer_chapter_list).setOnClickListener(this);
        findViewById(R.id.read_footer_font_layout).setOnClickListener(this);
        findViewById(R.id.read_footer_vote).setOnClickListener(this);
        findViewById(R.id.read_footer_donate_layout).setOnClickListener(this);

        findViewById(R.id.read_footer_day_model).setOnClickListener(this);
        findViewById(R.id.read_footer_diamond).setOnClickListener(this);
        findViewById(R.id.read_footer_recommend).setOnClickListener(this);
        
        // Same view as the day/night item registered above; its selected state marks night mode.
        dayModelView = findViewById(R.id.read_footer_day_model);
        voteContainer = findViewById(R.id.read_footer_vote_container);
        voteHintView = findViewById(R.id.read_footer_vote_group);
        voteButton = findViewById(R.id.read_footer_vote);

        // 初始化投票按钮状态
        voteContainer.setVisibility(INVISIBLE);
        voteHintView.setVisibility(INVISIBLE);
        voteButton.setSelected(voteViewSelected);

        // The footer itself also listens, so taps on its background are consumed by this view and
        // end in onClick, where only the seven item ids trigger anything.
        setOnClickListener(this);

        tintIcon0 = (ImageView) findViewById(R.id.read_footer_chapter_list_icon);
        tintIcon1 = (ImageView) findViewById(R.id.read_foot_font_icon);
        tintIcon2 = (ImageView) findViewById(R.id.read_footer_vote_button_icon);
        tintIcon3 = (ImageView) findViewById(R.id.read_footer_donate_icon);
        tintIcon4 = (ImageView) findViewById(R.id.read_footer_diamond_icon);
        tintIcon5 = (ImageView) findViewById(R.id.read_footer_recommend_icon);
        voteTintIcon = (ImageView) findViewById(R.id.read_footer_vote_icon);
        voteTextView = (TextView) findViewById(R.id.read_footer_vote_text);
        voteCountText = (TextView) findViewById(R.id.read_footer_vote_count);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.read_footer_chapter_list:// 章节目录
                listener.clickChapteList();
                break;
            case R.id.read_footer_font_layout:// 字体或亮度设置
                listener.clickFont();
                break;
            case R.id.read_footer_vote:// 投票
                // The vote item is handled here, not by the listener: each tap flips the vote
                // panel.
                switchVoteViewSelectedStatus();
                break;
            case R.id.read_footer_donate_layout:// 赞赏
                listener.clickDonate();
                break;
            case R.id.read_footer_day_model:// 日夜模式切换
                listener.changeDayModel();
                break;
            case R.id.read_footer_recommend:// 推荐
                listener.clickRecommend();
                break;
            case R.id.read_footer_diamond:// 钻石
                listener.clickDiamond();
                break;
        }
    }

    public void setListener(ReadFooterView$IReadFooterViewListener listener) {
        this.listener = listener;
    }

    /**
     * Selected means night: setDayModel(true) deselects the item, false selects it.
     */
    public void setDayModel(boolean isDay){
        dayModelView.setSelected(!isDay);
    }

    /**
     * Flips the flag and applies it to all three views. Example: from false, one call shows the
     * container and hint and selects the button; a second call hides them again.
     */
    public void switchVoteViewSelectedStatus(){
        voteViewSelected = !voteViewSelected;
        voteContainer.setVisibility(voteViewSelected ? VISIBLE:INVISIBLE);
        voteHintView.setVisibility(voteViewSelected ? VISIBLE:INVISIBLE);
        voteButton.setSelected(voteViewSelected);
    }

    /**
     * 设置投票按钮的选择状态,状态为true时显示投票按钮
     * @param selectedStatus
     */
    public void setVoteViewSelectedStatus(boolean selectedStatus){
        // Updates the container, the hint and the button together.
        voteViewSelected = selectedStatus;
        voteContainer.setVisibility(voteViewSelected ? VISIBLE:INVISIBLE);
        voteHintView.setVisibility(voteViewSelected ? VISIBLE:INVISIBLE);
        voteButton.setSelected(voteViewSelected);
    }

    /**
     * 设置投票View的背景
     * @param resId
     */
    public void setVoteBg(int resId){
        // Takes a drawable resource id such as ReadFontView$EnumReadTheme.getVoteBg(); ignored
        // before inflation while the container is still null.
        if(voteContainer != null){
            voteContainer.setBackgroundResource(resId);
        }
    }

    /**
     * 设置投票背景颜色
     * @param color
     */
    public void setVoteBgTintColor(int color){
        // Expects a resolved colour value, not an R.color id; ImageView.setColorFilter(int) tints
        // with SRC_ATOP.
        if (voteTintIcon != null) {
            voteTintIcon.setColorFilter(color);
        }
    }

    /**
     * 设置投票文本的颜色
     * @param color
     */
    public void setVoteTextColor(int color){
        // Both vote labels get the same colour; each is skipped if it has not been found yet.
        if (voteTextView != null) {
            voteTextView.setTextColor(color);
        }
        if(voteCountText != null){
            voteCountText.setTextColor(color);
        }
    }

    /**
     * 设置页面图标颜色
     *
     * @param color
     */
    public void setTintColor(int color) {
        // Tints the six menu icons but not voteTintIcon, which setVoteBgTintColor colours
        // separately; like the vote setters, it needs a resolved colour value, not a resource id.
        if(tintIcon0 != null){
            tintIcon0.setColorFilter(color);
        }
        if(tintIcon1 != null){
            tintIcon1.setColorFilter(color);
        }
        if(tintIcon2 != null){
            tintIcon2.setColorFilter(color);
        }
        if(tintIcon3 != null){
            tintIcon3.setColorFilter(color);
        }
        if(tintIcon4 != null){
            tintIcon4.setColorFilter(color);
        }
        if(tintIcon5 != null){
            tintIcon5.setColorFilter(color);
        }
    }
}
