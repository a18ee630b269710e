/*
 * Lists change-trace records, with each row showing the date and time of the change, the user, and
 * the old and new values under bold French labels. Rows reuse recycled views through a holder kept
 * in the view's tag. An exception while building a row is logged, and the view is returned as far
 * as it was filled.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.Tracedt;
import com.ixsalin.clinisys.utils.DateFunction;

import java.util.ArrayList;

import com.ixsalin.clinisys.utils.ErrorLogger;

public class TracedtAdapter extends ArrayAdapter<Tracedt> {

	Context context;
	ArrayList<Tracedt> tracedtList;
	int Resource;
	LayoutInflater vi;
	/**
	 * This holder is shared across getView calls and holds the holder of the row built most
	 * recently.
	 */
	ViewHolder holder;

	public TracedtAdapter(Context context, int textViewResourceId, ArrayList<Tracedt> objects) {
		super(context, textViewResourceId, objects);
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resource = textViewResourceId;
		// Rows are read from the same list the base adapter uses for its count.
		tracedtList = objects;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = vi.inflate(Resource, null);
				holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
				holder.txtUser = (TextView) convertView.findViewById(R.id.txtUser);
				holder.txtAncien = (TextView) convertView.findViewById(R.id.txtAncien);
				holder.txtNew = (TextView) convertView.findViewById(R.id.txtNew);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Date and time are both derived from the same getDat value and are joined by one
			// space.
			holder.txtDate.setText(DateFunction.getDate(tracedtList.get(position).getDat()) + " "
					+ DateFunction.getHeure(tracedtList.get(position).getDat()));

			holder.txtUser.setText(tracedtList.get(position).getUsers());
			// htmlEncode makes the value display literally inside the HTML label, so "a<b" shows
			// as a<b instead of being parsed as a tag. String.valueOf turns a null value into the
			// text "null".
			holder.txtAncien.setText(Html.fromHtml("<b>Ancienne valeur : </b> " + TextUtils.htmlEncode(String.valueOf(tracedtList.get(position).getAncVal()))));
			holder.txtNew.setText(Html.fromHtml("<b>Nouvelle valeur : </b> " + TextUtils.htmlEncode(String.valueOf(tracedtList.get(position).getNouvVal()))));

		} catch (Exception e) {
			// Catching here means a failure on one record only leaves that row partly filled, and
			// the list keeps drawing.
			ErrorLogger.log(e);
		}
		return convertView;
	}
	static public class ViewHolder
	{
		public TextView txtDate,txtUser,txtAncien,txtNew;
	}
}
