/*
 * Body for purchase verification, pairing a product id with its purchase token.
 */
package com.jalsario.puzzle.games.api.dto;

public class DtoPurchase {

    private String productId;
    private String token;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
