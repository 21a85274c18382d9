package com.jaldaza.iworld.video;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

/**
 * Base of the tests: runs the content server from stubs/ on its shipped data, and waits for the
 * app's threads by running the main looper.
 */
@RunWith(AppTestRunner.class)
public abstract class ServerTest {

	protected ContentServer server;

	@Before
	public void startServer() throws Exception {
		server = new ContentServer();
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts a server of the test's own where the content server listens, with the same key. */
	public static HttpServer own(HttpHandler handler) throws Exception {
		HttpServer own = ContentServer.listen();
		own.createContext("/", handler);
		own.start();
		return own;
	}

	/** Runs the main looper until the condition holds, for at most 15 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
