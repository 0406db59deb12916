/*
 * DashClock extension that, on each update, requests screen-on updates, clears the shared AppCache
 * refresh flag and publishes its cached value.
 */
package ir.galnelia.mahdi;

import com.google.android.apps.dashclock.api.DashClockExtension;

import ir.galnelia.mahdi.util.AppCache;

public class DashClockUpdate extends DashClockExtension {

	@Override
	protected void onUpdateData(int reason) {
		setUpdateWhenScreenOn(true);
		final AppCache instance = AppCache.getInstance(getApplicationContext());
		instance.setRefresh(false);
		publishUpdate(instance.getValue());
	}
}
