/*
 * Shows one catalog's sub-catalogs as a row of radio buttons and swaps a child fragment into
 * R.id.layout_catalog for the chosen one. newInstance stores the TTCatalogInfo in the arguments,
 * and onCreateView reads it back. An empty sub-list shows ESLoadingFailedFragment, a single entry
 * is loaded directly without buttons, and two or more get one button each with the first one
 * checked. Only catalog id 10 yields a fragment, so for any other id the current content stays in
 * place.
 */
package com.daltanix.app.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.daltanix.app.R;
import com.daltanix.app.fragment.ESLoadingFailedFragment;
import com.daltanix.app.fragment.TTSquareFragment;
import com.daltanix.app.objects.TTCatalogInfo;
import com.daltanix.app.room.poplayout.RoomPoper;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public final class TTCatalogFragment extends Fragment implements
		OnCheckedChangeListener {
	private TTCatalogInfo catalogInfo;
	private View fragmentView;
	private RoomPoper roomPoper;

	/**
	 * Uses the child fragment manager and commitAllowingStateLoss, so the swap still commits if it
	 * happens after the state has been saved.
	 */
	private void changeFragment(Fragment fragment) {
		getChildFragmentManager().beginTransaction()
				.replace(R.id.layout_catalog, fragment).commitAllowingStateLoss();
	}

	/**
	 * Returns null for every id except 10, including 25, 26 and 11. Callers skip the swap when
	 * null comes back.
	 */
	private Fragment createFragment(TTCatalogInfo catalogInfo) {
		Fragment fragment = null;

		if (catalogInfo.getCatalogId() == 10) {
			fragment = TTSquareFragment.newInstance(catalogInfo);
		} else if (catalogInfo.getCatalogId() == 25) {
			// no fragment for this catalog
		} else if (catalogInfo.getCatalogId() == 26) {
			// no fragment for this catalog
		} else if (catalogInfo.getCatalogId() == 11) {
			// no fragment for this catalog
		}

		return fragment;
	}

	public static TTCatalogFragment newInstance(TTCatalogInfo catalogInfo) {
		TTCatalogFragment fragment = new TTCatalogFragment();
		Bundle arguments = new Bundle();
		arguments.putSerializable("catalogInfo", catalogInfo);
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Builds one equal-weight, centred tab with no radio circle. The TTCatalogInfo goes into the
	 * tag for onCheckedChanged to read, and the id is the entry's list index.
	 */
	RadioButton catalogRadioButton(TTCatalogInfo catalogInfo, int id) {
		RadioButton radioButton = new RadioButton(this.getActivity());
		RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1f;
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.bottomMargin = 5;
		layoutParams.topMargin = 5;
		layoutParams.leftMargin = 5;
		layoutParams.rightMargin= 5;
		radioButton.setLayoutParams(layoutParams);
		radioButton.setTextSize(15f);
		radioButton.setText(catalogInfo.getCatalogName());
		radioButton.setTextColor(getResources().getColorStateList(R.drawable.es_catalog_radiobutton_color));
		
		radioButton.setTag(catalogInfo);
		radioButton.setId(id);
		radioButton.setPadding(0, 2, 0, 0);
		radioButton.setSingleLine(true);
		radioButton.setButtonDrawable(android.R.color.transparent);
		radioButton.setBackgroundResource(R.drawable.es_catalog_radiobutton);
		radioButton.setOnCheckedChangeListener(this);
		radioButton.setGravity(Gravity.CENTER);
		
		return radioButton;
	}

	public TTCatalogInfo getCatalogInfo() {
		return catalogInfo;
	}

	public RoomPoper getRoomPoper() {
		return roomPoper;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the previous button also fires this listener, so only the newly checked
		// button acts.
		if (!isChecked) return;
		
		if (buttonView instanceof RadioButton) {
			Fragment fragment = createFragment((TTCatalogInfo) buttonView.getTag());
			if(null != fragment){
				changeFragment(fragment);
			}			
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		catalogInfo = (TTCatalogInfo) arguments.getSerializable("catalogInfo");

		fragmentView = inflater.inflate(R.layout.content_fragment, null);
		// The RoomPoper wraps the content view and is exposed through getRoomPoper.
		roomPoper = new RoomPoper(fragmentView.findViewById(R.id.content_fragment));

		ArrayList catelogList = catalogInfo.getCatelogList();

		if (null == catelogList || catelogList.size() <= 0) {
			changeFragment(new ESLoadingFailedFragment());
		} else {

			int size = catelogList.size();
			if (size > 1) {
				RadioGroup radioGroup = (RadioGroup) fragmentView.findViewById(R.id.radiogroup_catalog);
				for (int i = 0; i < size; i++) {
					radioGroup.addView(catalogRadioButton((TTCatalogInfo) catelogList.get(i), i));
				}
				radioGroup.setVisibility(View.VISIBLE);
				// Button ids equal list indices, so checking id 0 selects the first sub-catalog,
				// and onCheckedChanged then loads its fragment.
				radioGroup.check(0);
			} else {
				// With exactly one sub-catalog, the radio group stays unpopulated and that
				// sub-catalog's fragment is loaded straight away.
				Fragment fragment = createFragment(((TTCatalogInfo) catelogList.get(0)));
				if(null != fragment)
				{
					changeFragment(fragment);
				}			
			}
		}

		return fragmentView;
	}
	

	
}
