/*
 * Handles the server reply to a bind request for one platform. The progress indicator is hidden
 * first, then the tag read by ResponseHelper chooses between showing thirdPartyId, reporting a
 * token change, or a failure toast. The stored platform is compared with the activity's qqBindType
 * and weiboBindType to pick the view or message.
 */
package com.daltanix.app.account;

import android.widget.TextView;
import android.widget.Toast;

import com.daltanix.app.R;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.daltanix.app.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * bind qq / weibo callback
 * 
 */
class BindAccountTextCallback implements GalHttpLoadTextCallBack {

	final ESBindAccount activity;
	final int platform;

	BindAccountTextCallback(ESBindAccount ba, int platform) {
		activity = ba;
		this.platform = platform;
	}

	private void handleBindResponse(JSONObject json) {
		activity.hideProgress();

		if (json != null) {
			// Tag 0 shows the bound id in the platform's name view; a platform matching neither
			// type shows nothing.
			int rs = ResponseHelper.getTag(json);
			if (rs == 0) {
				if (platform == activity.qqBindType)
					((TextView) activity.findViewById(R.id.qq_name))
							.setText(activity.thirdPartyId);
				else if (platform == activity.weiboBindType)
					((TextView) activity.findViewById(R.id.weibo_name))
							.setText(activity.thirdPartyId);

			} else if (rs == 301005) {
				// Tag 301005 is passed on to CommonUtils.tokenChanged with no callback.
				CommonUtils.tokenChanged(activity.context, null);
			} else if (rs == 140102) {
				// For tag 140102, any platform other than qqBindType gets the sina-named message.
				if (platform == activity.qqBindType)
					Toast.makeText(activity.context,
							R.string.es_qq_more_count_bind_failed_share,
							Toast.LENGTH_LONG).show();
				else
					Toast.makeText(activity.context,
							R.string.es_sina_more_count_bind_failed_share,
							Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity.context,
						R.string.es_more_count_bind_failed, Toast.LENGTH_LONG)
						.show();
			}
		} else {
			// textLoaded never passes null here, since a JSONObject built by the constructor is
			// never null.
			Toast.makeText(activity.context, R.string.es_more_count_bind_failed,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void textLoaded(String json) {

		// When parsing fails, handleBindResponse is not called, so hideProgress is not reached
		// from this class.
		try {
			JSONObject jsonObject = new JSONObject(json);
			this.handleBindResponse(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
