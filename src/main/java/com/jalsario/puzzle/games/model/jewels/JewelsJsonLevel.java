/*
 * Holds one jewels level's settings as eleven ints. Gson reads the JSON key "level_number" into
 * levelNumber, and the class can be passed between Android components as a Parcelable.
 */
package com.jalsario.puzzle.games.model.jewels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class JewelsJsonLevel implements Parcelable {
    @SerializedName("level_number")
    private int levelNumber;
    private int size;
    private int moves;
    private int shapes;
    private int mark;
    private int points;
    private int beehive;
    private int acorn;
    private int blueberry;
    private int metal;
    private int ice;

    public JewelsJsonLevel() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only ints and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these fields back in the same order. Adding, removing or
        // reordering a field on one side without the other shifts every later value.
        dest.writeInt(this.levelNumber);
        dest.writeInt(this.size);
        dest.writeInt(this.moves);
        dest.writeInt(this.shapes);
        dest.writeInt(this.mark);
        dest.writeInt(this.points);
        dest.writeInt(this.beehive);
        dest.writeInt(this.acorn);
        dest.writeInt(this.blueberry);
        dest.writeInt(this.metal);
        dest.writeInt(this.ice);
    }

    protected JewelsJsonLevel(Parcel in) {
        this.levelNumber = in.readInt();
        this.size = in.readInt();
        this.moves = in.readInt();
        this.shapes = in.readInt();
        this.mark = in.readInt();
        this.points = in.readInt();
        this.beehive = in.readInt();
        this.acorn = in.readInt();
        this.blueberry = in.readInt();
        this.metal = in.readInt();
        this.ice = in.readInt();
    }

    /**
     * Android's Parcelable contract looks for this static CREATOR field to rebuild instances and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<JewelsJsonLevel> CREATOR = new Parcelable.Creator<JewelsJsonLevel>() {
        @Override
        public JewelsJsonLevel createFromParcel(Parcel source) {
            return new JewelsJsonLevel(source);
        }

        @Override
        public JewelsJsonLevel[] newArray(int size) {
            return new JewelsJsonLevel[size];
        }
    };
}
