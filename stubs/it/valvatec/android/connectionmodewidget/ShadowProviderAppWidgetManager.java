// Stand-in for the home screen's part of AppWidgetManager: Robolectric's shadow reaches no placed
// widget through updateAppWidget(ComponentName, RemoteViews), so this one updates each id that the
// provider has placed. Registered for every run in robolectric.properties.
package it.valvatec.android.connectionmodewidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Implements(AppWidgetManager.class)
public class ShadowProviderAppWidgetManager extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
