/*
 * Checks that split keeps empty pieces, a trailing one included, and that fetchConfig gives null
 * both when the server has no config and when no server is running.
 */
package mobi.calravik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	@Rule
	public TemporaryFolder emptyFolder = new TemporaryFolder();

	@Test
	public void splitKeepsEmptyPieces() {
		assertEquals(Arrays.asList("jalnotra", "", "id", ""), StringUtils.split("jalnotra,,id,", ","));
	}

	@Test
	public void fetchConfigGivesNullWithoutAConfig() throws IOException {
		StubServer server = new StubServer(emptyFolder.getRoot(), System.out);
		try {
			// The empty folder holds no config, so the reply is not HTTP 200.
			assertNull(StreamUtils.fetchConfig(RuntimeEnvironment.getApplication(), true));
		} finally {
			server.stop();
		}
		// With the server stopped the connection fails, and the IOException path returns null.
		assertNull(StreamUtils.fetchConfig(RuntimeEnvironment.getApplication(), true));
	}
}
