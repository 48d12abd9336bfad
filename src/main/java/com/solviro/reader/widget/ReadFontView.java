/*
 * Reading settings panel laid out as a two-page ViewPager with two indicator dots. onFinishInflate
 * builds both pages from their layouts, keeps references to their controls and makes this view
 * their click or seek bar listener. User input flows through onClick and onProgressChanged to the
 * one registered listener as enum constants, a boolean or a brightness value. The setSystem,
 * setBrightness and set…Selected methods let the caller push the current settings back into the
 * controls. No setting is stored here; the view only mirrors and reports them.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.FontViewPagerAdapter;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.widget.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.ReadPageChangeListener;

/**
 * 阅读设置界面
 */
public class ReadFontView extends LinearLayout implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{

    /**
     * Tag for the LogUtil messages written when a setter runs before its control exists.
     */
    private final String logTag = ReadFontView.class.getSimpleName();

    /** viewpager */
    private ViewPager viewPager;

    /** 页面提示点 */
    private LinearLayout dotsLayout;
    /**
     * One indicator dot per pager page, filled in onFinishInflate and exposed through getDotViews;
     * both constructors create the list because onFinishInflate appends to it.
     */
    private List<ImageView> dotViews;

    /** 阅读设置第一页view */
    private View fontPage;
    /**
     * First-page controls; null until onFinishInflate looks them up in fontPage.
     */
    private SeekBar brightnessSeekBar;
    private RadioButton themeButton0;
    private RadioButton themeButton1;
    private RadioButton themeButton2;
    private RadioButton themeButton3;
    /**
     * Spacing choices are ImageViews whose selected state, set by setSpacingSelected, marks the
     * active spacing.
     */
    private ImageView spacingView0;
    private ImageView spacingView1;
    private ImageView spacingView2;
    private ImageView spacingView3;
    /**
     * Its checked state is read in onClick and set in setSystem.
     */
    private SwitchButton systemBrightnessSwitch;

    /** 阅读设置第二页  view */
    private View moreSettingsPage;
    /**
     * Second-page choices; within each row of four, the selected view marks the current timeout or
     * effect.
     */
    private TextView timeOutView0;
    private TextView timeOutView1;
    private TextView timeOutView2;
    private TextView timeOutView3;
    private TextView effectView0;
    private TextView effectView1;
    private TextView effectView2;
    private TextView effectView3;

    /** 阅读位置 */
    private int readPosition;

    /** 页面集合 */
    private List<View> pages = new ArrayList<>();

    private ReadFontView$IReadFontViewListener listener;

    /**
     * onFinishInflate runs only when the view is inflated from XML, so a view built with this
     * constructor keeps every control field null.
     */
    public ReadFontView(Context context) {
        super(context);
        dotViews = new ArrayList<>();
    }

    public ReadFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotViews = new ArrayList<>();
    }

    /**
     * Runs after this view's XML children are inflated, so R.id.read_font_pager and
     * R.id.read_font_dots must exist in that layout; every method that touches a control depends
     * on the lookups done here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 初始化页面
        viewPager = (ViewPager) findViewById(R.id.read_font_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.read_font_dots);
        // 2个点
        for(int i=0;i<2;i++){
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Horizontal margins are 3dp converted to pixels; the vertical 2 is passed as raw
            // pixels.
            params.setMargins(DensityUtil.dip2px(getContext(),3),2,DensityUtil.dip2px(getContext(),3),2);
            dot.setLayoutParams(params);
            // Only the first dot starts enabled: at i=0 dotViews is still empty, at i=1 it already
            // holds one dot, matching the pager opening on page 0.
            dot.setEnabled(dotViews.size() == 0);
            dot.setImageResource(R.drawable.read_font_view_prompt_dot_state);
            dotViews.add(dot);
            dotsLayout.addView(dot);
        }

        // 阅读设置第一页view
        fontPage = LayoutInflater.from(getContext()).inflate(R.layout.layout_read_font_page0,null);
        // 更多设置第二页
        moreSettingsPage = LayoutInflater.from(getContext()).inflate(R.layout.layout_read_font_page1,null);
        // 添加到viewpager显示集合中
        pages.add(fontPage);
        pages.add(moreSettingsPage);
        // 设置适配器
        FontViewPagerAdapter fontViewPagerAdapter = new FontViewPagerAdapter(pages);
        viewPager.setAdapter(fontViewPagerAdapter);
        // The page change listener receives this view itself rather than the dots list;
        // getDotViews lets code that holds the view reach the dots.
        viewPager.addOnPageChangeListener(new ReadPageChangeListener(this));

        // 阅读设置第一页view
        brightnessSeekBar = (SeekBar) fontPage.findViewById(R.id.seek_brightness);
        // Progress changes come back to onProgressChanged, which forwards only user drags.
        brightnessSeekBar.setOnSeekBarChangeListener(this);
        // The font size buttons are not kept as fields; onClick tells them apart by id alone.
        fontPage.findViewById(R.id.text_font_sub).setOnClickListener(this);
        fontPage.findViewById(R.id.text_font_add).setOnClickListener(this);

        themeButton0 = (RadioButton) fontPage.findViewById(R.id.bg_theme_0);
        themeButton0.setOnClickListener(this);
        themeButton1 = (RadioButton) fontPage.findViewById(R.id.bg_theme_1);
        themeButton1.setOnClickListener(this);
        themeButton2 = (RadioButton) fontPage.findViewById(R.id.bg_theme_2);
        themeButton2.setOnClickListener(this);
        themeButton3 = (RadioButton) fontPage.findViewById(R.id.bg_theme_3);
        themeButton3.setOnClickListener(this);

        spacingView0 = (ImageView) fontPage.findViewById(R.id.spacing0);
        spacingView0.setOnClickListener(this);
        spacingView1 = (ImageView) fontPage.findViewById(R.id.spacing1);
        spacingView1.setOnClickListener(this);
        spacingView2 = (ImageView) fontPage.findViewById(R.id.spacing2);
        spacingView2.setOnClickListener(this);
        spacingView3= (ImageView) fontPage.findViewById(R.id.spacing3);
        spacingView3.setOnClickListener(this);
        
        systemBrightnessSwitch = (SwitchButton) fontPage.findViewById(R.id.read_font_system);
        // Registered for clicks only; onClick reads isChecked() at that moment and forwards it.
        systemBrightnessSwitch.setOnClickListener(this);

        // 更多设置第二页
        timeOutView0 = (TextView) moreSettingsPage.findViewById(R.id.time0);
        timeOutView0.setOnClickListener(this);
        timeOutView1 = (TextView) moreSettingsPage.findViewById(R.id.time1);
        timeOutView1.setOnClickListener(this);
        timeOutView2 = (TextView) moreSettingsPage.findViewById(R.id.time2);
        timeOutView2.setOnClickListener(this);
        timeOutView3 = (TextView) moreSettingsPage.findViewById(R.id.time3);
        timeOutView3.setOnClickListener(this);

        // The four effect views map one-to-one onto EFFECT0 to EFFECT3 in onClick and
        // setEffectSelected.
        effectView0 = (TextView) moreSettingsPage.findViewById(R.id.effect0);
        effectView0.setOnClickListener(this);
        effectView1 = (TextView) moreSettingsPage.findViewById(R.id.effect1);
        effectView1.setOnClickListener(this);
        effectView2 = (TextView) moreSettingsPage.findViewById(R.id.effect2);
        effectView2.setOnClickListener(this);
        effectView3 = (TextView) moreSettingsPage.findViewById(R.id.effect3);
        effectView3.setOnClickListener(this);
    }

    /**
     * Maps the clicked view's id to one listener call. Nothing happens when no listener is set or
     * the id matches no case, and no selected state changes here, so the caller must call the
     * matching set…Selected method to move the highlight.
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            switch (view.getId()) {
                case R.id.text_font_add:// 放大字体
                    listener.clickFontAdd();
                    break;
                case R.id.text_font_sub:// 缩小字体
                    listener.clickFontSub();
                    break;
                case R.id.read_font_system:// 系统亮度
                    // Forwards the switch state as read at click time; this view keeps no copy of
                    // it.
                    boolean currentStatus = systemBrightnessSwitch.isChecked();
                    listener.clickSystem(currentStatus);
                    break;
                case R.id.bg_theme_0:// 主题
                    // For example, a click on R.id.bg_theme_2 calls switchTheme(THEME2), whose
                    // getId() is 2.
                    listener.switchTheme(ReadFontView$EnumReadTheme.THEME0);
                    break;
                case R.id.bg_theme_1:
                    listener.switchTheme(ReadFontView$EnumReadTheme.THEME1);
                    break;
                case R.id.bg_theme_2:
                    listener.switchTheme(ReadFontView$EnumReadTheme.THEME2);
                    break;
                case R.id.bg_theme_3:
                    listener.switchTheme(ReadFontView$EnumReadTheme.THEME3);
                    break;
                case R.id.spacing0:// 行间距
                    listener.switchSpacing(ReadFontView$EnumReadVerticalSpacing.SPACING0);
                    break;
                case R.id.spacing1:
                    listener.switchSpacing(ReadFontView$EnumReadVerticalSpacing.SPACING1);
                    break;
                case R.id.spacing2:
                    listener.switchSpacing(ReadFontView$EnumReadVerticalSpacing.SPACING2);
                    break;
                case R.id.spacing3:
                    listener.switchSpacing(ReadFontView$EnumReadVerticalSpacing.SPACING3);
                    break;
                case R.id.time0:// 屏幕超时
                    listener.switchScreenTimeOut(ReadFontView$EnumReadScreenTimeOut.TIMEOUT0);
                    break;
                case R.id.time1:
                    listener.switchScreenTimeOut(ReadFontView$EnumReadScreenTimeOut.TIMEOUT1);
                    break;
                case R.id.time2:
                    listener.switchScreenTimeOut(ReadFontView$EnumReadScreenTimeOut.TIMEOUT2);
                    break;
                case R.id.time3:
                    listener.switchScreenTimeOut(ReadFontView$EnumReadScreenTimeOut.TIMEOUT3);
                    break;
                case R.id.effect0:// 翻页效果
                    listener.switchEffect(ReadFontView$EnumReadEffect.EFFECT0);
                    break;
                case R.id.effect1:
                    listener.switchEffect(ReadFontView$EnumReadEffect.EFFECT1);
                    break;
                case R.id.effect2:
                    listener.switchEffect(ReadFontView$EnumReadEffect.EFFECT2);
                    break;
                case R.id.effect3:
                    listener.switchEffect(ReadFontView$EnumReadEffect.EFFECT3);
                    break;
            }
        }
    }

    /**
     * 改变系统亮度开关
     */
    public void setSystem(boolean isChecked) {
        // Before onFinishInflate the switch is null, so the request is only logged and dropped,
        // not saved for later.
        if (systemBrightnessSwitch != null) {
            systemBrightnessSwitch.setChecked(isChecked);
        } else {
            LogUtil.logd(logTag, "--->错误，tButton_systemBrightness==null");
        }

    }

    /**
     * 修改亮度进度
     *
     * @param progress
     */
    public void setBrightness(int progress) {
        // Dropped with a log line before inflation. Negative values become 0, and values above the
        // seek bar's max are clamped by SeekBar itself; because setProgress reports fromUser as
        // false, the value is not echoed back to the listener.
        if (brightnessSeekBar != null) {
            if (progress < 0) {
                progress = 0;
            }
            brightnessSeekBar.setProgress(progress);
        } else {
            LogUtil.logd(logTag, "--->错误，seekBar==null");
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Floors the value at 0 before it can reach changeLight.
        if (progress < 0) {
            progress = 0;
        }
        // Only drags by the user are reported; changes made through setBrightness are not.
        if (fromUser && listener != null) {
            listener.changeLight(progress);
        }
    }

    /**
     * Required by SeekBar.OnSeekBarChangeListener; the start and end of a drag need no action
     * here.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Returns whatever setReadPosition last stored, 0 if it was never called.
     */
    public int getReadPosition() {
        return readPosition;
    }

    public void setReadPosition(int readPosition) {
        this.readPosition = readPosition;
    }

    /**
     * 设置主题选择
     *
     * @param theme
     */
    public void setThemeSelected(ReadFontView$EnumReadTheme theme) {
        // Makes the button for theme the only checked one: other checked buttons are unchecked
        // first, then the matching one is checked. Example: with button 0 checked and theme
        // THEME2, button 0 is unchecked and button 2 checked. A null theme changes nothing, and
        // the buttons must already exist, so call this only after onFinishInflate.
        if (theme != null) {
            if (themeButton0.isChecked() && theme != ReadFontView$EnumReadTheme.THEME0) {
                themeButton0.setChecked(false);
            }
            if (themeButton1.isChecked() && theme != ReadFontView$EnumReadTheme.THEME1) {
                themeButton1.setChecked(false);
            }
            if (themeButton2.isChecked() && theme != ReadFontView$EnumReadTheme.THEME2) {
                themeButton2.setChecked(false);
            }
            if (themeButton3.isChecked() && theme != ReadFontView$EnumReadTheme.THEME3) {
                themeButton3.setChecked(false);
            }
            // Each of the four constants has its own case, so every non-null theme ends with
            // exactly one of the four buttons checked.
            switch (theme) {
                case THEME0:
                    themeButton0.setChecked(true);
                    break;
                case THEME1:
                    themeButton1.setChecked(true);
                    break;
                case THEME2:
                    themeButton2.setChecked(true);
                    break;
                case THEME3:
                    themeButton3.setChecked(true);
                    break;
            }
        }
    }

    /**
     * 设置行间距选择
     *
     * @param spacing
     */
    public void setSpacingSelected(ReadFontView$EnumReadVerticalSpacing spacing) {
        // Same scheme as setThemeSelected, using the ImageViews' selected state. Example: SPACING3
        // while view 1 is selected clears view 1 and selects view 3; a null spacing is ignored.
        if (spacing != null) {
            if (spacingView0.isSelected() && spacing != ReadFontView$EnumReadVerticalSpacing.SPACING0) {
                spacingView0.setSelected(false);
            }
            if (spacingView1.isSelected() && spacing != ReadFontView$EnumReadVerticalSpacing.SPACING1) {
                spacingView1.setSelected(false);
            }
            if (spacingView2.isSelected() && spacing != ReadFontView$EnumReadVerticalSpacing.SPACING2) {
                spacingView2.setSelected(false);
            }
            if (spacingView3.isSelected() && spacing != ReadFontView$EnumReadVerticalSpacing.SPACING3) {
                spacingView3.setSelected(false);
            }
            switch (spacing) {
                case SPACING0:
                    spacingView0.setSelected(true);
                    break;
                case SPACING1:
                    spacingView1.setSelected(true);
                    break;
                case SPACING2:
                    spacingView2.setSelected(true);
                    break;
                case SPACING3:
                    spacingView3.setSelected(true);
                    break;
            }
        }
    }

    /**
     * 设置屏幕超时时间选择
     *
     * @param timeOut
     */
    public void setScreenTimeOutSelected(ReadFontView$EnumReadScreenTimeOut timeOut) {
        // Highlights the view for timeOut by setting it selected. Example: TIMEOUT1 while view 0
        // is selected clears view 0, then selects view 1. A null value is ignored, and the views
        // must exist, so call this only after onFinishInflate.
        if (timeOut != null) {
            if (timeOutView0.isSelected() && timeOut != ReadFontView$EnumReadScreenTimeOut.TIMEOUT0) {
                timeOutView0.setSelected(false);
            } else if (timeOutView1.isSelected() && timeOut != ReadFontView$EnumReadScreenTimeOut.TIMEOUT1) {
                timeOutView1.setSelected(false);
            } else if (timeOutView2.isSelected() && timeOut != ReadFontView$EnumReadScreenTimeOut.TIMEOUT2) {
                timeOutView2.setSelected(false);
            } else if (timeOutView3.isSelected() && timeOut != ReadFontView$EnumReadScreenTimeOut.TIMEOUT3) {
                timeOutView3.setSelected(false);
            }
            switch (timeOut) {
                case TIMEOUT0:
                    timeOutView0.setSelected(true);
                    break;
                case TIMEOUT1:
                    timeOutView1.setSelected(true);
                    break;
                case TIMEOUT2:
                    timeOutView2.setSelected(true);
                    break;
                case TIMEOUT3:
                    timeOutView3.setSelected(true);
                    break;
            }
        }
    }

    /**
     * 设置翻页效果选择
     *
     * @param effect
     */
    public void setEffectSelected(ReadFontView$EnumReadEffect effect) {
        // Same steps as setScreenTimeOutSelected for the four effect views; for example, EFFECT3
        // while view 2 is selected clears view 2 and selects view 3.
        if (effect != null) {
            if (effectView0.isSelected() && effect != ReadFontView$EnumReadEffect.EFFECT0) {
                effectView0.setSelected(false);
            } else if (effectView1.isSelected() && effect != ReadFontView$EnumReadEffect.EFFECT1) {
                effectView1.setSelected(false);
            } else if (effectView2.isSelected() && effect != ReadFontView$EnumReadEffect.EFFECT2) {
                effectView2.setSelected(false);
            } else if (effectView3.isSelected() && effect != ReadFontView$EnumReadEffect.EFFECT3) {
                effectView3.setSelected(false);
            }
            switch (effect) {
                case EFFECT0:
                    effectView0.setSelected(true);
                    break;
                case EFFECT1:
                    effectView1.setSelected(true);
                    break;
                case EFFECT2:
                    effectView2.setSelected(true);
                    break;
                case EFFECT3:
                    effectView3.setSelected(true);
                    break;
            }
        }
    }

    /**
     * The popup closed: the panel opens again on its first page.
     */
    public void onPopDismiss() {
        // false turns off the smooth scroll, so the jump back to page 0 is immediate.
        viewPager.setCurrentItem(0, false);
    }

    /**
     * Static accessor that returns the list field itself as a raw List, so the caller works on the
     * same two ImageViews held here.
     */
    public static List getDotViews(ReadFontView readFontView) {
        return readFontView.dotViews;
    }

    /**
     * Passing null silences every callback, since onClick and onProgressChanged check for it.
     */
    public void setListener(ReadFontView$IReadFontViewListener listener) {
        this.listener = listener;
    }
}
