/*
 * Defines the contract for app state kept on the device across launches: the auth token, the pick
 * list, welcome-type display times and time differences, the last fetch time, the profile with its
 * meta, and a GCM token with a flag for whether it was sent.
 */
package com.obsalia.obsalia.preferences;

import android.support.annotation.Nullable;

import com.obsalia.obsalia.network.response.picklist.PickList;
import com.obsalia.obsalia.network.response.profile.Profile;
import com.obsalia.obsalia.network.response.profile.ProfileMeta;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Shared preferences interface definition
 */
public interface ObsaliaSharedPreferences {
    void setToken(String token);
    String getToken();

    PickList getPickList();

    void setPickList(PickList pickList);

    List<String> getWelcomeTypes();

    void setWelcomeTypesWithTimeDifferences(Map<String, Long> welcomeTypesWithTimeDifferencesMap);

    void setWelcomeTypeDisplayedTimesMap(Map<String, Date> welcomeTypeDisplayedTimesMap);

    void setWelcomeTypeDisplayedTime(String welcomeType, Date displayedTime);

    Date getLastFetchTime();

    void setLastFetchTime(Date fetchTime);

    Profile getProfile();

    /**
     * Profile and meta are written in one call, so the stored meta stays tied to the profile it
     * came with.
     */
    void setProfile(Profile profile, ProfileMeta profileMeta);

    ProfileMeta getProfileMeta();

    boolean isUserAuthenticated();

    void userLogout();

    boolean isGCMTokenInitialized();

    /**
     * Null is allowed here and means no GCM token.
     */
    void setGCMToken(@Nullable String token);

    String getGCMToken();

    void setGCMTokenSent(boolean success);

    boolean isGCMTokenSent();
}
