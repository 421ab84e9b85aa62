/*
 * Advances the phone to the next connection mode each time the widget button launches it, showing
 * no screen of its own. onCreate tells the widget to show its "changing" icon and reads current
 * mobile-data and Wi-Fi state. It picks the next mode from the cycle 3G+Wi-Fi, offline, 3G only,
 * Wi-Fi only, skipping modes disabled in SettingsActivity's preferences. It then applies that mode
 * through change3G and WifiManager, and mode flags missing from the file count as enabled.
 */
package it.valvatec.android.connectionmodewidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.Toast;

import java.lang.reflect.Method;

public class ToggleConnectionModeActivity extends Activity {
	
	/**
	 * Internal codes for the four modes, compared only within this class.
	 */
	private static final int MODE_3G_ONLY = 1;
	private static final int MODE_WIFI_ONLY = 2;
	private static final int MODE_3G_WIFI = 3;
	private static final int MODE_OFFLINE = 4;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Close this activity immediately
        setVisible(false);
        // finish only schedules the activity to close; the rest of onCreate still runs.
        finish();

        synchronized (this){
        
        	//set the widget to toggling mode
        	Intent widgetUpdateIntent = new Intent(this, ConnectionModeWidgetProvider.class);
        	// Sent before any switching so the widget shows the changing icon while the work
        	// proceeds.
        	widgetUpdateIntent.setAction("it.valvatec.android.connectionmodewidget.TOGGLE_CONNECTION_MODE");
            
            //update the widgets
            sendBroadcast(widgetUpdateIntent);

            try {
                ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // If this reflective lookup or its call fails, control jumps to the catch below
                // and no mode is changed.
                Method getMobileDataEnabledMethod = ConnectivityManager.class.getMethod("getMobileDataEnabled");
                boolean is3gOn = (Boolean) getMobileDataEnabledMethod.invoke(connManager);

                WifiManager wifiManager = (WifiManager)this.getSystemService(Context.WIFI_SERVICE);
                boolean isWifiOn = wifiManager.isWifiEnabled();
                
                int nextMode;
                
	        	SharedPreferences toggleSettings = 
	        			getSharedPreferences(SettingsActivity.SHARED_PREFS_NAME, MODE_PRIVATE);

                // Each branch tries the next mode in the cycle, then the one after; the final else
                // takes the third without checking its flag. Example: both on, with offline and
                // 3G-only disabled, gives Wi-Fi only.
                if (is3gOn && isWifiOn) {
    				if (toggleSettings.getBoolean(SettingsActivity.SHARED_PREF_OFFLINE, true))
    					nextMode = MODE_OFFLINE;
    				else if (toggleSettings.getBoolean(SettingsActivity.SHARED_PREF_3GONLY, true))
    					nextMode = MODE_3G_ONLY;
    				else
    					nextMode = MODE_WIFI_ONLY;
                } else if (is3gOn) {
    				if (toggleSettings.getBoolean(SettingsActivity.SHARED_PREF_WIFIONLY, true))
    					nextMode = MODE_WIFI_ONLY;
    				else if (toggleSettings.getBoolean(SettingsActivity.SHARED_PREF_3G_WIFI, true))
    					nextMode = MODE_3G_WIFI;
    				else
    					nextMode = MODE_OFFLINE;
                } else if (isWifiOn) {
    				if (toggleSettings.getBoolean(SettingsActivity.SHARED_PREF_3G_WIFI, true))
    					nextMode = MODE_3G_WIFI;
    				else if (toggleSettings.getBoolean(SettingsActivity.SHARED_PREF_OFFLINE, true))
    					nextMode = MODE_OFFLINE;
    				else
    					nextMode = MODE_3G_ONLY;
                } else {
    				if (toggleSettings.getBoolean(SettingsActivity.SHARED_PREF_3GONLY, true))
    					nextMode = MODE_3G_ONLY;
    				else if (toggleSettings.getBoolean(SettingsActivity.SHARED_PREF_WIFIONLY, true))
    					nextMode = MODE_WIFI_ONLY;
    				else
    					nextMode = MODE_3G_WIFI;
                }
                                
                switch (nextMode) {
                
                case MODE_3G_ONLY:
                	
                	Toast.makeText(this, R.string.switching_threeg_only, Toast.LENGTH_SHORT).show();
                	this.change3G(true);
                    wifiManager.setWifiEnabled(false);
                	
                	break;
                
                case MODE_WIFI_ONLY:
                	
                	Toast.makeText(this, R.string.switching_wifi_only, Toast.LENGTH_SHORT).show();
                    // Wi-Fi is switched off, then on again after a 500 ms pause that blocks this
                    // thread, so Wi-Fi that was already on is restarted rather than left as is.
                    this.change3G(false);
                    wifiManager.setWifiEnabled(false);
                    Thread.sleep(500);
                    wifiManager.setWifiEnabled(true);
                    
                    break;
                    
                case MODE_3G_WIFI:

                	Toast.makeText(this, R.string.switching_threeg_wifi, Toast.LENGTH_SHORT).show();
                    this.change3G(true);
                    wifiManager.setWifiEnabled(true);
                    
                    break;
                    
                case MODE_OFFLINE:
                	
                	Toast.makeText(this, R.string.switching_off_line, Toast.LENGTH_SHORT).show();
                    this.change3G(false);
                    wifiManager.setWifiEnabled(false);
                    
                    break;
                
                default:
                	break;
                
                }
                
                
            } catch (Exception e) {
            	// Failures from reflection, the Wi-Fi calls or an interrupted sleep all end here
            	// and are printed only when DEBUG is set.
            	if(BuildConfig.DEBUG)
            		e.printStackTrace();
            }

        }
    }

    /**
     * Turns mobile data on or off by reflectively calling setMobileDataEnabled with a primitive
     * boolean parameter (Boolean.TYPE). Any failure is swallowed and printed only when DEBUG is
     * set, so the caller cannot tell whether the change took effect.
     */
    private void change3G(boolean set_3G_up) {
    	
    	ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	
        try {
            final Method setMobileDataEnabledMethod = ConnectivityManager.class.getMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.invoke(connManager, set_3G_up);
       } catch(Exception ex) {
    	   if(BuildConfig.DEBUG)
    		   ex.printStackTrace();
       }
    }
    
}
