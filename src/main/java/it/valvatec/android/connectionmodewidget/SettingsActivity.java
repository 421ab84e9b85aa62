/*
 * Lets the user pick which connection modes the widget toggle cycles through and which icon color
 * it uses, storing both in a private SharedPreferences file that ConnectionModeWidgetProvider and
 * ToggleConnectionModeActivity read. onCreate seeds defaults on first run, restores the checkboxes
 * and spinner from the file, and only then attaches listeners. The checkbox listener keeps at
 * least two modes enabled and saves all four flags together. The spinner saves the chosen position
 * as the color and broadcasts to the provider so the widget redraws.
 */
package it.valvatec.android.connectionmodewidget;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Toast;

public class SettingsActivity extends Activity {
	
	/**
	 * The file name, keys and color values are read by the other two components, so changing them
	 * here changes what they see.
	 */
	public static final String SHARED_PREFS_NAME = "ConnectionModeWidgetPreferences";
	
	public static final String SHARED_PREF_3GONLY = "PREF_3GONLY";
	public static final String SHARED_PREF_WIFIONLY = "PREF_WIFIONLY";
	public static final String SHARED_PREF_3G_WIFI = "PREF_3G_WIFI";
	public static final String SHARED_PREF_OFFLINE = "PREF_OFFLINE";
	
	public static final String SHARED_PREF_ICON_COLOR = "PREF_ICON_COLOR";
	/**
	 * These values are used directly as spinner positions in both directions, so they must match
	 * the order of entries in R.array.icon_colors.
	 */
	public static final int SHARED_PREF_VALUE_ICON_COLOR_BROWN = 0;
	public static final int SHARED_PREF_VALUE_ICON_COLOR_BLUE = 1;
	public static final int SHARED_PREF_VALUE_ICON_COLOR_GRAY = 2;
	
	private CheckBox mThreeGOnlyCheckBox;
	private CheckBox mWifiOnlyCheckBox;
	private CheckBox mThreeGWifiCheckBox;
	private CheckBox mOfflineCheckBox;
	
	Spinner mSelectedIconColorSpinner;
	
	/**
	 * One listener is shared by all four checkboxes; it recounts every box on each change, so the
	 * two-mode rule holds whichever box was touched.
	 */
	private CheckBox.OnCheckedChangeListener checkListener = new CheckBox.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int countSelected = 0;
			
			if (mThreeGOnlyCheckBox.isChecked())
				countSelected += 1;
			if (mWifiOnlyCheckBox.isChecked())
				countSelected += 1;
			if (mThreeGWifiCheckBox.isChecked())
				countSelected += 1;
			if (mOfflineCheckBox.isChecked())
				countSelected += 1;
			
			// Example: with only 3G-only and offline checked, unchecking offline gives a count of
			// 1; the box is checked again, which fires this listener once more with a count of 2
			// and saves all four flags, and then the error toast is shown.
			if (countSelected < 2) {
				//set the checkbox state to true
				buttonView.setChecked(true);
				//toast a error message
				sendTooFewSelectionsErrorMessage();
			} else {
				//save the current preferences in the Editor
		    	SharedPreferences.Editor settingsEditor = 
		    			getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE).edit();
		    	
		    	settingsEditor.putBoolean(SHARED_PREF_3GONLY, mThreeGOnlyCheckBox.isChecked());
		    	settingsEditor.putBoolean(SHARED_PREF_WIFIONLY, mWifiOnlyCheckBox.isChecked());
		    	settingsEditor.putBoolean(SHARED_PREF_3G_WIFI, mThreeGWifiCheckBox.isChecked());
		    	settingsEditor.putBoolean(SHARED_PREF_OFFLINE, mOfflineCheckBox.isChecked());
		    	
		    	//commit the changes in the preferences
		    	settingsEditor.commit();
			}
		}
		
	};
	
    // Called when the activity is first created.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        //check for initial toggle settings
        SharedPreferences toggleSettings = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
    	
        // Presence of the 3G-only key is taken as the marker that every default was already
        // written; the other keys are not checked one by one.
        if(!toggleSettings.contains(SHARED_PREF_3GONLY)) {
    		//by default every mode is enabled and the icons are brown
        	SharedPreferences.Editor settingsEditor = 
        			getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE).edit();
        	
        	settingsEditor.putBoolean(SHARED_PREF_3GONLY, true);
        	settingsEditor.putBoolean(SHARED_PREF_WIFIONLY, true);
        	settingsEditor.putBoolean(SHARED_PREF_3G_WIFI, true);
        	settingsEditor.putBoolean(SHARED_PREF_OFFLINE, true);
        	
        	settingsEditor.putInt(SHARED_PREF_ICON_COLOR, SHARED_PREF_VALUE_ICON_COLOR_BROWN);
        	
        	settingsEditor.commit();
        }
        
        //check which modes are enabled
        boolean is3gOnly = toggleSettings.getBoolean(SHARED_PREF_3GONLY, true);
    	mThreeGOnlyCheckBox = findViewById(R.id.setting_opt_threeg_only);
    	mThreeGOnlyCheckBox.setChecked(is3gOnly);
        
        boolean isWifiOnly = toggleSettings.getBoolean(SHARED_PREF_WIFIONLY, true);
    	mWifiOnlyCheckBox = findViewById(R.id.setting_opt_wifi_only);
    	mWifiOnlyCheckBox.setChecked(isWifiOnly);
        
        boolean isThreegWifi = toggleSettings.getBoolean(SHARED_PREF_3G_WIFI, true);
    	mThreeGWifiCheckBox = findViewById(R.id.setting_opt_threeg_wifi);
    	mThreeGWifiCheckBox.setChecked(isThreegWifi);
        
        boolean isOffline = toggleSettings.getBoolean(SHARED_PREF_OFFLINE, true);
    	mOfflineCheckBox = findViewById(R.id.setting_opt_off_line);
    	mOfflineCheckBox.setChecked(isOffline);
    	
    	// Listeners are attached only after the boxes are restored, so restoring saved state does
    	// not run the two-mode check or rewrite the preferences.
    	mThreeGOnlyCheckBox.setOnCheckedChangeListener(checkListener);
    	mWifiOnlyCheckBox.setOnCheckedChangeListener(checkListener);
    	mThreeGWifiCheckBox.setOnCheckedChangeListener(checkListener);
    	mOfflineCheckBox.setOnCheckedChangeListener(checkListener);
    	
    	mSelectedIconColorSpinner = findViewById(R.id.icon_color_spinner);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, 
        		R.array.icon_colors, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSelectedIconColorSpinner.setAdapter(adapter);
        
        int iconColor = toggleSettings.getInt(SHARED_PREF_ICON_COLOR, SHARED_PREF_VALUE_ICON_COLOR_BROWN);
        
        mSelectedIconColorSpinner.setSelection(iconColor);
        
        mSelectedIconColorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

        	@Override
			public void onItemSelected(AdapterView<?> adapter, View view,
					int position, long id) {
				
				// The selected position is stored unchanged as the color value.
				updateIconColor(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
				// With nothing selected, the color falls back to brown, both on screen and in the
				// stored preference.
				mSelectedIconColorSpinner.setSelection(SHARED_PREF_VALUE_ICON_COLOR_BROWN);
				updateIconColor(SHARED_PREF_VALUE_ICON_COLOR_BROWN);
			}
		});
        
    }
    
    /**
     * sends a Toast message to the user indicating that her
     * selection was not set because there are not enough
     * selections
     */
    private void sendTooFewSelectionsErrorMessage() {
    	
    	Toast.makeText(this,R.string.settinge_error_two_selections,
    			Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Commits the color synchronously before broadcasting, so the provider, which reads the file
     * when the broadcast arrives, sees the new value.
     */
    private void updateIconColor(int iconColor) {
    	
    	SharedPreferences.Editor settingsEditor = 
    			getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE).edit();
    	settingsEditor.putInt(SHARED_PREF_ICON_COLOR, iconColor);
    	settingsEditor.commit();
    	
    	Intent widgetUpdateIntent = new Intent(this, ConnectionModeWidgetProvider.class);
    	// The provider has no branch for this action; any action other than the toggle one makes
    	// it reread connection state and redraw with the stored color.
    	widgetUpdateIntent.setAction("it.valvatec.android.connectionmodewidget.UPDATE_ICON_COLOR");
        
        //update the widgets
        sendBroadcast(widgetUpdateIntent);
    }
    
}
