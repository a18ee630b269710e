/*
 * Binds a list of patients to rows that show age, room, doctor, days since admission and a set of
 * status icons, and turns taps on a row into the opening of that patient's file. getView fills
 * each recycled row through a ViewHolder and routes every tap to getDossierIntent.
 * getDossierIntent stores the chosen file as the single current file through DossierActuelleDAO,
 * then starts DossierActivity. ClientFilter handles two kinds of query, a service selection and a
 * free-text search. Its results replace clientList, which getCount and getItem read, so filtering
 * changes which rows exist.
 */
package com.ixsalin.clinisys.medecin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.ClientActivity;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.ScalingScannerActivity;
import com.ixsalin.clinisys.dao.DossierActuelleDAO;
import com.ixsalin.clinisys.medecin.fragment.ClientFragment;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.DossierActuelle;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.KeyboardUtil;
import com.ixsalin.clinisys.utils.StringFunction;
import com.github.pavlospt.CircleView;

import com.tooltip.Tooltip;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

/**
 * Filterable adapter whose row data comes from clientList rather than from the list handed to the
 * superclass, so every override below must read clientList.
 */
public class ClientMedecinAdapter extends ArrayAdapter<Client> implements Filterable {
    /**
     * Rows currently displayed; publishResults replaces this reference after each filter pass.
     */
    private ArrayList<Client> clientList;
    private LayoutInflater inflater;
    /**
     * Layout id inflated for each new row.
     */
    private int resource;
    /**
     * Holder of the row most recently bound; getView reassigns it on every call before using it.
     */
    private ViewHolder holder;
    /**
     * Zero-by-zero size used to collapse an icon so it takes no room in its LinearLayout.
     */
    private LinearLayout.LayoutParams layoutParamsHide =  new LinearLayout.LayoutParams(
            0,
            0);
    /**
     * Single 30 by 30 pixel size object shared by every alert and audit icon in every row; its
     * gravity is set in getView.
     */
    private LinearLayout.LayoutParams layoutParamsShow = new LinearLayout.LayoutParams(
            30,
            30);
    /**
     * Larger 50 by 50 pixel size shared by the transfer and BMR icons.
     */
    private LinearLayout.LayoutParams layoutParamsShowTransfert = new LinearLayout.LayoutParams(
            50,
            50);
    private Activity activity;
    private Context context;
    /**
     * Length of the last free-text query; performFiltering uses it to decide whether to narrow the
     * current rows or to start again from the full list.
     */
    private int previousLength = 0;
    /**
     * Result of the last service selection that found patients; an empty text query falls back to
     * it.
     */
    private ArrayList<Client> clientRecherche;
    /**
     * Source list that service filtering and restarted text searches read from.
     */
    private ArrayList<Client> clientFilterList;
    private ClientFilter clientFilter;
    /**
     * List returned when the service selection is empty or equals the "all" string.
     */
    private ArrayList<Client> clientAll;
    DossierActuelleDAO dossierActuelleDAO ;


    /**
     * The activity is kept for hiding the keyboard and for starting the file screen in the default
     * path.
     */
    public ClientMedecinAdapter(Context context, int resource, ArrayList<Client> arrayList,Activity activity) {

        super(context, resource, arrayList);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resource = resource;
        // All four list fields start as the same ArrayList instance passed in, so until a filter
        // publishes a new list they refer to one object.
        clientList = arrayList;
        clientRecherche = arrayList;
        clientFilterList = arrayList;
        clientAll = arrayList;
        this.context = context;
        this.activity = activity;


    }

    @Override
    public int getCount() {
        // Counts clientList, so an empty filter result shows zero rows.
        return clientList.size();
    }

    @Override
    public Client getItem(int position) {
        return clientList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it is not stable across filtering.
        return position;
    }

    /**
     * Returns the live clientList reference, not a copy, so it reflects the latest filter result.
     */
    public ArrayList<Client> getItems() {

        return this.clientList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(resource, null);

            holder.layoutClient = convertView.findViewById(R.id.layoutClient);
            holder.layoutIcon = convertView.findViewById(R.id.layoutIcon);
            holder.viewButton = convertView.findViewById(R.id.button);
            holder.layoutbutton = convertView.findViewById(R.id.layoutbutton);
            holder.icon = convertView.findViewById(R.id.image);
            holder.iconAudit = convertView.findViewById(R.id.iconAudit);
            holder.iconAlerteEntree = convertView.findViewById(R.id.iconAlerteEntree);
            holder.iconAlerteTraitement = convertView.findViewById(R.id.iconAlerteTraitement);
            holder.iconAlerteSotrie = convertView.findViewById(R.id.iconAlerteSortie);
            holder.iconAlerteSurveillance = convertView.findViewById(R.id.iconAlerteSurveillance);
            holder.iconTransfertBloc = convertView.findViewById(R.id.iconTransfertBloc);
            holder.iconBmr = convertView.findViewById(R.id.iconBmr);
            holder.description = convertView.findViewById(R.id.desc);
            holder.nomClient = convertView.findViewById(R.id.nomClient);
            holder.medecin = convertView.findViewById(R.id.medecin);
            holder.nbrJourAdm = convertView.findViewById(R.id.nbrJourAdm);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Client client =  getItem(position);

        // The Arabic UI puts the label after the doctor name and uses the Arabic age formatter;
        // every other language uses the French labels.
        switch (context.getResources().getConfiguration().locale.getLanguage()) {

            case "ar":
                holder.description.setText(Html.fromHtml("<b>  العمر</b> " + DateFunction.getAgeArabe(client.getDatNai()) + " <b>  الغرفة </b> " + client.getNumChambre()));
                // Doctor names are cut to 18 characters by StringFunction.subString before
                // display.
                holder.medecin.setText(Html.fromHtml(StringFunction.subString(client.getMedecin(), 18) + "<b>  الطبيب </b> "));

                break;
            default:
                holder.description.setText(Html.fromHtml("<b> Age:</b>  " + DateFunction.getAge(client.getDatNai()) + " <b>CH:</b> " + client.getNumChambre()));
                holder.medecin.setText(Html.fromHtml("<b>Médecin:</b> "+ StringFunction.subString(client.getMedecin(), 18)));


                break;
        }


        holder.icon.setImageResource(client.getIcon());
        // The name is cut to 20 characters.
        holder.nomClient.setText(StringFunction.subString(client.getnomClientTrim(), 20));

        // The day-count badge appears only for a known arrival date and a positive count, for
        // example 3 days shows "3 j". INVISIBLE keeps the badge's space in the layout, so row
        // alignment does not change.
        if (client.getDateArr() != null) {

            int nbrJourAdm = DateFunction.getNombreDejourAdmission(client.getDateArr());
            if (nbrJourAdm > 0) {

                holder.nbrJourAdm.setVisibility(View.VISIBLE);
                holder.nbrJourAdm.setTitleText(nbrJourAdm + " j");

            } else {holder.nbrJourAdm.setVisibility(View.INVISIBLE);}

        } else { holder.nbrJourAdm.setVisibility(View.INVISIBLE);}

        // Captured so each listener below refers to this row's avatar view.
        final CircleImageView imgP = holder.icon;
        // Listeners are set again on every bind because recycled rows would otherwise open the
        // patient previously shown in them. Name, description, avatar, button and row body all
        // open the file in "client" mode with hour "0".
        holder.viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDossierIntent( client, "client","0",imgP);

            }
        });
        holder.layoutClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDossierIntent( client, "client","0",imgP);

            }
        });
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDossierIntent( client, "client","0",imgP);

            }
        });
        holder.description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDossierIntent( client, "client","0",imgP);

            }
        });
        holder.nomClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDossierIntent( client, "client","0",imgP);

            }
        });

        // Gravity is set on the shared size object each time, so every icon that uses it is
        // centred.
        layoutParamsShow.gravity = Gravity.CENTER;

        // An audited file shows only the audit icon, and the four alert icons are collapsed. The
        // transfer and BMR icons are collapsed as well.
        if (client.getAudit()) {
            holder.iconAudit.setLayoutParams(layoutParamsShow);
            holder.iconTransfertBloc.setLayoutParams(layoutParamsHide);
            holder.iconBmr.setLayoutParams(layoutParamsHide);
            holder.iconAlerteSotrie.setLayoutParams(layoutParamsHide);
            holder.iconAlerteEntree.setLayoutParams(layoutParamsHide);
            holder.iconAlerteSurveillance.setLayoutParams(layoutParamsHide);
            holder.iconAlerteTraitement.setLayoutParams(layoutParamsHide);
        } else {

            // The transfer icon is shown at the larger size when getHasTransfertBloc is non-null
            // and not empty.
            if (client.getHasTransfertBloc() != null && client.getHasTransfertBloc().length() > 0 ) {
                layoutParamsShowTransfert.gravity = Gravity.CENTER;
                holder.iconTransfertBloc.setLayoutParams(layoutParamsShowTransfert);
            } else {
                holder.iconTransfertBloc.setLayoutParams(layoutParamsHide);
            }
            // The BMR icon is driven by getObserv being non-empty, with the same larger size.
            if (client.getObserv()!=null && client.getObserv().length()> 0 ) {
                layoutParamsShowTransfert.gravity = Gravity.CENTER;
                holder.iconBmr.setLayoutParams(layoutParamsShowTransfert);
                } else {
                holder.iconBmr.setLayoutParams(layoutParamsHide);
                }

            // The exit, entry and monitoring icons hide only when their count is exactly 0. The
            // treatment icon below shows only when its count is above 0.
            if (Client.getCountAlerteSortie(client.getAlertTraitement()) == 0) {
                holder.iconAlerteSotrie.setLayoutParams(layoutParamsHide);
            } else {
                holder.iconAlerteSotrie.setLayoutParams(layoutParamsShow);
            }
            if (Client.getCountAlerteEntree(client.getAlertTraitement()) == 0) {
                holder.iconAlerteEntree.setLayoutParams(layoutParamsHide);
            } else {
                holder.iconAlerteEntree.setLayoutParams(layoutParamsShow);
            }
            if (Client.getCountAlerteSurveillance(client.getAlertTraitement()) == 0) {
                holder.iconAlerteSurveillance.setLayoutParams(layoutParamsHide);
            } else {
                holder.iconAlerteSurveillance.setLayoutParams(layoutParamsShow);
            }
            if (Client.getCountAlerteTraitement(client.getAlertTraitement()) > 0) {
                holder.iconAlerteTraitement.setLayoutParams(layoutParamsShow);
            } else {
                holder.iconAlerteTraitement.setLayoutParams(layoutParamsHide);
            }


            // Outside the audit case the audit icon is always collapsed.
            holder.iconAudit.setLayoutParams(layoutParamsHide);


        }

        // The button area and the four alert icons open the file in "shortcut" mode. The hour
        // comes from Client.getAlerteHeure over the patient's alerts and ClientActivity.heureNow,
        // read at tap time.
        holder.layoutbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDossierIntent( client, "shortcut", Client.getAlerteHeure(client.getAlertTraitement(), ClientActivity.heureNow),imgP);

            }
        });

        holder.iconAlerteEntree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDossierIntent( client, "shortcut", Client.getAlerteHeure(client.getAlertTraitement(), ClientActivity.heureNow),imgP);

            }
        });
        holder.iconAlerteSotrie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDossierIntent( client, "shortcut", Client.getAlerteHeure(client.getAlertTraitement(), ClientActivity.heureNow),imgP);

            }
        });

        holder.iconAlerteSurveillance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDossierIntent( client, "shortcut", Client.getAlerteHeure(client.getAlertTraitement(), ClientActivity.heureNow),imgP);

            }
        });
        holder.iconAlerteTraitement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDossierIntent( client, "shortcut", Client.getAlerteHeure(client.getAlertTraitement(), ClientActivity.heureNow),imgP);

            }
        });
        // Tapping the BMR icon only shows a tooltip. It does not open the file; a touch outside
        // the tooltip closes it, a tap on it does not.
        holder.iconBmr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tooltip.Builder builder = new Tooltip.Builder(v);
                builder.setCancelable(true);
                builder.setDismissOnClick(false);
                builder.setCornerRadius(5f);
                builder.setMargin(-15f);
                builder.setBackgroundColor(Color.parseColor("#2770B0"));
                builder.setTextColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                builder.setGravity(Gravity.TOP);
                builder.setTextSize(18f);
                builder.setPadding(10f);
                builder.setText("Chambre infectée");

                builder.show();
            }
        });

        // The icon strip is coloured from the patient's alerts at the current hour;
        // Client.getAlerte returns the colour value.
        holder.layoutIcon.setBackgroundColor(Client.getAlerte(client.getAlertTraitement(), ClientActivity.heureNow));

        // Rows alternate backgrounds: position 0 gets the light blue #EFF8FB, position 1 white,
        // position 2 light blue, and so on.
        if (position % 2 == 1) {
            convertView.setBackgroundColor(Color.WHITE);} else {convertView.setBackgroundColor(Color.parseColor("#EFF8FB"));}

        return convertView;
    }

    /**
     * Opens a patient's file. Both branches first replace the stored current file with this one:
     * the DAO deletes every stored row and then adds one. Both then start DossierActivity with the
     * same extras except "mode". The scanner flags are cleared and the keyboard hidden before any
     * screen change.
     */
    public void getDossierIntent(Client client, String mode, String heure, View v) {
        ScalingScannerActivity.isValid = false;
        ScalingScannerActivity.isBackFromScan = false;
        KeyboardUtil.hideSoftKeyboard(activity);


        // In any non-portrait orientation, with FEUILLESOIN access for this patient and the
        // logged-in user, the care sheet opens. The mode argument is replaced by "feuilleSoin"
        // whatever the caller passed.
        if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT
                && ClientFragment.paramAndroidDAO.getAccessByCodeAndCodCli("FEUILLESOIN", client.getCodCli(), DossierActivity.user)
        ) {


            dossierActuelleDAO = new DossierActuelleDAO(context);
            DossierActuelle dossierActuelle = new DossierActuelle();
            dossierActuelle.setDateArr(client.getDateArr());
            dossierActuelle.setNumDoss(client.getNumDoss());
            dossierActuelle.setService(client.getService());
            // Deleting before adding keeps at most one current-file row from this code, so
            // DossierActivity reads the patient just chosen.
            dossierActuelleDAO.deleteAllDossierActuelle();
            dossierActuelleDAO.addDossierActuelle(dossierActuelle);
            // Reads the stored row back by file number for the debug log.
            Log.d("dossierActuelleDAO", dossierActuelleDAO.getAllDossierActuelleBynumDoss(client.getNumDoss()).toString());


            // Started from the adapter's context, so FLAG_ACTIVITY_NEW_TASK is set. Android
            // requires it when the context is not an activity.
            Intent intent = new Intent(context, DossierActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("numDoss", client.getNumDoss());
                                intent.putExtra("nomCli", client.getnomClientTrim());
                intent.putExtra("idenCli", client.getIdentifiant());
                // Age is computed with the non-Arabic formatter whatever the UI language.
                intent.putExtra("age", DateFunction.getAge(client.getDatNai()));
                intent.putExtra("nature", client.getNatureType());
                intent.putExtra("icon", client.getIcon());
                intent.putExtra("chambre", client.getNumChambre());
                intent.putExtra("codCli", client.getCodCli());
                intent.putExtra("mode", "feuilleSoin");
                intent.putExtra("heure", heure);
                intent.putExtra("prenomP",client.getPrenomB());
                intent.putExtra("nomP",client.getNomP());
                intent.putExtra("typeDoss","modif");
                context.startActivity(intent);

        }else {

            // Audited files and shortcuts without access open in plain client mode
            if (client.getAudit() || (mode.contentEquals("shortcut") && !ClientFragment.paramAndroidDAO.getAccessByCodeAndCodCli("REALISATION_RACCOURCI", client.getCodCli(), DossierActivity.user))) {
                mode = "client";

            }


            // Same replace-then-add of the current file as in the care-sheet path.
            dossierActuelleDAO = new DossierActuelleDAO(context);
            DossierActuelle dossierActuelle = new DossierActuelle();
            dossierActuelle.setDateArr(client.getDateArr());
            dossierActuelle.setNumDoss(client.getNumDoss());
            dossierActuelle.setService(client.getService());
            dossierActuelleDAO.deleteAllDossierActuelle();
            dossierActuelleDAO.addDossierActuelle(dossierActuelle);
            Log.d("dossierActuelleDAO", dossierActuelleDAO.getAllDossierActuelleBynumDoss(client.getNumDoss()).toString());

            Intent intent = new Intent(context, DossierActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("numDoss", client.getNumDoss());
            intent.putExtra("nomCli", client.getnomClientTrim());
            intent.putExtra("idenCli", client.getIdentifiant());
            intent.putExtra("age", DateFunction.getAge(client.getDatNai()));
            intent.putExtra("nature", client.getNatureType());
            intent.putExtra("icon", client.getIcon());
            intent.putExtra("chambre", client.getNumChambre());
            intent.putExtra("codCli", client.getCodCli());
            intent.putExtra("mode", mode);
            intent.putExtra("heure", heure);
            intent.putExtra("prenomP",client.getPrenomB());
            intent.putExtra("nomP",client.getNomP());
            intent.putExtra("typeDoss","modif");
            // This path starts the screen from the stored activity instead of the context.
            activity.startActivity(intent);

        }
    }

    @Override
    public Filter getFilter() {
        if (clientFilter == null)
            clientFilter = new ClientFilter();

        return clientFilter;
    }

    private class ClientFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint.toString();
            FilterResults results = new FilterResults();
            if (filterString.contains("service:")) {
                // Every occurrence of "service:" is removed, so "service:Cardio" leaves "Cardio".
                String service = filterString.replace("service:", "");
                if (service.length() > 0 && !service.equals(context.getString(R.string.all))) {
                    ArrayList<Client> filteredItems = new ArrayList<Client>();

                    for (int i = 0; i < clientFilterList.size(); i++) {

                        // Service matching is exact and case-sensitive, over clientFilterList.
                        if (clientFilterList.get(i).getService().equals(service)) {
                            filteredItems.add(clientFilterList.get(i));
                        }
                    }

                    results.count = filteredItems.size();
                    results.values = filteredItems;
                } else {

                    // An empty service or the localized "all" value returns clientAll unfiltered.
                    results.count = clientAll.size();
                    results.values = clientAll;
                }


            } else {


                if (filterString.length() > 0) {

                    // By default a longer query searches only the rows the previous query left.
                    // Typing "du" after "d" searches the "d" matches.
                    ArrayList<Client> clientList = ClientMedecinAdapter.this.clientList;
                    if (previousLength >= constraint.length()) {

                        // A query no longer than the last one (text deleted or replaced) restarts
                        // from the full list. A longer one narrows what clientList currently holds.
                        clientList = new ArrayList<Client>(clientFilterList);

                    }

                    // Stored before the loop, so the next call compares against this query's
                    // length.
                    previousLength = constraint.length();

                    ArrayList<Client> filteredItems = new ArrayList<Client>();

                    for (int i = 0; i < clientList.size(); i++) {

                        // A patient matches when the query is found in its name, room, file number
                        // or doctor. Each field is lowercased with the default locale before
                        // comparison, while the query is used exactly as passed in.
                        if (clientList.get(i).getNomClient().toLowerCase(Locale.getDefault()).contains(filterString)
                                || clientList.get(i).getNumChambre().toLowerCase(Locale.getDefault()).contains(filterString)
                                || clientList.get(i).getNumDoss().toLowerCase(Locale.getDefault()).contains(filterString)
                                || clientList.get(i).getMedecin().toLowerCase(Locale.getDefault()).contains(filterString)
                        ) {
                            filteredItems.add(clientList.get(i));
                        }


                    }

                    results.count = filteredItems.size();
                    results.values = filteredItems;

                } else {

                    // An empty query returns clientRecherche, the last non-empty service result or
                    // the initial list.
                    results.count = clientRecherche.size();
                    results.values = clientRecherche;

                }

            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Results are applied here on the UI thread, and the list views are refreshed with
            // notifyDataSetChanged.
            String cons = constraint.toString();

            // Only a constraint containing "service:" also updates clientRecherche, and only when
            // it has at least one result. Every other result replaces clientList, even when empty.
            if (cons.contains("service:")) {

                if (results.count > 0) {
                    // We have filtered results
                    clientList = (ArrayList<Client>) results.values;
                    // Storing the service result here is what lets a later empty text query return
                    // to this service's patients.
                    clientRecherche = (ArrayList<Client>) results.values;
                }

            } else {

                // A text search result of zero items still replaces clientList, so the list
                // becomes empty.
                clientList = (ArrayList<Client>) results.values;
            }
            // Called on every publish, including a service selection whose empty result left the
            // lists unchanged.
            notifyDataSetChanged();

        }
    }

    /**
     * Caches a row's child views after inflation so getView does not repeat the id lookups on
     * recycled rows. The adapter reads its private fields directly because it is the enclosing
     * class.
     */
    public static class ViewHolder {

        private LinearLayout layoutClient;
        private LinearLayout layoutIcon;
        private LinearLayout layoutbutton;
        public CircleImageView icon;
        private ImageView iconAudit;
        private ImageView iconAlerteTraitement;
        private ImageView iconAlerteSotrie;
        private ImageView iconAlerteEntree;
        private ImageView iconAlerteSurveillance;
        private ImageView iconTransfertBloc;
        /**
         * A GifImageView, unlike the other icons, which are ImageViews.
         */
        private GifImageView iconBmr;
        private TextView description;
        private TextView nomClient;
        private TextView medecin;
        /**
         * Badge that shows the day count since admission.
         */
        private CircleView nbrJourAdm;
        private LinearLayout viewButton;

    }

}
