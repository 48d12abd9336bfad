/*
 * Builds its button list once, when inflation finishes, by walking the child tree depth first and
 * registering itself as each button's check listener. Only buttons present at that moment are
 * collected. A button that becomes checked unchecks all the others and then reports its id. The
 * updating flag keeps the unchecks it causes from running this logic again.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A radio group whose RadioButtons may sit at any depth below it (for example in rows of
 * LinearLayouts): checking one unchecks the others and tells the listener.
 */
public class RadioGroup extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private final List<RadioButton> buttons = new ArrayList<RadioButton>();
    private boolean updating;
    private OnCheckedChangeListener onCheckedChangeListener;

    public RadioGroup(Context context) {
        super(context);
    }

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        collect(this);
    }

    /**
     * Recurses into nested groups, so a button inside a row layout is found; the children of a
     * RadioButton are not searched.
     */
    private void collect(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                buttons.add(button);
                button.setOnCheckedChangeListener(this);
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    /**
     * Checking goes through the button itself, so the uncheck-and-notify path below runs. An
     * unknown id does nothing; if several buttons share the id, each is checked in turn and only
     * the last stays checked.
     */
    public void check(int id) {
        for (RadioButton button : buttons) {
            if (button.getId() == id) {
                button.setChecked(true);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecks are ignored, and so are the callbacks fired by the loop below while updating is
        // set.
        if (updating || !isChecked) {
            return;
        }
        updating = true;
        for (RadioButton button : buttons) {
            if (button != buttonView) {
                button.setChecked(false);
            }
        }
        updating = false;
        // The listener is told only after the other buttons are cleared, with the id of the button
        // just checked.
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, buttonView.getId());
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroup group, int checkedId);
    }
}
