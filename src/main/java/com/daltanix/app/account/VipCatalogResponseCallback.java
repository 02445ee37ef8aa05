/*
 * Rebuilds the membership screen's car catalogs from the server reply. Both lists are cleared,
 * each catalogList entry adds its catalog and its car list, and setupCarList then refreshes the
 * screen.
 */
package com.daltanix.app.account;

import com.daltanix.app.common.JsonResponseParser;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.daltanix.app.objects.TTCatalogInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VipCatalogResponseCallback implements GalHttpLoadTextCallBack{
	final ESMemberVIP owner;

	VipCatalogResponseCallback(ESMemberVIP owner) {
		this.owner = owner;
	}
	
	private void parseCatalogList(JSONObject obj) {
		if (obj != null) {
			// carItems and carList are cleared together so their indexes stay in step.
			owner.carItems.clear();
			owner.carList.clear();
			// The lists are already cleared here, so a nonzero tag leaves them empty and
			// setupCarList is not called.
			int tag = ResponseHelper.getTag(obj);
			if (tag == 0) {
				try {
					JSONArray jsonArray = obj.getJSONArray("catalogList");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject js = jsonArray.getJSONObject(i);
						TTCatalogInfo model;
						model = JsonResponseParser.parseCarCatalog(js);
						// A catalog that fails to parse is skipped together with its car list.
						if (model != null) {
							owner.carItems.add(model);
							ArrayList list = JsonResponseParser
									.parseCarList(js);
							owner.carList.add(list);
						}
					}

					owner.setupCarList();
				} catch (JSONException e) {
					// A JSON error partway through leaves the lists partly filled and skips
					// setupCarList.
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void textLoaded(String value) {
		try {
			JSONObject jsonObject = new JSONObject(value);
			parseCatalogList(jsonObject);
		} catch (JSONException e) {
			// Text that is not valid JSON leaves both lists untouched.
			e.printStackTrace();
		}
	}
}
