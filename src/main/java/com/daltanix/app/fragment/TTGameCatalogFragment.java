/*
 * Hosts one TTGameFragment in its child container. onCreateView reads the catalog from its
 * arguments and shows the game fragment for it. When a radio button becomes checked, the game
 * fragment is replaced by one for the TTCatalogInfo held in that button's tag.
 */
package com.daltanix.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.daltanix.app.R;
import com.daltanix.app.objects.TTCatalogInfo;

@SuppressLint("ValidFragment")
public class TTGameCatalogFragment extends Fragment implements
		CompoundButton.OnCheckedChangeListener {

	private View fragmentView;
	private TTCatalogInfo catalogInfo;

	private void changeFragment(Fragment fragment) {
		// Replace rather than add, so only one game fragment sits in the container at a time.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.tt_game_content_layout, fragment)
				.commitAllowingStateLoss();
	}

	private Fragment createFragment(TTCatalogInfo catalogInfo) {
		TTGameFragment fragment = TTGameFragment.newInstance(catalogInfo);
		return fragment;
	}

	/**
	 * Create instances through here, because onCreateView reads catalogInfo back from this
	 * arguments bundle.
	 */
	public static TTGameCatalogFragment newInstance(TTCatalogInfo catalogInfo) {
		TTGameCatalogFragment fragment = new TTGameCatalogFragment();

		Bundle args = new Bundle();
		args.putSerializable("catalogInfo", catalogInfo);
		fragment.setArguments(args);

		return fragment;
	}

	public TTCatalogInfo getCatalogInfo() {
		return catalogInfo;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts; the paired unchecked event is ignored, so each
		// switch replaces the child once.
		if (isChecked && buttonView instanceof RadioButton) {
			TTCatalogInfo catalogInfo = (TTCatalogInfo) buttonView.getTag();
			Fragment fragment = createFragment(catalogInfo);
			if (fragment != null) {
				changeFragment(fragment);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		catalogInfo = (TTCatalogInfo) getArguments().getSerializable(
				"catalogInfo");

		fragmentView = inflater
				.inflate(R.layout.tt_game_catalog_fragment, null);

		Fragment fragment = createFragment(catalogInfo);
		if (fragment != null) {
			changeFragment(fragment);
		}

		return fragmentView;
	}
}
