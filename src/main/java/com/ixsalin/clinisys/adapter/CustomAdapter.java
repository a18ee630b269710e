/*
 * Supplies one text row per string, using the custom spinner item layout.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsalin.clinisys.R;

import java.util.ArrayList;

/**
 * Cette classe permet de gerer la liste des passages.
 */
public class CustomAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> listPassageString;
    LayoutInflater inflter;

    public CustomAdapter(Context applicationContext, ArrayList<String> listPassageString) {
        this.context = applicationContext;
        this.listPassageString = listPassageString;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return listPassageString.size();
    }

    @Override
    public Object getItem(int i) {
        // For every index, getItem returns null and getItemId returns 0, so callers must read
        // strings from the list they passed in.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call. The recycled view passed in is replaced, not
        // reused.
        view = inflter.inflate(R.layout.custom_spinner_items, null);
        TextView names = (TextView) view.findViewById(R.id.spinner_text);
        names.setText(listPassageString.get(i));
        return view;
    }
}
