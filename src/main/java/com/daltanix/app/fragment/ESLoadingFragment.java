/*
 * Only inflates the loading layout into the given container; newInstance takes no arguments.
 */
package com.daltanix.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltanix.app.R;

public class ESLoadingFragment extends Fragment {
	

	public static ESLoadingFragment newInstance() {
		ESLoadingFragment fragment = new ESLoadingFragment();
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		
		// attachToRoot is false because the fragment manager adds the returned view itself.
		View view = inflater.inflate(R.layout.loading_layout, container, false);
		return view;
	}
}
