/*
 * Shows a list of Actualite items in a RecyclerView, one row_actualite row each, with a day header
 * above an item whose day differs from the item before it. The caller supplies the list, a context
 * and the activity that opens the detail screen, and updateListeActualite later swaps the list and
 * redraws. Binding reads the previous item's date to decide on the header, decodes the item's
 * Base64 image, and stores the row position in the item view's id so a tap can find the item and
 * open DetailActualiteActivity for a result.
 */
package com.ixsalin.clinisys.medecin.adapter;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.medecin.R;
import com.ixsalin.clinisys.medecin.activity.DetailActualiteActivity;
import com.ixsalin.clinisys.medecin.helper.DateFunction;
import com.ixsalin.clinisys.medecin.helper.OtherFunction;
import com.ixsalin.clinisys.medecin.model.Actualite;

import java.util.ArrayList;

public class ActualiteAdapter extends RecyclerView.Adapter<ActualiteAdapter.MyViewHolder> {
    /**
     * Held by reference: getItems hands out this same object and updateListeActualite replaces it.
     */
    ArrayList<Actualite> actualites;
    Context context;
    /**
     * Launches the detail screen, so its result comes back to this activity's onActivityResult
     * with request code 1.
     */
    Activity actualiteActivity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitre, txtDescription, txtDate,txtJour;
        private LinearLayout linDate;
        private ImageView imageView;

        private MyViewHolder(View view) {
            super(view);
            txtTitre = view.findViewById(R.id.txtTitre);
            txtDescription = view.findViewById(R.id.txtDescription);
            txtDate = view.findViewById(R.id.txtDate);
            txtJour = view.findViewById(R.id.txtJour);
            linDate = view.findViewById(R.id.linDate);
            imageView = view.findViewById(R.id.imgActualite);
        }
    }

    public ActualiteAdapter(ArrayList<Actualite> actualites, Context super_ctx, Activity actualiteActivity) {
        this.actualites = actualites;
        this.context = super_ctx;
        this.actualiteActivity = actualiteActivity;
    }

    @Override
    public ActualiteAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_actualite, parent, false);
        return new ActualiteAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ActualiteAdapter.MyViewHolder holder,final int position) {
        String oldday = "";

        // The date header is shown only when the day differs from the previous item
        if (position > 0) {
            oldday = DateFunction.getDate(actualites.get(position -1).getDateAjout());
        }
        String currentday = DateFunction.getDate(actualites.get(position).getDateAjout());
        // Same-day items share one header only when they sit next to each other in the list,
        // because each row checks just the item before it.
        if (oldday.equalsIgnoreCase(currentday)){
            OtherFunction.hideView(holder.linDate);
        }else {
            OtherFunction.showView(holder.linDate);
            String day = DateFunction.getDayName(actualites.get(position).getDateAjout());
            // Upper-cases only the first character, so "abc" becomes "Abc". substring(0,1) needs a
            // name of at least one character or it throws StringIndexOutOfBoundsException.
            day = day.substring(0,1).toUpperCase()+day.substring(1);
            holder.txtJour.setText(day);

            String date = DateFunction.getDayAndMonthName(actualites.get(position).getDateAjout());
            date = date.substring(0,1).toUpperCase()+date.substring(1);
            holder.txtDate.setText(date);
        }

        holder.txtTitre.setText(actualites.get(position).getTitre());
        String description = OtherFunction.fromHtml(actualites.get(position).getDescription()).toString();
        // fromHtml turns entities into characters, so "&lt;b&gt;x" becomes "<b>x". This regex then
        // removes any tag-like text left over, leaving "x".
        description = description.replaceAll("\\<[^>]*>", "");
        holder.txtDescription.setText(description);
        // The image is stored as Base64 text. decodeByteArray returns null for bytes that are not
        // a decodable image, and the ImageView is then left with no bitmap.
        byte[] imageByteArray = Base64.decode(actualites.get(position).getImage(),Base64.DEFAULT);
        holder.imageView.setImageBitmap(BitmapFactory.decodeByteArray(imageByteArray, 0,imageByteArray.length));
        // The position is kept as the view id so the click listener can read it back with getId
        // instead of capturing it.
        holder.itemView.setId(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                Intent intent = new Intent(context, DetailActualiteActivity.class);
                // The whole Actualite goes in the extra, so it must be Serializable or Parcelable
                // for putExtra to accept it.
                intent.putExtra("actualite",actualites.get(i));
                actualiteActivity.startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list makes size() throw NullPointerException, which is caught so the RecyclerView
        // sees zero rows instead.
        try {
            return actualites.size();
        }catch (Exception ex){
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<Actualite> getItems(){
        return actualites;
    }

    /**
     * Replaces the reference rather than copying it. notifyDataSetChanged then rebinds every row,
     * which also recomputes every day header.
     */
    public void updateListeActualite(ArrayList<Actualite> actualites){
        this.actualites = actualites;
        notifyDataSetChanged();
    }
}
