package com.pingan.smt;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.pingan.smt.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void mainShowsAppName() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("智慧城市", ((TextView) a.findViewById(R.id.main_title)).getText().toString());
    }
}
