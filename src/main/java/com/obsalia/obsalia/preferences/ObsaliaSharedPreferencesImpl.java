/*
 * Persists each value under its own key in one private SharedPreferences file. Objects and dates
 * are turned into JSON strings by the injected ObjectMapper and parsed back on read. Parse
 * failures and missing keys are logged through Timber and surface as null. Most setters remove the
 * old key first and then commit synchronously, logging whether the commit succeeded, while the GCM
 * setters write with apply. Because all keys share one file, userLogout's clear wipes every stored
 * value at once.
 */
package com.obsalia.obsalia.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsalia.obsalia.network.response.picklist.PickList;
import com.obsalia.obsalia.network.response.profile.Profile;
import com.obsalia.obsalia.network.response.profile.ProfileMeta;
import com.obsalia.obsalia.wrappers.JsonDateMapWrapper;
import com.obsalia.obsalia.wrappers.JsonLongMapWrapper;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Default implementation of {@link ObsaliaSharedPreferences}
 * <p>
 * using {@link SharedPreferences} & {@link ObjectMapper} to work with JSON objects
 */
public class ObsaliaSharedPreferencesImpl implements ObsaliaSharedPreferences {
    private static final String TAG = "ObsaliaSharedPreferencesImpl";

    private static final String OAUTH_TOKEN_KEY = "oauth_token";
    /**
     * 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms, seven days, which still fits in int arithmetic.
     */
    public static final long DEFAULT_TIME_DIFFERENCE = 1000 /*msec*/ * 60 /*sec*/ * 60 /*min*/ * 24 /*hours*/ * 7;
    private static final String PICK_LIST_KEY = "pick_list";
    private static final String DISPLAYED_TYPES_TIMES_DIFFERENCES_KEY = "displayed_types_times_differences";
    private static final String DISPLAYED_TYPES_TIMES_KEY = "displayed_types_times";
    private static final String LAST_FETCH_TIME_KEY = "last_fetch_time";
    private static final String PROFILE_KEY = "profile";
    private static final String PROFILE_META_KEY = "profile_meta";
    private static final String GCM_TOKEN = "gcm_token";
    private static final String GCM_TOKEN_SENT = "gcm_token_sent";

    private SharedPreferences preferences;
    private ObjectMapper objectMapper;

    public ObsaliaSharedPreferencesImpl(Context context, ObjectMapper objectMapper) {
        // The file name is fixed, so every instance reads and writes the same store, and
        // MODE_PRIVATE limits it to this app.
        preferences = context.getSharedPreferences("ObsaliaSharedPreferencesImpl", Context.MODE_PRIVATE);
        this.objectMapper = objectMapper;
    }


    @Override
    public void setToken(String token) {
        // A null token is ignored and leaves any stored token in place; only userLogout removes
        // it.
        if (preferences != null && token != null) {
            // The old value is removed with apply, and the commit below then writes the new one to
            // the same key synchronously, returning whether the disk write succeeded.
            if (preferences.contains(OAUTH_TOKEN_KEY)) {
                String oauthToken = preferences.getString(OAUTH_TOKEN_KEY, null);
                if (oauthToken != null) {
                    preferences.edit().remove(OAUTH_TOKEN_KEY).apply();
                }
            }
            if (preferences.edit().putString(OAUTH_TOKEN_KEY, token).commit()) {
                Timber.d("oauth_token save success");
            } else {
                Timber.e("oauth_token save failed");
            }
        }
    }

    @Override
    public String getToken() {
        // Returns null when no token was ever saved or after logout.
        if (preferences != null && preferences.contains(OAUTH_TOKEN_KEY)) {
            return preferences.getString(OAUTH_TOKEN_KEY, null);
        } else {
            return null;
        }
    }

    @Override
    public boolean isUserAuthenticated() {
        // Only checks that a token string is stored; its validity is not checked.
        return getToken() != null;
    }

    @Override
    public void userLogout() {
        if (preferences != null) {
            // Clears every key in this file, including the GCM token and its sent flag, so
            // afterwards isGCMTokenInitialized and isGCMTokenSent both return false.
            if (preferences.edit().clear().commit()) {
                Timber.d("Clear preferences - success");
            } else {
                Timber.e("Clear preferences - failed");
            }
        }
    }

    @Override
    public PickList getPickList() {
        PickList list = null;
        // A missing key or a null string skips parsing and returns null.
        if (preferences != null && preferences.contains(PICK_LIST_KEY) && preferences.getString(PICK_LIST_KEY, null) != null) {
            String pickListJSON = preferences.getString(PICK_LIST_KEY, null);
            if (pickListJSON != null) {
                try {
                    // Malformed JSON raises IOException, which is logged, and null is returned.
                    list = objectMapper.readValue(pickListJSON, PickList.class);
                } catch (IOException e) {
                    Timber.e(e, "Parse pick list failed");
                }
            } else {
                Timber.e("Pick list json - null");
            }
        } else {
            Timber.d("Pick list - null");
        }

        return list;
    }

    @Override
    public void setPickList(PickList pickList) {
        if (pickList != null && preferences != null) {
            // The removal is committed before serializing, so if serialization then fails the key
            // stays removed and getPickList returns null.
            if (preferences.contains(PICK_LIST_KEY)) {
                if (preferences.edit().remove(PICK_LIST_KEY).commit()) {
                    Timber.d("Clear pick list - success");
                } else {
                    Timber.e("Clear pick list - failed");
                }
            }
            try {
                String json = objectMapper.writeValueAsString(pickList);
                if (preferences.edit().putString(PICK_LIST_KEY, json).commit()) {
                    Timber.d("Pick list - saved");
                } else {
                    Timber.e("Pick list - save failed");
                }
            } catch (JsonProcessingException e) {
                Timber.e(e, "Pick list - save failed, parse failed");
            }
        }

    }

    @Override
    public List<String> getWelcomeTypes() {
        return null;
    }

    @Override
    public void setWelcomeTypesWithTimeDifferences(Map<String, Long> welcomeTypesWithTimeDifferencesMap) {
        // A null map is ignored and the earlier value is kept.
        if (preferences != null && welcomeTypesWithTimeDifferencesMap != null) {
            if (preferences.contains(DISPLAYED_TYPES_TIMES_DIFFERENCES_KEY)) {
                preferences.edit().remove(DISPLAYED_TYPES_TIMES_DIFFERENCES_KEY).apply();
            }
            try {
                // The map is wrapped so the stored JSON has the wrapper's shape, which the reading
                // side must match. If this throws, the earlier removal has already dropped the old
                // value.
                String jsonLongMapWrapper = objectMapper.writeValueAsString(new JsonLongMapWrapper(welcomeTypesWithTimeDifferencesMap));
                if (preferences.edit().putString(DISPLAYED_TYPES_TIMES_DIFFERENCES_KEY, jsonLongMapWrapper).commit()) {
                    Timber.d("Save times differences success");
                } else {
                    Timber.e("Save times differences failed");
                }
            } catch (JsonProcessingException e) {
                Timber.e(e, "Save times differences failed");
            }
        }
    }

    @Override
    public void setWelcomeTypeDisplayedTimesMap(Map<String, Date> welcomeTypeDisplayedTimesMap) {
        // Replaces the whole stored map. A null map is not filtered here; it is wrapped and
        // written like any other.
        if (preferences != null) {
            try {
                // setWelcomeTypeDisplayedTime needs this key to exist and updates what is written
                // here.
                JsonDateMapWrapper jsonDateMapWrapper = new JsonDateMapWrapper(welcomeTypeDisplayedTimesMap);
                if (preferences.edit().putString(DISPLAYED_TYPES_TIMES_KEY, objectMapper.writeValueAsString(jsonDateMapWrapper)).commit()) {
                    Timber.d("Displayed types times map - saved");
                } else {
                    Timber.e("Displayed types times map - save failed");
                }
            } catch (JsonProcessingException e) {
                Timber.e(e, "Displayed types times map - save failed");
            }
        }
    }

    @Override
    public void setWelcomeTypeDisplayedTime(String welcomeType, Date displayedTime) {
        // Read-modify-write: nothing happens until a map has been saved once under this key.
        if (preferences != null && preferences.contains(DISPLAYED_TYPES_TIMES_KEY)) {
            JsonDateMapWrapper displayedTypesTimesMapWrapper = null;
            try {
                // If parsing fails the wrapper stays null and nothing is written.
                displayedTypesTimesMapWrapper = objectMapper.readValue(preferences.getString(DISPLAYED_TYPES_TIMES_KEY, null), JsonDateMapWrapper.class);
            } catch (IOException e) {
                Timber.e(e, "Parse displayed types times map wrapper - failed");
            }
            if (displayedTypesTimesMapWrapper != null) {
                Map<String, Date> displayedTypesTimesMap = displayedTypesTimesMapWrapper.getMap();
                if (displayedTypesTimesMap != null) {
                    // put replaces any earlier time for the same welcome type. If the wrapper
                    // holds no map, the entry is dropped and the wrapper is saved unchanged.
                    displayedTypesTimesMap.put(welcomeType, displayedTime);
                }

                displayedTypesTimesMapWrapper.setMap(displayedTypesTimesMap);
                try {
                    if (preferences.edit().putString(DISPLAYED_TYPES_TIMES_KEY, objectMapper.writeValueAsString(displayedTypesTimesMapWrapper)).commit()) {
                        Timber.d("Displayed types times map - saved");
                    } else {
                        Timber.e("Displayed types times map - save failed");
                    }
                } catch (JsonProcessingException e) {
                    Timber.e(e, "Displayed types times map - save failed");
                }

            }
        }
    }

    @Override
    public Date getLastFetchTime() {

        // Returns null when the key is absent, holds null, or cannot be parsed as a Date by the
        // injected mapper.
        if (preferences != null && preferences.contains(LAST_FETCH_TIME_KEY)) {
            String dateJson = preferences.getString(LAST_FETCH_TIME_KEY, null);
            if (dateJson != null) {
                try {
                    return objectMapper.readValue(dateJson, Date.class);
                } catch (IOException e) {
                    Timber.e(e, "Failed read last fetch date");
                }
            } else {
                Timber.e("Failed read last fetch date, empty date");
            }
        } else {
            Timber.e("Failed read last fetch date, empty pref");
        }

        return null;
    }

    @Override
    public void setLastFetchTime(Date date) {
        if (preferences != null) {

            if (preferences.contains(LAST_FETCH_TIME_KEY)) {
                // The removal is applied asynchronously, and the commit below overwrites the same
                // key.
                preferences.edit().remove(LAST_FETCH_TIME_KEY).apply();
            }

            try {
                // Jackson writes a null date as the JSON text null, which getLastFetchTime reads
                // back as null.
                String dateJSON = objectMapper.writeValueAsString(date);
                if (preferences.edit().putString(LAST_FETCH_TIME_KEY, dateJSON).commit()) {
                    Timber.d("Write last fetch date - success");
                } else {
                    Timber.e("Write last fetch date - failed");
                }
            } catch (JsonProcessingException e) {
                Timber.e(e, "Failed parse last fetch date");
            }
        }
    }

    @Override
    public Profile getProfile() {
        // Follows the same read pattern as getLastFetchTime: key present, string non-null, then
        // parse, otherwise null.
        if (preferences != null && preferences.contains(PROFILE_KEY)) {
            String profileJSON = preferences.getString(PROFILE_KEY, null);
            if (profileJSON != null) {
                try {
                    return objectMapper.readValue(profileJSON, Profile.class);
                } catch (IOException e) {
                    Timber.e(e, "Failed read profile");
                }
            } else {
                Timber.e("Failed read profile - json null");
            }
        } else {
            Timber.e("Failed read profile - pref empty or nothing cached");
        }
        return null;
    }

    @Override
    public ProfileMeta getProfileMeta() {
        // Reads the meta key; the log messages are shared with getProfile.
        if (preferences != null && preferences.contains(PROFILE_META_KEY)) {
            String profileJSON = preferences.getString(PROFILE_META_KEY, null);
            if (profileJSON != null) {
                try {
                    return objectMapper.readValue(profileJSON, ProfileMeta.class);
                } catch (IOException e) {
                    Timber.e(e, "Failed read profile");
                }
            } else {
                Timber.e("Failed read profile - json null");
            }
        } else {
            Timber.e("Failed read profile - pref empty or nothing cached");
        }
        return null;
    }

    @Override
    public void setProfile(Profile profile, ProfileMeta profileMeta) {
        // The old profile is removed with a synchronous commit before the new one is serialized.
        if (preferences != null) {
            if (preferences.contains(PROFILE_KEY)) {
                if (!preferences.edit().remove(PROFILE_KEY).commit()) {
                    Timber.e("Failed clean profile");
                }
            }
        }
        try {
            // A null profile is serialized as JSON null, so getProfile then returns null.
            String profileJSON = objectMapper.writeValueAsString(profile);
            if (preferences.edit().putString(PROFILE_KEY, profileJSON).commit()) {
                Timber.d("Write profile - success");
            } else {
                Timber.e("Write profile - failed");
            }

            // Meta is stored only when it and its profileCompleteness are present. Otherwise any
            // earlier meta is removed, so getProfileMeta returns null rather than stale data from
            // a previous profile.
            if (profileMeta != null && profileMeta.profileCompleteness != null) {
                profileJSON = objectMapper.writeValueAsString(profileMeta);
                // The commit result is not checked here, unlike the profile write above.
                preferences.edit().putString(PROFILE_META_KEY, profileJSON).commit();
                Timber.d("Write profile - success");
            } else {
                preferences.edit().remove(PROFILE_META_KEY).commit();
                Timber.e("Write profile - failed");
            }

        } catch (JsonProcessingException e) {
            Timber.e(e, "Write profile failed - json ex");
        }
    }

    @Override
    public boolean isGCMTokenInitialized() {
        // True exactly when a GCM token string is stored.
        String token = getGCMToken();
        if (token != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setGCMToken(@Nullable String token) {
        // Removing the key makes getGCMToken return null and isGCMTokenInitialized return false.
        if (token == null) {
            preferences.edit().remove(GCM_TOKEN).apply();
        } else {
            // apply updates the in-memory copy at once, so getGCMToken sees the new token
            // immediately, while the disk write happens later.
            preferences.edit().putString(GCM_TOKEN, token).apply();
        }
    }

    @Override
    public String getGCMToken() {
        return preferences.getString(GCM_TOKEN, null);
    }

    @Override
    public void setGCMTokenSent(boolean success) {
        // The flag is stored separately from the token; setGCMToken does not reset it.
        preferences.edit().putBoolean(GCM_TOKEN_SENT, success).apply();
    }

    @Override
    public boolean isGCMTokenSent() {
        // Defaults to false when the flag was never set or has been cleared by userLogout.
        return preferences.getBoolean(GCM_TOKEN_SENT, false);
    }
}
