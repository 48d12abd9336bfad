/*
 * A chat-style input bar, inflated from one layout: an EditText, a button that switches between
 * the soft keyboard and an emoticon panel, and a send button. Opening the panel sizes it to the
 * keyboard height, measured from the activity window or taken from a value saved earlier through
 * ConfigService. A global layout listener stays on the activity's decor view from construction or
 * attach until detach. Helper listeners and tasks each receive this instance and reach its private
 * members through the static accessors. init must be called to load the emoticon groups.
 */
package com.solviro.reader.widget.emoticon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.EditTextTouchListener;
import unnamed.EmoticonMenuListener;
import unnamed.GlobalLayoutListener;
import unnamed.HideKeyboardTask;
import unnamed.InputTextWatcher;
import unnamed.ScrollToInputTask;
import unnamed.ShowKeyboardTask;

public class EmoticonInputMenu extends LinearLayout implements View.OnClickListener {

    private View contentView;
    private InputMethodManager inputMethodManager;
    /**
     * Read only through the static accessors and changed by the setters; this class does not check
     * text length itself.
     */
    private int maxInputLimit = 2000;
    private int minInputLimit = 1;

    private Activity activity;
    private Context context;
    private LayoutInflater inflater;

    private EditText editText;
    private Button sendButton;
    private LinearLayout inputContainer;
    private ImageView emoticonButton;
    private ImageView headerView;
    private EmoticonMenu emoticonMenu;

    private OnInputMenuListener onInputMenuListener;

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private View observedRootView;

    public EmoticonInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EmoticonInputMenu(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Only a direct Activity is kept. With any other context the layout listener is not
        // registered, and measureSoftInputHeight returns a fixed 100 dp until init supplies an
        // activity.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.new_emoticon_panel, this);

        headerView = (ImageView) this.findViewById(R.id.ne_emoticon_menu_head);
        editText = (EditText) this.findViewById(R.id.ne_emoticon_menu_input);
        emoticonButton = (ImageView) this.findViewById(R.id.ne_emoticon_menu_smilv);
        sendButton = (Button) this.findViewById(R.id.ne_emoticon_menu_btn_send);
        emoticonMenu = (EmoticonMenu) this.findViewById(R.id.ne_emoticon_menu_id);
        inputContainer = (LinearLayout) this.findViewById(R.id.ne_emoticon_menu_input_container);

        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        emoticonButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        sendButton.setEnabled(false);

        if (editText != null) {
            editText.setOnTouchListener(new EditTextTouchListener(this));
            editText.addTextChangedListener(new InputTextWatcher(this));
        }

        if (emoticonMenu != null) {
            // The panel starts hidden; within this class only showEmoticonMenu makes it visible.
            emoticonMenu.setVisibility(View.GONE);
        }

        observeKeyboardHeight();
    }

    /**
     * 监听窗口布局变化
     */
    private void observeKeyboardHeight() {
        // Does nothing without an activity. The decor view is stored so that onDetachedFromWindow
        // removes the listener from the same observer.
        if (activity != null) {
            final View activityRootView = activity
                    .getWindow().getDecorView();
            if (activityRootView != null) {
                ViewTreeObserver vto = activityRootView.getViewTreeObserver();
                globalLayoutListener = new GlobalLayoutListener(this, activityRootView);
                observedRootView = activityRootView;
                vto.addOnGlobalLayoutListener(globalLayoutListener);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers after a detach, which clears the listener; the null check prevents a second
        // registration when the constructor already added one.
        if (globalLayoutListener == null) {
            observeKeyboardHeight();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (globalLayoutListener != null && observedRootView != null) {
            // Removing the listener stops the decor view's observer from holding and calling this
            // view after detach.
            observedRootView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        }
        globalLayoutListener = null;
        observedRootView = null;
    }

    /**
     * 初始化表情数据
     */
    public void init(Activity activity, List<EmoticonGroup> entities) {
        // Runs only once; later calls return at once, so a second list of groups is ignored. A
        // non-null activity replaces the one taken from the constructor's context.
        if (inited) {
            return;
        }
        if (activity != null) {
            this.activity = activity;
        }
        if (entities == null) {
            // Without groups, a single default group is built from the emoticon_label icon and
            // EnumEmoticon.getEmotionGroup_0().
            entities = new ArrayList<EmoticonGroup>();
            entities.add(new EmoticonGroup(R.drawable.emoticon_label, EnumEmoticon.getEmotionGroup_0()));
        }
        if (emoticonMenu != null) {
            emoticonMenu.init(entities);
        }

        // The menu listener is attached only after the menu has its groups.
        setListener();

        inited = true;
    }

    public void init(Activity activity) {
        init(activity, null);
    }

    public void init(List<EmoticonGroup> entities) {
        init(null, entities);
    }

    public void init() {
        init(null, null);
    }

    protected void setListener() {
        if (emoticonMenu != null) {
            emoticonMenu.setOnEmoticonMenuListener(new EmoticonMenuListener(this));
        }
    }

    public void onEmoticonInputEvent(CharSequence text) {
        // append adds the emoticon text at the end of the field, not at the cursor.
        editText.append(text);
    }

    public void onEmoticonDeleteEvent() {
        if (!TextUtils.isEmpty(editText.getText())) {
            // Sends a synthetic ACTION_DOWN (action 0) of the delete key, flagged as coming from
            // the soft keyboard, so the EditText handles it like a keyboard backspace. Nothing is
            // sent when the field is empty.
            KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            editText.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ne_emoticon_menu_smilv:
                toggleEmoticonMenu();
                break;
            case R.id.ne_emoticon_menu_btn_send:
                if (this.onInputMenuListener != null) {
                    // Passes the current text without clearing it; clearText is left to the
                    // caller.
                    this.onInputMenuListener.clickSendButton(editText.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏表情面板
     */
    private void hideEmoticonMenu() {
        if (emoticonMenu != null && emoticonButton != null) {
            emoticonMenu.setVisibility(View.GONE);
            emoticonButton.setImageResource(R.drawable.img_bgmv_articlecici_xiaoshou_normal);
        }
    }

    /**
     * 显示表情面板
     *
     * @param disableEdit 是否先隐藏键盘
     */
    public void showEmoticonMenu(boolean disableEdit) {
        if (emoticonMenu != null && emoticonButton != null) {
            if (disableEdit) {
                hideKeyboard();
            }
            // hideKeyboard only posts its task, so the height is measured while the keyboard is
            // still up and matches the live keyboard.
            adjustEmoticonMenuHeight();
            emoticonMenu.setVisibility(View.VISIBLE);
            emoticonButton.setImageResource(R.drawable.img_bgmv_articlecici_xiaoshou_vipnormal);
        }
    }

    /**
     * 切换表情窗口显隐状态
     */
    private void toggleEmoticonMenu() {
        // There are three cases. An open panel switches back to the keyboard. A closed panel with
        // the keyboard up pins the content height before swapping. A closed panel with no keyboard
        // just opens the panel, with no pinning and no scroll task.
        System.out.println("--->toggleEmoticonButton");
        if (emoticonMenu != null) {
            if (emoticonMenu.getVisibility() == View.VISIBLE) {
                resetContentLayout();
                hideEmoticonMenu();
                showKeyboard();
                scheduleContentAdjust();
            } else {
                if (isKeyboardShowing()) {
                    resetContentLayout();
                    hideKeyboard();
                    showEmoticonMenu(true);
                    scheduleContentAdjust();
                } else {
                    showEmoticonMenu(true);
                }
            }
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(long delay) {
        if (editText != null) {
            // postDelayed runs the task on the UI thread after the delay, so even a delay of 0
            // takes effect only after the current method returns.
            postDelayed(new HideKeyboardTask(this), delay);
        }
    }

    public void hideKeyboard() {
        hideKeyboard(0L);
    }

    /**
     * 显示键盘
     */
    public void showKeyboard(long delay) {
        if (editText != null) {
            // Focus is requested at once, so the field is already focused when the posted task
            // runs.
            editText.requestFocus();
            postDelayed(new ShowKeyboardTask(this), delay);
        }
    }

    public void showKeyboard() {
        showKeyboard(0L);
    }

    private int measureSoftInputHeight() {
        int mHeight=0;
        if (activity == null) {
            // Without an activity there is no window to measure, so 100 dp is returned and nothing
            // is saved.
            mHeight = DensityUtil.dip2px(context, 100);
        } else {
            Rect r = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // The gap between the root view's bottom and the visible frame's bottom is the area
            // the keyboard covers. On API 23 and later the stable bottom inset, such as a
            // navigation bar, is subtracted. E.g. a root of 2400, a frame bottom of 1500 and an
            // inset of 130 give 770, which is saved.
            mHeight = activity.getWindow().getDecorView().getRootView().getHeight() - r.bottom;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.getWindow().getDecorView().getRootWindowInsets() != null) {
                mHeight -= activity.getWindow().getDecorView().getRootWindowInsets().getStableInsetBottom();
            }
             // Heights of 50 px or less count as no keyboard and are not saved, so the saved value
             // keeps the last real keyboard height.
             if(mHeight>50){
                 ConfigService.saveValue("config_soft_input_height", mHeight);
             }
        }
        return mHeight;
    }

    public int getSavedSoftInputHeight() {
        // Returns 0 until a height above 50 px has been saved.
        return ConfigService.getIntValue("config_soft_input_height", 0);
    }

    private boolean isKeyboardShowing() {
        // Uses the same measure as measureSoftInputHeight, falling back to this view's root
        // without an activity, but any positive gap counts as a keyboard and nothing is saved.
        View rootView = activity != null ? activity.getWindow().getDecorView() : getRootView();
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int height = rootView.getRootView().getHeight() - r.bottom;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && rootView.getRootWindowInsets() != null) {
            height -= rootView.getRootWindowInsets().getStableInsetBottom();
        }
        return height > 0;
    }


    /**
     * Needed for the content pinning and the scroll task; without a content view both are skipped.
     */
    public void bindToContent(View contentView) {
        this.contentView = contentView;
    }

    /**
     * 重置内容区域布局
     */
    private void resetContentLayout() {
        if (contentView != null) {
            // Requires the content view to sit in a LinearLayout. A fixed pixel height with weight
            // 0 stops the weight from resizing it, and the change applies on its next layout pass.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            lp.height = contentView.getHeight();
            lp.weight = 0;
        }
    }

    private void scheduleContentAdjust() {
        if (editText == null || contentView == null) {
            return;
        }
        // The 100 ms delay puts ScrollToInputTask after the zero-delay keyboard tasks posted just
        // before it.
        postDelayed(new ScrollToInputTask(this), 100);
    }

    /**
     * 设置表情键盘的高度
     */
    private void adjustEmoticonMenuHeight() {
        if (emoticonMenu != null) {
            // Fallback order: a live measure above 50 px, then the saved height, then 240 dp. E.g.
            // a measure of 0 with 770 saved gives 770, and with nothing saved it gives 240 dp.
            int mHeight = measureSoftInputHeight();

            if (mHeight <= 50) {
                mHeight = getSavedSoftInputHeight();
            }
            if (mHeight <= 50) {
                mHeight = DensityUtil.dip2px(getContext(), 240);
            }
            System.out.println("-->设置表情键盘高度=" + mHeight);
            // The layout params are changed in place, and requestLayout on the pager view starts
            // the layout pass that applies the new height.
            emoticonMenu.getLayoutParams().height = mHeight;
            emoticonMenu.getPagerView().requestLayout();
        }
    }

    /**
     * 拦截按返回键时,隐藏表情窗口
     */
    public boolean interceptBackPress() {
        // isShown also requires every ancestor to be visible. A true result tells the caller that
        // the back press was used to close the panel.
        if (emoticonMenu != null && emoticonMenu.isShown()) {
            hideEmoticonMenu();
            return true;
        }
        return false;
    }

    /**
     * 设置输入框的提示内容
     *
     * @param charseq
     */
    public void setHint(CharSequence charseq) {
        if (editText != null)
            editText.setHint(charseq);
    }

    public void setHint(int resid) {
        if (editText != null)
            editText.setHint(getContext().getString(resid));
    }

    public void setText(String text) {
        if (editText != null)
            editText.setText(text);
    }

    public void setText(int resid) {
        if (editText != null)
            editText.setText(getResources().getString(resid));
    }

    public void clearText() {
        // Setting null leaves the field empty.
        if (editText != null)
            editText.setText(null);
    }

    public String getEditTextString() {
        return editText != null ? editText.getText().toString() : "";
    }

    public CharSequence getEditTextCharSeq() {
        // Returns the EditText's live Editable, so later edits show through it; returns an empty
        // string when there is no EditText.
        return editText != null ? editText.getText() : "";
    }

    public void requestFocusEditText() {
        if (editText != null)
            editText.requestFocus();
        // Hides the panel even when there is no EditText.
        hideEmoticonMenu();
    }

    /**
     * Returns the same view as getEmoticonButton.
     */
    public ImageView getImageView_emoticon() {
        return emoticonButton;
    }

    public ImageView getEmoticonButton() {
        return emoticonButton;
    }

    public ImageView getHeaderView() {
        return headerView;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * These static accessors let the helper listeners and tasks, which are built with this
     * instance, read private fields and call private methods.
     */
    public static int getMinInputLimit(EmoticonInputMenu params) {
        return params.minInputLimit;
    }

    public static View getContentView(EmoticonInputMenu params) {
        return params.contentView;
    }

    public static InputMethodManager getInputMethodManager(EmoticonInputMenu params) {
        return params.inputMethodManager;
    }

    public static Button getSendButton(EmoticonInputMenu params) {
        return params.sendButton;
    }

    public static EditText getEditText2(EmoticonInputMenu params) {
        return params.editText;
    }

    public static EmoticonMenu getEmoticonMenu2(EmoticonInputMenu params) {
        return params.emoticonMenu;
    }

    public static void resetContentLayoutOf(EmoticonInputMenu params) {
        params.resetContentLayout();
    }

    public static int getMaxInputLimit(EmoticonInputMenu params) {
        return params.maxInputLimit;
    }

    public static void hideEmoticonMenuOf(EmoticonInputMenu params) {
        params.hideEmoticonMenu();
    }

    public static void scheduleContentAdjustOf(EmoticonInputMenu params) {
        params.scheduleContentAdjust();
    }

    public interface OnInputMenuListener {
        void clickSendButton(String msg);
    }

    public boolean isInited() {
        return inited;
    }

    public EmoticonMenu getEmoticonMenu() {
        return emoticonMenu;
    }

    public void setOnInputMenuListener(OnInputMenuListener onInputMenuListener) {
        this.onInputMenuListener = onInputMenuListener;
    }

    public void setMaxInputLimit(int maxInputLimit) {
        this.maxInputLimit = maxInputLimit;
    }

    public void setMinInputLimit(int minInputLimit) {
        this.minInputLimit = minInputLimit;
    }


    /**
     * Set at the end of the first init call and read by isInited.
     */
    private boolean inited;
}
