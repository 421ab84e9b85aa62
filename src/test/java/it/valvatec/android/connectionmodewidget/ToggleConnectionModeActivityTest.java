/*
 * Tests ToggleConnectionModeActivity, which moves the device to the next enabled connection mode.
 * One test taps a placed widget from end to end. It expects a changing icon, a toast naming the
 * target mode and Wi-Fi switched on, then checks the final icon after the Wi-Fi broadcast. The
 * other test starts the activity directly from each state and reads its toast.
 */
package it.valvatec.android.connectionmodewidget;

import static it.valvatec.android.connectionmodewidget.WidgetHost.*;
import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToggleConnectionModeActivityTest {

    static boolean wifiOn() {
        return app().getSystemService(WifiManager.class).isWifiEnabled();
    }

    /** Starts the toggle from the given state with the given modes disabled; returns its toast. */
    static String toggleFrom(boolean wifi, boolean data, String... disabledModes) {
        setDevice(wifi, data);
        SharedPreferences.Editor editor = prefs().edit();
        // Disabled modes build up within a test: nothing sets them back to true, so the last call
        // runs with both 3G+Wi-Fi and offline disabled.
        for (String mode : disabledModes) editor.putBoolean(mode, false);
        editor.commit();
        // Creating the activity is enough for it to pick the next mode, switch it and show the
        // toast.
        Robolectric.buildActivity(ToggleConnectionModeActivity.class).create();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void tapShowsChangingIconToastsAndSwitchesWifi() throws Exception {
        setDevice(false, true);
        int widgetId = placeWidget();
        tap(widgetId);
        assertEquals("brown_changing", icon(widgetId));
        assertEquals(app().getString(R.string.switching_wifi_only), ShadowToast.getTextOfLatestToast());
        assertTrue(wifiOn());

        // SDK 35 has no setMobileDataEnabled, so mobile data stays on beside the new Wi-Fi
        broadcast(WifiManager.WIFI_STATE_CHANGED_ACTION);
        assertEquals("brown_all_on", icon(widgetId));
    }

    @Test
    public void nextModeFollowsTheCycleAndSkipsDisabledModes() {
        // The cycle these toasts show: Wi-Fi only goes to 3G+Wi-Fi, both on goes offline with
        // Wi-Fi turned off, and both off goes to 3G only.
        assertEquals(app().getString(R.string.switching_threeg_wifi), toggleFrom(true, false));
        assertEquals(app().getString(R.string.switching_off_line), toggleFrom(true, true));
        assertFalse(wifiOn());
        assertEquals(app().getString(R.string.switching_threeg_only), toggleFrom(false, false));

        // From Wi-Fi only, a disabled 3G+Wi-Fi is skipped to offline; with offline also disabled,
        // the next mode is 3G only.
        assertEquals(app().getString(R.string.switching_off_line), toggleFrom(true, false, SettingsActivity.SHARED_PREF_3G_WIFI));
        assertEquals(app().getString(R.string.switching_threeg_only), toggleFrom(true, false, SettingsActivity.SHARED_PREF_OFFLINE));
    }
}
