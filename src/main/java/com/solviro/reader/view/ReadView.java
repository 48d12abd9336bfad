/*
 * Hosts the reading pager and owns five popup menus (top bar, font settings, more options, footer
 * and danmaku sending), which are inflated once in onFinishInflate and given the enclosing
 * ReadActivity's ReadFragment as their listener. Each touch first goes through onTouchEvent. A tap
 * on an end-of-page bitmap is routed to the fragment, a finger lift closes any open menu, and
 * otherwise the event reaches the pager base class only when the fragment allows paging. The other
 * methods toggle window full-screen flags, recolor pages and menus for the read model and the
 * chosen theme, and forward settings to the font view. Methods that touch the popups or the
 * fragment rely on onFinishInflate having run outside edit mode first.
 */
package com.solviro.reader.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.FontPopupWindow;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.read.ReadFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.page.Page;
import com.solviro.reader.widget.ReadFontView;
import com.solviro.reader.widget.ReadFontView$EnumReadEffect;
import com.solviro.reader.widget.ReadFontView$EnumReadScreenTimeOut;
import com.solviro.reader.widget.ReadFontView$EnumReadTheme;
import com.solviro.reader.widget.ReadFontView$EnumReadVerticalSpacing;
import com.solviro.reader.widget.ReadFooterView;
import com.solviro.reader.widget.ReadPageView;
import com.solviro.reader.widget.ReadSendDanmakuView;
import com.solviro.reader.widget.ReadTopView;
import com.solviro.reader.widget.read.ReadMoreView;
import com.solviro.widget.pager.ReadViewPager;

public class ReadView extends com.solviro.widget.pager.ReadView {


    /**
     * Package-private, unlike the other views; it is the content of popFontWindow and the target
     * of every settings setter at the end of the class.
     */
    ReadFontView fontView;
    /**
     * Content of popFooter; its voteViewSelected flag is checked again when that window closes.
     */
    ReadFooterView popFooterView;

    /**
     * read fragment ref
     */
    private ReadFragment readFragment;

    /**
     * Found by id among this view's children; the logo, error and color updates all read their
     * page views from it.
     */
    private ReadViewPager viewPager;
    private PopupWindow popActionBar;
    private FontPopupWindow popFontWindow;
    private PopupWindow popFooter;
    private PopupWindow popMoreWindow;
    private PopupWindow popSendDanmakuWindow;

    private ReadTopView popActionBarView;
    /**
     * Inner menu layout of the footer, kept so setReadTheme can color that bar rather than the
     * whole footer view.
     */
    private View popFooterBar;
    private ReadMoreView readMoreView;
    private ReadSendDanmakuView popSendDanmakuView;

    /**
     * These coordinates persist across calls because a tap is judged only on ACTION_UP, by
     * comparing it with the earlier ACTION_DOWN.
     */
    private float downX =0f;
    private float downY =0f;
    private float upX =0f;
    private float upY =0f;

    // tolerance in pixels for treating a touch as a click
    private float off = 5.0f;

    public ReadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Edit mode means a layout preview, where the context is not a ReadActivity; skipping the
        // block avoids the cast but leaves every popup and readFragment null.
        if(!isInEditMode()){
            // The cast requires this view to be inflated by a ReadActivity, and readFragment must
            // be set before any of the setListener calls below.
            this.readFragment = ((ReadActivity) this.getContext()).getReadFragment();
            this.viewPager = (ReadViewPager) this.findViewById(R.id.viewpager);

            LayoutInflater inflater = LayoutInflater.from(this.getContext());
            // Inflated with a null parent, so the root layout params in the XML are dropped and
            // the PopupWindow's MATCH_PARENT width and WRAP_CONTENT height decide the size.
            this.popActionBarView = (ReadTopView) inflater.inflate(R.layout.read_top_pop, null);
            this.popActionBarView.setListener(readFragment);
            LinearLayout titleBgLayout = (LinearLayout) this.popActionBarView.findViewById(R.id.read_top_pop_top_layout);
            // Sizes the top strip of the action bar to exactly the status bar height and paints it
            // black, so the menu content begins one status-bar height down.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ReaderApplication.getInstance().getStatusBarHeight());
            titleBgLayout.setLayoutParams(params);
            titleBgLayout.setBackgroundColor(Color.BLACK);
            this.popActionBar = new PopupWindow(this.popActionBarView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.popActionBar.setAnimationStyle(R.style.Animation_Top);

            this.fontView = (ReadFontView) inflater.inflate(R.layout.read_font_pop, null);
            this.fontView.setListener(readFragment);
            this.popFontWindow = new FontPopupWindow(this.fontView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.popFontWindow.setAnimationStyle(R.style.Animation_Bottom);
            // However the font window closes, the font view is told through onPopDismiss.
            this.popFontWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ReadView.this.fontView.onPopDismiss();
                }
            });

            this.readMoreView = (ReadMoreView) inflater.inflate(R.layout.read_more_pop, null);
            this.readMoreView.setListener(readFragment);
            this.popMoreWindow = new PopupWindow(this.readMoreView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.popMoreWindow.setAnimationStyle(R.style.Animation_Bottom);


            this.popFooterView = (ReadFooterView) inflater.inflate(R.layout.read_footer_pop, null);
            this.popFooterView.setListener(readFragment);
            popFooterBar = this.popFooterView.findViewById(R.id.read_footer_menu_layout);
            this.popFooter = new PopupWindow(this.popFooterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.popFooter.setAnimationStyle(R.style.Animation_Bottom);
            // The footer's vote view is switched back through switchVoteViewSelectedStatus
            // whenever voteViewSelected is still true at close.
            this.popFooter.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (ReadView.this.popFooterView.voteViewSelected)
                        ReadView.this.popFooterView.switchVoteViewSelectedStatus();
                }
            });


            this.popSendDanmakuView = (ReadSendDanmakuView) inflater.inflate(R.layout.read_send_danmaku_pop, null);
            this.popSendDanmakuView.setListener(readFragment);
            this.popSendDanmakuWindow = new PopupWindow(this.popSendDanmakuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.popSendDanmakuWindow.setAnimationStyle(R.style.Animation_Bottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On ACTION_UP these equal upX and upY; they are the point tested against the end-of-page
        // bitmaps.
        float curX = event.getX();
        float curY = event.getY();
        // Starts true, so a touch is consumed unless paging is unavailable or the pager base class
        // declines it.
        boolean handled = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                // A tap is a lift inside an open square of plus or minus off pixels around the
                // down point. With off 5 and down at (100,200), a lift at (103,196) counts, while
                // one at (105,200) does not because the bounds are strict.
                if(upX > downX - off  && upX < downX + off && upY > downY - off && upY < downY + off) {
                    // 点击了结束页面上的按钮
                    Page curPage = this.readFragment.getCurrentPage();
                    // With no current page there are no bitmaps to hit, so the gesture falls
                    // through to the menu and paging logic below.
                    if(curPage != null){
                        // Each hit returns at once, so the pager never sees this lift and open
                        // menus stay open. The exception is shuding, which closes the menus itself
                        // before opening comments.
                        if(curPage.checkBitmapClick(curX, curY, R.drawable.zhijin)){
                            this.readFragment.showShareBookDialog();
                            return handled;
                        }else if(curPage.checkBitmapClick(curX, curY, R.drawable.shuding)){
                            if(isShowing())dismiss();
                            this.readFragment.openComment();
                            return handled;
                        }else if(curPage.checkBitmapClick(curX, curY, R.drawable.readpage_end_main)){
                            this.readFragment.showDownLoadEndAdApkDailog();
                            return handled;
                        }
                    }
                }
                if (Math.abs((int) (downX - upX)) > 8) {
                    if (downX > upX) {
                        //左滑
                    } else {
                        //右滑
                    }
                }
                break;
            default:
                break;
        }

        // While any menu is open, touches only serve the menus: the lift closes them and the event
        // is consumed without paging, so the first tap after a menu opens closes it instead of
        // turning the page.
        if(isShowing()){
            if (event.getAction() == MotionEvent.ACTION_UP)
                dismiss();
        }else{
            // Returning false on ACTION_DOWN tells Android this view does not want the gesture, so
            // the later events of that gesture are not delivered here.
            if(!isPagingAvailable()){
                handled = false;
            }else{
                handled = super.onTouchEvent(event);
            }
        }

        return handled;
    }

    /**
     * is paging available
     * @return
     */
    private boolean isPagingAvailable(){

        // Paging needs a fragment, the fragment's own permission and a closed chapter reply panel;
        // any failed check blocks it.
        if(this.readFragment == null)
            return false;

        if(!this.readFragment.isPagingAvailable())
            return false;

        if(this.readFragment.chapterReplyCtrl.isOpen())
            return false;

        return true;
    }

    public PopupWindow getPopActionBar() {
        return popActionBar;
    }

    public FontPopupWindow getPopFontWindow() {
        return popFontWindow;
    }

    ///////////////////////////////////////////////////////////////////////////
    // for view pager
    ///////////////////////////////////////////////////////////////////////////

    public ReadViewPager getReadViewPager() {
        return viewPager;
    }

    /**
     * show logo text
     * @param isCurrentPage
     */
    public void showLogoText(boolean isCurrentPage){
        this.getReadPageView(isCurrentPage).showLogoText();
    }

    private ReadPageView getReadPageView(boolean isCurrentPage){
        ReadPageView pageView = null;
        // True reads the pager's current view and false its unused view; the cast assumes the
        // pager holds only ReadPageView children.
        if(isCurrentPage){
            pageView = (ReadPageView)this.viewPager.getCurrentView();
        }else{
            pageView = (ReadPageView)this.viewPager.getUnUseView();
        }
        return pageView;
    }

    /**
     * hide logo text
     * @param isCurrentPage
     */
    public void hideLogoText(boolean isCurrentPage){
        this.getReadPageView(isCurrentPage).hideLogoText();
    }

    /**
     * hide logo text for all view
     */
    public void hideLogoTextAll(){
        // Walks every child the pager currently holds, not just the one page the single-page
        // variants pick.
        for(int i = 0 ; i < this.viewPager.getChildCount() ; i++){
            View viewItem = this.viewPager.getChildAt(i);
            ((ReadPageView) viewItem).hideLogoText();
        }
    }

    /**
     * hide error view
     * @param isCurrentPage
     */
    public void hideErrorView(boolean isCurrentPage){
        this.getReadPageView(isCurrentPage).hideErrorView();
    }

    /**
     * hide error view for all view
     */
    public void hideErrorViewAll(){
        for(int i = 0 ; i < this.viewPager.getChildCount() ; i++){
            View viewItem = this.viewPager.getChildAt(i);
            ((ReadPageView) viewItem).hideErrorView();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero old width or height marks the first layout, which is skipped. The fragment is
        // notified only when an already laid-out view changes size, and not while the chapter
        // reply panel is open.
        if(oldw > 0 && oldh > 0){
            if(!this.readFragment.chapterReplyCtrl.isOpen()){
                this.readFragment.onSizeChange();
            }
        }
    }

    /**
     * 全屏
     *
     * @param enable true  fullScreen
     *               false  non FullScreen
     */
    public void showFullScreen(boolean enable) {
        Activity activity = readFragment.getActivity();
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Sets or clears only the FLAG_FULLSCREEN bit with OR and AND-NOT, leaving every other
        // window flag as it was. The attributes must be written back with setAttributes for the
        // change to apply.
        if (enable) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(params);
        } else {
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(params);
        }
    }

    /**
     * set or clear forcing the status bar to be shown
     */
    public void showFullScreenAndShowStatusBar(boolean enable) {
        Activity activity = readFragment.getActivity();
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Same bit pattern for FLAG_FORCE_NOT_FULLSCREEN, which keeps the status bar shown even
        // while FLAG_FULLSCREEN is set; dismiss clears it when the top bar closes.
        if (enable) {
            params.flags |=  WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
            window.setAttributes(params);
        } else {
            params.flags &= (~WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            window.setAttributes(params);
        }
    }

    public void makeText(String text){
        Toast.makeText(this.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Overload taking a string resource id instead of text; both show a short toast on this view's
     * context.
     */
    public void makeText(int id){
        Toast.makeText(this.getContext(), id, Toast.LENGTH_SHORT).show();
    }

    /**
     * change colors about read model
     * @param model 1  theme colors, otherwise  black colors
     */
    public void changeReadModel(int model){
        // Only model 1 selects the theme's colors; any other value, such as 0 or 2, falls back to
        // the black resources.
        boolean readModelDay = false;
        if(model == 1){
            readModelDay = true;
        }
        // The theme is read from ConfigService under "config_read_theme" on each call, so the
        // saved theme applies rather than one passed in.
        ReadFontView$EnumReadTheme enumTheme = ReadFontView$EnumReadTheme.getEnum(ConfigService.getIntValue("config_read_theme"));
        // These are color resource ids, not colors: the pager and pages take them through
        // setBackgroundResource, and the text colors are resolved with getColor.
        int bgColor = (readModelDay)?enumTheme.getFontBgColor():R.color.read_theme_black_bg_color;
        int fontColor = (readModelDay)?enumTheme.getFontColor():R.color.read_theme_black_font_color;
        this.viewPager.setBackgroundResource(bgColor);
        for(int i = 0 ; i < this.getReadViewPager().getChildCount() ; i++){
            View page = this.getReadViewPager().getChildAt(i);
            page.setBackgroundResource(bgColor);
            // Each pager child must contain TextViews tagged number_tag and name_tag; both get the
            // same font color.
            TextView t = (TextView)page.findViewWithTag("number_tag");
            TextView d = (TextView)page.findViewWithTag("name_tag");
            t.setTextColor(this.getResources().getColor(fontColor));
            d.setTextColor(this.getResources().getColor(fontColor));
        }
    }

    /**
     * dismiss menu and pop
     */
    public void dismiss(){
        // An exception from any step is printed and swallowed, and the windows after that step are
        // then not closed.
        try {
            // Closing the top bar also clears the forced status bar flag that
            // showFullScreenAndShowStatusBar(true) sets.
            if(this.getPopActionBar().isShowing()){
                // hide action bar
                this.getPopActionBar().dismiss();
                // stop forcing the status bar
                this.showFullScreenAndShowStatusBar(false);
            }
            if(this.getPopFontWindow().isShowing())
                this.getPopFontWindow().dismiss();
            if(this.getPopFooter().isShowing()){
                this.getPopFooter().dismiss();
            }
            if(this.getPopMoreWindow().isShowing()){
                this.getPopMoreWindow().dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isShowing(){
        // True if the top, font, footer or more window is open; onTouchEvent uses it to choose
        // between closing menus and paging.
        return this.getPopActionBar().isShowing() || this.getPopFontWindow().isShowing()||this.getPopFooter().isShowing()||this.getPopMoreWindow().isShowing();
    }

    public ReadFontView getFontView() {
        // Returns the `ReadFontView` shown inside `popFontWindow`.
        return this.fontView;
    }

    public ReadTopView getPopActionBarView() {
        return this.popActionBarView;
    }

    public PopupWindow getPopFooter() {
        return this.popFooter;
    }

    public ReadFooterView getPopFooterView(){
        return this.popFooterView;
    }

    public PopupWindow getPopMoreWindow() {
        return popMoreWindow;
    }

    public ReadMoreView getReadMoreView(){
        return this.readMoreView;
    }

    public int getCurrentIndex() {
        return this.viewPager.getCurrentIndex();
    }

    /**
     * Returns the same pager as getReadViewPager.
     */
    public ReadViewPager getViewPager() {
        return viewPager;
    }

    public PopupWindow getPopSendDanmakuWindow() {
        return popSendDanmakuWindow;
    }

    public ReadSendDanmakuView getPopSendDanmakuView() {
        return popSendDanmakuView;
    }
    
    /*************************fontView********************************************/

    public void setReadTheme(ReadFontView$EnumReadTheme theme) {
        this.fontView.setThemeSelected(theme);
        // The theme gives menu colors as resource ids, resolved here. The background color goes to
        // the top bar, font panel, footer menu bar, vote tint and more panel, and the tint color
        // goes to the footer, vote text and top bar.
        int bgColor = this.getResources().getColor(theme.getMenuBgColor());
        int tintColor = this.getResources().getColor(theme.getMenuTintColor());
        popActionBarView.setBackgroundColor(bgColor);
        this.fontView.setBackgroundColor(bgColor);
        popFooterBar.setBackgroundColor(bgColor);
        this.popFooterView.setVoteBgTintColor(bgColor);
        this.popFooterView.setVoteTextColor(tintColor);
        this.popFooterView.setVoteBg(theme.getVoteBg());
        this.readMoreView.setBackgroundColor(bgColor);
        this.popFooterView.setTintColor(tintColor);
        this.popActionBarView.setTintColor(tintColor);
    }

    /**
     * Like the setters below, this only updates the font panel's controls, and it needs fontView
     * to exist after onFinishInflate.
     */
    public void setSystem(boolean autoBrightness) {
        this.fontView.setSystem(autoBrightness);
    }

    public void setBrightness(int brightness) {
        this.fontView.setBrightness(brightness);
    }

    public void setReadVerticalSpacing(ReadFontView$EnumReadVerticalSpacing spacing) {
        this.fontView.setSpacingSelected(spacing);
    }

    public void setScreenTimeOut(ReadFontView$EnumReadScreenTimeOut screenTimeOut) {
        this.fontView.setScreenTimeOutSelected(screenTimeOut);
    }

    public void setEffect(ReadFontView$EnumReadEffect effect) {
        this.fontView.setEffectSelected(effect);
    }

    /**
     * set read position
     * @param position
     */
    public void setReadPosition(int position) {
        // The position is kept in the font view, so getReadPosition returns whatever that view
        // holds.
        this.fontView.setReadPosition(position);
    }

    public int getReadPosition(){
        return this.fontView.getReadPosition();
    }
}
