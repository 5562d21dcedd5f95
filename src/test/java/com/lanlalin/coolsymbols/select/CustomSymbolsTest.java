package com.lanlalin.coolsymbols.select;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.lanlalin.coolsymbols.R;
import com.lanlalin.coolsymbols.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The custom symbols are edited, saved and shown in the picker's custom grid. */
@RunWith(RobolectricTestRunner.class)
public class CustomSymbolsTest {

	@Rule
	public TestServer server = new TestServer();

	@Test
	public void savedSymbolsShowInTheCustomGrid() throws Exception {
		Symbols symbols = Robolectric.buildActivity(Symbols.class).setup().get();
		symbols.thread.join();
		symbols.customSymbolButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		CustomFragment custom = (CustomFragment) symbols.getSupportFragmentManager().findFragmentById(R.id.symbols_list_fragment);
		assertEquals(8, custom.gridView.getAdapter().getCount());

		custom.customButton.performClick();
		Intent edit = shadowOf(symbols).getNextStartedActivityForResult().intent;
		CustomSymbols editor = Robolectric.buildActivity(CustomSymbols.class, edit).setup().get();
		assertEquals("★ ☆ ♥ ♡ ☺ ✿ ♪ ✔", editor.editSymbols.getText().toString());
		editor.editSymbols.setText("Ω ∞");
		editor.submit.performClick();
		shadowOf(symbols).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

		GridView grid = custom.gridView;
		assertEquals(2, grid.getAdapter().getCount());
		TextView second = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.symbol_item_big);
		assertEquals("∞", second.getText().toString());
	}

	/** a custom file that can't be read gives the custom tab the grid of an empty one. */
	@Test
	public void unreadableFileShowsAnEmptyCustomGrid() throws Exception {
		Symbols symbols = Robolectric.buildActivity(Symbols.class).setup().get();
		symbols.thread.join();
		assertTrue(new File(Environment.getExternalStorageDirectory(), "coolsymbols/customSymbols.txt").delete());
		symbols.customSymbolButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		CustomFragment custom = (CustomFragment) symbols.getSupportFragmentManager().findFragmentById(R.id.symbols_list_fragment);
		assertEquals(1, custom.gridView.getAdapter().getCount());
	}
}
