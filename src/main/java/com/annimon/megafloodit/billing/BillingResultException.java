/*
 * Checked exception that carries a BillingResult. Every constructor passes through the (result,
 * cause) one, which uses the result's message as the exception message.
 */
package com.annimon.megafloodit.billing;

public class BillingResultException extends Exception {
    
    /**
     * Package-private and not final, so code in the billing package can read or replace it without
     * the getter.
     */
    BillingResult result;

    public BillingResultException(int response, String message) {
        this(new BillingResult(response, message));
    }
    
    public BillingResultException(int response, String message, Exception e) {
        this(new BillingResult(response, message), e);
    }

    public BillingResultException(BillingResult result) {
        this(result, null);
    }
    
    public BillingResultException(BillingResult result, Exception e) {
        super(result.getMessage(), e);
        this.result = result;
    }

    public BillingResult getResult() {
        return result;
    }
}
