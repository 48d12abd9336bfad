/*
 * RecyclerView holder that finds the sort_name_tv TextView once at creation and keeps it in label
 * for binding.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;

public class TextViewHolder extends RecyclerView.ViewHolder {
    public TextView label;

    public TextViewHolder(View view) {
        super(view);
        this.label = (TextView) view.findViewById(R.id.sort_name_tv);
    }
}
