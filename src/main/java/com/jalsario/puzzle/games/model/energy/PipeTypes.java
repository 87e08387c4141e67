/*
 * Integer codes for cell contents, gathered under IntDef so lint can check that annotated ints,
 * such as the type parameter of the GameCell constructor, hold one of these values. Codes 8 to 11
 * are the pipe shapes 4 to 7 with a socket added.
 */
package com.jalsario.puzzle.games.model.energy;

import androidx.annotation.IntDef;

@IntDef({PipeTypes.TYPE_EMPTY,
        PipeTypes.TYPE_SOURCE,
        PipeTypes.TYPE_BULB,
        PipeTypes.TYPE_SOCKET,
        PipeTypes.TYPE_DIRECT,
        PipeTypes.TYPE_CORNER,
        PipeTypes.TYPE_THREE_WAY,
        PipeTypes.TYPE_FOUR_WAY,
        PipeTypes.TYPE_DIRECT_SOCKET,
        PipeTypes.TYPE_CORNER_SOCKET,
        PipeTypes.TYPE_THREE_WAY_SOCKET,
        PipeTypes.TYPE_FOUR_WAY_SOCKET})
public @interface PipeTypes {
    // An empty cell has no drawables, and GameCell.draw draws nothing for it.
    int TYPE_EMPTY = 0;
    int TYPE_SOURCE = 1;
    int TYPE_BULB = 2;
    int TYPE_SOCKET = 3;
    int TYPE_DIRECT = 4;
    int TYPE_CORNER = 5;
    int TYPE_THREE_WAY = 6;
    int TYPE_FOUR_WAY = 7;
    int TYPE_DIRECT_SOCKET = 8;
    int TYPE_CORNER_SOCKET = 9;
    int TYPE_THREE_WAY_SOCKET = 10;
    int TYPE_FOUR_WAY_SOCKET = 11;
}
