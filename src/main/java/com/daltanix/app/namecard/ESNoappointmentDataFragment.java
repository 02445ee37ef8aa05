/*
 * A fragment that inflates the no-appointment layout and holds an optional refresh callback that
 * other code can set and read.
 */
package com.daltanix.app.namecard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltanix.app.R;

@SuppressLint("ValidFragment")
public class ESNoappointmentDataFragment extends Fragment {

    OnRefreshListener onRefreshListener;

    public OnRefreshListener getOnRefreshListener() {
        return onRefreshListener;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public interface OnRefreshListener{
        void onRefresh();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.es_noappiontment_layout, container, false);
    }
}
