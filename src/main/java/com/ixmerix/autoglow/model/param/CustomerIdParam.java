/*
 * Request parameter holding only a customer id, keyed customer_id by its field name.
 */
package com.ixmerix.autoglow.model.param;

import java.io.Serializable;

public class CustomerIdParam implements Serializable {

    private String customer_id;

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }
}
