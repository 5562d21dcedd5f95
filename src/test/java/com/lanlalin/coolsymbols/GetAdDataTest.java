package com.lanlalin.coolsymbols;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;

/** The rule of GetAdData that the guide's house ad rests on: a body that is not an ad gives null. */
@RunWith(RobolectricTestRunner.class)
public class GetAdDataTest {

	@Test
	public void parseJsonRejectsOtherBodies() {
		// Valid JSON without ad fields gives null.
		assertNull(new GetAdData().parseJson("{\"promo\":0}"));
		// A non-JSON body also gives null instead of throwing.
		assertNull(new GetAdData().parseJson("<html></html>"));
	}
}
