/*
 * Click callback reporting a category together with its list position.
 */
package com.ixmerix.autoglow.listeners;

import com.ixmerix.autoglow.model.Category;

public interface CategoryListener {
    void onClick(int pos,Category category);
}
