/*
 * Dialog button handler that reads the book id from the activity's read fragment and passes it,
 * with the activity, to ReadActivity.followBookFor, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.read.ReadActivity;

public class ReloadBookDialogListener implements DialogInterface.OnClickListener{

	final ReadActivity activity;
	
	public ReloadBookDialogListener(ReadActivity readActivity){
		this.activity=readActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ReadActivity.followBookFor(activity, ReadActivity.readFragmentOf(activity).bookId);
		
	}

}
