// Replacement for ActionBarSherlock 4.4.0's android.support.v4.app.Watson (the base of
// SherlockFragmentActivity). The jar's copy reads FragmentActivity.mFragments as a FragmentManagerImpl,
// which support 25.3.1 no longer has (NoSuchFieldError); this one has the same public members and
// reaches the fragments through getSupportFragmentManager().getFragments(). Compiled into
// target/classes, it takes the place of the jar's class.
package android.support.v4.app;

import android.view.View;
import android.view.Window;

import com.actionbarsherlock.ActionBarSherlock.OnCreatePanelMenuListener;
import com.actionbarsherlock.ActionBarSherlock.OnMenuItemSelectedListener;
import com.actionbarsherlock.ActionBarSherlock.OnPreparePanelListener;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

public abstract class Watson extends FragmentActivity implements OnCreatePanelMenuListener, OnPreparePanelListener, OnMenuItemSelectedListener {

    public interface OnCreateOptionsMenuListener {
        void onCreateOptionsMenu(Menu menu, MenuInflater inflater);
    }

    public interface OnPrepareOptionsMenuListener {
        void onPrepareOptionsMenu(Menu menu);
    }

    public interface OnOptionsItemSelectedListener {
        boolean onOptionsItemSelected(MenuItem item);
    }

    /** Fragments whose menu items are in the options menu now. */
    private ArrayList<Fragment> createdMenus;

    /** The added, shown fragments that want a menu, in the manager's order. */
    private List<Fragment> menuFragments() {
        List<Fragment> result = new ArrayList<Fragment>();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null && f.isAdded() && !f.isHidden() && f.hasOptionsMenu() && f.isMenuVisible()) {
                    result.add(f);
                }
            }
        }
        return result;
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        if (featureId != Window.FEATURE_OPTIONS_PANEL) {
            return false;
        }
        boolean show = onCreateOptionsMenu(menu);
        MenuInflater inflater = getSupportMenuInflater();
        ArrayList<Fragment> created = new ArrayList<Fragment>();
        for (Fragment f : menuFragments()) {
            if (f instanceof OnCreateOptionsMenuListener) {
                ((OnCreateOptionsMenuListener) f).onCreateOptionsMenu(menu, inflater);
                created.add(f);
                show = true;
            }
        }
        // Fragments that had a menu before and have none now are told it is gone.
        if (createdMenus != null) {
            for (Fragment f : createdMenus) {
                if (!created.contains(f)) {
                    f.onDestroyOptionsMenu();
                }
            }
        }
        createdMenus = created;
        return show;
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        if (featureId != Window.FEATURE_OPTIONS_PANEL) {
            return false;
        }
        boolean show = onPrepareOptionsMenu(menu);
        for (Fragment f : menuFragments()) {
            if (f instanceof OnPrepareOptionsMenuListener) {
                ((OnPrepareOptionsMenuListener) f).onPrepareOptionsMenu(menu);
                show = true;
            }
        }
        return show && menu.hasVisibleItems();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (featureId != Window.FEATURE_OPTIONS_PANEL) {
            return false;
        }
        if (onOptionsItemSelected(item)) {
            return true;
        }
        for (Fragment f : menuFragments()) {
            if (f instanceof OnOptionsItemSelectedListener && ((OnOptionsItemSelectedListener) f).onOptionsItemSelected(item)) {
                return true;
            }
        }
        return false;
    }

    public abstract boolean onCreateOptionsMenu(Menu menu);

    public abstract boolean onPrepareOptionsMenu(Menu menu);

    public abstract boolean onOptionsItemSelected(MenuItem item);

    public abstract MenuInflater getSupportMenuInflater();
}
