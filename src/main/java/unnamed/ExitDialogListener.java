/*
 * Dialog button handler that finishes the given reading activity whichever button was pressed; the
 * which argument is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.read.ReadActivity;

public class ExitDialogListener implements DialogInterface.OnClickListener{

	final ReadActivity activity;


	public ExitDialogListener(ReadActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
