// Stand-in for the HttpUtils2 library's HttpJob class: one HTTP request, sent off the main thread
// on HttpURLConnection once the caller has set its headers. The response body is kept in a cache
// file; when the job ends, JobDone is raised on the target (on the main thread) with the job.
package com.jalvomex.app;

import android.graphics.BitmapFactory;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class httpjob {
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final AtomicInteger counter = new AtomicInteger();
	public boolean _success;
	public String _errormessage = "";
	public Object _tag;
	private BA ba;
	private Object target;
	private Request request;
	private File output;

	public String _initialize(BA ba, String name, Object target) {
		this.ba = ba;
		this.target = target;
		return "";
	}

	public String _poststring(String link, String text) {
		send(link, text.getBytes(StandardCharsets.UTF_8));
		return "";
	}

	public String _download(String link) {
		send(link, null);
		return "";
	}

	public Request _getrequest() {
		return request;
	}

	public String _getstring() throws Exception {
		return new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8);
	}

	public AbsObjectWrapper<InputStream> _getinputstream() throws Exception {
		AbsObjectWrapper<InputStream> in = new AbsObjectWrapper<InputStream>();
		in.setObject(new FileInputStream(output));
		return in;
	}

	public CanvasWrapper.BitmapWrapper _getbitmap() throws Exception {
		byte[] data = Files.readAllBytes(output.toPath());
		CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
		b.setObject(BitmapFactory.decodeByteArray(data, 0, data.length));
		return b;
	}

	public String _release() {
		if (output != null)
			output.delete();
		return "";
	}

	/** Queues the request; it leaves once the caller's code on the main thread has run. */
	private void send(String link, byte[] body) {
		request = new Request(link, body);
		output = new File(BA.applicationContext.getCacheDir(), "httpjob_" + counter.incrementAndGet());
		BA.handler().post(new Runnable() {
			public void run() {
				executor.execute(new Runnable() {
					public void run() {
						execute();
					}
				});
			}
		});
	}

	private void execute() {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(request.url).openConnection();
			c.setConnectTimeout(request.timeout);
			c.setReadTimeout(request.timeout);
			for (java.util.Map.Entry<String, String> h : request.headers.entrySet())
				c.setRequestProperty(h.getKey(), h.getValue());
			if (request.body != null) {
				c.setDoOutput(true);
				c.setRequestMethod("POST");
				// Every POST body is labelled as UTF-8 JSON here, and this replaces any
				// Content-Type the caller set through SetHeader. The library's PostString sends
				// application/x-www-form-urlencoded unless the caller sets another content type.
				c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = c.getOutputStream();
				out.write(request.body);
				out.close();
			}
			int code = c.getResponseCode();
			if (code / 100 == 2) {
				InputStream in = c.getInputStream();
				if (_tag instanceof httputils2service._jobtag) {
					httputils2service._jobtag jt = (httputils2service._jobtag) _tag;
					jt.Total = c.getContentLengthLong();
					jt.CountingStream.setStream(in);
					in = jt.CountingStream;
				}
				OutputStream out = new FileOutputStream(output);
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0)
					out.write(buffer, 0, n);
				out.close();
				in.close();
				_success = true;
			} else {
				InputStream err = c.getErrorStream();
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				if (err != null)
					err.transferTo(b);
				_errormessage = b.size() > 0 ? b.toString("UTF-8") : c.getResponseMessage();
				new FileOutputStream(output).close();
			}
		} catch (Exception e) {
			_errormessage = String.valueOf(e);
		}
		BA.handler().post(new Runnable() {
			public void run() {
				BA tba = target instanceof B4AClass.ImplB4AClass ? ((B4AClass.ImplB4AClass) target).ba : ba;
				tba.raiseEvent(httpjob.this, "jobdone", httpjob.this);
			}
		});
	}

	/** The request's address, body, headers and timeout. */
	public static class Request {
		final String url;
		final byte[] body;
		final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
		int timeout = 30000;

		Request(String url, byte[] body) {
			this.url = url;
			this.body = body;
		}

		public void SetHeader(String name, String value) {
			headers.put(name, value);
		}

		public void setTimeout(int ms) {
			timeout = ms;
		}
	}
}
