/*
 * Checks the small helpers directly: the phone check, version compare, FinishLogic's back-press
 * and repeat-tap counting, epoch-second formatting, and the bundled area list. Only the area and
 * version checks need the Robolectric application.
 */
package com.fenberel.android;


import com.fenberel.android.models.CityInfo;
import com.fenberel.android.models.ProvinceInfo;
import com.fenberel.android.utils.CheckUtil;
import com.fenberel.android.utils.FinishLogic;
import com.fenberel.android.utils.TextUtil;
import com.fenberel.android.utils.UtilsAll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The small rules the jobs rest on: phone check, version compare, repeated presses, times, areas. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void phoneCheckTakesMainlandMobilesWithOrWithoutSpaces() {
        // Spaces are dropped before checking, so an 11-digit mobile with spaces passes.
        assertTrue(CheckUtil.checktel("138 0013 8000"));
        // A second digit of 2 fails, as do ten digits and an empty string.
        assertFalse(CheckUtil.checktel("12800138000"));
        assertFalse(CheckUtil.checktel("1380013800"));
        assertFalse(CheckUtil.checktel(""));
    }

    @Test
    public void versionsCompareByTheirDigits() {
        // Removing the dots turns "1.2.4" and "1.2.3" into numbers that compare in version order.
        assertTrue(UtilsAll.removeStrDecimalPoint("1.2.4") > UtilsAll.removeStrDecimalPoint("1.2.3"));
        assertEquals(UtilsAll.removeStrDecimalPoint("1.0.0"),
                UtilsAll.removeStrDecimalPoint(UtilsAll.getVersionName(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void backTwiceWithinTheWindowFinishesAndFiveQuickTapsOpen() {
        // calls[0] counts onFinish and calls[1] counts touchAgain prompts.
        int[] calls = new int[2];
        FinishLogic logic = new FinishLogic() {
            @Override public void onFinish() { calls[0]++; }
            @Override public void touchAgain() { calls[1]++; }
        };
        logic.onKeyBack();
        // Three seconds pass, so the first press has expired before the second one.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        logic.onKeyBack();
        assertEquals(0, calls[0]);
        logic.onKeyBack();
        // The third press comes within the window of the second, so the activity finishes. Each of
        // the first two presses gave a prompt.
        assertEquals(1, calls[0]);
        assertEquals(2, calls[1]);
        // Four quick repeat taps do nothing. The fifth calls onFinish a second time.
        for (int i = 0; i < 4; i++) logic.onRepeatClick();
        assertEquals(1, calls[0]);
        logic.onRepeatClick();
        assertEquals(2, calls[0]);
    }

    @Test
    public void epochSecondsFormatAndBadInputGivesBlank() {
        // Ten characters for the date alone and nineteen for the full time. The text "null" gives
        // an empty string.
        assertEquals(10, TextUtil.getStrTime("1700000000").length());
        assertEquals("", TextUtil.getStrTime("null"));
        assertEquals(19, TextUtil.getStrCompleteTime("1700000000").length());
    }

    @Test
    public void areasGiveEveryOrdinaryProvinceACityAndEveryCityARegion() {
        List<ProvinceInfo> areas = UtilsAll.getAreas(RuntimeEnvironment.getApplication());
        boolean hongKong = false;
        for (ProvinceInfo p : areas) {
            // The three listed ids are skipped without the city check, but 810000 must still
            // appear in the list.
            if (p.getId().matches("810000|820000|710000")) { hongKong |= p.getId().equals("810000"); continue; }
            assertFalse(p.getName(), p.getCitys().isEmpty());
            for (CityInfo c : p.getCitys().values()) assertFalse(c.getName(), c.getRegions().isEmpty());
        }
        assertTrue(hongKong);
    }
}
