/*
 * Contract through which a screen lets others open or close a filter tool and a call filter tool,
 * enter or leave search, and reach the views involved.
 */
package de.bravaria.journal.callbacks;

import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;

public interface FilterCallbacks {

    void openCloseFilterTool();

    void openCloseFilterCallTool();

    boolean isFilterOn();

    ImageView getFilterBtn();

    ImageView getFilterCall();

    void enterToSearch();

    void exitFromSearch();

    boolean isSearchOn();

    SearchView getSearchView();

}
