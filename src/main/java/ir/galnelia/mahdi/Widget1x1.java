/*
 * Handles every broadcast, not only widget updates, by starting ApplicationService if AppSettings
 * reports it is not running.
 */
package ir.galnelia.mahdi;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import ir.galnelia.mahdi.util.AppCache;
import ir.galnelia.mahdi.util.AppSettings;
import ir.galnelia.mahdi.service.ApplicationService;

public class Widget1x1 extends AppWidgetProvider {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!AppSettings.getInstance(context).isServiceRunning(ApplicationService.class))
			context.startService(new Intent(context, ApplicationService.class));
		// Raises the shared refresh flag that DashClockUpdate clears before it publishes.
		AppCache.getInstance(context).setRefresh(true);
	}
}
