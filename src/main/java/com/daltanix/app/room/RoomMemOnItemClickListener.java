/*
 * Toggles the action panel of a tapped member row and collapses the row that was expanded before.
 * The arrow icon's tag is the row state, 0 closed and 1 open, and the ListView's tag records the
 * last tapped row so OnclickListener can resolve it to a member.
 */
package com.daltanix.app.room;

import android.view.View;
import android.widget.AdapterView;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.objects.ESAudienceInfo;

final class RoomMemOnItemClickListener implements
		AdapterView.OnItemClickListener {
	final RoomGuardMemAdapter adapter;

	RoomMemOnItemClickListener(RoomGuardMemAdapter adapter, RoomGuardMemAdapter adapter2, RoomMemLayout roomMemLayout) {
		this.adapter = adapter;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The guest row and any position past the members are ignored, as is the user's own row
		// below.
		if ((position < 0) || (position >= adapter.memArray.size()))// 访客
		{
			return;
		}
		ESAudienceInfo currentAudienceInfo = (ESAudienceInfo) adapter.memArray.get(position);
		if (currentAudienceInfo.getUserId() == AppSettings.getInstance().getMeInfo().getUserId()) {
			return;
		}
		GuardRoomMemHolder guardRoomMemHolder = (GuardRoomMemHolder) view.getTag();
		
		// getView sets this tag to 0 on every bind, so the first tap opens the panel and sets 1; a
		// second tap closes it and sets 0.
		int tag = (Integer) guardRoomMemHolder.arrow_icon.getTag();
		guardRoomMemHolder.mem_action_layout.setVisibility(tag == 0 ? View.VISIBLE : View.GONE);
		guardRoomMemHolder.arrow_icon.setImageResource(tag == 0 ? R.drawable.es_room_mem_arrow_pressed : R.drawable.es_room_mem_arrow_normal);
		guardRoomMemHolder.arrow_icon.setTag(Integer.valueOf(tag == 0 ? 1 : 0));
		
		View memItemView = (View) adapter.listView.getTag();
		if(memItemView != null && memItemView != view) {
			GuardRoomMemHolder holder = ((GuardRoomMemHolder) memItemView.getTag());
			holder.mem_action_layout.setVisibility(View.GONE);
			holder.arrow_icon.setImageResource(R.drawable.es_room_mem_arrow_normal);
			holder.arrow_icon.setTag(Integer.valueOf(0));
		}
		
		// Set even when the tap closed the panel, so getCurrentUserInfo still resolves this row.
		adapter.listView.setTag(view);
	}

}
