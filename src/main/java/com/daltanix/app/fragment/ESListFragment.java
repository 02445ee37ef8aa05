/*
 * Shows a pull-to-refresh, load-more XListView over an adapter given at construction. Header and
 * footer views set before onCreateView are attached when the list is built; after that,
 * replaceHeadView swaps the header in place. The list listener is told when the view is ready and
 * when an item is tapped, while the XListView listener handles the pull gestures. The finish
 * methods close those gestures' indicators.
 */
package com.daltanix.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.daltanix.app.R;
import com.daltanix.app.adapter.ObjectListAdapter;
import com.daltanix.app.widget.XListView;
import com.daltanix.app.widget.XListView.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The constructor's adapter and listeners are not stored in the arguments bundle, so a fragment
 * the system recreates through the empty constructor has none of them.
 */
@SuppressLint("ValidFragment")
public class ESListFragment extends Fragment {
	protected ObjectListAdapter listAdapter;
	
	protected XListView listView;
	
	protected ESListFragmentListener listListener;
	
	protected XListView.IXListViewListener listener;
	
	protected LayoutInflater layoutInflater;
	
	private View bottomView;
	
	protected View view;
	protected View mHeadView;
	
	public ESListFragment() {
	}

	public ESListFragment(ObjectListAdapter adapter, IXListViewListener listener, ESListFragmentListener listListener) {
		listAdapter = adapter;
		this.listener = listener;
		this.listListener = listListener;
	}
	
	/**
	 * Called only from onCreateView, after setAdapter. Headers or footers set later through
	 * setHeadView or setBottomView never reach the list.
	 */
	private void initListView() {
		if(mHeadView != null) {
			listView.addHeaderView(mHeadView);
		}
		if(bottomView != null) {
			listView.addFooterView(bottomView);
		}
	}

	/**
	 * Uses listView directly, so onCreateView must have run first.
	 */
	public void finishLoadMore() {
		listView.stopLoadMore();
	}

	public void finishRefresh(String refreshTime) {
		if(listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime(refreshTime);
		}
	}

	/**
	 * Closes the indicator of a failed load-more (request type 2) or refresh (any other type); the
	 * refresh time shown stays that of lastUpdate, or now when nothing has loaded yet.
	 */
	public void finishFailedLoad(int requestType, Date lastUpdate) {
		if (requestType == 2) {
			finishLoadMore();
		} else {
			// The pattern gives a two-digit month and day and 24-hour time, without the year.
			finishRefresh(new SimpleDateFormat("MM/dd HH:mm:ss").format(lastUpdate != null ? lastUpdate : new Date()));
		}
	}

	public View getHeadView() {
		return mHeadView;
	}

	public XListView getListView() {
		return listView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		layoutInflater = inflater;
		view = inflater.inflate(R.layout.content_list, null);
		listView = (XListView) view.findViewById(R.id.list_view);
		listView.setPullLoadEnable(true, true);
		listView.setPullRefreshEnable(true);
		listView.setDivider(null);
		listView.setAdapter(listAdapter);

		initListView();

		listView.setXListViewListener(listener);

		listView.setFooterDividersEnabled(false);

		listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView arg0, View v, int pos,
							long arg3) {
						if (listListener != null)
							listListener.onListViewItemClicked(pos);
					}
				});
		// Fires once the adapter and both listeners are in place, before the view goes back to the
		// host.
		if(listListener != null) {
			listListener.onListViewLoaded();
		}
		return view;
	}
	
	public void removeHeaderView()
	{
		if(listView != null){
			listView.removeHeaderView(mHeadView);
		}
	}
	
	/**
	 * Does nothing before onCreateView has built the list; at that stage use setHeadView, so
	 * initListView attaches the header.
	 */
	public void replaceHeadView(View v) {
		if(listView != null){
			listView.removeHeaderView(mHeadView);
			mHeadView = v;
			if(listView != null){
				listView.addHeaderView(mHeadView);
			}
		}
	}
	
	public void setBottomView(View data){
		bottomView = data;
	}
	
	public void setHeadView(View data) {
		mHeadView = data;
	}
	
	public void setRefreshTime(String time) {
		if(listView != null) {
			listView.setRefreshTime(time);
		}
	}

	public interface ESListFragmentListener {
		public void onListViewLoaded();
		
		public void onListViewItemClicked(int index);
	}
}
