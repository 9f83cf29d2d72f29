/*
 * Request body that names which car to delete and for which customer. Gson writes it as car_id and
 * customer_id, and it has setters only.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeleteCarRequest implements Serializable {

    @SerializedName("car_id")
    @Expose
    private String carId;
    @SerializedName("customer_id")
    @Expose
    private String customerId;

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
