/*
 * Callback for choosing one place suggestion at a given list position.
 */
package com.ixmerix.autoglow.listeners;

import com.ixmerix.autoglow.mapmodel.PlaceSuggestion;

public interface PlaceSuggestionListener {

        void onClickPlace(int pos, PlaceSuggestion placeSuggestion);

}
