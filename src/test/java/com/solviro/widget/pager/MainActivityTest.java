/*
 * Starts the pager module's MainActivity from an explicit intent and checks what it shows. The
 * manifest must resolve the intent, the first content child must be a TextView with hello_world,
 * an action bar must exist, and the options menu must contain action_settings. A plain Application
 * is configured, so no app-wide setup runs.
 */
package com.solviro.widget.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

/** The pager module's screen, started by its intent: it shows activity_main and inflates menu main. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainActivityTest {

    @Test
    public void opensWithItsLayoutAndMenu() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, MainActivity.class.getName());
        // A non-null resolution means the manifest declares the activity.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Child 0 of the content frame is the root of the layout the activity set.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        assertEquals(app.getString(R.string.hello_world),
                ((TextView) content.getChildAt(0)).getText().toString());
        assertNotNull(activity.getActionBar());
        // RoboMenu is an inspectable menu, so the test can call onCreateOptionsMenu directly and
        // look up the item. A true return means the menu is shown.
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(app.getString(R.string.action_settings),
                menu.findItem(R.id.action_settings).getTitle().toString());
    }
}
