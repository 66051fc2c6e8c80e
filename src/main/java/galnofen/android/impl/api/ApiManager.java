/*
 * Posts JSON requests to the back end on a single background thread and returns a Future of the
 * parsed JSON answer.
 */
package galnofen.android.impl.api;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class ApiManager {

	/**
	 * One worker thread, so requests run one at a time in the order they were submitted.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private final String apiUrl;

	public ApiManager(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public Future<JSONObject> execute(final String api, final JSONObject params) {
		return executor.submit(new Callable<JSONObject>() {
			@Override
			public JSONObject call() throws Exception {
				// The address is the base plus '/' plus the api name, so the api 'genAppCredits'
				// gives '<base>/genAppCredits'.
				URLConnection connection = new URL(apiUrl + "/" + api).openConnection();
				// Enabling output turns an HTTP request into a POST carrying the params as its
				// UTF-8 body.
				connection.setDoOutput(true);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(params.toString().getBytes(StandardCharsets.UTF_8));
				}
				// The answer is read after the body stream is closed; network or JSON errors
				// surface from Future.get as an ExecutionException.
				try (InputStream in = connection.getInputStream()) {
					return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				}
			}
		});
	}
}
