/*
 * Supplies the room gift panel to a RoomPoper through RoomPoperImplement: its style, position,
 * full width and the view itself. getView inflates the layout lazily, moves the long-lived public
 * chat view into it and builds one tab per gift category plus a lucky-draw tab. It also wires the
 * tab, count, recipient, send and recharge listeners, which reach back into package fields here
 * such as giftScroller, bStoreGift, mLuckyGetGiftArray and storeRelayout. hide() drops the view,
 * so the next getView rebuilds and rewires everything. setClickListener must be called before
 * getView, because the listener is read only while the view is built.
 */
package com.daltanix.app.room.poplayout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.RoomImplement;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.objects.ESAudienceInfo;
import com.daltanix.app.objects.ESGiftInfo;
import com.daltanix.app.room.ESSendGiftAninPlay;
import com.daltanix.app.room.gift.GiftCategory;
import com.daltanix.app.room.gift.GiftManager;
import com.daltanix.app.room.luckydraw.CircleActivity;
import com.daltanix.app.room.view.RoomPublicChatView;
import com.daltanix.app.utils.CommonUtils;

import java.util.ArrayList;

public final class RoomGiftPop implements RoomPoperImplement {
	final int tabTextSelectedColor = Color.parseColor("#e050e5");
	final int tabTextColor = Color.parseColor("#58595b");
	/**
	 * Shared with the count and recipient pickers, which show their own layouts through it.
	 */
	RoomPoper roomPoper;
	GiftScroller giftScroller;
	private boolean bHasInit = false;
	RoomImplement chatRoom;

	private ESSendGiftAninPlay mGiftAnimPlay;

	RelativeLayout storeRelayout;

	private RoomPublicChatView chatPublicView;

	Context context;

	/**
	 * layout信息
	 */
	private View giftView;

	private View.OnClickListener clickListener;
	/**
	 * The tab cell width in pixels, also used by GiftCategoryTabClick as the scroll offset; for
	 * example, a 1080-pixel screen gives 154.
	 */
	int width = 0;

	public Context getContext() {
		return context;
	}

	public RoomGiftPop(Context context, View parent, RoomImplement im) {
		this.context = context;
		roomPoper = new RoomPoper(parent);
		chatRoom = im;
		width = StoragePaths.screenWidth / 7;
		init();
	}

	/**
	 * Creates a new chat view; getView moves whichever chat view exists into each new layout.
	 */
	public void init() {
		chatPublicView = new RoomPublicChatView(context);
		chatPublicView.init(chatRoom);
	}

	@Override
	public final int getStyle() {
		return R.style.ESRoomPopupLoginAnimation;
	}

	@Override
	public final Drawable getDrawable() {
		return context.getResources().getDrawable(
				R.drawable.tt_gift_line);
	}

	@Override
	public final int getWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	public final int getLocationX() {
		return 0;
	}

	@Override
	public final int getLocationY() {
		// Puts the panel's top 275dp above the bottom of the screen; for example, 1920 pixels at
		// density 2 gives 1370.
		return StoragePaths.screenHeight - (int)( 275 * StoragePaths.density);
	}

	@Override
	public final View getView() {
		// Built once per show; because hide() clears giftView, the count text and the selected tab
		// start over, while bStoreGift and the lucky list carry across.
		if (giftView == null) {
			giftView = LayoutInflater.from(context).inflate(
					R.layout.es_room_pop_gift_layout, null);
			mGiftAnimPlay = new ESSendGiftAninPlay(
					context,
					(RelativeLayout) giftView
							.findViewById(R.id.gift_anmin_layout));

			giftScroller = (GiftScroller) giftView
					.findViewById(R.id.giftscroller);

			RelativeLayout chatLayout = (RelativeLayout) giftView
					.findViewById(R.id.tt_gift_chat_view_layout);

			RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			chatLayout.setAlpha(.5f);
			try {
				// The chat view is kept across rebuilds, so it is first detached from the old
				// layout; the catch leaves the panel usable either way.
				if (chatPublicView != null) {
					if (chatPublicView.getParent() instanceof ViewGroup) {
						((ViewGroup) chatPublicView.getParent()).removeView(chatPublicView);
					}
					chatLayout.addView(chatPublicView, mParams);
				}
			} catch (Exception exp) {
			}

			ImageView dismissImage = (ImageView) giftView
					.findViewById(R.id.tt_image_gift_diss);
			dismissImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (chatRoom != null) {
						chatRoom.hideGiftPopView();
					}
				}
			});

			/* 礼物分类tab start */
			HorizontalScrollView tabScroll = (HorizontalScrollView) giftView
					.findViewById(R.id.tab_layout);
			LinearLayout tabLayout = new LinearLayout(context);

			tabScroll.addView(tabLayout);

			initTabView(tabScroll, tabLayout);

			TextView curMoney = (TextView) giftView.findViewById(R.id.cur_mon);
			curMoney.setTextColor(Color.parseColor("#ff9000"));
			curMoney.setText(CommonUtils.formatMoneyString(AppSettings.getInstance().getMeInfo().getMoney()));
			
			// Uses whatever setClickListener stored; a null listener leaves this area without a
			// click handler.
			giftView.findViewById(R.id.fill_mon_layout).setOnClickListener(clickListener);

			final TextView giftNumEdit = (TextView) giftView
					.findViewById(R.id.gift_num_edit);
			final TextView sendToEdit = (TextView) giftView
					.findViewById(R.id.send_to_edit);
			// Defaults the recipient to the first member's nickname, or to the send-to-all text
			// when the list is empty, in which case OnClickGiftSend refuses to send.
			if (chatRoom.getRoomBottom().getMemArray().size() > 0) {
				ESAudienceInfo info = (ESAudienceInfo) chatRoom.getRoomBottom()
						.getMemArray().get(0);
				sendToEdit.setText(info.getNickname());
			} else {
				sendToEdit.setText(context.getString(R.string.es_send_to_all));
			}

			// getGiftCount parses this text, so it must stay a plain integer.
			giftNumEdit.setText(String.valueOf(1));

			// Both constructor arguments are this same instance, here and for the other listeners.
			giftNumEdit.setOnClickListener(new OnClickGiftNumEdit(this, RoomGiftPop.this, giftNumEdit));

			sendToEdit.setOnClickListener(new OnClickGiftSendToEdit(this, RoomGiftPop.this, giftNumEdit));

			storeRelayout = (RelativeLayout) giftView
					.findViewById(R.id.es_store_relayout);
			final TextView GiftBtn = (TextView) giftView
					.findViewById(R.id.on_go_Lucky_Draw);
			GiftBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Signed-in users open CircleActivity; everyone else gets the login dialog.
					if (AppSettings.getInstance().isLoggedIn()) {
						if (chatRoom != null) {
							Intent intent = new Intent();
							intent.setClass(context, CircleActivity.class);
							context.startActivity(intent);
						}
					} else {
						if (chatRoom != null) {
							chatRoom.showHideLoginDialog(true);
						}
					}
				}

			});

			giftView.findViewById(R.id.send_gift_btn).setOnClickListener(new OnClickGiftSend(this, RoomGiftPop.this));
			giftView.findViewById(R.id.es_go_fill_money).setOnClickListener(new OnRechargeClick(this, RoomGiftPop.this) );
		}
		// initTabView loads the first category into the scroller, so a panel reopened with the
		// lucky tab last chosen reloads the lucky list here, showing the empty-store notice when
		// the list is empty.
		if (bStoreGift) {
			if (mLuckyGetGiftArray.size() == 0 && storeRelayout != null) {
				storeRelayout.setVisibility(View.VISIBLE);
			}
			giftScroller.initView(mLuckyGetGiftArray, bStoreGift);
		}
		return giftView;
	}

	/**
	 * Refreshes the balance text after it changes; does nothing while the panel has no view.
	 */
	public void initCurBanlance() {
		if (giftView != null) {
			TextView curMoney = (TextView) giftView.findViewById(R.id.cur_mon);
			curMoney.setMovementMethod(LinkMovementMethod.getInstance());
			curMoney.setTextColor(Color.parseColor("#e050e5"));
			curMoney.setText(CommonUtils.formatMoneyString(AppSettings.getInstance().getMeInfo().getMoney()));
		}
	}


	final View getScrollTabView() {
		return giftView.findViewById(R.id.tab_layout);
	}

	/**
	 * The index is a child position, which equals the tab's tag because initTabView adds the tabs
	 * in tag order.
	 */
	final View getTabItemByTag(int index) {
		HorizontalScrollView tab = (HorizontalScrollView) giftView
				.findViewById(R.id.tab_layout);
		ViewGroup mViewGroup = (ViewGroup) tab.getChildAt(0);
		View view = mViewGroup.getChildAt(index);
		return view;
	}

	/**
	 * Returns the first tab whose selection marker is 1; if there is none, the loop stops on the
	 * last tab, and an empty strip gives null.
	 */
	final View getTabSelectedItem() {
		HorizontalScrollView tab = (HorizontalScrollView) giftView
				.findViewById(R.id.tab_layout);
		ViewGroup mViewGroup = (ViewGroup) tab.getChildAt(0);
		int count = mViewGroup.getChildCount();
		View view = null;
		for (int i = 0; i < count; i++) {
			view = mViewGroup.getChildAt(i);
			if ((Integer) view.getTag(R.string.es_room_gift_tab_tag) == 1) {
				break;
			}
		}
		return view;
	}

	/**
	 * Writes the chosen count into the count field; any failure, such as there being no view yet,
	 * is ignored.
	 */
	public void setSendGiftsNum(int nNum) {
		try {
			TextView sendNum = (TextView) giftView
					.findViewById(R.id.gift_num_edit);
			if (sendNum != null)
				sendNum.setText(String.valueOf(nNum));
		} catch (Exception exp) {
		}
	}

	ArrayList mLuckyGetGiftArray = new ArrayList();

	/**
	 * Replaces the lucky list with only the entries whose count is above zero; for example, counts
	 * 2, 0 and 1 keep two gifts.
	 */
	public void setLuckyGetGiftArray(ArrayList array) {
		mLuckyGetGiftArray.clear();
		for (int i = 0; i < array.size(); i++) {
			ESGiftInfo info = (ESGiftInfo) array.get(i);
			if (info.getGiftCount() > 0) {
				mLuckyGetGiftArray.add(info);
			}
		}
	}

	/**
	 * True while the lucky-draw tab is selected; it decides the stock path in OnClickGiftSend and
	 * the reload in getView.
	 */
	boolean bStoreGift = false;

	/**
	 * With no categories yet, only the loading spinner shows and no tabs are built, so the
	 * scroller stays empty.
	 */
	private void initTabView(HorizontalScrollView tab, LinearLayout tabLayout) {
		int cellHeight = (int) (33 * StoragePaths.density);
		int cellWidth = (int) (width * StoragePaths.density);
		int count = GiftManager.getGiftManager().getGiftCategroyArray().size();
		if (count <= 0) {
			giftView.findViewById(R.id.loading_progress).setVisibility(
					View.VISIBLE);
		} else {
			giftView.findViewById(R.id.loading_progress).setVisibility(
					View.GONE);
			TextView textView;
			LinearLayout.LayoutParams params;
			GiftCategoryTabClick mGiftListener = new GiftCategoryTabClick(this, RoomGiftPop.this, tab, tabLayout);
			// one tab per category plus a last tab for the lucky-draw gifts
			for (int i = 0; i <= count; i++) {
				textView = new TextView(context);
				params = new LinearLayout.LayoutParams(cellWidth, cellHeight);
				// Each tab's width is set to width in pixels, which replaces the cellWidth passed
				// above.
				params.width = width;
				params.leftMargin = (int) (3 * StoragePaths.density);
				params.rightMargin = params.leftMargin;
				params.gravity = Gravity.CENTER;
				textView.setGravity(Gravity.CENTER);
				// The plain tag is the tab index that GiftCategoryTabClick reads; the index equal
				// to count marks the lucky tab.
				textView.setTag(i);
				textView.setTextColor(tabTextColor);
				textView.setTextSize(14.0f);
				textView.setLayoutParams(params);
				textView.setClickable(true);
				textView.setOnClickListener(mGiftListener);
				// The selection marker sits under a second key: 1 for the highlighted tab, 0 for
				// the others.
				textView.setTag(R.string.es_room_gift_tab_tag, 0);
				if (i < count) {
					textView.setText(GiftManager.getGiftManager()
							.getGiftCategroyName(i));
				} else {
					textView.setText(context.getString(R.string.tt_store_luck_gift));
				}
				// The first tab starts selected and fills the scroller with the first category's
				// gifts in normal, non-stock mode.
				if (i == 0) {
					textView.setBackgroundResource(R.drawable.tt_gift_line);
					textView.setTextColor(tabTextSelectedColor);
					textView.setTag(R.string.es_room_gift_tab_tag, 1);
					GiftCategory mGiftCatagory = (GiftCategory) GiftManager.getGiftManager()
							.getGiftCategroyArray().get(i);
					giftScroller.initView(mGiftCatagory.getGiftArray(), false);
				}
				tabLayout.addView(textView);
			}
		}

	}

	/**
	 * Shows the chosen recipient and keeps its uid as a tag; OnClickGiftSend still finds the
	 * recipient by matching the nickname.
	 */
	public final void setSendTo(String value, long uid) {
		if (giftView != null) {
			final TextView sendToEdit = (TextView) giftView
					.findViewById(R.id.send_to_edit);
			sendToEdit.setText(value);
			sendToEdit.setTag(uid);
		}
	}

	public ArrayList getMemArray() {
		return chatRoom.getRoomBottom().getMemArray();
	}

	public String getSendtoEdit() {
		TextView sendToEdit = (TextView) giftView
				.findViewById(R.id.send_to_edit);
		String strSend = (String) sendToEdit.getText();
		return strSend;

	}

	/**
	 * Parses the count field; non-numeric text throws NumberFormatException.
	 */
	public int getGiftCount() {
		TextView textView = (TextView) giftView.findViewById(R.id.gift_num_edit);
		String value = (String) textView.getText();
		int gift = Integer.parseInt(value);
		return gift;
	}

	@Override
	public final void hide() {
		giftView = null;
	}

	public void showGiftAniam(ImageView thumb, ESGiftInfo info) {
		mGiftAnimPlay.showGiftAniam(thumb, info);
	}

	/**
	 * Releases the scroller and the RoomPoper and drops the stored listener.
	 */
	public final void destroy() {
		if (giftScroller != null)
			giftScroller.destroy();
		clickListener = null;

		if (roomPoper != null) {
			roomPoper.destroy();
		}
	}

	public final void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public View getGiftView() {
		return giftView;
	}

	public RoomPublicChatView getChatView() {
		return chatPublicView;
	}

	public RoomPoper getRoomPoper() {
		return roomPoper;
	}
}
