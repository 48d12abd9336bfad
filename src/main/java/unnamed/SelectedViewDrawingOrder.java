/*
 * Supplies the RecyclerView's child drawing order from MyItemTouchHelper's selected item view.
 * With no selection the order is unchanged.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.solviro.reader.util.MyItemTouchHelper;

public class SelectedViewDrawingOrder implements RecyclerView.ChildDrawingOrderCallback{
        final MyItemTouchHelper helper;
	public SelectedViewDrawingOrder (MyItemTouchHelper paramx){
	    helper = paramx;
        }
        // draws the selected view last so it stays on top
        @Override
        public int onGetChildDrawingOrder(int paramInt1, int paramInt2)
        {
          if (MyItemTouchHelper.getSelectedItemView(helper) != null)
          {
            int i = MyItemTouchHelper.getSelectedChildIndex(helper);
            // -1 marks the index as not yet found, so indexOfChild runs once and the result is
            // cached in the helper.
            if (i == -1)
            {
              i = MyItemTouchHelper.getRecyclerView(helper).indexOfChild(MyItemTouchHelper.getSelectedItemView(helper));
              MyItemTouchHelper.setSelectedChildIndex(helper,i);
            }
            // With 5 children and the selected one at index 1, positions 0, 1, 2, 3, 4 draw
            // children 0, 2, 3, 4, 1.
            if (paramInt2 == paramInt1 - 1)
              return i;
            if (paramInt2 >= i)
              return paramInt2 + 1;
          }
          return paramInt2;
        }
}
