/*
 * Tests shared helpers under Robolectric. DownloadFileTask fetches from a local JDK HttpServer
 * that echoes the raw query and reports through its Callback. GridViewEqualRowHeight is checked
 * for equal heights across a row, and the XML packet classes for their root element names and an
 * error response.
 */
package com.braladex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.braladex.tools.common.DownloadFileTask;
import com.braladex.tools.common.GridViewEqualRowHeight;
import com.braladex.tools.tcp.xml.XmlNotification;
import com.braladex.tools.tcp.xml.XmlResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	/**
	 * The callbacks append here, so each test can check which callback ran and with what result.
	 */
	private final StringBuilder calls = new StringBuilder();

	private final DownloadFileTask.Callback callback = new DownloadFileTask.Callback() {
		public void OnProgressUpdate(int progress, int fileLenght, Object Tag) {
		}

		public void OnPostExecute(boolean result, DownloadFileTask sender) {
			calls.append("done ").append(result);
		}

		public void OnCancelled(boolean result, DownloadFileTask sender) {
			calls.append("cancelled");
		}
	};

	@Test
	public void aDownloadKeepsEveryQueryParameterAndACancelBeforeTheStartIsReported() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress when
		// building the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			// Echoing the raw query makes the saved file show exactly which parameters reached the
			// server, so a dropped "&level=2" would show up.
			byte[] body = exchange.getRequestURI().getRawQuery().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.txt");
		try {
			String url = "http://localhost:" + server.getAddress().getPort() + "/page?lesson=17&level=2";
			// get() blocks until the background download ends and returns its boolean result.
			assertTrue(new DownloadFileTask(callback, null).execute(url, file.getPath(), "").get());
		} finally {
			// Stopping in finally keeps a failed download from leaving the server running.
			server.stop(0);
		}
		assertEquals("lesson=17&level=2", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		// The finish callback is posted to the main looper, and idling runs it.
		ShadowLooper.idleMainLooper();
		assertEquals("done true", calls.toString());

		calls.setLength(0);
		// Cancelling a task that was never executed still reports through OnCancelled.
		new DownloadFileTask(callback, null).cancel(true);
		ShadowLooper.idleMainLooper();
		assertEquals("cancelled", calls.toString());
	}

	@Test
	public void anAutoFitGridLaysOutItsRowsAtEqualHeight() {
		GridViewEqualRowHeight grid = new GridViewEqualRowHeight(RuntimeEnvironment.getApplication());
		grid.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
				new String[] {"one", "two words here that wrap onto more lines", "three", "four"}));
		grid.setColumnWidth(200);
		grid.setNumColumns(GridView.AUTO_FIT);
		grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 400, 800);
		// With auto-fit and 200 px columns, the 400 px width holds two columns, so the four items
		// form two rows.
		assertEquals(2, grid.getNumColumns());
		// Child 1 wraps onto several lines and sets the first row's height, which child 0 in the
		// same row takes as its minimum height.
		assertEquals(grid.getChildAt(1).getHeight(), grid.getChildAt(0).getMinimumHeight());
	}

	@Test
	public void packetsNameTheirKindAndAnErrorResponseWithoutCodeIsBuilt() throws Exception {
		assertEquals("notification", new XmlNotification("TmsNotification").XNotification().getNodeName());
		XmlResponse response = XmlResponse.ErrorResponse("login", 7, "denied");
		assertEquals("Error", response.XResponse().getAttribute("status"));
		assertEquals("denied", ((org.w3c.dom.Element) response.XResponse().getFirstChild()).getAttribute("message"));
	}
}
