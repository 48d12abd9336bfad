// Stand-in for ListSliderView, the app's own slide type in its fork of the daimajia slider (not in any
// published version): a slide holding a list of items, one row each, showing the item's text; a click
// on a row goes to the OnItemClickListener given by setOnListViewItemClickListener.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

public class ListSliderView extends BaseSliderView {

    private final List<?> items;
    private AdapterView.OnItemClickListener onItemClickListener;

    public ListSliderView(Context context, List<?> items) {
        super(context);
        this.items = items;
    }

    public void setOnListViewItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public View getView() {
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_1, items.toArray()));
        list.setOnItemClickListener(onItemClickListener);
        return list;
    }
}
