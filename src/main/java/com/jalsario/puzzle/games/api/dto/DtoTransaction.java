/*
 * One entry in the batch posted to add_transactions. Gson writes each field under its own name,
 * and an int that was never set goes out as 0 rather than being omitted.
 */
package com.jalsario.puzzle.games.api.dto;

public class DtoTransaction {
    private String id;
    private int quantity;

    private int type;
    private int pack;
    private int level;
    private int game;

    public String getId() {
        return id;
    }

    public void setGame(int game) {
        this.game = game;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPack(int pack) {
        this.pack = pack;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setType(int type) {
        this.type = type;
    }
}
