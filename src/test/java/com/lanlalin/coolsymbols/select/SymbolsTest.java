package com.lanlalin.coolsymbols.select;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlalin.coolsymbols.DatabaseOperate;
import com.lanlalin.coolsymbols.R;
import com.lanlalin.coolsymbols.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picker copies a tapped symbol, keeps favourites through its context menu and remembers its category. */
@RunWith(RobolectricTestRunner.class)
public class SymbolsTest {

	@Rule
	public TestServer server = new TestServer();

	@Test
	public void tapCopiesRecordsShowsToastAndCloses() throws Exception {
		Symbols symbols = open().get();
		((EmojiFragment) shown(symbols)).gridView.performItemClick(null, 0, 0);

		Context app = RuntimeEnvironment.getApplication();
		assertEquals("😄", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("😄", new DatabaseOperate(app).readRecent());
		assertEquals("😄", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_symbol)).getText().toString());
		assertTrue(symbols.isFinishing());
	}

	@Test
	public void favouritesAreAddedAndRemovedAndTheLastCategoryReopens() throws Exception {
		ActivityController<Symbols> first = open();
		Symbols symbols = first.get();
		DatabaseOperate db = new DatabaseOperate(symbols);
		assertEquals(View.GONE, symbols.favSymbolButton.getVisibility());
		GridView emoji = ((EmojiFragment) shown(symbols)).gridView;
		chooseMenuItem(emoji, 1, 0, R.id.add_fav);
		chooseMenuItem(emoji, 2, 0, R.id.add_fav);
		assertEquals("😀||😃", db.readFav());
		assertEquals(View.VISIBLE, symbols.favSymbolButton.getVisibility());

		symbols.favSymbolButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		chooseMenuItem(((FavFragment) shown(symbols)).gridView, 0, 0, R.id.del_fav);
		assertEquals("😃", db.readFav());

		first.pause();
		Symbols again = open().get();
		chooseMenuItem(((FavFragment) shown(again)).gridView, 0, 0, R.id.del_fav);
		assertSame("", db.readFav());
	}

	/** "add to the clipboard" on an empty clipboard copies just the symbol, from the grid's menu and from a category's own. */
	@Test
	public void addToEmptyClipboardCopiesOnlyTheSymbol() throws Exception {
		Symbols symbols = open().get();
		ClipboardManager clipboard = (ClipboardManager) symbols.getSystemService(Context.CLIPBOARD_SERVICE);
		chooseMenuItem(((EmojiFragment) shown(symbols)).gridView, 0, 1, R.id.select_multiple);
		assertEquals("😄 ", clipboard.getText().toString());

		((android.content.ClipboardManager) clipboard).clearPrimaryClip();
		symbols.generalSymbolButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		chooseMenuItem(((GeneralFragment) shown(symbols)).gridView, 0, 1, R.id.select_multiple);
		assertEquals("★ ", clipboard.getText().toString());
	}

	/** The picker shows the server's cached top ad only when switched on; a tap opens its link. */
	@Test
	public void topAdShowsOnlyWhenSwitchedOnAndTapOpensLink() throws Exception {
		server.answer("http://ads.example/json/topAdSwitch.js", "{\"switch\":0,\"version\":1,\"link\":\"market://top\"}");
		server.answer("http://ads.example/images/topad.jpg", "image");
		assertEquals(View.GONE, open().get().topAdImage.getVisibility());

		server.answer("http://ads.example/json/topAdSwitch.js", "{\"switch\":1,\"version\":1,\"link\":\"market://top\"}");
		Symbols symbols = open().get();
		assertEquals(View.VISIBLE, symbols.topAdImage.getVisibility());
		symbols.topAdImage.performClick();
		Intent opened = shadowOf(symbols).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("market://top", opened.getDataString());
	}

	private ActivityController<Symbols> open() throws InterruptedException {
		ActivityController<Symbols> controller = Robolectric.buildActivity(Symbols.class).setup();
		controller.get().thread.join();
		controller.get().topAd.join();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private Fragment shown(Symbols symbols) {
		return symbols.getSupportFragmentManager().findFragmentById(R.id.symbols_list_fragment);
	}

	private void chooseMenuItem(GridView grid, int position, int item, int expectedId) {
		grid.showContextMenuForChild(grid.getChildAt(position));
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals(expectedId, ((MenuItem) menu.getAdapter().getItem(item)).getItemId());
		menu.performItemClick(null, item, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
