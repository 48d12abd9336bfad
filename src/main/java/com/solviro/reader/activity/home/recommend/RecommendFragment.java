/*
 * Gives the shared home list fragment one relative request path and turns response caching on.
 */
package com.solviro.reader.activity.home.recommend;

import com.solviro.reader.activity.home.BaseHomeListFragment;

/**
 * 首页推荐：按服务端的推荐模板逐个生成推荐书架
 */
public class RecommendFragment extends BaseHomeListFragment {

    @Override
    public String getRelUrl() {
        return "/recommend/template";
    }

    @Override
    public boolean isUseCache() {
        return true;
    }
}
