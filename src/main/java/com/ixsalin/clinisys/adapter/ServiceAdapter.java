/*
 * Adapts a list of Service entries for a view with a drop-down. The closed view always shows the
 * same service icon, while each drop-down row is a centered black text label with that entry's
 * service name. Both methods build a new view on every call and never reuse convertView.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.Service;

import java.util.List;

public class ServiceAdapter extends ArrayAdapter<Service> {
	private Context context;
	private List<Service> serviceList;

	public ServiceAdapter(Context context, int txtViewResourceId,
			List<Service> serviceList) {
		super(context, txtViewResourceId, serviceList);
		this.context = context;
		this.serviceList = serviceList;
	}

	
	@Override
	public int getCount() {
		// Count and items are read from the list passed to the constructor, which is held by
		// reference.
		return serviceList.size();
	}

	@Override
	public Service getItem(int position) {
		return serviceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an entry's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position is ignored here. If setting the image fails, the exception is only printed and
		// an ImageView with no image is returned.
		ImageView label = new ImageView(context);
		try{			
			label.setImageResource(R.drawable.service);  
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return label;
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {

		TextView label = new TextView(context);
		label.setTextColor(Color.BLACK);
		label.setGravity(Gravity.CENTER);
		label.setText(serviceList.get(position).getService());
		// setHeight takes pixels, so the drop-down row's height does not scale with screen
		// density.
		label.setHeight(60);

		return label;
	}
	
}
