package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solviro.reader.activity.setting.ContactActivity;

/**
 * Opens the dialer with the service number the contact screen shows.
 */
public class ContactClickListener implements View.OnClickListener {

	final ContactActivity activity;

	public ContactClickListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ContactActivity.getServicePhone(activity)));
		activity.startActivity(intent);
	}
}
