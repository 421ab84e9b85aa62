/*
 * Redraws the home-screen widget, whose one button launches ToggleConnectionModeActivity and whose
 * icon shows the current connection state in the user's chosen color. Every broadcast reaching the
 * provider goes through onReceive. It first lets the base class dispatch standard widget events,
 * so onUpdate runs before the rest. It then rebuilds the whole view, rebinds the click, picks an
 * icon and pushes it to all instances. The toggle broadcast gets the "changing" icon, while any
 * other action, including the icon-color broadcast from SettingsActivity, reads live mobile-data
 * and Wi-Fi state.
 */
package it.valvatec.android.connectionmodewidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.widget.RemoteViews;

import java.lang.reflect.Method;

public class ConnectionModeWidgetProvider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling the base class first means a standard update is handled by onUpdate before this
        // method overwrites those views with the fully drawn ones at the end.
        super.onReceive(context, intent);

        // A fresh RemoteViews is built on every call, and updateAppWidget replaces the widget's
        // views with it, so the click handler must be set again here or the button would lose it.
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.widget);
        
        Intent toggleIntent = new Intent(context, ToggleConnectionModeActivity.class);

        // Same target and request code 1 as in onUpdate, so both paths address the same
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, toggleIntent, 0);
        view.setOnClickPendingIntent(R.id.widget_button, pendingIntent);
        
		SharedPreferences toggleSettings = context.getSharedPreferences(SettingsActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		// A missing preference falls back to brown; in every color chain below, any value other
		// than the brown (0) or gray (2) constant, e.g. 1 or an unexpected 7, falls through to
		// blue.
		int iconColor = toggleSettings.getInt(SettingsActivity.SHARED_PREF_ICON_COLOR, SettingsActivity.SHARED_PREF_VALUE_ICON_COLOR_BROWN);
        
        // The toggle activity sends this action before it starts switching, so the widget shows a
        // transitional icon instead of reading state mid-change.
        if (intent.getAction().equals("it.valvatec.android.connectionmodewidget.TOGGLE_CONNECTION_MODE")) { 
        	
        	if(iconColor == SettingsActivity.SHARED_PREF_VALUE_ICON_COLOR_BROWN) {
        		view.setImageViewResource(R.id.widget_button, R.drawable.brown_changing);
        	} else if (iconColor == SettingsActivity.SHARED_PREF_VALUE_ICON_COLOR_GRAY) {
        		view.setImageViewResource(R.id.widget_button, R.drawable.grey_changing);
        	} else {
        		view.setImageViewResource(R.id.widget_button, R.drawable.blue_changing);
        	}
        	
        } else {
        	
            boolean is3gOn = false;
            
            // getMobileDataEnabled is looked up by name through reflection; if lookup or
            // invocation fails, is3gOn stays false and the icon is chosen as if mobile data were
            // off.
            try {
	            final ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	
	            final Method getMobileDataEnabledMethod = ConnectivityManager.class.getMethod("getMobileDataEnabled");
	            is3gOn = (Boolean) getMobileDataEnabledMethod.invoke(connManager);
            } catch(Exception ex) {
                if(BuildConfig.DEBUG) ex.printStackTrace();
            }

            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            boolean isWifiOn = wifiManager.isWifiEnabled();

            
            // Four states map to four icon sets: both on gives all_on, mobile only gives
            // threeg_only, Wi-Fi only gives wifi_only, and neither gives all_off.
            if (is3gOn && isWifiOn) {
                
                if(iconColor == SettingsActivity.SHARED_PREF_VALUE_ICON_COLOR_BROWN) {
            		view.setImageViewResource(R.id.widget_button, R.drawable.brown_all_on);
            	} else if (iconColor == SettingsActivity.SHARED_PREF_VALUE_ICON_COLOR_GRAY) {
            		view.setImageViewResource(R.id.widget_button, R.drawable.grey_all_on);
            	} else {
            		view.setImageViewResource(R.id.widget_button, R.drawable.blue_all_on);
            	}
                
            } else if (is3gOn) {
                
                if(iconColor == SettingsActivity.SHARED_PREF_VALUE_ICON_COLOR_BROWN) {
            		view.setImageViewResource(R.id.widget_button, R.drawable.brown_threeg_only);
            	} else if (iconColor == SettingsActivity.SHARED_PREF_VALUE_ICON_COLOR_GRAY) {
            		view.setImageViewResource(R.id.widget_button, R.drawable.grey_threeg_only);
            	} else {
            		view.setImageViewResource(R.id.widget_button, R.drawable.blue_threeg_only);
            	}
                
            } else if (isWifiOn) {
                
            	if(iconColor == SettingsActivity.SHARED_PREF_VALUE_ICON_COLOR_BROWN) {
            		view.setImageViewResource(R.id.widget_button, R.drawable.brown_wifi_only);
            	} else if (iconColor == SettingsActivity.SHARED_PREF_VALUE_ICON_COLOR_GRAY) {
            		view.setImageViewResource(R.id.widget_button, R.drawable.grey_wifi_only);
            	} else {
            		view.setImageViewResource(R.id.widget_button, R.drawable.blue_wifi_only);
            	}
                
            } else {
                
            	if(iconColor == SettingsActivity.SHARED_PREF_VALUE_ICON_COLOR_BROWN) {
            		view.setImageViewResource(R.id.widget_button, R.drawable.brown_all_off);
            	} else if (iconColor == SettingsActivity.SHARED_PREF_VALUE_ICON_COLOR_GRAY) {
            		view.setImageViewResource(R.id.widget_button, R.drawable.grey_all_off);
            	} else {
            		view.setImageViewResource(R.id.widget_button, R.drawable.blue_all_off);
            	}
                
            }
        }

        ComponentName cn = new ComponentName(context, ConnectionModeWidgetProvider.class);
        // Updating by ComponentName applies the same view to every placed instance of this widget
        // rather than to one id.
        AppWidgetManager.getInstance(context).updateAppWidget(cn, view);
    }
    
    
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // Each instance only receives the layout with the click intent attached; when reached
        // through onReceive, the icon is set afterwards once this method returns.
        for(int i=0; i < appWidgetIds.length; i++) {
            int appWidgetId = appWidgetIds[i];

            Intent intent = new Intent(context, ToggleConnectionModeActivity.class);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, 0);

            RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget);

            updateViews.setOnClickPendingIntent(R.id.widget_button, pendingIntent);

            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            manager.updateAppWidget(appWidgetId, updateViews);
        }

    }

}
