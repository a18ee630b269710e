/*
 * Binds a list of Client records to list rows and filters them, either by service or by free text.
 * getView fills a cached ViewHolder per row with age, room, doctor, admission days and alert
 * icons, and wires row clicks to getDossierIntent. getDossierIntent stores the chosen file as a
 * DossierActuelle and starts DossierActivity with the client's details as extras. The nested
 * ClientFilter computes a new list in performFiltering, and publishResults swaps it into
 * clientList, which getCount and getItem read. A service filter also resets clientRecherche, the
 * base list for later text searches, so text queries narrow within the chosen service.
 */
package com.ixsalin.clinisys.adapter;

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

import com.tooltip.Tooltip;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.ClientActivity;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.ScalingScannerActivity;
import com.ixsalin.clinisys.dao.DossierActuelleDAO;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.DossierActuelle;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.KeyboardUtil;
import com.ixsalin.clinisys.utils.StringFunction;
import com.github.pavlospt.CircleView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

public class ClientAdapter extends ArrayAdapter<Client> implements Filterable {
    /**
     * The list rows are drawn from. It starts as the constructor's list and is replaced by each
     * published filter result, while the list held by the ArrayAdapter superclass stays the
     * constructor's list, because getCount and getItem are overridden.
     */
    private ArrayList<Client> clientList;
    private LayoutInflater vi;

    /**
     * Layout resource inflated for each new row.
     */
    private int Resource;
    /**
     * Holder of the row currently being bound; getView reassigns it on every call, so it only
     * refers to the right row during that call.
     */
    private ViewHolder holder;
    private Context context;
    /**
     * Shared size presets, in pixels, for the row icons: 0 by 0 hides an icon while leaving it in
     * the layout, 30 by 30 shows an alert or audit icon, and 50 by 50 shows the transfer and BMR
     * icons. Every row's views hold these same objects, so setting gravity on one affects all of
     * them.
     */
    private LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(0, 0);
    private LinearLayout.LayoutParams layoutParamsShow = new LinearLayout.LayoutParams(30, 30);
    private LinearLayout.LayoutParams layoutParamsShowTransfert = new LinearLayout.LayoutParams(50, 50);

    DossierActuelleDAO dossierActuelleDAO;
    private ClientFilter clientFilter;

    /**
     * Base list for text searches: the whole list at first, then the last published service
     * filter's result.
     */
    private ArrayList<Client> clientRecherche;
    /**
     * Base list for service filters; it is never reassigned in this class, so every service filter
     * starts from the constructor's list.
     */
    private ArrayList<Client> clientFilterList;
    /**
     * List returned when the service part of a constraint is empty or equals the R.string.tous
     * text.
     */
    private ArrayList<Client> clientAll;

    private int previousLength = 0;
    private ClientActivity activity;


    /**
     * All four list fields start as the same reference, so until a filter publishes a new list
     * they are one object. The context supplies resources and the DAO, and the activity is used to
     * hide the keyboard and to start the client-mode intent.
     */
    public ClientAdapter(Context context, int resource, ArrayList<Client> clientList, ClientActivity activity) {
        super(context, resource, clientList);
        vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        this.clientList = clientList;
        this.clientRecherche = clientList;
        this.clientFilterList = clientList;
        this.clientAll = clientList;
        this.context = context;

        this.activity = activity;


    }
    /**
     * Counts the current, possibly filtered, clientList rather than the superclass list, so a
     * published filter result changes the row count.
     */
    @Override
    public int getCount( ) {
        return clientList.size();
    }

    /**
     * Reads from clientList, so positions refer to the filtered list; getView and every click
     * listener get their client through it.
     */
    @Override
    public Client getItem(int position) {
        return clientList.get(position);
    }
    /**
     * The id is only the position, so it does not follow a client across filtering: the same
     * client gets a different id when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or recycles a row for the client at position in clientList. Recycled rows keep their
     * old listeners and layout params, so every listener and icon size is set again here for the
     * current client; a skipped branch would leave the previous client's state visible.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = vi.inflate(Resource, null);
            holder.setlayoutClient((LinearLayout) convertView.findViewById(R.id.layoutClient));
            holder.setLayoutIcon((LinearLayout) convertView.findViewById(R.id.layoutIcon));
            holder.setviewButton((LinearLayout) convertView.findViewById(R.id.viewButton));
            holder.setlayoutbutton((LinearLayout) convertView.findViewById(R.id.layoutbutton));
            holder.icon = (CircleImageView) convertView.findViewById(R.id.profile_image);

            holder.setIconAudit((ImageView) convertView.findViewById(R.id.iconAudit));

            holder.setIconAlerteEntree((ImageView) convertView.findViewById(R.id.iconAlerteEntree));
            holder.setIconAlerteTraitement((ImageView) convertView.findViewById(R.id.iconAlerteTraitement));
            holder.setIconAlerteSotrie((ImageView) convertView.findViewById(R.id.iconAlerteSotrie));

            holder.setIconAlerteSurveillance((ImageView) convertView.findViewById(R.id.iconAlerteSurveillance));

            holder.setIconTransfertBloc((ImageView) convertView.findViewById(R.id.iconTransfertBloc));
            holder.setIconBmr((GifImageView) convertView.findViewById(R.id.iconBmr));

            holder.setDescription(((TextView) convertView.findViewById(R.id.description)));
            holder.setNomClient(((TextView) convertView.findViewById(R.id.time)));
            holder.setMedecin(((TextView) convertView.findViewById(R.id.medecinHdp)));
            holder.setNbrJourAdm(((CircleView) convertView.findViewById(R.id.counterJour)));

            // The holder is stored in the view's tag so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Client item = getItem(position);

        // Labels follow the device language: Arabic gets Arabic labels with the doctor label after
        // the name, and every other language gets the French Age, CH and Médecin labels. In both
        // cases the doctor name goes through StringFunction.subString with 18, and the text is
        // parsed as HTML for the bold labels.
        String lang=context.getResources().getConfiguration().locale.getLanguage();
        switch(lang){
            case "ar":
                String ageArabe=DateFunction.getAgeArabe(item.getDatNai());
                holder.getDescription().setText(Html.fromHtml("<b>  العمر</b> "+ageArabe+" <b>  الغرفة </b> "+item.getNumChambre()));
                holder.getMedecin().setText(Html.fromHtml(StringFunction.subString(item.getMedecin(),18)+"<b>  الطبيب </b> "));
                break;
            default:
                String age= DateFunction.getAge(item.getDatNai());
                holder.getDescription().setText(Html.fromHtml("<b> Age:</b>  "+age+" <b>CH:</b> "+item.getNumChambre()));
                holder.getMedecin().setText(Html.fromHtml("<b>Médecin:</b> "+StringFunction.subString(item.getMedecin(),18)));
                break;
        }
        Log.d("TAGfe45", "getView: "+item.getNomClient());
        holder.icon.setImageResource(item.getIcon());
        holder.getNomClient().setText(item.getNomClient());
        // Admission days stay 0 when there is no arrival date; only a positive count shows the
        // counter, e.g. 3 gives "3 j". INVISIBLE keeps the counter's space in the layout, unlike
        // GONE.
        int nbrJourAdm = 0;
        if (item.getDateArr() != null) nbrJourAdm= DateFunction.getNombreDejourAdmission(item.getDateArr());
        if(nbrJourAdm>0){
            holder.getNbrJourAdm().setVisibility(View.VISIBLE);
            holder.getNbrJourAdm().setTitleText(nbrJourAdm+" j");
        }else{
            holder.getNbrJourAdm().setVisibility(View.INVISIBLE);
        }
        // Final copy of the row's photo so the anonymous listeners can capture it;
        // getDossierIntent receives it as its view argument.
        final CircleImageView imgP = holder.icon;
        // Five parts of the row (this button, the row layout, the photo, the description and the
        // name) open the file in client mode with hour "0".
        holder.getviewButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    getDossierIntent(item, "client", "0",imgP);

            }
        });

        holder.getlayoutClient().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    getDossierIntent(item, "client", "0",imgP);

            }
        });

        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                    getDossierIntent(item, "client", "0",imgP);

            }
        });
        holder.getDescription().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    getDossierIntent(item, "client", "0",imgP);


            }
        });
        holder.getNomClient().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                    getDossierIntent(item, "client", "0",imgP);

            }
        });

        // Gravity is set on the shared preset, so it applies to every icon holding it, in every
        // row.
        layoutParamsShow.gravity = Gravity.CENTER;
        // An audited client shows only the audit icon and the four alert icons are hidden. The
        // transfer and BMR icons are hidden as well.
        if (item.getAudit()) {
            holder.getIconAudit().setLayoutParams(layoutParamsShow);
            holder.getIconTransfertBloc().setLayoutParams(layoutParamsHide);
            holder.getIconBmr().setLayoutParams(layoutParamsHide);
            holder.getIconAlerteSotrie().setLayoutParams(layoutParamsHide);
            holder.getIconAlerteEntree().setLayoutParams(layoutParamsHide);
            holder.getIconAlerteSurveillance().setLayoutParams(layoutParamsHide);
            holder.getIconAlerteTraitement().setLayoutParams(layoutParamsHide);
        } else {
            // The transfer icon shows for any non-empty transfer value and the BMR icon for any
            // non-empty observation; null and empty both hide them.
            if (item.getHasTransfertBloc() != null&&item.getHasTransfertBloc().length()>0) {
                layoutParamsShowTransfert.gravity = Gravity.CENTER;
                holder.getIconTransfertBloc().setLayoutParams(layoutParamsShowTransfert);
            } else {
                holder.getIconTransfertBloc().setLayoutParams(layoutParamsHide);
            }
            if (item.getObserv() != null&&item.getObserv().length()>0) {
                layoutParamsShowTransfert.gravity = Gravity.CENTER;
                holder.getIconBmr().setLayoutParams(layoutParamsShowTransfert);
            } else {
                holder.getIconBmr().setLayoutParams(layoutParamsHide);
            }
            // Each alert icon depends on its own count from the same alert data: the exit, entry
            // and monitoring icons are hidden only at exactly 0, while the treatment icon shows
            // only above 0.
            if (Client.getCountAlerteSortie(item.getAlertTraitement()) == 0) {
                holder.getIconAlerteSotrie().setLayoutParams(layoutParamsHide);
            } else
                holder.getIconAlerteSotrie().setLayoutParams(layoutParamsShow);

            if (Client.getCountAlerteEntree(item.getAlertTraitement()) == 0) {
                holder.getIconAlerteEntree().setLayoutParams(layoutParamsHide);
            } else
                holder.getIconAlerteEntree().setLayoutParams(layoutParamsShow);

            if (Client.getCountAlerteSurveillance(item.getAlertTraitement()) == 0) {
                holder.getIconAlerteSurveillance().setLayoutParams(layoutParamsHide);
            } else
                holder.getIconAlerteSurveillance().setLayoutParams(layoutParamsShow);

            if (Client.getCountAlerteTraitement(item.getAlertTraitement()) > 0) {
                holder.getIconAlerteTraitement().setLayoutParams(layoutParamsShow);
            } else {
                holder.getIconAlerteTraitement().setLayoutParams(layoutParamsHide);
            }
            // Hides the audit icon that a recycled row may still carry from an audited client.
            holder.getIconAudit().setLayoutParams(layoutParamsHide);
        }
        // The button area and the four alert icons open the file in shortcut mode, with the hour
        // that Client.getAlerteHeure derives from the alert data and ClientActivity.heureNow;
        // getDossierIntent may still fall back to client mode.
        holder.getlayoutbutton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    getDossierIntent(item, "shortcut", Client.getAlerteHeure(item.getAlertTraitement(), ClientActivity.heureNow),imgP);

            }
        });
        holder.getIconAlerteSotrie().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    getDossierIntent(item, "shortcut", Client.getAlerteHeure(item.getAlertTraitement(), ClientActivity.heureNow),imgP);
            }
        });
        holder.getIconAlerteEntree().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    getDossierIntent(item, "shortcut", Client.getAlerteHeure(item.getAlertTraitement(), ClientActivity.heureNow),imgP);
            }
        });
        holder.getIconAlerteSurveillance().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    getDossierIntent(item, "shortcut", Client.getAlerteHeure(item.getAlertTraitement(), ClientActivity.heureNow),imgP);
            }
        });
        holder.getIconAlerteTraitement().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    getDossierIntent(item, "shortcut", Client.getAlerteHeure(item.getAlertTraitement(), ClientActivity.heureNow),imgP);
            }
        });
        // The BMR icon does not open the file; it shows a cancelable tooltip above the icon saying
        // the room is infected, with dismiss-on-click turned off.
        holder.getIconBmr().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tooltip.Builder builder = new Tooltip.Builder(view);
                builder.setCancelable(true);
                builder.setDismissOnClick(false);
                builder.setElevation(5.0F);
                builder.setMargin(-15.0F);
                builder.setBackgroundColor(Color.parseColor("#2770B0"));
                builder.setTextColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                builder.setGravity(Gravity.TOP);
                builder.setTextSize(18.0F);
                builder.setCornerRadius(10.0F);
                builder.setText("Chambre infectée");
                builder.show();
            }
        });

        // The icon strip takes the color Client.getAlerte returns for the alert data at
        // ClientActivity.heureNow.
        holder.getLayoutIcon().setBackgroundColor(Client.getAlerte(item.getAlertTraitement(), ClientActivity.heureNow));
        // Alternating background: even positions are light blue and odd ones white, e.g. position
        // 0 is light blue and position 1 white.
        convertView.setBackgroundColor( position % 2 == 1 ? Color.WHITE : Color.parseColor("#EFF8FB"));
        return convertView;
    }

    /**
     * Opens DossierActivity for a client. In landscape, when the user has the FEUILLESOIN right
     * for that client, the mode extra is always feuilleSoin and neither modeIn nor the audit flag
     * is consulted; otherwise modeIn is used, falling back to client mode as below. heureIn is
     * passed through unchanged as the heure extra.
     */
    public void getDossierIntent(Client item, String modeIn, String heureIn, View view) {
        Intent intentDossier;
        // Clears both static ScalingScannerActivity flags on every open, before either branch
        // runs.
        ScalingScannerActivity.isValid=false;
        ScalingScannerActivity.isBackFromScan=false;
        KeyboardUtil.hideSoftKeyboard(activity);
        // Because && short-circuits, the FEUILLESOIN rights lookup only runs when the screen is
        // not in portrait.
        if(context.getResources().getConfiguration().orientation!=Configuration.ORIENTATION_PORTRAIT
         && ClientActivity.paramAndroidDAO.getAccessByCodeAndCodCli("FEUILLESOIN",item.getCodCli(),DossierActivity.user)){
            dossierActuelleDAO = new DossierActuelleDAO(this.context);
            DossierActuelle dossier = new DossierActuelle();
            dossier.setDateArr(item.getDateArr());
            dossier.setNumDoss(item.getNumDoss());
            dossier.setService(item.getService());
            // deleteAllDossierActuelle runs before addDossierActuelle, so the stored records are
            // cleared before this client's file is added; the log line reads it back by file
            // number.
            dossierActuelleDAO.deleteAllDossierActuelle();
            dossierActuelleDAO.addDossierActuelle(dossier);
            Log.d("dossierActuelleDAO", dossierActuelleDAO.getAllDossierActuelleBynumDoss(item.getNumDoss()).toString());
            // Started from the adapter's context with FLAG_ACTIVITY_NEW_TASK, which Android
            // requires when that context is not an Activity.
            intentDossier = new Intent(this.context, DossierActivity.class);
            intentDossier.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentDossier.putExtra("numDoss", item.getNumDoss());
            intentDossier.putExtra("nomCli", item.getnomClientTrim());
            intentDossier.putExtra("idenCli", item.getIdentifiant());
            intentDossier.putExtra("age", DateFunction.getAge(item.getDatNai()));
            intentDossier.putExtra("nature", item.getNatureType());
            intentDossier.putExtra("icon", item.getIcon());
            intentDossier.putExtra("chambre", item.getNumChambre());
            intentDossier.putExtra("codCli", item.getCodCli());
            intentDossier.putExtra("mode", "feuilleSoin");
            intentDossier.putExtra("heure", heureIn);
            intentDossier.putExtra("prenomP", item.getPrenomB());
            intentDossier.putExtra("nomP", item.getNomP());
            intentDossier.putExtra("typeDoss", "modif");
            this.context.startActivity(intentDossier);
        }else {
            // Audited clients, and shortcuts without the shortcut right, open in client mode
            if (item.getAudit() || (modeIn.contentEquals("shortcut") && !ClientActivity.paramAndroidDAO.getAccessByCodeAndCodCli("REALISATION_RACCOURCI", item.getCodCli(), DossierActivity.user))) {
                modeIn = "client";
            }

            // Same current-dossier reset and the same extras as the landscape branch, except that
            // the mode extra is modeIn and the intent is started from the activity.
            dossierActuelleDAO = new DossierActuelleDAO(this.context);
            DossierActuelle dossier = new DossierActuelle();
            dossier.setDateArr(item.getDateArr());
            dossier.setNumDoss(item.getNumDoss());
            dossier.setService(item.getService());
            dossierActuelleDAO.deleteAllDossierActuelle();
            dossierActuelleDAO.addDossierActuelle(dossier);
            Log.d("dossierActuelleDAO", dossierActuelleDAO.getAllDossierActuelleBynumDoss(item.getNumDoss()).toString());
            intentDossier = new Intent(this.context, DossierActivity.class);
            intentDossier.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentDossier.putExtra("numDoss", item.getNumDoss());
            intentDossier.putExtra("nomCli", item.getnomClientTrim());
            intentDossier.putExtra("idenCli", item.getIdentifiant());
            intentDossier.putExtra("age", DateFunction.getAge(item.getDatNai()));
            intentDossier.putExtra("nature", item.getNatureType());
            intentDossier.putExtra("icon", item.getIcon());
            intentDossier.putExtra("chambre", item.getNumChambre());
            intentDossier.putExtra("codCli", item.getCodCli());
            intentDossier.putExtra("mode", modeIn);
            intentDossier.putExtra("heure", heureIn);
            intentDossier.putExtra("prenomP", item.getPrenomB());
            intentDossier.putExtra("nomP", item.getNomP());
            intentDossier.putExtra("typeDoss", "modif");
            activity.startActivity(intentDossier);


        }

    }

    /**
     * Holds one row's looked-up views so recycled rows reuse them; getView creates one per
     * inflated row and keeps it in the view's tag. Only icon is a public field; the others go
     * through setters and getters.
     */
    public static class ViewHolder {
        private LinearLayout layoutClient;
        private ImageView iconAlerteEntree;
        private ImageView iconAlerteSotrie;
        private ImageView iconAlerteSurveillance;
        private ImageView iconAlerteTraitement;
        private ImageView iconAudit;
        private LinearLayout viewButton,layoutbutton;
        public CircleImageView icon;
        private TextView description,nomClient,medecin;
        private ImageView iconTransfertBloc;
        private GifImageView iconBmr;
        private CircleView nbrJourAdm;
        private LinearLayout layoutIcon;


        public void setIconAlerteTraitement(ImageView iconAlerteTraitement) {
            this.iconAlerteTraitement = iconAlerteTraitement;
        }

        public void setIconAlerteEntree(ImageView iconAlerteEntree) {
            this.iconAlerteEntree = iconAlerteEntree;
        }

        public void setIconAlerteSotrie(ImageView iconAlerteSotrie) {
            this.iconAlerteSotrie = iconAlerteSotrie;
        }

        public void setIconAudit(ImageView iconAudit) {
            this.iconAudit = iconAudit;
        }

        public void setDescription(TextView description) {
            this.description = description;
        }

        public void setNomClient(TextView nomClient) {
            this.nomClient = nomClient;
        }

        public ImageView getIconAlerteEntree() {
            return iconAlerteEntree;
        }

        public ImageView getIconAlerteSotrie() {
            return iconAlerteSotrie;
        }

        public ImageView getIconAudit() {
            return iconAudit;
        }

        public TextView getDescription() {
            return description;
        }

        public TextView getNomClient() {
            return nomClient;
        }

        public void setLayoutIcon(LinearLayout layoutIcon) {
            this.layoutIcon = layoutIcon;
        }

        public void setlayoutClient(LinearLayout layoutClient) {
            this.layoutClient = layoutClient;
        }
        public LinearLayout getlayoutClient() {
            return layoutClient;
        }
        public LinearLayout getLayoutIcon() {
            return layoutIcon;
        }
        public void setIconAlerteSurveillance(ImageView iconAlerteSurveillance) {
            this.iconAlerteSurveillance = iconAlerteSurveillance;
        }

        public ImageView getIconAlerteSurveillance() {
            return iconAlerteSurveillance;
        }

        public ImageView getIconAlerteTraitement() {
            return iconAlerteTraitement;
        }

        public void setviewButton(LinearLayout viewButton) {
            this.viewButton = viewButton;
        }

        public LinearLayout getviewButton() {
            return viewButton;
        }

        public void setIconTransfertBloc(ImageView iconTransfertBloc) {
            this.iconTransfertBloc = iconTransfertBloc;
        }

        public ImageView getIconTransfertBloc() {
            return iconTransfertBloc;
        }

        public void setIconBmr(GifImageView iconBmr) {
            this.iconBmr = iconBmr;
        }

        public GifImageView getIconBmr() {
            return iconBmr;
        }

        public void setMedecin(TextView medecin) {
            this.medecin = medecin;
        }

        public TextView getMedecin() {
            return medecin;
        }

        public void setNbrJourAdm(CircleView nbrJourAdm) {
            this.nbrJourAdm = nbrJourAdm;
        }

        public CircleView getNbrJourAdm() {
            return nbrJourAdm;
        }

        public void setlayoutbutton(LinearLayout layoutbutton) {
            this.layoutbutton = layoutbutton;
        }

        public LinearLayout getlayoutbutton() {
            return layoutbutton;
        }
    }



    @Override
    public Filter getFilter() {
        // One filter is created on first use and reused.
        if (clientFilter == null)
            clientFilter = new ClientFilter();

        return clientFilter;
    }


    /**
     * performFiltering runs on a worker thread and publishResults applies its result on the UI
     * thread, as android.widget.Filter does. A constraint containing "service:" selects by
     * service; anything else is a text search.
     */
    public class ClientFilter extends Filter {

        private ClientFilter() {
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The constraint must not be null, since toString is called on it.
            String message = constraint.toString();
            if (message.contains("service:") == true) {

                // Every occurrence of "service:" is removed, e.g. "service:Cardio" leaves
                // "Cardio".
                constraint = constraint.toString().replace("service:", "");
                if (constraint.length() == 0 ||constraint.equals(context.getString(R.string.tous))) {

                    // clientAll is returned as is, so publishing it makes clientList and
                    // clientRecherche the original list again.
                    results.count = clientAll.size();
                    results.values = clientAll;

                } else {

                    String filterString = constraint.toString();

                    ArrayList<Client> filterList = new ArrayList<Client>();
                    for (int i = 0; i < clientFilterList.size(); i++) {

                        // The service match is exact and case-sensitive and always runs over the
                        // constructor's list, so a new service does not narrow the previous
                        // service's result; a client with a null service throws here.
                        if (clientFilterList.get(i).getService().equals(filterString)) {
                            filterList.add(clientFilterList.get(i));
                        }
                    }
                    results.count = filterList.size();
                    results.values = filterList;
                }
            } else {
                // Empty text restores clientRecherche, that is, the current service's rows or all
                // clients.
                if (constraint.length() > 0) {
                    // Every query is matched against clientRecherche (the last service filter's
                    // result, all clients before any), so a shorter or changed query can find rows
                    // that an earlier one dropped, and no list is changed here.
                    ArrayList<Client> source = clientRecherche;
                    previousLength = constraint.length();
                    String query = constraint.toString().toLowerCase(Locale.getDefault());

                    ArrayList<Client> filterList = new ArrayList<Client>();
                    for (int i = 0; i < source.size(); i++) {
                        // The fields and the query are lowercased with the default locale, so
                        // matching ignores case.
                        // A null name, room, file number or doctor throws a NullPointerException
                        // here.
                        if (source.get(i).getNomClient().toLowerCase(Locale.getDefault()).contains(query) || source.get(i).getNumChambre().toLowerCase(Locale.getDefault()).contains(query) || source.get(i).getNumDoss().toLowerCase(Locale.getDefault()).contains(query) || source.get(i).getMedecin().toLowerCase(Locale.getDefault()).contains(query)) {

                            // E.g. the query "12" keeps a client whose room is "12B" or whose file
                            // number contains "12", whatever the name.
                            filterList.add(source.get(i));
                        }
                    }
                    results.count = filterList.size();
                    results.values = filterList;
                } else {
                    results.count = clientRecherche.size();
                    results.values = clientRecherche;
                }
            }
            return results;
        }


        /**
         * Receives the same constraint as performFiltering, so the "service:" test gives the same
         * answer in both.
         */
        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {

            String message = charSequence.toString();
            // A service result also becomes the list that later text searches start from.
            if (message.contains("service:")) {
                clientRecherche = (ArrayList<Client>) filterResults.values;
            }
            // Every result, service or text, becomes the displayed list; when the result was
            // clientAll or clientRecherche itself, clientList shares that object rather than a
            // copy.
            clientList = (ArrayList<Client>) filterResults.values;

            // Without this notify the list keeps drawing the old count and rows.
            notifyDataSetChanged();

        }
    }

    /**
     * Returns the displayed list itself, filtered if a filter has been published, not a copy, so
     * changes made to it are seen by the adapter.
     */
    public ArrayList<Client> getItems() {
        return this.clientList;
    }

}
