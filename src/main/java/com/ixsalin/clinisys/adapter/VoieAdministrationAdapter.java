/*
 * Adapts VoieAdministration entries for a view with a drop-down. Both the closed view and each
 * drop-down row are new TextViews showing the entry's designation. The drop-down rows are also
 * centered and 60 pixels tall. Count and items come from a private copy of the list taken at
 * construction.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixsalin.clinisys.service.VoieAdministration;

import java.util.ArrayList;

public class VoieAdministrationAdapter extends ArrayAdapter<VoieAdministration> {

	Context context;
	ArrayList<VoieAdministration> VoieAdministrationList;
	int Resource;
	LayoutInflater vi;


	public VoieAdministrationAdapter(Context context, int textViewResourceId, ArrayList<VoieAdministration> objects) {
		super(context, textViewResourceId, objects);
		Resource = textViewResourceId;
		// Because this is a copy, adding to or removing from the caller's list later does not
		// change what getCount or getItem return.
		VoieAdministrationList = new ArrayList<VoieAdministration>(objects);
		this.context = context;
	}

	@Override
	public int getCount() {
		return VoieAdministrationList.size();
	}

	@Override
	public VoieAdministration getItem(int position) {
		return VoieAdministrationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an entry's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView label = new TextView(context);
		label.setTextColor(Color.BLACK);
		label.setText(VoieAdministrationList.get(position).getDesignation());
		// This call comes after setTextColor, so the appearance's own text color may replace the
		// black set above.
		label.setTextAppearance(context, android.R.style.TextAppearance);
		
		label.setGravity(4);
		label.setPadding(3, 3, 3, 3);

		return label;
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {

		TextView label = new TextView(context);
		label.setTextColor(Color.BLACK);
		label.setGravity(Gravity.CENTER);
		label.setTextAppearance(context, android.R.style.TextAppearance);
		label.setText(VoieAdministrationList.get(position)
				.getDesignation());
		// setHeight takes pixels, so the drop-down row's height does not scale with screen
		// density.
		label.setHeight(60);
		label.setPadding(3, 3, 3, 3);

		return label;
	}

}
