package com.zentania.sdk;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The bubble SDK's helpers: the browser's last url, the newest SDK package and a view capture. */
@RunWith(RobolectricTestRunner.class)
public class ZentaniaUtilsTest {

	Application app = RuntimeEnvironment.getApplication();

	static void registerEmptyProvider(String authority) {
		ShadowContentResolver.registerProviderInternal(authority, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return new MatrixCursor(projection); }
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String selection, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});
	}

	/** an empty browser history or bookmark list gives no last url. */
	@Test
	public void emptyHistoryAndBookmarksGiveNoUrl() {
		registerEmptyProvider(ProviderUris.HISTORY_URI.getAuthority());
		registerEmptyProvider("browser");
		assertNull(ZentaniaUtils.getLastBrowserHistoryUrl(app));
		assertNull(ZentaniaUtils.getLastBookmarkUrl(app));
	}

	/** a listed package without an SDK version is passed over. */
	@Test
	public void newestSdkPackagePassesOverAPackageWithoutVersion() {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.other";
		info.activityInfo.name = "com.example.other.Show";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(ZentaniaUtils.getShowAction(app)), info);
		assertEquals(app.getPackageName(), ZentaniaUtils.getNewestSdkPackage(app));
	}

	/** a view is captured at the size its measure specs give. */
	@Test
	public void capturedViewIsLaidOutAtItsMeasuredSize() {
		View view = new View(app);
		ZentaniaUtils.captureView(view, MeasureSpec.makeMeasureSpec(20, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(10, MeasureSpec.AT_MOST));
		assertEquals(20, view.getWidth());
		assertEquals(10, view.getHeight());
	}
}
