/*
 * Runs HTTPFunctionalities against a local HttpServer on a free loopback port. The server records
 * each request's method, path, content type and body, and answers 200 with no body for two paths
 * and 404 for every other. One test checks the probe that tells whether a service exists. The
 * other uploads a pear file with its documentation and inspects the multipart body, while a Swing
 * timer closes the dialog that shows the answer.
 */
package uk.ac.fenbelia.RemoteNetworkFunctionalities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

class HTTPFunctionalitiesTest {
	HttpServer server;
	String host;
	/** Per request: method, path, content type and body. */
	List<String[]> requests = new ArrayList<String[]>();

	@BeforeEach
	void startServer() throws Exception {
		// Port 0 lets the operating system choose the port, and host is built from the bound
		// address afterwards.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// requests is filled on the server's handler thread and read by the test only after
			// each client call has returned.
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String path = exchange.getRequestURI().getPath();
			requests.add(new String[] { exchange.getRequestMethod(), path,
					exchange.getRequestHeaders().getFirst("Content-Type"), body });
			// only these two exist on the host
			exchange.sendResponseHeaders(path.equals("/existing") || path.equals("/LinkWithUCompare") ? 200 : 404, -1);
			exchange.close();
		});
		server.start();
		host = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterEach
	void stopServer() {
		server.stop(0);
	}

	@Test
	void checkPostsTheProbeTextToTheServiceAddress() {
		// The name is appended to an address ending in "/", which gives /existing; a 200 gives
		// true and a 404 gives false.
		assertTrue(HTTPFunctionalities.checkIfWebServiceIsUploaded(host + "/", "existing"));
		assertFalse(HTTPFunctionalities.checkIfWebServiceIsUploaded(host + "/", "missing"));
		assertEquals("POST /existing", requests.get(0)[0] + " " + requests.get(0)[1]);
		// The probe text arrives form-encoded, so spaces become "+" and "!" becomes "%21",
		// followed by mode=workflowExists.
		assertEquals("text=Hello+Mr.+John+Smith+%21&mode=workflowExists", requests.get(0)[3]);
		assertEquals("/missing", requests.get(1)[1]);
	}

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void postSendsThePearTheDocumentationAndTheDescription(@TempDir Path dir) throws Exception {
		Path pear = Files.writeString(dir.resolve("tagger.pear"), "PEAR-CONTENT");
		Path documentation = Files.writeString(dir.resolve("tagger.html"), "<p>docs</p>");
		// the answer is shown in a dialog: close it
		Timer closer = new Timer(100, e -> {
			for (Window window : Window.getWindows())
				if (window instanceof Dialog && window.isVisible())
					window.dispose();
		});
		closer.start();
		boolean uploaded = new HTTPFunctionalities().postWebService(host, pear.toString(), documentation.toString(),
				"A tagger", "tagger");
		closer.stop();

		assertTrue(uploaded);
		String[] request = requests.get(0);
		assertEquals("POST /LinkWithUCompare", request[0] + " " + request[1]);
		assertTrue(request[2].startsWith("multipart/form-data; boundary="), request[2]);
		String body = request[3];
		assertTrue(body.contains("name=\"pearFile\"; filename=\"tagger.pear\""), body);
		assertTrue(body.contains("PEAR-CONTENT"), body);
		assertTrue(body.contains("name=\"webServiceDocumentation\"; filename=\"tagger.html\""), body);
		assertTrue(body.contains("<p>docs</p>"), body);
		// (?s) lets "." cross line breaks; the blank CRLF line ends a part's headers, so each
		// plain field must hold exactly this value.
		assertTrue(body.matches("(?s).*name=\"webServiceDescription\".*\r\n\r\nA tagger\r\n.*"), body);
		assertTrue(body.matches("(?s).*name=\"mode\".*\r\n\r\npostWebService\r\n.*"), body);
	}
}
