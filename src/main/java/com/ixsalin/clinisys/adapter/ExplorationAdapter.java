/*
 * Fills one list row per exploration, showing its exam code, designation, nature, physician and
 * two dates formatted through DateFunction.getDate. Rows are inflated once, and their text views
 * are cached in a ViewHolder stored as the view's tag for reuse.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.Exploration;
import com.ixsalin.clinisys.utils.DateFunction;

import com.ixsalin.clinisys.utils.ErrorLogger;

import java.util.ArrayList;

public class ExplorationAdapter extends ArrayAdapter<Exploration> {
	int Resource;
	LayoutInflater inflater;

	ArrayList<Exploration> explorations;
	Context context;
	/**
	 * A single holder field shared by all calls; each getView reassigns it before using it.
	 */
	ViewHolder holder;

	public ExplorationAdapter(Context context, int resource,
			ArrayList<Exploration> exaExplorations) {
		super(context, resource, exaExplorations);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resource = resource;
		this.explorations = exaExplorations;
		this.context = context;
		Resources r = context.getResources();
		// dip is already 50 here, because field initializers run right after super() and before
		// this line; on a screen with density 2.0, px becomes 100.
		px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				r.getDisplayMetrics());
	}

	public static class ViewHolder {

		public TextView txtCodeExam;
		public TextView txtExam;
		public TextView txtNature;
		public TextView txtMedecin;
		public TextView txtDateP;
		public TextView txtDateR;
		public TextView txtCompteRendu;
	}

	float dip = 50f;
	float px;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Logs the whole list under the tag "realises" each time a row is drawn.
		Log.d("realises", explorations.toString());
		try {
			// A view without a holder is inflated and tagged, while a recycled view reuses the
			// holder found in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(Resource, null);
				holder.txtCompteRendu = (TextView) convertView
						.findViewById(R.id.txt_lib);
				holder.txtCodeExam = (TextView) convertView
						.findViewById(R.id.txt_codeExam);
				holder.txtExam = (TextView) convertView
						.findViewById(R.id.txt_exam);
				holder.txtNature = (TextView) convertView
						.findViewById(R.id.txt_nature);
				holder.txtMedecin = (TextView) convertView
						.findViewById(R.id.txt_medecin);
				holder.txtDateP = (TextView) convertView
						.findViewById(R.id.txt_datep);
				holder.txtDateR = (TextView) convertView
						.findViewById(R.id.txt_dater);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.txtCodeExam.setText(explorations.get(position)
					.getCodeExamen());
			holder.txtExam.setText(explorations.get(position)
					.getDesignationExamen());
			holder.txtNature.setText(explorations.get(position).getNature());
			holder.txtMedecin.setText(explorations.get(position).getMedecin());
			// Both the planned date and the exam date pass through DateFunction.getDate before
			// display.
			holder.txtDateP.setText(DateFunction.getDate(explorations.get(
					position).getDatePrevu()));
			holder.txtDateR.setText(DateFunction.getDate(explorations.get(
					position).getDateExamen()));

		} catch (Exception e) {
			// Any failure is logged, and the view is returned in whatever state it reached; if
			// inflation itself threw, that view is null.
			ErrorLogger.log(e);
		}
		return convertView;
	}
}
