/*
 * Shows each Medecin's name in one TextView per ListView row, reusing rows through a ViewHolder
 * held in the view tag and logging rather than throwing any failure while binding.
 */
package com.ixsalin.clinisys.adapter;

import com.ixsalin.clinisys.utils.ErrorLogger;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.Medecin;

import java.util.ArrayList;

public class MedecinAdapter extends ArrayAdapter<Medecin> {
	Context context;
	int Resource;
	ViewHolder holder;
	LayoutInflater vi;
	ArrayList<Medecin> medecintList;

	public MedecinAdapter(Context context, int Resource,
			ArrayList<Medecin> objects) {
		super(context, Resource, objects);
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.Resource = Resource;
		// A copy taken at construction, so getView keeps reading this snapshot while the base
		// ArrayAdapter, which supplies the count, works on the list passed in.
		this.medecintList = new ArrayList<Medecin>(objects);
		this.context = context;
	}

	// Hold views of the ListView to improve its scrolling performance
	public static class ViewHolder {
		public TextView txtMedecin;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = vi.inflate(Resource, null);

				holder.txtMedecin = (TextView) convertView
						.findViewById(R.id.tvNomMedecin);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Calling toString on a null name throws; the catch below logs it and returns the row
			// without new text.
			holder.txtMedecin.setText(medecintList.get(position).getNomMed()
					.toString());
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return convertView;
	}
}
