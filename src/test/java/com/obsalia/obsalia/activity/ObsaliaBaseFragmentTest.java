package com.obsalia.obsalia.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A late network answer may reach a fragment's message helpers after it left its activity: they show nothing. */
@RunWith(RobolectricTestRunner.class)
public class ObsaliaBaseFragmentTest {

    @Test
    public void messagesWithoutAnActivityAreDropped() {
        ObsaliaBaseFragment fragment = new ObsaliaBaseFragment();
        fragment.showMessage("late");
        fragment.showConnectionProblemError();
    }
}
