package com.solviro.reader.activity.home.shelf;

/**
 * Receives the moves and swipes that SimpleItemTouchHelperCallback reports, in adapter positions.
 */
public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
