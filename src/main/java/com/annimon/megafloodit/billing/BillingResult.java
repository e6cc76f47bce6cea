package com.annimon.megafloodit.billing;

/**
 * A response code of the store with its message. 0 is success, 1 the buyer cancelling.
 */
public class BillingResult {

    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == 0;
    }
}
