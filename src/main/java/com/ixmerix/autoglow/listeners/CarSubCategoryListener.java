/*
 * Callbacks for choosing a car's service set and for marking or unmarking a subcategory's cancel
 * state, each passing the list position.
 */
package com.ixmerix.autoglow.listeners;

import com.ixmerix.autoglow.model.CarSubCategory;
import com.ixmerix.autoglow.model.SubCategory;

public interface CarSubCategoryListener {
    void onSelect(int carPos,CarSubCategory carSubCategory);

    void onSelectCancel(int subCatPos, SubCategory subCategory);
    void onDisSelectCancel(int subCatPos, SubCategory subCategory);

}
