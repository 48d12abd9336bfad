/*
 * Backs the ranking category list, where each row shows a shelf name, a selection marker and a
 * badge image, and one row at a time is drawn as checked. The checked position is held in the
 * adapter and changed through setCheckedPosition, which redraws all rows. getView then picks the
 * marker visibility, title colour and badge for each row from one of two parallel icon lists,
 * depending on whether that row is the checked one.
 */
package com.solviro.reader.activity.home.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.BaseShelf;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageTextIconHolder;

public class ListViewAdapterRankListSort extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<BaseShelf> shelves;
    /**
     * Starts at 0, so the first row is drawn as checked before any selection is made.
     */
    private int checkedPosition = 0;
    private List<Integer> checkedIcons = null;
    private List<Integer> uncheckedIcons = null;

    public ListViewAdapterRankListSort(Context context, List<BaseShelf> shelves) {
        uncheckedIcons =  new ArrayList<Integer>();
        checkedIcons =  new ArrayList<Integer>();
        this.shelves = shelves;
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // Seven drawable ids for checked badges, indexed by row position; each lines up with the
        // unchecked entry at the same index in the list below.
        checkedIcons.add(2130837882);
        checkedIcons.add(2130837874);
        checkedIcons.add(2130837880);
        checkedIcons.add(2130837884);
        checkedIcons.add(2130837878);
        checkedIcons.add(2130837876);
        checkedIcons.add(2130837886);

        uncheckedIcons.add(2130837881);
        uncheckedIcons.add(2130837873);
        uncheckedIcons.add(2130837879);
        uncheckedIcons.add(2130837883);
        uncheckedIcons.add(2130837877);
        uncheckedIcons.add(2130837875);
        uncheckedIcons.add(2130837885);
    }

    @Override
    public int getCount() {
        // Unlike the grid adapter, the shelves list must not be null here, since size() is called
        // directly.
        return shelves.size();
    }

    @Override
    public Object getItem(int i) {
        return shelves.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are the position times 100, for example row 3 has id 300.
        return i * 100;
    }

    public void setCheckedPosition(int checkedPosition){
        this.checkedPosition = checkedPosition;
        // Redraws every row, so the previously checked row loses its highlight in the same pass
        // that the new one gains it.
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ImageTextIconHolder holder;

        if (view == null) {
            view = inflater.inflate(2130903228, viewGroup, false);
            holder = new ImageTextIconHolder();
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.icon = (ImageView) view.findViewById(R.id.badge_icon);
            holder.badge = (ImageView) view.findViewById(R.id.badge);
            view.setTag(holder);
        } else {
            holder = (ImageTextIconHolder) view.getTag();
        }

        BaseShelf shelf = shelves.get(position);
        holder.title.setText(shelf.shelfName);
        if (checkedPosition == position) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.title.setTextColor(context.getResources().getColor(2131427453));
            // Rows past the seventh fall back to the first badge, so position 9 shows the same
            // badge as position 0.
            if (position < checkedIcons.size()) {
                holder.badge.setImageResource(checkedIcons.get(position));
            } else {
                holder.badge.setImageResource(checkedIcons.get(0));
            }
        } else {
            // INVISIBLE instead of GONE keeps the marker's space, so titles stay aligned whether a
            // row is checked or not.
            holder.icon.setVisibility(View.INVISIBLE);
            holder.title.setTextColor(context.getResources().getColor(2131427520));
            if (position < uncheckedIcons.size()) {
                holder.badge.setImageResource(uncheckedIcons.get(position));
            } else {
                holder.badge.setImageResource(uncheckedIcons.get(0));
            }
        }

        return view;
    }
}
