/*
 * Request parameters holding a category id and a customer id; the snake_case field names become
 * the keys when serialized by field name.
 */
package com.ixmerix.autoglow.model.param;

import java.io.Serializable;

public class CategoryIdParam implements Serializable {

    private String category_id;
    private String customer_id;

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }
}
