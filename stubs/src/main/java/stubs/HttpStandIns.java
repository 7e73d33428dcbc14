/*
 * What the HTTP stand-ins under stubs/ (PubmedSearchStandIn, ArticleSearchStandIn,
 * MetaboliteTaggerStandIn) share: reading a query string or form body, and answering an exchange.
 */
package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

public final class HttpStandIns {

	private HttpStandIns() {
	}

	/** The decoded parameters of a query string or form body "name=value&..."; null gives none. */
	public static Map<String, String> parameters(String form) {
		Map<String, String> parameters = new HashMap<String, String>();
		for (String pair : (form == null ? "" : form).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				parameters.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return parameters;
	}

	/** Sends content with the given type, or 404 when content is null. */
	public static void answer(HttpExchange exchange, String content, String type) throws IOException {
		byte[] bytes = content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(content == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
