package com.daltanix.app.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daltanix.app.data.request.ApiRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requestData on a worker thread and reports to the listener on the main thread. Load type 3
 * (refresh skipped) sends no request: the listener gets an empty list back at once. A null result
 * is reported as onDataLoadFailed(0, loadType). Subclasses set totalData from the reply.
 */
public abstract class AsyncDataLoader {

	/**
	 * The cached pool gives each request its own thread, so no load waits behind another.
	 */
	private static final ExecutorService POOL = Executors.newCachedThreadPool();

	protected Context context;
	protected int totalData;
	private List data;
	private DataLoadListener listener;
	// Raised by stopRequest, so a request started before it reports nothing.
	private int generation;
	private final Handler main = new Handler(Looper.getMainLooper());

	public AsyncDataLoader(Context context) {
		this.context = context;
	}

	/** Runs on a worker thread; null means the load failed. */
	protected abstract List requestData(ApiRequest request);

	public void asyncRequestData(final int loadType, final ApiRequest request) {
		// The generation is captured when the request starts. Calling this and stopRequest on the
		// main thread keeps them ordered with the check in deliver.
		final int started = generation;
		if (loadType == 3) {
			// Type 3 also goes through a main-thread post, so the listener is never called before
			// this method returns, and stopRequest can still drop it.
			deliver(started, loadType, new ArrayList());
		} else {
			POOL.execute(new Runnable() {
				@Override
				public void run() {
					deliver(started, loadType, requestData(request));
				}
			});
		}
	}

	private void deliver(final int started, final int loadType, final List result) {
		main.post(new Runnable() {
			@Override
			public void run() {
				// The result belongs to a request from before the last stopRequest.
				if (started != generation) {
					return;
				}
				// A failure or a skipped refresh keeps the earlier data, so isEmpty does not flip
				// back to true.
				if (result != null && loadType != 3) {
					data = result;
				}
				if (listener == null) {
					return;
				}
				if (result == null) {
					listener.onDataLoadFailed(0, loadType);
				} else {
					listener.onDataLoadFinished(result, loadType);
				}
			}
		});
	}

	/**
	 * The worker is not interrupted. Its request runs to the end and only its result is dropped.
	 */
	public void stopRequest() {
		generation++;
	}

	/** True until a load has brought data; the last data is kept. */
	public boolean isEmpty() {
		return data == null || data.isEmpty();
	}

	public int getTotalData() {
		return totalData;
	}

	public void setDataRequestListener(DataLoadListener listener) {
		this.listener = listener;
	}
}
