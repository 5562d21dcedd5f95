package com.lanlalin.coolsymbols;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.lanlalin.coolsymbols.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The emoticon packages come from the server into the preferences, show as icons and open their links. */
@RunWith(RobolectricTestRunner.class)
public class EmoticonPackageTest {

	@Rule
	public TestServer server = new TestServer();
	/**
	 * The same preferences file SelectImage reads its package links from.
	 */
	SharedPreferences packages = RuntimeEnvironment.getApplication().getSharedPreferences("emoticonPackage", 0);

	@Test
	public void serverListIsStoredShownAndOpened() throws Exception {
		// Each JSON array is stored as one "#"-joined string.
		server.answer("http://www.glyphapp.example/json/download_emoticon",
				"{\"feeLink\":[\"market://x\"],\"feeIcon\":[\"x.png\"],\"freeLink\":[\"market://a\",\"market://b\"],\"freeIcon\":[\"a.png\",\"b.png\"]}");
		MoreNewEmotcion activity = open();
		assertEquals("market://a#market://b", packages.getString("freeLink", null));
		assertEquals("a.png#b.png", packages.getString("freeIcon", null));
		// One fee package plus two free packages.
		assertEquals(3, activity.gridView.getAdapter().getCount());
		// Fee packages come first, so position 2 is the last free package; icons load from a fixed
		// host plus the icon name.
		SimpleDraweeView icon = iconAt(activity, 2, "b.png");
		icon.performClick();
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("market://b", link.getDataString());
	}

	@Test
	public void offlineShowsStoredList() throws Exception {
		// No server answer here, so only the stored strings can fill the grid.
		packages.edit().putString("feeLink", "market://x").putString("feeIcon", "x.png")
				.putString("freeLink", "market://a").putString("freeIcon", "a.png").commit();
		MoreNewEmotcion activity = open();
		// One fee package plus one free package.
		assertEquals(2, activity.gridView.getAdapter().getCount());
		iconAt(activity, 1, "a.png");
	}

	private MoreNewEmotcion open() throws Exception {
		MoreNewEmotcion activity = Robolectric.buildActivity(MoreNewEmotcion.class).setup().get();
		// The adapter is set only after loading finishes.
		waitUntil(() -> activity.gridView.getAdapter() != null);
		// Lets the grid lay out its children before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private SimpleDraweeView iconAt(MoreNewEmotcion activity, int position, String icon) {
		SimpleDraweeView view = (SimpleDraweeView) ((ViewGroup) activity.gridView.getChildAt(position)).getChildAt(0);
		// The trailing comma keeps a name from matching a longer one.
		assertTrue(view.getController().toString().contains("uri=http://www.emoticon-host.example/images/" + icon + ","));
		return view;
	}
}
