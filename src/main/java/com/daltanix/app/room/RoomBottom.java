/*
 * Builds and runs the chat input bar at the bottom of a room. The bar holds the text box, the send
 * button, a recipient picker, an emotion pager and three content-type toggles (private, fly
 * screen, horn). Both constructors call initBottomView, which runs init to find child views inside
 * the given layout and attach listeners. It then focuses the text box and hides the emotion panel.
 * Recipients are kept in memArray, and the picker popup (ChatToListLayout with ChatToListView)
 * reads from it. selMsgToIndex mirrors the chosen row, where row 0 means everyone unless
 * bMeetChatRoom is set. The send click weighs mContentType, login, VIP and rich level before
 * handing text to the room's sendChatMsg.
 */
package com.daltanix.app.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.RoomImplement;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.objects.ESAudienceInfo;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.room.poplayout.ESRoomBottomRelativeLayout;
import com.daltanix.app.room.poplayout.RoomPoperImplement;
import com.daltanix.app.room.view.RoomPublicChatView;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.SmileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 聊天bottom
 * 
 */
@SuppressLint("HandlerLeak")
public class RoomBottom {

	/**
	 * Index of the emotion page whose indicator dot shows as selected; set only through
	 * setCurItem, from onPageSelected and initPageViews.
	 */
	int mCurItem;

	/** 表情分页适配器 */
	private TTCusEmtionPagerAdapter mCusEtionAdapater;

	/**
	 * Switches between the keyboard and the emotion panel. When the panel is gone, the keyboard is
	 * hidden first and closeByEmotoin is set so the size-change listener in init does not close
	 * the whole popup. The panel then appears after the 50 ms timer. Otherwise the panel is hidden
	 * and showSoftInput reopens the keyboard, which also clears closeByEmotoin.
	 */
	final class EmotionBtnOnClick implements OnClickListener {

		public void onClick(View v) {
			// mViewPager is the RelativeLayout container tt_room_bottom_viewPager, not the
			// ViewPager mEmtionViewPage, so this tests the whole panel.
			boolean visible = mViewPager.getVisibility() != View.GONE;
			if (!visible) {
				hideSoftInput();
				closeByEmotoin = true;
				startTimerShowEmoViewBottom();
			} else {
				showHideEmotionView(false);
				showSoftInput();
			}
		}
	}

	/**
	 * Returning true consumes every touch, so the EditText's own onTouchEvent never runs. The
	 * keyboard is requested on each event, and the emotion panel closes only on finger up.
	 */
	final class EditViewOnClick implements OnTouchListener {

		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (mViewPager.isShown()) {
					showHideEmotionView(false);

				}
			}
			showSoftInput();
			return true;
		}
	}

	/** 表情分页view */
	private ViewPager mEmtionViewPage;
	/** 表情索引指示器 */
	LinearLayout mEmotionIdxLayout;
	/**
	 * Clear button beside the text box; ESTextWatcher shows it while there is text, and sending
	 * hides it.
	 */
	ImageView editTextClose;



	/** 底部表情view */
	RelativeLayout mViewPager;
	/** 私聊选择控件 */
	private View private_checkboxView;
	/** 输入框 */
	EditText chatEditView;
	/** 完成底部 */
	RelativeLayout bottomView;
	/**
	 * Handles a row click in the recipient popup. Row 0 means everyone (id -1) and turns the
	 * private highlight off. Any other row n reads memArray entry n-1, so position 3 picks
	 * memArray.get(2). After the label and index are updated, the popup is destroyed through the
	 * room's poper.
	 */
	final class onListViewClick implements OnItemClickListener {
		ChatToListLayout chatToListLayout;

		onListViewClick(ChatToListLayout chatToListLayout) {
			this.chatToListLayout = chatToListLayout;
		}
		final public void onItemClick(AdapterView adapterview, View view,
				int position, long id) {
			String s = null;
			long userId = -1;

			if (position == 0) {
				s = context.getString(R.string.es_send_to_all);
				showPrivate(false);
			} else {
				ESAudienceInfo info = ((ESAudienceInfo) memArray.get(position - 1));
				s = info.getNickname();
				userId = info.getUserId();
			}
			setChattoText(s, userId);
			// setChattoText has already derived an index from the id; this sets it straight to the
			// clicked row.
			setSelMsgToIndex(position);

			chatToListLayout.chatRoom.getRoomPoper().destroy();

		}
	}

	/**
	 * Emotions per page: 28 for the custom set and 15 for the guard set. initCustomEmtiomView
	 * divides the array length by these to count pages.
	 */
	public static final int COUNT_CUSTOM_PAGE_MAX = 28;
	public static final int COUNT_GUARD_PAGE_MAX = 15;
	/**
	 * Emotion set selectors: CUSTOM_PAGE loads R.array.emoOriginal, and any other value loads
	 * R.array.tt_guard_emtion.
	 */
	public static final int CUSTOM_PAGE = 0;

	public static final int GUARD_PAGE = 1;

	Context context;
	/**
	 * Raw list of ESAudienceInfo recipients, replaced by a fresh list in init;
	 * appendAudience(long, String) keeps the current user out of it.
	 */
	ArrayList memArray = new ArrayList();
	/**
	 * Recipient row in the picker. In normal mode 0 means everyone, and the send click maps any
	 * value above 0 to a per-user token type.
	 */
	int selMsgToIndex = 0;

	/**
	 * what code posted by the timer task and handled by showUIHandler.
	 */
	final int MSG_SHOW_BOTTOM_EmoView = 0;
	Timer timerEmoViewBottom = null;
	
	/**
	 * Keeps the indicator dots in step with the emotion pager by swapping the selected and normal
	 * images between the old and new page.
	 */
	final class TTEmtionPageChangeListener implements OnPageChangeListener {
		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		final public void onPageSelected(int position) {
			// Re-selecting the current page changes nothing.
			if (position == mCurItem) {
				return;
			}
			int count = mEmotionIdxLayout.getChildCount();
			// Guards against a page index with no matching dot, for example while dots are being
			// rebuilt after the set changes.
			if (position >= count || mCurItem >= count) {
				return;
			}
			ImageView oldimg = (ImageView) mEmotionIdxLayout
					.getChildAt(mCurItem);
			ImageView curimg = (ImageView) mEmotionIdxLayout.getChildAt(position);
			oldimg.setImageResource(R.drawable.tt_gift_pop_idx_normal);
			curimg.setImageResource(R.drawable.tt_gift_pop_idx_selected);
			setCurItem(position);
		}
	}



	/**
	 * List adapter for the recipient popup. In normal mode the count is memArray.size() + 1 for
	 * the leading everyone row; in meet mode there is no extra row. getItem and getItemId are
	 * placeholders, and row text comes from getItemName.
	 */
	final class ChatToListView extends BaseAdapter {
		private ChatToListLayout listLayout;

		ChatToListView(ChatToListLayout chatToListLayout) {
			listLayout = chatToListLayout;
		}

		final public int getCount() {
			int i;
			if (bMeetChatRoom == true) {
				i = memArray.size();
			} else {
				i = memArray.size() + 1;
			}
			return i;
		}

		final public Object getItem(int i) {
			return null;
		}

		final public long getItemId(int i) {
			return 0;
		}

		final public View getView(int i, View view1, ViewGroup viewgroup) {
			if (view1 == null) {
				TextView textview = new TextView(context);
				textview.setTextColor(0xff000000);
				textview.setGravity(Gravity.CENTER);
				textview.setSingleLine(true);
				textview.setEllipsize(TextUtils.TruncateAt.END);
				// Both -1 values are MATCH_PARENT. The height is then overridden to 30dp so each
				// row matches the 30dp per row used to place the popup above the label.
				AbsListView.LayoutParams layoutparams = new AbsListView.LayoutParams(
						-1, -1, Gravity.CENTER);
				layoutparams.height = (int) (30F * StoragePaths.density);
				textview.setPadding((int) (2F * StoragePaths.density), 0,
						(int) (2F * StoragePaths.density), 0);
				textview.setLayoutParams(layoutparams);
				textview.setText(listLayout.getItemName(i));
				view1 = textview;
			} else {
				((TextView) view1).setText(listLayout.getItemName(i));
			}
			return view1;
		}
	}

	/**
	 * Popup content given to the room poper for choosing a recipient. The list is inflated once,
	 * on the first getView call. A width above 0 set through setWidth is written into the ListView
	 * params. Both locations start at -1 until set.
	 */
	final class ChatToListLayout implements RoomPoperImplement {
		private ListView listView;

		final public int getMemCount() {
			int i = memArray.size();
			// Counts the everyone row plus all members; the popup-height estimates multiply this
			// by 30dp.
			return i + 1;
		}

		final public View getView() {
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.es_room_pop_chat_to, null);
				listView = (ListView) view.findViewById(R.id.chat_list);
				if (width > 0) {
					LinearLayout.LayoutParams linearlayout1 = (android.widget.LinearLayout.LayoutParams) listView
							.getLayoutParams();
					linearlayout1.width = width;
					listView.setLayoutParams(linearlayout1);
				}
				chatListView = new ChatToListView(this);
				listView.setAdapter(chatListView);
				listView.setOnItemClickListener(new onListViewClick(this));
			}
			return view;
		}

		final public void setWidth(int i) {
			width = i;
		}

		/**
		 * The popup itself always wraps its content; the list width is applied separately in
		 * getView.
		 */
		final public int getWidth() {
			return ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		final public int getLocationX() {
			return xLocation;
		}

		/**
		 * Places the popup above the chat_to label using 30dp per row plus a 20dp margin. With
		 * density 2 and 4 members: 30*2*5 + 20*2 = 340px, so y is the label's window top minus
		 * 340.
		 */
		final public int getLocationY() {
			int ai[] = new int[2];
			ChatToListLayout.this.roomBottom.bottomView
					.findViewById(R.id.chat_to).getLocationInWindow(ai);
			float yGap = 30F * StoragePaths.density
					* chatTolist.getMemCount() + 20F * StoragePaths.density;
			chatTolist.setYLocation(ai[1] - (int) yGap);
			return yLocation;
		}

		final public int getStyle() {
			return R.style.ESRoomPopupColorAnimation;
		}

		public void setXLocation(int x) {
			xLocation = x;
		}

		public void setYLocation(int y) {
			yLocation = y;
		}

		public void hide() {
		}

		/**
		 * In normal mode row 0 is the everyone string and row i reads memArray entry i-1.
		 */
		public final String getItemName(int i) {
			String name = null;
			if (roomBottom.bMeetChatRoom == true) {
				name = ((ESAudienceInfo) memArray.get(i - 1)).getNickname();
			} else {
				if (i == 0) {
					name = context.getString(R.string.es_send_to_all);
				} else {
					name = ((ESAudienceInfo) memArray.get(i - 1)).getNickname();
				}
			}

			return name;
		}

		public Drawable getDrawable() {
			Drawable drawable = ChatToListLayout.this.roomBottom.context
					.getResources().getDrawable(
							R.drawable.es_room_color_font_bg);
			return drawable;
		}

		/**
		 * Detaches the adapter and clears the list and adapter references; the inflated view field
		 * is left as it is.
		 */
		public void destroy() {
			if (listView != null) {
				listView.setAdapter(null);
			}
			listView = null;
			chatListView = null;
		}

		public void unit() {
		}

		RoomImplement chatRoom;
		private int width;
		private View view;
		private int xLocation;
		private int yLocation;
		private ChatToListView chatListView;
		final RoomBottom roomBottom;

		/**
		 * Both locations start at -1, meaning not yet placed.
		 */
		public ChatToListLayout(RoomBottom roombottom1,
				RoomImplement chatRoomImplement) {
			roomBottom = roombottom1;
			xLocation = -1;
			yLocation = -1;
			chatRoom = chatRoomImplement;
		}
	}

	RoomImplement chatRoom;
	private TextView chattoTextView;

	boolean bhasinit;

	ChatToListLayout chatTolist;
	private RoomPublicChatView chatPublicView;
	private View chat2bar;
	/**
	 * Meet mode: the recipient is fixed to the other user, the picker click does nothing, and the
	 * list has no everyone row.
	 */
	boolean bMeetChatRoom;

	/**
	 * bhasinit starts true so the first size callback after setup is ignored. bottomLayout must
	 * contain every view id that init looks up.
	 */
	public RoomBottom(Context context2, RelativeLayout bottomLayout,
			long tagUserid, RoomImplement roomImpl) {
		super();
		bhasinit = true;
		bMeetChatRoom = false;
		context = context2;
		mContentType = -1;
		bottomView = bottomLayout;
		chatRoom = roomImpl;
		initBottomView();
	}

	/**
	 * Sets meet mode before initBottomView so init picks the other user as recipient instead of
	 * everyone.
	 */
	public RoomBottom(Context context2, RelativeLayout bottomLayout,
			long tagUserid, RoomImplement roomImpl, boolean bFlag) {
		super();
		bhasinit = true;
		bMeetChatRoom = false;
		context = context2;
		bMeetChatRoom = bFlag;

		mContentType = -1;
		bottomView = bottomLayout;
		chatRoom = roomImpl;
		initBottomView();
	}

	/**
	 * 设置表情指示
	 * 
	 * @param pageCount
	 */
	private void initPageViews(int pageCount)
	{
		// Reuses existing dots and creates only the missing ones, each with 4dp side margins. The
		// selection resets to page 0. When there are fewer pages than dots, extra dots are removed
		// from the end. For example, 3 pages with 5 dots removes the last two.
		int viewcount = mEmotionIdxLayout.getChildCount();

		if (pageCount >= viewcount)
		{

			// 打开指示点
			for (int i = 0; i < pageCount; i++)
			{
				ImageView imageView;
				if (i >= viewcount)
				{
					imageView = new ImageView(context);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.setMargins((int) (4 * StoragePaths.density), 0,
							(int) (4 * StoragePaths.density), 0);
					imageView.setLayoutParams(lp);
					mEmotionIdxLayout.addView(imageView);
				} else
				{
					imageView = (ImageView) mEmotionIdxLayout.getChildAt(i);
				}

				if (i == 0)
				{
					// A single page gets no selected image; its dot row is hidden below anyway.
					if (pageCount != 1)
						imageView.setImageResource(R.drawable.tt_gift_pop_idx_selected);
					setCurItem(i);
				} else
				{
					imageView
							.setImageResource(R.drawable.tt_gift_pop_idx_normal);
				}
			}
		} else
		{
			// 剔除多余指示点
			int remain = viewcount - pageCount;

			while (remain > 0)
			{
				mEmotionIdxLayout.removeViewAt(mEmotionIdxLayout
						.getChildCount() - 1);
				remain--;
			}

			viewcount = mEmotionIdxLayout.getChildCount();
			for (int i = 0; i < viewcount; i++)
			{
				ImageView imgview = (ImageView) mEmotionIdxLayout
						.getChildAt(i);
				if (i == 0)
				{
					if (pageCount != 1)
						imgview.setImageResource(R.drawable.tt_gift_pop_idx_selected);
					setCurItem(0);
				} else
				{
					imgview.setImageResource(R.drawable.tt_gift_pop_idx_normal);
				}
			}
		}
		// The indicator row shows only with two or more pages.
		if (pageCount != 0 && pageCount != 1)
		{
			mEmotionIdxLayout.setVisibility(View.VISIBLE);
		} else
		{
			mEmotionIdxLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化表情
	 */
	private void initlvBottom() {

		// Two emotion tabs. The tab currently shown is disabled, so tapping it again does nothing.
		// Tapping the other tab swaps the enabled states, rebuilds the pager with that set and
		// records selectType. The default tab starts disabled because init has already loaded
		// CUSTOM_PAGE.
		View view_default = bottomView
				.findViewById(R.id.iv_expression_default);
		view_default.setEnabled(false);
		view_default.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				View view_defalut = bottomView
						.findViewById(R.id.iv_expression_second);
				view_defalut.setEnabled(true);
				initCustomEmtiomView(CUSTOM_PAGE);
				selectType = CUSTOM_PAGE;
			}

		});

		View view_defalut = bottomView
				.findViewById(R.id.iv_expression_second);
		view_defalut.setEnabled(true);
		view_defalut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				View view_defalut_text = bottomView
						.findViewById(R.id.iv_expression_default);
				view_defalut_text.setEnabled(true);
				v.setEnabled(false);
				initCustomEmtiomView(GUARD_PAGE);
				selectType = GUARD_PAGE;
			}
		});

	}

	/**
	 * Emotion set currently shown, kept in step with the tab clicks.
	 */
	int selectType = CUSTOM_PAGE;

	public void setBinit(boolean init) {
		bhasinit = init;
	}

	/**
	 * The order matters: chattoTextView must be found before setChattoText, and chatTolist and the
	 * pager views before their listeners are used. In meet mode with no other-user info, init
	 * returns early, and every field assigned after that point stays unset.
	 */
	public void init() {

		ESRoomBottomRelativeLayout esRoom=(ESRoomBottomRelativeLayout )bottomView
		.findViewById(R.id.es_room_RoomBottomRelativeLayout_view);
		// The first callback after construction only clears bhasinit. After that, a report of
		// sizeChange false hides the whole bottom popup, unless the keyboard was closed by the
		// emotion button (closeByEmotoin).
		esRoom.setOnSizeChangedListener(new ESRoomBottomRelativeLayout.OnSizeChangedListener() {
			@Override
			public void onSizeChange(boolean sizeChange) {
				if(bhasinit==true){
					setBinit(false);
				}else{
				if(sizeChange==false){
					if (closeByEmotoin == false) {
						if(null!=chatRoom)
						chatRoom.hideBottomPop();
					}
				}}
				
			}
		});

		RelativeLayout parentlayout = (RelativeLayout) bottomView
				.findViewById(R.id.tt_room_bottom_view_layout);
		memArray = new ArrayList();

		chat2bar = bottomView.findViewById(R.id.chat_2bar);
		// An empty listener still makes the bar clickable, so taps on it are consumed rather than
		// passed to views behind it.
		chat2bar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// For chat tab tag 2 the input bar is hidden entirely, although wiring continues.
		if (chatRoom.getChatTabTag() == 2) {
			bottomView.setVisibility(View.GONE);
		}
		// RoomBottomClick always returns false, so touches on the bar continue through normal
		// handling.
		final OnTouchListener onTouchListener = new RoomBottomClick(this);
		bottomView.setOnTouchListener(onTouchListener);
		editTextClose = (ImageView) bottomView
				.findViewById(R.id.record_close);
		chattoTextView = (TextView) bottomView.findViewById(R.id.chat_to);
		if (bMeetChatRoom) {
			TTUserInfo tmpTTUserInfo = chatRoom.getOtherUserInfo();
			if (tmpTTUserInfo == null) {
				return;
			}
			setChattoText(tmpTTUserInfo.getNickname(),
					tmpTTUserInfo.getUserId());

		} else {

			// Normal mode starts addressed to everyone with id -1, which setSelectIndexByTag maps
			// to index 0.
			setChattoText(context.getString(R.string.es_send_to_all), -1);
		}

		mViewPager = (RelativeLayout) bottomView
				.findViewById(R.id.tt_room_bottom_viewPager);
		private_checkboxView = bottomView
				.findViewById(R.id.private_checkbox_layout);
		showPrivate(false);

		chatEditView = (EditText) bottomView.findViewById(R.id.chat_edit);
		chatEditView.setOnTouchListener(new EditViewOnClick());
		chatEditView.addTextChangedListener(new ESTextWatcher(this));

		bottomView.findViewById(R.id.send_btn).setOnClickListener(new OnClickListener() {

				// Length limit for non-VIP users by rich level: 5 or more gives 30 characters, 3
				// or 4 gives 20, and anything lower gives 10.
				private int getmMxlenght() {
					int getmMxlenght;
					if (AppSettings.getInstance().getMeInfo().getRichLevel() >= 5) {
						getmMxlenght = 30;
					} else {
						if (AppSettings.getInstance().getMeInfo()
								.getRichLevel() >= 3) {
							getmMxlenght = 20;
						} else {
							getmMxlenght = 10;
						}
					}
					return getmMxlenght;
				}

				// Without login, the login dialog opens and the text is cleared. With text, the
				// message is word-filtered, and horn or fly-screen types go to a paid confirmation
				// dialog instead of sending. Other types get a token type and a length check, then
				// send and clear the box. A message over the limit shows a toast and keeps its
				// text.
				public void onClick(View view) {

					boolean isprivate = false;
					// Reads the tag on the private toggle, which init sets to PRIVATE_CHAT (0).
					if (getPrivateCheckTag() == 1) {
						isprivate = true;
					} else {
						isprivate = false;
					}
					int tonkenType;
					if (AppSettings.getInstance().isLoggedIn()) {
						if (chatEditView.getText().length() > 0) {
							String str = chatEditView.getText()
									.toString();

							// 过滤敏感词
							str = CommonUtils.filterBadWords(context, str);
							// The length check uses the processed chatContent, but the filtered
							// str is what gets sent.
							String chatContent = CommonUtils.getChatContent(str);
							// Horn costs 300 and fly screen 150; the dialog checks the balance
							// before sendNonticeFlySCreen.
							if (mContentType == HORN_CHAT) {
								showNoticelg(4, 300);
								return;
							} else if (mContentType == FLY_SCREEN) {
								showNoticelg(3, 150);
								return;
							} else {

								// Token type: everyone gives 0; a named user gives 1, or 2 in
								// private mode. For example, selMsgToIndex 2 with mContentType
								// PRIVATE_CHAT gives 2.
								if (selMsgToIndex == 0) {
									tonkenType = 0;
								} else if (selMsgToIndex > 0) {

									if (mContentType != PRIVATE_CHAT) {
										tonkenType = 1;
									} else {
										tonkenType = 2;
									}

								} else {
									tonkenType = 0;

								}

								int stringLength = chatContent.length();

								if (AppSettings.getInstance().getMeInfo()
										.isVip()) {
									if (mContentType == FLY_SCREEN
											|| mContentType == 4) {
										int maxIputSize = 30;
										if (stringLength <= maxIputSize) {
											chatRoom.sendChatMsg(1, str,
													getChattoUserId(),
													tonkenType);
											chatEditView.setText("");
											return;
										} else {
											CommonUtils
													.showToast(
															context,
															context.getString(R.string.es_max_lenght_horn));
										}
									} else {

										// VIP limit is 60, so a 61-character message gets the VIP
										// toast and stays in the box.
										int maxIputSize = 60;
										if (stringLength <= maxIputSize) {
											chatRoom.sendChatMsg(1, str,
													getChattoUserId(),
													tonkenType);
											chatEditView.setText("");
											return;
										} else {
											CommonUtils
													.showToast(
															context,
															context.getString(R.string.es_max_lenght_chat_vip));
											return;
										}

									}
								}
								if (!AppSettings.getInstance().getMeInfo()
										.isVip()) {
									if (mContentType == FLY_SCREEN
											|| mContentType == 4) {
										int maxIputSize = 30;
										if (stringLength <= maxIputSize) {
											chatRoom.sendChatMsg(1, str,
													getChattoUserId(),
													tonkenType);
											chatEditView.setText("");
											return;
										} else {
											CommonUtils
													.showToast(
															context,
															context.getString(R.string.es_max_lenght_horn));
										}
									} else {

										// The toast text is a Chinese format string carrying the
										// limit. At rich level 3, a 25-character message exceeds
										// 20 and is rejected.
										int lenght = getmMxlenght();
										String errorContent = String
												.format("您不是会员发言字数上限为%d字",
														lenght);

										if (stringLength <= lenght) {
											chatRoom.sendChatMsg(1, str,
													getChattoUserId(),
													tonkenType);
											chatEditView.setText("");
										} else {
											CommonUtils.showToast(context,
													errorContent);
										}
										return;

									}
								}
							}

						}
						// Reached when the box is empty, and after an over-limit 30-character
						// check. The tab switches to private only when isprivate is set.
						editTextClose.setVisibility(View.INVISIBLE);
						if (!isprivate) {
							chatRoom.getRoomTabLayout().setTab(
									RoomTabLayout.TABTAG_PUBLICK);
						} else {
							chatRoom.getRoomTabLayout().setTab(
									RoomTabLayout.TABTAG_PRIVATE);
						}

					} else {

						chatRoom.showHideLoginDialog(true);
						editTextClose.setVisibility(View.INVISIBLE);
						chatEditView.setText("");
					}

				}
			});

		// Each toggle carries its content type as a tag; PrivateChatContentOnClick reads it to
		// call setTab.
		final int i = PRIVATE_CHAT;

		private_checkboxView.setTag(i);
		private_checkboxView
				.setOnClickListener(new PrivateChatContentOnClick());
		View fly_screen = bottomView
				.findViewById(R.id.tt_fly_screen_layout);
		fly_screen.setTag(FLY_SCREEN);
		fly_screen.setOnClickListener(new PrivateChatContentOnClick());
		View tt_anchor_horn_layout = bottomView
				.findViewById(R.id.tt_anchor_horn_layout);
		tt_anchor_horn_layout.setTag(HORN_CHAT);
		tt_anchor_horn_layout
				.setOnClickListener(new PrivateChatContentOnClick());

		bottomView.findViewById(R.id.chat_to).setOnClickListener(
				new ChattoOnClick(this));
		bottomView.findViewById(R.id.emotion_btn).setOnClickListener(
				new EmotionBtnOnClick());
		// Built after chattoTextView is assigned; ChattoOnClick reads it through
		// roomBottom.chatTolist.
		chatTolist = new ChatToListLayout(this, chatRoom);
		chatPublicView = new RoomPublicChatView(context);
		chatPublicView.init(chatRoom);


		// The half-transparent backdrop hides the popup and keyboard when tapped.
		parentlayout.setAlpha(0.5F);

		parentlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v1) {
				chatRoom.hideBottomPop();
				hideSoftInput();
			}
		});

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		parentlayout.addView(chatPublicView, lp);

		ImageView img = (ImageView) bottomView
				.findViewById(R.id.tt_room_chat_diss);
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != chatRoom) {
					chatRoom.hideBottomPop();
					hideSoftInput();
				}
			}
		});
		mEmtionViewPage = (ViewPager) bottomView
				.findViewById(R.id.scroller);
		mEmotionIdxLayout = (LinearLayout) bottomView
				.findViewById(R.id.idx_layout);
		mEmtionViewPage.setOnPageChangeListener(new TTEmtionPageChangeListener());
		// Loads the custom set first; initlvBottom then disables the default tab to match.
		initCustomEmtiomView(0);

		initlvBottom();

	}

	/**
	 * A tag of -1 or 0 means everyone, which is index 0. Otherwise a linear search finds the user:
	 * a match at list index i gives i+1 in normal mode or i in meet mode. For example, [A(7),
	 * B(9)] with tag 9 gives index 2. No match leaves the index unchanged.
	 */
	private void setSelectIndexByTag(long tag) {
		if (tag == -1 || tag == 0) {
			setSelMsgToIndex(0);
		} else {

			if (memArray != null) {
				for (int i = 0; i < memArray.size(); i++) {
					if (((ESAudienceInfo) memArray.get(i)).getUserId() == tag) {
						if (bMeetChatRoom == true) {
							setSelMsgToIndex(i);
						} else {
							setSelMsgToIndex(i + 1);
						}

						break;
					}
				}
			}
		}
	}

	/**
	 * The id is stored as a boxed Long tag, and getChattoUserId casts it back, so the tag must
	 * stay a Long.
	 */
	public final void setChattoText(String uName, long uItemId) {
		chattoTextView.setText(uName);
		chattoTextView.setTag(uItemId);
		setSelectIndexByTag(uItemId);

	}

	/**
	 * Selected uses the purple text colour and unselected uses gray, the same pair as the horn and
	 * private toggles.
	 */
	private void showFlyScreen(boolean select) {
		ImageView flyScreen = (ImageView) bottomView
				.findViewById(R.id.tt_fly_screen_image);
		TextView txt_flyScreen = (TextView) bottomView
				.findViewById(R.id.tt_fly_screen_text);
		if (select) {
			flyScreen.setImageResource(R.drawable.tt_room_flyscreen);
			txt_flyScreen.setTextColor(Color.rgb(0xe0, 0x51, 0xe5));
		} else {
			flyScreen.setImageResource(R.drawable.tt_room_flyscreen_p);
			txt_flyScreen.setTextColor(Color.rgb(0x8e, 0x8f, 0x8f));
		}
	}

	private void showHornView(boolean select) {
		ImageView checkedImageView = (ImageView) bottomView
				.findViewById(R.id.tt_anchor_horn_image);
		TextView txtView = (TextView) bottomView
				.findViewById(R.id.tt_anchor_horn_text);
		if (select) {
			checkedImageView.setImageResource(R.drawable.tt_room_horn_p);
			txtView.setTextColor(Color.rgb(0xe0, 0x51, 0xe5));
		} else {
			checkedImageView.setImageResource(R.drawable.tt_room_horn);
			txtView.setTextColor(Color.rgb(0x8e, 0x8f, 0x8f));
		}
	}

	final void showPrivate(boolean select) {
		ImageView checkedImageView = (ImageView) bottomView
				.findViewById(R.id.private_checkbox);
		TextView txtView = (TextView) bottomView
				.findViewById(R.id.private_checkbox_text);
		if (select) {
			checkedImageView
					.setImageResource(R.drawable.tt_private_chat_select);
			txtView.setTextColor(Color.rgb(0xe0, 0x51, 0xe5));
		} else {
			checkedImageView
					.setImageResource(R.drawable.tt_private_chat_normal);
			txtView.setTextColor(Color.rgb(0x8e, 0x8f, 0x8f));
		}
	}

	/**
	 * Tapping the active type turns it off and sets mContentType back to -1. Tapping a different
	 * type clears the old highlight and sets the new one. For example, with FLY_SCREEN active,
	 * tapping private turns fly off and private on, and mContentType becomes 0.
	 */
	public final void setTab(int tabTag) {
		if (mContentType == tabTag) {
			switch (mContentType) {
			case PRIVATE_CHAT:
				showPrivate(false);
				break;
			case FLY_SCREEN:
				showFlyScreen(false);
				break;
			case HORN_CHAT:
				showHornView(false);
				break;
			}
			mContentType = -1;
		} else {
			switch (mContentType) {
			case PRIVATE_CHAT:
				showPrivate(false);
				break;
			case FLY_SCREEN:
				showFlyScreen(false);
				break;
			case HORN_CHAT:
				showHornView(false);
				break;
			}
			switch (tabTag) {
			case PRIVATE_CHAT:
				showPrivate(true);
				break;
			case FLY_SCREEN:
				showFlyScreen(true);
				break;
			case HORN_CHAT:
				showHornView(true);
				break;
			}
			mContentType = tabTag;
		}
	}

	/**
	 * The current user is never wrapped or added.
	 */
	public void appendAudience(long userItem, String userName) {

		if (userItem != AppSettings.getInstance().getMeInfo()
				.getUserId()) {
			ESAudienceInfo esAudienceInfo = new ESAudienceInfo();
			esAudienceInfo.setUserId(userItem);
			esAudienceInfo.setNickname(userName);
			appendAudience(esAudienceInfo);
		}
	}

	/**
	 * Scans in order. An entry with the current user's id ends the scan and returns false without
	 * adding. An entry with the same id returns true without making a duplicate. Otherwise the
	 * info is appended and true is returned.
	 */
	public boolean appendAudience(ESAudienceInfo memInfo) {

		boolean isAppedAudience = false;
		for (int i = 0; i < memArray.size(); i++) {
			ESAudienceInfo item = (ESAudienceInfo) memArray.get(i);
			if (item.getUserId() == AppSettings.getInstance().getMeInfo()
					.getUserId()) {
				return isAppedAudience;
			} else if (item.getUserId() == memInfo.getUserId()) {
				isAppedAudience = true;
				return isAppedAudience;
			}
		}

		memArray.add(memInfo);
		isAppedAudience = true;
		return isAppedAudience;
	}

	/**
	 * Inserts the emotion's text at the cursor, covered by an ImageSpan of the bitmap, so the box
	 * shows the image while its text stays the emotion code. Bounds are 24dp square, which is 72px
	 * at density 3. A null bitmap is ignored. mCusEtionAdapater must already exist, so a non-empty
	 * set must have loaded.
	 */
	public void appendEmoToEditText(int index, Bitmap bitmap) {
		if (bitmap != null) {
			Editable editable = chatEditView.getEditableText();
			int cursorIdx = chatEditView.getSelectionStart();

			SpannableString spannableString = new SpannableString(
					mCusEtionAdapater.getEmotionText(index));
			Drawable drawble = new BitmapDrawable(bitmap);

			ImageSpan imageSpan = new ImageSpan(drawble, ImageSpan.ALIGN_BOTTOM);

			spannableString.setSpan(imageSpan, 0, spannableString.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			drawble.setBounds(0, 0, (int) (24 * StoragePaths.density),
					(int) (24 * StoragePaths.density));
			editable.insert(cursorIdx, spannableString);
		}

	}

	public final View getChatBar() {
		return chat2bar;
	}

	public RoomPublicChatView getChatView() {

		return chatPublicView;
	}

	/**
	 * Returns -1 when addressed to everyone; the unboxing relies on setChattoText having run.
	 */
	public long getChattoUserId() {
		return (Long) chattoTextView.getTag();

	}

	/**
	 * 获取相应个数的表情资源名
	 */
	public List getExpressionRes(int size) {
		List list = new ArrayList();
		for (int i = 1; i <= size; i++) {
			String str = "ee_" + i;
			list.add(str);
		}
		return list;
	}

	public ArrayList getMemArray() {
		return memArray;
	}

	/**
	 * Relies on the Integer tag set in init.
	 */
	public final int getPrivateCheckTag() {
		return (Integer) private_checkboxView.getTag();
	}

	public int getSelMsgToIndex() {
		return selMsgToIndex;
	}

	public void hideGuardTabEmtion() {
		bottomView.findViewById(R.id.rl_bottom).setVisibility(
				View.GONE);

	}

	public void hideHornFly() {
		bottomView.findViewById(R.id.tt_fly_screen_layout).setVisibility(
				View.GONE);
		bottomView.findViewById(R.id.tt_anchor_horn_layout).setVisibility(
				View.GONE);

	}

	public final void hideSoftInput() {
		CommonUtils.hideSoftInput(context, chatEditView);

	}

	/**
	 * init must run first, since the focus and panel calls use the views it wires.
	 */
	public void initBottomView() {
		init();
		((EditText) bottomView.findViewById(R.id.chat_edit)).requestFocus();
		showHideEmotionView(false);
	}

	/**
	 * Page count is the ceiling of set size over page size. For example, 60 custom emotions over
	 * 28 per page is 2 remainder 4, giving 3 pages. Each call makes a new adapter and resets to
	 * page 0. An empty set clears and hides the dots, and the previous adapter stays.
	 */
	public void initCustomEmtiomView(int emtiontype) {
		String[] result = null;
		if (emtiontype == CUSTOM_PAGE) {
			result = context.getResources().getStringArray(R.array.emoOriginal);
		} else {
			result = context.getResources().getStringArray(
					R.array.tt_guard_emtion);
		}
		// With all dots removed first, initPageViews always builds from zero.
		mEmotionIdxLayout.removeAllViews();
		if (result.length == 0) {
			initPageViews(0);
		}
		int totalCount = result.length;
		int pageSize = (emtiontype == CUSTOM_PAGE ? COUNT_CUSTOM_PAGE_MAX
				: COUNT_GUARD_PAGE_MAX);
		if (totalCount > 0) {

			int pageCount = totalCount / pageSize;
			if (totalCount % pageSize != 0) {
				pageCount++;
			}
			mCusEtionAdapater = null;
			mCusEtionAdapater = new TTCusEmtionPagerAdapter(context,
					result, this, emtiontype);
			mCusEtionAdapater.setRoomImplement(chatRoom);
			mCusEtionAdapater.setCount(pageCount);

			mEmtionViewPage.setAdapter(mCusEtionAdapater);
			mEmtionViewPage.setCurrentItem(0);

			mCusEtionAdapater.notifyDataSetChanged();
			initPageViews(pageCount);
		}

	}

	/**
	 * 聊天框中选择要聊的人
	 * 
	 * @param memberView
	 */
	public final void onChatTo(ESAudienceInfo memberView) {
		String element = null;
		long id = 0;
		try {
			if (memberView != null) {
				boolean appedFlag = appendAudience(memberView);
				if (appedFlag) {
					element = memberView.getNickname();
					id = memberView.getUserId();
					setChattoText(element, id);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		showChatView();

	}

	/**
	 * Resets the recipient to the other user in meet mode or to everyone otherwise, then clears
	 * all three type highlights and returns to public. In meet mode with no user info, the method
	 * returns before any of this.
	 */
	public final void reInit() {

		if (bMeetChatRoom) {
			TTUserInfo tmpTTUserInfo = chatRoom.getOtherUserInfo();
			if (tmpTTUserInfo == null) {
				return;
			}
			setChattoText(tmpTTUserInfo.getNickname(),
					tmpTTUserInfo.getUserId());
		} else {
			setSelMsgToIndex(0);
			setChattoText(context.getString(R.string.es_send_to_all), -1);
		}
		if (chatTolist != null) {
			chatTolist.unit();
		}
		showFlyScreen(false);
		showHornView(false);
		showPrivate(false);
		mContentType = -1;
	}

	/**
	 * type comes from showNoticelg (3 for fly screen, other values for horn) and is passed as
	 * sendChatMsg's token type. Length is measured after filtering and trimming with
	 * SmileUtils.calculateLength; anything over 30 shows a toast and sends nothing. A successful
	 * send returns to the public tab.
	 */
	public void sendNonticeFlySCreen(int type) {
		String str = chatEditView.getText().toString();

		// 过滤敏感词
		str = CommonUtils.filterBadWords(context, str);

		str = CommonUtils.trim(str);
		int stringLength = SmileUtils.calculateLength(str);

		if (stringLength > 30) {
			CommonUtils.showToast(context,
					context.getString(R.string.tt_horn_fly_length));
		} else {

			chatRoom.sendChatMsg(1, str, getChattoUserId(), type);
			chatEditView.setText("");
			editTextClose.setVisibility(View.INVISIBLE);
			chatRoom.getRoomTabLayout().setTab(RoomTabLayout.TABTAG_PUBLICK);
		}
	}

	public void setBMeetRoom(boolean bmeetChatRoom) {
		bMeetChatRoom = bmeetChatRoom;
	}

	/**
	 * Records which indicator dot is selected; initPageViews resets it to 0 on each rebuild.
	 */
	public final void setCurItem(int itemidx) {
		mCurItem = itemidx;
	}

	public void setSelMsgToIndex(int index) {
		selMsgToIndex = index;

	}

	public void showChatView() {

		chatRoom.showBottomPop();
	}

	/**
	 * The tab strip rl_bottom and the panel container always change visibility together.
	 */
	public void showHideEmotionView(boolean isShow) {

		if (isShow) {
			bottomView.findViewById(R.id.rl_bottom).setVisibility(
					View.VISIBLE);
			bottomView.findViewById(R.id.tt_room_bottom_viewPager)
					.setVisibility(View.VISIBLE);

		} else {
			bottomView.findViewById(R.id.rl_bottom).setVisibility(
					View.GONE);

			bottomView.findViewById(R.id.tt_room_bottom_viewPager)
					.setVisibility(View.GONE);
		}
	}

	/**
	 * type 3 uses the fly-screen notice; any other type uses the horn notice. On OK, with network
	 * available, a balance below money leads to the recharge dialog; otherwise the message is
	 * sent.
	 */
	public void showNoticelg(final int type, final int money) {
		String llsmsgss = context.getString(R.string.tt_horn_no_notice);

		// 3 为飞屏
		if (type == 3)
			llsmsgss = context.getString(R.string.tt_fly_screen_notice);

		CommonUtils
				.showDlg_notitle(
						context,
						llsmsgss,
						context.getString(R.string.es_ok),
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (!CommonUtils.checkNetwork(context))
									return;
								if (AppSettings.getInstance().getMeInfo()
										.getMoney() < money) {
									showRechage(type);
								} else {
									sendNonticeFlySCreen(type);
								}
							}
						}, context.getString(R.string.es_cancel), null);
	}

	/**
	 * The confirm button opens recharge only when the network check passes.
	 */
	public void showRechage(int type) {
		CommonUtils
				.showDlg_notitle(
						context,
						context.getString(R.string.es_fill_first_no_money),
						context.getString(R.string.es_task_must_fillmoney),
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (!CommonUtils.checkNetwork(context))
									return;
								CommonUtils.recharge(context);
							}
						}, context.getString(R.string.es_cancel), null);
	}

	/**
	 * Clearing closeByEmotoin lets the next size-change report close the popup again.
	 */
	public void showSoftInput() {
		chatEditView.requestFocus();
		closeByEmotoin = false;
		CommonUtils.ShowSoftInput(context, chatEditView);
	}

	/**
	 * Set true just before the keyboard is hidden for the emotion panel, so the resulting size
	 * change does not hide the popup.
	 */
	boolean closeByEmotoin = false;

	/** 发言类型：公聊、私聊、飞屏、喇叭 */
	private final int PUBLIC_CHAT = -1;
	private final int PRIVATE_CHAT = 0;
	private final int FLY_SCREEN = 1;
	private final int HORN_CHAT = 2;
	int mContentType;
	/**
	 * Requires login. Private mode also needs VIP or rich level 2 or above; fly screen and horn
	 * need only login. When the recipient is everyone, the private highlight is turned off, but
	 * mContentType keeps the value setTab gave it.
	 */
	final class PrivateChatContentOnClick implements OnClickListener {

		public void onClick(View view) {
			int tabTag = (Integer) view.getTag();
			if (!AppSettings.getInstance().isLoggedIn()) {
				chatRoom.showHideLoginDialog(true);
			} else {
				if (AppSettings.getInstance().getMeInfo().isVip()
						|| tabTag != PRIVATE_CHAT
						|| AppSettings.getInstance().getMeInfo()
								.getRichLevel() >= 2) {
					setTab(tabTag);
					if (selMsgToIndex == 0) {
						showPrivate(false);
					}
				} else {
					CommonUtils
							.showToast(context,
									context.getString(R.string.es_private_chat_vip));
				}
			}
		}

	}

	/**
	 * Always returns false, so touches on the bar are never consumed here.
	 */
	final class RoomBottomClick implements OnTouchListener {

		final public boolean onTouch(View view, MotionEvent motionevent) {
			return false;
		}

		final RoomBottom roomBottom;

		public RoomBottomClick(RoomBottom roombottom) {
			roomBottom = roombottom;

		}
	}

	/**
	 * Does nothing in meet mode. Otherwise it places the popup above the tapped label with the
	 * same 30dp-per-row estimate. The width is screen width minus 189dp, so 1080px at density 3
	 * gives 1080 - 567 = 513px. The poper is then initialised with chatTolist and shown.
	 */
	static final class ChattoOnClick implements OnClickListener {
		final RoomBottom roomBottom;

		ChattoOnClick(RoomBottom roombottom) {
			roomBottom = roombottom;
		}

		final public void onClick(View v) {
			if (roomBottom.bMeetChatRoom)
				return;
			int pos[] = new int[2];
			v.getLocationInWindow(pos);
			float popY = 30F * StoragePaths.density
					* roomBottom.chatTolist.getMemCount()
					+ 20F * StoragePaths.density;
			roomBottom.chatTolist.setYLocation(pos[1] - (int) popY);
			roomBottom.chatTolist
					.setWidth((int) (StoragePaths.screenWidth - StoragePaths.density * 189F));
			roomBottom.chatRoom.getRoomPoper().init(roomBottom.chatTolist,
					R.style.ESRoomPopupLoginAnimation);
			roomBottom.chatRoom.getRoomPoper().show();
		}

	}

	public int getMemArraySize() {
		return memArray.size();
	}

	/**
	 * Non-empty text shows the clear button and attaches a fresh click listener that empties the
	 * box; empty text hides the button.
	 */
	final class ESTextWatcher implements TextWatcher {
		final RoomBottom roomBottom;

		ESTextWatcher(RoomBottom emotionview) {
			roomBottom = emotionview;
		}

		final public void afterTextChanged(Editable editable) {
			if (editable.length() > 0) {
				editTextClose.setImageResource(R.drawable.es_room_clear);
				editTextClose.setVisibility(View.VISIBLE);
				editTextClose
						.setOnClickListener(new android.view.View.OnClickListener() {
							public void onClick(View view) {
								chatEditView.setText(null);
							}
						});
				editTextClose.setTag(roomBottom.context
						.getString(R.string.es_room_send_text));
			} else {
				editTextClose.setVisibility(View.INVISIBLE);
			}
		}

		final public void beforeTextChanged(CharSequence charsequence, int i,
				int j, int k) {
		}

		final public void onTextChanged(CharSequence charsequence, int i, int j,
				int k) {
		}

	}

	/**
	 * Each call makes a new Timer whose task posts MSG_SHOW_BOTTOM_EmoView after 50 ms. The
	 * handler does the view change on its looper thread rather than the Timer thread.
	 */
	public void startTimerShowEmoViewBottom() {
		timerEmoViewBottom = null;
		timerEmoViewBottom = new Timer();
		TimerTask autoUpdateTimerTask = new TimerTask() {
			public void run() {
				if (showUIHandler != null) {
					Message message = showUIHandler.obtainMessage();
					message.what = MSG_SHOW_BOTTOM_EmoView;
					showUIHandler.sendMessage(message);
				}

			}
		};
		final int DELAY_UI_INIT = 50;

		timerEmoViewBottom.schedule(autoUpdateTimerTask, DELAY_UI_INIT);
	}

	/**
	 * Cancelling ends the Timer thread; the field is cleared so a later call starts fresh.
	 */
	public void stopTimerHideUI() {
		if (timerEmoViewBottom != null) {
			timerEmoViewBottom.cancel();
			timerEmoViewBottom = null;
		}
	}

	/**
	 * Created during construction, so it is bound to the looper of the thread that constructs
	 * RoomBottom.
	 */
	Handler showUIHandler = new Handler() {

		public void handleMessage(Message msg) {
			int treatmentId = msg.what;

			switch (treatmentId) {
			case MSG_SHOW_BOTTOM_EmoView:

				showHideEmotionView(true);

				// Drops any duplicate pending show message, then stops the timer that posted it.
				removeMessages(MSG_SHOW_BOTTOM_EmoView);
				stopTimerHideUI();
				break;

			default:
				break;
			}

		}

	};
}
