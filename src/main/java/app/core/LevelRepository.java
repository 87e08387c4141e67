/*
 * Holds the level data for 23 puzzle types, numbered 0 to 22, together with the game catalogue,
 * the user-level table and two fixed 8x8 grids. The repository is a lazily created singleton.
 * Level lists are cached per type in maps keyed by pack index. Most are filled by parsing a JSON
 * array from an asset path built by levelPath; maze and sudoku entries are generated in code
 * instead. Each getXLevel call loads its pack on the calling thread when absent and then indexes
 * the list with a 1-based level number. loadLevelInBackground runs the same load on a worker
 * thread and reports progress through callbacks posted to the main looper.
 */
package app.core;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.Game;
import com.jalsario.puzzle.games.model.LevelItem;
import com.jalsario.puzzle.games.model.Pack;
import com.jalsario.puzzle.games.model.UserLevel;
import com.jalsario.puzzle.games.model.block.BlockJsonLevel;
import com.jalsario.puzzle.games.model.bloku_sudoku.JsonBlokuSudokuLevel;
import com.jalsario.puzzle.games.model.brush.JsonBrushLevel;
import com.jalsario.puzzle.games.model.bubble_sort.JsonBubbleSortLevel;
import com.jalsario.puzzle.games.model.cutter.JsonCutterLevel;
import com.jalsario.puzzle.games.model.energy.JsonEnergyLevel;
import com.jalsario.puzzle.games.model.flow.JsonFlowLevel;
import com.jalsario.puzzle.games.model.hex.JsonHexLevel;
import com.jalsario.puzzle.games.model.lasers.JsonLasersLevel;
import com.jalsario.puzzle.games.model.lines.JsonLinesLevel;
import com.jalsario.puzzle.games.model.loop.JsonLoopLevel;
import com.jalsario.puzzle.games.model.match.JsonMatchLevel;
import com.jalsario.puzzle.games.model.maze.JsonMazeLevel;
import com.jalsario.puzzle.games.model.maze.JsonMazeTutorialLevel;
import com.jalsario.puzzle.games.model.path.JsonPathLevel;
import com.jalsario.puzzle.games.model.percents.JsonPercentsLevel;
import com.jalsario.puzzle.games.model.pipes.PipesJsonLevel;
import com.jalsario.puzzle.games.model.rikudo.JsonRikudoLevel;
import com.jalsario.puzzle.games.model.roll_the_ball.JsonRollTheBallLevel;
import com.jalsario.puzzle.games.model.rope.JsonRopeLevel;
import com.jalsario.puzzle.games.model.sokoban.JsonSokobanLevel;
import com.jalsario.puzzle.games.model.sudoku.JsonSudokuLevel;
import com.jalsario.puzzle.games.model.tangram.JsonTangramLevel;
import com.jalsario.puzzle.games.model.unblock.JsonUnblockLevel;
import com.jalsario.puzzle.games.progress.SettingsModel;
import com.jalsario.puzzle.games.progress.TransactionsModel;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import sudoku.GridType;
import sudoku.SudokuSchema;

import com.google.gson.reflect.TypeToken;

/**
 * Only one instance is meant to exist: the constructor is private and getInstance creates the
 * object on first use. The static tables and calculateStars need no instance, so they can be used
 * before any level is loaded.
 */
public class LevelRepository {

    /**
     * Maps a pack index 0 to 6 to the file name for that pack. levelPath applies it to every
     * asset-backed game, so all games share the same file names and differ only by folder. A pack
     * outside 0 to 6 yields null here, and string concatenation turns that into a path ending in
     * the text null.
     */
    private static final Map<Integer, String> LEVEL_FILES = new HashMap<Integer, String>() {{
        put(0, "levels1.json");
        put(1, "levels2.json");
        put(2, "levels3.json");
        put(3, "levels4.json");
        put(4, "levels5.json");
        put(5, "levels6.json");
        put(6, "levels7.json");
    }};

    /**
     * Level counts by type, then by pack. getLevelCount reads this table and getLevelItems turns
     * each count into numbered items. The pack keys listed here decide which packs have any items:
     * type 7 lists only pack 0, so getLevelCount(7, 1) is 0. Most entries are 5.
     */
    private static final Map<Integer, Map<Integer, Integer>> LEVEL_COUNTS = new HashMap<Integer, Map<Integer, Integer>>() {{
        put(0, new HashMap<Integer, Integer>() {{
            put(0, 5);
            put(1, 5);
            put(2, 5);
            put(3, 5);
            put(4, 5);
            put(5, 5);
        }});
        put(1, new HashMap<Integer, Integer>() {{
            put(0, 5);
            put(1, 5);
            put(2, 5);
            put(3, 5);
            put(4, 5);
            put(5, 5);
            put(6, 5);
        }});
        put(2, new HashMap<Integer, Integer>() {{
            put(0, 5);
            put(1, 5);
            put(2, 5);
            put(3, 5);
        }});
        put(3, new HashMap<Integer, Integer>() {{
            put(0, 5);
            put(1, 5);
            put(2, 5);
            put(3, 5);
        }});
        put(4, new HashMap<Integer, Integer>() {{
            put(0, 5);
            put(1, 5);
            put(2, 5);
            put(3, 5);
            put(4, 5);
            put(5, 5);
            put(6, 5);
        }});
        put(5, new HashMap<Integer, Integer>() {{
            put(0, 5);
            put(1, 5);
            put(2, 5);
            put(3, 5);
            put(4, 5);
        }});
        put(6, new HashMap<Integer, Integer>() {{
            put(0, 5);
            put(1, 5);
            put(2, 5);
            put(3, 5);
            put(4, 5);
            put(5, 5);
            put(6, 5);
        }});
        put(7, new HashMap<Integer, Integer>() {{
            put(0, 5);
        }});
        put(8, new HashMap<Integer, Integer>() {{
            put(0, 5);
            put(1, 5);
            put(2, 5);
            put(3, 5);
        }});
        put(9, new HashMap<Integer, Integer>() {{
            put(0, 5);
            put(1, 5);
            put(2, 5);
            put(3, 5);
            put(4, 5);
        }});
        put(10, new HashMap<Integer, Integer>() {{
            put(0, 5);
            put(1, 5);
            put(2, 5);
            put(3, 5);
            put(4, 5);
            put(5, 5);
            put(6, 5);
        }});
        put(11, new HashMap<Integer, Integer>() {{
            put(0, 5);
            put(1, 5);
            put(2, 5);
        }});
        put(12, new HashMap<Integer, Integer>() {{
            // Maze packs hold 100 levels each, the same number loadMazeLevels generates for every
            // pack 0 to 6.
            put(0, 100);
            put(1, 100);
            put(2, 100);
            put(3, 100);
            put(4, 100);
            put(5, 100);
            put(6, 100);
        }});
        put(13, new HashMap<Integer, Integer>() {{
            put(0, 5);
            put(1, 5);
            put(2, 5);
            put(3, 5);
            put(4, 5);
        }});
        put(14, new HashMap<Integer, Integer>() {{
            put(0, 5);
            put(1, 5);
            put(2, 5);
            put(3, 5);
            put(4, 5);
        }});
        put(15, new HashMap<Integer, Integer>() {{
            put(0, 5);
            put(1, 5);
            put(2, 5);
            put(3, 5);
            put(4, 5);
        }});
        put(16, new HashMap<Integer, Integer>() {{
            put(0, 5);
            put(1, 5);
            put(2, 5);
            put(3, 5);
            put(4, 5);
        }});
        put(17, new HashMap<Integer, Integer>() {{
            put(0, 5);
            put(1, 5);
            put(2, 5);
            put(3, 5);
            put(4, 5);
        }});
        put(18, new HashMap<Integer, Integer>() {{
            // Sudoku packs 0 to 4 hold 45 levels each, the same count loadSudokuLevels builds per
            // pack in its inner loop.
            put(0, 45);
            put(1, 45);
            put(2, 45);
            put(3, 45);
            put(4, 45);
        }});
        put(19, new HashMap<Integer, Integer>() {{
            put(0, 5);
            put(1, 5);
            put(2, 5);
            put(3, 5);
        }});
        put(20, new HashMap<Integer, Integer>() {{
            put(0, 5);
            put(1, 5);
            put(2, 5);
            put(3, 5);
            put(4, 5);
        }});
        put(21, new HashMap<Integer, Integer>() {{
            put(0, 5);
            put(1, 5);
            put(2, 5);
            put(3, 5);
            put(4, 5);
            put(5, 5);
            put(6, 5);
        }});
        put(22, new HashMap<Integer, Integer>() {{
            put(0, 5);
            put(1, 5);
            put(2, 5);
            put(3, 5);
            put(4, 5);
        }});
    }};

    /**
     * Set once by getInstance while holding the class lock, and never cleared afterwards.
     */
    private static LevelRepository instance;
    /**
     * Ordered table scanned by findUserLevel and indexed by getUserLevel. The second and third
     * constructor arguments of neighbouring entries meet with no gap or overlap (39 then 40, 249
     * then 250). They start at 0 and end at Integer.MAX_VALUE, so together the spans cover every
     * non-negative int exactly once.
     */
    private final List<UserLevel> userLevels = new ArrayList<UserLevel>() {{
        add(new UserLevel(1, 0, 39, R.drawable.avatar_happy_1, R.drawable.avatar_sad_1));
        add(new UserLevel(2, 40, 249, R.drawable.avatar_happy_2, R.drawable.avatar_sad_2));
        add(new UserLevel(3, 250, 549, R.drawable.avatar_happy_3, R.drawable.avatar_sad_3));
        add(new UserLevel(4, 550, 1049, R.drawable.avatar_happy_4, R.drawable.avatar_sad_4));
        add(new UserLevel(5, 1050, 1499, R.drawable.avatar_happy_5, R.drawable.avatar_sad_5));
        add(new UserLevel(6, 1500, 1999, R.drawable.avatar_happy_6, R.drawable.avatar_sad_6));
        add(new UserLevel(7, 2000, 2649, R.drawable.avatar_happy_7, R.drawable.avatar_sad_7));
        add(new UserLevel(8, 2650, 3999, R.drawable.avatar_happy_8, R.drawable.avatar_sad_8));
        add(new UserLevel(9, 4000, 6359, R.drawable.avatar_happy_9, R.drawable.avatar_sad_9));
        add(new UserLevel(10, 6360, 9999, R.drawable.avatar_happy_10, R.drawable.avatar_sad_10));
        add(new UserLevel(11, 10000, 13999, R.drawable.avatar_happy_11, R.drawable.avatar_sad_11));
        add(new UserLevel(12, 14000, 20999, R.drawable.avatar_happy_12, R.drawable.avatar_sad_12));
        add(new UserLevel(13, 21000, 28999, R.drawable.avatar_happy_13, R.drawable.avatar_sad_13));
        add(new UserLevel(14, 29000, 35999, R.drawable.avatar_happy_14, R.drawable.avatar_sad_14));
        add(new UserLevel(15, 36000, 44999, R.drawable.avatar_happy_15, R.drawable.avatar_sad_15));
        add(new UserLevel(16, 45000, 69999, R.drawable.avatar_happy_16, R.drawable.avatar_sad_16));
        add(new UserLevel(17, 70000, 84999, R.drawable.avatar_happy_17, R.drawable.avatar_sad_17));
        add(new UserLevel(18, 85000, 99999, R.drawable.avatar_happy_18, R.drawable.avatar_sad_18));
        add(new UserLevel(19, 100000, Integer.MAX_VALUE, R.drawable.avatar_happy_19, R.drawable.avatar_sad_19));
    }};
    /**
     * 8x8 grid handed out by getBlockedCells. Its nonzero entries sit only in the bottom two rows,
     * columns 2 to 7. The getter returns this field itself, so a caller that writes into the
     * returned array changes it for every later caller.
     */
    private final int[][] blockedCells = new int[][]{
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 2, 2, 2, 2, 2, 2},
            {0, 0, 2, 2, 2, 2, 2, 2},
    };
    /**
     * Companion 8x8 grid for getPinnedCells. Its nonzero entries fill the bottom-left 2x2 corner,
     * which is exactly the part of the bottom two rows that blockedCells leaves at 0. The same
     * sharing rule applies: the getter returns this array itself.
     */
    private final int[][] pinnedCells = new int[][]{
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {1, 1, 0, 0, 0, 0, 0, 0},
            {1, 1, 0, 0, 0, 0, 0, 0},
    };
    private Gson gson;
    /**
     * Per-type caches keyed by pack index. The list stored for a pack serves level n from position
     * n - 1. Each map starts null and its loader creates the HashMap on first call. Once a pack
     * key is put it is never removed, so later loads of that pack return at once. The loaders and
     * getters touch these maps without locking.
     */
    private Map<Integer, List<JsonMatchLevel>> matchLevels;
    private Map<Integer, List<BlockJsonLevel>> blockLevels;
    private Map<Integer, List<PipesJsonLevel>> pipesLevels;
    private Map<Integer, List<JsonLinesLevel>> linesLevels;
    private Map<Integer, List<JsonPathLevel>> pathLevels;
    private Map<Integer, List<JsonRollTheBallLevel>> rollTheBallLevels;
    private Map<Integer, List<JsonEnergyLevel>> energyLevels;
    private Map<Integer, List<JsonBrushLevel>> brushLevels;
    private Map<Integer, List<JsonBubbleSortLevel>> bubbleSortLevels;
    private Map<Integer, List<JsonFlowLevel>> flowLevels;
    private Map<Integer, List<JsonLoopLevel>> loopLevels;
    private Map<Integer, List<JsonTangramLevel>> tangramLevels;
    private Map<Integer, List<JsonCutterLevel>> cutterLevels;
    private Map<Integer, List<JsonMazeLevel>> mazeLevels;
    private Map<Integer, List<JsonRopeLevel>> ropeLevels;
    private Map<Integer, List<JsonSudokuLevel>> sudokuLevels;
    private Map<Integer, List<JsonBlokuSudokuLevel>> blokuSudokuLevels;
    private Map<Integer, List<JsonPercentsLevel>> percentsLevels;
    private Map<Integer, List<JsonUnblockLevel>> unblockLevels;
    private Map<Integer, List<JsonRikudoLevel>> rikudoLevels;
    private Map<Integer, List<JsonLasersLevel>> lasersLevels;
    private Map<Integer, List<JsonHexLevel>> hexLevels;
    private Map<Integer, List<JsonSokobanLevel>> sokobanLevels;
    /**
     * Parsed once by getBlokuFigures and kept afterwards; null means the figures have not been
     * read yet.
     */
    private List<Integer[][]> blokuFigures;
    /**
     * Built once by getGames and then reused. Every later call returns the same Game objects and
     * only reapplies the unlock settings to them.
     */
    private List<Game> games;

    /**
     * Private, so that getInstance is the only way to obtain the repository, and the shared Gson
     * exists before any loader runs.
     */
    private LevelRepository() {
        gson = new Gson();
    }

    /**
     * Builds the asset path for a game folder and a pack. For example, levelPath with pipes and 2
     * gives levels/pipes/levels3.json, because LEVEL_FILES maps pack 2 to the third file. The int
     * parameter is a pack index, not a level number.
     */
    private String levelPath(String gameName, int level) {
        String name = LEVEL_FILES.get(level);
        return "levels/" + gameName + "/" + name;
    }

    /**
     * Star rating for a finished level, chosen by which of three groups the type falls in. Each
     * type 0 to 22 belongs to exactly one group; any other type reaches the final return and gets
     * 0. No instance state is read, so it is static.
     */
    public static int calculateStars(int type, int pack, float points, float maxPoints) {
        // Group one covers 15 types, by the type comments in isLevelLoaded: lines, path, match,
        // hex, block, flow, lasers, rope, maze, tangram, sudoku, bloku sudoku, bubble sort, rikudo
        // and sokoban. For these, points and maxPoints are ignored and only the pack matters.
        if (type == 4
                || type == 3
                || type == 0
                || type == 2
                || type == 1
                || type == 6
                || type == 8
                || type == 11
                || type == 12
                || type == 18
                || type == 19
                || type == 13
                || type == 22
                || type == 20
                || type == 21) {
            // Pack index to stars: pack 0 gives 1, 1 gives 2, 2 gives 3, 3 gives 4, and packs 4, 5
            // and 6 all give 5; any other pack gives 0. For example, a block level in pack 5
            // always scores 5 whatever its points.
            switch (pack) {
                case 0:
                    return 1;
                case 1:
                    return 2;
                case 2:
                    return 3;
                case 3:
                    return 4;
                case 4:
                case 5:
                case 6:
                    return 5;
                default:
                    return 0;
            }
        }
        // Group two (pipes, energy, loop, roll the ball) rates by points against maxPoints instead
        // of by pack. A points value of exactly -1 returns 0 before any ratio is tested.
        if ((type == 5) || (type == 17)
                || (type == 9) || (type == 14)) {
            if (points == -1) {
                return 0;
            }
            // Thresholds are tested from the top, so the first that holds wins. With maxPoints
            // 100: points 95 gives 1; points 85 fails the 90 test but passes 80, giving 2; points
            // 50 gives 3. In this group a lower points value therefore yields more stars.
            if (points >= 0.90 * maxPoints) {
                return 1;
            }
            if (points >= 0.80 * maxPoints) {
                return 2;
            }
            return 3;
        }
        // Group three (percents, cutter, unblock, brush) earns stars only when points equals
        // maxPoints exactly, compared as floats. Then the same pack table as group one applies.
        // Any other points value skips this block and falls through to the final return of 0.
        if ((type == 7 || type == 10 || type == 15 || type == 16) && points == maxPoints) {
            switch (pack) {
                case 0:
                    return 1;
                case 1:
                    return 2;
                case 2:
                    return 3;
                case 3:
                    return 4;
                case 4:
                case 5:
                case 6:
                    return 5;
                default:
                    return 0;
            }
        }
        // Reached by group three when points differs from maxPoints, and by any type outside 0 to
        // 22.
        return 0;
    }

    /**
     * Orders loop levels by ascending level number, using the difference of the two numbers as the
     * comparator result.
     */
    private static int compareLoopLevels(JsonLoopLevel dm1, JsonLoopLevel dm2) {
        return dm1.getLevelNumber() - dm2.getLevelNumber();
    }

    /**
     * Same ascending order for pipes levels. loadPipesLevels sorts with it on the numbers as read,
     * before any offset is subtracted.
     */
    private static int comparePipesLevels(PipesJsonLevel dm1, PipesJsonLevel dm2) {
        return dm1.getLevelNumber() - dm2.getLevelNumber();
    }

    /**
     * Synchronized, so two threads calling at the same moment cannot each create an instance.
     * After the first call it only returns the stored object.
     */
    public static synchronized LevelRepository getInstance() {
        if (instance == null) {
            instance = new LevelRepository();
        }
        return instance;
    }

    /**
     * Runs on the worker thread started by loadLevelInBackground. It checks the cache first to
     * choose between posting onLoadStart and onAlreadyLoaded, then loads, then posts
     * onLoadFinished. Both posts go to the same main-looper Handler, so the first notice is
     * delivered before onLoadFinished. With a null handler nothing is posted, but the load still
     * runs.
     */
    private void loadAndNotify(int type, int pack, Handler handler, LevelLoadCallback callback) {
        if (!isLevelLoaded(type, pack)) {
            if (handler != null) {
                handler.post(callback::onLoadStart);
            }
        } else {
            if (handler != null) {
                handler.post(callback::onAlreadyLoaded);
            }
        }
        // Called even when the pack was already found; each loader tests containsKey itself and
        // returns at once, so this costs nothing in that case.
        loadLevelsOfType(type, pack);
        if (handler != null) {
            handler.post(callback::onLoadFinished);
        }
    }

    /**
     * True only when the type's map exists and already has a key for pack. A null map, a missing
     * key or a type outside 0 to 22 gives false. A key whose list is null still counts as loaded,
     * because the key is tested rather than the value.
     */
    private boolean isLevelLoaded(int type, int pack) {
        switch (type) {
            case 0: // lines
                if (linesLevels == null) {
                    return false;
                }
                if (linesLevels.containsKey(pack)) {
                    return true;
                }
                break;
            case 1: // path
                if (pathLevels == null) {
                    return false;
                }
                if (pathLevels.containsKey(pack)) {
                    return true;
                }
                break;
            case 2: // match
                if (matchLevels == null) {
                    return false;
                }
                if (matchLevels.containsKey(pack)) {
                    return true;
                }
                break;
            case 3: // hex
                if (hexLevels == null) {
                    return false;
                }
                if (hexLevels.containsKey(pack)) {
                    return true;
                }
                break;
            case 4: // block
                if (blockLevels == null) {
                    return false;
                }
                if (blockLevels.containsKey(pack)) {
                    return true;
                }
                break;
            case 5: // pipes
                if (pipesLevels == null) {
                    return false;
                }
                if (pipesLevels.containsKey(pack)) {
                    return true;
                }
                break;
            case 6: // flow
                if (flowLevels == null) {
                    return false;
                }
                if (flowLevels.containsKey(pack)) {
                    return true;
                }
                break;
            case 7: // percents
                if (percentsLevels == null) {
                    return false;
                }
                if (percentsLevels.containsKey(pack)) {
                    return true;
                }
                break;
            case 8: // lasers
                if (lasersLevels == null) {
                    return false;
                }
                if (lasersLevels.containsKey(pack)) {
                    return true;
                }
                break;
            case 9: // loop
                if (loopLevels == null) {
                    return false;
                }
                if (loopLevels.containsKey(pack)) {
                    return true;
                }
                break;
            case 10: // cutter
                if (cutterLevels == null) {
                    return false;
                }
                if (cutterLevels.containsKey(pack)) {
                    return true;
                }
                break;
            case 11: // rope
                if (ropeLevels == null) {
                    return false;
                }
                if (ropeLevels.containsKey(pack)) {
                    return true;
                }
                break;
            case 12: // maze
                if (mazeLevels == null) {
                    return false;
                }
                if (mazeLevels.containsKey(pack)) {
                    return true;
                }
                break;
            case 13: // tangram
                if (tangramLevels == null) {
                    return false;
                }
                if (tangramLevels.containsKey(pack)) {
                    return true;
                }
                break;
            case 14: // roll the ball
                if (rollTheBallLevels == null) {
                    return false;
                }
                if (rollTheBallLevels.containsKey(pack)) {
                    return true;
                }
                break;
            case 15: // unblock
                if (unblockLevels == null) {
                    return false;
                }
                if (unblockLevels.containsKey(pack)) {
                    return true;
                }
                break;
            case 16: // brush
                if (brushLevels == null) {
                    return false;
                }
                if (brushLevels.containsKey(pack)) {
                    return true;
                }
                break;
            case 17: // energy
                if (energyLevels == null) {
                    return false;
                }
                if (energyLevels.containsKey(pack)) {
                    return true;
                }
                break;
            case 18: // sudoku
                if (sudokuLevels == null) {
                    return false;
                }
                if (sudokuLevels.containsKey(pack)) {
                    return true;
                }
                break;
            case 19: // bloku sudoku
                if (blokuSudokuLevels == null) {
                    return false;
                }
                if (blokuSudokuLevels.containsKey(pack)) {
                    return true;
                }
                break;
            case 20: // bubble sort
                if (bubbleSortLevels == null) {
                    return false;
                }
                if (bubbleSortLevels.containsKey(pack)) {
                    return true;
                }
                break;
            case 21: // rikudo
                if (rikudoLevels == null) {
                    return false;
                }
                if (rikudoLevels.containsKey(pack)) {
                    return true;
                }
                break;
            case 22: // sokoban
                if (sokobanLevels == null) {
                    return false;
                }
                if (sokobanLevels.containsKey(pack)) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Reads one pack of block levels from assets and caches the list under the pack key. Every
     * asset loader below follows the same steps. Create the map on first use. Return if the pack
     * is present. Open the UTF-8 asset. Parse a JSON array. Store the result. Any exception while
     * opening or parsing is caught and nothing is stored, so a later call tries the read again.
     */
    private void loadBlockLevels(int level) {
        if (blockLevels == null) {
            blockLevels = new HashMap<>();
        }
        if (blockLevels.containsKey(level)) {
            return;
        }
        // The anonymous TypeToken subclass keeps the generic list type at runtime, so Gson builds
        // BlockJsonLevel elements rather than generic maps.
        Type typeToken = new TypeToken<ArrayList<BlockJsonLevel>>() {
        }.getType();
        String path = levelPath("block", level);
        try {
            AssetManager assets = App.getInstance().getAssets();
            InputStream inputStream = assets.open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                    StandardCharsets.UTF_8));
            List<BlockJsonLevel> blockJsonLevels = gson.fromJson(reader, typeToken);
            // levels of the second pack are numbered from 41 in the asset file
            if (level == 1 && blockJsonLevels != null) {
                // Only pack 1 is shifted, and the list keeps its file order. getBlockLevel(1, n)
                // therefore returns the nth entry in the file; after the shift, an entry read as
                // 45 reports level number 5.
                for (BlockJsonLevel blockJsonLevel : blockJsonLevels) {
                    int levelNumber = blockJsonLevel.getLevelNumber();
                    blockJsonLevel.setLevelNumber(levelNumber - 40);
                }
            }
            // A null parse result is stored under the key as well, which ends further read
            // attempts for this pack.
            blockLevels.put(level, blockJsonLevels);
        } catch (Exception ex) {
        }
    }

    /**
     * Same read-and-cache steps, from the bloku_sudoku folder, with no sorting or renumbering.
     * List position alone decides which entry getBlokuSudokuLevel returns for a level number.
     */
    private void loadBlokuSudokuLevels(int level) {
        if (blokuSudokuLevels == null) {
            blokuSudokuLevels = new HashMap<>();
        }
        if (blokuSudokuLevels.containsKey(level)) {
            return;
        }
        String path = levelPath("bloku_sudoku", level);
        Type typeToken = new TypeToken<ArrayList<JsonBlokuSudokuLevel>>() {
        }.getType();
        try {
            AssetManager assets = App.getInstance().getAssets();
            InputStream inputStream = assets.open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                    StandardCharsets.UTF_8));
            List<JsonBlokuSudokuLevel> blokuSudokuLevels1 = gson.fromJson(reader, typeToken);
            blokuSudokuLevels.put(level, blokuSudokuLevels1);
        } catch (Exception ex) {
        }
    }

    /**
     * Brush packs are read with the shared Gson and kept in file order. Brush is in the
     * calculateStars group that needs points equal to maxPoints.
     */
    private void loadBrushLevels(int level) {
        if (brushLevels == null) {
            brushLevels = new HashMap<>();
        }
        if (brushLevels.containsKey(level)) {
            return;
        }
        String path = levelPath("brush", level);
        Type typeToken = new TypeToken<ArrayList<JsonBrushLevel>>() {
        }.getType();
        try {
            AssetManager assets = App.getInstance().getAssets();
            InputStream inputStream = assets.open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                    StandardCharsets.UTF_8));
            List<JsonBrushLevel> brushLevels1 = gson.fromJson(reader, typeToken);
            brushLevels.put(level, brushLevels1);
        } catch (Exception ex) {
        }
    }

    /**
     * Bubble sort packs are read with the shared Gson and stored in file order; their star rating
     * depends only on the pack.
     */
    private void loadBubbleSortLevels(int level) {
        if (bubbleSortLevels == null) {
            bubbleSortLevels = new HashMap<>();
        }
        if (bubbleSortLevels.containsKey(level)) {
            return;
        }
        String path = levelPath("bubble_sort", level);
        Type typeToken = new TypeToken<ArrayList<JsonBubbleSortLevel>>() {
        }.getType();
        try {
            AssetManager assets = App.getInstance().getAssets();
            InputStream inputStream = assets.open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                    StandardCharsets.UTF_8));
            List<JsonBubbleSortLevel> bubbleSortLevels1 = gson.fromJson(reader, typeToken);
            bubbleSortLevels.put(level, bubbleSortLevels1);
        } catch (Exception ex) {
        }
    }

    /**
     * Cutter packs are read with the shared Gson and stored in file order. Cutter earns stars only
     * on an exact points match in calculateStars.
     */
    private void loadCutterLevels(int level) {
        if (cutterLevels == null) {
            cutterLevels = new HashMap<>();
        }
        if (cutterLevels.containsKey(level)) {
            return;
        }
        String path = levelPath("cutter", level);
        Type typeToken = new TypeToken<ArrayList<JsonCutterLevel>>() {
        }.getType();
        try {
            AssetManager assets = App.getInstance().getAssets();
            InputStream inputStream = assets.open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                    StandardCharsets.UTF_8));
            List<JsonCutterLevel> cutterLevels1 = gson.fromJson(reader, typeToken);
            cutterLevels.put(level, cutterLevels1);
        } catch (Exception ex) {
        }
    }

    /**
     * Energy packs are read with the shared Gson and kept in file order. Energy is rated by the
     * points ratio in calculateStars, with -1 meaning no result.
     */
    private void loadEnergyLevels(int level) {
        if (energyLevels == null) {
            energyLevels = new HashMap<>();
        }
        if (energyLevels.containsKey(level)) {
            return;
        }
        String path = levelPath("energy", level);
        Type typeToken = new TypeToken<ArrayList<JsonEnergyLevel>>() {
        }.getType();
        try {
            AssetManager assets = App.getInstance().getAssets();
            InputStream inputStream = assets.open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                    StandardCharsets.UTF_8));
            List<JsonEnergyLevel> energyLevels1 = gson.fromJson(reader, typeToken);
            energyLevels.put(level, energyLevels1);
        } catch (Exception ex) {
        }
    }

    /**
     * Flow packs are read with the shared Gson under the flow folder name and stored in file
     * order.
     */
    private void loadFlowLevels(int level) {
        if (flowLevels == null) {
            flowLevels = new HashMap<>();
        }
        if (flowLevels.containsKey(level)) {
            return;
        }
        String path = levelPath("flow", level);
        Type typeToken = new TypeToken<ArrayList<JsonFlowLevel>>() {
        }.getType();
        try {
            AssetManager assets = App.getInstance().getAssets();
            InputStream inputStream = assets.open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                    StandardCharsets.UTF_8));
            List<JsonFlowLevel> flowLevels1 = gson.fromJson(reader, typeToken);
            flowLevels.put(level, flowLevels1);
        } catch (Exception ex) {
        }
    }

    /**
     * Hex packs are read with the shared Gson and stored in file order, with no renumbering of
     * level numbers.
     */
    private void loadHexLevels(int level) {
        if (hexLevels == null) {
            hexLevels = new HashMap<>();
        }
        if (hexLevels.containsKey(level)) {
            return;
        }
        String path = levelPath("hex", level);
        Type typeToken = new TypeToken<ArrayList<JsonHexLevel>>() {
        }.getType();
        try {
            AssetManager assets = App.getInstance().getAssets();
            InputStream inputStream = assets.open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                    StandardCharsets.UTF_8));
            List<JsonHexLevel> hexLevels1 = gson.fromJson(reader, typeToken);
            hexLevels.put(level, hexLevels1);
        } catch (Exception ex) {
        }
    }

    /**
     * Sokoban packs are read with the shared Gson and stored in file order; sokoban is type 22,
     * the last case in every type switch.
     */
    private void loadSokobanLevels(int level) {
        if (sokobanLevels == null) {
            sokobanLevels = new HashMap<>();
        }
        if (sokobanLevels.containsKey(level)) {
            return;
        }
        String path = levelPath("sokoban", level);
        Type typeToken = new TypeToken<ArrayList<JsonSokobanLevel>>() {
        }.getType();
        try {
            AssetManager assets = App.getInstance().getAssets();
            InputStream inputStream = assets.open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                    StandardCharsets.UTF_8));
            List<JsonSokobanLevel> sokobanLevels1 = gson.fromJson(reader, typeToken);
            sokobanLevels.put(level, sokobanLevels1);
        } catch (Exception ex) {
        }
    }

    /**
     * Lasers packs are read with the shared Gson and cached in file order.
     */
    private void loadLasersLevels(int level) {
        if (lasersLevels == null) {
            lasersLevels = new HashMap<>();
        }
        if (lasersLevels.containsKey(level)) {
            return;
        }
        String path = levelPath("lasers", level);
        Type typeToken = new TypeToken<ArrayList<JsonLasersLevel>>() {
        }.getType();
        try {
            AssetManager assets = App.getInstance().getAssets();
            InputStream inputStream = assets.open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                    StandardCharsets.UTF_8));
            List<JsonLasersLevel> lasersLevels1 = gson.fromJson(reader, typeToken);
            lasersLevels.put(level, lasersLevels1);
        } catch (Exception ex) {
        }
    }

    /**
     * Lines packs (type 0) are read with the shared Gson and cached in file order.
     */
    private void loadLinesLevels(int level) {
        if (linesLevels == null) {
            linesLevels = new HashMap<>();
        }
        if (linesLevels.containsKey(level)) {
            return;
        }
        String path = levelPath("lines", level);
        Type typeToken = new TypeToken<ArrayList<JsonLinesLevel>>() {
        }.getType();
        try {
            AssetManager assets = App.getInstance().getAssets();
            InputStream inputStream = assets.open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                    StandardCharsets.UTF_8));
            List<JsonLinesLevel> linesLevels1 = gson.fromJson(reader, typeToken);
            linesLevels.put(level, linesLevels1);
        } catch (Exception ex) {
        }
    }

    private void loadLoopLevels(int level) {
        if (loopLevels == null) {
            loopLevels = new HashMap<>();
        }
        if (loopLevels.containsKey(level)) {
            return;
        }
        String path = levelPath("loop", level);
        // This local variable shadows the gson field inside this method only; the shared instance
        // keeps its default settings.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        Type typeToken = new TypeToken<ArrayList<JsonLoopLevel>>() {
        }.getType();
        try {
            AssetManager assets = App.getInstance().getAssets();
            InputStream inputStream = assets.open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                    StandardCharsets.UTF_8));
            List<JsonLoopLevel> loopLevels1 = gson.fromJson(reader, typeToken);
            // The sort runs only when Gson produced a list; a null result is cached as is.
            if (loopLevels1 != null) {
                Collections.sort(loopLevels1, (dm1, dm2) -> compareLoopLevels(dm1, dm2));
            }
            loopLevels.put(level, loopLevels1);
        } catch (Exception ex) {
        }
    }

    /**
     * Match packs are read with the shared Gson and stored in file order.
     */
    private void loadMatchLevels(int level) {
        if (matchLevels == null) {
            matchLevels = new HashMap<>();
        }
        if (matchLevels.containsKey(level)) {
            return;
        }
        String path = levelPath("match", level);
        Type typeToken = new TypeToken<ArrayList<JsonMatchLevel>>() {
        }.getType();
        try {
            AssetManager assets = App.getInstance().getAssets();
            InputStream inputStream = assets.open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                    StandardCharsets.UTF_8));
            List<JsonMatchLevel> matchLevels1 = gson.fromJson(reader, typeToken);
            matchLevels.put(level, matchLevels1);
        } catch (Exception ex) {
        }
    }

    /**
     * Maze levels are generated rather than read from assets. Each pack gets 100 JsonMazeLevel
     * entries numbered 1 to 100. Their two size arguments both equal pack + 10, so pack 0 passes
     * 10 and pack 6 passes 16.
     */
    private void loadMazeLevels(int level) {
        if (mazeLevels == null) {
            mazeLevels = new HashMap<>();
        }
        if (mazeLevels.containsKey(level)) {
            return;
        }
        int size;
        switch (level) {
            case 0:
                size = 10;
                break;
            case 1:
                size = 11;
                break;
            case 2:
                size = 12;
                break;
            case 3:
                size = 13;
                break;
            case 4:
                size = 14;
                break;
            case 5:
                size = 15;
                break;
            case 6:
                size = 16;
                break;
            // Packs outside 0 to 6 return without storing anything, so the map never gains a key
            // for them and every later call reaches this switch again.
            default:
                return;
        }
        List<JsonMazeLevel> mazeLevels1 = new ArrayList<>();
        // The index starts at 1 because it is the level number. getMazeLevel(pack, n) reads
        // position n - 1 and so gets the entry built with index n.
        for (int index = 1; index <= 100; ++index) {
            JsonMazeLevel jsonMazeLevel = new JsonMazeLevel(index, size, size);
            mazeLevels1.add(jsonMazeLevel);
        }
        mazeLevels.put(level, mazeLevels1);
    }

    /**
     * Dispatches a type number to its loader, using the same numbering as isLevelLoaded and
     * calculateStars. A type outside 0 to 22 matches no case and loads nothing. Case 18 builds all
     * sudoku packs at once, whatever pack is passed.
     */
    private void loadLevelsOfType(int type, int pack) {
        switch (type) {
            case 0:
                loadLinesLevels(pack);
                break;
            case 1:
                loadPathLevels(pack);
                break;
            case 2:
                loadMatchLevels(pack);
                break;
            case 3:
                loadHexLevels(pack);
                break;
            case 4:
                loadBlockLevels(pack);
                break;
            case 5:
                loadPipesLevels(pack);
                break;
            case 6:
                loadFlowLevels(pack);
                break;
            case 7:
                loadPercentsLevels(pack);
                break;
            case 8:
                loadLasersLevels(pack);
                break;
            case 9:
                loadLoopLevels(pack);
                break;
            case 10:
                loadCutterLevels(pack);
                break;
            case 11:
                loadRopeLevels(pack);
                break;
            case 12:
                loadMazeLevels(pack);
                break;
            case 13:
                loadTangramLevels(pack);
                break;
            case 14:
                loadRollTheBallLevels(pack);
                break;
            case 15:
                loadUnblockLevels(pack);
                break;
            case 16:
                loadBrushLevels(pack);
                break;
            case 17:
                loadEnergyLevels(pack);
                break;
            case 18:
                loadSudokuLevels(pack);
                break;
            case 19:
                loadBlokuSudokuLevels(pack);
                break;
            case 20:
                loadBubbleSortLevels(pack);
                break;
            case 21:
                loadRikudoLevels(pack);
                break;
            case 22:
                loadSokobanLevels(pack);
                break;
        }
    }

    /**
     * Path packs are read with the shared Gson and stored in file order.
     */
    private void loadPathLevels(int level) {
        if (pathLevels == null) {
            pathLevels = new HashMap<>();
        }
        if (pathLevels.containsKey(level)) {
            return;
        }
        String path = levelPath("path", level);
        Type typeToken = new TypeToken<ArrayList<JsonPathLevel>>() {
        }.getType();
        try {
            AssetManager assets = App.getInstance().getAssets();
            InputStream inputStream = assets.open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                    StandardCharsets.UTF_8));
            List<JsonPathLevel> pathLevels1 = gson.fromJson(reader, typeToken);
            pathLevels.put(level, pathLevels1);
        } catch (Exception ex) {
        }
    }

    /**
     * Percents packs are read with the shared Gson; LEVEL_COUNTS lists only pack 0 for this type.
     */
    private void loadPercentsLevels(int level) {
        if (percentsLevels == null) {
            percentsLevels = new HashMap<>();
        }
        if (percentsLevels.containsKey(level)) {
            return;
        }
        String path = levelPath("percents", level);
        Type typeToken = new TypeToken<ArrayList<JsonPercentsLevel>>() {
        }.getType();
        try {
            AssetManager assets = App.getInstance().getAssets();
            InputStream inputStream = assets.open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                    StandardCharsets.UTF_8));
            List<JsonPercentsLevel> percentsLevels1 = gson.fromJson(reader, typeToken);
            percentsLevels.put(level, percentsLevels1);
        } catch (Exception ex) {
        }
    }

    private void loadPipesLevels(int level) {
        if (pipesLevels == null) {
            pipesLevels = new HashMap<>();
        }
        if (pipesLevels.containsKey(level)) {
            return;
        }
        String path = levelPath("pipes", level);
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        Type typeToken = new TypeToken<ArrayList<PipesJsonLevel>>() {
        }.getType();
        try {
            AssetManager assets = App.getInstance().getAssets();
            InputStream inputStream = assets.open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                    StandardCharsets.UTF_8));
            List<PipesJsonLevel> pipesLevels1 = gson.fromJson(reader, typeToken);
            if (pipesLevels1 != null) {
                Collections.sort(pipesLevels1, (dm1, dm2) -> comparePipesLevels(dm1, dm2));
                // offset of the first level number in each pack's asset file
                int value = 0;
                // Offsets per pack: pack 1 subtracts 40, pack 2 subtracts 20, pack 3 subtracts 50
                // and pack 4 subtracts 110. Packs 0, 5 and 6 keep their numbers because value
                // stays 0. For example, in pack 4 an entry stored as 111 becomes 1. Subtracting
                // the same value from all entries keeps the sorted order.
                switch (level) {
                    case 1:
                        value = 40;
                        break;
                    case 2:
                        value = 20;
                        break;
                    case 3:
                        value = 50;
                        break;
                    case 4:
                        value = 110;
                        break;
                }
                // Renumbering changes only the number stored in each object. getPipesLevel still
                // picks by list position, and the two agree when a file's numbers run without gaps
                // from the offset plus one.
                for (PipesJsonLevel pipesJsonLevel : pipesLevels1) {
                    int levelNumber = pipesJsonLevel.getLevelNumber();
                    pipesJsonLevel.setLevelNumber(levelNumber - value);
                }
            }
            pipesLevels.put(level, pipesLevels1);
        } catch (Exception ex) {
        }
    }

    /**
     * Rikudo packs are read with the shared Gson and stored in file order.
     */
    private void loadRikudoLevels(int level) {
        if (rikudoLevels == null) {
            rikudoLevels = new HashMap<>();
        }
        if (rikudoLevels.containsKey(level)) {
            return;
        }
        String path = levelPath("rikudo", level);
        Type typeToken = new TypeToken<ArrayList<JsonRikudoLevel>>() {
        }.getType();
        try {
            AssetManager assets = App.getInstance().getAssets();
            InputStream inputStream = assets.open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                    StandardCharsets.UTF_8));
            List<JsonRikudoLevel> rikudoLevels1 = gson.fromJson(reader, typeToken);
            rikudoLevels.put(level, rikudoLevels1);
        } catch (Exception ex) {
        }
    }

    /**
     * Roll-the-ball packs are read with the shared Gson in file order. This type is rated by the
     * points ratio in calculateStars.
     */
    private void loadRollTheBallLevels(int level) {
        if (rollTheBallLevels == null) {
            rollTheBallLevels = new HashMap<>();
        }
        if (rollTheBallLevels.containsKey(level)) {
            return;
        }
        String path = levelPath("roll_the_ball", level);
        Type typeToken = new TypeToken<ArrayList<JsonRollTheBallLevel>>() {
        }.getType();
        try {
            AssetManager assets = App.getInstance().getAssets();
            InputStream inputStream = assets.open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                    StandardCharsets.UTF_8));
            List<JsonRollTheBallLevel> rollTheBallLevels1 = gson.fromJson(reader, typeToken);
            rollTheBallLevels.put(level, rollTheBallLevels1);
        } catch (Exception ex) {
        }
    }

    /**
     * Rope packs are read with the shared Gson and cached in file order.
     */
    private void loadRopeLevels(int level) {
        if (ropeLevels == null) {
            ropeLevels = new HashMap<>();
        }
        if (ropeLevels.containsKey(level)) {
            return;
        }
        String path = levelPath("rope", level);
        Type typeToken = new TypeToken<ArrayList<JsonRopeLevel>>() {
        }.getType();
        try {
            AssetManager assets = App.getInstance().getAssets();
            InputStream inputStream = assets.open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                    StandardCharsets.UTF_8));
            List<JsonRopeLevel> ropeLevels1 = gson.fromJson(reader, typeToken);
            ropeLevels.put(level, ropeLevels1);
        } catch (Exception ex) {
        }
    }

    // Sudoku levels are generated, not read from assets; all five packs are built at once.
    private void loadSudokuLevels(int level) {
        // The map is created on first use, as in the asset loaders, but here one miss leads to
        // building every pack.
        if (sudokuLevels == null) {
            sudokuLevels = new HashMap<>();
        }
        // One pack present means all five were built together, so this check stands for all of
        // them. A pack outside 0 to 4 never gets a key, so asking for one rebuilds packs 0 to 4
        // and replaces their lists each time.
        if (sudokuLevels.containsKey(level)) {
            return;
        }
        // values and levelsInStep are declared outside the pack loop, so the countdown carries
        // from one pack into the next instead of restarting.
        int values = 0;
        int levelsInStep = 0;
        SudokuSchema gridType = GridType.INTRO;
        // limit stays 4 throughout: pack 0 advances in groups of 5 levels, and every later pack in
        // groups of 4.
        int limit = 4;
        for (int index = 0; index <= 4; ++index) {
            List<JsonSudokuLevel> sudokuLevels1 = new ArrayList<>();
            int count;
            if (index == 0) {
                count = 5;
            } else {
                count = limit;
            }
            for (int levelIndex = 0; levelIndex < 45; ++levelIndex) {
                int filledCells;
                // Pack 0 begins under GridType.INTRO with two fixed values, 14 for level 1 and 10
                // for level 2. Levels 3 to 5 take values, which is still 0 at that point.
                if (index == 0) {
                    if (levelIndex == 0) {
                        filledCells = 14;
                    } else if (levelIndex == 1) {
                        filledCells = 10;
                    } else {
                        filledCells = values;
                    }
                } else {
                    filledCells = values;
                }
                JsonSudokuLevel sudokuLevel = new JsonSudokuLevel(levelIndex + 1, filledCells, gridType);
                sudokuLevels1.add(sudokuLevel);
                ++levelsInStep;
                // When a group fills, the first switch moves from INTRO to MAIN and sets values to
                // 63; each later switch lowers values by one. Traced: pack 0 levels 6 to 10 use
                // 63, down to 56 for levels 41 to 45, leaving 55. Pack 1 uses 55 for levels 1 to
                // 4, and so on to 45 for levels 41 to 44. Its level 45 starts a group at 44 that
                // pack 2 finishes with its first three levels.
                if (levelsInStep >= count) {
                    if (gridType == GridType.INTRO) {
                        gridType = GridType.MAIN;
                        values = 63;
                    } else {
                        --values;
                    }
                    levelsInStep = 0;
                }
            }
            // Stored under the loop index rather than the requested pack, which is why a single
            // call fills keys 0 to 4.
            sudokuLevels.put(index, sudokuLevels1);
        }
    }

    /**
     * Tangram packs are read with the shared Gson and stored in file order.
     */
    private void loadTangramLevels(int level) {
        if (tangramLevels == null) {
            tangramLevels = new HashMap<>();
        }
        if (tangramLevels.containsKey(level)) {
            return;
        }
        String path = levelPath("tangram", level);
        Type typeToken = new TypeToken<ArrayList<JsonTangramLevel>>() {
        }.getType();
        try {
            AssetManager assets = App.getInstance().getAssets();
            InputStream inputStream = assets.open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                    StandardCharsets.UTF_8));
            List<JsonTangramLevel> tangramLevels1 = gson.fromJson(reader, typeToken);
            tangramLevels.put(level, tangramLevels1);
        } catch (Exception ex) {
        }
    }

    /**
     * Unblock packs are read with the shared Gson in file order. Unblock earns stars only when
     * points equals maxPoints.
     */
    private void loadUnblockLevels(int level) {
        if (unblockLevels == null) {
            unblockLevels = new HashMap<>();
        }
        if (unblockLevels.containsKey(level)) {
            return;
        }
        String path = levelPath("unblock", level);
        Type typeToken = new TypeToken<ArrayList<JsonUnblockLevel>>() {
        }.getType();
        try {
            AssetManager assets = App.getInstance().getAssets();
            InputStream inputStream = assets.open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            List<JsonUnblockLevel> unblockLevels1 = gson.fromJson(reader, typeToken);
            unblockLevels.put(level, unblockLevels1);
        } catch (Exception ex) {
        }
    }

    /**
     * Generates the pack on demand and returns the entry for a 1-based level, so level 1 reads
     * position 0. Valid levels are 1 to 100, matching LEVEL_COUNTS for type 12.
     */
    public JsonMazeLevel getMazeLevel(int pack, int level) {
        loadMazeLevels(pack);
        return mazeLevels.get(pack).get(level - 1);
    }

    /**
     * Parses a single object from a fixed asset file on every call. Nothing is cached, and any
     * exception yields null instead of propagating.
     */
    public JsonMazeTutorialLevel getMazeTutorialLevel() {
        Type typeToken = new TypeToken<JsonMazeTutorialLevel>() {
        }.getType();
        try {
            AssetManager assets = App.getInstance().getAssets();
            InputStream inputStream = assets.open("levels/maze/mazeTutorialLevel.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            return gson.fromJson(reader, typeToken);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Loads the pack on the calling thread if it is not yet cached, then returns position level -
     * 1. All the per-type getters below follow this shape. When the asset read failed, the map
     * holds no list for the pack.
     */
    public JsonPathLevel getPathLevel(int pack, int level) {
        loadPathLevels(pack);
        return pathLevels.get(pack).get(level - 1);
    }

    /**
     * Percents has only pack 0 in LEVEL_COUNTS, so the level picker offers levels from that pack
     * alone.
     */
    public JsonPercentsLevel getPercentsLevel(int pack, int level) {
        loadPercentsLevels(pack);
        return percentsLevels.get(pack).get(level - 1);
    }

    /**
     * Position, not the renumbered level number, selects the entry; after the load-time sort both
     * follow the same order.
     */
    public PipesJsonLevel getPipesLevel(int pack, int level) {
        loadPipesLevels(pack);
        return pipesLevels.get(pack).get(level - 1);
    }

    /**
     * Rikudo levels are served from the cached pack list by 1-based position.
     */
    public JsonRikudoLevel getRikudoLevel(int pack, int level) {
        loadRikudoLevels(pack);
        return rikudoLevels.get(pack).get(level - 1);
    }

    /**
     * Roll-the-ball levels are served by 1-based position from the cached pack.
     */
    public JsonRollTheBallLevel getRollTheBallLevel(int pack, int level) {
        loadRollTheBallLevels(pack);
        return rollTheBallLevels.get(pack).get(level - 1);
    }

    /**
     * Rope levels are served by 1-based position from the cached pack.
     */
    public JsonRopeLevel getRopeLevel(int pack, int level) {
        loadRopeLevels(pack);
        return ropeLevels.get(pack).get(level - 1);
    }

    /**
     * Any pack 0 to 4 is served from the batch built in one go. Level 1 of pack 0 is the entry
     * built with the value 14.
     */
    public JsonSudokuLevel getSudokuLevel(int pack, int level) {
        loadSudokuLevels(pack);
        return sudokuLevels.get(pack).get(level - 1);
    }

    /**
     * Tangram levels are served by 1-based position from the cached pack.
     */
    public JsonTangramLevel getTangramLevel(int pack, int level) {
        loadTangramLevels(pack);
        return tangramLevels.get(pack).get(level - 1);
    }

    /**
     * Unblock levels are served by 1-based position from the cached pack.
     */
    public JsonUnblockLevel getUnblockLevel(int pack, int level) {
        loadUnblockLevels(pack);
        return unblockLevels.get(pack).get(level - 1);
    }

    /**
     * Linear scan in table order that returns the first entry whose isInRange accepts score, or
     * null when no entry does.
     */
    public UserLevel findUserLevel(int score) {
        for (UserLevel userLevel : userLevels) {
            if (userLevel.isInRange(score)) {
                return userLevel;
            }
        }
        return null;
    }

    /**
     * Clamps too-large indexes to the last entry: with 19 entries, index 25 returns the entry at
     * position 18. Negative indexes are not clamped, and ArrayList.get throws
     * IndexOutOfBoundsException for them.
     */
    public UserLevel getUserLevel(int index) {
        return userLevels.get(Math.min(userLevels.size() - 1, index));
    }

    /**
     * Returns the internal list itself, so changes made through it also affect findUserLevel and
     * getUserLevel.
     */
    public List<UserLevel> getUserLevels() {
        return userLevels;
    }

    /**
     * Fixed amounts for indexes 0 to 6: 5, 10, 15, 20, 25 and 30, then 50 for index 6. Any other
     * index, including a negative one, gives 0.
     */
    public int getBonusAmount(int index) {
        switch (index) {
            case 0:
                return 5;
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
                return 0;
        }
    }

    /**
     * Resets settings, then user progress, then transactions. The level caches and game list held
     * here are left as they are.
     */
    public void resetProgress() {
        SettingsModel.reset();
        UserProgressModel.reset();
        TransactionsModel.reset();
    }

    /**
     * For pack 1, the returned object's level number has already been reduced by 40 at load time.
     */
    public BlockJsonLevel getBlockLevel(int pack, int level) {
        loadBlockLevels(pack);
        return blockLevels.get(pack).get(level - 1);
    }

    /**
     * Returns the shared field itself, not a copy.
     */
    public int[][] getBlockedCells() {
        return blockedCells;
    }

    /**
     * Returns the shared field itself, not a copy.
     */
    public int[][] getPinnedCells() {
        return pinnedCells;
    }

    /**
     * Reads the figure list on the first call and keeps it in blokuFigures; later calls return the
     * cached list without touching assets. If parsing throws, the exception propagates and the
     * field stays null, so the next call reads again.
     */
    public List<Integer[][]> getBlokuFigures() {
        if (blokuFigures == null) {
            InputStream inputStream = null;
            try {
                // An IOException from open is printed and not rethrown.
                inputStream = App.getInstance().getResources().getAssets().open("bloku_sudoku_figures.json");
            } catch (IOException e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            // The type token describes a list of two-dimensional Integer arrays, so each figure is
            // read as rows of boxed integers.
            Type typeToken = new TypeToken<List<Integer[][]>>() {
            }.getType();
            // This reader uses the platform default charset, while the level loaders pass UTF-8
            // explicitly.
            blokuFigures = gson.fromJson(new BufferedReader(
                    new InputStreamReader(inputStream)), typeToken);
        }
        return blokuFigures;
    }

    /**
     * Bloku sudoku levels are served by 1-based position from the cached pack.
     */
    public JsonBlokuSudokuLevel getBlokuSudokuLevel(int pack, int level) {
        loadBlokuSudokuLevels(pack);
        return blokuSudokuLevels.get(pack).get(level - 1);
    }

    /**
     * Brush levels are served by 1-based position from the cached pack.
     */
    public JsonBrushLevel getBrushLevel(int pack, int level) {
        loadBrushLevels(pack);
        return brushLevels.get(pack).get(level - 1);
    }

    /**
     * Moves the pack load off the calling thread. Each call creates a new single-thread executor
     * and submits one loadAndNotify task. A Handler on the main looper is made only when a
     * callback is given, so progress notices arrive on the main thread. With a null callback the
     * load still runs, with no notices.
     */
    public void loadLevelInBackground(int type, int pack, LevelLoadCallback callback) {
        Handler handler = callback == null ? null : new Handler(Looper.getMainLooper());
        // These effectively final copies are what the lambda below captures.
        LevelRepository levelRepository = this;
        Handler handler1 = handler;
        Executors.newSingleThreadExecutor().execute(() -> levelRepository.loadAndNotify(type, pack, handler1, callback));
    }

    /**
     * Bubble sort levels are served by 1-based position from the cached pack.
     */
    public JsonBubbleSortLevel getBubbleSortLevel(int pack, int level) {
        loadBubbleSortLevels(pack);
        return bubbleSortLevels.get(pack).get(level - 1);
    }

    /**
     * Cutter levels are served by 1-based position from the cached pack.
     */
    public JsonCutterLevel getCutterLevel(int pack, int level) {
        loadCutterLevels(pack);
        return cutterLevels.get(pack).get(level - 1);
    }

    /**
     * Energy levels are served by 1-based position from the cached pack.
     */
    public JsonEnergyLevel getEnergyLevel(int pack, int level) {
        loadEnergyLevels(pack);
        return energyLevels.get(pack).get(level - 1);
    }

    /**
     * Flow levels are served by 1-based position from the cached pack.
     */
    public JsonFlowLevel getFlowLevel(int pack, int level) {
        loadFlowLevels(pack);
        return flowLevels.get(pack).get(level - 1);
    }

    /**
     * Calls getGames, which also reapplies the unlock settings, and searches the list by id; an id
     * that matches no game gives null. The call inside the null check only builds the list early;
     * the second call returns that same list.
     */
    public Game getGame(int id) {
        if (games == null) {
            getGames();
        }
        List<Game> games = getGames();
        for (Game game : games) {
            if (game.getId() == id) {
                return game;
            }
        }
        return null;
    }

    /**
     * Delegates to PackFactory for every type 0 to 22 and returns null for any other value.
     */
    public List<Pack> getPacks(int type) {
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
                return PackFactory.createPacks(type);
        }
        return null;
    }

    /**
     * Builds the 23 Game objects once. They are kept in a map keyed by id, so that the display
     * order can be set separately below.
     */
    public List<Game> getGames() {
        if (games == null) {
            List<Game> gameList = new ArrayList<>();
            // Keyed by game id; each id equals the type number used by the loaders, isLevelLoaded
            // and calculateStars.
            Map<Integer, Game> map = new HashMap<>();
            map.put(22, new Game(
                    22,
                    R.string.sokoban_game_name,
                    "#6BBA5A",
                    "#FFDF36",
                    0.0F,
                    1,
                    0,
                    false,
                    0,
                    R.drawable.ic_game_thumb_sokoban,
                    R.drawable.ic_game_thumb_small_sokoban,
                    R.drawable.ic_icon_sokoban));
            map.put(4, new Game(
                    4,
                    R.string.blocks_game_name,
                    "#ED6E52",
                    "#FFC600",
                    0.0F,
                    1,
                    0,
                    false,
                    0,
                    R.drawable.ic_game_thumb_blocks,
                    R.drawable.ic_game_thumb_small_blocks,
                    R.drawable.ic_icon_blocks));
            map.put(19, new Game(
                    19,
                    R.string.woodoku_game_name,
                    "#F29E4D",
                    "#FFDF36",
                    0.0F,
                    1,
                    0,
                    false,
                    0,
                    R.drawable.ic_game_thumb_woodoku,
                    R.drawable.ic_game_thumb_small_woodoku,
                    R.drawable.ic_icon_woodoku));
            map.put(5, new Game(
                    5,
                    R.string.pipes_game_name,
                    "#4BBBF8",
                    "#9F62FE",
                    0.0F,
                    1,
                    0,
                    false,
                    0,
                    R.drawable.ic_game_thumb_pipes,
                    R.drawable.ic_game_thumb_small_pipes,
                    R.drawable.ic_icon_pipes));
            map.put(14, new Game(
                    14,
                    R.string.roll_the_ball_game_name,
                    "#FFC600",
                    "#C5987E",
                    0.0F,
                    1,
                    0,
                    false,
                    0,
                    R.drawable.ic_game_thumb_roll_the_ball,
                    R.drawable.ic_game_thumb_small_roll_the_ball,
                    R.drawable.ic_icon_roll_the_ball));
            map.put(21, new Game(
                    21,
                    R.string.rikudo_game_name,
                    "#467AFF",
                    "#BCE275",
                    0.0F,
                    1,
                    0,
                    false,
                    0,
                    R.drawable.ic_game_thumb_rikudo,
                    R.drawable.ic_game_thumb_small_rikudo,
                    R.drawable.ic_icon_rikudo));
            map.put(20, new Game(
                    20,
                    R.string.bubble_sort_game_name,
                    "#ED525B",
                    "#FFBC11",
                    0.0F,
                    1,
                    0,
                    false,
                    0,
                    R.drawable.ic_game_thumb_bubble_sort,
                    R.drawable.ic_game_thumb_small_bubble_sort,
                    R.drawable.ic_icon_bubble_sort));
            map.put(0, new Game(
                    0,
                    R.string.lines_game_name,
                    "#9F62FE",
                    "#F396EA",
                    0.0F,
                    1,
                    0,
                    false,
                    0,
                    R.drawable.ic_game_thumb_one_line,
                    R.drawable.ic_game_thumb_small_one_line,
                    R.drawable.ic_icon_one_line));
            map.put(15, new Game(
                    15,
                    R.string.unblock_game_name,
                    "#467AFF",
                    "#4BBBF8",
                    0.0F,
                    1,
                    0,
                    false,
                    0,
                    R.drawable.ic_game_thumb_unblock,
                    R.drawable.ic_game_thumb_small_unblock,
                    R.drawable.ic_icon_unblock));
            map.put(18, new Game(
                    18,
                    R.string.sudoku_game_name,
                    "#9F62FE",
                    "#FFDF36",
                    0.0F,
                    1,
                    0,
                    false,
                    0,
                    R.drawable.ic_game_thumb_sudoku,
                    R.drawable.ic_game_thumb_small_sudoku,
                    R.drawable.ic_icon_sudoku));
            map.put(2, new Game(
                    2,
                    R.string.match_game_name,
                    "#4BBBF8",
                    "#7862FE",
                    0.0F,
                    1,
                    0,
                    false,
                    0,
                    R.drawable.ic_game_thumb_matches,
                    R.drawable.ic_game_thumb_small_matches,
                    R.drawable.ic_icon_matches));
            map.put(11, new Game(
                    11,
                    R.string.rope_game_name,
                    "#ED6E52",
                    "#FDC840",
                    0.0F,
                    1,
                    0,
                    false,
                    0,
                    R.drawable.ic_game_thumb_rope,
                    R.drawable.ic_game_thumb_small_rope,
                    R.drawable.ic_icon_rope));
            map.put(10, new Game(
                    10,
                    R.string.cutter_game_name,
                    "#718598",
                    "#2E455B",
                    0.0F,
                    1,
                    0,
                    false,
                    0,
                    R.drawable.ic_game_thumb_cutter,
                    R.drawable.ic_game_thumb_small_cutter,
                    R.drawable.ic_icon_cutter));
            map.put(8, new Game(
                    8,
                    R.string.lasers_game_name,
                    "#6BBA5A",
                    "#B85ABA",
                    0.0F,
                    1,
                    0,
                    false,
                    0,
                    R.drawable.ic_game_thumb_lazers,
                    R.drawable.ic_game_thumb_small_lazers,
                    R.drawable.ic_icon_lazers));
            map.put(6, new Game(
                    6,
                    R.string.stream_game_name,
                    "#4BBBF8",
                    "#9F62FE",
                    0.0F,
                    1,
                    0,
                    false,
                    0,
                    R.drawable.ic_game_thumb_stream,
                    R.drawable.ic_game_thumb_small_stream,
                    R.drawable.ic_icon_stream));
            map.put(9, new Game(
                    9,
                    R.string.loop_game_name,
                    "#F19E4D",
                    "#F7CE53",
                    0.0F,
                    1,
                    0,
                    false,
                    0,
                    R.drawable.ic_game_thumb_loop,
                    R.drawable.ic_game_thumb_small_loop,
                    R.drawable.ic_icon_loop));
            map.put(1, new Game(
                    1,
                    R.string.path_game_name,
                    "#E35670",
                    "#FFDF36",
                    0.0F,
                    1,
                    0,
                    false,
                    0,
                    R.drawable.ic_game_thumb_path,
                    R.drawable.ic_game_thumb_small_path,
                    R.drawable.ic_icon_path));
            map.put(13, new Game(
                    13,
                    R.string.tangram_game_name,
                    "#31A7E8",
                    "#CC62FE",
                    0.0F,
                    1,
                    0,
                    false,
                    0,
                    R.drawable.ic_game_thumb_tangram,
                    R.drawable.ic_game_thumb_small_tangram,
                    R.drawable.ic_icon_tangram));
            map.put(17, new Game(
                    17,
                    R.string.energy_game_name,
                    "#718598",
                    "#2E455B",
                    0.0F,
                    1,
                    0,
                    false,
                    0,
                    R.drawable.ic_game_thumb_energy,
                    R.drawable.ic_game_thumb_small_energy,
                    R.drawable.ic_icon_energy));
            map.put(16, new Game(
                    16,
                    R.string.brush_game_name,
                    "#4CE7C1",
                    "#BB84D5",
                    0.0F,
                    1,
                    0,
                    false,
                    0,
                    R.drawable.ic_game_thumb_brush,
                    R.drawable.ic_game_thumb_small_brush,
                    R.drawable.ic_icon_brush));
            map.put(12, new Game(
                    12,
                    R.string.maze_game_name,
                    "#31A7E8",
                    "#CC62FE",
                    0.0F,
                    1,
                    0,
                    false,
                    0,
                    R.drawable.ic_game_thumb_maze,
                    R.drawable.ic_game_thumb_small_maze,
                    R.drawable.ic_icon_maze));
            map.put(7, new Game(
                    7,
                    R.string.percents_game_name,
                    "#F19E4D",
                    "#F7CE53",
                    0.0F,
                    1,
                    0,
                    false,
                    0,
                    R.drawable.ic_game_thumb_percents,
                    R.drawable.ic_game_thumb_small_percents,
                    R.drawable.ic_icon_percents));
            map.put(3, new Game(
                    3,
                    R.string.hex_game_name,
                    "#7DE2E2",
                    "#A7826C",
                    0.0F,
                    1,
                    0,
                    false,
                    0,
                    R.drawable.ic_game_thumb_hex,
                    R.drawable.ic_game_thumb_small_hex,
                    R.drawable.ic_icon_hex));
            // Display order of the catalogue. This order, not the id, decides the unlock rules in
            // the loop below; for example, block (id 4) comes first and is open from the start.
            gameList.add(map.get(4));
            gameList.add(map.get(6));
            gameList.add(map.get(5));
            gameList.add(map.get(14));
            gameList.add(map.get(15));
            gameList.add(map.get(13));
            gameList.add(map.get(22));
            gameList.add(map.get(19));
            gameList.add(map.get(20));
            gameList.add(map.get(2));
            gameList.add(map.get(16));
            gameList.add(map.get(21));
            gameList.add(map.get(18));
            gameList.add(map.get(1));
            gameList.add(map.get(11));
            gameList.add(map.get(3));
            gameList.add(map.get(0));
            gameList.add(map.get(10));
            gameList.add(map.get(9));
            gameList.add(map.get(12));
            gameList.add(map.get(8));
            gameList.add(map.get(7));
            gameList.add(map.get(17));
            // Cached, so later calls skip construction. The Game objects are shared with every
            // caller of getGames or getGame.
            games = gameList;
        }

        // The counters are local, so every call assigns the same values again and repeated calls
        // give the same result.
        int unlockPrice = 0;
        int unlockLevel = 1;

        // The first four games are open from the start, the sixth and seventh unlock over time,
        // every other one needs a higher user level and a growing price.
        for (int i = 0; i < games.size(); i++) {
            Game game = games.get(i);
            // Positions 0 to 3 get unlock level 1. Position 4 matches none of 0 to 3, 5 or 6, so
            // it takes the else branch: level 2, price 1000. Positions 5 and 6 keep their
            // constructed unlock level and price. Positions 7 to 22 continue the count, from level
            // 3 and price 2000 up to level 18 and price 17000 at position 22.
            if (i < 4) {
                game.setUnlockLevel(1);
            } else if (i == 5) {
                game.setTimeUnlock(true);
                // The hours are read from RemoteConfigHelper on every getGames call, so a changed
                // config value takes effect the next time the list is requested.
                game.setTimeUnlockHours(RemoteConfigHelper.getInstance().getTimeUnlockHours1());
            } else if (i == 6) {
                game.setTimeUnlock(true);
                game.setTimeUnlockHours(RemoteConfigHelper.getInstance().getTimeUnlockHours2());
            } else {
                unlockLevel++;
                unlockPrice += 1000;
                game.setUnlockLevel(unlockLevel);
                game.setUnlockPrice(unlockPrice);
            }
        }

        return games;
    }

    /**
     * Hex levels are served by 1-based position from the cached pack.
     */
    public JsonHexLevel getHexLevel(int pack, int level) {
        loadHexLevels(pack);
        return hexLevels.get(pack).get(level - 1);
    }

    /**
     * Sokoban levels are served by 1-based position from the cached pack.
     */
    public JsonSokobanLevel getSokobanLevel(int pack, int level) {
        loadSokobanLevels(pack);
        return sokobanLevels.get(pack).get(level - 1);
    }

    /**
     * Lasers levels are served by 1-based position from the cached pack.
     */
    public JsonLasersLevel getLasersLevel(int pack, int level) {
        loadLasersLevels(pack);
        return lasersLevels.get(pack).get(level - 1);
    }

    /**
     * Builds a fresh list of items numbered 1 to the configured count for the type and pack. For
     * example, type 12 pack 3 gives 100 items, and type 7 pack 1 gives an empty list. It reads
     * only LEVEL_COUNTS and loads no level data.
     */
    public List<LevelItem> getLevelItems(int type, int pack) {
        List<LevelItem> items = new ArrayList<>();
        int count = getLevelCount(type, pack);
        for (int index = 0; index < count; ++index) {
            items.add(new LevelItem(index + 1));
        }
        return items;
    }

    /**
     * The second parameter is a pack index despite its name. An unknown type or pack returns 0
     * rather than null, through the two checks on the nested maps.
     */
    public int getLevelCount(int type, int level) {
        Map<Integer, Integer> counts = LEVEL_COUNTS.get(type);
        if (counts == null) {
            return 0;
        }
        Integer count = counts.get(level);
        return count == null ? 0 : count;
    }

    /**
     * Lines levels are served by 1-based position from the cached pack.
     */
    public JsonLinesLevel getLinesLevel(int pack, int level) {
        loadLinesLevels(pack);
        return linesLevels.get(pack).get(level - 1);
    }

    /**
     * Loop packs are sorted at load time, so level n is the entry with the nth smallest stored
     * number in the file.
     */
    public JsonLoopLevel getLoopLevel(int pack, int level) {
        loadLoopLevels(pack);
        return loopLevels.get(pack).get(level - 1);
    }

    /**
     * Match levels are served by 1-based position from the cached pack.
     */
    public JsonMatchLevel getMatchLevel(int pack, int level) {
        loadMatchLevels(pack);
        return matchLevels.get(pack).get(level - 1);
    }
}
