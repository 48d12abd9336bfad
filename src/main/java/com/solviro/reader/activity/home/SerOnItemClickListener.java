package com.solviro.reader.activity.home;

import android.widget.AdapterView;

import java.io.Serializable;

/**
 * An item click listener that can be kept in a Bundle along with the views that use it.
 */
public abstract class SerOnItemClickListener implements AdapterView.OnItemClickListener, Serializable {
}
