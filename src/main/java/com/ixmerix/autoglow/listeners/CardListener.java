/*
 * Callbacks fired when a card at a position is selected or deselected.
 */
package com.ixmerix.autoglow.listeners;

import com.ixmerix.autoglow.model.Card;

public interface CardListener {
    void selectCard(int pos,Card card);
    void disSelectCard(int pos,Card card);
}
