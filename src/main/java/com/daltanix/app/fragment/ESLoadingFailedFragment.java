/*
 * Shown after a failed load: an error message over an empty XListView that still accepts
 * pull-to-refresh and load-more, so the user can retry through the given XListView listener. The
 * message and the failure time are set before onCreateView, which applies them when the view is
 * built.
 */
package com.daltanix.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.widget.XListView;
import com.daltanix.app.widget.XListView.IXListViewListener;

/**
 * The constructor's listeners are not kept in arguments, so they are lost when the system
 * recreates the fragment through the empty constructor.
 */
@SuppressLint("ValidFragment")
public class ESLoadingFailedFragment extends Fragment {

	private String strError;
	
	private TextView error_text;
	
	protected XListView listView;
	
	protected ESListFragment.ESListFragmentListener listListener;
	
	protected XListView.IXListViewListener listener;
	
	protected LayoutInflater layoutInflater;
	
	protected View view;
	
	private String strFailedTime;
	
	public ESLoadingFailedFragment() {
	}

	public ESLoadingFailedFragment(IXListViewListener listener, ESListFragment.ESListFragmentListener listListener) {
		this.listener = listener;
		this.listListener = listListener;
	}

	/**
	 * This and the other list methods use listView directly and need onCreateView to have run.
	 */
	public void finishLoadMore() {
		listView.stopLoadMore();
	}

	public void finishRefresh(String refreshTime) {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(refreshTime);
	}

	public XListView getListView() {
		return listView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		layoutInflater = inflater;
		view = inflater.inflate(R.layout.load_failed_layout, null);
		error_text = (TextView) view.findViewById(R.id.txt_neterr);
		// With no message set, the layout's own text stays.
		if(null!=strError)
		{
			error_text.setText(strError);
		}
		listView = (XListView) view.findViewById(R.id.list_view);
		listView.setPullLoadEnable(true, true);
		listView.setPullRefreshEnable(true);
		listView.setDivider(null);
		listView.setAdapter(null);

		listView.setXListViewListener(listener);

		listView.setFooterDividersEnabled(false);

		if(listListener != null) {
			listListener.onListViewLoaded();
		}
		
		// Applied only after the list exists; a failure time set later through setFailedTime is
		// not shown until the view is rebuilt.
		setRefreshTime(strFailedTime);
		
		return view;
	}
	
	/*
	 * 显示数据失败时间
	 */
	public void setFailedTime(String failedTime){
		strFailedTime = failedTime;
	}
	
	public void setShowText(String str){
		strError=str;
	}

	public void setRefreshTime(String time) {
		listView.setRefreshTime(time);
	}
}
