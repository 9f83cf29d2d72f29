/*
 * Builds a JSON request body with category_id, car_id_list and customer_id; it has setters only,
 * so its fields are read only reflectively, as Gson does when writing the annotated keys.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SubCategoryRequest implements Serializable {

    @SerializedName("category_id")
    @Expose
    private String categoryId;
    /**
     * Stays null until set, and Gson omits null fields by default, so the key is then missing from
     * the body.
     */
    @SerializedName("car_id_list")
    @Expose
    private List<String> carIdList = null;
    @SerializedName("customer_id")
    @Expose
    private String customerId;

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCarIdList(List<String> carIdList) {
        this.carIdList = carIdList;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
