package com.daltanix.app.data;

import java.util.List;

/**
 * Results of an AsyncDataLoader, delivered on the main thread. requestType is the load type the
 * request was started with (0 first load, 1 refresh, 2 load more, 3 refresh skipped).
 */
public interface DataLoadListener {

	void onDataLoadFinished(List list, int requestType);

	/**
	 * AsyncDataLoader always passes 0 as the error code.
	 */
	void onDataLoadFailed(int errorCode, int requestType);
}
