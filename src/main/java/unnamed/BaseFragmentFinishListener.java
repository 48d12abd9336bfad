/*
 * Click handler that closes the activity currently hosting the given fragment.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.common.BaseFragment;

public class BaseFragmentFinishListener implements View.OnClickListener
{
    final BaseFragment fragment;

    public @Override
    void onClick( View view )
    {
        // The host is looked up at click time, so the fragment must still be attached when the
        // click arrives.
        fragment.getActivity().finish();
    }

    public BaseFragmentFinishListener( BaseFragment fragment )
    {
        this.fragment = fragment;
    }
}
