package com.daltanix.app.room;

import android.app.DownloadManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.Rank.TTRank;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.main.ESTaskActivity;
import com.daltanix.app.common.AudienceInfoParser;
import com.daltanix.app.common.AudienceRoomParser;
import com.daltanix.app.common.AwardParser;
import com.daltanix.app.common.ChatMessageParser;
import com.daltanix.app.common.GiftParser;
import com.daltanix.app.common.JsonFieldReader;
import com.daltanix.app.common.JsonResponseParser;
import com.daltanix.app.common.MessageBuilder;
import com.daltanix.app.common.MessageParser;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.common.RoomImplement;
import com.daltanix.app.common.RoomMessageListener;
import com.daltanix.app.common.RoomSocketHandler;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.common.UserFieldReader;
import com.daltanix.app.common.ViewPagerAdapter;
import com.daltanix.app.data.request.ApiRequest;
import com.daltanix.app.fragment.TTRedPacketFragment;
import com.daltanix.app.objects.ESAudienceInfo;
import com.daltanix.app.objects.ESAwardInfo;
import com.daltanix.app.objects.ESCarInfo;
import com.daltanix.app.objects.ESGiftInfo;
import com.daltanix.app.objects.ESGiftMsgInfo;
import com.daltanix.app.objects.TTCarParam;
import com.daltanix.app.objects.TTSongInfo;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.room.gift.FlyScreenItem;
import com.daltanix.app.room.gift.GiftManager;
import com.daltanix.app.room.gift.MarqueeView;
import com.daltanix.app.room.gift.TTCActivityWinItem;
import com.daltanix.app.room.gift.TTLuckyDrawItem;
import com.daltanix.app.room.gift.TTNoticeItem;
import com.daltanix.app.room.gift.TTReWardItem;
import com.daltanix.app.room.gift.TTSongItem;
import com.daltanix.app.room.gift.TTWinGiftItem;
import com.daltanix.app.room.gift.TTXCMVGiftItem;
import com.daltanix.app.room.luckydraw.CircleActivity;
import com.daltanix.app.room.message.TTCAwardMessage;
import com.daltanix.app.room.poplayout.RoomGiftPop;
import com.daltanix.app.room.poplayout.RoomLoginPop;
import com.daltanix.app.room.poplayout.RoomPoper;
import com.daltanix.app.room.poplayout.RoomSharePop;
import com.daltanix.app.room.poplayout.TTRoomRedPacketPop;
import com.daltanix.app.room.view.RoomPrivateChatView;
import com.daltanix.app.room.view.RoomPublicChatView;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.TTGiftDownloadUtils;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.cocos2dx.giftplayer.GiftAnimPlayer;
import org.cocos2dx.giftplayer.GiftParam;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The live room screen that CommonUtils.goChatRoom starts after AppSettings.setRoomInfo: the room
 * socket (RoomSocketHandler) with its frames, the video, the public and private chat, the members,
 * the bottom chat bar and the room popups.
 */
public class ChatRoom extends FragmentActivity implements RoomImplement, RoomMessageListener {

	/** chatType of a room with one anchor's video (the intent's "chatType", absent = 0). */
	public static final int CHAT_TYPE_SINGLE = 0;

	/** 收到的发言类型 */
	static final int CHAT_PRIVATE = 2, CHAT_FLY_SCREEN = 3;

	/**
	 * The current room. onDestroy clears it only while it still points at that instance, so a
	 * newer room opened before the old one is destroyed keeps its place.
	 */
	public static ChatRoom chatRoomView = null;

	public interface CustomCallBack {
		void end();
	}

	public static ChatRoom getInstance() {
		return chatRoomView;
	}

	private TTUserRoomInfo roomInfo;
	private ESAudienceInfo ownerInfo = new ESAudienceInfo();
	private int chatType = CHAT_TYPE_SINGLE;
	private int guard;
	private RoomSocketHandler socketHandler;
	private RoomVideoChatLayout videoChatLayout;
	private PlaySurfaceHandler surfaceHandler;
	private MarqueeView marqueeView;
	private RoomTabLayout tabLayout;
	private ViewPager viewPager;
	private RoomPublicChatView publicChatView;
	private RoomPrivateChatView privateChatView;
	private RoomMemLayout memLayout;
	private RelativeLayout bottomLayout;
	private RoomBottom roomBottom;
	private RoomPoper roomPoper;
	private RoomGiftPop giftPop;
	private GiftAnimPlayer giftAnimPlayer;
	private ESCarAninPlay carAnimPlay;
	private TTSunFlowerView sunFlowerView;
	private final ExecutorService giftLoader = Executors.newSingleThreadExecutor();
	private PhoneListener phoneListener;
	private Dialog loadingDialog;
	private HashMap emoGifMap = new HashMap();
	private WeiboAuth mWeiboAuth;
	private SsoHandler mSsoHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else. If the room then finishes for lack of info, onDestroy still
		// resets it.
		chatRoomView = this;
		Intent intent = getIntent();
		// An explicit roomInfo extra wins over the stored one. When neither exists, a bare room id
		// in the intent is enough to enter.
		roomInfo = intent.hasExtra("roomInfo") ? RoomUtil.getRoomInfo(intent) : AppSettings.getInstance().getRoomInfo();
		if (roomInfo == null && RoomUtil.getRoomID(intent) > 0) {
			roomInfo = new TTUserRoomInfo();
			roomInfo.setRoomId(RoomUtil.getRoomID(intent));
			roomInfo.setUserId(RoomUtil.getUserID(intent));
		}
		// Without a room there is nothing to show, so the activity finishes before the layout is
		// set. onDestroy then skips the teardown.
		if (roomInfo == null) {
			finish();
			return;
		}
		// chatType is read only when the intent has extras; otherwise it stays CHAT_TYPE_SINGLE.
		if (intent.getExtras() != null) {
			chatType = RoomUtil.getChatType(intent);
		}
		// Whichever room info won is stored, so the rest of the app sees this room as current.
		AppSettings.getInstance().setRoomInfo(roomInfo);
		setContentView(R.layout.tt_chat_room);
		View root = findViewById(R.id.room_root);
		roomPoper = new RoomPoper(root);
		mWeiboAuth = new WeiboAuth(this, "YOUR_SINA_APP_KEY", "http://www.redirect.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(this, mWeiboAuth);
		((TextView) findViewById(R.id.room_owner_name)).setText(roomInfo.getNickname());
		((TextView) findViewById(R.id.room_id_text)).setText(getString(R.string.tt_room_id_format, roomInfo.getRoomId()));

		videoChatLayout = (RoomVideoChatLayout) findViewById(R.id.room_video_layout);
		videoChatLayout.setRoomImplement(this);
		videoChatLayout.setChatType(chatType);
		findViewById(R.id.surfaceview_layout).setOnClickListener(new RoomVideoLayoutListener(this));
		surfaceHandler = new PlaySurfaceHandler((PlaySurface) findViewById(R.id.surfaceview));
		marqueeView = (MarqueeView) findViewById(R.id.room_marquee);
		marqueeView.init(1);

		LayoutInflater inflater = LayoutInflater.from(this);
		publicChatView = new RoomPublicChatView(this);
		publicChatView.init(this);
		privateChatView = new RoomPrivateChatView(this);
		privateChatView.init(this);
		memLayout = (RoomMemLayout) inflater.inflate(R.layout.tt_room_mem_layout, null);
		memLayout.setRoomImplement(this);
		memLayout.setRoomId(roomInfo.getRoomId());
		// The page order must match RoomTabLayout's tags: position TABTAG_PRIVATE has to be
		// privateChatView, which onPageSelected and onReceiveChatMsg rely on.
		ArrayList pages = new ArrayList();
		pages.add(publicChatView);
		pages.add(privateChatView);
		pages.add(memLayout);
		pages.add(inflater.inflate(R.layout.tt_room_more_page, null));
		viewPager = (ViewPager) findViewById(R.id.room_viewpager);
		viewPager.setAdapter(new ViewPagerAdapter(this, pages));
		// tabLayout is assigned below; the listener runs only on a page change, so it is set by
		// then.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the tab in step with a swiped page, and makes no call when the tab already
				// matches.
				if (tabLayout.getTabTag() != position) {
					tabLayout.setTab(position);
				}
				if (position == RoomTabLayout.TABTAG_PRIVATE) {
					// Opening the private page clears the unread dot that onReceiveChatMsg shows.
					tabLayout.getDotImage().setVisibility(View.GONE);
				}
			}
		});
		tabLayout = (RoomTabLayout) findViewById(R.id.room_tab_layout);
		tabLayout.setRoomImplement(this);
		tabLayout.init();
		tabLayout.getDotImage().setVisibility(View.GONE);
		memLayout.init();

		bottomLayout = (RelativeLayout) findViewById(R.id.room_bottom_layout);
		roomBottom = new RoomBottom(this, bottomLayout, roomInfo.getUserId(), this);
		giftPop = new RoomGiftPop(this, root, this);
		initGiftViews();

		phoneListener = new PhoneListener();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		// Stays up until hideLoadingView runs, either on my user info (the login went through) or
		// on a socket close.
		loadingDialog = ProgressHUD.show(this, getString(R.string.tt_room_entering), true, true, false,
				new ProgressDialogCancelListener(this));
		// The socket connects last, after every view exists, because its frames go straight to
		// those views.
		socketHandler = new RoomSocketHandler(this);
		socketHandler.connect(getRoomSocketUrl());
	}

	/**
	 * The room socket listens one port above the HTTP API (ApiRequest.BASE_URL), same host.
	 */
	private String getRoomSocketUrl() {
		Uri api = Uri.parse(ApiRequest.BASE_URL);
		return "ws://" + api.getHost() + ":" + (api.getPort() + 1) + "/?roomId=" + roomInfo.getRoomId();
	}

	/**
	 * Every frame carries my token, my user id and the room id. keyValues are name, value pairs in
	 * order, and nothing is sent before the socket exists.
	 */
	private void send(int msgTag, Object... keyValues) {
		if (socketHandler != null) {
			socketHandler.sendText(MessageBuilder.build(msgTag, AppSettings.getInstance().getToken(),
					AppSettings.getInstance().getUserId(), roomInfo.getRoomId(), keyValues));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		videoChatLayout.onResume();
	}

	@Override
	protected void onPause() {
		videoChatLayout.onPause();
		super.onPause();
	}

	/** Back from the room's login pop (UserLogin): the socket logs in again as the user; Weibo's sign-in takes its result. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Logs in again only after a successful sign-in.
		if (resultCode == RESULT_OK && AppSettings.getInstance().isLoggedIn()) {
			loginRoom();
		}
		// Any result that carries data goes to the Weibo handler; requestCode is not checked here.
		if (data != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Leaving the room: the socket closes; unless a newer room has taken over, the video stops and
	 * the room info is cleared, so the next CommonUtils.enterChatRoom starts the room again.
	 */
	@Override
	protected void onDestroy() {
		// socketHandler is set only once onCreate got past its early finish. Only then do the
		// views exist that are torn down here.
		if (socketHandler != null) {
			socketHandler.disconnect();
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener,
					PhoneStateListener.LISTEN_NONE);
			hideLoadingView();
			roomPoper.destroy();
			giftPop.destroy();
			sunFlowerView.setRunning(false);
			sunFlowerView.stop();
			giftAnimPlayer.onDestroy();
			// Drops queued gift downloads and interrupts the one running. playGiftAnim also checks
			// isFinishing for a download that still ends.
			giftLoader.shutdownNow();
			marqueeView.destroy();
			videoChatLayout.stopRecord();
			// A newer room shares the video and the stored room info, so only the current room
			// stops them and clears them.
			if (chatRoomView == this) {
				videoChatLayout.stopVideo();
				videoChatLayout.destroy();
				AppSettings.getInstance().setRoomInfo(null);
			}
		}
		if (chatRoomView == this) {
			chatRoomView = null;
		}
		super.onDestroy();
	}

	public void onBackClick(View view) {
		finish();
	}

	public void onTabClick(View view) {
		tabLayout.setTab((Integer) view.getTag());
	}

	public void onChatClick(View view) {
		roomBottom.showChatView();
	}

	public void onShareClick(View view) {
		RoomSharePop sharePop = new RoomSharePop(this, roomPoper, roomInfo);
		sharePop.setSinaInfo(mWeiboAuth, mSsoHandler);
		roomPoper.init(sharePop, R.style.ESRoomPopupColorAnimation);
		roomPoper.show();
	}

	/** 本场贡献榜 */
	public void onRankClick(View view) {
		Intent intent = new Intent(this, TTRank.class);
		// This extra key is the one TTRank reads, and the id is passed as a Long.
		intent.putExtra("com.es.app.Rank.ESRank.userId", Long.valueOf(roomInfo.getUserId()));
		startActivity(intent);
	}

	public RoomVideoChatLayout getRoomViewChatLayout() {
		return videoChatLayout;
	}

	public RoomPublicChatView getRoomPublicChatView() {
		return publicChatView;
	}

	/** A frame its caller built (the breaking-egg game's MessageBuilder.buildGameRequest). */
	public void sendMsg(String text) {
		if (socketHandler != null) {
			socketHandler.sendText(text);
		}
	}

	private RoomPublicChatView[] publicViews() {
		// The room's chat page plus the copies in the bottom bar and in the gift pop. Public chat,
		// gift, red-packet and egg rows go to each of them.
		return new RoomPublicChatView[] { publicChatView, roomBottom.getChatView(), giftPop.getChatView() };
	}

	private void showError(JSONObject jObj) {
		String msg = ResponseHelper.getErrmsg(jObj);
		// A missing or empty errmsg shows nothing.
		if (msg != null && msg.length() > 0) {
			CommonUtils.showToast(this, msg);
		}
	}

	// ---- gifts ----

	/** The free roses the sunflower saves up, one a round; a free rose is the gift FREE_GIFT_ID. */
	static final int FREE_GIFT_MAX = 5, FREE_GIFT_ID = 1;
	/** A gift's belong: taken from my lucky-draw store, or a free rose. */
	public static final int PACK_STORE = 1, PACK_FREE = 2;

	/** Gift and car animations play over the whole room; the sunflower sits in the bottom bar. */
	private void initGiftViews() {
		RelativeLayout root = (RelativeLayout) findViewById(R.id.room_root);
		giftAnimPlayer = new GiftAnimPlayer(this, root);
		carAnimPlay = new ESCarAninPlay(this, root);
		sunFlowerView = new TTSunFlowerView(this);
		sunFlowerView.setRoomImplement(this);
		((ViewGroup) findViewById(R.id.room_sunflower_layout)).addView(sunFlowerView, 0);
		showFreeGiftNum();
		sunFlowerView.setRunning(true);
		sunFlowerView.start();
	}

	private void showFreeGiftNum() {
		((TextView) findViewById(R.id.room_free_gift_num)).setText(String.valueOf(getFreeGiftNum()));
	}

	/** The sunflower: one free rose to the owner; a full sunflower starts again. */
	public void onSunFlowerClick(View view) {
		if (!AppSettings.getInstance().isLoggedIn()) {
			showHideLoginDialog(true);
			return;
		}
		int num = getFreeGiftNum();
		if (num <= 0) {
			CommonUtils.showToast(this, getString(R.string.tt_free_gift_none));
			return;
		}
		// The rose is taken from the stored count before the gift frame is sent; no reply is
		// awaited.
		getSharedPreferences("FreeGiftRoseInfo", MODE_PRIVATE).edit().putInt("num", num - 1).commit();
		showFreeGiftNum();
		sendGiftMsg(roomInfo.getUserId(), FREE_GIFT_ID, 1, PACK_FREE);
		// Starts the sunflower's round again after a rose is spent.
		sunFlowerView.start();
	}

	/**
	 * A gift's animation file is fetched once into StoragePaths.giftDir: the GIF, or the zip unpacked
	 * into the folder named by the gift id; then GiftAnimPlayer plays it. One loader thread fetches
	 * the gifts in the order they came, so two of a kind never write the same file at once.
	 */
	private void playGiftAnim(final ESGiftInfo gift, final int count) {
		// An animation of zero or less means the gift has none to play.
		if (gift.getAnimation() <= 0) {
			return;
		}
		final boolean gif = gift.getAnimation() == GiftParam.ANIM_GIF;
		// Example: gift 12 is giftDir/12.gif for a GIF. Otherwise it is the folder giftDir/12,
		// fetched as giftDir/12.zip.
		final String path = StoragePaths.giftDir + gift.getGiftId() + (gif ? ".gif" : "");
		final ESGiftMsgInfo msg = new ESGiftMsgInfo();
		msg.setGiftInfo(gift);
		msg.setCount(count);
		giftLoader.execute(new Runnable() {
			public void run() {
				String file = gif ? path : path + ".zip";
				// Once the GIF or the unpacked folder exists, nothing is fetched again. The &&
				// chain plays only after both the download and the unzip succeed.
				if (new File(path).exists() || (new TTGiftDownloadUtils().download(ChatRoom.this, msg, file, new TTGiftDownloadUtils.GiftDownloadListener() {
					public void onDownloaded(boolean state, ESGiftMsgInfo giftInfo) {
					}

					public void onDownloading(int progress, int max) {
					}

					public void onDownload(int max) {
					}

					public void onDownloadCancelled() {
					}
				}) && (gif || CommonUtils.UpZipFiles(new File(file), path)))) {
					// GiftAnimPlayer is driven from the UI thread; this Runnable runs on the
					// loader thread.
					runOnUiThread(new Runnable() {
						public void run() {
							playGiftAnim(gift.getAnimation(), count, path);
						}
					});
				}
			}
		});
	}

	private void playGiftAnim(int animType, int count, String path) {
		// The download may end after the room is left; nothing plays then.
		if (!isFinishing()) {
			GiftParam param = new GiftParam();
			param.animType = animType;
			param.num = count;
			param.resPath = path;
			giftAnimPlayer.playGift(param);
		}
	}

	/**
	 * A user's car on entering: a zipped frame animation (caranim 1), fetched once by DownloadManager and
	 * unpacked by DownloadCarCompleteReceiver (CarPrefs keeps its folder), otherwise the car's photo.
	 */
	private void playCarAnim(ESCarInfo car) {
		if (car == null) {
			return;
		}
		TTCarParam param = new TTCarParam();
		// A zipped car (caranim 1) is looked up in CarPrefs by its zip URL. Any other car uses its
		// photo.
		param.resPath = car.getCaranim() == 1 ? getSharedPreferences("CarPrefs", MODE_PRIVATE).getString(car.getCarZip(), null)
				: car.getPhoto();
		// Plays at once when the folder is known or the car is not zipped. Only an unknown zipped
		// car is downloaded.
		if (param.resPath != null || car.getCaranim() != 1) {
			param.animType = car.getCaranim();
			carAnimPlay.playCarAnim(param);
			return;
		}
		// The zip is named by the car id, for example pictureDir/7.zip for car 7.
		String file = StoragePaths.pictureDir + car.getID() + ".zip";
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(car.getCarZip()));
		request.setDestinationUri(Uri.fromFile(new File(file)));
		((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
		registerReceiver(new DownloadCarCompleteReceiver(car, file, this, new CommonUtils.GetCarParamCallBack() {
			public void end(TTCarParam carParam) {
				carAnimPlay.playCarAnim(carParam);
			}
		}), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), RECEIVER_EXPORTED);
	}

	// ---- RoomImplement ----

	public ArrayList getRoomMem() {
		// A copy: the member popup clears the list it is given when it closes.
		return new ArrayList(memLayout.getAudienceMem());
	}

	public TTUserRoomInfo getRoomInfo() {
		return roomInfo;
	}

	public HashMap getEmoGifMap() {
		return emoGifMap;
	}

	public RoomPoper getRoomPoper() {
		return roomPoper;
	}

	public TTUserInfo getOtherUserInfo() {
		// This room keeps no other user; callers always get null.
		return null;
	}

	/**
	 * Returns the value it stored.
	 */
	public int setGuard(int guard) {
		return this.guard = guard;
	}

	public int getGuard() {
		return guard;
	}

	public RoomGiftPop getGiftLayout() {
		return giftPop;
	}

	/** The free roses (the sunflower's) saved so far; CommonUtils.clearUserData empties them. */
	public int getFreeGiftNum() {
		// 0 when nothing is stored yet.
		return getSharedPreferences("FreeGiftRoseInfo", MODE_PRIVATE).getInt("num", 0);
	}

	public int getFreeGiftNumMax() {
		return FREE_GIFT_MAX;
	}

	/** The sunflower went round once (its thread calls this): one more free rose, up to the most. */
	public void reFreshFreeGiftNum() {
		int num = getFreeGiftNum();
		if (num < FREE_GIFT_MAX) {
			getSharedPreferences("FreeGiftRoseInfo", MODE_PRIVATE).edit().putInt("num", num + 1).commit();
		}
		// The count is written on the sunflower's thread, but the TextView must change on the UI
		// thread.
		runOnUiThread(new Runnable() {
			public void run() {
				showFreeGiftNum();
			}
		});
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public int getChatTabTag() {
		return tabLayout.getTabTag();
	}

	public RoomBottom getRoomBottom() {
		return roomBottom;
	}

	public RoomTabLayout getRoomTabLayout() {
		return tabLayout;
	}

	/** packId is where the gift comes from (a gift's belong): 0 bought now, PACK_STORE my lucky-draw store, PACK_FREE a free rose. */
	public void sendGiftMsg(long desId, final int giftId, final int giftNum, int packId) {
		// belong carries packId, and dUserId is whoever receives the gift.
		send(MessageBuilder.GIFT, "dUserId", desId, "giftId", giftId, "giftCount", giftNum, "belong", packId);
	}

	/** CircleActivity's draw: the prize where the wheel stops, its price, the number of draws, the price of one draw. */
	public void sendLuckyGiftMsg(final int giftId, final int giftNum, final int packId, int luckyId) {
		send(MessageBuilder.LUCKY_DRAW, "giftId", giftId, "giftNum", giftNum, "packId", packId, "luckyId", luckyId);
	}

	/**
	 * speakerId is RoomBottom's kind of speech: 0 all, 1 to someone, 2 private, 3 fly screen, 4 horn;
	 * chatType 1 (text) is the only kind the bottom bar sends.
	 */
	public void sendChatMsg(final int chatType, final String content, long desId, int speakerId) {
		// The frame's chatType key carries speakerId; the chatType argument is not sent.
		send(MessageBuilder.CHAT, "content", content, "dUserId", desId, "chatType", speakerId);
	}

	public void sendCapturePauseMsg() {
		send(MessageBuilder.CAPTURE_PAUSE);
	}

	public void sendStartLiveMsg() {
		send(MessageBuilder.START_LIVE);
	}

	/** 点歌 (the more page): ESRoomSongActivity asks this room for the songs. */
	public void onSongClick(View view) {
		startActivity(new Intent(this, ESRoomSongActivity.class));
	}

	public void getSongList() {
		send(MessageBuilder.SONG_LIST);
	}

	public void sendOrderSong(TTSongInfo songInfo) {
		send(MessageBuilder.ORDER_SONG, "singid", songInfo.getID());
	}

	public void sendOrderSongList() {
		send(MessageBuilder.ORDERED_SONGS);
	}

	public void onSurfaceClick(View v) {
		hideBottomPop();
	}

	/** The gift pop; its own RoomPoper then holds the count and send-to pickers. */
	public void onGiftBtnClick(View v) {
		roomPoper.init(giftPop, giftPop.getStyle());
		roomPoper.show();
	}

	public void showBottomPop() {
		bottomLayout.setVisibility(View.VISIBLE);
		roomBottom.showSoftInput();
	}

	public void hideBottomPop() {
		// Only a visible bar hides its keyboard and emoticons.
		if (bottomLayout.getVisibility() == View.VISIBLE) {
			roomBottom.hideSoftInput();
			roomBottom.showHideEmotionView(false);
			bottomLayout.setVisibility(View.GONE);
		}
	}

	public void recharge() {
		CommonUtils.recharge(this);
	}

	public void hideGiftPopView() {
		giftPop.getRoomPoper().destroy();
		roomPoper.destroy();
	}

	/** A guard-only emoticon or gift: the text, and a month's guard of this room for those who take it. */
	public void showBuyGuardDlg(String pricture) {
		CommonUtils.showDlg(this, getString(R.string.app_name), pricture, getString(R.string.tt_guard_buy),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Buys one month.
						send(MessageBuilder.BUY_GUARD, "months", 1);
					}
				}, getString(R.string.es_cancel), null);
	}

	/**
	 * tag is the RoomGuardTabLayout tab: 0 guards, 1 managers, 2 members.
	 */
	public void loadAudienceList(int index, int tag) {
		// Pages are 20 long. onReceiveAudienceListMsg replaces the list when startIndex is 0 and
		// appends otherwise.
		int msgTag = tag == 0 ? MessageBuilder.GUARD_LIST : tag == 1 ? MessageBuilder.MANAGER_LIST : MessageBuilder.AUDIENCE_LIST;
		send(msgTag, "startIndex", index, "count", 20);
	}

	public void OnXCMVClick(View view) {
	}

	public void ShowGoldShow(ESGiftInfo info) {
	}

	public void showHideLoginDialog(boolean show) {
		if (show) {
			roomPoper.init(new RoomLoginPop(this, roomPoper), R.style.ESRoomPopupLoginAnimation);
			roomPoper.show();
		} else {
			roomPoper.destroy();
		}
	}

	public void showAtivtiesMsgInPublicView(TTUserInfo userInfo, TTUserRoomInfo roomInfo, String jsString, int giftId,
			String giftNum, int giftNumInt) {
	}

	public void kickSomeone(ESAudienceInfo audienceInfo) {
		send(MessageBuilder.KICK, "dUserId", audienceInfo.getUserId());
	}

	public void silenceSomeone(long userId) {
		send(MessageBuilder.SILENCE, "dUserId", userId);
	}

	// ---- red packets ----

	private TTSendRedPacketActivity sendRedPacketActivity;
	private TTRoomRedPacketPop redPacketPop;
	private TTRedPacketFragment redPacketFragment;

	/** 发红包 (the more page); a guest signs in first. */
	public void onSendRedPacketClick(View view) {
		if (AppSettings.getInstance().isLoggedIn()) {
			startActivity(new Intent(this, TTSendRedPacketActivity.class));
		} else {
			showHideLoginDialog(true);
		}
	}

	/** The red packets of this room still to grab (the more page). */
	public void onRedPacketListClick(View view) {
		redPacketFragment = TTRedPacketFragment.newInstance(roomInfo.getRoomId());
		// commitAllowingStateLoss does not throw after onSaveInstanceState, but such a commit is
		// not restored.
		getSupportFragmentManager().beginTransaction().replace(R.id.room_red_packet_layout, redPacketFragment)
				.commitAllowingStateLoss();
	}

	public void setSendRedPacketActivity(TTSendRedPacketActivity activity) {
		sendRedPacketActivity = activity;
	}

	public void sendRedPacket(int money, int count) {
		send(MessageBuilder.RED_PACKET, "money", money, "count", count);
	}

	/** The server knows the room and the names: the frame names the packet. */
	public void sendChaiRedpacket(long roomId, long userId, String roomName, int packetId, long myId, String senderNick,
			String myNick) {
		// Only packetId goes out; the other arguments are not sent.
		send(MessageBuilder.GRAB_RED_PACKET, "packetId", packetId);
	}

	/** The pop of this packet, if it is the one shown. */
	private TTRoomRedPacketPop redPacketPop(JSONObject jObj) {
		// Any reply about a packet ends the list fragment's loading view.
		if (redPacketFragment != null) {
			redPacketFragment.hideLoadingView();
		}
		// The stored pop counts only while roomPoper still shows it and it holds the same
		// packetId; otherwise the result is null.
		return redPacketPop != null && roomPoper.isRoomPop() && roomPoper.getRoomPoperImp() == redPacketPop
				&& redPacketPop.getPacketId() == jObj.optInt("packetId") ? redPacketPop : null;
	}

	// ---- RoomMessageListener: the room frames ----

	public void loginRoom() {
		// giftVersion lets the server leave out giftList when my stored list is current (see
		// onReceiveGiftListMsg).
		send(MessageBuilder.LOGIN_ROOM, "platform", 2, "giftVersion", AppSettings.getInstance().getGiftVersion());
	}

	public void hideLoadingView() {
		// Nulled after dismissing, so later calls do nothing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/** 10010202: me in this room; the login went through. */
	public void onReceiveUserInfoMsg(JSONObject jObj) {
		hideLoadingView();
		ESAudienceInfo me = new ESAudienceInfo();
		MessageParser.parseUserInfo(jObj, me);
		setGuard(me.getIsGuard());
		// Loads the first page of whichever member tab is selected.
		loadAudienceList(0, memLayout.getRoomGuardTabLayout().getTabTag());
	}

	/** 10010204: the owner, and the stream when the room is live. */
	public void onReceiveRoomOwnerInfoMsg(JSONObject jObj) {
		AudienceInfoParser.fillAudienceInfo(jObj, ownerInfo);
		roomInfo.setNickname(ownerInfo.getNickname());
		// The owner is the first one to chat to or send gifts to.
		roomBottom.appendAudience(ownerInfo.getUserId(), ownerInfo.getNickname());
		((TextView) findViewById(R.id.room_owner_name)).setText(ownerInfo.getNickname());
		((TextView) findViewById(R.id.room_online_text)).setText(
				getString(R.string.tt_room_online_format, AudienceRoomParser.getUserCount(jObj)));
		String media = UserFieldReader.getMediaAddress(jObj);
		// No stream address means the anchor is resting.
		if (media != null && media.length() > 0) {
			playLive(media);
		} else {
			showLiveState(getString(R.string.tt_room_rest));
		}
	}

	/** 10010210: the owner's stream started. */
	public void onReceiveRtmpUrlMsg(JSONObject jObj) {
		playLive(UserFieldReader.getMediaAddress(jObj));
	}

	private void playLive(String media) {
		findViewById(R.id.room_live_state).setVisibility(View.GONE);
		surfaceHandler.sendEmptyMessage(1);
		videoChatLayout.playVideo(ownerInfo, media, true);
	}

	private void showLiveState(String text) {
		TextView state = (TextView) findViewById(R.id.room_live_state);
		state.setText(text);
		state.setVisibility(View.VISIBLE);
	}

	/** 10010211 */
	public void onReceiveLiveEndMsg(JSONObject jObj) {
		videoChatLayout.liveEnd(MessageParser.getUserId(jObj));
		videoChatLayout.stopRecord();
		videoChatLayout.stopVideo();
		showLiveState(getString(R.string.tt_room_live_end));
		publicChatView.addSystemMessage(getString(R.string.tt_room_live_end));
	}

	/** 10010209: public chat to every view that mirrors it, private chat to its page. */
	public void onReceiveChatMsg(JSONObject jObj) {
		TTUserRoomInfo from = new TTUserRoomInfo();
		from.setUserId(ChatMessageParser.getSenderId(jObj));
		from.setNickname(ChatMessageParser.getSenderNickname(jObj));
		from.setGuard(ChatMessageParser.getSenderGuard(jObj));
		TTUserRoomInfo to = new TTUserRoomInfo();
		to.setUserId(ChatMessageParser.getDestId(jObj));
		to.setNickname(ChatMessageParser.getDestNickname(jObj));
		to.setGuard(ChatMessageParser.getDestGuard(jObj));
		String content = ChatMessageParser.getContent(jObj);
		// A sender with a fans-list rank above 0 is marked as top.
		boolean top = ChatMessageParser.getFansListRank(jObj) > 0;
		int type = ChatMessageParser.getChatType(jObj);
		// Private chat goes only to its page; the dot shows when that page is not selected.
		if (type == CHAT_PRIVATE) {
			privateChatView.addChatMessage(from, top, to, content, true, ChatMessageParser.getSenderUrl(jObj));
			if (tabLayout.getTabTag() != RoomTabLayout.TABTAG_PRIVATE) {
				tabLayout.getDotImage().setVisibility(View.VISIBLE);
			}
			return;
		}
		// A fly-screen message also goes to the public chat after the marquee, since there is no
		// return here.
		if (type == CHAT_FLY_SCREEN) {
			marqueeView.appendItem(new FlyScreenItem(this, from.getNickname(), content, System.currentTimeMillis(), type));
		}
		for (RoomPublicChatView view : publicViews()) {
			view.addChatMessage(from, top, to, content, false, ChatMessageParser.getSenderUrl(jObj));
		}
	}

	/** 50010102: a horn, shown in the marquee of every room. */
	public void onReceiveImportantMsg(JSONObject jObj) {
		marqueeView.appendItem(new TTNoticeItem(this, ChatMessageParser.getSenderNickname(jObj), jObj.optString("roomName"),
				ChatMessageParser.getContent(jObj), System.currentTimeMillis(), 4, (int) jObj.optLong("roomId")));
	}

	/** 10010206: a page of members. */
	public void onReceiveAudienceListMsg(JSONObject jObj) {
		ArrayList list = new ArrayList();
		AudienceRoomParser.parseAudienceList(jObj, list);
		// startIndex 0 starts the list afresh; later pages append to it.
		if (AudienceRoomParser.getStartIndex(jObj) == 0) {
			memLayout.setAudienceMem(list);
		} else {
			memLayout.getAudienceMem().addAll(list);
		}
		int userCount = AudienceRoomParser.getUserCount(jObj), guestCount = AudienceRoomParser.getGuestCount(jObj);
		// Example: endIndex 20 with 57 users leaves more to load.
		memLayout.setHasMoreAudience(AudienceRoomParser.getEndIndex(jObj) < userCount);
		memLayout.setGuestCount(guestCount);
		showAudienceCount(userCount, guestCount);
		memLayout.showLoadingView(false);
		memLayout.RefreshMemView();
	}

	private void showAudienceCount(int userCount, int guestCount) {
		memLayout.getRoomGuardTabLayout().setMemberNum(userCount);
		// The members tab counts users only; the room tab and the online text add the guests.
		tabLayout.setAudienceCount(userCount + guestCount);
		((TextView) findViewById(R.id.room_online_text)).setText(getString(R.string.tt_room_online_format, userCount + guestCount));
	}

	/** 10010244 */
	public void onReceiveGuardAudienceListMsg(JSONObject jObj) {
		ArrayList list = new ArrayList();
		AudienceRoomParser.parseAudienceList(jObj, list);
		memLayout.setGuardAudienceMem(list);
		memLayout.getRoomGuardTabLayout().setGuardNum(MessageParser.getGuardNum(jObj));
		// Tag 0 is the guard page, matching loadAudienceList.
		showMemberPage(list.isEmpty(), 0);
	}

	/** 10010245 */
	public void onReceiveMangerAudienceListMsg(JSONObject jObj) {
		ArrayList list = new ArrayList();
		AudienceRoomParser.parseAudienceList(jObj, list);
		memLayout.setMangerAudienceMem(list);
		memLayout.setMangerCount(MessageParser.getManagerNum(jObj));
		memLayout.getRoomGuardTabLayout().setMangerNum(MessageParser.getManagerNum(jObj));
		// Tag 1 is the manager page.
		showMemberPage(list.isEmpty(), 1);
	}

	private void showMemberPage(boolean empty, int tag) {
		memLayout.showLoadingView(false);
		if (empty) {
			memLayout.showNoAudience(tag);
		}
		memLayout.RefreshMemView();
	}

	/** 20020122 in, 20020123 out; 20020112 / 20020113 a guest in / out. */
	public void onReceiveAudienceMsg(JSONObject jObj) {
		int tag = MessageParser.getMsgTag(jObj);
		ESAudienceInfo info = new ESAudienceInfo();
		MessageParser.parseUserInfo(jObj, info);
		info.setSortIndex(MessageParser.getSortIndex(jObj));
		info.setGuardIndex(MessageParser.getGuardIndex(jObj));
		// Guest in or out frames only update the counts below.
		if (tag == 20020122) {
			memLayout.addAudienceToArray(info);
			memLayout.addGuardAudienceToArray(info);
			ESCarInfo car = JsonResponseParser.parseUserCar(jObj);
			publicChatView.addUserInMessage(info, car);
			playCarAnim(car);
		} else if (tag == 20020123) {
			memLayout.removeAudienceFromArray(info);
		}
		// A negative or missing guest count shows as 0.
		int guestCount = Math.max(0, MessageParser.getGuestCountValue(jObj));
		memLayout.setGuestCount(guestCount);
		showAudienceCount(MessageParser.getUserCountValue(jObj), guestCount);
		memLayout.RefreshMemView();
	}

	/** 20020137: someone was kicked out; if it is me, I leave. */
	public void onReceiveKickSomeoneMsg(JSONObject jObj) {
		long target = jObj.optLong("dUserId");
		publicChatView.addKickMessage((int) MessageParser.getUserId(jObj), jObj.optString("nickName"), (int) target,
				jObj.optString("dNickname"));
		ESAudienceInfo info = new ESAudienceInfo();
		info.setUserId(target);
		memLayout.removeAudienceFromArray(info);
		memLayout.RefreshMemView();
		// Only the kicked user leaves; the others just lose a member.
		if (target == AppSettings.getInstance().getUserId()) {
			CommonUtils.showToast(this, getString(R.string.tt_room_kicked));
			finish();
		}
	}

	public void onReceiveKickSomeoneFaildMsg(JSONObject jObj) {
		showError(jObj);
	}

	/** 10010224 */
	public void onReceiveSilenceSomeoneMsg(JSONObject jObj) {
		publicChatView.addSilenceMessage(MessageParser.getUserId(jObj), jObj.optString("nickName"), jObj.optLong("dUserId"),
				jObj.optString("dNickname"));
	}

	public void onReceiveSilenceSomeoneFailed(JSONObject jObj) {
		showError(jObj);
	}

	/** 20020133: my speech was refused. */
	public void onReceiveBeSilenceMsg(JSONObject jObj) {
		showError(jObj);
	}

	/** 20020111 */
	public void onReceiveNotEnoughMoneyMsg(JSONObject jObj) {
		roomBottom.showRechage(0);
	}

	/** 10010238: my balance after a paid speech or gift. */
	public void onReceiveReflashMoneyMsg(JSONObject jObj) {
		if (AppSettings.getInstance().isLoggedIn() && jObj.has("money")) {
			// Only a logged-in user's balance changes, and only when the frame has money.
			AppSettings.getInstance().getMeInfo().setMoney(jObj.optLong("money"));
			giftPop.initCurBanlance();
		}
	}

	/** 10010246 */
	public void onReceiveLevelUpdataMsg(JSONObject jObj) {
		publicChatView.addUserLevelMessage((int) MessageParser.getUserId(jObj), jObj.optString("nickName"),
				jObj.optInt("anchor"), jObj.optInt("level"));
	}

	public void onReceiveLvlupMsg(JSONObject jObj) {
		onReceiveLevelUpdataMsg(jObj);
	}

	/** 30000001 */
	public void onReceiveSystemMsg(JSONObject jObj) {
		publicChatView.addSystemMessage(ChatMessageParser.getContent(jObj));
	}

	/** 10010229 */
	public void onReceiveRoomNoticeMsg(JSONObject jObj) {
		onReceiveSystemMsg(jObj);
	}

	/** 10010240 */
	public void onReflashChatroomMsg(JSONObject jObj) {
		publicChatView.clearScreen();
		privateChatView.clearScreen();
	}

	/** 20020130 and unknown frames: a refused login leaves the room. */
	public void onReceiveErrorMsg(JSONObject jObj) {
		showError(jObj);
		// Only a refused login leaves; other errors just show a toast.
		if (MessageParser.getMsgTag(jObj) == 20020130) {
			finish();
		}
	}

	public void onReceiveWSErrorMsg(JSONObject jObj) {
		showError(jObj);
	}

	/** 30000003: the server closes this connection. */
	public void onReceiveConnectionCloseMsg(JSONObject jObj) {
		showError(jObj);
		finish();
	}

	public void onReceiveTokenChangedMsg() {
		CommonUtils.tokenChanged(this, null);
	}

	/** 10010401: the room moved to another socket. */
	public void onReceiveRoomWSUrlMsg(JSONObject jObj) {
		// The same handler reconnects to the address the server names.
		socketHandler.disconnect();
		socketHandler.connect(jObj.optString("wsUrl"));
	}

	public void didWSClose(int code, String reason) {
		// A close while finishing is expected and shows nothing.
		if (!isFinishing()) {
			hideLoadingView();
			publicChatView.addSystemMessage(getString(R.string.tt_room_disconnected));
		}
	}

	/** 10010225: a user made a manager, into the manager page at its place, and the managers' count. */
	public void onReceiveToMangerMsg(JSONObject jObj) {
		ESAudienceInfo info = new ESAudienceInfo();
		MessageParser.parseUserInfo(jObj, info);
		info.setMangerIndex(MessageParser.getManagerIndex(jObj));
		memLayout.addMangerAudienceToArray(info);
		memLayout.setMangerCount(MessageParser.getManagerNum(jObj));
		memLayout.getRoomGuardTabLayout().setMangerNum(MessageParser.getManagerNum(jObj));
		memLayout.RefreshMemView();
	}

	public void onReceiveCancelMangerMsg(JSONObject jObj) {
	}

	// ---- gift, song, red packet, game and video-chat frames ----

	/** 10010208: a gift sent in this room, to every public chat, then its animation. */
	public void onReceiveGiftMsg(JSONObject jObj) {
		int giftId = JsonFieldReader.getGiftId(jObj);
		ESGiftInfo gift = GiftManager.getGiftManager().getGiftInfo(giftId);
		// Looks up the catalog, then my store, then falls back to the frame's own gift fields.
		if (gift == null) {
			gift = GiftManager.getGiftManager().findStoreGiftInfo(giftId);
		}
		if (gift == null) {
			gift = new ESGiftInfo();
			GiftParser.parseGiftInfo(jObj, gift);
		}
		TTUserRoomInfo from = new TTUserRoomInfo();
		from.setUserId(JsonFieldReader.getSenderId(jObj));
		from.setNickname(JsonFieldReader.getSenderNickname(jObj));
		TTUserRoomInfo to = new TTUserRoomInfo();
		to.setUserId(JsonFieldReader.getDestId(jObj));
		to.setNickname(JsonFieldReader.getDestNickname(jObj));
		int count = JsonFieldReader.getGiftCount(jObj);
		for (RoomPublicChatView view : publicViews()) {
			view.addGiftMessage(from, false, to, gift, count, JsonFieldReader.getUnit(jObj), gift.getAndroidSmallIcon());
		}
		playGiftAnim(gift, count);
	}

	/** 10010207: the gift list; without "giftList" the list stored under the same giftVersion holds. */
	public void onReceiveGiftListMsg(JSONObject jObj) {
		ArrayList list = new ArrayList();
		// A parsed giftList replaces the stored list and version. Without one, the local list
		// loads only if none is loaded yet.
		if (GiftParser.parseGiftList(jObj, list) != null) {
			AppSettings.getInstance().saveGiftArray(jObj.toString());
			AppSettings.getInstance().setGiftVersion(GiftParser.getGiftVersion(jObj));
			GiftManager.getGiftManager().uninit();
			GiftManager.getGiftManager().init(list);
		} else if (!GiftManager.getGiftManager().isInit()) {
			GiftManager.getGiftManager().loadLocalGift();
		}
	}

	/** 10010232: an activity's prize won in a room, in the public chat and the marquee. */
	public void onReceiveActivityMsg(JSONObject jObj) {
		ESAwardInfo award = AwardParser.parseAwardInfo(jObj);
		ESGiftInfo gift = award.getGiftInfo();
		String prize = String.valueOf(award.getCount());
		// The row names the gift with its catalog name appended.
		publicChatView.addAwardMessage(award.getAudienceInfo(), awardRoom(award), gift.getGiftName() + gift.getCatalogName(),
				(int) award.getCount(), prize, TTCAwardMessage.TYPE_ACTIVITY);
		marqueeView.appendItem(new TTCActivityWinItem(this, gift, award.getDateTime(), award.getAudienceInfo(),
				(int) award.getRoomId(), award.getCount(), award.roomName, prize));
	}

	/** 10010230: a player's prize from the breaking-egg game. */
	public void onReceiveBrekingegg(JSONObject jObj) {
		for (RoomPublicChatView view : publicViews()) {
			view.addBreakingEggMessage((int) MessageParser.getUserId(jObj), jObj.optString("nickName"), jObj.optInt("giftId"),
					jObj.optString("giftName"), jObj.optString("winType"), jObj.optString("giftUrl"));
		}
	}

	/** 10010004: the meet's stream (the anchor with its guest), which the room plays; the guest hears none of it. */
	public void onReceiveMeetRtmpUrlMsg(JSONObject jObj) {
		ESAudienceInfo guest = new ESAudienceInfo();
		guest.setUserId(MessageParser.getUserId(jObj));
		guest.setNickname(jObj.optString("nickName"));
		videoChatLayout.playVideo(guest, UserFieldReader.getMediaAddress(jObj), true);
	}

	/** 10010242: my store, the lucky-draw prizes I hold (the gift pop's last tab). */
	public void onReceiveStoreGiftMsg(JSONObject jObj) {
		ArrayList list = new ArrayList();
		GiftParser.parseGiftList(jObj, list);
		GiftManager.getGiftManager().setLuckyGetGiftArray(list);
		giftPop.setLuckyGetGiftArray(list);
	}

	/** 10010241: my lucky-draw prize, and my balance after the draw. */
	public void onReceiveStoreLuckyAward(JSONObject jObj) {
		onReceiveReflashMoneyMsg(jObj);
		// An open wheel screen shows the new balance.
		if (CircleActivity.getInstance() != null) {
			CircleActivity.getInstance().setBlance();
		}
		publicChatView.addSystemMessage(getString(R.string.tt_lucky_award_format, jObj.optString("giftName"),
				JsonFieldReader.getGiftCount(jObj)));
	}

	/** 20036000: new-user tasks wait; the first time, the task screen opens. */
	public void onReceiveTaskMsg(JSONObject jObj) {
		// The flag is cleared first, so the task screen opens only once.
		if (AppSettings.getInstance().isTaskHintFirst()) {
			AppSettings.getInstance().setTaskHintFirst(false);
			startActivity(new Intent(this, ESTaskActivity.class));
		}
	}

	public void onReceiveParkInfoMsg(JSONObject jObj) {
	}

	public void onReceiveSeatChangeMsg(JSONObject jObj) {
	}

	/** 10010002: the anchor takes me into its video (连麦): my camera and microphone go to the meet address. */
	public void onReceiveMeetAcceptMsg(JSONObject jObj) {
		// Only the accepted user starts sending camera and microphone.
		if (MessageParser.getUserId(jObj) == AppSettings.getInstance().getUserId()) {
			videoChatLayout.startRecord(UserFieldReader.getMediaAddress(jObj));
			publicChatView.addSystemMessage(getString(R.string.tt_meet_accepted));
		}
	}

	/** 10010216: the anchor's songs. */
	public void onReceiveVODMsg(JSONObject jObj) {
		if (ESRoomSongActivity.getRoomSongActivity() != null) {
			ESRoomSongActivity.getRoomSongActivity().setSongList(JsonResponseParser.parseSongList(jObj));
		}
	}

	/** 20020120 / 20020102: my song was not ordered. */
	public void onReceiveVODFailedMsg(JSONObject jObj) {
		if (ESRoomSongActivity.getRoomSongActivity() != null) {
			ESRoomSongActivity.getRoomSongActivity().hideLoadingView();
		}
		showError(jObj);
	}

	/** 10010319: the songs ordered in this room. */
	public void onReceiveOrderVODMsg(JSONObject jObj) {
		if (ESRoomSongActivity.getRoomSongActivity() != null) {
			ESRoomSongActivity.getRoomSongActivity().setOrderSongList(JsonResponseParser.parseOrderSongList(jObj));
		}
	}

	/** 10010219: my song is ordered; the song screen turns to the ordered songs. */
	public void onReceiveVODMsgSend(JSONObject jObj) {
		CommonUtils.showToast(this, getString(R.string.tt_song_ordered, jObj.optString("name")));
		if (ESRoomSongActivity.getRoomSongActivity() != null) {
			ESRoomSongActivity.getRoomSongActivity().getViewPager().setCurrentItem(1);
		}
	}

	public void onReceiveParkChangeMsg(JSONObject jObj) {
	}

	/** 10010214: the anchor accepted an ordered song: the marquee says so, an open song screen reloads its ordered songs. */
	public void onReceiveAcceptVODMsg(JSONObject jObj) {
		marqueeView.appendItem(new TTSongItem(this, jObj.optString("nickname"), jObj.optString("name"), roomInfo.getNickname()));
		if (ESRoomSongActivity.getRoomSongActivity() != null) {
			ESRoomSongActivity.getRoomSongActivity().initOrderSongList();
		}
	}

	public void onReceiveReflashTodayRankListMsg(JSONObject jObj) {
	}

	/** 20020132: a prize won in a room, in the public chat and the marquee (a lucky draw's or a multiplied gift's). */
	public void onReceiveAwardsMsg(JSONObject jObj) {
		ESAwardInfo award = AwardParser.parseAwardInfo(jObj);
		publicChatView.addAwardMessage(award.getAudienceInfo(), awardRoom(award), award.getGiftInfo().getGiftName(), award.getTimes(),
				String.valueOf(award.getCount()), TTCAwardMessage.TYPE_LUCKY);
		String nickname = award.getAudienceInfo().getNickname();
		if (award.getWinType() == ESAwardInfo.WIN_LUCKY_DRAW) {
			marqueeView.appendItem(new TTLuckyDrawItem(this, false, award.getDateTime(), award.getPropId(), nickname,
					award.getGiftInfo(), award.getTimes(), award.getTimes(), award.getCount(), award.getRoomId(),
					getString(R.string.es_lucky_draw), null));
		} else {
			marqueeView.appendItem(new TTWinGiftItem(this, false, award.getDateTime(), award.getPropId(), nickname,
					award.getGiftInfo().getGiftName(), award.getTimes(), award.getTimes(), award.getCount(), award.getCount(),
					String.valueOf(award.getRoomId())));
		}
	}

	/** The room an award frame names, for its chat row. */
	private static TTUserRoomInfo awardRoom(ESAwardInfo award) {
		TTUserRoomInfo room = new TTUserRoomInfo();
		room.setRoomId(award.getRoomId());
		room.setNickname(award.roomName);
		return room;
	}

	/** 10010243: a lucky draw refused for a low balance. */
	public void onReceiveStoreNotEnoughMsg(JSONObject jObj) {
		if (CircleActivity.getInstance() != null) {
			CircleActivity.getInstance().recharge();
		} else {
			roomBottom.showRechage(0);
		}
	}

	/** 60010001: a user rewarded the anchor in the XCMV game, in the public chat and the marquee. */
	public void onReceiveRewardAnchorMsg(JSONObject jObj) {
		int userId = (int) MessageParser.getUserId(jObj), dUserId = jObj.optInt("dUserId"), money = jObj.optInt("money");
		String nickName = jObj.optString("nickName"), dNickname = jObj.optString("dNickname");
		publicChatView.addRewardMessage(userId, nickName, dUserId, dNickname, money);
		marqueeView.appendItem(new TTReWardItem(this, userId, nickName, dUserId, dNickname, money));
	}

	public void onReceiveRibbonMsg(JSONObject jObj) {
	}

	public void onReceiveUpdateActivityMsg(JSONObject jObj) {
	}

	/** 10010237: my red packet was not sent. */
	public void onReceiveRedpacketFailed(JSONObject jObj) {
		if (sendRedPacketActivity != null) {
			sendRedPacketActivity.hideLoadingView();
		}
		showError(jObj);
	}

	/** 10010235: my grab went wrong. */
	public void onReceiveRedpacketError(JSONObject jObj) {
		redPacketPop(jObj);
		showError(jObj);
	}

	/** 200200227: the packet I would grab is empty. */
	public void onReceiveNoRedPacket(JSONObject jObj) {
		// With the packet's pop on screen the pop says so; otherwise a toast does.
		if (redPacketPop(jObj) != null) {
			redPacketPop.setRegetPrizeLateText();
		} else {
			showError(jObj);
		}
	}

	/** 200200226: I grabbed this packet before. */
	public void onReceiveRegetRedPacket(JSONObject jObj) {
		if (redPacketPop(jObj) != null) {
			redPacketPop.setRegetPrizeText();
		} else {
			showError(jObj);
		}
	}

	/** 200200224: a red packet waits in this room (mine went out): its pop, to grab it. */
	public void onReceiveHaveRedPacket(JSONObject jObj) {
		long sender = MessageParser.getUserId(jObj);
		// My own packet also tells the send screen it went out.
		if (sender == AppSettings.getInstance().getUserId() && sendRedPacketActivity != null) {
			sendRedPacketActivity.sendRedpacketSuccess();
		}
		// Each new packet replaces the stored pop; replies about earlier packets then find no pop.
		redPacketPop = new TTRoomRedPacketPop(this, roomPoper);
		redPacketPop.init(jObj.optInt("packetId"), (int) sender, jObj.optString("nickName"), (int) roomInfo.getRoomId(),
				roomInfo.getNickname(), jObj.optString("portrait_128_url"));
		roomPoper.init(redPacketPop, redPacketPop.getStyle());
		roomPoper.show();
	}

	/** 200200225: someone grabbed part of a packet, in every public chat; mine also in its pop. */
	public void onReceiveGetRedPacket(JSONObject jObj) {
		TTUserInfo sender = new TTUserInfo(), grabber = new TTUserInfo();
		sender.setUserId(jObj.optLong("sUserId"));
		sender.setNickname(jObj.optString("sNickname"));
		grabber.setUserId(MessageParser.getUserId(jObj));
		grabber.setNickname(jObj.optString("nickName"));
		for (RoomPublicChatView view : publicViews()) {
			view.addRedPacketMessage(sender, grabber, jObj.optInt("money"), jObj.optString("winInfo"));
		}
		// Only my own grab updates the pop, and only if it shows this packet.
		if (grabber.getUserId() == AppSettings.getInstance().getUserId() && redPacketPop(jObj) != null) {
			redPacketPop.setPrizeText(jObj.optInt("money"), jObj.optString("winInfo"));
		}
	}

	public void onReceiveVODAddMsg(JSONObject jObj) {
	}

	public void onReceiveVODRemoveMsg(JSONObject jObj) {
	}

	public void onReceiveSeatListMsg(JSONObject jObj) {
	}

	/** 200200223: a user's XCMV prize, in the public chat and the marquee. */
	public void onReceiveXCMVPrize(JSONObject jObj) {
		publicChatView.addXCMVPrizeMessage(jObj);
		marqueeView.appendItem(new TTXCMVGiftItem(this, jObj.optString("nickName"), jObj.optLong("money")));
	}
}
