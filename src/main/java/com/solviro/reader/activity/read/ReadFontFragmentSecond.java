package com.solviro.reader.activity.read;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;

public class ReadFontFragmentSecond extends Fragment{
   private View rootView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.read_gestural_tutorial, null);
        // The inflated tutorial view is kept in rootView, and rootView is
        // handed back.
        return rootView;
    }
}
