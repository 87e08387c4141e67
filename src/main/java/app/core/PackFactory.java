/*
 * Builds the list of difficulty packs for one game and fills in each pack's level count and
 * progress. createPacks picks a fixed set of Pack objects by game id. It then runs applyProgress
 * on every pack, which asks LevelRepository how many levels the pack has and asks
 * UserProgressModel for the user's stored value for that game and pack. Both lookups go through
 * getInstance() singletons, so their state is read at the moment createPacks runs. Each call
 * builds fresh Pack objects and nothing is cached between calls.
 */
package app.core;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.Pack;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and keeps no state of its own, so a result depends only on the game id
 * and on what the two singletons return.
 */
public class PackFactory {

    /**
     * Maps a pack id to a fixed number. Ids 1 to 5 give 10, 15, 20, 25 and 30, id 6 gives 50, and
     * every other id falls to the default of 5, including the 0 used by each game's first pack.
     */
    private static int pointsFor(Pack pack) {
        switch (pack.getId()) {
            case 1:
                return 10;
            case 2:
                return 15;
            case 3:
                return 20;
            case 4:
                return 25;
            case 5:
                return 30;
            case 6:
                return 50;
            default:
                return 5;
        }
    }

    /**
     * Returns a new mutable list in the order the switch branch adds packs, and within every
     * branch the first constructor argument counts up from 0 in list order. A game id that matches
     * no case adds nothing, so the list comes back empty rather than null. Example: gameId 7
     * yields one pack, gameId 11 yields three and gameId 99 yields none.
     */
    public static List<Pack> createPacks(int gameId) {
        List<Pack> packs = new ArrayList<>();
        switch (gameId) {
            // Seven-pack layout. The first pack uses the four-argument constructor with 0. The
            // rest use the five-argument form: the fourth argument doubles from 150 (150, 300,
            // 600, 1200, 2400, 4800) while the fifth runs 50, 50, 60, 70, 80, 85. Shorter branches
            // below keep these same rows and stop early.
            case 1:
                packs.add(new Pack(0, R.string.pack_name_simple, R.drawable.pack_path_1, 0));
                packs.add(new Pack(1, R.string.pack_name_normal, R.drawable.pack_path_2, 150, 50));

                packs.add(new Pack(2, R.string.pack_name_extra, R.drawable.pack_path_3, 300, 50));
                packs.add(new Pack(3, R.string.pack_name_hard, R.drawable.pack_path_4, 600, 60));
                packs.add(new Pack(4, R.string.pack_name_very_hard, R.drawable.pack_path_5, 1200, 70));
                packs.add(new Pack(5, R.string.pack_name_impossible, R.drawable.pack_path_6, 2400, 80));
                packs.add(new Pack(6, R.string.pack_name_king, R.drawable.pack_path_7, 4800, 85));
                break;
            case 12:
                packs.add(new Pack(0, R.string.pack_name_simple, R.drawable.pack_maze_1, 0));
                packs.add(new Pack(1, R.string.pack_name_normal, R.drawable.pack_maze_2, 150, 50));

                packs.add(new Pack(2, R.string.pack_name_extra, R.drawable.pack_maze_3, 300, 50));
                packs.add(new Pack(3, R.string.pack_name_hard, R.drawable.pack_maze_4, 600, 60));
                packs.add(new Pack(4, R.string.pack_name_very_hard, R.drawable.pack_maze_5, 1200, 70));
                packs.add(new Pack(5, R.string.pack_name_impossible, R.drawable.pack_maze_6, 2400, 80));
                packs.add(new Pack(6, R.string.pack_name_king, R.drawable.pack_maze_7, 4800, 85));
                break;
            // Four packs: the first four rows of the seven-pack layout, ending at 600 / 60.
            case 19:
                packs.add(new Pack(0, R.string.pack_name_simple, R.drawable.pack_bloku_sudoku_1, 0));
                packs.add(new Pack(1, R.string.pack_name_normal, R.drawable.pack_bloku_sudoku_2, 150, 50));

                packs.add(new Pack(2, R.string.pack_name_extra, R.drawable.pack_bloku_sudoku_3, 300, 50));
                packs.add(new Pack(3, R.string.pack_name_hard, R.drawable.pack_bloku_sudoku_4, 600, 60));
                break;
            // Five packs, ending at the 1200 / 70 row.
            case 5:
                packs.add(new Pack(0, R.string.pack_name_simple, R.drawable.pack_pipes_1, 0));
                packs.add(new Pack(1, R.string.pack_name_normal, R.drawable.pack_pipes_2, 150, 50));

                packs.add(new Pack(2, R.string.pack_name_extra, R.drawable.pack_pipes_3, 300, 50));
                packs.add(new Pack(3, R.string.pack_name_hard, R.drawable.pack_pipes_4, 600, 60));
                packs.add(new Pack(4, R.string.pack_name_very_hard, R.drawable.pack_pipes_5, 1200, 70));
                break;
            case 22:
                packs.add(new Pack(0, R.string.pack_name_simple, R.drawable.pack_sokoban_1, 0));
                packs.add(new Pack(1, R.string.pack_name_normal, R.drawable.pack_sokoban_2, 150, 50));

                packs.add(new Pack(2, R.string.pack_name_extra, R.drawable.pack_sokoban_3, 300, 50));
                packs.add(new Pack(3, R.string.pack_name_hard, R.drawable.pack_sokoban_4, 600, 60));
                packs.add(new Pack(4, R.string.pack_name_very_hard, R.drawable.pack_sokoban_5, 1200, 70));
                break;
            case 17:
                packs.add(new Pack(0, R.string.pack_name_simple, R.drawable.pack_energy_1, 0));
                packs.add(new Pack(1, R.string.pack_name_normal, R.drawable.pack_energy_2, 150, 50));

                packs.add(new Pack(2, R.string.pack_name_extra, R.drawable.pack_energy_3, 300, 50));
                packs.add(new Pack(3, R.string.pack_name_hard, R.drawable.pack_energy_4, 600, 60));
                packs.add(new Pack(4, R.string.pack_name_very_hard, R.drawable.pack_energy_5, 1200, 70));
                break;
            // Four packs, ending at the 600 / 60 row.
            case 3:
                packs.add(new Pack(0, R.string.pack_name_simple, R.drawable.pack_hex_1, 0));
                packs.add(new Pack(1, R.string.pack_name_normal, R.drawable.pack_hex_2, 150, 50));

                packs.add(new Pack(2, R.string.pack_name_extra, R.drawable.pack_hex_3, 300, 50));
                packs.add(new Pack(3, R.string.pack_name_hard, R.drawable.pack_hex_4, 600, 60));
                break;
            case 20:
                packs.add(new Pack(0, R.string.pack_name_simple, R.drawable.pack_bubble_sort_1, 0));
                packs.add(new Pack(1, R.string.pack_name_normal, R.drawable.pack_bubble_sort_2, 150, 50));

                packs.add(new Pack(2, R.string.pack_name_extra, R.drawable.pack_bubble_sort_3, 300, 50));
                packs.add(new Pack(3, R.string.pack_name_hard, R.drawable.pack_bubble_sort_4, 600, 60));
                packs.add(new Pack(4, R.string.pack_name_very_hard, R.drawable.pack_bubble_sort_5, 1200, 70));
                break;
            case 14:
                packs.add(new Pack(0, R.string.pack_name_simple, R.drawable.pack_roll_the_ball_1, 0));
                packs.add(new Pack(1, R.string.pack_name_normal, R.drawable.pack_roll_the_ball_2, 150, 50));

                packs.add(new Pack(2, R.string.pack_name_extra, R.drawable.pack_roll_the_ball_3, 300, 50));
                packs.add(new Pack(3, R.string.pack_name_hard, R.drawable.pack_roll_the_ball_4, 600, 60));
                packs.add(new Pack(4, R.string.pack_name_very_hard, R.drawable.pack_roll_the_ball_5, 1200, 70));
                break;
            case 18:
                packs.add(new Pack(0, R.string.pack_name_simple, R.drawable.pack_sudoku_1, 0));
                packs.add(new Pack(1, R.string.pack_name_normal, R.drawable.pack_sudoku_2, 150, 50));

                packs.add(new Pack(2, R.string.pack_name_extra, R.drawable.pack_sudoku_3, 300, 50));
                packs.add(new Pack(3, R.string.pack_name_hard, R.drawable.pack_sudoku_4, 600, 60));
                packs.add(new Pack(4, R.string.pack_name_very_hard, R.drawable.pack_sudoku_5, 1200, 70));
                break;
            case 21:
                packs.add(new Pack(0, R.string.pack_name_simple, R.drawable.pack_rikudo_1, 0));
                packs.add(new Pack(1, R.string.pack_name_normal, R.drawable.pack_rikudo_2, 150, 50));

                packs.add(new Pack(2, R.string.pack_name_extra, R.drawable.pack_rikudo_3, 300, 50));
                packs.add(new Pack(3, R.string.pack_name_hard, R.drawable.pack_rikudo_4, 600, 60));
                packs.add(new Pack(4, R.string.pack_name_very_hard, R.drawable.pack_rikudo_5, 1200, 70));
                packs.add(new Pack(5, R.string.pack_name_impossible, R.drawable.pack_rikudo_6, 2400, 80));
                packs.add(new Pack(6, R.string.pack_name_king, R.drawable.pack_rikudo_7, 4800, 85));
                break;
            // Only three packs, ending at the 300 / 50 row.
            case 11:
                packs.add(new Pack(0, R.string.pack_name_simple, R.drawable.pack_rope_1, 0));
                packs.add(new Pack(1, R.string.pack_name_normal, R.drawable.pack_rope_2, 150, 50));

                packs.add(new Pack(2, R.string.pack_name_extra, R.drawable.pack_rope_3, 300, 50));
                break;
            // The same seven rows as the first branch, written without the spacer line; the values
            // are identical.
            case 10:
                packs.add(new Pack(0, R.string.pack_name_simple, R.drawable.pack_cutter_1, 0));
                packs.add(new Pack(1, R.string.pack_name_normal, R.drawable.pack_cutter_2, 150, 50));
                packs.add(new Pack(2, R.string.pack_name_extra, R.drawable.pack_cutter_3, 300, 50));
                packs.add(new Pack(3, R.string.pack_name_hard, R.drawable.pack_cutter_4, 600, 60));
                packs.add(new Pack(4, R.string.pack_name_very_hard, R.drawable.pack_cutter_5, 1200, 70));
                packs.add(new Pack(5, R.string.pack_name_impossible, R.drawable.pack_cutter_6, 2400, 80));
                packs.add(new Pack(6, R.string.pack_name_king, R.drawable.pack_cutter_7, 4800, 85));
                break;
            case 6:
                packs.add(new Pack(0, R.string.pack_name_simple, R.drawable.pack_stream_1, 0));
                packs.add(new Pack(1, R.string.pack_name_normal, R.drawable.pack_stream_2, 150, 50));
                packs.add(new Pack(2, R.string.pack_name_extra, R.drawable.pack_stream_3, 300, 50));
                packs.add(new Pack(3, R.string.pack_name_hard, R.drawable.pack_stream_4, 600, 60));
                packs.add(new Pack(4, R.string.pack_name_very_hard, R.drawable.pack_stream_5, 1200, 70));
                packs.add(new Pack(5, R.string.pack_name_impossible, R.drawable.pack_stream_6, 2400, 80));
                packs.add(new Pack(6, R.string.pack_name_king, R.drawable.pack_stream_7, 4800, 85));
                break;
            case 15:
                packs.add(new Pack(0, R.string.pack_name_simple, R.drawable.pack_unblock_1, 0));
                packs.add(new Pack(1, R.string.pack_name_normal, R.drawable.pack_unblock_2, 150, 50));

                packs.add(new Pack(2, R.string.pack_name_extra, R.drawable.pack_unblock_3, 300, 50));
                packs.add(new Pack(3, R.string.pack_name_hard, R.drawable.pack_unblock_4, 600, 60));
                packs.add(new Pack(4, R.string.pack_name_very_hard, R.drawable.pack_unblock_5, 1200, 70));
                break;
            case 16:
                packs.add(new Pack(0, R.string.pack_name_simple, R.drawable.pack_brush_1, 0));
                packs.add(new Pack(1, R.string.pack_name_normal, R.drawable.pack_brush_2, 150, 50));

                packs.add(new Pack(2, R.string.pack_name_extra, R.drawable.pack_brush_3, 300, 50));
                packs.add(new Pack(3, R.string.pack_name_hard, R.drawable.pack_brush_4, 600, 60));
                packs.add(new Pack(4, R.string.pack_name_very_hard, R.drawable.pack_brush_5, 1200, 70));
                break;
            case 9:
                packs.add(new Pack(0, R.string.pack_name_simple, R.drawable.pack_loop_1, 0));
                packs.add(new Pack(1, R.string.pack_name_normal, R.drawable.pack_loop_2, 150, 50));

                packs.add(new Pack(2, R.string.pack_name_extra, R.drawable.pack_loop_3, 300, 50));
                packs.add(new Pack(3, R.string.pack_name_hard, R.drawable.pack_loop_4, 600, 60));
                packs.add(new Pack(4, R.string.pack_name_very_hard, R.drawable.pack_loop_5, 1200, 70));
                break;
            case 4:
                packs.add(new Pack(0, R.string.pack_name_simple, R.drawable.pack_blocks_1, 0));
                packs.add(new Pack(1, R.string.pack_name_normal, R.drawable.pack_blocks_2, 150, 50));

                packs.add(new Pack(2, R.string.pack_name_extra, R.drawable.pack_blocks_3, 300, 50));
                packs.add(new Pack(3, R.string.pack_name_hard, R.drawable.pack_blocks_4, 600, 60));
                packs.add(new Pack(4, R.string.pack_name_very_hard, R.drawable.pack_blocks_5, 1200, 70));
                packs.add(new Pack(5, R.string.pack_name_impossible, R.drawable.pack_blocks_6, 2400, 80));
                packs.add(new Pack(6, R.string.pack_name_king, R.drawable.pack_blocks_7, 4800, 85));
                break;
            // Six packs: the seven-pack layout without its last 4800 / 85 row.
            case 0:
                packs.add(new Pack(0, R.string.pack_name_simple, R.drawable.pack_lines_1, 0));
                packs.add(new Pack(1, R.string.pack_name_normal, R.drawable.pack_lines_2, 150, 50));

                packs.add(new Pack(2, R.string.pack_name_extra, R.drawable.pack_lines_3, 300, 50));
                packs.add(new Pack(3, R.string.pack_name_hard, R.drawable.pack_lines_4, 600, 60));
                packs.add(new Pack(4, R.string.pack_name_very_hard, R.drawable.pack_lines_5, 1200, 70));
                packs.add(new Pack(5, R.string.pack_name_impossible, R.drawable.pack_lines_6, 2400, 80));
                break;
            // Four packs, ending at the 600 / 60 row.
            case 8:
                packs.add(new Pack(0, R.string.pack_name_simple, R.drawable.pack_lazers_1, 0));
                packs.add(new Pack(1, R.string.pack_name_normal, R.drawable.pack_lazers_2, 150, 50));

                packs.add(new Pack(2, R.string.pack_name_extra, R.drawable.pack_lazers_3, 300, 50));
                packs.add(new Pack(3, R.string.pack_name_hard, R.drawable.pack_lazers_4, 600, 60));
                break;
            case 13:
                packs.add(new Pack(0, R.string.pack_name_simple, R.drawable.pack_tangram_1, 0));
                packs.add(new Pack(1, R.string.pack_name_normal, R.drawable.pack_tangram_2, 150, 50));

                packs.add(new Pack(2, R.string.pack_name_extra, R.drawable.pack_tangram_3, 300, 50));
                packs.add(new Pack(3, R.string.pack_name_hard, R.drawable.pack_tangram_4, 600, 60));
                packs.add(new Pack(4, R.string.pack_name_very_hard, R.drawable.pack_tangram_5, 1200, 70));
                break;
            // A single pack built with the four-argument constructor, so this game offers exactly
            // one pack.
            case 7:
                packs.add(new Pack(0, R.string.pack_name_simple, R.drawable.pack_percents_1, 0));
                break;
            // Unlike the other branches, the first pack here passes a fifth argument, and the
            // fifth values run 50, 50, 60, 70 across packs 0 to 3. That shifts them one pack
            // earlier than the 50, 50, 60 that other games use from pack 1 on. The fourth
            // arguments 0, 150, 300 and 600 match the other games. This last case has no break,
            // but nothing follows it inside the switch.
            case 2:
                packs.add(new Pack(0, R.string.pack_name_simple, R.drawable.pack_math_1, 0, 50));
                packs.add(new Pack(1, R.string.pack_name_normal, R.drawable.pack_math_2, 150, 50));
                packs.add(new Pack(2, R.string.pack_name_extra, R.drawable.pack_math_3, 300, 60));
                packs.add(new Pack(3, R.string.pack_name_hard, R.drawable.pack_math_4, 600, 70));
        }
        // Progress is applied only after the switch, so every branch gets the same level-count and
        // progress treatment without repeating it. With an empty list this loop does nothing.
        for (Pack pack : packs) {
            applyProgress(gameId, pack);
        }
        return packs;
    }

    /**
     * Fills in level data for one pack from the two singletons. A pack whose level count is zero
     * or negative is left exactly as its constructor made it.
     */
    private static void applyProgress(int gameId, Pack pack) {
        pointsFor(pack);

        // The repository is keyed by both game id and pack id, so the same pack id (for example 0)
        // refers to a different level set in each game.
        int totalLevels = LevelRepository.getInstance().getLevelCount(gameId, pack.getId());
        // Guards the division below: 100f / 0 is infinity in float arithmetic and would turn the
        // percentage into infinity or NaN. Negative counts are skipped too.
        if (totalLevels > 0) {
            pack.setTotalLevels(totalLevels);
            // The share per level is 100 / totalLevels, multiplied by the user's stored value. The
            // + 1 sits inside Math.ceil, so it is added before rounding up. Example: 20 levels and
            // a value of 5 give 5 * 5 = 25, plus 1 = 26. With a value of 0 the result is 1. With 3
            // levels and a value of 1 it is 33.33 + 1 = 34.33, rounded up to 35. With a value
            // equal to totalLevels it is 101.
            int levelsProgress = (int) Math.ceil(100f / totalLevels * UserProgressModel.getInstance().getLevelStars(gameId, pack.getId()) + 1);
            pack.setLevelsProgress(levelsProgress);
        }
    }
}
