/*
 * Binds category JSON objects to grid cells, showing the "name" field as the title and the "value"
 * field in full-width parentheses as the count.
 */
package com.solviro.reader.activity.home.sort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class SortAdapter extends ArrayAdapter<JSONObject> {


    private int layoutResId;

    public SortAdapter(Context context, int resource, List<JSONObject> objects) {
        super(context, resource, objects);
        layoutResId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject json = getItem(position);

        // A recycled cell is reused as is; only a missing one is inflated from the layout given to
        // the constructor.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        }

        ((TextView) convertView.findViewById(R.id.id_tv_grid_title)).setText(JsonUtil.getString(json, "name"));
        ((TextView) convertView.findViewById(R.id.id_tv_grid_count)).setText("（" + JsonUtil.getString(json, "value") + "）");

        return convertView;
    }

}
