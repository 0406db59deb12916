package ir.galnelia.mahdi;

import ir.galnelia.mahdi.util.AppCache;

public class DashClockUpdate extends e.g.a.a.a.a.a_2 {

	@Override
	protected void i(int reason) {
		k(true);
		final AppCache instance = AppCache.getInstance(getApplicationContext());
		// The refresh flag set by the widget receivers is cleared here, before the cached value is
		// passed on.
		instance.setRefresh(false);
		j(instance.getValue());
	}
}
