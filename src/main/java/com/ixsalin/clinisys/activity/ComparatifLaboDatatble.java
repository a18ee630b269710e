/*
 * Builds a scrollable grid that compares a patient's lab results across dates, with one column per
 * distinct result date and one row per result family or analysis. onCreate loads the active user
 * and clinic, reads the NumDoss extra and calls getListcompatatif. That method fetches the
 * results, groups analysis keys under their family, binds the tables through initView and hands
 * off to loadData. loadData runs createColumns and then fillData, which draws the header row, the
 * family rows and the value rows, looking up each cell with recherchevaleur. The results, the
 * family set and the date set are fields shared by these methods, and the two onScrollChanged
 * callbacks mirror scrolling between paired scroll views.
 */
package com.ixsalin.clinisys.activity;

import com.google.gson.Gson;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.Comparatif;
import com.ixsalin.clinisys.service.Date;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

public class ComparatifLaboDatatble extends androidx.appcompat.app.AppCompatActivity implements com.ixsalin.clinisys.activity.HorizontalScroll.ScrollViewListener, com.ixsalin.clinisys.activity.VerticalScroll.ScrollViewListener {
    /**
     * Paired horizontal scrollers: onScrollChanged copies a scroll offset of one onto the other so
     * both move together.
     */
    HorizontalScroll horizontalScrollViewB;
    HorizontalScroll horizontalScrollViewD;

    ScrollView scrollView;
    /**
     * Paired vertical scrollers, kept at the same offset by the second onScrollChanged.
     */
    VerticalScroll scrollViewC;
    VerticalScroll scrollViewD;


    /**
     * Written by getScreenDimension. Being static, the last size read is shared by every instance
     * of this activity.
     */
    private static int SCREEN_HEIGHT;
    private static int SCREEN_WIDTH;
    Clinique clinique;
    User user;
    RelativeLayout relativeLayoutMain;
    UserDAO userDAO;

    SwipeRefreshLayout swipeRefreshLayout;
    Gson gson = new Gson();
    Toolbar toolbar;
    TextView txtMsg;

    private TableLayout tableLayout;
    private TableLayout tableColumn;
    /**
     * Raw results from the web service, duplicates included; recherchevaleur reads every cell
     * value from this list.
     */
    ArrayList<Comparatif> pdfsListimage = new ArrayList<>();
    /**
     * Rebuilt by fillData as pdfsListimage with entries that equal an earlier one removed, so
     * first occurrences are kept.
     */
    ArrayList<Comparatif> listecomparartifFinale = new ArrayList<>();
    public static CliniqueDAO cliniqueDAO;
    String NumDoss = "";
    /**
     * Dates ordered by their compareTo; createColumns fills and reverses it, and fillData clears
     * it when it starts.
     */
    TreeSet<Date> listdate = new TreeSet<Date>();
    /**
     * Family names seen in the results; fillData uses membership here to tell a family row from an
     * analysis row. It is added to and never cleared.
     */
    Set<String> setfamille = new HashSet<String>();

    @Override
    public void onScrollChanged(HorizontalScroll scrollView, int x, int y, int oldx, int oldy) {
        // The identity check picks which scroller moved, and a callback from any other view is
        // ignored.
        if (scrollView == horizontalScrollViewB) {
            horizontalScrollViewD.scrollTo(x, y);

        } else if (scrollView == horizontalScrollViewD) {
            horizontalScrollViewB.scrollTo(x, y);
        }

    }

    @Override
    public void onScrollChanged(VerticalScroll scrollView, int x, int y, int oldx, int oldy) {
        // Same mirroring for the vertical pair.
        if (scrollView == scrollViewC) {
            scrollViewD.scrollTo(x, y);

        } else if (scrollView == scrollViewD) {
            scrollViewC.scrollTo(x, y);
        }

    }

    /**
     * Collects the dates that are distinct by compareTo into listdate, then replaces listdate with
     * its reverse-ordered set.
     */
    private void createColumns(Set<Date> listecomparatif) {
        TableRow row = new TableRow(this);
        listdate.clear();
        for (Date date : listecomparatif) {
            boolean defOk = false;
            // Linear scan that marks the date as present when any stored date compares equal to
            // it.
            for (Date belong : listdate) {
                if (belong.compareTo(date) == 0) {
                    defOk = true;
                }
            }
            if (!defOk) {
                listdate.add(date);
            }

        }
        // The cast requires the descending set to be a TreeSet; any exception here ends loadData
        // before fillData runs.
        listdate = (TreeSet<Date>) listdate.descendingSet();

    }

    /**
     * Draws the whole table into tableLayout, so initView must have run first. Columns are the
     * distinct dates of setdateCOmparatif, ordered by Collections.sort and then trierliste.
     * listeDesignation and listUnite are parallel lists whose index 0 is the first family name,
     * which fills the top-left header cell. Cell values are looked up in pdfsListimage.
     */
    private void fillData(Set<Date> setdateCOmparatif, ArrayList<Comparatif> listecomparatif, ArrayList<String> listeDesignation, ArrayList<String> listUnite) throws IllegalAccessException, InstantiationException {
        listdate.clear();
        listecomparartifFinale.clear();
        ArrayList<Date> listdateFiltre = new ArrayList<>();
        // Keeps the first of any entries that are equal to one another; the nested scan costs n
        // squared comparisons for n results.
        for (Comparatif belong : pdfsListimage) {
            boolean defOk = false;
            for (Comparatif b : listecomparartifFinale) {
                if (b.equals(belong)) {
                    defOk = true;
                }
            }
            if (!defOk) {
                listecomparartifFinale.add(belong);
            }
        }


        // Distinct dates by compareTo: a date that compares equal to one already kept is dropped.
        for (Date date : setdateCOmparatif) {
            boolean defOk = false;
            for (Date belong : listdateFiltre) {
                if (belong.compareTo(date) == 0) {
                    defOk = true;
                }
            }
            if (!defOk) {
                listdateFiltre.add(date);
            }

        }
        // Sorts ascending by the Date natural ordering, then trierliste reorders this same list in
        // place and returns it.
        Collections.sort(listdateFiltre);
        ArrayList<Date> listdateFinale = trierliste(listdateFiltre);

        for (Date date : setdateCOmparatif) {
            Log.d("EEEEEEEEEEE", date.AfficheDate());
        }


        // Header row: the first family name, then one cell per date column, all bold white text on
        // the purple header background.
        TableRow row = new TableRow(this);
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView txtDate = new TextView(this);
        txtDate.setText(listeDesignation.get(0).toString());
        txtDate.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        txtDate.setTextColor(Color.WHITE);
        txtDate.setBackgroundColor(Color.rgb(186, 85, 211));
        txtDate.setPadding(5, 5, 5, 0);
        row.addView(txtDate);


        for (Date date : listdateFinale) {
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            TextView tv = new TextView(this);
            String str = date.AfficheDate();
            tv.setText(str);
            tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundColor(Color.rgb(186, 85, 211));
            tv.setPadding(5, 5, 5, 0);
            tv.setGravity(Gravity.CENTER);
            row.addView(tv);

        }


        tableLayout.addView(row,
                new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));


        // Starts at 1 because index 0 already filled the header's first cell. Each entry is either
        // a family name, which gives a header-style row repeating the dates, or a
        // designation:codeFamille:codeAnalyse:codeDemande key, which gives a value row.
        for (int i = 1; i < listeDesignation.size(); i++) {
            // Only the text before the first colon is shown, followed by two spaces and the unit
            // at the same index; a family entry's unit is "".
            String[] nameConcat = listeDesignation.get(i).split(":");
            row = new TableRow(this);
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            txtDate = new TextView(this);
            txtDate.setText(nameConcat[0] + "  " + listUnite.get(i));
            txtDate.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            txtDate.setPadding(5, 5, 5, 0);
            // Family rows repeat the header styling, so each group starts with its own row of
            // dates.
            if (setfamille.contains(listeDesignation.get(i))) {
                txtDate.setTextColor(Color.WHITE);
                txtDate.setBackgroundColor(Color.rgb(186, 85, 211));

            } else {
                txtDate.setTextColor(Color.BLACK);


            }
            row.addView(txtDate);
            if (setfamille.contains(listeDesignation.get(i))) {
                for (Date date : listdateFinale) {
                    String str = date.AfficheDate();
                    row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    TextView tv = new TextView(this);
                    tv.setText(str);
                    tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    tv.setTextColor(Color.WHITE);
                    tv.setBackgroundColor(Color.rgb(186, 85, 211));
                    tv.setPadding(5, 5, 5, 0);
                    tv.setGravity(Gravity.CENTER);
                    row.addView(tv);

                }
            } else {

                for (int j = 0; j < listdateFinale.size(); j++) {
                    String str = recherchevaleur(pdfsListimage, listdateFinale.get(j), listeDesignation.get(i));
                    // Reference comparison: it matches the "" literal recherchevaleur starts from,
                    // so a key with no result at that date shows "-".
                    if (str == "") {
                        str = "-";
                    }

                    TextView tv = new TextView(this);
                    tv.setText(str);
                    tv.setTextColor(Color.BLACK);
                    tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    tv.setPadding(5, 5, 5, 0);
                    tv.setGravity(Gravity.CENTER);
                    row.addView(tv);
                }

            }


            tableLayout.addView(row,
                    new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        }


    }

    /**
     * Reads the default display size in pixels into the static SCREEN_WIDTH and SCREEN_HEIGHT.
     */
    private void getScreenDimension() {
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        SCREEN_WIDTH = size.x;
        SCREEN_HEIGHT = size.y;

    }

    /**
     * Binds the two table layouts; fillData adds rows to tableLayout, so this must run before
     * loadData.
     */
    private void initView() {
        tableLayout = (TableLayout) findViewById(R.id.table_custicktest_table);
        tableColumn = (TableLayout) findViewById(R.id.table_custicktest_columm);


    }

    /**
     * Runs createColumns and then fillData. Any exception, including the checked reflection ones
     * from trierliste, is swallowed and leaves whatever rows were already added.
     */
    private void loadData(Set<Date> listDate, ArrayList<Comparatif> listResultatCOmparatif, ArrayList<String> listeDesignation, ArrayList<String> listUnite) {
        try {

            createColumns(listDate);

            fillData(listDate, listResultatCOmparatif, listeDesignation, listUnite);


        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true when some entry has a date equal to the given one and a Designation_Analyse
     * equal to desgResult. It compares the bare designation, not the colon-joined key that
     * recherchevaleur uses.
     */
    public boolean Verifexiste(ArrayList<Comparatif> listecomparatif, Date date, String desgResult) {
        ArrayList<Comparatif> liste = new ArrayList<Comparatif>();
        for (Comparatif b : listecomparatif) {
            if (b.getDate().equals(date)) {
                liste.add(b);
            }
        }
        for (Comparatif b : liste) {
            if (Objects.equals(b.getDesignation_Analyse(), desgResult)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches every comparison result for NumDoss from the clinic's server and builds the row
     * structure for fillData. listerDesignation and listUnite grow in step: each family name, with
     * an empty unit, is followed by its distinct analysis keys, each with its unit. Example:
     * family A with analyses x and y and family B with z give [A, x-key, y-key, B, z-key], with
     * the families in HashSet iteration order.
     */
    public void getListcompatatif() {
        ArrayList<String> listerDesignation = new ArrayList<String>();
        ArrayList<String> listUnite = new ArrayList<String>();

        WebServiceMedecinEventsService.Connection(clinique.getUrlServer(user));
        pdfsListimage = WebServiceMedecinEventsService.getResultatComparatif(NumDoss, "all", "false");
        // Duplicates by equals and hashCode are removed. The deduplicated list feeds setfamille
        // and the date set, while the key loop below walks the raw list.
        Set set = new HashSet(pdfsListimage);
        ArrayList<Comparatif> pdfsListWis = new ArrayList<Comparatif>(set);
        // Local set that shadows the listdate field; it goes to loadData as the source of the date
        // columns.
        Set<Date> listdate = new HashSet<>();
        for (int i = 0; i < pdfsListWis.size(); i++) {
            setfamille.add(pdfsListWis.get(i).Designation_famille.toString());
            listdate.add(pdfsListWis.get(i).getDate());

        }
        for (String famille : setfamille) {
            listerDesignation.add(famille);
            listUnite.add("");

            for (int j = 0; j < pdfsListimage.size(); j++) {

                if (pdfsListimage.get(j).Designation_famille.equals(famille)) {

                    // The colon-joined key keeps analyses that share a designation but differ in
                    // family, analysis or request code on separate rows, and the contains check
                    // leaves one row per key.
                    if (!listerDesignation.contains(pdfsListimage.get(j).getDesignation_Analyse() + ":" + pdfsListimage.get(j).getCode_Famille() + ":" + pdfsListimage.get(j).getCode_Analyse() + ":" + pdfsListimage.get(j).getCode_Demande())) {


                        listerDesignation.add(pdfsListimage.get(j).getDesignation_Analyse() + ":" + pdfsListimage.get(j).getCode_Famille() + ":" + pdfsListimage.get(j).getCode_Analyse() + ":" + pdfsListimage.get(j).getCode_Demande());
                        listUnite.add(pdfsListimage.get(j).getUnite());

                    }

                }


            }


        }
        // Views are bound before the empty check so that loadData can write to tableLayout.
        initView();

        // With no results the activity shows a message and closes instead of drawing an empty
        // grid.
        if (pdfsListimage.size() == 0) {
            Toast.makeText(this, "Il n'y a pas de données pour ce patient", Toast.LENGTH_LONG).show();
            finish();


        } else {
            loadData(listdate, pdfsListWis, listerDesignation, listUnite);
        }
    }

    /**
     * The active user and its clinic are read from the local DAOs first, because getListcompatatif
     * needs the clinic's server URL as well as the NumDoss extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comparatif_labo_datatable);
        userDAO = new UserDAO(getApplicationContext());
        cliniqueDAO = new CliniqueDAO(getApplicationContext());
        user = userDAO.getUserActive();
        clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());
        NumDoss = getIntent().getStringExtra("NumDoss");


        relativeLayoutMain = (RelativeLayout) findViewById(R.id.main);

        txtMsg = (TextView) findViewById(R.id.txtmsg);

        getScreenDimension();


        Log.d("DOSSSIR", NumDoss);
        Log.d("clinique", clinique.toString());
        Log.d("clinique", user.toString());
        getListcompatatif();

    }

    /**
     * Scans every result and keeps the value of the last one whose date equals the given date and
     * whose designation:codeFamille:codeAnalyse:codeDemande key equals desgResult. Values longer
     * than 27 characters are cut to their first 25: a 30-character value shows 25 characters,
     * while one of 26 or 27 shows in full. Returns "" when nothing matches.
     */
    public String recherchevaleur(ArrayList<Comparatif> listecomparatif, Date date, String desgResult) {
        String valeur = "";
        for (Comparatif b : listecomparatif) {
            if (b.getDate().equals(date)) {
                if (desgResult.equals(b.getDesignation_Analyse() + ":" + b.getCode_Famille() + ":" + b.getCode_Analyse() + ":" + b.getCode_Demande())) {
                    if (b.getValeur().length() > 27) {
                        valeur = b.getValeur().substring(0, 25);

                    } else {
                        valeur = b.getValeur();
                    }

                }
            }
        }
        return valeur;
    }

    /**
     * Reorders liste in place and returns that same list. For each ordered pair (i, j), a fresh
     * Date made by reflection calls compare, and a result of 0 swaps the two elements; the pair
     * (i, i) swaps an element with itself. Date needs an accessible no-argument constructor, or
     * the checked exceptions reach loadData.
     */
    public ArrayList<Date> trierliste(ArrayList<Date> liste) throws IllegalAccessException, InstantiationException {
        ArrayList<Date> listeTrier = new ArrayList<Date>();
        for (int i = 0; i < liste.size(); i++) {
            for (int j = 0; j < liste.size(); j++) {
                Date result = Date.class.newInstance();
                if (result.compare(liste.get(i), liste.get(j)) == 0) {
                    Date date = liste.get(i);

                    liste.set(i, liste.get(j));
                    liste.set(j, date);
                }
            }
        }
        return liste;
    }
}
