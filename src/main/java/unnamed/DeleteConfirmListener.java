/*
 * Confirm-button listener for shelf deletion. It dismisses the grid's delete dialog, runs the
 * grid's deleteSelected, then takes the grid out of edit mode.
 */
package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ShelfFragmentGrid grid;

    public DeleteConfirmListener(ShelfFragmentGrid shelfFragmentGrid) {
        this.grid = shelfFragmentGrid;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // The null check covers a dialog that was never created; the deletion and the exit from
        // edit mode run either way.
        if (ShelfFragmentGrid.getDeleteDialog(this.grid) != null) {
            ShelfFragmentGrid.getDeleteDialog(this.grid).dismiss();
        }
        ShelfFragmentGrid.deleteSelected(this.grid);
        this.grid.exitEditMode();
    }
}
