package com.lanlalin.coolsymbols;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Own image stickers and installed emoticon packages are listed; a tap hands the image on. */
@RunWith(RobolectricTestRunner.class)
public class SelectImageTest {

	@Test
	public void ownImageIsListedAndTapSharesIt() throws Exception {
		File image = new File(Environment.getExternalStorageDirectory(), "coolsymbols/images/cat.png");
		image.getParentFile().mkdirs();
		// An empty file is enough, since only its listing and path are checked.
		image.createNewFile();
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo stickers = new PackageInfo();
		stickers.packageName = "com.example.cats";
		shadowOf(app.getPackageManager()).installPackage(stickers);
		// The first package is not installed and is skipped, so two sources remain.
		app.getSharedPreferences("emoticonPackage", 0).edit()
				.putString("freeLink", "market://details?id=com.example.none#market://details?id=com.example.cats").commit();

		SelectImage activity = Robolectric.buildActivity(SelectImage.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, activity.sourceGroup.getChildCount());
		// With no app label set, the button shows the package name.
		assertEquals("com.example.cats", ((RadioButton) activity.sourceGroup.getChildAt(1)).getText().toString());
		// Own images are checked first and hold the one file.
		assertEquals(1, activity.gridView.getAdapter().getCount());
		View item = activity.gridView.getChildAt(0);
		assertTrue(((SimpleDraweeView) item.findViewById(R.id.image_item)).getController().toString().contains(image.getPath()));

		activity.gridView.performItemClick(item, 0, 0);
		// The started activity is the chooser; the send intent is inside it.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		// Own images are shared by their file URI directly, without a copy in .tmp.
		assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
