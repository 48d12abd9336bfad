/*
 * Points the shared home list fragment at the ranking template path for its data.
 */
package com.solviro.reader.activity.home.rank;

import com.solviro.reader.activity.home.BaseHomeListFragment;

public class RankFragment extends BaseHomeListFragment {

    @Override
    public String getRelUrl() {
        return "/paihang/template";
    }
}
