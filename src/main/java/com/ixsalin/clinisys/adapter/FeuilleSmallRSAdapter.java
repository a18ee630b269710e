/*
 * Shows a list of FeuilleAndroid rows as a RecyclerView grid with twelve hour columns. `etat`
 * picks which half of the `heures` list labels those columns: "first" uses entries 0 to 11, and
 * any other value uses 12 to 23. onBindViewHolder writes the hour labels, decides whether the row
 * opens a section header by comparing it with the previous row, sets the column weights, then
 * passes the row's detail list to setDetailFeuille. setDetailFeuille matches each detail's hour
 * against the labels to fill cells, sums realised entry and exit quantities, attaches a tooltip,
 * and calls setHeureArretIcon to mark stop hours. Holders are recycled, so each bind first resets
 * what an earlier row may have changed.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.tooltip.Tooltip;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.FeuilleAndroid;
import com.ixsalin.clinisys.service.FeuilleRS;
import com.ixsalin.clinisys.utils.OtherFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows each stand for one FeuilleAndroid and whose twelve value cells are addressed
 * by hour label, not by index.
 */
public class FeuilleSmallRSAdapter extends RecyclerView.Adapter<FeuilleSmallRSAdapter.MyViewHolder> {

    /**
     * Kept by reference as passed in, with no copy, and the same list is returned by getItems;
     * item count and binding always read its current contents.
     */
    private ArrayList<FeuilleAndroid> feuilleRSArrayList;
    private Context context;
    private String state;
    /**
     * Must hold at least 12 entries for the "first" half and at least 24 for the other half; a
     * shorter list makes get throw inside onBindViewHolder's try, and the row stays partly bound.
     */
    private ArrayList<String> heures;
    /**
     * Compared case-insensitively with "first" on every bind; a null value throws there, and the
     * catch below swallows it, so nothing in the row is bound.
     */
    private String etat;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitre;
        TextView txtVal1, txtVal2, txtVal3, txtVal4, txtVal5, txtVal6, txtVal7, txtVal8, txtVal9, txtVal10, txtVal11, txtVal12,
                txt1, txt2, txt3, txt4, txt5, txt6, txt7, txt8, txt9, txt10, txt11, txt12, txtValTot, txtValTotSec1, txtTitreSec1;
        LinearLayout linsection, linConsigne, linTitre;
        View imgInfo, itemView;
        /**
         * Visibility of imgInfo as inflated, kept so each setDetailFeuille call can put the icon
         * back before deciding whether this row needs it.
         */
        int imgInfoVisibility;
        /**
         * Text colors of txtVal1 as inflated; all twelve cells are reset to these, so the layout
         * is expected to give every value cell the same colors.
         */
        ColorStateList valColors;

        /**
         * Looks up every child view once per holder, so binding never searches the tree for these
         * views again.
         */
        public MyViewHolder(View view) {
            super(view);
            itemView = view;

            txtTitre = (TextView) view.findViewById(R.id.txtTitre);
            txtVal1 = (TextView) view.findViewById(R.id.txtVal1);
            txtVal2 = (TextView) view.findViewById(R.id.txtVal2);
            txtVal3 = (TextView) view.findViewById(R.id.txtVal3);
            txtVal4 = (TextView) view.findViewById(R.id.txtVal4);
            txtVal5 = (TextView) view.findViewById(R.id.txtVal5);
            txtVal6 = (TextView) view.findViewById(R.id.txtVal6);
            txtVal7 = (TextView) view.findViewById(R.id.txtVal7);
            txtVal8 = (TextView) view.findViewById(R.id.txtVal8);
            txtVal9 = (TextView) view.findViewById(R.id.txtVal9);
            txtVal10 = (TextView) view.findViewById(R.id.txtVal10);
            txtVal11 = (TextView) view.findViewById(R.id.txtVal11);
            txtVal12 = (TextView) view.findViewById(R.id.txtVal12);
            // Read right after lookup, before any bind has recolored the cell, so it holds the
            // layout's own colors.
            valColors = txtVal1.getTextColors();
            txtValTot = (TextView) view.findViewById(R.id.txtValTot);
            linsection = (LinearLayout) view.findViewById(R.id.linsection);
            linConsigne = view.findViewById(R.id.linConsigne);
            imgInfo = view.findViewById(R.id.imgInfo);
            // Captured at construction for the same reason: later binds change this visibility.
            imgInfoVisibility = imgInfo.getVisibility();
            txt1 = (TextView) view.findViewById(R.id.txt1);
            txt2 = (TextView) view.findViewById(R.id.txt2);
            txt3 = (TextView) view.findViewById(R.id.txt3);
            txt4 = (TextView) view.findViewById(R.id.txt4);
            txt5 = (TextView) view.findViewById(R.id.txt5);
            txt6 = (TextView) view.findViewById(R.id.txt6);
            txt7 = (TextView) view.findViewById(R.id.txt7);
            txt8 = (TextView) view.findViewById(R.id.txt8);
            txt9 = (TextView) view.findViewById(R.id.txt9);
            txt10 = (TextView) view.findViewById(R.id.txt10);
            txt11 = (TextView) view.findViewById(R.id.txt11);
            txt12 = (TextView) view.findViewById(R.id.txt12);
            txtValTotSec1 = (TextView) view.findViewById(R.id.txtValTotSec1);
            linTitre = (LinearLayout) view.findViewById(R.id.linTitre);
            txtTitreSec1 = (TextView) view.findViewById(R.id.txtTitreSec1);

        }
    }

    /**
     * The context is used only to resolve color resources during binding and inside the tooltip
     * click handlers.
     */
    public FeuilleSmallRSAdapter(Context context, ArrayList<FeuilleAndroid> feuilleRSArrayList, ArrayList<String> heures, String etat) {
        this.feuilleRSArrayList = feuilleRSArrayList;
        this.context = context;
        this.heures = heures;
        this.etat = etat;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's layout params but without attaching, because RecyclerView
        // adds the returned view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(2131558572, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Any exception during binding is printed and dropped. The holder then keeps whatever was
        // set before the failure, including values left from a recycled row.
        try {
            // Both halves write all twelve header labels, so a recycled holder never shows hours
            // from the other half.
            if (etat.equalsIgnoreCase("first")) {
                holder.txt1.setText(heures.get(0));
                holder.txt2.setText(heures.get(1));
                holder.txt3.setText(heures.get(2));
                holder.txt4.setText(heures.get(3));
                holder.txt5.setText(heures.get(4));
                holder.txt6.setText(heures.get(5));
                holder.txt7.setText(heures.get(6));
                holder.txt8.setText(heures.get(7));
                holder.txt9.setText(heures.get(8));
                holder.txt10.setText(heures.get(9));
                holder.txt11.setText(heures.get(10));
                holder.txt12.setText(heures.get(11));
                // In the "first" half both total columns are collapsed. The other half gives them
                // back their width.
                OtherFunction.hideWidth(holder.txtValTot);
                // Collapses the total and its header cell only; the other half restores them with
                // weight 1 below.
                OtherFunction.hideWidth(holder.txtValTotSec1);
            } else {
                // Reached for any etat other than "first", and needs entries 12 to 23 of heures.
                holder.txt1.setText(heures.get(12));
                holder.txt2.setText(heures.get(13));
                holder.txt3.setText(heures.get(14));
                holder.txt4.setText(heures.get(15));
                holder.txt5.setText(heures.get(16));
                holder.txt6.setText(heures.get(17));
                holder.txt7.setText(heures.get(18));
                holder.txt8.setText(heures.get(19));
                holder.txt9.setText(heures.get(20));
                holder.txt10.setText(heures.get(21));
                holder.txt11.setText(heures.get(22));
                holder.txt12.setText(heures.get(23));
                // Weight 1 gives the total columns the same share as one hour column.
                OtherFunction.changeWeight(holder.txtValTot, 1);
                OtherFunction.changeWeight(holder.txtValTotSec1, 1);
            }

            // Both stay empty when the row has no details, so the header and the title then show
            // blank text.
            String titre = "", designation = "";
            if(feuilleRSArrayList.get(position).getFeuilleRS().size() > 0) {
                // Title and designation come only from the first detail; later details do not
                // affect the row's labels.
                titre = feuilleRSArrayList.get(position).getFeuilleRS().get(0).getTitre();
                designation = feuilleRSArrayList.get(position).getFeuilleRS().get(0).getDesignation();
            }

            // Section header is shown only when the type changes from the previous row
            if(position == 0){
                OtherFunction.showView(holder.linTitre);
                holder.txtTitreSec1.setText(titre);
                // All three header branches use the same background color resource.
                holder.linTitre.setBackgroundColor(context.getResources().getColor(2131099680));
            } else {
                // Row types are compared ignoring case; a different type from the row above always
                // starts a new section.
                if(!feuilleRSArrayList.get(position-1).getType().equalsIgnoreCase(feuilleRSArrayList.get(position).getType())){
                    OtherFunction.showView(holder.linTitre);
                    holder.txtTitreSec1.setText(titre);
                    holder.linTitre.setBackgroundColor(context.getResources().getColor(2131099680));
                } else {
                    // The header is hidden first and may be shown again just below for type "0"
                    // rows.
                    OtherFunction.hideView(holder.linTitre);
                    // Only rows of type exactly "0" (case-sensitive here, unlike the comparison
                    // above) also split sections on their first detail's type. For example, two
                    // consecutive "0" rows whose first details have types "a" and "b" give the
                    // second row a header titled with its first detail's title. An empty detail
                    // list on either row makes get(0) throw, and the catch ends the bind.
                    if(feuilleRSArrayList.get(position).getType().equals("0")){
                        if(!feuilleRSArrayList.get(position-1).getFeuilleRS().get(0).getType().equalsIgnoreCase(feuilleRSArrayList.get(position).getFeuilleRS().get(0).getType())) {
                            OtherFunction.showView(holder.linTitre);
                            holder.txtTitreSec1.setText(feuilleRSArrayList.get(position).getFeuilleRS().get(0).getTitre());
                            holder.linTitre.setBackgroundColor(context.getResources().getColor(2131099680));
                        }
                    }
                }
            }
            // The row's own label is always set, whether or not a header is shown.
            holder.txtTitre.setText(designation);

            // An empty treatment string hides the whole value section, leaving only the header and
            // title.
            if(feuilleRSArrayList.get(position).getTraitement().equals("")) {
                OtherFunction.hideView(holder.linsection);
            } else {
                OtherFunction.showView(holder.linsection);
            }

            // Rows whose first detail is titled "régime" (any case) widen both titles to weight
            // 16. They also collapse every view tagged "TAG-VIEW" in the section and in the
            // header, so only the text remains. Other rows get back the layout's weights and gravity,
            // as a recycled holder may have shown a régime row.
            if (feuilleRSArrayList.get(position).getFeuilleRS().size() > 0 && feuilleRSArrayList.get(position).getFeuilleRS().get(0).getTitre().equalsIgnoreCase("régime")) {
                // Weight 16 here, against 3 in the other branch, lets the title take the room
                // freed by the collapsed tagged views.
                OtherFunction.changeWeight(holder.txtTitre, 16);
                OtherFunction.changeWeight(holder.txtTitreSec1, 16);
                // Gravity is set in both branches so a recycled holder never keeps the other
                // branch's alignment.
                holder.txtTitreSec1.setGravity(Gravity.LEFT);
                ArrayList<View> vues = OtherFunction.getViewsByTag(holder.linsection, "TAG-VIEW");
                ArrayList<View> vuesTitre = OtherFunction.getViewsByTag(holder.linTitre, "TAG-VIEW");
                for (int id = 0; id < vues.size(); id++) {
                    OtherFunction.hideWidth(vues.get(id));
                }
                for (int ind = 0; ind < vuesTitre.size(); ind++) {
                    OtherFunction.hideWidth(vuesTitre.get(ind));
                }
            } else {
                // Weight 3 is the value the other branch is measured against; it is applied on
                // every non-régime bind so recycled holders recover.
                OtherFunction.changeWeight(holder.txtTitre, 3);
                OtherFunction.changeWeight(holder.txtTitreSec1, 3);
                holder.txtTitreSec1.setGravity(Gravity.START | Gravity.TOP);
                // The total columns keep the width that the half chosen above gave them.
                for (View vue : OtherFunction.getViewsByTag((ViewGroup) holder.itemView, "TAG-VIEW")) {
                    // Views are compared by identity, and the search covers the whole item view,
                    // so both the section and the header lose their collapsed widths except the
                    // two total cells.
                    if (vue != holder.txtValTot && vue != holder.txtValTotSec1) {
                        OtherFunction.changeWeight(vue, 1);
                    }
                }
            }

            // Filled last, after the weights and visibility are set, so cell content is written
            // into the final layout.
            setDetailFeuille(feuilleRSArrayList.get(position).getFeuilleRS(), holder);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resets the twelve value cells, the info icon and its click listener, then walks the details
     * in order. Each detail fills at most one cell: the first column whose header label equals its
     * intake hour. It adds to the running total when it qualifies, and may replace the tooltip
     * listener. Later details overwrite earlier ones in the same cell or listener, so list order
     * decides what shows.
     */
    public void setDetailFeuille(List<FeuilleRS> feuilleRSDetails, MyViewHolder holder) {
        // Plain int sum; very large quantities can wrap around with no error.
        int total = 0;
        holder.imgInfo.setVisibility(holder.imgInfoVisibility);
        // Cleared so a recycled row with no observation or instruction does not keep the previous
        // row's tooltip.
        holder.linConsigne.setOnClickListener(null);
        // A recycled holder's cells are emptied back to the layout's look first.
        for (TextView cell : new TextView[]{holder.txtVal1, holder.txtVal2, holder.txtVal3, holder.txtVal4, holder.txtVal5, holder.txtVal6,
                holder.txtVal7, holder.txtVal8, holder.txtVal9, holder.txtVal10, holder.txtVal11, holder.txtVal12}) {
            cell.setText("");
            cell.setBackground(null);
            cell.setTextColor(holder.valColors);
            // setTextSize with one argument uses scaled pixels; this undoes the size 20 set by
            // setHeureArretIcon.
            cell.setTextSize(11);
        }
        for (int i = 0; i < feuilleRSDetails.size(); i++) {
            // An intake hour absent from the current half's twelve labels matches no column, so
            // the detail fills no cell but still counts toward the total and the tooltip.
            String heureP = feuilleRSDetails.get(i).getHeurePrise();

            // Fill the cell of the matching hour; highlight it when not yet performed
            if (holder.txt1.getText().equals(heureP)) {
                // The quantity is written only when retourn equals "false" ignoring case; any
                // other value leaves the cell empty, though the detail can still be summed.
                if(feuilleRSDetails.get(i).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal1.setText(feuilleRSDetails.get(i).getQuantite());
                    // An empty realisation hour marks the dose as pending with the highlight
                    // colors; realised doses keep the reset look.
                    if (feuilleRSDetails.get(i).getHeureRealisation().equals("")) {
                        holder.txtVal1.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal1.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt2.getText().equals(heureP)) {
                if(feuilleRSDetails.get(i).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal2.setText(feuilleRSDetails.get(i).getQuantite());
                    if (feuilleRSDetails.get(i).getHeureRealisation().equals("")) {
                        holder.txtVal2.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal2.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt3.getText().equals(heureP)) {
                if(feuilleRSDetails.get(i).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal3.setText(feuilleRSDetails.get(i).getQuantite());
                    if (feuilleRSDetails.get(i).getHeureRealisation().equals("")) {
                        holder.txtVal3.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal3.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt4.getText().equals(heureP)) {
                if(feuilleRSDetails.get(i).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal4.setText(feuilleRSDetails.get(i).getQuantite());
                    if (feuilleRSDetails.get(i).getHeureRealisation().equals("")) {
                        holder.txtVal4.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal4.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt5.getText().equals(heureP)) {
                if(feuilleRSDetails.get(i).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal5.setText(feuilleRSDetails.get(i).getQuantite());
                    if (feuilleRSDetails.get(i).getHeureRealisation().equals("")) {
                        holder.txtVal5.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal5.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt6.getText().equals(heureP)) {
                if(feuilleRSDetails.get(i).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal6.setText(feuilleRSDetails.get(i).getQuantite());
                    if (feuilleRSDetails.get(i).getHeureRealisation().equals("")) {
                        holder.txtVal6.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal6.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt7.getText().equals(heureP)) {
                if(feuilleRSDetails.get(i).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal7.setText(feuilleRSDetails.get(i).getQuantite());
                    if (feuilleRSDetails.get(i).getHeureRealisation().equals("")) {
                        holder.txtVal7.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal7.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt8.getText().equals(heureP)) {
                if(feuilleRSDetails.get(i).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal8.setText(feuilleRSDetails.get(i).getQuantite());
                    if (feuilleRSDetails.get(i).getHeureRealisation().equals("")) {
                        holder.txtVal8.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal8.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt9.getText().equals(heureP)) {
                if(feuilleRSDetails.get(i).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal9.setText(feuilleRSDetails.get(i).getQuantite());
                    if (feuilleRSDetails.get(i).getHeureRealisation().equals("")) {
                        holder.txtVal9.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal9.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt10.getText().equals(heureP)) {
                if(feuilleRSDetails.get(i).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal10.setText(feuilleRSDetails.get(i).getQuantite());
                    if (feuilleRSDetails.get(i).getHeureRealisation().equals("")) {
                        holder.txtVal10.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal10.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt11.getText().equals(heureP)) {
                if(feuilleRSDetails.get(i).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal11.setText(feuilleRSDetails.get(i).getQuantite());
                    if (feuilleRSDetails.get(i).getHeureRealisation().equals("")) {
                        holder.txtVal11.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal11.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt12.getText().equals(heureP)) {
                if(feuilleRSDetails.get(i).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal12.setText(feuilleRSDetails.get(i).getQuantite());
                    if (feuilleRSDetails.get(i).getHeureRealisation().equals("")) {
                        holder.txtVal12.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal12.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            }
            // Entries and exits are both added, not subtracted, and only once realised, whatever
            // their hour or retourn value. For example, a realised Entrée of 200, a realised
            // sortie of 150 and a pending Entrée of 100 give a total of 350.
            if (feuilleRSDetails.get(i).getTitre().equalsIgnoreCase("Entrée") || feuilleRSDetails.get(i).getTitre().equalsIgnoreCase("sortie")){
                if(!feuilleRSDetails.get(i).getHeureRealisation().equals("")) {
                    int val = 0;
                    try {
                        // A quantity that does not parse as an integer, such as "1.5", logs the
                        // error and adds 0.
                        val = Integer.parseInt(feuilleRSDetails.get(i).getQuantite());
                    } catch (NumberFormatException ex) {
                        Log.e("errorTotal", ex.getMessage());
                    }
                    total += val;
                }
            }

            // Details titled Régime, ignoring case, never set the info icon or a tooltip.
            if (!feuilleRSDetails.get(i).getTitre().equalsIgnoreCase("Régime")) {
                 // Observations give a tooltip only for titles other than Entrée.
                 if (!feuilleRSDetails.get(i).getTitre().equalsIgnoreCase("Entrée") && !feuilleRSDetails.get(i).getObservation().equals("")) {
                    holder.imgInfo.setBackgroundResource(2131231039);
                    holder.imgInfo.setVisibility(View.VISIBLE);
                    // Copies i into a final local so the click handler can read the detail; the
                    // detail is read from the list when clicked, not when bound.
                    final int index = i;
                    holder.linConsigne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Tooltip.Builder builder = new Tooltip.Builder(view);
                            builder.setCancelable(true);
                            builder.setDismissOnClick(false);
                            builder.setCornerRadius(10.0F);
                            // A negative margin draws the tooltip slightly over the anchor view.
                            builder.setMargin(-15.0F);
                            builder.setBackgroundColor(context.getResources().getColor(2131100440));
                            builder.setTextColor(ColorStateList.valueOf(context.getResources().getColor(2131100421)));
                            builder.setGravity(Gravity.TOP);
                            builder.setTextSize(13.0F);
                            // The observation is parsed as HTML and turned into plain text, so
                            // markup is removed and no styling is kept.
                            builder.setText(OtherFunction.fromHtml(feuilleRSDetails.get(index).getObservation()).toString());
                            builder.show();
                        }
                    });
                }
                // Checked after the observation, so a detail that has both ends with the
                // instruction icon and the instruction tooltip.
                if (!feuilleRSDetails.get(i).getConsigne().equals("")) {
                    holder.imgInfo.setBackgroundResource(2131231072);
                    holder.imgInfo.setVisibility(View.VISIBLE);
                    // The handler reads the instruction from the list at click time, using the
                    // same captured-index approach as the observation handler.
                    final int index = i;
                    holder.linConsigne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Tooltip.Builder builder = new Tooltip.Builder(view);
                            builder.setCancelable(true);
                            builder.setDismissOnClick(false);
                            builder.setCornerRadius(10.0F);
                            builder.setMargin(-15.0F);
                            builder.setBackgroundColor(context.getResources().getColor(2131100440));
                            builder.setTextColor(ColorStateList.valueOf(context.getResources().getColor(2131100421)));
                            builder.setGravity(Gravity.TOP);
                            builder.setTextSize(13.0F);
                            builder.setText(OtherFunction.fromHtml(feuilleRSDetails.get(index).getConsigne()).toString());
                            builder.show();
                        }
                    });
                }
            }

            // Runs after the cell fill for this detail, so the stop marker replaces the quantity
            // in its column; a later detail for the same hour can write its quantity back over it.
            if(!feuilleRSDetails.get(i).getHeureArret().equals("")) {
                setHeureArretIcon(holder,feuilleRSDetails.get(i).getHeureArret());
            }
        }
        // A total of 0 clears txtValTot. This happens with no realised entry or exit,
        // with only non-numeric quantities, or when the quantities add up to zero.
        if (total != 0) {
            // The total is shown even when the total column was collapsed for the "first" half.
            holder.txtValTot.setText(String.valueOf(total));
        } else {
            holder.txtValTot.setText("");
        }
    }

    /**
     * Marks the first column whose header label equals the stop hour with a large arrow in its own
     * color; with no match nothing changes. The larger size and color stay until the next
     * setDetailFeuille reset.
     */
    public void setHeureArretIcon(MyViewHolder holder, String heure){
        if(holder.txt1.getText().equals(heure)) {
            holder.txtVal1.setText("↨");
            holder.txtVal1.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal1.setTextSize(20);
        } else if(holder.txt2.getText().equals(heure)) {
            holder.txtVal2.setText("↨");
            holder.txtVal2.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal2.setTextSize(20);
        } else if(holder.txt3.getText().equals(heure)) {
            holder.txtVal3.setText("↨");
            holder.txtVal3.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal3.setTextSize(20);
        } else if(holder.txt4.getText().equals(heure)) {
            holder.txtVal4.setText("↨");
            holder.txtVal4.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal4.setTextSize(20);
        } else if(holder.txt5.getText().equals(heure)) {
            holder.txtVal5.setText("↨");
            holder.txtVal5.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal5.setTextSize(20);
        } else if(holder.txt6.getText().equals(heure)) {
            holder.txtVal6.setText("↨");
            holder.txtVal6.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal6.setTextSize(20);
        } else if(holder.txt7.getText().equals(heure)) {
            holder.txtVal7.setText("↨");
            holder.txtVal7.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal7.setTextSize(20);
        } else if(holder.txt8.getText().equals(heure)) {
            holder.txtVal8.setText("↨");
            holder.txtVal8.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal8.setTextSize(20);
        } else if(holder.txt9.getText().equals(heure)) {
            holder.txtVal9.setText("↨");
            holder.txtVal9.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal9.setTextSize(20);
        } else if(holder.txt10.getText().equals(heure)) {
            holder.txtVal10.setText("↨");
            holder.txtVal10.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal10.setTextSize(20);
        } else if(holder.txt11.getText().equals(heure)) {
            holder.txtVal11.setText("↨");
            holder.txtVal11.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal11.setTextSize(20);
        } else if(holder.txt12.getText().equals(heure)) {
            holder.txtVal12.setText("↨");
            holder.txtVal12.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal12.setTextSize(20);
        }
    }

    @Override
    public int getItemCount() {
        // Read from the live list, so the count follows the list's current size.
        return feuilleRSArrayList.size();
    }

    public ArrayList<FeuilleAndroid> getItems() {
        // Returns the adapter's own list, not a copy; changes to it reach the screen only after a
        // notify call.
        return feuilleRSArrayList;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public FeuilleAndroid getItem(int position) { return feuilleRSArrayList.get(position); }

    /**
     * Changing the half affects every row's header labels and total widths, so all rows are
     * rebound, not just some.
     */
    public void updateEtat(String etat) {
        this.etat = etat;
        notifyDataSetChanged();
    }

    /**
     * Gives the same value as getItemCount.
     */
    public int getCount() {
        return this.feuilleRSArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when rows are inserted or moved.
        return position;
    }
}
