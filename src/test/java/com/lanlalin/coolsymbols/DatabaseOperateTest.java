package com.lanlalin.coolsymbols;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The recent and favourite symbols the picker reads. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseOperateTest {

	@Test
	public void readsNewestFirstOnceEachLimitedAndEmptyAsTheLiteral() {
		DatabaseOperate db = new DatabaseOperate(RuntimeEnvironment.getApplication());
		// An empty table gives the literal "" itself, not a new string.
		assertSame("", db.readRecent());
		assertSame("", db.readFav());
		db.insertRecent("★");
		db.insertRecent("☆");
		db.insertRecent("♥");
		// Inserting again moves the symbol to the front instead of adding a duplicate.
		db.insertRecent("★");
		assertEquals("★||♥||☆", db.readRecent());
		// The limit keeps the newest entries; symbols are joined with "||".
		assertEquals("★||♥", db.readRecent(2));
		db.clearRecentSymbols();
		assertSame("", db.readRecent());
	}
}
