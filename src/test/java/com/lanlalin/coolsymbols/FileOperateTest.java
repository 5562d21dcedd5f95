package com.lanlalin.coolsymbols;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Rules of FileOperate (jobs 6, 8): the custom-symbols file. */
@RunWith(RobolectricTestRunner.class)
public class FileOperateTest {

	/** default line only when missing; readFile reads what writeFile wrote. */
	@Test
	public void defaultWrittenOnlyWhenMissingAndWrittenSymbolsReadBack() throws Exception {
		FileOperate fileOperate = new FileOperate(RuntimeEnvironment.getApplication());
		fileOperate.creatFile("coolsymbols/", true);
		assertEquals(FileOperate.DEFAULT_CUSTOM_SYMBOLS, fileOperate.readFile());

		fileOperate.writeFile("☃ ☂", RuntimeEnvironment.getApplication());
		fileOperate.creatFile("coolsymbols/", true);
		assertEquals("☃ ☂", fileOperate.readFile());
	}
}
