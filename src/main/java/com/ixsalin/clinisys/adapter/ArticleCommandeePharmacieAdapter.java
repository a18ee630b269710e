/*
 * Swipeable list of articles being ordered from a pharmacy, each row holding an editable ordered
 * quantity and a delete button. Binding and the keyboard action both apply the quantity rules
 * against the pharmacy currently selected in PharmacieFragment. Zero is raised to 1. A quantity
 * above what is available is reset to the available amount with an alert, unless the department
 * code is "EX". While the user types, text edits write straight into the row's Vtraitement;
 * pressing next or done checks and commits the value. Deleting asks for confirmation, then removes
 * the item from the caller's list on the handler's thread.
 */
package com.ixsalin.clinisys.adapter;

import com.daimajia.swipe.adapters.ArraySwipeAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.fragment.PharmacieFragment;
import com.ixsalin.clinisys.service.Vtraitement;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.MessageLog;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;

import com.ixsalin.clinisys.utils.ErrorLogger;

public class ArticleCommandeePharmacieAdapter<T>   extends ArraySwipeAdapter<Vtraitement> {
    LayoutInflater vi;
    int resource;
    ViewHolder holder;
    /**
     * The same list object the caller passed, not a copy, so quantity changes and removals are
     * visible to the caller.
     */
    ArrayList<Vtraitement> vListTraitementList ;
    Context context;
    /**
     * Bound to the looper of the thread that creates the adapter; deletions are posted through it.
     */
    Handler handler = new Handler();
    public ArticleCommandeePharmacieAdapter(Context context, int resource, ArrayList<Vtraitement> objects) {
        super( context, resource, objects);

        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resource = resource;
        this.vListTraitementList = objects;

        this.context = context;

    }




    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // Listeners built from the holder are attached once per inflated view; on reuse they still
        // act correctly because they read holder.vtraitement and holder.ref, which every bind
        // refreshes.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = vi.inflate(resource, null);
            holder.txtArticle = (TextView) convertView.findViewById(R.id.txtArticle);
            holder.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
            holder.quantite = (EditText) convertView.findViewById(R.id.quantite);
            setQuantiteChangeListener(holder);
            holder.delete = (Button) convertView.findViewById(R.id.suppression);
             holder.iconArret =  (ImageView) convertView.findViewById(R.id.iconArret);
            holder.swipeLayout =(SwipeLayout)convertView.findViewById(R.id.swipe);
            holder.swipeLayout.addSwipeListener(new SimpleSwipeListener()
            {

                public void onOpen(SwipeLayout layout){}
            });
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // ref and vtraitement must be set before setText below, so the listeners made at
            // inflation act on this position's article.
            holder.ref = position;
            holder.vtraitement = vListTraitementList.get(position);
            holder.txtArticle.setText(vListTraitementList.get(position).getDesart().toString());

            // setText fires the quantity watcher, which writes this same value back into the
            // article, so binding alone leaves the quantity unchanged.
            holder.quantite.setText(String.valueOf(vListTraitementList.get(position).getQuantiteCommand()));
            holder.quantite.setSelectAllOnFocus(true);

            // The last row gets IME_ACTION_NEXT and every other row gets DONE; the editor listener
            // handles both the same way.
            if (position == vListTraitementList.size() -1){
                holder.quantite.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }else {
                holder.quantite.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }

            vListTraitementList.get(position).isSelected();

            // Example: 0 ordered becomes 1. With 5 available and 8 ordered, where
            // quantiteCommanderIsValide is false and the code is not EX, the order is reset to 5,
            // the list redrawn and an alert shown. The empty branch keeps a valid quantity, or any
            // quantity for an EX department, as is.
            if(vListTraitementList.get(holder.ref).getQuantiteCommand() == 0){
                vListTraitementList.get(holder.ref).setQuantiteCommand(1);
                holder.quantite.setText(String.valueOf(1));

                PharmacieFragment.clearFocus();
            }else if (vListTraitementList.get(position).quantiteCommanderIsValide() || PharmacieFragment.pharmacieSelected.getCodeDep().equalsIgnoreCase("EX")){

            }else {
                vListTraitementList.get(holder.ref).setQuantiteCommand(
                        vListTraitementList.get(holder.ref).getQuantite());
                // Redraws so the row shows the reset quantity.
                notifyDataSetChanged();
                Alerte.getAlerte(context,false,"Quantité indisponible");
            }
            // The position is kept as the button's id so the click handler knows which item to
            // delete.
            holder.delete.setId(position);

        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        // The double-click listener does nothing; the long-click listener returns false, so a long
        // press is not consumed here.
        holder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener()
        {

            public void onDoubleClick(SwipeLayout layout, boolean surface) {}
        });
        holder.swipeLayout.setOnLongClickListener(new View.OnLongClickListener()
        {

            public boolean onLongClick(View v)
            {
                return false;
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                // The index is read at click time and used both in the dialog message and for the
                // removal.
                final int id = v.getId();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Confirmation").setMessage("Voulez vous supprimer " + vListTraitementList.get(id).getDesart() + " ?")
                        .setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("Oui", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The worker thread only posts back to the handler, so the list removal
                        // and notifyDataSetChanged run on the adapter's thread.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                        handler.post(new Runnable()
                        {
                            public void run()
                            {
                                vListTraitementList.remove(id);
                                notifyDataSetChanged();
                            }
                        });}}).start();;
                    }
                }).setNegativeButton("Non", null).show();
            }
        });
        return convertView;
    }

    private void setQuantiteChangeListener(final ViewHolder holder) {

        holder.quantite.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text counts as 0, so clearing the field sets the ordered quantity to 0
                // until the next or done action checks it.
                if (s.length() > 0 ){
                    holder.vtraitement.setQuantiteCommand(Integer.valueOf(s.toString()));

                } else {
                    holder.vtraitement.setQuantiteCommand(0);
                }
            }
            public void afterTextChanged(Editable s) {
            }
        });

        holder.quantite.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                // Only next and done are checked; returning false leaves the system's default
                // handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE)
                {
                    try {
                        if (vListTraitementList.get(holder.ref).getQuantiteCommand() == 0 ) {
                            vListTraitementList.get(holder.ref).setQuantiteCommand(1);
                            PharmacieFragment.clearFocus();

                            notifyDataSetChanged();
                        } else if (!( vListTraitementList.get(holder.ref).getQuantite() >= Integer.valueOf(tv.getText().toString())  || PharmacieFragment.pharmacieSelected.getCodeDep().equalsIgnoreCase("EX"))  ) {
                            vListTraitementList.get(holder.ref).setQuantiteCommand(
                                    vListTraitementList.get(holder.ref).getQuantite());
                            PharmacieFragment.clearFocus();
                            notifyDataSetChanged();
                            Alerte.getAlerte(context,false,"Quantité indisponible");
                        }else {
                            // An accepted quantity also sets the fragment's selection flag and
                            // clears its article search field before the value is stored.
                            PharmacieFragment.autoCompleteArticleIsSelected = Boolean.TRUE ;
                            PharmacieFragment.autoCompleteArticle.setText("");
                            vListTraitementList.get(holder.ref).setQuantiteCommand(Integer.valueOf(tv.getText().toString()));
                            PharmacieFragment.clearFocus();

                            notifyDataSetChanged();
                        }
                    }
                    catch (Exception e) {
                        // Failures here, such as non-numeric text, are logged through MessageLog
                        // with a fresh stack trace, or through ErrorLogger if that logging itself
                        // fails.
                        try {
                            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                        }catch (Exception ee){    ErrorLogger.log(ee);}
                    }

                }
                return false;
            }
        });
    };


    /**
     * Per-row view cache; ref and vtraitement tell this row's listeners which position and article
     * it is currently bound to.
     */
    public static class ViewHolder {

        public TextView txtArticle;
        public TextView txtDesc;
        public EditText quantite;
        public Button delete ;
        public int ref  ;
        public ImageView iconArret;
        Vtraitement vtraitement ;
        public SwipeLayout swipeLayout ;

    }
}
