/*
 * Shows the full list of exploration exams fetched from the web service. It filters that list
 * locally while the user types in a SearchBox, which opens from a toolbar menu item. onCreate and
 * the swipe refresh each start a BigAfficheListExplo task through startBigAffiche, which cancels
 * any running task first. onPreExecute empties the list, shows the refresh indicator and binds an
 * adapter. doInBackground replaces examenExplorations with the fetched list. onPostExecute binds a
 * new ExamenAdapter over that list and stops the indicator. Typed text never triggers a refetch:
 * rechercheString only hands it to the current adapter's Filter.
 */
package com.ixsalin.clinisys.activity;

import androidx.recyclerview.widget.DefaultItemAnimator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.adapter.ExamenAdapter;
import com.ixsalin.clinisys.service.ExamenExploration;
import com.ixsalin.clinisys.utils.KeyboardUtil;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;
import com.quinny898.library.persistentsearch.SearchBox;
import com.quinny898.library.persistentsearch.SearchResult;

import java.util.ArrayList;
import java.util.Locale;

public class RechercheExamenActivity extends AppCompatActivity {
    /**
     * The background thread replaces this reference with the fetched list. The adapter bound in
     * onPreExecute keeps the old, cleared instance.
     */
    ArrayList<ExamenExploration> examenExplorations = new ArrayList<>();
    /**
     * Replaced by each task, in onPreExecute and again in onPostExecute. onPreExecute runs inside
     * execute() on the calling thread, so the adapter already exists when onCreate returns, and
     * rechercheString always finds one.
     */
    ExamenAdapter examenAdapter;
    BigAfficheListExplo bigAfficheListExplo = null;
    RecyclerView rvExploration;
    SearchBox search;
    SwipeRefreshLayout swipeRefreshLayout;
    Toolbar toolbar;

    int lastLength = 0;

    /**
     * Requests cancellation and allows the task's thread to be interrupted. Any exception is
     * printed and swallowed.
     */
    public void cancelBigAffiche() {
        try {
            bigAfficheListExplo.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides the search box with its circular animation. The toolbar title is cleared only when no
     * search text remains.
     */
    public void closeSearch() {
        search.hideCircularly(RechercheExamenActivity.this);
        if (search.getSearchText().isEmpty()) {
            toolbar.setTitle("");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recherche_examen);
        toolbar = findViewById(R.id.toolbarExploration);
        search = (SearchBox) findViewById(R.id.searchExploration);
        rvExploration = findViewById(R.id.rv_exploration);
        swipeRefreshLayout = findViewById(R.id.swiperefresh_exploration);
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        // Only the action_search item opens the search. Returning true consumes clicks on every
        // item, including items that do nothing.
        toolbar.setOnMenuItemClickListener(
                new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        if (item.getItemId() == R.id.action_search) {
                            openSearch();
                        }
                        return true;
                    }
                });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // First load. A load takes the whole list, so its text argument plays no part in the
        // fetch.
        startBigAffiche("");

        // The user must pull 300 pixels before onRefresh fires. A refresh refetches the whole
        // list, and the new adapter starts unfiltered even if the search box still holds text.
        swipeRefreshLayout.setDistanceToTriggerSync(300);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startBigAffiche("");
            }
        });
        KeyboardUtil.hideSoftKeyboard(this);



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_searchexploration, menu);
        return true;
    }

    /**
     * Reveals the search box from the position of the action_search menu item, then attaches its
     * listeners. This runs each time the menu item is clicked.
     */
    public void openSearch() {
        search.revealFromMenuItem(R.id.action_search, RechercheExamenActivity.this);
        search.setMenuListener(new SearchBox.MenuListener() {
            @Override
            public void onMenuClick() {
            }

        });
        search.setSearchListener(new SearchBox.SearchListener() {
            @Override
            public void onSearchOpened() {
                // Fades the toolbar from the primary colour to white over 500 ms so that it
                // matches the open search box. onSearchClosed sets the primary colour back at
                // once.
                ArgbEvaluator evaluator = new ArgbEvaluator();
                final ValueAnimator colorAnimation = new ValueAnimator();
                colorAnimation.setIntValues(getResources().getColor(R.color.colorPrimary), Color.parseColor("#FFFFFF"));
                colorAnimation.setEvaluator(evaluator);
                colorAnimation.setDuration(500);
                colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        int colorValue = (int) animator.getAnimatedValue();
                        toolbar.setBackgroundColor(colorValue);
                    }
                });
                colorAnimation.start();
            }

            @Override
            public void onSearchClosed() {
                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                closeSearch();

            }

            public void onSearchCleared() {

            }

            @Override
            public void onSearchTermChanged(final String term) {

                //this is a listener to do a search while the user types
                String textsearch = term.toLowerCase(Locale.getDefault());
                rechercheString(textsearch);

            }

            @Override
            public void onSearch(String searchTerm) {


            }

            @Override
            public void onResultClick(SearchResult result) {
            }
        });


    }


    /**
     * Filter.filter computes the results on a worker thread and publishes them on the UI thread,
     * so the list changes a moment after typing. The completion callback ignores the result count.
     */
    public void rechercheString(String text) {

        examenAdapter.getFilter().filter(text, new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int i) {

            }
        });
    }

    /**
     * Each load needs a new task, because an AsyncTask runs only once. A cancelled task gets
     * onCancelled instead of onPostExecute, so its result is never bound.
     */
    public void startBigAffiche(String text) {

        try {
            if (bigAfficheListExplo != null) {
                cancelBigAffiche();
            }
            bigAfficheListExplo = new BigAfficheListExplo(text);
            bigAfficheListExplo.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class BigAfficheListExplo extends AsyncTask<Void, Integer, Void> {
        private String recherche;

        public BigAfficheListExplo(String recherche) {
            super();
            this.recherche = recherche;
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Clears the list that the previous adapter still shows, so the screen empties while
            // loading. doInBackground then assigns a new list instead of refilling this one.
            examenExplorations.clear();
            swipeRefreshLayout.setRefreshing(true);
            examenAdapter = new ExamenAdapter(RechercheExamenActivity.this, RechercheExamenActivity.this,examenExplorations);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),
                    RecyclerView.VERTICAL, false);
            rvExploration.setLayoutManager(layoutManager);
            rvExploration.setItemAnimator(new DefaultItemAnimator());
            rvExploration.setAdapter(examenAdapter);
        }


        @Override
        public Void doInBackground(Void... params) {

            // Cancellation is checked only before the web call. A cancel that arrives during the
            // call does not stop the fetch.
            if (isCancelled()) return null;

            examenExplorations = WebServiceMedecinEventsService.getlistExamExplo();

            return null;
        }


        @Override
        public void onPostExecute(final Void result) {
            // A new adapter is needed because the adapter from onPreExecute still points at the
            // old, cleared list and not at the fetched one.
            examenAdapter = new ExamenAdapter(RechercheExamenActivity.this, RechercheExamenActivity.this, examenExplorations);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),
                    RecyclerView.VERTICAL, false);
            rvExploration.setLayoutManager(layoutManager);
            rvExploration.setItemAnimator(new DefaultItemAnimator());
            rvExploration.setAdapter(examenAdapter);
            // Only a task that completes stops the indicator. When a task is cancelled, the task
            // that replaced it stops the indicator instead.
            swipeRefreshLayout.setRefreshing(false);
        }

    }
}
