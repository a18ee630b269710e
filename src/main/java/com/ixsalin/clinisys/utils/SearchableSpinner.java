/*
 * Shows the spinner's items in a searchable dialog instead of the stock drop-down. Each opening
 * rebuilds the dialog from the adapter's current items, shown as text. filter narrows the rows on
 * every keystroke. A parallel list maps each shown row back to its spinner position, so a tap
 * selects the right item however the list was narrowed. The title and button text are read when
 * the dialog is built, so setTitle and setPositiveButton must run before the user taps.
 */
package com.ixsalin.clinisys.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A spinner that, when touched, opens a dialog listing its items with a search field: typing
 * keeps the items whose text contains what was typed (case ignored), and tapping one selects it.
 * The dialog's title and its closing button's text are set by the screen.
 */
public class SearchableSpinner extends Spinner {

    /**
     * Stays empty until the screen calls setTitle; a later change shows at the next opening, since
     * each dialog reads it anew.
     */
    private String title = "";
    private String positiveButton = "";

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger's release opens the dialog. Returning true for every event keeps the
        // stock Spinner handling from ever showing its own popup.
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled())
            showSearchDialog();
        return true;
    }

    @Override
    public boolean performClick() {
        // A disabled spinner reports the click as unhandled and opens nothing.
        if (!isEnabled())
            return false;
        showSearchDialog();
        return true;
    }

    private void showSearchDialog() {
        SpinnerAdapter adapter = getAdapter();
        // With no adapter set there is nothing to list, so no dialog is shown.
        if (adapter == null)
            return;
        // Items are turned into text with String.valueOf, so it is each item's toString that is
        // searched, and a null item reads as "null".
        final ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            labels.add(String.valueOf(adapter.getItem(i)));
        // positions.get(row) is the spinner position of the row shown in the dialog.
        final ArrayList<Integer> positions = new ArrayList<>();
        final ArrayList<String> shown = new ArrayList<>();
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, shown);
        // An empty query is contained in every label, so the dialog first lists all items.
        filter(labels, "", shown, positions);

        EditText search = new EditText(getContext());
        search.setHint("Rechercher");
        search.setSingleLine(true);
        ListView list = new ListView(getContext());
        list.setAdapter(listAdapter);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(search);
        content.addView(list);

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(content)
                .setPositiveButton(positiveButton, (d, which) -> d.dismiss())
                .create();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change filters the full label list again rather than the rows already
                // shown, so deleting characters brings rows back.
                filter(labels, s.toString(), shown, positions);
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        list.setOnItemClickListener((parent, view, row, id) -> {
            // For labels [Alpha, Beta, Gamma] and the query "m", shown is [Gamma] and positions is
            // [2], so tapping row 0 selects spinner position 2.
            setSelection(positions.get(row));
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Fills shown with the labels containing the query and positions with their indexes.
     */
    static void filter(ArrayList<String> labels, String query, ArrayList<String> shown, ArrayList<Integer> positions) {
        shown.clear();
        positions.clear();
        // Only the query is trimmed; Locale.ROOT keeps lowercasing the same whatever the device
        // language. For example, " Al " becomes "al", which matches "Alpha" and "Salle".
        String q = query.trim().toLowerCase(Locale.ROOT);
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).toLowerCase(Locale.ROOT).contains(q)) {
                shown.add(labels.get(i));
                positions.add(i);
            }
        }
    }
}
