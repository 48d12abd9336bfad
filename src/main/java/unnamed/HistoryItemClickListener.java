package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.activity.setting.detail.DealCheckFragment;
import com.solviro.reader.activity.setting.detail.DetailCheckActivity;
import com.solviro.reader.util.JsonUtil;

/**
 * Opens the entries of the tapped type for the date range of the query that listed it.
 */
public class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final DealCheckFragment fragment;

    public HistoryItemClickListener(DealCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - fragment.listView.getHeaderViewsCount();
        if (index < 0 || index >= fragment.jsonList.size()) {
            return;
        }
        Intent intent = new Intent(DealCheckFragment.getHostActivity(fragment), DetailCheckActivity.class);
        intent.putExtra("type", JsonUtil.getString(fragment.jsonList.get(index), "type"));
        intent.putExtra("beginDate", DealCheckFragment.getQueriedStartDate(fragment));
        intent.putExtra("endDate", DealCheckFragment.getQueriedEndDate(fragment));
        fragment.startActivity(intent);
    }
}
