/*
 * Reply to the delete call; success reads false when the key is absent.
 */
package com.jalsario.puzzle.games.api.dto;

public class DeleteUserResponce {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
