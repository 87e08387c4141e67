/*
 * Keeps the app's settings as one lazily created shared object that is stored as JSON in a file in
 * the app's files directory. getInstance prepares the Gson and file handles, reads the file
 * synchronously when no instance exists and falls back to a fresh default object.
 * loadSettingsInBackground reads the same file on an AsyncTask and adopts the result only if
 * nothing is loaded yet. Setters update a field and most of them call save, which serializes the
 * whole object on the calling thread, writes it on a background task and folds requests made
 * during a write into one follow-up write. Boxed fields left null mean "never stored", and their
 * getters fill in a default on first read.
 */
package com.jalsario.puzzle.games.progress;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.api.dto.DtoUserResult;

import app.core.RemoteConfigHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class SettingsModel {
    private static final String FILENAME = "settings.dat";
    /**
     * These are static, so Gson leaves them out of the saved JSON. isSaving is true while a write
     * task runs, and scheduleSaving records that another save was requested meanwhile.
     */
    private static boolean isSaving, scheduleSaving;
    private static Gson gson;
    private static File file;
    /**
     * The single shared object handed out by getInstance; reset sets it back to null.
     */
    private static SettingsModel instance;

    private String token;
    /**
     * Boxed fields such as this one stay null when the file does not contain them. Their getters
     * replace null with a default on first read, and that default is then written out with the
     * next save.
     */
    private Boolean musicEnabled;
    private Boolean notificationsEnabled;
    private Boolean soundsEnabled;
    private Boolean showRateUs;
    private boolean showRateUsLastTime;
    private Boolean showGoogleRateUsDialog;
    private Set<Integer> notificationUnlockedGames;
    private Set<String> shownTutorials;
    private boolean unlockGameRequested;
    private boolean addUserNameDialogShown;
    private boolean addUserPhotoDialogShown;
    private boolean isUserPhotoRewardAdded;
    private boolean addUserPhotoDialogDelayed;
    private long addUserPhotoDialogDelayedMillis;
    private boolean addUserPhotoDialogDelayedShown;
    private boolean profileIntroDialogShown;
    private String startedGames;
    private String appLaunchDays;
    private String socialUserId;
    private String socialEmail;
    private String socialName;
    private String photoUrl;
    private String country;
    private Integer rateUsCounter;
    private Integer countBeforeAds;
    private Map<String, String> skuDetails;
    private String pushToken;
    private Boolean privacyPolicyAccepted;
    private String achievementsPoints, achievementsStagesTaken;
    private boolean facebookLogin;

    private boolean startFirstGameTutorialShown;
    private boolean startFirstPackTutorialShown;

    private boolean needLoginSynchronization;

    /**
     * Reads the file off the calling thread. The shared handles are prepared first because the
     * background task and later saves use them. Any read or parse failure, including a missing
     * file, is printed and yields null, which onPostExecute ignores.
     */
    public static void loadSettingsInBackground() {
        if (gson == null) {
            gson = new Gson();
        }
        if (file == null) {
            file = new File(App.getInstance().getFilesDir(), FILENAME);
        }

        final long start = System.currentTimeMillis();
        //noinspection deprecation
        new AsyncTask<File, Void, SettingsModel>() {

            @Override
            protected SettingsModel doInBackground(File... files) {
                SettingsModel result = null;
                try (BufferedReader reader = new BufferedReader(new FileReader(files[0]))) {
                    result = gson.fromJson(reader, SettingsModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(SettingsModel result) {
                // Adopts the loaded object only when getInstance has not already created one, so
                // callers that already hold an instance never see it replaced.
                if (result != null && instance == null) {
                    instance = result;
                    System.err.println("loaded background settings.dat in " + (System.currentTimeMillis() - start) + " ms");
                }
            }
        }.execute(file);
    }

    /**
     * Rebuilds the file handle if needed so the delete works even before anything was loaded, and
     * ignores the delete result. It then clears every shared handle, so the next getInstance
     * starts from a default object, just as if nothing had ever been saved.
     */
    public static void reset() {
        if (file == null) {
            file = new File(App.getInstance().getFilesDir(), FILENAME);
        }
        file.delete();
        gson = null;
        file = null;
        instance = null;
    }

    /**
     * Relies on gson and file being set, which getInstance or loadSettingsInBackground does. While
     * a write is in flight it only sets scheduleSaving; onPostExecute later calls save again,
     * which snapshots the state at that moment. Three setter calls during one write therefore lead
     * to a single extra write that holds all three changes.
     */
    private void save() {
        if (isSaving) {
            scheduleSaving = true;
            return;
        }
        final long start = System.currentTimeMillis();
        final String json;
        try {
            // The JSON snapshot is taken here on the calling thread, so field changes made after
            // this point are not part of this write. If serializing fails, the write is skipped
            // and isSaving is left untouched.
            json = gson.toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        //noinspection deprecation
        new AsyncTask<SettingsModel, Void, Void>() {

            @Override
            protected Void doInBackground(SettingsModel... models) {
                try {
                    final long start = System.currentTimeMillis();
                    // FileWriter truncates the file, so each write replaces the whole document.
                    // Failures are only printed, and onPostExecute still clears isSaving
                    // afterward.
                    try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
                        writer.write(json);
                    }
                    System.err.println("saved settings.dat in " + (System.currentTimeMillis() - start) + " ms");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The flag must be cleared before the rerun; otherwise the rerun would only set
                // scheduleSaving again and no write would ever start.
                isSaving = false;
                if (scheduleSaving) {
                    scheduleSaving = false;
                    save();
                }
            }

            @Override
            protected void onPreExecute() {
                // onPreExecute runs inside execute before execute returns, so isSaving is already
                // true for any save called right after.
                isSaving = true;
            }
        }.execute(this);
        // Measures only serializing and starting the task; the background log reports the write
        // itself.
        System.err.println("start saving settings.dat in " + (System.currentTimeMillis() - start) + " ms");
    }

    /**
     * Reads the file synchronously on the calling thread, and only when no instance exists yet. A
     * missing or unreadable file is printed, and an empty file makes Gson return null. Both cases
     * end in a new default object, which is not written until some setter saves.
     */
    public static SettingsModel getInstance() {
        if (gson == null) {
            gson = new Gson();
        }

        if (file == null) {
            file = new File(App.getInstance().getFilesDir(), FILENAME);
        }

        if (instance == null) {
            final long start = System.currentTimeMillis();
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                instance = gson.fromJson(reader, SettingsModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.err.println("loaded foreground settings.dat in " + (System.currentTimeMillis() - start) + " ms");
        }

        if (instance == null) {
            instance = new SettingsModel();
        }

        return instance;
    }

    public String getStartedGames() {
        return startedGames;
    }

    public boolean isUnlockGameRequested() {
        return unlockGameRequested;
    }

    /**
     * Setters like this one return early when the value is unchanged, so no write happens. Others,
     * such as setUserPhotoRewardAdded, save on every call.
     */
    public void setUnlockGameRequested(boolean unlockGameRequested) {
        if (this.unlockGameRequested == unlockGameRequested) {
            return;
        }
        this.unlockGameRequested = unlockGameRequested;
        save();
    }

    public String getToken() {
        return token;
    }

    public void setUserPhotoRewardAdded(boolean isUserPhotoRewardAdded) {
        this.isUserPhotoRewardAdded = isUserPhotoRewardAdded;
        save();
    }

    public boolean isAddUserNameDialogShown() {
        return addUserNameDialogShown;
    }

    public boolean isAddUserPhotoDialogDelayed() {
        return addUserPhotoDialogDelayed;
    }

    public boolean isAddUserPhotoDialogDelayedShown() {
        return addUserPhotoDialogDelayedShown;
    }

    public boolean isAddUserPhotoDialogShown() {
        return addUserPhotoDialogShown;
    }

    public boolean isFacebookLogin() {
        return facebookLogin;
    }

    public boolean isMusicEnabled() {
        // Null means never stored. The remote-config default is copied into the field, so it goes
        // out with the next write, and later changes to that default no longer affect this stored
        // value.
        if (musicEnabled == null) {
            musicEnabled = RemoteConfigHelper.getInstance().isMusicByDefault();
        }
        return musicEnabled;
    }

    public boolean isNeedLoginSynchronization() {
        return needLoginSynchronization;
    }

    public boolean isNotificationsEnabled() {
        if (notificationsEnabled == null) {
            notificationsEnabled = true;
        }
        return notificationsEnabled;
    }

    /**
     * A missing value reads as false, so acceptPrivacyPolicy saves only when it first switches the
     * value to true.
     */
    public boolean isPrivacyPolicyAccepted() {
        if (privacyPolicyAccepted == null) {
            privacyPolicyAccepted = false;
        }
        return privacyPolicyAccepted;
    }

    public boolean isProfileIntroDialogShown() {
        return profileIntroDialogShown;
    }

    public boolean isShowGoogleRateUsDialog() {
        if (showGoogleRateUsDialog == null) {
            showGoogleRateUsDialog = true;
        }
        return showGoogleRateUsDialog;
    }

    public boolean isShowRateUs() {
        if (showRateUs == null) {
            showRateUs = true;
        }
        return showRateUs;
    }

    public boolean isShowRateUsLastTime() {
        return showRateUsLastTime;
    }

    public boolean isSoundsEnabled() {
        if (soundsEnabled == null) {
            soundsEnabled = true;
        }
        return soundsEnabled;
    }

    public boolean isStartFirstGameTutorialShown() {
        return startFirstGameTutorialShown;
    }

    public boolean isStartFirstPackTutorialShown() {
        return startFirstPackTutorialShown;
    }

    public boolean isTutorialShown(int tutorialId) {
        return isTutorialShownAt(tutorialId, -1, -1);
    }

    /**
     * Keys are tutorialId_levelNumber_order strings; tutorial 3 at level 5 with order 2 is
     * "3_5_2", while isTutorialShown(3) checks "3_-1_-1", and the two keys are independent.
     */
    public boolean isTutorialShownAt(int tutorialId, int levelNumber, int order) {
        if (shownTutorials == null) {
            shownTutorials = new HashSet<>();
        }
        String s = tutorialId + "_" + levelNumber + "_" + order;
        return shownTutorials.contains(s);
    }

    public boolean isUserPhotoRewardAdded() {
        return isUserPhotoRewardAdded;
    }

    /**
     * Always saves, even when the values match the stored ones. needLoginSynchronization is set to
     * true before TransactionsModel's sync() is invoked, and the save comes after that call.
     */
    public void updateSocialLogin(String socialUserId,
                                  String socialEmail,
                                  String socialName,
                                  String photoUrl,
                                  boolean facebookLogin) {
        this.socialUserId = socialUserId;
        this.socialEmail = socialEmail;
        this.socialName = socialName;
        this.photoUrl = photoUrl;
        this.facebookLogin = facebookLogin;
        this.needLoginSynchronization = true;
        TransactionsModel.getInstance().sync();

        save();
    }

    public void setAchievements(String achievementsPoints, String achievementsStagesTaken) {
        this.achievementsPoints = achievementsPoints;
        this.achievementsStagesTaken = achievementsStagesTaken;
        save();
    }

    public void setAddUserNameDialogShown(boolean addUserNameDialogShown) {
        this.addUserNameDialogShown = addUserNameDialogShown;
        save();
    }

    public void setAddUserPhotoDialogDelayed(boolean addUserPhotoDialogDelayed) {
        this.addUserPhotoDialogDelayed = addUserPhotoDialogDelayed;
        save();
    }

    /**
     * Only sets the field; the timestamp reaches the file with the next call that saves.
     */
    public void recordAddUserPhotoDialogDelayedMillis() {
        this.addUserPhotoDialogDelayedMillis = System.currentTimeMillis();
    }

    public void setAddUserPhotoDialogDelayedShown(boolean addUserPhotoDialogDelayedShown) {
        this.addUserPhotoDialogDelayedShown = addUserPhotoDialogDelayedShown;
        save();
    }

    public void setAddUserPhotoDialogShown(boolean addUserPhotoDialogShown) {
        this.addUserPhotoDialogShown = addUserPhotoDialogShown;
        save();
    }

    public void setAppLaunchDays(String appLaunchDays) {
        if (Objects.equals(this.appLaunchDays, appLaunchDays)) {
            return;
        }
        this.appLaunchDays = appLaunchDays;
        save();
    }

    public void setCountBeforeAds(int countBeforeAds) {
        // Compares against getCountBeforeAds(), which first fills a null field from remote config,
        // so passing the current effective value changes nothing and saves nothing.
        if (getCountBeforeAds() == countBeforeAds) {
            return;
        }
        this.countBeforeAds = countBeforeAds;
        save();
    }

    /**
     * Adding a game that is already in the set leaves the set unchanged, but save still runs.
     */
    public void addNotificationUnlockedGame(Integer gameId) {
        if (notificationUnlockedGames == null) {
            notificationUnlockedGames = new HashSet<>();
        }
        notificationUnlockedGames.add(gameId);
        save();
    }

    public void setMusicEnabled(boolean musicEnabled) {
        if (isMusicEnabled() == musicEnabled) {
            return;
        }
        this.musicEnabled = musicEnabled;
        save();
    }

    public void updateUserInfo(DtoUserResult dtoUserResult) {
        // Skips the save only when name, country and photo URL all match. Otherwise all three are
        // replaced together, taking null values from the result as they are.
        if (Objects.equals(this.socialName, dtoUserResult.getName()) &&
                Objects.equals(this.country, dtoUserResult.getCountry()) &&
                Objects.equals(this.photoUrl, dtoUserResult.getPhotoUrl())) {
            return;
        }
        this.socialName = dtoUserResult.getName();
        this.country = dtoUserResult.getCountry();
        this.photoUrl = dtoUserResult.getPhotoUrl();
        save();
    }

    public void setNeedLoginSynchronization(boolean needLoginSynchronization) {
        if (this.needLoginSynchronization == needLoginSynchronization) {
            return;
        }
        this.needLoginSynchronization = needLoginSynchronization;
        save();
    }

    public void clearNotificationUnlockedGames() {
        if (notificationUnlockedGames == null) {
            notificationUnlockedGames = new HashSet<>();
        }
        notificationUnlockedGames.clear();
        save();
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        if (isNotificationsEnabled() == notificationsEnabled) {
            return;
        }
        this.notificationsEnabled = notificationsEnabled;
        save();
    }

    public void acceptPrivacyPolicy() {
        if (isPrivacyPolicyAccepted()) {
            return;
        }
        this.privacyPolicyAccepted = true;
        save();
    }

    public String getAchievementsPoints() {
        return achievementsPoints;
    }

    public void setProfileIntroDialogShown(boolean profileIntroDialogShown) {
        this.profileIntroDialogShown = profileIntroDialogShown;
        save();
    }

    public String getAchievementsStagesTaken() {
        return achievementsStagesTaken;
    }

    public void setPushToken(String pushToken) {
        if (Objects.equals(this.pushToken, pushToken)) {
            return;
        }
        this.pushToken = pushToken;
        save();
    }

    public long getAddUserPhotoDialogDelayedMillis() {
        return addUserPhotoDialogDelayedMillis;
    }

    public void setRateUsCounter(int rateUsCounter) {
        if (getRateUsCounter() == rateUsCounter) {
            return;
        }
        this.rateUsCounter = rateUsCounter;
        save();
    }

    public String getAppLaunchDays() {
        return appLaunchDays;
    }

    public void setShowGoogleRateUsDialog(boolean showGoogleRateUsDialog) {
        if (isShowGoogleRateUsDialog() == showGoogleRateUsDialog) {
            return;
        }
        this.showGoogleRateUsDialog = showGoogleRateUsDialog;
        save();
    }

    /**
     * Like isMusicEnabled, this fixes the remote-config value into the field on first read.
     */
    public int getCountBeforeAds() {
        if (countBeforeAds == null) {
            countBeforeAds = RemoteConfigHelper.getInstance().getInterstitialInterval();
        }
        return countBeforeAds;
    }

    public void setShowRateUs(boolean showRateUs) {
        if (isShowRateUs() == showRateUs) {
            return;
        }
        this.showRateUs = showRateUs;
        save();

    }

    public String getCountry() {
        return country;
    }

    public void setShowRateUsLastTime(boolean showRateUsLastTime) {
        this.showRateUsLastTime = showRateUsLastTime;
        save();
    }

    /**
     * Returns the live set, so changes made through it reach the file only when a later call
     * saves.
     */
    public Set<Integer> getNotificationUnlockedGames() {
        if (notificationUnlockedGames == null) {
            notificationUnlockedGames = new HashSet<>();
        }
        return notificationUnlockedGames;
    }

    public void setSkuDetails(Map<String, String> skuDetails) {
        // Map.equals compares contents. Passing back the very map obtained from getSkuDetails
        // after editing it compares equal to itself, so nothing is saved.
        if (Objects.equals(this.skuDetails, skuDetails)) {
            return;
        }

        this.skuDetails = skuDetails;
        save();
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setSoundsEnabled(boolean soundsEnabled) {
        if (isSoundsEnabled() == soundsEnabled) {
            return;
        }
        this.soundsEnabled = soundsEnabled;
        save();
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setStartFirstGameTutorialShown(boolean startFirstGameTutorialShown) {
        this.startFirstGameTutorialShown = startFirstGameTutorialShown;
        save();
    }

    /**
     * A missing counter reads as 0, so setRateUsCounter(0) on a fresh object saves nothing.
     */
    public int getRateUsCounter() {
        if (rateUsCounter == null) {
            rateUsCounter = 0;
        }
        return rateUsCounter;
    }

    public void setStartFirstPackTutorialShown(boolean startFirstPackTutorialShown) {
        this.startFirstPackTutorialShown = startFirstPackTutorialShown;
        save();
    }

    /**
     * Returns the live map, so edits made through it are written only by a later save.
     */
    public Map<String, String> getSkuDetails() {
        if (skuDetails == null) {
            skuDetails = new HashMap<>();
        }
        return skuDetails;
    }

    public void setStartedGames(String startedGames) {
        if (Objects.equals(this.startedGames, startedGames)) {
            return;
        }

        this.startedGames = startedGames;
        save();
    }

    public String getSocialEmail() {
        return socialEmail;
    }

    public void setToken(String token) {
        if (Objects.equals(this.token, token)) {
            return;
        }
        this.token = token;
        save();
    }

    public String getSocialName() {
        return socialName;
    }

    /**
     * Unlike most setters, this does not call save, so the change reaches the file only with the
     * next save from another method.
     */
    public void setTutorialShownAt(int tutorialId, int levelNumber, int order, boolean shown) {
        if (shownTutorials == null) {
            shownTutorials = new HashSet<>();
        }
        String s = tutorialId + "_" + levelNumber + "_" + order;
        if (shown) {
            shownTutorials.add(s);
        } else {
            shownTutorials.remove(s);
        }
    }

    public String getSocialUserId() {
        return socialUserId;
    }

    /**
     * Uses -1 for both level and order, which is the same key that isTutorialShown reads.
     */
    public void setTutorialShown(int tutorialId, boolean shown) {
        setTutorialShownAt(tutorialId, -1, -1, shown);
    }
}
