package com.lanlalin.coolsymbols.main;

import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanlalin.coolsymbols.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static com.lanlalin.coolsymbols.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The more-apps tab lists the ad SDK's ads and a tap opens the ad's link. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppTest {

	@After
	public void tearDown() {
		System.clearProperty("pingstart.ads");
	}

	@Test
	public void tabListsAdAndTapOpensItsLink() throws Exception {
		File ads = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ads.json");
		Files.write(ads.toPath(), ("[{\"title\":\"Glyph\",\"ratings\":4.5,\"description\":\"Symbols\",\"icon_link\":\"http://i.example/g\",\"link\":\"market://g\"}]")
				.getBytes());
		System.setProperty("pingstart.ads", ads.getPath());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(activity).clearNextStartedActivities();
		activity.moreAppButton.performClick();
		waitUntil(() -> activity.moreApp.appList != null && activity.moreApp.appList.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		View row = activity.moreApp.appList.getChildAt(0);
		assertEquals("Glyph", ((TextView) row.findViewById(R.id.app_title)).getText().toString());
		assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.app_rating)).getRating(), 0.01f);
		assertEquals("Symbols", ((TextView) row.findViewById(R.id.app_description)).getText().toString());

		activity.moreApp.appList.performItemClick(row, 0, 0);
		assertEquals("market://g", shadowOf(activity).getNextStartedActivity().getDataString());
		// the loader thread ends once the ads are in
		waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(thread -> Arrays.toString(thread.getStackTrace()).contains("MoreAppFragment")));
	}
}
