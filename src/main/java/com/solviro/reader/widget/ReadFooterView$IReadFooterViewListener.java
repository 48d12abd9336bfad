/*
 * Callbacks that ReadFooterView makes for six of its footer items; taps on the vote item never
 * reach this interface.
 */
package com.solviro.reader.widget;

public interface ReadFooterView$IReadFooterViewListener{
        /**
         * 目录
         */
        public void clickChapteList();

        /**
         * 字体字体设置
         */
        public void clickFont();

        /**
         * 赞赏
         */
        public void clickDonate();

        /**
         * 切换日夜间模式
         */
        public void changeDayModel();

        public void clickRecommend();

        public void clickDiamond();

    }
