/*
 * Four reading themes, each bundling an id with resource ids for the text colour, page background
 * colour, menu background colour, menu tint colour and a vote background drawable; getEnum turns
 * an int id back into a theme.
 */
package com.solviro.reader.widget;

import com.solviro.reader.R;

public enum ReadFontView$EnumReadTheme{
        /** 主题 */
        THEME0(0,R.color.font_color_theme0,R.color.bg_theme0,R.color.theme0_menu_bg, R.color.theme0_menu_tint,R.drawable.background_theme0_read_vote),
        THEME1(1,R.color.font_color_theme1,R.color.bg_theme1,R.color.theme1_menu_bg, R.color.theme1_menu_tint,R.drawable.background_theme1_read_vote),
        THEME2(2,R.color.font_color_theme2,R.color.bg_theme2,R.color.theme2_menu_bg, R.color.theme2_menu_tint,R.drawable.background_theme2_read_vote),
        THEME3(3,R.color.font_color_theme3,R.color.bg_theme3,R.color.theme3_menu_bg, R.color.theme3_menu_tint,R.drawable.background_theme3_read_vote);

        private int id;
        /**
         * These colour fields hold R.color resource ids, not colour values, so resolve them
         * through Resources before handing them to colour setters such as
         * ReadFooterView.setTintColor.
         */
        private int fontColor;
        private int fontBgColor;
        private int menuBgColor;
        private int menuTintColor;
        /**
         * A drawable resource id, the form that ReadFooterView.setVoteBg accepts.
         */
        private int voteBg;

        ReadFontView$EnumReadTheme(int id, int fontColor, int fontBgColor,int menuBgColor, int menuTintColor, int voteBg){
            this.id = id;
            this.fontColor = fontColor;
            this.fontBgColor = fontBgColor;
            this.menuBgColor = menuBgColor;
            this.menuTintColor = menuTintColor;
            this.voteBg = voteBg;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getFontColor() {
            return fontColor;
        }

        public int getFontBgColor() {
            return fontBgColor;
        }

        public int getMenuBgColor() {
            return menuBgColor;
        }

        public int getMenuTintColor() {
            return menuTintColor;
        }

        public int getVoteBg() {
            return voteBg;
        }

        public static ReadFontView$EnumReadTheme getEnum(int id){
            for(ReadFontView$EnumReadTheme theme : values()){
                if(theme.getId() == id){
                    return theme;
                }
            }
            // Unlike the lookups of the other settings enums, an unknown id falls back to THEME1
            // here, not to the first constant.
            return THEME1;
        }
    }
