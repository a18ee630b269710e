// Stand-in for PersistentSearch's SearchResult (not served): one suggestion of a SearchBox.
package com.quinny898.library.persistentsearch;

public class SearchResult {

    public final String title;

    public SearchResult(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
