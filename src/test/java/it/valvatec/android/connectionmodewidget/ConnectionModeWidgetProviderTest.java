/*
 * Checks that the widget's icon follows the device's Wi-Fi and mobile data after each connectivity
 * broadcast, and that its name starts with the stored icon color. A helper sets the device state,
 * sends the broadcast and then reads back the drawable entry name on the placed widget's button.
 */
package it.valvatec.android.connectionmodewidget;

import static it.valvatec.android.connectionmodewidget.WidgetHost.*;
import static org.junit.Assert.assertEquals;

import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionModeWidgetProviderTest {

    /**
     * The state must be set before the broadcast, because the icon is read only after the main
     * looper has delivered that broadcast.
     */
    static String iconAfterConnectivityChange(int widgetId, boolean wifi, boolean data) {
        setDevice(wifi, data);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        return icon(widgetId);
    }

    @Test
    public void iconShowsTheCurrentStateInTheStoredColor() {
        int widgetId = placeWidget();
        assertEquals("brown_all_on", iconAfterConnectivityChange(widgetId, true, true));
        assertEquals("brown_threeg_only", iconAfterConnectivityChange(widgetId, false, true));
        assertEquals("brown_wifi_only", iconAfterConnectivityChange(widgetId, true, false));
        assertEquals("brown_all_off", iconAfterConnectivityChange(widgetId, false, false));

        // commit writes before returning, so the blue color is stored before the next broadcast
        // redraws the icon.
        prefs().edit().putInt(SettingsActivity.SHARED_PREF_ICON_COLOR, SettingsActivity.SHARED_PREF_VALUE_ICON_COLOR_BLUE).commit();
        assertEquals("blue_all_off", iconAfterConnectivityChange(widgetId, false, false));
    }
}
