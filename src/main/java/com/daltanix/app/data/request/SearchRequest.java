/*
 * Posts keyword, searchType and tag to api/Search; a null keyword leaves that key out.
 */
package com.daltanix.app.data.request;

public class SearchRequest extends ApiRequest {
	public void setKeyword(String keyword) {
		put("keyword", keyword);
	}

	public void setSearchType(int searchType) {
		put("searchType", searchType);
	}

	public void setTag(int tag) {
		put("tag", tag);
	}
}
