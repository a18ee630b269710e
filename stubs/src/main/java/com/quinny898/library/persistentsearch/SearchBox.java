// Stand-in for PersistentSearch's SearchBox (not served): a search bar (close button + text field) shown by
// revealFromMenuItem and hidden by hideCircularly, reporting to its SearchListener what is typed.
package com.quinny898.library.persistentsearch;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Lays out a back button and a single-line field. Each text change reaches the SearchListener as
 * onSearchTermChanged, plus onSearchCleared when the field is empty, and the search key sends
 * onSearch. The back button calls onSearchClosed, or onMenuClick when no SearchListener is set.
 */
public class SearchBox extends LinearLayout {

    public interface MenuListener {
        void onMenuClick();
    }

    public interface SearchListener {
        void onSearchOpened();

        void onSearchClosed();

        void onSearchTermChanged(String term);

        void onSearch(String searchTerm);

        void onSearchCleared();

        void onResultClick(SearchResult result);
    }

    private final EditText field;
    private MenuListener menuListener;
    private SearchListener searchListener;

    public SearchBox(Context context) {
        this(context, null);
    }

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button close = new Button(context);
        close.setText("←");
        close.setOnClickListener(v -> {
            if (searchListener != null) {
                searchListener.onSearchClosed();
            } else if (menuListener != null) {
                menuListener.onMenuClick();
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        field = new EditText(context);
        field.setSingleLine(true);
        field.setHint("Rechercher");
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchListener != null) {
                    searchListener.onSearchTermChanged(s.toString());
                    if (s.length() == 0) {
                        searchListener.onSearchCleared();
                    }
                }
            }
        });
        field.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (searchListener != null) {
                    searchListener.onSearch(getSearchText());
                }
                return true;
            }
            return false;
        });
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setMenuListener(MenuListener listener) {
        this.menuListener = listener;
    }

    public void setSearchListener(SearchListener listener) {
        this.searchListener = listener;
    }

    public String getSearchText() {
        return field.getText().toString();
    }

    public void setSearchString(String text) {
        field.setText(text);
        field.setSelection(field.getText().length());
    }

    /** Shows the box (opened from the menu item id) and tells the listener once it is open. */
    public void revealFromMenuItem(int id, Activity activity) {
        // The box appears at once and the id and activity go unused, whereas the library animates
        // a circular reveal from that menu item.
        setVisibility(VISIBLE);
        field.requestFocus();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (searchListener != null) {
                searchListener.onSearchOpened();
            }
        });
    }

    /** Hides the box and the keyboard. */
    public void hideCircularly(Activity activity) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        setVisibility(GONE);
    }
}
