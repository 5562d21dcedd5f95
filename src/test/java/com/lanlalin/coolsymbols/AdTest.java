package com.lanlalin.coolsymbols;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.widget.LinearLayout;

import com.lanlalin.coolsymbols.main.MainActivity;
import com.lanlalin.coolsymbols.promo.PromoUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.lanlalin.coolsymbols.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The free build shows the banner; the server promo unlocks the ad-free app only with the partner app. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

	/**
	 * The test server answers this promo URL.
	 */
	static final String PROMO = "http://www.promo-host.example/json/promoCode.js";
	@Rule
	public TestServer server = new TestServer();

	@Test
	public void promoUnlocksOnlyWithPartnerApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Used only to read the pro state, which this test expects to change after construction.
		Ad ad = new Ad(null, app);
		// The promo alone does not unlock, so the first start must still add the banner.
		server.answer(PROMO, "{\"promo\":1}");
		LinearLayout admob = startMain();
		// The banner is added asynchronously.
		waitUntil(() -> admob.getChildCount() > 0);
		assertFalse(ad.isProVer());

		PackageInfo partner = new PackageInfo();
		partner.packageName = PromoUtils.APPTURBO_PACKAGE;
		shadowOf(app.getPackageManager()).installPackage(partner);
		LinearLayout unlocked = startMain();
		// The toast shows that the promo was applied once the partner app is installed.
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("You got ad banner free version， thanks to app of the day", ShadowToast.getTextOfLatestToast());
		// No banner is added when unlocked.
		assertEquals(0, unlocked.getChildCount());
		assertTrue(ad.isProVer());
	}

	private LinearLayout startMain() {
		return (LinearLayout) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.admob);
	}
}
