package com.daltanix.app.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.fragment.TTDynamicFragment;

/**
 * 颜值动态：主页"更多"面板打开，列表由 TTDynamicFragment 加载。
 */
public class TTHomeNewsActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Its list fragment takes this activity through its constructor and is built anew here, so the
		// system does not restore saved fragments.
		super.onCreate(null);
		setContentView(R.layout.tt_home_news);
		((TextView) findViewById(R.id.es_title_text)).setText(R.string.tt_main_news);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.tt_home_news_container, new TTDynamicFragment(this)).commit();
	}

	public void onBackClick(View view) {
		finish();
	}
}
