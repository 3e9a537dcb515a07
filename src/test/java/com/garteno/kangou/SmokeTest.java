package com.garteno.kangou;

import static org.junit.Assert.assertNotNull;

import com.garteno.kangou.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void opens() {
        assertNotNull(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
    }
}
