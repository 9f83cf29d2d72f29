/*
 * Wraps the customer's car list under the key car. The list stays null when the key is absent, so
 * callers must check it before iterating.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyCarResult implements Serializable {

    @SerializedName("car")
    @Expose
    private List<Car> car = null;

    public List<Car> getCar() {
        return car;
    }

    public void setCar(List<Car> car) {
        this.car = car;
    }
}
