/*
 * Click listener that opens ChangeEmailActivity. The intent is built from the application context
 * but started through the activity itself, so no new-task flag is needed.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.validemail.ChangeEmailActivity;
import com.solviro.reader.activity.validemail.ValidemailActivity;

public class ValidEmailClickListener implements View.OnClickListener {
    final ValidemailActivity activity;

    public ValidEmailClickListener(ValidemailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity.getApplicationContext(),ChangeEmailActivity.class));
    }
}
