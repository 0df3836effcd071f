// Stand-in for the HttpUtils2 library's service module. The jobs themselves send their requests
// off the main thread (see httpjob), so the service does nothing when started; its job tag carries
// a download's data and its progress.
package com.jalvomex.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.objects.collections.Map;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class httputils2service extends Service {
	public static Class<?> getObject() {
		return httputils2service.class;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static class _jobtag {
		public Map Data;
		public CountingInputStream CountingStream;
		public Object Total;

		public void Initialize() {
			Data = new Map();
			CountingStream = new CountingInputStream();
			Total = 0L;
		}
	}

	/**
	 * The response stream of a download, counting the bytes read so far. Once closed, a read fails,
	 * so the job ends as failed; the response itself is closed by the reading thread.
	 */
	public static class CountingInputStream extends FilterInputStream {
		private volatile long count;
		private volatile boolean closed;

		CountingInputStream() {
			super(null);
		}

		void setStream(InputStream in) {
			this.in = in;
		}

		public boolean IsInitialized() {
			return in != null;
		}

		public long getCount() {
			return count;
		}

		public void Close() {
			closed = true;
		}

		private void checkOpen() throws IOException {
			if (closed) {
				close();
				throw new IOException("Stream closed");
			}
		}

		@Override
		public int read() throws IOException {
			checkOpen();
			int b = super.read();
			checkOpen();
			if (b >= 0)
				count++;
			return b;
		}

		@Override
		public int read(byte[] buffer, int off, int len) throws IOException {
			checkOpen();
			int n = super.read(buffer, off, len);
			checkOpen();
			if (n > 0)
				count += n;
			return n;
		}
	}
}
