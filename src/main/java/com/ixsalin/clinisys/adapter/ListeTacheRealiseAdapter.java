/*
 * Feeds a RecyclerView with TacheRealisePlanifie records, one row per task showing date, file
 * number, patient, room, type, designation, two times and user. onCreateViewHolder inflates the
 * row layout, and MyViewHolder looks up its views once. onBindViewHolder then fills those views
 * from taches_realises at the bound position and stripes the row background. updateList swaps in a
 * new list and redraws every row, while getItems returns the list currently in use.
 */
package com.ixsalin.clinisys.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.TacheRealisePlanifie;
import com.ixsalin.clinisys.utils.DateFunction;

import java.util.ArrayList;

public class ListeTacheRealiseAdapter extends RecyclerView.Adapter<ListeTacheRealiseAdapter.MyViewHolder> {
	private ArrayList<TacheRealisePlanifie> taches_realises;
	private Context context;

	/**
	 * View holder class
	 *
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {

		TextView txtNumdoss, txtPatient, txtheurerealisation, txtChambre,
			txtType, txtDate, txtDesignation, txtheurePlanif, txtUtilisateur;
		LinearLayout linsection;
		View itemView;

		/**
		 * Runs once per inflated row, so all findViewById lookups are paid at creation and reused
		 * on every later bind.
		 */
		public MyViewHolder(View view) {
			super(view);
			// Shadows the base class's itemView field, but both point at the same view, so the id
			// set in onBindViewHolder lands on the row root.
			itemView = view;
			txtDate = (TextView) view.findViewById(R.id.iTvDate);
			txtNumdoss = (TextView) view.findViewById(R.id.iTvNumDoss);
			txtPatient = (TextView) view.findViewById(R.id.iTvPatient);
			txtheurerealisation = (TextView) view.findViewById(R.id.iTvHeureRealisation);
			txtChambre = (TextView) view.findViewById(R.id.iTvChambre);
			txtType = (TextView) view.findViewById(R.id.iTvType);
			txtDesignation = (TextView) view
				.findViewById(R.id.iTvDesignation);
			txtheurePlanif = (TextView) view.findViewById(R.id.iTvHeure);
			txtUtilisateur = (TextView) view.findViewById(R.id.iTvUtilisateur);

			linsection = (LinearLayout) view
				.findViewById(R.id.linlayout_tacheplan);
		}
	}

	/**
	 * Constructor
	 */
	public ListeTacheRealiseAdapter(Context  context,
									ArrayList<TacheRealisePlanifie> taches_realises) {
		this.taches_realises = taches_realises;
		this.context = context;
	}

	// Nombre des taches

	public int getCount() {
		// Returns the same value as getItemCount; RecyclerView itself never calls this method or
		// getItem.
		return taches_realises.size();
	}

	// Tache a la position donnee
	public TacheRealisePlanifie getItem(int position) {
		return taches_realises.get(position);
	}


	/**
	 * RecyclerView only uses this when stable ids are enabled, and ids based on position change
	 * whenever items shift.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a row and wraps it in a view holder
	 */
	@SuppressLint("inflateParams")
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating against parent with attachToRoot false gives the row the parent's layout
		// params without adding it, because RecyclerView attaches the row itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_row_tacheplan,
				parent,false);
		return new MyViewHolder(view);
	}


	@Override
	public int getItemCount() {
		return taches_realises.size();
	}

	@SuppressLint("ResourceAsColor")
	@SuppressWarnings("deprecation")
	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		// Any exception during binding only prints a stack trace, so views not yet reached keep
		// the values from the row's previous use.
		try {
			// Add item date
			holder.txtDate.setText(DateFunction.getDate(taches_realises.get(
				position).getDatePrise()));

			// Add item numdoss
			holder.txtNumdoss.setText(taches_realises.get(position)
				.getNumDoss());

			// Add item patient
			holder.txtPatient.setText(taches_realises.get(position)
				.getPatient());


			// Add item heurerealisation
			holder.txtheurerealisation.setText(taches_realises.get(position)
				.getHeurePlanification());

			// Add item Chambre
			holder.txtChambre.setText(taches_realises.get(position).getChambre());

			// Add item Type
			holder.txtType.setText(taches_realises.get(position).getType());

			// Add item Designation
			holder.txtDesignation.setText(taches_realises.get(position)
				.getDesignation());

			// Add item heureplanif
			holder.txtheurePlanif.setText(taches_realises.get(position)
				.getHeurePrise());

			// Add item utilisateur
			holder.txtUtilisateur
				.setText(taches_realises.get(position).getUtilisateur());

			// Add id to item
			holder.itemView.setId(position);

			// Add color
            if (position % 2 == 1) {
                // Odd positions get the tinted colour and even ones white, for example 0 white, 1
                // tinted, 2 white. Both branches set a colour because a reused row would otherwise
                // keep its old background.
                holder.linsection.setBackgroundColor(Color
                    .parseColor("#EFF8FB"));
            } else {
                holder.linsection.setBackgroundColor(Color.WHITE);
            }

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// update list
	public void updateList(ArrayList<TacheRealisePlanifie> taches_realises) {
		// Stores the new reference rather than a copy, then notifyDataSetChanged rebinds every
		// visible row since no finer change is reported.
		this.taches_realises = taches_realises;
		notifyDataSetChanged();
	}

	public ArrayList<TacheRealisePlanifie> getItems() {
		// Returns the adapter's own list, so edits made through it change the data rows are bound
		// from, without any notification.
		return this.taches_realises;
	}

}
