/*
 * Pairs a row type, GAME_LIST_TYPE_GAME (0) or GAME_LIST_TYPE_PROMO (1), with a game and a title
 * id.
 */
package com.jalsario.puzzle.games.model;

public class GameListItem {

    public static final int GAME_LIST_TYPE_PROMO = 1;
    public static final int GAME_LIST_TYPE_GAME = 0;

    private int type;
    private Game game;
    private int titleResId;
}
