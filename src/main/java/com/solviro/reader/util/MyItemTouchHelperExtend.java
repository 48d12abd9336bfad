/*
 * ItemTouchHelper subclass that only passes its Callback to the parent constructor.
 */
package com.solviro.reader.util;

import android.support.v7.widget.helper.ItemTouchHelper;

public class MyItemTouchHelperExtend extends ItemTouchHelper {

    public MyItemTouchHelperExtend(Callback callback) {
        super(callback);
    }


}
