package com.obridor.android.app;

import static org.junit.Assert.assertNotNull;

import com.obridor.android.app.ui.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void welcomeStarts() {
        assertNotNull(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
    }
}
