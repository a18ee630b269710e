/*
 * Shows each time slot as a text cell whose background marks its state, reusing cells through a
 * ViewHolder kept in the view's tag.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.Heure;

import java.util.ArrayList;

public class HeureAdapter extends ArrayAdapter<Heure> {
	int Resource;
	LayoutInflater inflater;

	ArrayList<Heure> heurelist;
	/**
	 * A single holder field shared by all calls and reassigned in each getView.
	 */
	ViewHolder holder;

	public HeureAdapter(Context context, int resource,
			ArrayList<Heure> heurelist) {
		super(context, resource, heurelist);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resource = resource;
		this.heurelist = heurelist;
	}

	public static class ViewHolder {

		public TextView txtHeure;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			// Inflates only when no recycled view is given; a recycled view keeps the holder
			// stored in its tag.
			convertView = inflater.inflate(Resource, null);
			holder.txtHeure = (TextView) convertView.findViewById(R.id.txt_heure);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getHeure is converted with String.valueOf before it is shown.
		holder.txtHeure.setText(String.valueOf(heurelist.get(position).getHeure()));
		
		// Checks run in order: a realised slot gets the occupied background even if it is also
		// selected, and only a selected slot that is not realised is split by getRetourn.
		if (heurelist.get(position).getIsRealised()) {
			holder.txtHeure.setBackgroundResource(R.drawable.txt_heure_rdv_occ);
		} else if (heurelist.get(position).getIsSelected()) {
			if(heurelist.get(position).getRetourn()){
				holder.txtHeure.setBackgroundResource(R.drawable.retour_heure_rdv_selec);
			}else {
				holder.txtHeure.setBackgroundResource(R.drawable.txt_heure_rdv_selec);
			}
		} else {
			holder.txtHeure.setBackgroundResource(R.drawable.txt_heure_rdv);
		}
		return convertView;
	}
}
