/*
 * Wraps the orders under the JSON key order. orderList stays null when the key is absent, so check
 * it before looping over the orders.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyOrderResult implements Serializable {

    @SerializedName("order")
    @Expose
    private List<Order> orderList = null;

    public List<Order> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<Order> orderList) {
        this.orderList = orderList;
    }
}
