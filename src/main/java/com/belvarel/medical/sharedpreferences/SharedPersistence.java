package com.belvarel.medical.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.belvarel.medical.R;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.models.Weather;
import com.belvarel.medical.user.Persistence;
import com.belvarel.medical.utils.UIWarnings;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.libcore.RawHeaders;
import com.koushikdutta.ion.HeadersCallback;
import com.koushikdutta.ion.Ion;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang.StringUtils;

public class SharedPersistence {
    private static final String SHARED_PREFERENCE_SYNC_SETTINGS = "sync_settings";
    private static final String SHARED_PREFERENCE_DATABASE_VERSION_NUMBER = "DATABASE_VERSION";
    private static final String SHARED_PREFERENCE_AUTO_SYNC = "AUTO_SYNC";
    private static final String SHARED_PREFERENCE_EMAIL_ID = "EMAIL_ID";
    private static final String SHARED_PREFERENCE_USER_ID = "USER_ID";
    private static final String SHARED_PREFERENCE_NEWUSERSIGNIN = "NEW_USER_SIGNIN";
    private static final String SHARED_PREFERENCE_NEWUSERSIGNUP = "NEW_USER_SIGNUP";
    private static final String SHARED_PREFERENCE_PREVIOUS_USER_ID = "PREVIOUS_USER_ID";
    private static final String SHARED_PREFERENCE_USER_IMAGE = "USER_IMAGE";
    private static final String SHARED_PREFERENCE_SIGN_IN_HASH = "SIGN_IN_HASH";
    private static final String SHARED_PREFERENCE_PASSWORD = "PASSWORD";
    private static final String SHARED_PREFERENCE_NEWS_PERSONALIZED = "NEWS_PERSONALIZED";
    private static final String SHARED_PREFERENCE_RECENT_SYNC_DATE = "RECENT_SYNC_DATE";
    private static final String SHARED_PREFERENCE_BACKUP_COUNT = "BACKUP_COUNT";
    private static final String SHARED_PERSISTENCE_IS_MIGRATED = "IS_MIGRATED";
    private static final String SHARED_PERSISTENCE_IS_OLD_MIGRATED = "IS_OLD_MIGRATED";
    private static final String SHARED_PERSISTENCE_IS_PAST_MIGRATED = "IS_PAST_MIGRATED";
    private static final String SHARED_PERSISTENCE_INITIAL_DRAWER_HINT = "INITIAL DRAWER HINT";
    private static final String SHARED_PERSISTENCE_INSTALLED = "INSTALLED";
    private static final String SHARED_PERSISTENCE_UPGRADED_TO_40 = "UPGRADED_TO_40";
    private static final String SHARED_PERSISTENCE_SIGNUP_SKIPPED = "SIGNUP SKIPPED";
    private static final String SHARED_PERSISTENCE_IS_POLLING = "IS_POLLING";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    public static final String PROPERTY_REG_ID = "registration_id";
    public static final int SYNC_SETTINGS = 1;
    public static final int RESTORE_SETTINGS = 2;
    private static final String SHARED_PERSISTENCE_TA_IS_ACCEPTED = "TA_IS_ACCEPTED";
    private final Context context;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    public interface OnProfileUpdate {
        void onSuccess(UserProfile userProfile);

        void onFailure(Exception e);

        void onAuthFailure();
    }
    private static Weather sWeather;

    // Key of the set of stored user ids
    private static final String USER_PROFILES = "USERS";
    private UserProfile mUserProfile = new UserProfile();
    private static final String SHARED_PERSISTENCE_TRACKING_DISABLED = "TRACKING_DISABLED";
    private static final String SHARED_PERSISTENCE_ONBOARD_FIRST_NAME = "FIRST_NAME";
    private static final String SHARED_PERSISTENCE_ONBOARD_LAST_NAME = "LAST_NAME";
    private static final String SHARED_PERSISTENCE_ONBOARD_EMAIL = "EMAIL";
    private static final String SHARED_PERSISTENCE_ONBOARD_SEX = "SEX";
    private static final String SHARED_PERSISTENCE_ONBOARD_DOB = "DOB";
    private static final String SHARED_PERSISTENCE_ONBOARD_HEIGHT = "HEIGHT";
    private static final String SHARED_PERSISTENCE_ONBOARD_WEIGHT_GOAL = "WEIGHT_GOAL";
    private static final String SHARED_PERSISTENCE_GRID_TYPE = "GRID_TYPE";
    private static final String SHARED_PERSISTENCE_ENCRYPTION_WARNING_SUPPRESSED = "ENCRYPTION_WARNING_SUPPRESSED";


    /**
     * Every instance opens the same "SHARED_PREFERENCE" file; the constructor also loads the
     * default user profile, so it performs disk reads.
     */
    public SharedPersistence(Context context) {
        this.context = context;
        mPreferences = context.getSharedPreferences("SHARED_PREFERENCE", Context.MODE_PRIVATE);
        // One editor is reused for all writes; each setter commits at once, so writes are
        // synchronous and not batched.
        mEditor = mPreferences.edit();
        mUserProfile = readDefaultUserProfile();
    }

    /**
     * This is used to get the version name of the installed application
     *
     * @return the version name, or "1.0" if it can't be read
     */
    public String getFormattedVersion() {
        // "1.0" is returned if the package info cannot be read or any exception occurs.
        String versionName = "1.0";
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ex) {
        }
        return versionName;
    }

    /**
     * This is used to know whether the past Migration is done
     *
     * @return
     */
    public boolean isPastMigrated() {
        return mPreferences.getBoolean(SHARED_PERSISTENCE_IS_PAST_MIGRATED, false);
    }

    /**
     * This is used to set the past Migration information
     *
     * @param pastMigrated true to indicate that the past migration code is done
     */
    public void setPastMigrated(boolean pastMigrated) {
        mEditor.putBoolean(SHARED_PERSISTENCE_IS_PAST_MIGRATED, pastMigrated);
        mEditor.commit();
    }

    /**
     * This is used to know whether the Migration is done
     *
     * @return
     */
    public boolean isMigrated() {
        return mPreferences.getBoolean(SHARED_PERSISTENCE_IS_MIGRATED, false);
    }

    /**
     * This is used to know whether the Migration is done for older versions
     *
     * @return
     */
    public boolean isOldMigrated() {
        return mPreferences.getBoolean(SHARED_PERSISTENCE_IS_OLD_MIGRATED, false);
    }

    /**
     * This is used to set the Migration information for olders version
     *
     * @param isMigrated true to indicate that migration code is done for older versions
     */

    public void setOldMigrated(boolean isMigrated) {
        mEditor.putBoolean(SHARED_PERSISTENCE_IS_OLD_MIGRATED, isMigrated);
        mEditor.commit();
    }

    /**
     * This is used to set the Migration information
     *
     * @param userMigrated true to indicate that migration code is done
     */
    public void setMigrated(boolean userMigrated) {
        mEditor.putBoolean(SHARED_PERSISTENCE_IS_MIGRATED, userMigrated);
        mEditor.commit();
    }

    /**
     * This is used to know whether the hint for the Navigation Drawer should still be shown
     *
     * @return true if the hint is visible, true by default
     */

    public boolean isInitialDrawerHintVisible() {
        return mPreferences.getBoolean(SHARED_PERSISTENCE_INITIAL_DRAWER_HINT, true);
    }

    /**
     * This is used to set the visibility of this hint in an pref
     *
     * @param isVisible true hint is visible, false if navigation drawer opened previously
     */
    public void setInitialDrawerHintVisibility(boolean isVisible) {
        mEditor.putBoolean(SHARED_PERSISTENCE_INITIAL_DRAWER_HINT, isVisible);
        mEditor.commit();
    }

    /**
     * This is used to know whether current installation is fresh or not
     *
     * @return true if it is an update, false if its new install.
     */
    public boolean isAlreadyInstalled() {
        return mPreferences.getBoolean(SHARED_PERSISTENCE_INSTALLED, false);
    }

    /**
     * This is used to specify whether current installation is fresh or not
     *
     * @param installed false for fresh install, true for update install.
     */
    public void setInstalled(boolean installed) {
        mEditor.putBoolean(SHARED_PERSISTENCE_INSTALLED, installed);
        mEditor.commit();
    }


    /**
     * This is used to set whether user has skipped the sign up activity, so that the user
     * can use the application as anonymous user
     *
     * @param skipped true for skipping the sign up process
     */
    public void setSignupSkipped(boolean skipped) {
        mEditor.putBoolean(SHARED_PERSISTENCE_SIGNUP_SKIPPED, skipped);
        mEditor.commit();
    }

    /**
     * check whether user has skipped the sign up activity, so that the user can use the
     * application as anonymous user
     *
     * @return true if user has skipped the sign up process, false otherwise
     */

    public boolean isSignupSkipped() {
        return mPreferences.getBoolean(SHARED_PERSISTENCE_SIGNUP_SKIPPED, false);
    }

    /**
     * check whether the application has been upgraded to 4.0
     *
     * @return true if it is upgraded version 4.0, false otherwise
     */

    public boolean isUpgraded() {
        return mPreferences.getBoolean(SHARED_PERSISTENCE_UPGRADED_TO_40, false);
    }

    /**
     * This is used set whether the application has been upgraded to 4.0 or not
     *
     * @param userUpgraded true if it is upgraded version 4.0
     */

    public void setUpgraded(boolean userUpgraded) {
        mEditor.putBoolean(SHARED_PERSISTENCE_UPGRADED_TO_40, userUpgraded);
        mEditor.commit();
    }

    /***
     * This is used to get whether the current service is already running for polling
     *
     * @return false if no service running else true
     */
    public boolean isPolling() {
        return mPreferences.getBoolean(SHARED_PERSISTENCE_IS_POLLING, false);
    }

    /**
     * This is used to set whether the current service is already running for polling
     *
     * @param polling false if there is no service running
     */
    public void setPolling(boolean polling) {
        mEditor.putBoolean(SHARED_PERSISTENCE_IS_POLLING, polling);
        mEditor.commit();
    }

    /**
     * This is used to get whether user has accepted the Terms and Conditions
     *
     * @return true if user has accepted the Terms and Conditions
     */
    public boolean isTermsAccepted() {
        return mPreferences.getBoolean(SHARED_PERSISTENCE_TA_IS_ACCEPTED, false);
    }

    /**
     * This is used to set user acceptance for Terms and Conditions Dialog
     *
     * @param termsAcceptStatus false shows TAC Dialog again, true says user has accepted the Terms
     *                          and Conditions
     */
    public void setTermsAccepted(boolean termsAcceptStatus) {
        mEditor.putBoolean(SHARED_PERSISTENCE_TA_IS_ACCEPTED, termsAcceptStatus);
        mEditor.commit();
    }


    /**
     * This is used to get the date of the most recent sync
     *
     * @return the stored sync date, or the "auto" string if none is stored
     */
    public String getRecentSyncDate() {
        return mPreferences.getString(SHARED_PREFERENCE_RECENT_SYNC_DATE, context.getResources()
                .getString(R.string.auto));
    }

    /**
     * This is used to set the date of the most recent sync
     *
     * @param item sync date
     */

    public void setRecentSyncDate(String item) {
        mEditor.putString(SHARED_PREFERENCE_RECENT_SYNC_DATE, item);
        mEditor.commit();
    }

    /**
     * This is used to get number of backups on the server
     *
     * @return the stored backup count, or the "none" string if none is stored
     */
    public String getBackupCount() {
        return mPreferences.getString(SHARED_PREFERENCE_BACKUP_COUNT, context.getResources()
                .getString(R.string.none));
    }

    /**
     * This is used to set number of backups on the server
     *
     * @param item backup count
     */

    public void setBackupCount(String item) {
        mEditor.putString(SHARED_PREFERENCE_BACKUP_COUNT, item);
        mEditor.commit();
    }


    /**
     * This is used to get previous user login id
     *
     * @return userid
     */
    public String getPreviousUserID() {
        return mPreferences.getString(SHARED_PREFERENCE_PREVIOUS_USER_ID, "");
    }

    /**
     * This is used to set previous user login id
     *
     * @param item userid
     */
    public void setPreviousUserID(String item) {
        mEditor.putString(SHARED_PREFERENCE_PREVIOUS_USER_ID, item);
        mEditor.commit();
    }

    /**
     * This is used to get the id of the current user
     *
     * @return user id, or empty string if there is none
     */

    public String getUserID() {
        // Ids come from the cached profile, not directly from preferences, so they change only
        // when the cache is reloaded or replaced.
        String userId = mUserProfile.getUserId();
        if (userId == null) {
            return "";
        }
        return userId;
    }

    public boolean isUserLoggedIn() {
        // A blank id, including one made of spaces, counts as logged out.
        return StringUtils.isNotBlank(getUserID());
    }

    public void clearUserID() {
        // Only the in-memory profile is changed; the stored profile and id set are untouched, so a
        // later readDefaultUserProfile restores the id.
        mUserProfile.setUserId("");
    }


    public String getPID() {
        String pid = mUserProfile.getPID();
        if (pid == null) {
            return "";
        }
        return pid;
    }

    /**
     * This is used to get user LName
     *
     * @return
     */


    public String getLastName() {
        String lastName = mUserProfile.getLastName();
        if (lastName == null) {
            return "";
        }
        return lastName;
    }

    /**
     * This is used to get user email
     *
     * @return
     */


    public String getEmailID() {
        // Unlike the other getters this can return null when the profile has no email.
        return mUserProfile.getEmail();
    }


    /**
     * Auto sync is not supported
     *
     * @return always false
     */
    public boolean getAutoSync() {
        return false;
    }

    /**
     * Auto sync is not supported; does nothing
     *
     * @param item true or false.
     */
    public void setAutoSync(boolean item) {
    }

    /**
     * This is used to know database version used in the system
     *
     * @return version number
     */
    public int getDatabaseVersion() {
        // A database version of 1 is assumed when none has been stored.
        return mPreferences.getInt(SHARED_PREFERENCE_DATABASE_VERSION_NUMBER, 1);
    }

    /**
     * This is used to set database version number
     *
     * @param version
     */
    public void setDatabaseVersion(int version) {
        mEditor.putInt(SHARED_PREFERENCE_DATABASE_VERSION_NUMBER, version);
        mEditor.commit();
    }

    /**
     * This is used to get the about text
     *
     * @return the about string
     */
    public String getCopyRight1() {
        return context.getString(R.string.axial_about);
    }

    /**
     * This is used to get copyright to the application
     *
     * @return copyright string
     */
    public String getCopyRight2() {
        return context.getString(R.string.medical_library_copyright);
    }

    public void setNewUserSignIn(boolean newUserSignIn) {
        mEditor.putBoolean(SHARED_PREFERENCE_NEWUSERSIGNIN, newUserSignIn);
        mEditor.commit();
    }

    /**
     * Stores the installed version code under PROPERTY_APP_VERSION and returns it; if the package
     * cannot be found, nothing is written and the previously stored value is returned instead.
     */
    public int updatePersistenceToLatestVersion() {

        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
            mEditor.putInt(PROPERTY_APP_VERSION, versionCode);
            mEditor.commit();
        }
        catch (PackageManager.NameNotFoundException e) {

            // should never happen...
            versionCode = getVersion();
        }
        return versionCode;
    }

    /**
     * Gets the app version stored for registration ID
     */
    public int getVersion() {
        // Integer.MIN_VALUE is the "never stored" marker, chosen so it cannot collide with a real
        // version code.
        return mPreferences.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
    }

    /**
     * Stores the registration ID in the application's {@code SharedPreferences}.
     * @param registrationId registration ID
     */
    public void setRegistrationId(String registrationId) {
        mEditor.putString(PROPERTY_REG_ID, registrationId);
        mEditor.commit();
    }

    /**
     * Gets the current registration ID, if there is one.
     * It is discarded when the app version has changed since it was stored.
     * @return registration ID, or empty string if there is no existing
     *         registration ID.
     */
    public String getRegistrationId() {
        // The stored version must be read before updatePersistenceToLatestVersion runs, because
        // that call overwrites it with the installed version code; reversing the two lines would
        // make the versions always match.
        int registeredVersion = getVersion();
        // This call also writes the current version code, so it changes the value a later
        // getVersion returns.
        int currentVersion = updatePersistenceToLatestVersion();
        // A mismatch includes the first call on a device where no version was ever stored, since
        // getVersion then returns Integer.MIN_VALUE, which no real version code equals.
        if (registeredVersion != currentVersion) {
            mEditor.remove(PROPERTY_REG_ID);
            mEditor.commit();
            return "";
        }
        return mPreferences.getString(PROPERTY_REG_ID, "");
    }

    public void setSettinsSyncOption(int no) {
        mEditor.putInt(SHARED_PREFERENCE_SYNC_SETTINGS, no);
        mEditor.commit();
    }

    /**
     * method to get the settings sync options.
     *
     * @return.
     */
    public int getSettingSyncOption() {
        // With no stored choice the default is RESTORE_SETTINGS (2).
        return mPreferences.getInt(SHARED_PREFERENCE_SYNC_SETTINGS, RESTORE_SETTINGS);
    }

    /**
     * Each call re-reads the default profile from storage and replaces the cached one.
     */
    public String getFirstName() {
        UserProfile user = readDefaultUserProfile();
        return user.getFirstName();
    }

    public int getWeightGoal() {
        UserProfile user = readDefaultUserProfile();
        return user.getWeightGoal();
    }

    public boolean isTrackingDisabled() {
        return mPreferences.getBoolean(SHARED_PERSISTENCE_TRACKING_DISABLED, false);
    }

    public void setTrackingDisabled(boolean statsDisabled) {
        mEditor.putBoolean(SHARED_PERSISTENCE_TRACKING_DISABLED, statsDisabled);
        mEditor.commit();
    }

    public boolean isEncryptionWarningSuppressed() {
        return mPreferences.getBoolean(SHARED_PERSISTENCE_ENCRYPTION_WARNING_SUPPRESSED, false);
    }

    public void setEncryptionWarningSuppressed(boolean b) {
        mEditor.putBoolean(SHARED_PERSISTENCE_ENCRYPTION_WARNING_SUPPRESSED, b);
        mEditor.commit();
    }

    /**
     * This is used to know whether the news are personalized for the current user
     *
     * @return true if the default user profile has interests
     */
    public boolean isNewsPersonalized() {
        // Personalization is derived from the profile's interests; the NEWS_PERSONALIZED flag
        // written by setNewsPersonalized is not read here.
        return readDefaultUserProfile().hasInterests();
    }

    public void setNewsPersonalized(boolean b) {
        mEditor.putBoolean(SHARED_PREFERENCE_NEWS_PERSONALIZED, b);
        mEditor.commit();
    }

    public String getUserImageUrl() {
        UserProfile user = readDefaultUserProfile();
        return user.getImage();
    }

    public void addUserProfile(UserProfile userProfile) {
        String userId = userProfile.getUserId();
        // A profile without an id is dropped without writing anything, so the id set never holds
        // an empty entry.
        if (userId == null || userId.length() < 1) {
            // ignore profiles without a user id
            return;
        }
        // A new set is built because the set returned by getStringSet must not be modified in
        // place; changing it directly could leave the stored value out of step with memory.
        Set<String> profileIds = new HashSet<String>();
        Set<String> existingProfileIds = mPreferences.getStringSet(USER_PROFILES, null);
        if (existingProfileIds != null) {
            profileIds.addAll(existingProfileIds);
        }
        profileIds.add(userId);
        //Using only one set of sharedpreferences to persist the userIds
        // and a separate Persistence for each userId
        mEditor.putStringSet(USER_PROFILES, profileIds);
        mEditor.commit();
        //Update profile in the user's persistent store
        Persistence persistence = new Persistence(context, userId);
        persistence.persistUserProfile(userProfile);
        // The added profile becomes the cached current profile even if other profiles are already
        // stored.
        mUserProfile = userProfile;
    }

    public UserProfile readUserProfile(String userId) {
        Persistence persistence = new Persistence(context, userId);
        UserProfile userProfile = persistence.readUserProfile();
        return userProfile;
    }

    /**
     * The "default" profile is whichever id the set's iterator yields first; a HashSet has no
     * defined order, so with several stored ids the chosen one is not predictable.
     */
    public UserProfile readDefaultUserProfile() {
        Set<String> stringSet = mPreferences.getStringSet(USER_PROFILES, null);
        UserProfile userProfile = null;
        // With no stored ids this returns a fresh empty UserProfile and leaves mUserProfile
        // unchanged, so callers never receive null from this branch.
        if (stringSet == null || stringSet.size() < 1) {
            userProfile = new UserProfile();
        } else {
            Object[] strings = stringSet.toArray();
            if (strings.length < 0) {
                userProfile = new UserProfile();
            } else {
                userProfile = readUserProfile(String.valueOf(strings[0]));
                // Reading the default profile also replaces the cached profile, so the getters
                // that call this method change what getUserID and getPID return afterwards.
                mUserProfile = userProfile;
                }
        }
        return userProfile;
    }

    public void removeUserProfile(String profileId) {
        Set<String> stringSet = mPreferences.getStringSet(USER_PROFILES, null);
        if (stringSet == null || stringSet.size() < 1) {
            return;
        } else {
            // As in addUserProfile, the stored set is copied rather than edited directly.
            Set<String> newStringSet = new HashSet<String>();
            newStringSet.addAll(stringSet);
            // Removing an id that is not in the set still rewrites the set and still clears the
            // per-user store for that id.
            newStringSet.remove(profileId);
            mEditor.putStringSet(USER_PROFILES, newStringSet);
            mEditor.commit();
            //clean up the profile
            Persistence persistence = new Persistence(context, profileId);
            persistence.clear();
            // The cached profile is only reset when it belongs to the removed id; other cached
            // profiles stay current.
            if (mUserProfile != null) {
                String userId = mUserProfile.getUserId();
                if (profileId.equals(userId)) {
                    mUserProfile = new UserProfile();
                }
            }

        }
    }

    public void updateProfile(String userid, UserProfile userProfile) {
        Persistence persistence = new Persistence(context, userid);
        persistence.persistUserProfile(userProfile);
        // The cache is refreshed by reading back from the store rather than keeping the passed
        // object, so mUserProfile reflects what was actually persisted.
        mUserProfile = readUserProfile(userid);
    }

    public void getUserProfileFromNetwork(String userid,
            final OnProfileUpdate profileUpdateListener) {
        String baseUrl = context.getString(R.string.oakz_uri);
        // The resource string is a format pattern whose first placeholder takes the path, for
        // example "user/42/profile" for user id 42.
        baseUrl = String.format(baseUrl, "user/" + userid + "/profile");
        final AtomicBoolean authFailed = new AtomicBoolean(false);
        Ion.with(context, baseUrl)
                .onHeaders(new HeadersCallback() {
                    @Override
                    public void onHeaders(RawHeaders headers) {
                        int responseCode = headers.getResponseCode();
                        // A 401 response logs the current user out locally: the profile is
                        // removed, its id is kept as the previous user id, and the per-user flags
                        // are reset.
                        if (responseCode == 401) {
                            //Unauthorized user: display a warning and drop the stored profile
                            UIWarnings.displayGeneralNetworkWarning(context);
                            // The id must be captured before removeUserProfile, because that call
                            // may reset mUserProfile to an empty profile and getUserID would then
                            // return "".
                            String currentUserId = getUserID();
                            removeUserProfile(currentUserId);
                            setPreviousUserID(currentUserId);
                            setNewsPersonalized(false);
                            setAutoSync(false);
                            setNewUserSignIn(false);
                            authFailed.set(true);
                            if (profileUpdateListener != null) {
                                profileUpdateListener.onAuthFailure();
                            }
                            // This return only leaves the headers callback; the body callback
                            // below still runs but reports nothing after onAuthFailure.
                            return;
                        }
                    }
                })
                .as(new TypeToken<UserProfile>() {
                })
                .setCallback(new FutureCallback<UserProfile>() {
                    @Override
                    public void onCompleted(Exception e, UserProfile userProfile) {
                        if (authFailed.get()) {
                            return;
                        }
                        // With a null listener the result is discarded, and the fetched profile is
                        // never stored here.
                        if (profileUpdateListener != null) {
                            if (e != null) {
                                profileUpdateListener.onFailure(e);
                                return;
                            } else if (userProfile == null) {
                                // A null profile with no exception is reported as a failure with a
                                // null exception, so onFailure must accept null.
                                profileUpdateListener.onFailure(null);
                                return;
                            } else {
                                profileUpdateListener.onSuccess(userProfile);
                                return;
                            }
                        }
                    }
                });
    }

    public void setOnboardFirstName(String fn) {
        mEditor.putString(SHARED_PERSISTENCE_ONBOARD_FIRST_NAME, fn);
        mEditor.commit();
    }

    public void setOnboardLastName(String ln) {
        mEditor.putString(SHARED_PERSISTENCE_ONBOARD_LAST_NAME, ln);
        mEditor.commit();
    }

    public void setOnboardEmail(String e) {
        mEditor.putString(SHARED_PERSISTENCE_ONBOARD_EMAIL, e);
        mEditor.commit();
    }

    public void setOnboardDOB(String dob) {
        mEditor.putString(SHARED_PERSISTENCE_ONBOARD_DOB, dob);
        mEditor.commit();
    }

    public void setOnboardSex(String e) {
        mEditor.putString(SHARED_PERSISTENCE_ONBOARD_SEX, e);
        mEditor.commit();
    }

    public void setOnboardHeight(double h) {
        // Height is stored as a float, so the double read back may differ slightly from the value
        // passed in.
        mEditor.putFloat(SHARED_PERSISTENCE_ONBOARD_HEIGHT, (float) h);
        mEditor.commit();
    }

    public String getOnboardFirstName() {
        return mPreferences.getString(SHARED_PERSISTENCE_ONBOARD_FIRST_NAME, "");
    }

    public String getOnboardLastName() {
        return mPreferences.getString(SHARED_PERSISTENCE_ONBOARD_LAST_NAME, "");
    }

    public String getOnboardEmail() {
        return mPreferences.getString(SHARED_PERSISTENCE_ONBOARD_EMAIL, "");
    }

    public String getOnboardSex() {
        return mPreferences.getString(SHARED_PERSISTENCE_ONBOARD_SEX, "");
    }

    public String getOnboardDOB() {
        return mPreferences.getString(SHARED_PERSISTENCE_ONBOARD_DOB, "");
    }

    public double getOnboardHeight() {
        return mPreferences.getFloat(SHARED_PERSISTENCE_ONBOARD_HEIGHT, 0.0f);
    }

    /**
     * A fresh editor is used here so removing the key commits only this change.
     */
    public void clearOnboardFirstName() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(SHARED_PERSISTENCE_ONBOARD_FIRST_NAME);
        editor.commit();
    }

    public void clearOnboardLastName() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(SHARED_PERSISTENCE_ONBOARD_LAST_NAME);
        editor.commit();
    }

    public void clearOnboardEmail() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(SHARED_PERSISTENCE_ONBOARD_EMAIL);
        editor.commit();
    }

    public void clearOnboardSex() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(SHARED_PERSISTENCE_ONBOARD_SEX);
        editor.commit();
    }

    public void clearOnboardDOB() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(SHARED_PERSISTENCE_ONBOARD_DOB);
        editor.commit();
    }

    public void clearOnboardHeight() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(SHARED_PERSISTENCE_ONBOARD_HEIGHT);
        editor.commit();
    }

    /**
     * Each key is cleared with its own commit, so six writes happen in turn.
     */
    public void clearAllOnboardingData() {
        clearOnboardFirstName();
        clearOnboardLastName();
        clearOnboardEmail();
        clearOnboardSex();
        clearOnboardDOB();
        clearOnboardHeight();
    }

    public void setGridMenuType(String type) {
        mEditor.putString(SHARED_PERSISTENCE_GRID_TYPE, type);
        mEditor.commit();
    }

    public String getGridMenuType() {
        // "contact" is the grid type used until one has been stored.
        return mPreferences.getString(SHARED_PERSISTENCE_GRID_TYPE, "contact");
    }

    /**
     * The weather is kept in a static field, shared by all instances and lost when the process
     * ends.
     */
    public static void setWeather(Weather weather) {
        sWeather = weather;
    }

    public static Weather getWeather() {
        return sWeather;
    }

    public int getLegacyNotificationCount() {
        // This reads a separate preferences file, not the one opened in the constructor; 0 is
        // returned when no count is stored there.
        SharedPreferences prefs = context.getSharedPreferences("PILLS_SHARED_PREFERENCE", Context.MODE_PRIVATE);
        return prefs.getInt("NOTIFICATION_COUNT", 0);
    }
}
