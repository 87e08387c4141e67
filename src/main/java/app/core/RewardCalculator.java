package app.core;

/**
 * Works out the coin reward recorded for a finished level: the pack's bonus, halved (rounded up)
 * when hints were used on that level since it was started.
 */
public class RewardCalculator {

    private static final RewardCalculator INSTANCE = new RewardCalculator();

    /**
     * -1 means no level has been started, so no hints count yet.
     */
    private int gameId = -1;
    private int packId = -1;
    private int level = -1;
    private int hintsUsed;

    public static RewardCalculator getInstance() {
        return INSTANCE;
    }

    public void onLevelStarted(int gameId, int packId, int level) {
        this.gameId = gameId;
        this.packId = packId;
        this.level = level;
        hintsUsed = 0;
    }

    public void onHintUsed() {
        hintsUsed++;
    }

    public int calculateReward(int gameId, int packId, int level) {
        int bonus = LevelRepository.getInstance().getBonusAmount(packId);
        // Hints count only for the level last started; hints used on another level do not lower
        // this reward.
        boolean hinted = hintsUsed > 0 && gameId == this.gameId && packId == this.packId && level == this.level;
        // Rounds up: a bonus of 5 gives 3, a bonus of 4 gives 2.
        return hinted ? (bonus + 1) / 2 : bonus;
    }
}
