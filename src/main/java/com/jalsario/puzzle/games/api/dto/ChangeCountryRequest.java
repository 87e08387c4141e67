/*
 * Request body naming a new country; no setter or constructor here fills it.
 */
package com.jalsario.puzzle.games.api.dto;

public class ChangeCountryRequest {
    private String newCountry;
}
