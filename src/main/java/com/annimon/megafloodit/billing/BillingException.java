/*
 * Checked exception for billing failures, with an optional message.
 */
package com.annimon.megafloodit.billing;

public class BillingException extends Exception {

    public BillingException() {
    }

    public BillingException(String message) {
        super(message);
    }
    
}
