package com.lanlalin.coolsymbols;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import static org.junit.Assert.assertNull;

/** Rules of GetAdData that jobs 1, 7, 9, 11 and 13 rest on: failures give null. */
@RunWith(RobolectricTestRunner.class)
public class GetAdDataTest {

	@Rule
	public TestServer server = new TestServer();

	@Test
	public void downloadGivesNullFor404AndNoServer() throws Exception {
		assertNull(new GetAdData().download("http://www.ads.example/json/none"));
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		assertNull(new GetAdData().download("http://127.0.0.1:" + closed.getLocalPort() + "/json"));
	}

	@Test
	public void parseJsonRejectsOtherBodies() {
		assertNull(new GetAdData().parseJson("{\"promo\":0}"));
		assertNull(new GetAdData().parseJson("<html></html>"));
	}
}
