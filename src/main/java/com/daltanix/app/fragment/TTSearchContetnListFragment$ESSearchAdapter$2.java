/*
 * Receives the text reply to an add-friend post and turns it into feedback for the user. The reply
 * is parsed as JSON, ResponseHelper's tag picks the outcome, and the tapped button held since
 * construction is relabelled on the outcomes that set its text.
 */
package com.daltanix.app.fragment;

import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.daltanix.app.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class TTSearchContetnListFragment$ESSearchAdapter$2
  implements GalHttpLoadTextCallBack
{
  final TTSearchContetnListFragment$ESSearchAdapter adapter;
  final TextView button;

  TTSearchContetnListFragment$ESSearchAdapter$2(TTSearchContetnListFragment$ESSearchAdapter adapter, TextView button)
  {
    this.adapter = adapter;
    this.button = button;
  }

  @Override
  public void textLoaded(String text)
  {
    JSONObject jsonObject;
    // Unparsable text leaves jsonObject null, which ends in the same failure toast as an unknown
    // tag.
    try
    {
      jsonObject = new JSONObject(text);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      jsonObject = null;
    }
    if (jsonObject != null)
    {
      // Tags 0 and 100702 relabel the button, 100701 only shows a toast, 301005 hands over to
      // tokenChanged, and any other value shows the failure toast.
      int tag = ResponseHelper.getTag(jsonObject);
      if (tag == 0)
      {
        this.button.setText(R.string.es_addfriended);
      }
      else if (tag == 100701)
      {
        CommonUtils.showToast(this.adapter.fragment.mcontext, this.adapter.fragment.getString(R.string.es_addfriended));
      }
      else if (tag == 100702)
      {
        this.button.setText(R.string.es_addfriended);
        CommonUtils.showToast(this.adapter.fragment.mcontext, this.adapter.fragment.getString(R.string.es_addfriended_inlist));
      }
      else if (tag == 301005)
      {
        CommonUtils.tokenChanged(this.adapter.fragment.mcontext, null);
      }
      else
      {
        CommonUtils.showToast(this.adapter.fragment.mcontext, this.adapter.fragment.getString(R.string.es_addfriended_failed));
      }
    }
    else
    {
      CommonUtils.showToast(this.adapter.fragment.mcontext, this.adapter.fragment.getString(R.string.es_addfriended_failed));
    }
  }
}
