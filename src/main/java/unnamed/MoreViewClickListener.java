/*
 * On a click of the shelf's more view, hands the creator's shelf to its click listener.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.views.ShelfViewCreater;

public class MoreViewClickListener implements View.OnClickListener {

	final ShelfViewCreater viewCreater;

	public MoreViewClickListener(ShelfViewCreater creater) {
		this.viewCreater = creater;
	}

	@Override
	public void onClick(View v) {
		// No null check guards clickListener here, so it must be set before this view is clicked.
		viewCreater.clickListener.onMoreViewClick(ShelfViewCreater.getShelf(viewCreater));
	}

}
