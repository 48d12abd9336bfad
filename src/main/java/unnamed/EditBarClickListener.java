package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;

/**
 * The edit button of the shelf's top bar switches edit mode on and off. Entering it checks no
 * book; the books are then checked by tapping them.
 */
public class EditBarClickListener implements View.OnClickListener {

    final ShelfFragmentGrid grid;

    public EditBarClickListener(ShelfFragmentGrid shelfFragmentGrid) {
        this.grid = shelfFragmentGrid;
    }

    @Override
    public void onClick(View view) {
        if (ShelfFragmentGrid.isEditMode(grid)) {
            grid.exitEditMode();
        } else {
            grid.onBookLongClick(view, null);
        }
    }
}
