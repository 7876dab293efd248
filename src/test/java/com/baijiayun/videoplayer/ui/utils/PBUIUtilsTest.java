/*
 * Pins down checkHorseLampConfig, which merges a horse lamp with the player config. A lamp in the
 * config wins over the given one. A lamp of type 0 or with an empty value comes back as null.
 * Blank colours are filled with defaults, while colours already set are kept. The lamp helper
 * builds each input with a value and a type.
 */
package com.baijiayun.videoplayer.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.baijiayun.livebase.models.LPHorseLamp;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PBUIUtilsTest {

    private static LPHorseLamp lamp(String value, int type) {
        LPHorseLamp lamp = new LPHorseLamp(value);
        lamp.type = type;
        return lamp;
    }

    @Test
    public void configValueOverridesTheLampOrStandsInForIt() {
        VideoPlayerConfig config = new VideoPlayerConfig();
        config.horseLamp = lamp("from config", 1);
        LPHorseLamp given = lamp("given", 1);
        // When both lamps are present, the result carries the config's value, "from config", not
        // "given".
        assertEquals("from config", PBUIUtils.checkHorseLampConfig(given, config).value);
        // assertSame: with no lamp given, the config's own lamp object is returned.
        assertSame(config.horseLamp, PBUIUtils.checkHorseLampConfig(null, config));
        assertNull(PBUIUtils.checkHorseLampConfig(null, new VideoPlayerConfig()));
    }

    @Test
    public void typeZeroOrEmptyValueDisables() {
        VideoPlayerConfig config = new VideoPlayerConfig();
        assertNull(PBUIUtils.checkHorseLampConfig(lamp("x", 0), config));
        // Either condition disables the lamp on its own: type 0 with value "x", or type 1 with an
        // empty value.
        assertNull(PBUIUtils.checkHorseLampConfig(lamp("", 1), config));
    }

    @Test
    public void blankColoursGetDefaultsAndSetColoursStay() {
        VideoPlayerConfig config = new VideoPlayerConfig();
        LPHorseLamp blank = PBUIUtils.checkHorseLampConfig(lamp("x", 1), config);
        // The default colours appear on the returned lamp when the input left them blank.
        assertEquals("#000000", blank.color);
        assertEquals("#090300", blank.backgroundColor);
        LPHorseLamp set = lamp("x", 1);
        set.color = "#FF0000";
        set.backgroundColor = "#00FF00";
        // The result is ignored here; set's fields are read afterwards to show that colours
        // already present are not overwritten.
        PBUIUtils.checkHorseLampConfig(set, config);
        assertEquals("#FF0000", set.color);
        assertEquals("#00FF00", set.backgroundColor);
    }
}
