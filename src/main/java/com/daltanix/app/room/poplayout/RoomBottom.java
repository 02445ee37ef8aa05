/*
 * Runs the bottom chat bar of a live room: the edit box, the emoji panel, the recipient ("chat
 * to") popup, and the private, fly screen and horn mode toggles. Both constructors call
 * initBottomView, which calls init to look up views inside bottomView, wire every listener and set
 * the default recipient. The shared state is memArray of ESAudienceInfo recipients, selMsgToIndex
 * (the recipient's row in the popup), the Long user id held as the tag of chattoTextView, and
 * mContentType (the active mode, -1 for none). The send button reads all four to pick a chattag
 * and a length limit before calling chatRoom.sendChatMsg. The emoji panel is shown only after a 50
 * ms timer posts to showUIHandler, once the keyboard has been asked to hide.
 */
package com.daltanix.app.room.poplayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.EmojiResources;
import com.daltanix.app.common.RoomImplement;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.objects.ESAudienceInfo;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.room.RoomEmoView;
import com.daltanix.app.room.RoomTabLayout;
import com.daltanix.app.room.view.RoomPublicChatView;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.SmileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The suppression applies to showUIHandler, an anonymous Handler subclass declared as a field of
 * this class.
 */
@SuppressLint("HandlerLeak")
public class RoomBottom {
	
	/**
	 * Root container passed in by the caller; every findViewById in this class searches inside it.
	 */
	RelativeLayout bottomView;
	Context context;
	
	// 本直播间公聊聊天窗口
	private RoomPublicChatView chatPublicView;
	public RoomPublicChatView getChatView(){
		return chatPublicView;
	}
	
	private View   chat2bar;  //边框条
	public final View getChatBar(){
		return chat2bar;
	}
	
	private TextView chattoTextView; // 聊天TO
	/**
	 * Row index into the popup list. In normal rooms row 0 is "all" and memArray[i] sits at row i
	 * + 1; in meet rooms memArray[i] sits at row i (see setSelectIndexByTag).
	 */
	int selMsgToIndex = 0; // 聊天TO的序号，0：全体，>0 是roomMember的一些值
	/**
	 * Holds ESAudienceInfo entries added through appendAudience, which skips a user id already
	 * present; init replaces it with a fresh list.
	 */
	ArrayList memArray = new ArrayList(); // 聊天TO的成员
	public ArrayList getMemArray(){
		return memArray;
	}
	public int getMemArraySize(){
		return memArray.size();
	}
	
	/**
	 * The what value that showUIHandler treats as "show the emoji panel".
	 */
	final int MSG_SHOW_BOTTOM_EmoView = 0;
	Timer timerEmoViewBottom = null;
	
	
	EditText chatEditView; // 本直播间聊天编辑窗口
	ImageView editTextClose; // 本直播间聊天X
	private View private_checkboxView;
	RoomEmoView emoView;
	
	/**
	 * Builds names "ee_1" to "ee_<getSum>", e.g. getSum 3 gives [ee_1, ee_2, ee_3]; zero or a
	 * negative count gives an empty list.
	 */
	public List getExpressionRes(int getSum){    
        List reslist = new ArrayList();
        String str = "";
          for(int i = 1; i <= getSum; i++){        	
        	str = "ee_" + i;
            reslist.add(str);        
          }
        return reslist;
    }
     
	/**
	 * init stores PRIVATE_CHAT (0) as this view's tag, so the result is whatever Integer tag was
	 * last set on it; the send button treats 1 as private.
	 */
	final public int getPrivateCheckTag(){
		return (Integer)private_checkboxView.getTag();
	}
	
	ChatToListLayout chatTolist;
	RoomImplement chatRoom;
	/**
	 * Mode values stored in mContentType; PUBLIC_CHAT (-1) also serves as the recipient tag
	 * meaning everyone.
	 */
	private final int PUBLIC_CHAT = -1;
	private final int PRIVATE_CHAT = 0;
	private final int FLY_SCREEN = 1;
	private  final int HORN_CHAT = 2;
	/**
	 * mContentType is set to -1 before initBottomView so no toggle starts active; bMeetChatRoom
	 * keeps its default false.
	 */
	public RoomBottom(Context c, RelativeLayout view, int color, RoomImplement room){
		context = c;
		mContentType = -1;
		bottomView = view;
		this.chatRoom = room;
		initBottomView();
 	}
	
	/**
	 * bMeetChatRoom must be set before initBottomView, because init branches on it to choose the
	 * default recipient.
	 */
	public RoomBottom(Context c, RelativeLayout view, int color, RoomImplement room, boolean bMeetRoom){
		context = c;
		bMeetChatRoom = bMeetRoom;
		mContentType = -1;
		bottomView = view;
		this.chatRoom = room;
		initBottomView();
 	}
	
	/**
	 * Set when the emoji button hides the keyboard, so the size-change listener in init does not
	 * close the bottom pop; showSoftInput clears it.
	 */
	boolean closeByEmotoin = false;
    /**
     * Looks up the emoji's text form for id, covers the whole text with an ImageSpan of the
     * panel's bitmap, and inserts it at the cursor. The inserted text is what the message carries,
     * while the span only draws the image.
     */
    public final void appendEmoToEditText(int id){
    	 Editable editable = chatEditView.getEditableText(); // 以前的聊天内容
    	 int old_lenght = chatEditView.getSelectionStart(); // 光标的位置
    	CharSequence text = EmojiResources.getOriginalEmoji(context, id);  
    	SpannableString spText = new SpannableString(text);
    	Bitmap bitmap = emoView.getEmoBitmap(id);
    	BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
    	ImageSpan span = new ImageSpan(bitmapDrawable,ImageSpan.ALIGN_BOTTOM);
    	spText.setSpan(span, 0, spText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	
    	// The span keeps a reference to this drawable, so bounds set after creating the span still
    	// take effect. At density 2 the image is 48 by 48 px.
    	bitmapDrawable.setBounds(0, 0, (int)(24 * StoragePaths.density), (int)(24 * StoragePaths.density));
    	editable.insert(old_lenght, spText);
    	
    }
    
    /**
     * Toggles a mode. With the same index, the current mode's highlight is cleared and
     * mContentType goes back to -1. Otherwise the old highlight is cleared and the new one set,
     * e.g. from FLY_SCREEN, setTab(HORN_CHAT) turns the fly screen off, turns the horn on and
     * stores 2. An index outside the three modes only clears.
     */
    public final void setTab(int index){
		if(mContentType == index){
			switch(mContentType){
			case HORN_CHAT:
				 showHornView(false);
			      break;
			case FLY_SCREEN:
				showFlyScreen(false);
				break;
			case PRIVATE_CHAT:
				 showPrivate(false);
				break;
			default:
				break;
			}
			mContentType = -1;
		}else{
			// Clear whichever toggle is currently lit before lighting the new one.
			switch(mContentType){
			case HORN_CHAT:
				 showHornView(false);
			      break;
			case FLY_SCREEN:
				showFlyScreen(false);
				break;
			case PRIVATE_CHAT:
				 showPrivate(false);
				break;
			default:
				break;
			}
			switch(index){
			case HORN_CHAT:
				 showHornView(true);
			      break;
			case FLY_SCREEN:
				showFlyScreen(true);
				break;
			case PRIVATE_CHAT:
				 showPrivate(true);
				break;
			default:
				break;
			}
			// Records the new mode even when it matched no case, e.g. PUBLIC_CHAT stores -1.
			mContentType = index;
		}
    }
    
	/**
	 * In meet rooms the only recipient is the other party, so the recipient popup is disabled.
	 */
	boolean bMeetChatRoom = false;
	public void setBMeetRoom(boolean bVal){
		bMeetChatRoom = bVal;
	}
	/**
	 * Resets the recipient and all three toggles. In a meet room with no other user info it
	 * returns before clearing the toggles or mContentType.
	 */
	public final void reInit(){
		if(bMeetChatRoom){
			TTUserInfo otherInfo = chatRoom.getOtherUserInfo();
			if(otherInfo == null){
				return;
			}
			setChattoText(otherInfo.getNickname(), otherInfo.getUserId());
		}else{
			setSelMsgToIndex(0);
			setChattoText(context.getString(R.string.es_send_to_all), PUBLIC_CHAT);
		}

		if(chatTolist != null){
			chatTolist.unit();
		}
		showFlyScreen(false);
		showHornView(false);
		showPrivate(false);
		mContentType = -1; 
		
	}
	
	/**
	 * Shows the name and stores the id as a Long tag, which getChattoUserId reads, then resyncs
	 * selMsgToIndex from that id.
	 */
	public final void setChattoText(String nickName, long tag){
		chattoTextView.setText(nickName);
		chattoTextView.setTag(tag);
		setSelectIndexByTag(tag);
		
	}
	
	public void setSelMsgToIndex(int index){
		selMsgToIndex = index;
	}
	
	public int getSelMsgToIndex(){
		return selMsgToIndex;
	}
	/**
	 * Filters bad words, trims and measures the text with SmileUtils. Over 30 it shows a toast and
	 * keeps the text; otherwise it sends type 1 to the current recipient, clears the box and
	 * switches the tab layout to public.
	 */
	public void sendNonticeFlySCreen(int chattag){
		String content = chatEditView.getText().toString();
		content = CommonUtils.filterBadWords(context, content);
		content = CommonUtils.trim(content);
		int length = SmileUtils.calculateLength(content);
		if(length > 30){
			CommonUtils.showToast(context, context.getString(R.string.tt_horn_fly_length));
			return;
		}

		chatRoom.sendChatMsg(1, content,getChattoUserId(),chattag);
        chatEditView.setText("");
        editTextClose.setVisibility(View.INVISIBLE);
    	chatRoom.getRoomTabLayout().setTab(RoomTabLayout.TABTAG_PUBLICK);
	}
	
	// 用户点击编辑窗口之后的监听类
	final class EditViewOnClick implements View.OnTouchListener{
		/**
		 * Hides the emoji panel on ACTION_UP and requests the keyboard on every touch event.
		 * Returning true consumes the event, so the EditText's own touch handling does not run.
		 */
		public final boolean onTouch(View v,MotionEvent event){		
			int iAction = event.getAction();
			if(iAction == MotionEvent.ACTION_UP){
				if(emoView.isShown()){
					emoView.setVisibility(View.GONE);;
				}
			}
			
			// 显示键盘
			showSoftInput();
			return true;
			
		}
		
	}
	/**
	 * Shows the clear icon while the box has text and hides it when the box is empty.
	 */
	final class ESTextWatcher implements TextWatcher{
		@Override
		public final void afterTextChanged(Editable arg0) {
			if (arg0.length() > 0) {
				editTextClose.setImageResource(R.drawable.es_room_clear);
				editTextClose.setVisibility(View.VISIBLE);
				
				// A new click listener replaces the previous one on each change; clicking it
				// empties the box, which fires this watcher again and hides the icon.
				editTextClose.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						chatEditView.setText(null);
					}
				});
				editTextClose.setTag(context.getString(R.string.es_room_send_text));
			} else {
				editTextClose.setVisibility(View.INVISIBLE);
			}
			
		}
		public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3){
			
		}
		public final void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
	}
	/**
	 * -1 for none, or PRIVATE_CHAT, FLY_SCREEN or HORN_CHAT; written by setTab and reInit.
	 */
	int mContentType;
	/**
	 * chattag 3 selects the fly screen notice and any other value the horn notice. On OK with a
	 * network, a balance under 1000 (e.g. 999) opens the recharge dialog instead of sending.
	 */
	public void showNoticelg(final int chattag){
		String str = context.getString(R.string.tt_horn_no_notice);
		if(chattag == 3){
			str = context.getString(R.string.tt_fly_screen_notice);
		}
		CommonUtils.showDlg_notitle(context, str, context.getString(R.string.es_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
							if (CommonUtils.checkNetwork(context)) {
								if(AppSettings.getInstance().getMeInfo().getMoney()<1000){
									showRechage(chattag);	
								}else{
									sendNonticeFlySCreen(chattag);
								}
								
								
							}
						}
				}, context.getString(R.string.es_cancel),
				null);
	}
	/**
	 * Confirming opens the recharge flow only when a network is available; cancel does nothing.
	 */
	public void showRechage(final int chattag) {
		CommonUtils.showDlg_notitle(context, context.getString(R.string.es_fill_first_no_money), context.getString(R.string.es_task_must_fillmoney),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
							if (CommonUtils.checkNetwork(context)) {
								CommonUtils.recharge(context);
								
							}
						}
				}, context.getString(R.string.es_cancel),
				null);
	}
	
	/**
	 * Narrows the Long tag to int, so "all" yields -1.
	 */
	public int getChattoUserId(){
		return ((Long)chattoTextView.getTag()).intValue();
	}
	/**
	 * Shared by the three toggles, whose view tag names the mode. Logged-out users get the login
	 * dialog. Non-VIP users below rich level 2 are blocked only from private chat.
	 */
	final class PrivateChatContentOnClick implements View.OnClickListener{
		public final void onClick(View v){
			int tag = (Integer)v.getTag();
			if(!AppSettings.getInstance().isLoggedIn()){
				chatRoom.showHideLoginDialog(true);
			} else if(!AppSettings.getInstance().getMeInfo().isVip()
					&&tag==PRIVATE_CHAT
					&&AppSettings.getInstance().getMeInfo().getRichLevel()<2) {
				CommonUtils.showToast(context, context.getString(R.string.es_private_chat_vip));
			} 
			else {
				setTab(tag);
				// While the recipient is "all" (row 0), the private highlight is cleared after
				// setTab, although mContentType still holds the value setTab stored.
				if(selMsgToIndex==0){
					showPrivate(false);
				}
			}
			
			
		}
	}
	
	// 触摸事件监听，不消费事件
	final class RoomBottomClick implements View.OnTouchListener{
		/**
		 * Returning false lets touches pass on to the children and the view's own handling.
		 */
		public final boolean onTouch(View v, MotionEvent event){
			return false;
		}
	}
	
	// 显示键盘
	public void showSoftInput(){
		chatEditView.requestFocus();
		closeByEmotoin = false;
		CommonUtils.ShowSoftInput(context, chatEditView);		
	}
	
	// 隐藏键盘
	final public void hideSoftInput(){
		// 隐藏键盘
		CommonUtils.hideSoftInput(context, chatEditView);
	}
	
	public View getEmoView(){
		return emoView;
	}
	/**
	 * Returns whether the panel was visible and has now been hidden.
	 */
	public final boolean hideEmoView(){
		if(emoView != null && emoView.getVisibility() == View.VISIBLE){
			emoView.hide();
			return true;
		}else{
			return false;
		}
	}
	
	// 选中了表情按钮
	final class EmotionBtnOnClick implements View.OnClickListener{
		/**
		 * Any state other than GONE counts as showing, so it is hidden. To show the panel, the
		 * keyboard is hidden first and the panel appears after the 50 ms timer, with
		 * closeByEmotoin set so the layout shrink does not close the pop.
		 */
		public final void onClick(View arg0) {
			int visble = emoView.getVisibility();
			visble = (visble == View.GONE) ? View.VISIBLE : View.GONE;
			if(visble == View.VISIBLE){ // 需要显示
				hideSoftInput();
				// 延时
				closeByEmotoin = true;
				startTimerShowEmoViewBottom();
			}else
			{ 
				emoView.setVisibility(visble);
				showSoftInput();
			}
			
		}
		
	}
	
	// 弹出当前直播间的聊天列表
	final class ChattoOnClick implements View.OnClickListener{
		/**
		 * Places the popup above chat_to, sized at 30 dp per row plus 20 dp. At density 2 with 3
		 * members (4 rows), that is 240 + 40 = 280 px above the view, and the width is the screen
		 * width minus 189 dp, e.g. 1080 - 378 = 702 px.
		 */
		public final void onClick(View arg0){
			if(bMeetChatRoom){ // 约聊聊天室只有双方
				return;
			}
			int ai[] = new int[2];
			arg0.getLocationInWindow(ai);
			
			float fVal = 30 * StoragePaths.density * chatTolist.getMemCount() + 20 * StoragePaths.density;
			chatTolist.setYLocation(ai[1] - (int)(fVal));
			chatTolist.setWidth((int)(StoragePaths.screenWidth - 189 * StoragePaths.density));
			chatRoom.getRoomPoper().init(chatTolist, R.style.ESRoomPopupLoginAnimation);
			chatRoom.getRoomPoper().show();
		}
	}
	
	// 初始化底部布局
	@SuppressWarnings("deprecation")
	public void initBottomView(){	
		
		init();
		
		EditText editText = (EditText)bottomView.findViewById(R.id.chat_edit);	
		
		editText.requestFocus();
		
		if(emoView != null)
			emoView.setVisibility(View.GONE);
	}
	
	
	
	/**
	 * Row 0 picks everyone (tag -1) and clears the private highlight; row n picks memArray[n - 1].
	 * It then updates the label and index and closes the popup through the layout's room.
	 */
	private final class onListViewClick implements AdapterView.OnItemClickListener{
		
		public final void onItemClick(AdapterView ad,View out, int position,
				long id) {
			String sTo;
			long tag;
			if(position == 0){
				sTo = context.getString(R.string.es_send_to_all);
				tag = PUBLIC_CHAT;
				showPrivate(false);
			}else{
				ESAudienceInfo info = (ESAudienceInfo)memArray.get(position-1);
				sTo = info.getNickname();
				tag = info.getUserId();
			}
			setChattoText(sTo, tag);
			setSelMsgToIndex(position);
			chatToListLayout.chatRoom.getRoomPoper().destroy();
			
			
		}
		ChatToListLayout chatToListLayout;
		onListViewClick(ChatToListLayout chatList){
			chatToListLayout = chatList;
		}
	}		
	

	/**
	 * -1 or 0 maps to row 0. Otherwise a linear search by id gives row i in meet rooms and i + 1
	 * elsewhere; e.g. memArray [A(7), B(9)] with tag 9 gives row 2 in a normal room. An id that is
	 * not found leaves the index unchanged.
	 */
	private void setSelectIndexByTag(long tag){
		if(tag == PUBLIC_CHAT || tag == 0){ // 全体
			setSelMsgToIndex(0);
			
			return ;
		}
		
		if(memArray == null){
			return;
		}
		
		
		int size = memArray.size();
		for(int i = 0;i < size; i++){
			ESAudienceInfo info = ((ESAudienceInfo)memArray.get(i) );
			if(info.getUserId() == tag){
				if(bMeetChatRoom){
					setSelMsgToIndex(i);
				}else{
					setSelMsgToIndex(i + 1);
				}
				
				return;
			}
		}
	}
	
	/**
	 * Supplies the recipient popup's content, size and position to the room's popup helper; the
	 * list view is inflated lazily in getView.
	 */
	final class ChatToListLayout implements RoomPoperImplement{

		private int xLocation;
		private int yLocation;
		private int width;
		RoomImplement chatRoom;
		ChatToListLayout(RoomImplement room){
			xLocation = -1;
			yLocation = -1;
			chatRoom = room;
		}
		/**
		 * Counts the "all" row as well, so the height formula in ChattoOnClick and getLocationY
		 * uses members + 1.
		 */
		public int getMemCount(){
			// 额外一项为“全体”
			return memArray.size()+1;			
		}
		
		public int getStyle(){
			return R.style.ESRoomPopupColorAnimation;
		}
		
		/**
		 * In normal rooms row 0 is the "all" label and row n is memArray[n - 1]; in meet rooms
		 * every row reads memArray at position - 1.
		 */
		public final String getItemName(int position){
			
			if(bMeetChatRoom){
				ESAudienceInfo info = (ESAudienceInfo)memArray.get(position - 1);
				return info.getNickname();
			}
			if(position == 0){
				return context.getString(R.string.es_send_to_all);
			}else{
				ESAudienceInfo info = (ESAudienceInfo)memArray.get(position - 1);
				return info.getNickname();
			}
		}
		
	

		/**
		 * Inflates once and caches the view. The stored width is applied to the list only on that
		 * first inflation and only when positive.
		 */
		public final View getView(){
			if(view == null){
				view = LayoutInflater.from(context).inflate(R.layout.es_room_pop_chat_to, null);
				
			    listView = (ListView)view.findViewById(R.id.chat_list);
			    
			    if(width > 0){
			    	LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams)listView.getLayoutParams();
			    	parms.width = width;
			    	listView.setLayoutParams(parms);
			    }
			    chatListView = new ChatToListView(this);
			    listView.setAdapter(chatListView);
			    listView.setOnItemClickListener(new onListViewClick(this));
			}
			return view;
		}
		
		public void unit(){
			
		}
		
		/**
		 * Detaches the adapter and drops the list and adapter references; the cached view itself
		 * is kept.
		 */
		public void destroy(){
			if(listView != null)
				listView.setAdapter(null);
			listView = null;
			chatListView = null;
		}
		
		/**
		 * The popup itself wraps its content; the width field sizes only the inner list.
		 */
		public int getWidth() {
			return ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		
		public void hide(){
			
		}

		public int getLocationX() {
			return xLocation;
		}

		/**
		 * Recomputes y on every call from chat_to's current window position with the same formula
		 * as ChattoOnClick, stores it through the outer chatTolist field and returns it; x stays
		 * -1 unless set.
		 */
		public int getLocationY() {
			int[] array = new int[2];
			bottomView.findViewById(R.id.chat_to).getLocationInWindow(array);
			float fVal = 30 * StoragePaths.density * chatTolist.getMemCount() + 20 * StoragePaths.density;
			chatTolist.setYLocation(array[1] - (int)(fVal));
			return yLocation;
		}
		
		public final void setWidth(int width){
			this.width = width;
		}
		
		public void setXLocation(int x){
			xLocation = x;
		}
		
		public void setYLocation(int y){
			yLocation = y;
		}

		public Drawable getDrawable() {
			return context.getResources().getDrawable(R.drawable.es_room_color_font_bg);
		}

		private ChatToListView chatListView;		
		private ListView listView;
		private View view;
	}
	
	/**
	 * Adapter for the recipient list, with members + 1 rows ("all" first) or just the members in
	 * meet rooms. getItem and getItemId return null and 0, so clicks rely on the position alone.
	 */
	final class ChatToListView extends BaseAdapter{
        private ChatToListLayout listLayout;
		public final int getCount(){
			if(bMeetChatRoom){
				return memArray.size();
			}
			return memArray.size() + 1;
		}
		
		public final Object getItem(int position){
			return null;
		}
		
		public final long getItemId(int position){
			return 0;
		}
		
		/**
		 * New rows are 30 dp tall, centred, single-line and ellipsized at the end; recycled views
		 * only get new text.
		 */
		public final View getView(int position, View v, ViewGroup parent){
			if(v == null){
				TextView textView = new TextView(context);
				textView.setTextColor(Color.BLACK);
				textView.setGravity(Gravity.CENTER);					
				textView.setSingleLine(true);
				textView.setEllipsize(TextUtils.TruncateAt.END);
				AbsListView.LayoutParams parms = new AbsListView.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, Gravity.CENTER);
				parms.height = (int)(30f * StoragePaths.density);
                textView.setPadding((int)(2f * StoragePaths.density), 0, (int)(2f * StoragePaths.density), 0);
				textView.setLayoutParams(parms);
				textView.setText(listLayout.getItemName(position));
				return textView;
			}else{
				((TextView)v).setText(listLayout.getItemName(position));
				return v;
			}
		}
		
		ChatToListView(ChatToListLayout list){
			listLayout = list;
		}
	}
	
	/**
	 * Adds the user if absent and makes them the recipient when appendAudience returns true.
	 * Exceptions are printed, and the chat pop is shown in every case.
	 */
	final public void onChatTo(ESAudienceInfo userInfo){
		
		try {
			   if(userInfo != null){
				   if(appendAudience(userInfo)){
				       setChattoText(userInfo.getNickname(), userInfo.getUserId());
				   }		   
		    	}  
	    } catch (Exception e) {
		  e.printStackTrace();
	    }
		showChatView();
		
	}
	public void showChatView(){
		chatRoom.showBottomPop();
	}
	public void init(){
		((ESRoomBottomRelativeLayout)bottomView.findViewById(R.id.es_room_RoomBottomRelativeLayout_view)).setOnSizeChangedListener(new ESRoomBottomRelativeLayout.OnSizeChangedListener() {
			public void onSizeChange(boolean showKeyboard) {
				if(bhasinit){
					bhasinit = false;
				}else{
				    if(!showKeyboard && !closeByEmotoin && chatRoom!=null) {
				    	chatRoom.hideBottomPop();
				    }	
				}
			}
		});
		RelativeLayout view = (RelativeLayout)bottomView.findViewById(R.id.tt_room_bottom_view_layout);
		memArray = new ArrayList();
		chat2bar = bottomView.findViewById(R.id.chat_2bar);
		chat2bar.setOnClickListener(new View.OnClickListener(){
			public final void onClick(View view){
				
			}
		});
		// When the room's chat tab tag is 2 the whole bar starts GONE; the wiring below still
		// runs.
		if(chatRoom.getChatTabTag() == 2){
			bottomView.setVisibility(View.GONE);
		}
		
		
		// 触摸事件监听，不拦截
		bottomView.setOnTouchListener(new RoomBottomClick());
		
		editTextClose = (ImageView)bottomView.findViewById(R.id.record_close);
		
		chattoTextView = (TextView)bottomView.findViewById(R.id.chat_to);
		
		// In a meet room with no other user, init returns here, leaving the emoji panel, edit box,
		// buttons and chatTolist unset.
		if(bMeetChatRoom){
			
			 TTUserInfo otherInfo = chatRoom.getOtherUserInfo();
			 if(otherInfo == null){
				 return ;
			 }
			 
			 setChattoText(otherInfo.getNickname(), otherInfo.getUserId());
		}
		else {
			setChattoText(context.getString(R.string.es_send_to_all), PUBLIC_CHAT);
		}
		emoView = (RoomEmoView)bottomView.findViewById(R.id.emo_view);
		emoView.init(this);
		
		
		private_checkboxView = bottomView.findViewById(R.id.private_checkbox_layout);
		// 默认全体
		showPrivate(false);
		
		chatEditView = (EditText)bottomView.findViewById(R.id.chat_edit);
		
		// 点击了编辑框
		chatEditView.setOnTouchListener(new EditViewOnClick());
		chatEditView.addTextChangedListener(new ESTextWatcher());

		// The send flow checks login, then the confirm dialogs for fly screen and horn, then picks
		// a chattag and applies a length limit that depends on VIP status.
		bottomView.findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() { //SEND BUTTON
			
			@Override
			public void onClick(View v) {
				
				
			    // A private checkbox tag of 1 makes the fallback tab at the end private rather
			    // than public.
			    int tag = 0;
                if(getPrivateCheckTag()==1){
                	tag = 1;
                }
				
				// Logged-out users lose their typed text as well as seeing the login dialog.
				if(!AppSettings.getInstance().isLoggedIn()) {
                // 显示登录对话框，并给用户给出提示
					chatRoom.showHideLoginDialog(true);
					
					// 清空数据
					editTextClose.setVisibility(View.INVISIBLE);
					chatEditView.setText("");
					return;
				}
				if(chatEditView.getText().length() > 0){
					
					String oldString = chatEditView.getText().toString();
					
					// 过滤敏感词汇
					oldString = CommonUtils.filterBadWords(context, oldString);
					// The limit is measured on CommonUtils.getChatContent's output, not on the raw
					// string.
					int length = CommonUtils.getChatContent(oldString).length();

					// 飞屏和喇叭先弹出确认对话框
					if(mContentType == FLY_SCREEN){
						
						showNoticelg(3);
						return;
					}
					if(mContentType == HORN_CHAT){
						
						showNoticelg(4);
						return;
					}
					// Row 0 or a negative row gives 0. A member with private mode on gives 2, and
					// without it gives 1; e.g. recipient row 2 with mode PRIVATE_CHAT gives 2.
					int chattag = 2;
					if(selMsgToIndex == 0){
						chattag = 0;
					}else if(selMsgToIndex > 0){
						if(mContentType != 0){
							chattag = 1;
						}else{
							chattag = 2;
						}
						
					}else{
						chattag = 0;
					}
					// 普通用户说话，字数上限由财富等级决定
				    if(!AppSettings.getInstance().getMeInfo().isVip()){
				    	if(mContentType == 4||mContentType == FLY_SCREEN){
				    		if(length <= 30){
				    			chatRoom.sendChatMsg(1, oldString,getChattoUserId(),chattag);
				            	chatEditView.setText("");
				            	return;
				    		}else{
				    			String str = context.getString(R.string.es_max_lenght_horn);
								CommonUtils.showToast(context, str);
					    	 }
				    	}else{
				    	int   mMxlenght = getmMxlenght();
				    	String str = String.format("您不是会员发言字数上限为%d字", mMxlenght);
				    	if (length > mMxlenght) {
				    		
							CommonUtils.showToast(context, str);
							return;
							
				    	} else {
				    		
				    		chatRoom.sendChatMsg(1, oldString,getChattoUserId(),chattag);
				        	
				        	chatEditView.setText("");
				        	return;
				    	}
				    	}
				    }else{
				    	if(mContentType == 4||mContentType == FLY_SCREEN){
				    		if(length <= 30){
				    			chatRoom.sendChatMsg(1, oldString,getChattoUserId(),chattag);
				            	chatEditView.setText("");
				            	return;
				    		}else{
				    			String str = context.getString(R.string.es_max_lenght_horn);
								CommonUtils.showToast(context, str);
					    	 }
				    	}
				    	else {
				    	// VIP users get a fixed limit of 60.
				    	if (length > 60) {
							CommonUtils.showToast(context, context.getString(R.string.es_max_lenght_chat_vip));
							return;
				    	} else {
				    		
				    		chatRoom.sendChatMsg(1, oldString,getChattoUserId(),chattag);
							chatEditView.setText("");
							return;
				    	}
				    	}   
				    }
				}
				// 清空数据
				editTextClose.setVisibility(View.INVISIBLE);
				
				if(tag == 0 ){
					chatRoom.getRoomTabLayout().setTab(RoomTabLayout.TABTAG_PUBLICK);
				}else{
					chatRoom.getRoomTabLayout().setTab(RoomTabLayout.TABTAG_PRIVATE);
				}
				
			}

			// Rich level 5 or above allows 30, level 3 to 4 allows 20, anything lower allows 10.
			private int getmMxlenght() {
				int mMxlenght;
				if(AppSettings.getInstance().getMeInfo().getRichLevel()>=5){
					mMxlenght = 30;
				}else if (AppSettings.getInstance().getMeInfo().getRichLevel()>=3){
					mMxlenght = 20;
				}else {
					mMxlenght = 10;
				}
				return mMxlenght;
			}
		});
		
		// Each toggle's tag is its mode constant, read by PrivateChatContentOnClick.
		bottomView.findViewById(R.id.private_checkbox_layout).setTag(PRIVATE_CHAT);
		bottomView.findViewById(R.id.private_checkbox_layout).setOnClickListener(new PrivateChatContentOnClick());
		
		bottomView.findViewById(R.id.tt_fly_screen_layout).setTag(FLY_SCREEN);
		bottomView.findViewById(R.id.tt_fly_screen_layout).setOnClickListener(new PrivateChatContentOnClick());
		
		bottomView.findViewById(R.id.tt_anchor_horn_layout).setTag(HORN_CHAT);
		bottomView.findViewById(R.id.tt_anchor_horn_layout).setOnClickListener(new PrivateChatContentOnClick());
		
		
        // 聊天TO
        bottomView.findViewById(R.id.chat_to).setOnClickListener(new ChattoOnClick());
        
        bottomView.findViewById(R.id.emotion_btn).setOnClickListener(new EmotionBtnOnClick());
    
      
        // Created after the listeners; ChattoOnClick and getLocationY read it at click time.
        chatTolist = new ChatToListLayout(chatRoom);
       
       
        
        RelativeLayout room_bottom_list_view_layout = (RelativeLayout) bottomView.findViewById(R.id.chat_2bar);
        // The public chat view fills tt_room_bottom_view_layout. The layout's 0.5 alpha also fades
        // this child, and a click on the layout closes the pop and the keyboard.
        chatPublicView = new RoomPublicChatView(context);
        chatPublicView.init(chatRoom);
        view.setAlpha(0.5f);
        
        view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chatRoom.hideBottomPop();
				hideSoftInput();
			}
		});
        RelativeLayout.LayoutParams layouts = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        view.addView(chatPublicView, layouts);
        
        
        // 聊天列表的叉
        ((ImageView)(bottomView.findViewById(R.id.tt_room_chat_diss))).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(chatRoom != null){
					chatRoom.hideBottomPop();
					hideSoftInput();
				}
					
				
			}
		});
     
	}
	
	/**
	 * Ignores the user's own id and wraps the id and name in a new ESAudienceInfo.
	 */
	public void appendAudience(int id,String name){
		if(id != AppSettings.getInstance().getMeInfo().getUserId()){
			ESAudienceInfo userInfo = new ESAudienceInfo();
			userInfo.setUserId(id);
			userInfo.setNickname(name);
			appendAudience(userInfo);
		}
		
	}
	
	/**
	 * Returns true when the entry is added or its id is already present. It returns false only if
	 * an entry with the user's own id is reached before a match, e.g. [me, A] with A gives false.
	 */
	public boolean appendAudience(ESAudienceInfo audienceInfo){
		for(int i = 0; i < memArray.size(); i ++){
			ESAudienceInfo info = (ESAudienceInfo)memArray.get(i);
			
			if(info.getUserId() == AppSettings.getInstance().getMeInfo().getUserId()){  // 自己
				return false;
			}
			
			if(info.getUserId() == audienceInfo.getUserId()){ // 已存在
				return true;
			}
		}
		
		memArray.add(audienceInfo);
		return true;
	}

	
	
	
	
    /**
     * Changes only the private icon and text color; the mode state is left to setTab.
     */
    final void showPrivate(boolean bShow){
    	ImageView view = (ImageView) bottomView.findViewById(R.id.private_checkbox);
    	TextView textView = (TextView) bottomView.findViewById(R.id.private_checkbox_text);
		if(bShow){
			view.setImageResource(R.drawable.tt_private_chat_select);
			textView.setTextColor(Color.rgb(224, 81, 229));
		}
		
		else{
			view.setImageResource(R.drawable.tt_private_chat_normal);
			textView.setTextColor(Color.rgb(142, 143, 143));
		}
		
	}
	/**
	 * The lit color is the same purple as the private toggle; unlit is gray.
	 */
	private void showFlyScreen(boolean bShow){
		ImageView view = (ImageView) bottomView.findViewById(R.id.tt_fly_screen_image);
    	TextView textView = (TextView) bottomView.findViewById(R.id.tt_fly_screen_text);
		if(bShow){
			
			view.setImageResource(R.drawable.tt_room_flyscreen);
			textView.setTextColor(Color.rgb(224, 81, 229));
		}
		
		else{
			view.setImageResource(R.drawable.tt_room_flyscreen_p);
			textView.setTextColor(Color.rgb(142, 143, 143));
		}
		
	}
	/**
	 * Swaps the horn icon and text color the same way.
	 */
	private void showHornView(boolean bShow){
		ImageView view = (ImageView) bottomView.findViewById(R.id.tt_anchor_horn_image);
    	TextView textView = (TextView) bottomView.findViewById(R.id.tt_anchor_horn_text);
		if(bShow){
			view.setImageResource(R.drawable.tt_room_horn_p);
			textView.setTextColor(Color.rgb(224, 81, 229));
		}
		
		else{
			view.setImageResource(R.drawable.tt_room_horn);
			textView.setTextColor(Color.rgb(142, 143, 143));
		}
		
	}
	/**
	 * While true, the next size-change callback is swallowed; setBinit re-arms it.
	 */
	boolean bhasinit = true;
	/**
	 * Built with no Looper argument, so it runs on the thread that created this object. It shows
	 * the panel, drops queued duplicates and cancels the timer.
	 */
	Handler showUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SHOW_BOTTOM_EmoView) { // 显示表情面板
				if (emoView != null)
					getEmoView().setVisibility(View.VISIBLE);
				removeMessages(MSG_SHOW_BOTTOM_EmoView);
				stopTimerHideUI();
			}
 		}
	};
	
	/**
	 * Creates a new Timer each call and schedules a one-shot 50 ms task on its background thread;
	 * the task only posts a message, so the view changes on the handler's thread.
	 */
	public void startTimerShowEmoViewBottom() {
		timerEmoViewBottom = null;
		timerEmoViewBottom = new Timer();
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				if (showUIHandler != null) {
					Message m = showUIHandler. obtainMessage();
					m.what = MSG_SHOW_BOTTOM_EmoView;
					showUIHandler.sendMessage(m);
				}
			}
		};
		timerEmoViewBottom.schedule(timerTask, 50);

	}
	
	/**
	 * Cancelling also ends the Timer's thread; clearing the field lets a later check see no timer.
	 */
	public void stopTimerHideUI() {
		if (timerEmoViewBottom != null) {
			timerEmoViewBottom.cancel();
			timerEmoViewBottom = null;
		}
	}
	/**
	 * Hides both toggles without changing mContentType or their highlight.
	 */
	public void hideHornFly(){
		bottomView.findViewById(R.id.tt_fly_screen_layout).setVisibility(View.GONE);
		bottomView.findViewById(R.id.tt_anchor_horn_layout).setVisibility(View.GONE);
	}
	/**
	 * Passing true makes the size listener ignore its next callback.
	 */
	public void setBinit(boolean bhasinit){
		this.bhasinit = bhasinit;
	}
}
