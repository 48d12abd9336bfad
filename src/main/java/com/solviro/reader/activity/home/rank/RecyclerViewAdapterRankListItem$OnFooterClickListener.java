/*
 * Callback the rank grid adapter uses to report a tap on its footer cell.
 */
package com.solviro.reader.activity.home.rank;

public interface RecyclerViewAdapterRankListItem$OnFooterClickListener {
    void onFooterClick();
}
