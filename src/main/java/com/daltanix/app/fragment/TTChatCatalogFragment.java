/*
 * Shows the subcategories of one catalog entry, which it reads from its arguments. onCreateView
 * inflates the layout and wraps the content area in a RoomPoper, which other code can fetch
 * through getRoomPoper. It then picks a display: with several subcategories it adds one radio tab
 * each, and checking a tab asks createFragment for that subcategory's fragment and swaps it into
 * tt_chat_frame_layout. With exactly one subcategory it asks for that fragment at once. With none
 * it shows the loading-failed fragment.
 */
package com.daltanix.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;

import com.daltanix.app.R;
import com.daltanix.app.objects.TTCatalogInfo;
import com.daltanix.app.room.poplayout.RoomPoper;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class TTChatCatalogFragment extends Fragment implements RadioButton.OnCheckedChangeListener {

    private View fragmentView;
    private TTCatalogInfo catalogInfo;
    private RoomPoper roomPoper;
    private Fragment createFragment(TTCatalogInfo ttCatalogInfo) {
        return null;
    }
    /**
     * Builds one equal-width tab for a subcategory. The tag carries the TTCatalogInfo so
     * onCheckedChanged can read it back from the button, and rId is the subcategory's list index,
     * which becomes the view id.
     */
    RadioButton catalogRadioButton(TTCatalogInfo ttCatalogInfo,int rId){
        RadioButton radioButton = new RadioButton(getActivity());
        RadioGroup.LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.weight = 1;// 此处将RadioButton在父控件中的权重都设置成了1，
        // 这样做是为了使所有类型的RadioButton在父控件中分配的显示“空间”是相同的
        params.gravity= Gravity.CENTER;//居中
        params.bottomMargin = 5;//底边(px)
        params.topMargin = 5;//上边(px)
        params.leftMargin = 5;//左边(px)
        params.rightMargin = 5;//右边(px)
        radioButton.setLayoutParams(params);// 设置布局参数
        radioButton.setTextSize(15);// 设置字体大小
        radioButton.setText(ttCatalogInfo.getCatalogName());
        // A color state list lets the text color follow the button's checked state.
        radioButton.setTextColor(getResources().getColorStateList(R.drawable.es_catalog_radiobutton_color));
        radioButton.setTag(ttCatalogInfo);
        radioButton.setId(rId);
        radioButton.setPadding(0, 2, 0, 0);
        radioButton.setSingleLine(true);// 设置单行显示
        // Hides the radio circle, so the background drawable alone marks the selected tab.
        radioButton.setButtonDrawable(android.R.color.transparent);// 去掉单选按钮的图片
        radioButton.setBackgroundResource(R.drawable.es_catalog_radiobutton);// 设置背景
        radioButton.setOnCheckedChangeListener(this);
        radioButton.setGravity(Gravity.CENTER);
        return radioButton;
    }
    /**
     * Uses the child fragment manager, so the content is nested inside this fragment's own frame
     * layout. commitAllowingStateLoss lets the swap happen even after state has been saved.
     */
    private void changeFragment(final Fragment fragment) {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.tt_chat_frame_layout, fragment)
                .commitAllowingStateLoss();
    }
    /**
     * Stores the catalog under the "catalogInfo" key that onCreateView reads back, so instances
     * should be made here rather than with the bare constructor.
     */
    public static TTChatCatalogFragment newInstance(TTCatalogInfo ttCatalogInfo) {
        TTChatCatalogFragment mContentFragment = new TTChatCatalogFragment();

        Bundle args = new Bundle();
        args.putSerializable("catalogInfo", ttCatalogInfo);
        mContentFragment.setArguments(args);

        return mContentFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Requires arguments set by newInstance; without them getArguments returns null and this
        // line throws.
        catalogInfo = (TTCatalogInfo) getArguments().getSerializable("catalogInfo");
        fragmentView = inflater.inflate(R.layout.tt_chat_content_fragment, null);
        roomPoper = new RoomPoper(fragmentView.findViewById(R.id.content_fragment));
        ArrayList<TTCatalogInfo> catelogList = catalogInfo.getCatelogList();
        if (catelogList != null && catelogList.size() > 0) {
            int count = catelogList.size();
            if (count > 1) {//多个二级分类
                RadioGroup tabRadioGroup = (RadioGroup) fragmentView.findViewById(R.id.radiogroup_catalog);
                for (int i = 0; i < count; i++) {
                    TTCatalogInfo mCatalogInfo = catelogList.get(i);
                    tabRadioGroup.addView(catalogRadioButton(mCatalogInfo,i));
                }
                tabRadioGroup.setVisibility(View.VISIBLE);
                // The ids run from 0, so checking 0 selects the first tab, and its listener then
                // loads that subcategory's content.
                tabRadioGroup.check(0);

            } else {//只有一个二级分类
                TTCatalogInfo mCatalogInfo = catelogList.get(0);
                Fragment mFragment = createFragment(mCatalogInfo);
                // A null result leaves the frame as it is.
                if (mFragment != null) {
                    changeFragment(mFragment);
                }
            }
        } else {
            // A missing or empty subcategory list shows the loading-failed screen in the frame.
            Fragment fragment = new ESLoadingFailedFragment();
            changeFragment(fragment);
        }
        return fragmentView;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switching tabs fires once with false for the old button and once with true for the new
        // one; only the newly checked button loads content.
        if(!isChecked || !(buttonView instanceof RadioButton)){
            return;
        }
        TTCatalogInfo ttCatalogInfo = (TTCatalogInfo) buttonView.getTag();
        Fragment mFragment = createFragment(ttCatalogInfo);
        if (mFragment != null) changeFragment(mFragment);
    }

    public TTCatalogInfo getCatalogInfo() {
        return catalogInfo;
    }

    public RoomPoper getRoomPoper() {
        return roomPoper;
    }
}
