/*
 * Reply to purchase verification; only success has a getter, and it reads false when absent.
 */
package com.jalsario.puzzle.games.api.dto;

public class PurchaseResponse {
    private boolean success;
    @SuppressWarnings("unused")
    private int errorCode;
    @SuppressWarnings("unused")
    private String errorMessage;

    public boolean isSuccess() {
        return success;
    }
}
