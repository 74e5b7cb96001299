/*
 * Checks under Robolectric that a token set through one ObsaliaSharedPreferencesImpl is read back
 * by a fresh instance, which then reports the user as authenticated, and that userLogout leaves
 * later instances with no token and not authenticated.
 */
package com.obsalia.obsalia.preferences;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ObsaliaSharedPreferencesImplTest {

    /**
     * Each call builds a new instance over the same application context, so the assertions on
     * fresh instances pass only if the token is kept outside the object itself.
     */
    private ObsaliaSharedPreferences newPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        return new ObsaliaSharedPreferencesImpl(context, new ObjectMapper());
    }

    @Test
    public void tokenIsKeptAcrossInstancesAndClearedOnLogout() {
        newPreferences().setToken("abc");

        ObsaliaSharedPreferences preferences = newPreferences();
        assertEquals("abc", preferences.getToken());
        assertTrue(preferences.isUserAuthenticated());

        preferences.userLogout();
        assertNull(newPreferences().getToken());
        assertFalse(newPreferences().isUserAuthenticated());
    }
}
