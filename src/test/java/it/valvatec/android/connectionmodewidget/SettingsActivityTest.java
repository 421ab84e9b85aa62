/*
 * Drives SettingsActivity through a launcher start and checks what it writes to the shared
 * preferences that the widget reads. The first test covers the first-run defaults, the rule that
 * at least two modes stay enabled, and a later start that shows the stored choices. The second
 * test picks an icon color in the spinner and checks both the stored value and the icon of a
 * widget placed beforehand.
 */
package it.valvatec.android.connectionmodewidget;

import static it.valvatec.android.connectionmodewidget.WidgetHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void firstRunEnablesAllModesInBrownAndKeepsAtLeastTwo() {
        SettingsActivity settings = openSettings();
        CheckBox threeGOnly = settings.findViewById(R.id.setting_opt_threeg_only);
        CheckBox wifiOnly = settings.findViewById(R.id.setting_opt_wifi_only);
        CheckBox threeGWifi = settings.findViewById(R.id.setting_opt_threeg_wifi);
        CheckBox offline = settings.findViewById(R.id.setting_opt_off_line);
        assertTrue(threeGOnly.isChecked() && wifiOnly.isChecked() && threeGWifi.isChecked() && offline.isChecked());
        assertTrue(prefs().getBoolean(SettingsActivity.SHARED_PREF_OFFLINE, false));
        assertEquals(SettingsActivity.SHARED_PREF_VALUE_ICON_COLOR_BROWN, prefs().getInt(SettingsActivity.SHARED_PREF_ICON_COLOR, -1));

        // Unchecking two of the four modes is allowed, and each change is stored at once, with no
        // separate save step.
        offline.setChecked(false);
        threeGWifi.setChecked(false);
        assertFalse(prefs().getBoolean(SettingsActivity.SHARED_PREF_OFFLINE, true));
        assertFalse(prefs().getBoolean(SettingsActivity.SHARED_PREF_3G_WIFI, true));

        // With only two modes left, a third uncheck is refused: the box goes back to checked, its
        // preference stays true and a toast gives the reason.
        wifiOnly.setChecked(false);
        assertTrue(wifiOnly.isChecked());
        assertTrue(prefs().getBoolean(SettingsActivity.SHARED_PREF_WIFIONLY, false));
        assertEquals(app().getString(R.string.settinge_error_two_selections), ShadowToast.getTextOfLatestToast());

        // a later start shows the stored modes instead of the first-run defaults
        CheckBox reopened = openSettings().findViewById(R.id.setting_opt_off_line);
        assertFalse(reopened.isChecked());
    }

    @Test
    public void pickedIconColorIsStoredAndRedrawsTheWidget() {
        setDevice(true, false);
        int widgetId = placeWidget();
        Spinner colors = openSettings().findViewById(R.id.icon_color_spinner);
        colors.setSelection(SettingsActivity.SHARED_PREF_VALUE_ICON_COLOR_GRAY);
        // Idling the main looper lets the spinner's queued selection callback run before the
        // stored value and the redrawn icon are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SettingsActivity.SHARED_PREF_VALUE_ICON_COLOR_GRAY, prefs().getInt(SettingsActivity.SHARED_PREF_ICON_COLOR, -1));
        assertEquals("grey_wifi_only", icon(widgetId));
    }
}
