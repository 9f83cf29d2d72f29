/*
 * Checked exception whose two-argument constructor builds messages such as "Declined; Error code
 * :51".
 */
package com.elterix.mobile.sdk;

public class PaymentException extends Exception {
    public PaymentException() {
        super();
    }
    public PaymentException(String errorDescription, int errorCode) {
        super(errorDescription + "; Error code :" + errorCode);
    }
}
