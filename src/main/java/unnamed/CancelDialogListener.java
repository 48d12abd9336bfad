/*
 * Dialog button listener with an empty click handler, so the button does nothing of its own beyond
 * whatever the dialog does by default.
 */
package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    final ShelfFragmentGrid grid;

    public CancelDialogListener(ShelfFragmentGrid shelfFragmentGrid) {
        this.grid = shelfFragmentGrid;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
