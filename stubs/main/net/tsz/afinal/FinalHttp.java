/*
 * Stand-in for the afinal library's FinalHttp (no registry serves that library): only the members the
 * app calls. A request runs on a background thread over HttpURLConnection (POST bodies form-encoded);
 * onStart runs at once on the caller's thread, onSuccess / onFailure on the main thread. A failed
 * connection or an HTTP error status reaches onFailure.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {

	public void get(String url, AjaxCallBack<String> callBack) {
		request(url, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		request(url, params.toString(), callBack);
	}

	private void request(final String url, final String body, final AjaxCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		callBack.onStart();
		Thread worker = new Thread(() -> {
			int status = 0;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				if (body != null) {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					try (OutputStream out = conn.getOutputStream()) {
						out.write(body.getBytes(StandardCharsets.UTF_8));
					}
				}
				status = conn.getResponseCode();
				if (status >= 400) {
					throw new IOException("HTTP " + status + " " + conn.getResponseMessage());
				}
				final String text;
				try (InputStream in = conn.getInputStream()) {
					text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
				main.post(() -> callBack.onSuccess(text));
			} catch (final Exception e) {
				final int errorNo = status;
				main.post(() -> callBack.onFailure(e, errorNo, e.getMessage()));
			}
		});
		worker.setDaemon(true);
		worker.start();
	}
}
