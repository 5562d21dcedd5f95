package com.lanlalin.coolsymbols.select;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.text.ClipboardManager;
import android.widget.ListView;

import com.lanlalin.coolsymbols.R;
import com.lanlalin.coolsymbols.TestServer;
import com.lanlalin.coolsymbols.select.emojiart.EmojiArtUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The emoji-art packages come from the server when its version grows; a tapped art is copied. */
@RunWith(RobolectricTestRunner.class)
public class EmojiArtTest {

	@Rule
	public TestServer server = new TestServer();
	Context app = RuntimeEnvironment.getApplication();

	@Test
	public void newerPackagesAreListedAndATappedArtIsCopied() throws Exception {
		serve(1, "cats");
		Symbols symbols = open();
		symbols.findViewById(R.id.emoji_art_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		FragmentManager fm = symbols.getSupportFragmentManager();
		ListView packages = (ListView) fm.findFragmentById(R.id.symbols_list_fragment).getView().findViewById(R.id.emoji_art_package_listview);
		assertEquals(1, packages.getCount());
		assertEquals("cats", ((Map<?, ?>) packages.getItemAtPosition(0)).get("name"));

		packages.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		ListView arts = (ListView) ((EmojiArtFragment) fm.findFragmentById(R.id.symbols_list_fragment)).getView().findViewById(R.id.emojiart_listview);
		assertEquals(2, arts.getCount());
		arts.performItemClick(null, 1, 1);
		String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
		assertTrue(copied, copied.startsWith("ฅ^•ﻌ•^ฅ"));
		assertTrue(symbols.isFinishing());
	}

	@Test
	public void storedPackagesStayWhenTheServerVersionIsNotNewer() throws Exception {
		serve(1, "cats");
		open();
		serve(1, "dogs");
		open();
		assertArrayEquals(new String[] { "cats" }, new EmojiArtUtil(app).readPackageName());
	}

	private void serve(int version, String name) {
		server.answer("http://www.glyphapp.example/json/emoji_art", "{\"version\":" + version
				+ ",\"package\":[{\"name\":\"" + name + "\",\"art\":[\"(=^.^=)\",\"ฅ^•ﻌ•^ฅ\"]}]}");
	}

	private Symbols open() throws Exception {
		Symbols symbols = Robolectric.buildActivity(Symbols.class).setup().get();
		symbols.thread.join();
		return symbols;
	}
}
