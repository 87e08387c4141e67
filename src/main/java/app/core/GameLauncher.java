/*
 * Turns a game index and pack number into an Intent for that game's activity and starts it.
 * createGameIntent maps games 0 to 22, and only game 5 also uses the pack to choose among five
 * activities. Both launchers then attach the game, pack and level under the same extra keys.
 * startGame first records the start with TransactionsModel and RewardCalculator, while
 * startWorkout skips that step and adds workout flags instead. openMainActivity opens MainActivity
 * and passes on the current activity's extras.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;

import com.jalsario.puzzle.games.activity.MainActivity;
import com.jalsario.puzzle.games.api.dto.WorkoutLevel;
import com.jalsario.puzzle.games.game.BlockGameActivity;
import com.jalsario.puzzle.games.game.BlokuSudokuGameActivity;
import com.jalsario.puzzle.games.game.BrushGameActivity;
import com.jalsario.puzzle.games.game.BubbleSortGameActivity;
import com.jalsario.puzzle.games.game.CutterGameActivity;
import com.jalsario.puzzle.games.game.EnergyGameActivity;
import com.jalsario.puzzle.games.game.FlowGameActivity;
import com.jalsario.puzzle.games.game.HexGameActivity;
import com.jalsario.puzzle.games.game.LasersGameActivity;
import com.jalsario.puzzle.games.game.LinesGameActivity;
import com.jalsario.puzzle.games.game.LoopGameActivity;
import com.jalsario.puzzle.games.game.MatchGameActivity;
import com.jalsario.puzzle.games.game.MazeGameActivity;
import com.jalsario.puzzle.games.game.PathGameActivity;
import com.jalsario.puzzle.games.game.PercentsGameActivity;
import com.jalsario.puzzle.games.game.RikudoGameActivity;
import com.jalsario.puzzle.games.game.RollTheBallGameActivity;
import com.jalsario.puzzle.games.game.RopeGameActivity;
import com.jalsario.puzzle.games.game.SokobanGameActivity;
import com.jalsario.puzzle.games.game.SudokuGameActivity;
import com.jalsario.puzzle.games.game.TangramGameActivity;
import com.jalsario.puzzle.games.game.UnblockGameActivity;
import com.jalsario.puzzle.games.game.pipes.PipesPackFiveGameActivity;
import com.jalsario.puzzle.games.game.pipes.PipesPackFourGameActivity;
import com.jalsario.puzzle.games.game.pipes.PipesPackOneGameActivity;
import com.jalsario.puzzle.games.game.pipes.PipesPackThreeGameActivity;
import com.jalsario.puzzle.games.game.pipes.PipesPackTwoGameActivity;
import com.jalsario.puzzle.games.progress.TransactionsModel;

public class GameLauncher {

    /**
     * Every branch either assigns an intent or throws, so an unknown game index, or a pack outside
     * 0 to 4 for game 5, raises RuntimeException instead of returning null; for every game except
     * 5 the pack does not change which activity opens.
     */
    private static Intent createGameIntent(Activity activity, int game, int pack) {
        Intent intent = null;

        switch (game) {
            case 0:
                intent = new Intent(activity, LinesGameActivity.class);
                break;
            case 1:
                intent = new Intent(activity, PathGameActivity.class);
                break;
            case 2:
                intent = new Intent(activity, MatchGameActivity.class);
                break;
            case 3:
                intent = new Intent(activity, HexGameActivity.class);
                break;
            case 4:
                intent = new Intent(activity, BlockGameActivity.class);
                break;
            case 5:
                // Pipes has a separate activity per pack
                switch (pack) {
                    // Packs are zero-based here: pack 0 opens PipesPackOneGameActivity, and so on
                    // up to pack 4, which opens PipesPackFiveGameActivity.
                    case 0:
                        intent = new Intent(activity, PipesPackOneGameActivity.class);
                        break;
                    case 1:
                        intent = new Intent(activity, PipesPackTwoGameActivity.class);
                        break;
                    case 2:
                        intent = new Intent(activity, PipesPackThreeGameActivity.class);
                        break;
                    case 3:
                        intent = new Intent(activity, PipesPackFourGameActivity.class);
                        break;
                    case 4:
                        intent = new Intent(activity, PipesPackFiveGameActivity.class);
                        break;
                    // Any other pack, such as 5, throws even though game 5 itself is valid.
                    default:
                        throw new RuntimeException("No Game intent found");
                }
                break;
            case 6:
                intent = new Intent(activity, FlowGameActivity.class);
                break;
            case 7:
                intent = new Intent(activity, PercentsGameActivity.class);
                break;
            case 8:
                intent = new Intent(activity, LasersGameActivity.class);
                break;
            case 9:
                intent = new Intent(activity, LoopGameActivity.class);
                break;
            case 10:
                intent = new Intent(activity, CutterGameActivity.class);
                break;
            case 11:
                intent = new Intent(activity, RopeGameActivity.class);
                break;
            case 12:
                intent = new Intent(activity, MazeGameActivity.class);
                break;
            case 13:
                intent = new Intent(activity, TangramGameActivity.class);
                break;
            case 14:
                intent = new Intent(activity, RollTheBallGameActivity.class);
                break;
            case 15:
                intent = new Intent(activity, UnblockGameActivity.class);
                break;
            case 16:
                intent = new Intent(activity, BrushGameActivity.class);
                break;
            case 17:
                intent = new Intent(activity, EnergyGameActivity.class);
                break;
            case 18:
                intent = new Intent(activity, SudokuGameActivity.class);
                break;
            case 19:
                intent = new Intent(activity, BlokuSudokuGameActivity.class);
                break;
            case 20:
                intent = new Intent(activity, BubbleSortGameActivity.class);
                break;
            case 21:
                intent = new Intent(activity, RikudoGameActivity.class);
                break;
            case 22:
                intent = new Intent(activity, SokobanGameActivity.class);
                break;
            default:
                throw new RuntimeException("No Game intent found");

        }

        return intent;
    }

    /**
     * createGameIntent runs before any bookkeeping, so an invalid game or pack throws before
     * TransactionsModel or RewardCalculator records anything.
     */
    public static void startGame(Activity activity, int game, int pack, int level) {
        Intent intent = createGameIntent(activity, game, pack);

        if (intent != null) {
            TransactionsModel.getInstance().addStartedLevel(game, pack, level, true);
            RewardCalculator.getInstance().onLevelStarted(game, pack, level);
            // These three keys match the ones startWorkout writes; startWorkout also adds
            // is_workout and workout_stage.
            intent.putExtra("game_id_extra", game);
            intent.putExtra("pack_number_extra", pack);
            intent.putExtra("level_number_extra", level);
            // The second argument is the options Bundle, and null launches with default options.
            activity.startActivity(intent, null);
        }
    }

    /**
     * putExtras copies every extra from the intent that started the current activity, so values
     * delivered there are handed on to MainActivity; this call does not finish the current
     * activity.
     */
    public static void openMainActivity(Activity activity) {
        Intent mainIntent = activity.getIntent();
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtras(mainIntent);
        activity.startActivity(intent);
    }

    /**
     * Takes game, pack and level from the WorkoutLevel, so an unmapped game or pack throws the
     * same RuntimeException as in startGame; unlike startGame, it records nothing with
     * TransactionsModel or RewardCalculator.
     */
    public static void startWorkout(Activity activity, WorkoutLevel level, int stage) {
        Intent intent = createGameIntent(activity, level.getGame(), level.getPack());

        if (intent != null) {
            intent.putExtra("game_id_extra", level.getGame());
            intent.putExtra("pack_number_extra", level.getPack());
            intent.putExtra("level_number_extra", level.getLevel());
            // The stage value is passed through unchanged alongside the workout flag.
            intent.putExtra("is_workout", true);
            intent.putExtra("workout_stage", stage);
            activity.startActivity(intent);
        }
    }
}
