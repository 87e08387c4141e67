/*
 * Body for the PUT name change; Gson sends the value under the key newName.
 */
package com.jalsario.puzzle.games.api.dto;

public class ChangeNameRequest {

    private String newName;

    public ChangeNameRequest(String newName) {
        this.newName = newName;
    }
}
