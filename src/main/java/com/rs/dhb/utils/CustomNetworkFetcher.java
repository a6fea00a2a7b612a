/*
 * A Fresco network fetcher that downloads images on its own three-thread pool. Each connection
 * uses a 5 s connect timeout, a 20 s read timeout, and a Referer chosen by whether C.BaseUrl
 * contains "https". fetch starts at the fetch state's URI, follows by hand only redirects that
 * change scheme, and passes the response stream to Fresco's callback. A cancellation request from
 * the producer context cancels the submitted task.
 */
package com.rs.dhb.utils;

import android.net.Uri;

import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.rs.dhb.config.C;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CustomNetworkFetcher extends HttpUrlConnectionNetworkFetcher
{
	public static final int CONNECT_TIMEOUT_MS = 5000;
	public static final int READ_TIMEOUT_MS = 20000;
	private static final int THREAD_POOL_SIZE = 3;
	private final ExecutorService executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);

	protected HttpURLConnection openConnection2(String url) throws IOException
	{
		// The listed characters, including '%' and URL delimiters, are kept, so existing escapes
		// and the URL structure survive while others such as spaces are percent-encoded.
		final String safeUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
		final URL mUrl = new URL(safeUrl);
		HttpURLConnection connection = (HttpURLConnection) mUrl.openConnection();
		connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
		connection.setReadTimeout(READ_TIMEOUT_MS);
		connection.setRequestProperty("Referer", C.BaseUrl.contains("https") ? "http://api.vendor-a.example" : "http://api.vendor-b.example");
		return connection;
	}

	@Override
	public void fetch(final HttpUrlConnectionNetworkFetchState fetchState, final NetworkFetcher.Callback callback)
	{
		final Future<?> future = executor.submit(new Runnable()
		{
			@Override
			public void run()
			{
				HttpURLConnection connection = null;
				String prevProtocol = fetchState.getUri().getScheme();
				String url = fetchState.getUri().toString();
				//协议变化的重定向需手动跟随
				while (true)
				{
					try
					{
						connection = openConnection2(url);
						// Reading a header sends the request. HttpURLConnection follows
						// same-protocol redirects itself, so a Location header seen here usually
						// points to another scheme.
						url = connection.getHeaderField("Location");
						String nextProtocol = url == null ? null : Uri.parse(url).getScheme();
						if (url == null || nextProtocol.equals(prevProtocol))
						{
							final InputStream inputStream = connection.getInputStream();
							// -1 passes the length as unknown.
							callback.onResponse(inputStream, -1);
							return;
						}
						// The loop repeats with the Location URL as the new request.
						prevProtocol = nextProtocol;

					} catch (Exception e)
					{
						callback.onFailure(e);
						return;
					} finally
					{
						if (connection != null)
						{
							connection.disconnect();
						}
					}
				}
			}
		});

		fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks()
		{
			@Override
			public void onCancellationRequested()
			{
				// cancel(false) does not interrupt a task that is already running. onCancellation
				// is reported only when cancel returns true.
				if (future.cancel(false))
				{
					callback.onCancellation();
				}
			}
		});
	}

}
