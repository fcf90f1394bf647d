/*
 * Robolectric test that serves one generated 64 by 32 PNG from an HTTP server on a free loopback
 * port. It checks that ImageFetcher, set up with a memory cache and fade-in, shows the image in an
 * ImageView and keeps the default drawable for a missing or null address. setUp builds the image
 * and starts the server, and tearDown stops it. loadAndWait bridges the fetcher's background read
 * to the test by idling the main looper until the completion listener fires.
 */
package com.eu.bitmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/** The image fetcher as AppContext sets it up, loading from a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ImageFetcherTest {
	private HttpServer server;
	private String base;
	private ImageFetcher fetcher;

	@Before
	public void setUp() throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] image = png.toByteArray();
		// Port 0 lets the system pick a free port, which is read back into base after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// Only this exact path is served; any other path gets a 404 with no body, which is
				// how the missing-image case fails.
				boolean found = exchange.getRequestURI().getPath().equals("/photo/1.png");
				// A length of -1 tells HttpServer that no response body follows.
				exchange.sendResponseHeaders(found ? 200 : 404, found ? image.length : -1);
				OutputStream out = exchange.getResponseBody();
				if (found) {
					out.write(image);
				}
				out.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();

		Application app = RuntimeEnvironment.getApplication();
		ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(app, "images");
		params.setMemCacheSizePercent(0.25f);
		fetcher = new ImageFetcher(app, 150);
		fetcher.addImageCache(params);
		// Fade-in is why a loaded image appears as a TransitionDrawable whose layer 1 holds the
		// bitmap.
		fetcher.setImageFadeIn(true);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Loads as the app's callers do, and waits for the read to end. */
	private Bitmap loadAndWait(String url, ImageView view, Drawable defaultDrawable) throws InterruptedException {
		// One-element arrays let the anonymous listener pass results out, because captured locals
		// must be final.
		final Bitmap[] read = new Bitmap[1];
		final boolean[] done = new boolean[1];
		fetcher.loadImage(url, view, defaultDrawable, new ImageWorker.OnImageReadCompleteListener() {
			@Override
			public void onImageReadComplete(Object data, Bitmap bitmap) {
				read[0] = bitmap;
				done[0] = true;
			}
		});
		// The default drawable must be showing at once, before any background work runs.
		assertSame(defaultDrawable, view.getDrawable());
		// Up to 250 rounds of 20 ms, about five seconds. The sleep lets the download move on, and
		// idle runs the main-looper tasks that deliver the result.
		for (int i = 0; i < 250 && !done[0]; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done[0]);
		return read[0];
	}

	@Test
	public void showsTheImageThatLoadsAndKeepsTheDefaultForOneThatFails() throws Exception {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		Drawable head = new ColorDrawable(0xff00ff00);

		assertEquals(64, loadAndWait(base + "/photo/1.png", view, head).getWidth());
		Drawable loaded = ((TransitionDrawable) view.getDrawable()).getDrawable(1);
		assertEquals(64, ((BitmapDrawable) loaded).getBitmap().getWidth());

		// The same view is reused, so this also checks that a failed load puts the default back
		// over the earlier image.
		assertNull(loadAndWait(base + "/photo/missing.png", view, head));
		assertSame(head, view.getDrawable());
	}

	@Test
	public void aNullAddressShowsTheDefaultAtOnce() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		Drawable head = new ColorDrawable(0xff00ff00);
		// Nothing is waited for: with a null address the default must already be set when
		// loadImage returns.
		fetcher.loadImage(null, view, head);
		assertSame(head, view.getDrawable());
	}
}
