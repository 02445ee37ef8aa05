/*
 * Shows a fixed placeholder view inflated from a layout resource and holds a refresh callback that
 * a host can set and read back; the fragment keeps no other state.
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
public class ESloadingNoDynomicDataFragment extends Fragment {

    public static interface OnRefreshListener {
        public void onRefresh();
    }
    OnRefreshListener onRefreshListener;
    
    public OnRefreshListener getOnRefreshListener() {
        return onRefreshListener;
    }
    
    /**
     * A public no-argument constructor is what the framework calls when it recreates the fragment
     * after a configuration change or process restore.
     */
    public ESloadingNoDynomicDataFragment()
    {
    
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager; container still
        // supplies the layout parameters.
        return inflater.inflate(R.layout.es_no_dynomic_layout, container, false);
    }
    
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }
}
