/*
 * Shows each FeuilleAndroid as a RecyclerView row with a 24-column hour grid, filling each
 * column's value cell from the row's FeuilleRS details. onBindViewHolder first writes the 24 hour
 * labels from heures into txt1..txt24. It then decides whether to show the section title band by
 * comparing the row's type with the previous row's, and sets column weights. Last, it hands the
 * details to setDetailFeuille. That method restores the value cells from the snapshots
 * MyViewHolder takes at creation, then matches each detail to a column by comparing its hour
 * string with the label text. The labels must therefore be written before setDetailFeuille runs.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.FeuilleAndroid;
import com.ixsalin.clinisys.service.FeuilleRS;

import com.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.List;

import static com.ixsalin.clinisys.utils.OtherFunction.changeWeight;
import static com.ixsalin.clinisys.utils.OtherFunction.changeWeightIcon;
import static com.ixsalin.clinisys.utils.OtherFunction.fromHtml;
import static com.ixsalin.clinisys.utils.OtherFunction.getViewsByTag;
import static com.ixsalin.clinisys.utils.OtherFunction.hideView;
import static com.ixsalin.clinisys.utils.OtherFunction.hideWidth;
import static com.ixsalin.clinisys.utils.OtherFunction.showView;

public class FeuilleRSAdapter extends RecyclerView.Adapter<FeuilleRSAdapter.MyViewHolder> {

    /**
     * Held by reference: the constructor stores the caller's list and getItems returns this same
     * object, so binding always reads the list's current contents at the bound position.
     */
    private ArrayList<FeuilleAndroid> feuilleRSArrayList;
    /**
     * Used to look up colour resources while binding and when building tooltips on click.
     */
    private Context context;

    private String state;
    /**
     * Indices 0 to 23 are read on every bind, one per hour column, so the list needs at least 24
     * entries; with fewer, get throws and the catch in onBindViewHolder skips the rest of that
     * bind.
     */
    private ArrayList<String> heures;

    /**
     * Stores the three references as given; no copy is taken and nothing is checked here.
     */
    public FeuilleRSAdapter(Context context, ArrayList<FeuilleAndroid> feuilleRSArrayList, ArrayList<String> heures) {
        this.feuilleRSArrayList = feuilleRSArrayList;
        this.context = context;
        this.heures = heures;
    }

    /**
     * Walks the details in order. Each one is matched to at most one column: the first of
     * txt1..txt24 whose text equals its heurePrise, because the branches form an else-if chain. A
     * later detail that matches the same column overwrites the earlier one's text. For example,
     * with labels "08:00" and "09:00", a detail with heurePrise "09:00", retourn "FALSE", quantite
     * "250" and an empty heureRealisation puts "250" in txtVal2 with the highlight colours.
     * Tooltips, the stop-hour mark and the running total are handled in the same pass.
     */
    public void setDetailFeuille(List<FeuilleRS> feuilleRSDetails, MyViewHolder holder) {

        // Holders are recycled, so the cells are restored first. Without this, quantities,
        // highlights, stop marks or a click listener from the row this holder last showed would
        // stay in columns this row never writes.
        resetCells(holder);

        // Accumulates across every detail in the list, whether or not its heurePrise matched a
        // column.
        int totalBilanEntr = 0;

        for (int j = 0; j < feuilleRSDetails.size(); j++) {

            final String heurePrise = feuilleRSDetails.get(j).getHeurePrise();
            // Final copy of j so that the anonymous click listeners below can capture it; they
            // read the detail again through this index when clicked.
            final int index = j;

            // Column 1. A detail whose retourn is anything other than "false" (in any case)
            // matches here but writes nothing, and the chain still stops at this branch.
            if (holder.txt1.getText().equals(heurePrise)) {
                if (feuilleRSDetails.get(j).getRetourn().equalsIgnoreCase("false")) {

                    // The cell shows the quantity. When the detail's heureRealisation is
                    // empty, the cell gets the highlight background and text colour. A non-empty
                    // one leaves the cell's colours as they are.
                    holder.txtVal1.setText(feuilleRSDetails.get(j).getQuantite());
                    if (feuilleRSDetails.get(j).getHeureRealisation().equals("")) {
                        holder.txtVal1.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal1.setTextColor(context.getResources().getColor(2131100833));
                    }

                }
            } else if (holder.txt2.getText().equals(heurePrise)) {
                // Column 2 follows the same rule as column 1: quantity for non-returned details,
                // highlight only when heureRealisation is empty. Columns 3 to 24 below repeat it
                // for their own cells.
                if (feuilleRSDetails.get(j).getRetourn().equalsIgnoreCase("false")) {

                    holder.txtVal2.setText(feuilleRSDetails.get(j).getQuantite());

                    if (feuilleRSDetails.get(j).getHeureRealisation().equals("")) {
                        holder.txtVal2.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal2.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt3.getText().equals(heurePrise)) {
                if (feuilleRSDetails.get(j).getRetourn().equalsIgnoreCase("false")) {

                    holder.txtVal3.setText(feuilleRSDetails.get(j).getQuantite());

                    if (feuilleRSDetails.get(j).getHeureRealisation().equals("")) {
                        holder.txtVal3.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal3.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt4.getText().equals(heurePrise)) {
                if (feuilleRSDetails.get(j).getRetourn().equalsIgnoreCase("false")) {

                    holder.txtVal4.setText(feuilleRSDetails.get(j).getQuantite());

                    if (feuilleRSDetails.get(j).getHeureRealisation().equals("")) {
                        holder.txtVal4.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal4.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt5.getText().equals(heurePrise)) {
                if (feuilleRSDetails.get(j).getRetourn().equalsIgnoreCase("false")) {

                    holder.txtVal5.setText(feuilleRSDetails.get(j).getQuantite());

                    if (feuilleRSDetails.get(j).getHeureRealisation().equals("")) {
                        holder.txtVal5.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal5.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt6.getText().equals(heurePrise)) {
                if (feuilleRSDetails.get(j).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal6.setText(feuilleRSDetails.get(j).getQuantite());
                    if (feuilleRSDetails.get(j).getHeureRealisation().equals("")) {
                        holder.txtVal6.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal6.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt7.getText().equals(heurePrise)) {
                if (feuilleRSDetails.get(j).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal7.setText(feuilleRSDetails.get(j).getQuantite());
                    if (feuilleRSDetails.get(j).getHeureRealisation().equals("")) {
                        holder.txtVal7.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal7.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt8.getText().equals(heurePrise)) {
                if (feuilleRSDetails.get(j).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal8.setText(feuilleRSDetails.get(j).getQuantite());
                    if (feuilleRSDetails.get(j).getHeureRealisation().equals("")) {
                        holder.txtVal8.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal8.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt9.getText().equals(heurePrise)) {
                if (feuilleRSDetails.get(j).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal9.setText(feuilleRSDetails.get(j).getQuantite());
                    if (feuilleRSDetails.get(j).getHeureRealisation().equals("")) {
                        holder.txtVal9.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal9.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt10.getText().equals(heurePrise)) {
                if (feuilleRSDetails.get(j).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal10.setText(feuilleRSDetails.get(j).getQuantite());
                    if (feuilleRSDetails.get(j).getHeureRealisation().equals("")) {
                        holder.txtVal10.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal10.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt11.getText().equals(heurePrise)) {
                if (feuilleRSDetails.get(j).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal11.setText(feuilleRSDetails.get(j).getQuantite());
                    if (feuilleRSDetails.get(j).getHeureRealisation().equals("")) {
                        holder.txtVal11.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal11.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt12.getText().equals(heurePrise)) {
                if (feuilleRSDetails.get(j).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal12.setText(feuilleRSDetails.get(j).getQuantite());
                    if (feuilleRSDetails.get(j).getHeureRealisation().equals("")) {
                        holder.txtVal12.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal12.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt13.getText().equals(heurePrise)) {
                if (feuilleRSDetails.get(j).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal13.setText(feuilleRSDetails.get(j).getQuantite());
                    if (feuilleRSDetails.get(j).getHeureRealisation().equals("")) {
                        holder.txtVal13.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal13.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt14.getText().equals(heurePrise)) {
                if (feuilleRSDetails.get(j).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal14.setText(feuilleRSDetails.get(j).getQuantite());
                    if (feuilleRSDetails.get(j).getHeureRealisation().equals("")) {
                        holder.txtVal14.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal14.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt15.getText().equals(heurePrise)) {

                if (feuilleRSDetails.get(j).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal15.setText(feuilleRSDetails.get(j).getQuantite());
                    if (feuilleRSDetails.get(j).getHeureRealisation().equals("")) {
                        holder.txtVal15.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal15.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt16.getText().equals(heurePrise)) {
                if (feuilleRSDetails.get(j).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal16.setText(feuilleRSDetails.get(j).getQuantite());
                    if (feuilleRSDetails.get(j).getHeureRealisation().equals("")) {
                        holder.txtVal16.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal16.setTextColor(context.getResources().getColor(2131100833));
                    }
                }

            } else if (holder.txt17.getText().equals(heurePrise)) {
                if (feuilleRSDetails.get(j).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal17.setText(feuilleRSDetails.get(j).getQuantite());
                    if (feuilleRSDetails.get(j).getHeureRealisation().equals("")) {
                        holder.txtVal17.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal17.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt18.getText().equals(heurePrise)) {
                if (feuilleRSDetails.get(j).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal18.setText(feuilleRSDetails.get(j).getQuantite());
                    if (feuilleRSDetails.get(j).getHeureRealisation().equals("")) {
                        holder.txtVal18.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal18.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt19.getText().equals(heurePrise)) {
                if (feuilleRSDetails.get(j).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal19.setText(feuilleRSDetails.get(j).getQuantite());
                    if (feuilleRSDetails.get(j).getHeureRealisation().equals("")) {
                        holder.txtVal19.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal19.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt20.getText().equals(heurePrise)) {
                if (feuilleRSDetails.get(j).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal20.setText(feuilleRSDetails.get(j).getQuantite());
                    if (feuilleRSDetails.get(j).getHeureRealisation().equals("")) {
                        holder.txtVal20.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal20.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt21.getText().equals(heurePrise)) {
                if (feuilleRSDetails.get(j).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal21.setText(feuilleRSDetails.get(j).getQuantite());
                    if (feuilleRSDetails.get(j).getHeureRealisation().equals("")) {
                        holder.txtVal21.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal21.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt22.getText().equals(heurePrise)) {
                if (feuilleRSDetails.get(j).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal22.setText(feuilleRSDetails.get(j).getQuantite());
                    if (feuilleRSDetails.get(j).getHeureRealisation().equals("")) {
                        holder.txtVal22.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal22.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt23.getText().equals(heurePrise)) {
                if (feuilleRSDetails.get(j).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal23.setText(feuilleRSDetails.get(j).getQuantite());
                    if (feuilleRSDetails.get(j).getHeureRealisation().equals("")) {
                        holder.txtVal23.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal23.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            } else if (holder.txt24.getText().equals(heurePrise)) {
                // Last column. A heurePrise equal to none of the 24 labels writes no cell, but the
                // detail still counts toward the total, tooltips and stop mark below.
                if (feuilleRSDetails.get(j).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal24.setText(feuilleRSDetails.get(j).getQuantite());
                    if (feuilleRSDetails.get(j).getHeureRealisation().equals("")) {
                        holder.txtVal24.setBackgroundColor(context.getResources().getColor(2131100793));
                        holder.txtVal24.setTextColor(context.getResources().getColor(2131100833));
                    }
                }
            }

            // Sum the quantities of intakes and outputs that were carried out
            if (feuilleRSDetails.get(j).getTitre().equalsIgnoreCase("Entrée") || feuilleRSDetails.get(j).getTitre().equalsIgnoreCase("sortie")) {
                // Only details with a non-empty heureRealisation are summed. A detail that is
                // merely planned, even though its cell shows a quantity, adds nothing.
                if (!feuilleRSDetails.get(j).getHeureRealisation().equals("")) {
                    // Starts at 0 so that a quantity that fails to parse adds nothing. For
                    // example, realised quantities "200", "abc" and "50" give a total of 250, and
                    // one error is logged for "abc".
                    int item = 0;
                    try {
                        item = Integer.parseInt(feuilleRSDetails.get(j).getQuantite());
                    } catch (NumberFormatException err) {
                        Log.e("errorTotal", err.getMessage());
                    }
                    totalBilanEntr = totalBilanEntr + item;
                }
            }

            // Régime details never set the title icon or a tooltip. Because this runs for every
            // detail in the loop, the last qualifying detail decides which icon and listener the
            // row ends with.
            if (!feuilleRSDetails.get(index).getTitre().equalsIgnoreCase("Régime"))
            {
                // An observation switches the icon to the comment drawable and installs a tooltip
                // listener on linConsigne, replacing any listener an earlier detail set.
                if (!feuilleRSDetails.get(index).getObservation().equals("")) {

                    // Passes 2.5 to changeWeight for the title and 0.5 to changeWeightIcon for the
                    // icon.
                    changeWeight(holder.txtTitre, 2.5f);
                    holder.imgInfo.setBackgroundResource(R.drawable.ic_action_comment);
                    changeWeightIcon(holder.imgInfo, 0.5f);
                    // The listener reads the observation again through feuilleRSDetails and index
                    // at click time, rather than keeping the text it saw while binding.
                    holder.linConsigne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The builder is anchored on the tapped view. It can be cancelled, it
                            // does not close when tapped itself, and it is drawn above the anchor
                            // with a negative margin.
                            final Tooltip.Builder tooltip = new Tooltip.Builder(v);
                            tooltip.setCancelable(true);
                            tooltip.setDismissOnClick(false);
                            tooltip.setCornerRadius(5f);
                            tooltip.setMargin(-15f);
                            tooltip.setTextColor(context.getResources().getColor(R.color.tooltip3));
                            tooltip.setBackgroundColor(ColorStateList.valueOf(context.getResources().getColor(R.color.tooltipBg)));
                            tooltip.setGravity(android.view.Gravity.TOP);
                            tooltip.setTextSize(13f);
                            // The observation goes through fromHtml and is then flattened with
                            // toString, so the tooltip shows plain text without styling spans.
                            tooltip.setText(fromHtml(feuilleRSDetails.get(index).getObservation()).toString());
                            tooltip.show();
                        }
                    });
                }

                // This runs after the observation block. When a detail has both an observation and
                // a consigne, the consigne's notification icon and tooltip replace the comment
                // ones, except for Entrée details.
                if (!feuilleRSDetails.get(index).getConsigne().equals("")) {
                    // Entrée details never get the consigne icon or tooltip, even when their
                    // consigne is non-empty.
                    if (!feuilleRSDetails.get(index).getTitre().equalsIgnoreCase("Entrée")) {

                        changeWeight(holder.txtTitre, 2.5f);
                        holder.imgInfo.setBackgroundResource(R.drawable.ic_notifications);
                        changeWeightIcon(holder.imgInfo, 0.5f);

                        holder.linConsigne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Built with the same settings as the observation tooltip. Only
                                // the text source differs: here it is the consigne, read again
                                // through index when clicked.
                                final Tooltip.Builder tooltip = new Tooltip.Builder(v);
                                tooltip.setCancelable(true);
                                tooltip.setDismissOnClick(false);
                                tooltip.setCornerRadius(5f);
                                tooltip.setMargin(-15f);
                                tooltip.setTextColor(context.getResources().getColor(R.color.tooltip3));
                                tooltip.setBackgroundColor(ColorStateList.valueOf(context.getResources().getColor(R.color.tooltipBg)));
                                tooltip.setGravity(android.view.Gravity.TOP);
                                tooltip.setTextSize(13f);
                                tooltip.setText(fromHtml(feuilleRSDetails.get(index).getConsigne()).toString());
                                tooltip.show();
                            }
                        });
                    }
                }
            }

            // Runs after this detail's quantity was placed, so a stop mark in the same column
            // replaces the quantity. A later detail that matches that column can overwrite the
            // mark with its own quantity.
            if (!feuilleRSDetails.get(j).getHeureArret().equals("")) {
                setHeureArretIcon(holder, feuilleRSDetails.get(j).getHeureArret());
            }
        }
        // A total of 0 leaves txtValTot empty.
        if (totalBilanEntr != 0) {
            holder.txtValTot.setText(String.valueOf(totalBilanEntr));
        } else {
            // resetCells does not touch txtValTot, so this branch is what clears a total left by
            // the row the holder showed before.
            holder.txtValTot.setText("");
        }
    }

    /**
     * Restores each of the 24 value cells to the background, text, text colour and text size
     * captured when the holder was created. It also removes the linConsigne listener and puts back
     * the original imgInfo background, so that a row without observation or consigne shows no
     * leftover icon or tooltip.
     */
    private void resetCells(MyViewHolder holder) {
        for (int i = 0; i < holder.valCells.length; i++) {
            Drawable.ConstantState bg = holder.valBackgrounds[i];
            // A new Drawable is made from the saved ConstantState on each reset, so each bind
            // starts from the layout's background rather than whatever a previous bind set. A cell
            // that had no background gets none.
            holder.valCells[i].setBackground(bg == null ? null : bg.newDrawable());
            holder.valCells[i].setText(holder.valTexts[i]);
            holder.valCells[i].setTextColor(holder.valTextColors[i]);
            // getTextSize returned pixels when the snapshot was taken, so the size is restored in
            // COMPLEX_UNIT_PX. Using the default scaled unit would grow the text on devices whose
            // scale differs from 1.
            holder.valCells[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.valTextSizes[i]);
        }
        holder.linConsigne.setOnClickListener(null);
        holder.imgInfo.setBackground(holder.infoBackground);
    }

    /**
     * Marks the first column whose label text equals heureArret with a fixed symbol, a colour from
     * resources and a larger text size. When no label matches, nothing changes. Only one column is
     * marked per call, because the branches form an else-if chain.
     */
    public void setHeureArretIcon(MyViewHolder holder, String heureArret){
        if (holder.txt1.getText().equals(heureArret)) {
            holder.txtVal1.setText("\u21a8");
            holder.txtVal1.setTextColor(context.getResources().getColor(2131100656));
            // setTextSize with a single float uses scaled pixels. resetCells puts back the
            // layout's pixel size on the next bind.
            holder.txtVal1.setTextSize(20);
        } else if (holder.txt2.getText().equals(heureArret)) {
            holder.txtVal2.setText("\u21a8");
            holder.txtVal2.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal2.setTextSize(20);
        } else if (holder.txt3.getText().equals(heureArret)) {
            holder.txtVal3.setText("\u21a8");
            holder.txtVal3.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal3.setTextSize(20);
        } else if (holder.txt4.getText().equals(heureArret)) {
            holder.txtVal4.setText("\u21a8");
            holder.txtVal4.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal4.setTextSize(20);
        } else if (holder.txt5.getText().equals(heureArret)) {
            holder.txtVal5.setText("\u21a8");
            holder.txtVal5.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal5.setTextSize(20);
        } else if (holder.txt6.getText().equals(heureArret)) {
            holder.txtVal6.setText("\u21a8");
            holder.txtVal6.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal6.setTextSize(20);
        } else if (holder.txt7.getText().equals(heureArret)) {
            holder.txtVal7.setText("\u21a8");
            holder.txtVal7.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal7.setTextSize(20);
        } else if (holder.txt8.getText().equals(heureArret)) {
            holder.txtVal8.setText("\u21a8");
            holder.txtVal8.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal8.setTextSize(20);
        } else if (holder.txt9.getText().equals(heureArret)) {
            holder.txtVal9.setText("\u21a8");
            holder.txtVal9.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal9.setTextSize(20);
        } else if (holder.txt10.getText().equals(heureArret)) {
            holder.txtVal10.setText("\u21a8");
            holder.txtVal10.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal10.setTextSize(20);
        } else if (holder.txt11.getText().equals(heureArret)) {
            holder.txtVal11.setText("\u21a8");
            holder.txtVal11.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal11.setTextSize(20);
        } else if (holder.txt12.getText().equals(heureArret)) {
            holder.txtVal12.setText("\u21a8");
            holder.txtVal12.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal12.setTextSize(20);
        } else if (holder.txt13.getText().equals(heureArret)) {
            holder.txtVal13.setText("\u21a8");
            holder.txtVal13.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal13.setTextSize(20);
        } else if (holder.txt14.getText().equals(heureArret)) {
            holder.txtVal14.setText("\u21a8");
            holder.txtVal14.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal14.setTextSize(20);
        } else if (holder.txt15.getText().equals(heureArret)) {
            holder.txtVal15.setText("\u21a8");
            holder.txtVal15.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal15.setTextSize(20);
        } else if (holder.txt16.getText().equals(heureArret)) {
            holder.txtVal16.setText("\u21a8");
            holder.txtVal16.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal16.setTextSize(20);
        } else if (holder.txt17.getText().equals(heureArret)) {
            holder.txtVal17.setText("\u21a8");
            holder.txtVal17.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal17.setTextSize(20);
        } else if (holder.txt18.getText().equals(heureArret)) {
            holder.txtVal18.setText("\u21a8");
            holder.txtVal18.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal18.setTextSize(20);
        } else if (holder.txt19.getText().equals(heureArret)) {
            holder.txtVal19.setText("\u21a8");
            holder.txtVal19.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal19.setTextSize(20);
        } else if (holder.txt20.getText().equals(heureArret)) {
            holder.txtVal20.setText("\u21a8");
            holder.txtVal20.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal20.setTextSize(20);
        } else if (holder.txt21.getText().equals(heureArret)) {
            holder.txtVal21.setText("\u21a8");
            holder.txtVal21.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal21.setTextSize(20);
        } else if (holder.txt22.getText().equals(heureArret)) {
            holder.txtVal22.setText("\u21a8");
            holder.txtVal22.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal22.setTextSize(20);
        } else if (holder.txt23.getText().equals(heureArret)) {
            holder.txtVal23.setText("\u21a8");
            holder.txtVal23.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal23.setTextSize(20);
        } else if (holder.txt24.getText().equals(heureArret)) {
            holder.txtVal24.setText("\u21a8");
            holder.txtVal24.setTextColor(context.getResources().getColor(2131100656));
            holder.txtVal24.setTextSize(20);
        }
    }

    /**
     * Looks up every child view once when the holder is created and keeps a snapshot of the value
     * cells' defaults, which resetCells uses on every later bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * txtVal1..txtVal24 are the value cells; txtValN sits in the same column as label txtN.
         * txtValTot holds the row total.
         */
        TextView txtTitre, txtVal1, txtVal2, txtVal3, txtVal4, txtVal5, txtVal6, txtVal7, txtVal8,
                txtVal9, txtVal10, txtVal11, txtVal12, txtVal13, txtVal14, txtVal15, txtVal16, txtVal17, txtVal18,
                txtVal19, txtVal20, txtVal21, txtVal22, txtVal23, txtVal24, txtValTot;
        LinearLayout linsection, linConsigne;

        View itemView;

        View imgInfo;

        /**
         * Hour labels, one per column. onBindViewHolder writes heures into them, and
         * setDetailFeuille and setHeureArretIcon match detail hours against their text.
         */
        TextView txt1, txt2, txt3, txt4, txt5, txt6, txt7, txt8, txt9, txt10, txt11, txt12, txt13, txt14, txt15, txt16, txt17,
                txt18, txt19, txt20, txt21, txt22, txt23,txt24;

        LinearLayout linTitre;

        TextView txtTitreSec1;

        /**
         * The snapshot arrays are index-aligned with valCells: index i holds the defaults of
         * txtVal(i+1).
         */
        TextView[] valCells;
        Drawable.ConstantState[] valBackgrounds;
        CharSequence[] valTexts;
        ColorStateList[] valTextColors;
        float[] valTextSizes;
        /**
         * The Drawable object itself is kept rather than a ConstantState, so each reset sets this
         * same instance back on imgInfo.
         */
        Drawable infoBackground;

        public MyViewHolder(View view) {

            super(view);

            itemView = view;

            txtTitre = view.findViewById(R.id.txt_titre);

            txtVal1 = view.findViewById(R.id.valhr_1);
            txtVal2 = view.findViewById(R.id.valhr_2);
            txtVal3 = view.findViewById(R.id.valhr_3);
            txtVal4 = view.findViewById(R.id.valhr_4);
            txtVal5 = view.findViewById(R.id.valhr_5);
            txtVal6 = view.findViewById(R.id.valhr_6);
            txtVal7 = view.findViewById(R.id.valhr_7);
            txtVal8 = view.findViewById(R.id.valhr_8);
            txtVal9 = view.findViewById(R.id.valhr_9);
            txtVal10 = view.findViewById(R.id.valhr_10);
            txtVal11 = view.findViewById(R.id.valhr_11);
            txtVal12 = view.findViewById(R.id.valhr_12);
            txtVal13 = view.findViewById(R.id.valhr_13);
            txtVal14 = view.findViewById(R.id.valhr_14);
            txtVal15 = view.findViewById(R.id.valhr_15);
            txtVal16 = view.findViewById(R.id.valhr_16);
            txtVal17 = view.findViewById(R.id.valhr_17);
            txtVal18 = view.findViewById(R.id.valhr_18);
            txtVal19 = view.findViewById(R.id.valhr_19);
            txtVal20 = view.findViewById(R.id.valhr_20);
            txtVal21 = view.findViewById(R.id.valhr_21);
            txtVal22 = view.findViewById(R.id.valhr_22);
            txtVal23 = view.findViewById(R.id.valhr_23);
            txtVal24 = view.findViewById(R.id.valhr_24);

            // txtValTot shows the Entrée/sortie sum computed in setDetailFeuille. It is left
            // empty when that sum is zero.
            txtValTot = view.findViewById(R.id.valhr_tot);

            linsection = view.findViewById(R.id.lin_section);
            linConsigne = view.findViewById(R.id.lin_consigne);

            imgInfo = view.findViewById(R.id.imgInfo);

            txt1 = view.findViewById(R.id.txt_heures1);
            txt2 = view.findViewById(R.id.txt_heures2);
            txt3 = view.findViewById(R.id.txt_heures3);
            txt4 = view.findViewById(R.id.txt_heures4);
            txt5 = view.findViewById(R.id.txt_heures5);
            txt6 = view.findViewById(R.id.txt_heures6);
            txt7 = view.findViewById(R.id.txt_heures7);
            txt8 = view.findViewById(R.id.txt_heures8);
            txt9 = view.findViewById(R.id.txt_heures9);
            txt10 = view.findViewById(R.id.txt_heures10);
            txt11 = view.findViewById(R.id.txt_heures11);
            txt12 = view.findViewById(R.id.txt_heures12);
            txt13 = view.findViewById(R.id.txt_heures13);
            txt14 = view.findViewById(R.id.txt_heures14);
            txt15 = view.findViewById(R.id.txt_heures15);
            txt16 = view.findViewById(R.id.txt_heures16);
            txt17 = view.findViewById(R.id.txt_heures17);
            txt18 = view.findViewById(R.id.txt_heures18);
            txt19 = view.findViewById(R.id.txt_heures19);
            txt20 = view.findViewById(R.id.txt_heures20);
            txt21 = view.findViewById(R.id.txt_heures21);
            txt22 = view.findViewById(R.id.txt_heures22);
            txt23 = view.findViewById(R.id.txt_heures23);
            txt24 = view.findViewById(R.id.txt_heures24);

            linTitre = view.findViewById(R.id.lin_section_title);
            txtTitreSec1 = view.findViewById(R.id.sec1_txtTitre);

            // The order must stay txtVal1 to txtVal24, since resetCells restores each cell by
            // position in this array.
            valCells = new TextView[]{txtVal1, txtVal2, txtVal3, txtVal4, txtVal5, txtVal6, txtVal7, txtVal8,
                    txtVal9, txtVal10, txtVal11, txtVal12, txtVal13, txtVal14, txtVal15, txtVal16, txtVal17,
                    txtVal18, txtVal19, txtVal20, txtVal21, txtVal22, txtVal23, txtVal24};
            valBackgrounds = new Drawable.ConstantState[valCells.length];
            valTexts = new CharSequence[valCells.length];
            valTextColors = new ColorStateList[valCells.length];
            valTextSizes = new float[valCells.length];
            // Runs right after inflation, before any bind has changed the cells, so the snapshots
            // hold the layout's default values.
            for (int i = 0; i < valCells.length; i++) {
                Drawable bg = valCells[i].getBackground();
                valBackgrounds[i] = bg == null ? null : bg.getConstantState();
                valTexts[i] = valCells[i].getText();
                valTextColors[i] = valCells[i].getTextColors();
                valTextSizes[i] = valCells[i].getTextSize();
            }
            infoBackground = imgInfo.getBackground();

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without attaching to the parent, as the RecyclerView adds the item view itself.
        // The adapter has a single view type, so viewType is not consulted.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_detailsfeuille, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Any exception during binding is printed and the rest of the bind is skipped, so the
        // holder keeps whatever was set before the failing step.
        try {

            // The labels are written before setDetailFeuille runs, because that method matches
            // details by reading this text back.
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
            holder.txt13.setText(heures.get(12));
            holder.txt14.setText(heures.get(13));
            holder.txt15.setText(heures.get(14));
            holder.txt16.setText(heures.get(15));
            holder.txt17.setText(heures.get(16));
            holder.txt18.setText(heures.get(17));
            holder.txt19.setText(heures.get(18));
            holder.txt20.setText(heures.get(19));
            holder.txt21.setText(heures.get(20));
            holder.txt22.setText(heures.get(21));
            holder.txt23.setText(heures.get(22));
            holder.txt24.setText(heures.get(23));

            // Both stay empty when the item has no details, which gives an empty section title and
            // row title.
            String stateTitre = "";
            String titre = "";

            if (feuilleRSArrayList.get(position).getFeuilleRS().size() > 0) {

                // The section title and row title come only from the first detail.
                stateTitre = feuilleRSArrayList.get(position).getFeuilleRS().get(0).getTitre();
                titre = feuilleRSArrayList.get(position).getFeuilleRS().get(0).getDesignation();

            }

            // The first row always shows the section band.
            if (position == 0) {

                showView(holder.linTitre);
                holder.txtTitreSec1.setText(stateTitre);
                holder.linTitre.setBackgroundColor(context.getResources().getColor(R.color.md_red_800));

            } else {

                // A band appears where the item type changes from the previous row. For example,
                // types "0", "0", "1" show the band at positions 0 and 2 only.
                if (!feuilleRSArrayList.get(position - 1).getType().equalsIgnoreCase(feuilleRSArrayList.get(position).getType())) {

                    showView(holder.linTitre);
                    holder.txtTitreSec1.setText(stateTitre);
                    holder.linTitre.setBackgroundColor(context.getResources().getColor(R.color.md_red_800));
                    
                } else {

                    hideView(holder.linTitre);

                    // Within type "0" items, a sub-band appears when the first detail's type
                    // differs from the previous row's first detail. Both rows' first details are
                    // read here.
                    if (feuilleRSArrayList.get(position).getType().equals("0")) {
                        if (!feuilleRSArrayList.get(position - 1).getFeuilleRS().get(0)
                                .getType().equalsIgnoreCase(feuilleRSArrayList.get(position).getFeuilleRS().get(0).getType())) {

                            showView(holder.linTitre);
                            holder.txtTitreSec1.setText(feuilleRSArrayList.get(position).getFeuilleRS().get(0).getTitre());
                            holder.linTitre.setBackgroundColor(context.getResources().getColor(R.color.md_red_800));
                        }
                    }
                }
            }

            // The row title is the first detail's designation.
            holder.txtTitre.setText(titre);

            // An empty traitement hides linsection for this holder; any other shows it.
            if (feuilleRSArrayList.get(position).getTraitement().equals("")) {

                hideView(holder.linsection);

            } else {

                showView(holder.linsection);

            }

            if (feuilleRSArrayList.get(position).getFeuilleRS().size() > 0) {

                // The comparison ignores case, so "Régime" and "régime" both take this branch.
                if (feuilleRSArrayList.get(position).getFeuilleRS().get(0).getTitre().equalsIgnoreCase("régime")) {

                    changeWeight(holder.txtTitre, 28.0f);
                    changeWeight(holder.txtTitreSec1, 28.0f);
                    // Left gravity applies only to régime rows. Other rows get back the layout's
                    // weights and gravity below, as a recycled holder may have shown a régime row.
                    holder.txtTitreSec1.setGravity(Gravity.LEFT);

                    // Only tagged views inside the section and the title band are collected here.
                    // Each one is passed to hideWidth.
                    ArrayList<View> views = getViewsByTag(holder.linsection, "TAG-VIEW");
                    ArrayList<View> views2 = getViewsByTag(holder.linTitre, "TAG-VIEW");

                    for (int i = 0; i < views.size(); i++) {

                        hideWidth(views.get(i));
                    }

                    for (int j = 0; j < views2.size(); j++) {

                        hideWidth(views2.get(j));
                    }
                } else {

                    // Weights 3.0 and 4.0 are used for non-régime rows, against 28.0 for régime
                    // rows.
                    changeWeight(holder.txtTitre, 3.0f);
                    changeWeight(holder.txtTitreSec1, 4.0f);
                    holder.txtTitreSec1.setGravity(Gravity.START | Gravity.TOP);

                    // This branch searches the whole item view, not just the two containers, and
                    // gives every tagged view weight 1.0.
                    ArrayList<View> views = getViewsByTag((ViewGroup) holder.itemView, "TAG-VIEW");

                    for (int i = 0; i < views.size(); i++) {

                        changeWeight(views.get(i), 1.0f);
                    }
                }

            }

            List<FeuilleRS> feuilleRSDetails = feuilleRSArrayList.get(position).getFeuilleRS();
            Log.d("feuilleRSDetailsLoog", feuilleRSDetails.toString());
            // Called last, after the labels and layout are set, so that the cell matching and
            // tooltips work on this row's labels.
            setDetailFeuille(feuilleRSDetails, holder);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Returns the same count as getItemCount.
     */
    public int getCount() {

        return feuilleRSArrayList.size();

    }

    /**
     * Returns the item at the position. An out-of-range position throws, as with any ArrayList
     * get.
     */
    public FeuilleAndroid getItem(int position) {

        return feuilleRSArrayList.get(position);

    }

    /**
     * The position itself is used as the id, so an item's id changes when items before it are
     * inserted or removed.
     */
    @Override
    public long getItemId(int position) {

        return position;

    }

    @Override
    public int getItemCount() {
        // RecyclerView binds positions 0 to size minus 1. The list must not be empty at a bound
        // position, since onBindViewHolder reads get(position) and get(position - 1).
        return feuilleRSArrayList.size();
    }

    /**
     * Returns the list object the adapter binds from, not a copy.
     */
    public ArrayList<FeuilleAndroid> getItems() {
        return feuilleRSArrayList;
    }


}
