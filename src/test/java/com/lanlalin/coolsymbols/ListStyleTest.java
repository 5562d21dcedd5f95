package com.lanlalin.coolsymbols;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Jobs 2 and 5: the symbol list colour chosen in the settings and read by the picker. */
@RunWith(RobolectricTestRunner.class)
public class ListStyleTest {

	@Test
	public void chosenColourIsReadBackDefaultBlack() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("black", new ListStyle().getListStyle(context));
		new ListStyle().settingListStyle(context, "red");
		assertEquals("red", new ListStyle().getListStyle(context));
	}
}
