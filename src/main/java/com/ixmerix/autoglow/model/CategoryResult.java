/*
 * Result that holds the category list under categories and a car flag, both filled by Gson.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryResult implements Serializable {

    @SerializedName("categories")
    @Expose
    private List<Category> categoryList = null;
    /**
     * car is a boxed Boolean, so it is null when the key is absent, and unboxing it in a condition
     * then throws a NullPointerException.
     */
    @SerializedName("car")
    @Expose
    private Boolean car;

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public Boolean getCar() {
        return car;
    }

    public void setCar(Boolean car) {
        this.car = car;
    }
}
