/*
 * Adds nothing to OrderDetailRequest, so it serializes to the same customer_id and request_id
 * body.
 */
package com.ixmerix.autoglow.model;

public class CancelOrderRequest extends OrderDetailRequest {
}
