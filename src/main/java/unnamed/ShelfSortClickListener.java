/*
 * Click handler that opens SortActivity from the shelf grid. It uses the grid's host activity as
 * the Intent's context and starts the activity through the grid fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;
import com.solviro.reader.activity.home.sort.SortActivity;

public class ShelfSortClickListener implements View.OnClickListener {
    final ShelfFragmentGrid grid;

    public ShelfSortClickListener(ShelfFragmentGrid shelfFragmentGrid) {
        this.grid = shelfFragmentGrid;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // If the fragment is detached, getActivity() is null and the Intent gets a null context.
        this.grid.startActivity(new Intent(this.grid.getActivity(), SortActivity.class));
    }
}
