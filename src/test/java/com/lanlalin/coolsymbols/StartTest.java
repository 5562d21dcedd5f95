package com.lanlalin.coolsymbols;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanlalin.coolsymbols.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static com.lanlalin.coolsymbols.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's first start opens the guide, later starts show the tips once. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public TestServer server = new TestServer();

	@Test
	public void firstStartOpensGuideWithHouseAdAndStartOpensMain() throws Exception {
		// no house ad for fr-FR: the guide falls back to appAd-US-en
		Locale.setDefault(Locale.FRANCE);
		server.answer("http://www.ads.example/json/appAd-US-en",
				"{\"image\":\"http://www.ads.example/images/ad.png\",\"text\":\"Try Glyph\",\"link\":\"market://details?id=com.example.glyph\"}");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Without a stored profile, the first start opens Guide.
		Intent guideIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(Guide.class.getName(), guideIntent.getComponent().getClassName());

		final Guide guide = Robolectric.buildActivity(Guide.class, guideIntent).setup().get();
		// The house ad is on the last page.
		final View lastPage = guide.pageViews.get(guide.pageViews.size() - 1);
		// The ad is fetched asynchronously.
		waitUntil(() -> guide.guideAdLink != null);
		ViewPager viewPager = (ViewPager) guide.findViewById(R.id.viewpager);
		// Jumps to the last page without animation; the idle below applies the change.
		viewPager.setCurrentItem(guide.pageViews.size() - 1, false);
		shadowOf(guide.getMainLooper()).idle();

		assertEquals(View.VISIBLE, lastPage.findViewById(R.id.guide_ad_layout).getVisibility());
		assertEquals("Try Glyph", ((TextView) lastPage.findViewById(R.id.guide_ad_textView)).getText().toString());
		lastPage.findViewById(R.id.guide_ad_button).performClick();
		assertEquals("market://details?id=com.example.glyph", shadowOf(guide).getNextStartedActivity().getDataString());

		lastPage.findViewById(R.id.startAppButton).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// Starting the app from the guide also closes the guide.
		assertTrue(guide.isFinishing());
	}

	@Test
	public void laterStartShowsTipsOnce() {
		Context context = RuntimeEnvironment.getApplication();
		// With firstStart false, Main opens Tips instead of Guide.
		context.getSharedPreferences("profile", Context.MODE_PRIVATE).edit().putBoolean("firstStart", false).commit();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent tipsIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(Tips.class.getName(), tipsIntent.getComponent().getClassName());
		Tips tips = Robolectric.buildActivity(Tips.class, tipsIntent).setup().get();
		// A tap anywhere on the layout closes the tips.
		tips.findViewById(R.id.tips_layout).performClick();
		assertTrue(tips.isFinishing());

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tips are shown only once, so a second start opens nothing.
		assertNull(shadowOf(again).getNextStartedActivity());
	}
}
