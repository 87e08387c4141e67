/*
 * Request body holding a single user id; nothing here sets it.
 */
package com.jalsario.puzzle.games.api.dto;

public class UserInfoRequest {
    private String userId;
}
