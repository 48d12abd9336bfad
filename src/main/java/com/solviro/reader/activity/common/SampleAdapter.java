/*
 * Renders settings-style list rows in three layouts and picks one for each item from the item's
 * type. getItemViewType and getViewTypeCount make the list recycle a row only into a row of the
 * same type, so getView can reuse convertView without checking which layout it holds. The adapter
 * starts empty, so items are added through ArrayAdapter's own methods, and getView inflates every
 * row itself.
 */
package com.solviro.reader.activity.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.widget.switchbutton.SwitchButton;

public class SampleAdapter extends ArrayAdapter<SampleAdapter.SampleItem> {

    /**
     * The int each constant carries is what getItemViewType returns. The values must stay distinct
     * and lie between 0 and the constant count minus one, which is 0 to 2 for these three.
     */
    public enum EnumSampleItemType {
        CHECKED(0), NORMAL(1), ICON(2);

        private int t;

        EnumSampleItemType(int t) {
            this.t = t;
        }

        public int getValue() {
            return t;
        }

    }

    public static class SampleItem {
        public String title;
        public boolean checked;
        public String name;
        public EnumSampleItemType type;
        /**
         * Constructors that take no icon set this to -1. Only the ICON layout reads it.
         */
        int iconRes;

        /**
         * An icon item starts unchecked and has no name.
         */
        public SampleItem(String title, int iconRes,
                          EnumSampleItemType type) {
            this(title, false, null, type, iconRes);
        }

        public SampleItem(String title, boolean checked,
                          EnumSampleItemType type) {
            this(title, checked, null, type, -1);
        }

        public SampleItem(String title, boolean checked, String name,
                          EnumSampleItemType type) {
            this(title, checked, name, type, -1);
        }

        public SampleItem(String title, boolean checked, String name,
                          EnumSampleItemType type, int iconRes) {
            this.title = title;
            this.checked = checked;
            this.name = name;
            this.type = type;
            this.iconRes = iconRes;
        }
    }

    public SampleAdapter(Context context) {
        // A layout resource of 0 is never used, because getView inflates rows itself and never
        // calls the superclass.
        super(context, 0);
    }

    @Override
    public int getItemViewType(int position) {
        SampleItem item = getItem(position);
        // For example, an ICON item returns 2, so any convertView it is given was inflated from
        // setting_list_item_2.
        return item.type.getValue();
    }

    @Override
    public int getViewTypeCount() {
        return EnumSampleItemType.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        // Each item needs a type, since both this switch and getItemViewType read it.
        switch (getItem(position).type) {
            case CHECKED:
                v = convertView;
                if (v == null) {
                    v = LayoutInflater.from(getContext()).inflate(
                            R.layout.setting_list_item_1, null);
                }
                TextView tvItem = (TextView) v.findViewById(R.id.tvItem);
                tvItem.setText(getItem(position).title);

                SwitchButton st = (SwitchButton) v
                        .findViewById(R.id.switchButton);
                // The switch state is set on every bind, so a recycled row shows this item's state
                // rather than the previous item's.
                st.setCheckedImmediately(getItem(position).checked);

                break;
            case ICON:
                v = convertView;
                if (v == null) {
                    v = LayoutInflater.from(getContext()).inflate(
                            R.layout.setting_list_item_2, null);
                }
                ImageView imageView = (ImageView) v.findViewById(R.id.image);
                imageView.setImageResource(getItem(position).iconRes);

                TextView tvItem2 = (TextView) v.findViewById(R.id.tvItem);
                tvItem2.setText(getItem(position).title);

                TextView tvName = (TextView) v.findViewById(R.id.tvName);
                // The name is null for items built with the two constructors that take no name.
                tvName.setText(getItem(position).name);

                break;
            // NORMAL rows show the title and name, with no switch or icon.
            case NORMAL:
                v = convertView;
                if (v == null) {
                    v = LayoutInflater.from(getContext()).inflate(
                            R.layout.setting_list_item_3, null);
                }

                TextView tvItem3 = (TextView) v.findViewById(R.id.tvItem);
                tvItem3.setText(getItem(position).title);

                TextView tvName3 = (TextView) v.findViewById(R.id.tvName);
                tvName3.setText(getItem(position).name);

                break;
        }
        return v;
    }
}
