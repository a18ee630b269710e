/*
 * Builds list rows for Radio exams. Each row shows the exam date and designation under bold
 * labels, in Arabic or French depending on the device language. It also shows a report icon whose
 * image depends on getCompterendu, and two image icons that appear only when getStudyinsta is set.
 * Touching the row area or an icon records which part was touched in the static
 * DossierActivity.modeRadio. The touch is not consumed, so the view's normal click handling still
 * follows.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.service.Radio;
import com.ixsalin.clinisys.utils.DateFunction;

import java.util.ArrayList;

public class RadioAdapter extends ArrayAdapter<Radio> {
	Context context;
	ArrayList<Radio> radiolist;
	int Resource;
	LayoutInflater vi;
	/**
	 * This holder is shared by all getView calls and always points at the holder of the row built
	 * most recently.
	 */
	ViewHolder holder;
	
	static public class ViewHolder
	{
		public ImageView compterendu,compterenduvieurw,radioImage;
		public TextView dateExamen,designationExamen;
		public LinearLayout llSelect;
	}
	
	
	public RadioAdapter(Context context, int textViewResourceId, ArrayList<Radio> objects) {
		super(context, textViewResourceId, objects);
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resource = textViewResourceId;
		radiolist = objects;
		this.context=context;
		
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convert view = design
	
		if (convertView == null) {
			// A new row inflates the layout once and caches its views in a holder stored as the
			// view's tag. A recycled row takes the holder back from its tag, so findViewById runs
			// only when a row is first built.
			holder = new ViewHolder();
				convertView = vi.inflate(Resource, null);
				holder.compterendu = (ImageView) convertView.findViewById(R.id.imgcompterenduanalyse);
				holder.compterenduvieurw = (ImageView) convertView.findViewById(R.id.imgCompteRenduRadio);
				holder.radioImage = (ImageView) convertView.findViewById(R.id.imgradioimage);
				holder.dateExamen = (TextView) convertView.findViewById(R.id.txtDateExamenRadio);
				holder.llSelect = (LinearLayout) convertView.findViewById(R.id.llSelect);
				holder.designationExamen = (TextView) convertView.findViewById(R.id.txtDesignationExamenRadio);
				
			
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		
		// A null study instance hides both image icons. Otherwise both are made visible here.
		if(radiolist.get(position).getStudyinsta()==null) {
			holder.compterenduvieurw.setVisibility(View.GONE);
			holder.radioImage.setVisibility(View.GONE);
		}
		
		else {
			holder.compterenduvieurw.setVisibility(View.VISIBLE);
			holder.radioImage.setVisibility(View.VISIBLE);
		}
		
		// The value must not be null. For example, "true" selects the color PDF icon and "false"
		// selects the gray one.
		if (radiolist.get(position).getCompterendu().contains("true")) {
			holder.compterendu.setImageResource(R.drawable.pdf_color);
		} else {
			holder.compterendu.setImageResource(R.drawable.pdf_gray);
		}
		// Only the language code "ar" switches to the Arabic labels, and every other locale gets
		// the French ones.
		if((context.getResources().getConfiguration().locale.getLanguage()).equals("ar")==false) {
			holder.dateExamen.setText(Html.fromHtml("<b>Date Examen:</b> " + DateFunction.getDate(radiolist.get(position).getDateExamen())));
			holder.designationExamen.setText(Html.fromHtml("<b>Examen:</b> " + radiolist.get(position).getDesignationExamen()));}
		else {
			holder.dateExamen.setText(Html.fromHtml("<b>تاريخ الطلب</b> " + DateFunction.getDate(radiolist.get(position).getDateExamen())));
			holder.designationExamen.setText(Html.fromHtml("<b>الإختبار</b> " + radiolist.get(position).getDesignationExamen()));}
		
		
		
		// Listeners are set again on every bind, replacing those of a recycled row. Each returns
		// false so the touch goes on to normal click handling. The mode recorded is 0 for llSelect
		// and compterendu, 2 for compterenduvieurw and 3 for radioImage.
		holder.llSelect.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				DossierActivity.modeRadio=0;
				return false;
			}
		});
		
		holder.compterendu.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				DossierActivity.modeRadio=0;
				return false;
			}
		});
		holder.compterenduvieurw.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				DossierActivity.modeRadio=2;
				return false;
			}
		});
		holder.radioImage.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				DossierActivity.modeRadio=3;
				return false;
			}
		});
		
		
		return convertView;
	}
	 
	
}
