package it.valvatec.android.connectionmodewidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app on Robolectric and does the phone's part: places the widget, taps it and sends
 * the broadcast that follows a switch. Run with mvn -q test -Dtest=WidgetHost -Dwifi=on|off -Ddata=on|off.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetHost {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The settings that SettingsActivity writes and the widget and the toggle read. */
    static SharedPreferences prefs() {
        return app().getSharedPreferences(SettingsActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Sets the device's Wi-Fi and mobile data, as ConnectivityManager.getMobileDataEnabled reads it. */
    static void setDevice(boolean wifi, boolean data) {
        Application app = app();
        app.getSystemService(WifiManager.class).setWifiEnabled(wifi);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
        shadowOf(telephony).setDataEnabled(data);
    }

    /** The launcher's start of SettingsActivity. */
    static SettingsActivity openSettings() {
        Application app = app();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SettingsActivity.class, launch).setup().get();
    }

    static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(app()));
    }

    static int placeWidget() {
        return widgets().createWidget(ConnectionModeWidgetProvider.class, R.layout.widget);
    }

    static ImageButton button(int widgetId) {
        return widgets().getViewFor(widgetId).findViewById(R.id.widget_button);
    }

    /** The drawable entry name of the widget's icon. */
    static String icon(int widgetId) {
        return app().getResources().getResourceEntryName(shadowOf(button(widgetId).getDrawable()).getCreatedFromResId());
    }

    /** Taps the widget and starts the activity that the tap asked for, as the phone does. */
    static void tap(int widgetId) throws ClassNotFoundException {
        button(widgetId).performClick();
        Intent started = shadowOf(app()).getNextStartedActivity();
        Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).create();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a system broadcast, such as the one that the phone sends once Wi-Fi has switched. */
    static void broadcast(String action) {
        app().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws ClassNotFoundException {
        setDevice("on".equals(System.getProperty("wifi", "on")), "on".equals(System.getProperty("data", "on")));
        openSettings();
        int widgetId = placeWidget();
        System.out.println("placed: " + icon(widgetId));
        tap(widgetId);
        System.out.println("tapped: " + icon(widgetId) + ", toast: " + ShadowToast.getTextOfLatestToast());
        broadcast(WifiManager.WIFI_STATE_CHANGED_ACTION);
        System.out.println("switched: " + icon(widgetId));
    }
}
