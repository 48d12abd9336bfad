/*
 * Callbacks through which ReadFontView reports its controls: font size steps, theme, spacing, the
 * system brightness switch, brightness level, screen timeout and effect, with the list choices
 * passed as enum constants.
 */
package com.solviro.reader.widget;

public interface ReadFontView$IReadFontViewListener{
        /**
         * 中间点击
         */
        public void middleSingleTap();

        public void clickFontSub();

        public void clickFontAdd();

        public void switchTheme(ReadFontView$EnumReadTheme theme);

        public void switchSpacing(ReadFontView$EnumReadVerticalSpacing spacing);

        public void clickSystem(boolean isSystem);

        public void changeLight(int value);

        public void switchScreenTimeOut(ReadFontView$EnumReadScreenTimeOut timeOut);

        public void switchEffect(ReadFontView$EnumReadEffect effect);
    }
