/*
 * Carries one search's three settings, unchanged after construction. It is Serializable so it can
 * travel as the "queryDTO" intent extra that AyahListActivity reads back with
 * getSerializableExtra.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.data;

import java.io.Serializable;

/**
 * One search: its source (TextUtil.SEARCH_SOURCE_*), query and match (TextUtil.SEARCH_MATCH_*).
 */
public class AyahQueryDTO implements Serializable {
    private final String searchSource;
    private final String searchQuery;
    private final String searchMatch;

    public AyahQueryDTO(String searchSource, String searchQuery, String searchMatch) {
        this.searchSource = searchSource;
        this.searchQuery = searchQuery;
        this.searchMatch = searchMatch;
    }

    public String getSearchSource() {
        return searchSource;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public String getSearchMatch() {
        return searchMatch;
    }
}
