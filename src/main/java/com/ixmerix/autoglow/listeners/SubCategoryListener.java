/*
 * Callbacks for a subcategory's plain tap, cancel tap and info tap, each with its position.
 */
package com.ixmerix.autoglow.listeners;

import com.ixmerix.autoglow.model.SubCategory;

public interface SubCategoryListener {
    void onClick(int pos,SubCategory subCategory);
    void onClickCancel(int pos,SubCategory subCategory);
    void onClickInfo(int pos,SubCategory subCategory);
}
