/*
 * Checks AdUtils inside a Robolectric activity at xxhdpi: dp and px conversion in both directions,
 * and that fantaLog appends one timestamped line per call to the given TextView.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class AdUtilsTest {

    @Test
    public void convertsAtTheDisplayDensityAndLogsTimeStampedLines() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView log = new TextView(activity);
        AdUtils utils = new AdUtils(activity, log);

        // xxhdpi has density 3, so 10 dp is 30 px, and 30 px converts back to 10 dp.
        assertEquals(30f, utils.dpToPx(10f), 0.001f);
        assertEquals(10f, utils.pxToDp(30f), 0.001f);

        utils.fantaLog("ad loaded");
        utils.fantaLog("ad clicked");
        // Two calls must split into exactly two lines, one per call.
        String[] lines = log.getText().toString().split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0], lines[0].matches("\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d ad loaded"));
        assertTrue(lines[1], lines[1].endsWith(" ad clicked"));

        // A null log view must not throw; the test only checks that the call returns.
        new AdUtils(activity, null).fantaLog("nowhere to show");
    }
}
