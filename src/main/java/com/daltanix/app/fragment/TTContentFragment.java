/*
 * Abstract base for catalog list screens. It holds the catalog, the list adapter and the list and
 * failure fragments that subclasses switch between through the three show methods. Its
 * onCreateView inflates list_content_fragment, takes the adapter from getContentAdapter and builds
 * both fragments with this object as their listeners.
 */
package com.daltanix.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltanix.app.R;
import com.daltanix.app.adapter.ObjectListAdapter;
import com.daltanix.app.objects.TTCatalogInfo;
import com.daltanix.app.widget.XListView;

/**
 * 列表展示碎片
 *
 */
@SuppressLint("ValidFragment")
public abstract class TTContentFragment extends Fragment implements
        ESListFragment.ESListFragmentListener, XListView.IXListViewListener {

    protected TTCatalogInfo catalogInfo;
    protected ObjectListAdapter listAdapter;
    protected ESListFragment listFragment;
    protected ESLoadingFailedFragment failedFragment;
    protected View fragmentView;
    public LayoutInflater layoutInflater;
    /**
     * Argument key under which subclasses store and read the catalog.
     */
    public static final String TAG = "catalogInfo";

    public void setCatalogInfo(TTCatalogInfo mCatalogInfo) {
        this.catalogInfo = mCatalogInfo;
    }

    public abstract void showLoadingFragment();

    public abstract void showListFragment();

    public abstract void showLoadingFailedFragment();

    public TTContentFragment() {
    }

    /**
     * @brief 子类提供的通用列表适配器
     */
    protected abstract ObjectListAdapter getContentAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Kept public so adapters can inflate row views after the view is created.
        this.layoutInflater = inflater;
        fragmentView = inflater.inflate(R.layout.list_content_fragment, null);
        listAdapter = getContentAdapter();
        listFragment = new ESListFragment(listAdapter, this, this);
        failedFragment = new ESLoadingFailedFragment(this, this);
        return fragmentView;

    }

}
