/*
 * Binds a list of Info entries to ListView rows through the ArrayAdapter base, which supplies the
 * count and item lookup. getView inflates the constructor's layout only when no recycled row is
 * given and caches its title, description and icon views in a ViewHolder kept as the view tag. It
 * then fills those views from infoList at the same position.
 */
package com.ixsalin.clinisys.adapter;

import com.ixsalin.clinisys.utils.ErrorLogger;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.Info;

import java.util.ArrayList;

public class InfoAdapter extends ArrayAdapter<Info> {
	Context context;
	int Resource;
	/**
	 * Overwritten on every getView call, so it only holds the holder of the row being bound at
	 * that moment.
	 */
	ViewHolder holder;
	LayoutInflater vi;
	ArrayList<Info> infoList;

	public InfoAdapter(Context context, int Resource,
			ArrayList<Info> objects) {
		super(context, Resource, objects);
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.Resource = Resource;
		this.infoList = objects;
		this.context = context;
	}

	// Hold views of the ListView to improve its scrolling performance
	public static class ViewHolder {
		public TextView Titre;
		public TextView Description;
		public ImageView Icon;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// A null convertView means no row can be reused, so the layout is inflated and
			// searched once; a reused row reads its holder back from the tag and skips
			// findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = vi.inflate(Resource, null);

				holder.Titre = (TextView) convertView
						.findViewById(R.id.tt_h1);
				holder.Description = (TextView) convertView
						.findViewById(R.id.tt_h2);
				holder.Icon = (ImageView) convertView.findViewById(R.id.icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Both branches set the same three views from the same entry, so a title equal to this
			// exact label is shown like any other.
			if (!infoList.get(position).getTitre().toString()
					.equals("Liste des passages : ")) {
				holder.Titre.setText(infoList.get(position).getTitre()
						.toString());
				holder.Description.setText(infoList.get(position)
						.getDescription());
				holder.Icon.setImageResource(infoList.get(position).getIcon());

			} else {
				holder.Titre.setText(infoList.get(position).getTitre()
						.toString());
				holder.Description.setText(infoList.get(position)
						.getDescription());
				holder.Icon.setImageResource(infoList.get(position).getIcon());

			}
		} catch (Exception e) {
			// Any exception while binding, such as a null title or a position past the list end,
			// is logged, and the row is returned as far as it was filled.
			ErrorLogger.log(e);
		}
		return convertView;
	}
}
