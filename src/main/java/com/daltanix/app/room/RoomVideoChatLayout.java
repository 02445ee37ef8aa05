/*
 * Hosts the room's video area. setChatType sizes the left surface container and hands the view's
 * SurfaceView and a newly added VideoView to the application-wide play cell holder, then stores
 * that holder in playCellArray. playVideo always plays through that shared holder. The lifecycle
 * methods walk every cell in playCellArray, and for the cell whose user id matches the signed-in
 * user they also send a start-live or capture-pause message through the RoomImplement given to
 * setRoomImplement. startRecord streams the camera preview on the cell's SurfaceView through
 * ESRecorderMgr, and setChatType has to run first because it fills mSurfaceView.
 */
package com.daltanix.app.room;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.daltanix.app.R;
import com.daltanix.app.TTApplication;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.RoomImplement;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.galhttprequest.MyHttpClient;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.utils.CommonUtils;
import com.sy.app.videochat.recorder.ESRecorderMgr;
import com.sy.app.videoplayer.VideoView;

import java.util.ArrayList;
import java.util.Iterator;

public class RoomVideoChatLayout extends RelativeLayout {

	/**
	 * The four non-capture selectors are each one above the index in their name; -1 selects every
	 * cell.
	 */
	public static int PLAYTYPE_ALL = -1;
	public static int PLAYTYPE_CAPTURE = 0;
	public static int PLAYTYPE_NOCAPTURE_INDEX_0 = 1;
	public static int PLAYTYPE_NOCAPTURE_INDEX_1 = 2;
	public static int PLAYTYPE_NOCAPTURE_INDEX_2 = 3;
	public static int PLAYTYPE_NOCAPTURE_INDEX_3 = 4;

	private Context context;
	/**
	 * Compared against ChatRoom.CHAT_TYPE_SINGLE to choose how a finished live and empty-cell
	 * matching are handled; it stays 0 until setChatType.
	 */
	private int chatType = 0;

	RoomImplement roomImplement;

	Handler mHandler = new Handler();
	private SurfaceView mSurfaceView;
	/**
	 * Raw list of TTPlayCellHolder entries, cast on every read; every loop skips null entries.
	 */
	ArrayList playCellArray = new ArrayList();
	/**
	 * Set only between startRecord and stopRecord; onPause and onResume act on it only while it is
	 * set.
	 */
	private ESRecorderMgr recorderMgr;

	public RoomVideoChatLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public RoomVideoChatLayout(Context context) {
		super(context);
		this.context = context;
	}

	private SurfaceView getCellSurfaceView() {
		return mSurfaceView;
	}

	/**
	 * Builds a square VideoView as wide as the screen, centred in the left surface container, adds
	 * it there and sets its media index to 1.
	 */
	private VideoView getCellVideoView(int seq) {

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.surfacelayoutleft);
		int width = StoragePaths.screenWidth;
		int height = width;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		VideoView videoView = new VideoView(getContext(), 0, false);
		videoView.setMediaIndex(1);
		videoView.setLayoutParams(layoutParams);
		layout.addView(videoView);
		return videoView;
	}

	// outside single chat, the first cell is not handed out to the current user
	private TTPlayCellHolder getMatchEmptyPlayCellByUserId(int userId) {
		// Example in group chat with cells 0 and 1 both at user id -1: if userId is the current
		// user this returns cell 1; for anyone else it returns cell 0. In single chat the first
		// cell with id -1 is returned. It returns null when no cell has id -1.
		TTPlayCellHolder empty = null;
		for (int i = 0; i < playCellArray.size(); i++) {
			TTPlayCellHolder playCellHolder = (TTPlayCellHolder) playCellArray.get(i);
			if (playCellHolder.userInfo.getUserId() == -1) {
				if (chatType == ChatRoom.CHAT_TYPE_SINGLE) {
					return playCellHolder;
				}
				if (i != 0) {
					return playCellHolder;
				}
				if (userId == AppSettings.getInstance().getMeInfo().getUserId()) {
					continue;
				}
				return playCellHolder;
			}
		}

		return empty;
	}

	/**
	 * Sizes the left container to the screen width by 3/4 of it, so a 1080 screen gives 1080×810.
	 * The SurfaceView inside is centred at 9/16 of the width with the same height, so 607×810.
	 * Each call adds one more VideoView to the container and one more entry to playCellArray.
	 */
	private void initPlayCellArray() {
		int width = StoragePaths.screenWidth;
		int height = width * 3 / 4;
		View view = findViewById(R.id.surfacelayoutleft);
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) view.getLayoutParams();
		layoutParams1.width = width;
		layoutParams1.height = height;
		mSurfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		view.setLayoutParams(layoutParams1);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width * 9 / 16, height);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mSurfaceView.setLayoutParams(layoutParams);
		// This path never calls ensurePlayCellHolder, so the shared holder must already exist.
		TTApplication.getInstance().getPlayCellHolder().setSurfaceView(getCellSurfaceView());

		VideoView videoView = getCellVideoView(0);
		TTApplication.getInstance().getPlayCellHolder().setVideoView(videoView);
		playCellArray.add(TTApplication.getInstance().getPlayCellHolder());

		findViewById(R.id.surfaceview_layout).setVisibility(View.VISIBLE);
	}

	/**
	 * Clearing context stops liveEnd from acting and makes playVideo skip its toast. Every holder
	 * is destroyed, but the list itself is kept.
	 */
	public void destroy() {
		this.context = null;
		Iterator iter = playCellArray.iterator();
		while (iter.hasNext()) {
			TTPlayCellHolder t = (TTPlayCellHolder) iter.next();
			t.destroy();
		}
	}

	public int getChatType() {
		return chatType;
	}

	/**
	 * Linear search that returns the first holder whose user id equals userId, or null when none
	 * does.
	 */
	public TTPlayCellHolder getPlayCellByUserId(long userId) {
		Iterator iter = playCellArray.iterator();
		TTPlayCellHolder empty = null;
		while (iter.hasNext()) {
			TTPlayCellHolder krzPlayCellHolder = (TTPlayCellHolder) iter.next();
			if (krzPlayCellHolder.getUserInfo().getUserId() == userId) {
				return krzPlayCellHolder;
			}
		}

		return empty;
	}

	/**
	 * Flag 1, a missing holder or a missing VideoView all leave the layout unchanged. Otherwise
	 * the shared VideoView is centred at 9/16 by 3/4 of the screen width, for example 607×810 on a
	 * 1080-wide screen, the same size initPlayCellArray gives the SurfaceView.
	 */
	public void initVideoParam(int flag) {
		if (flag == 1) {
			return;
		}

		if (TTApplication.getInstance().getPlayCellHolder() == null
				|| TTApplication.getInstance().getPlayCellHolder().getVideoView() == null) {
			return;
		}
		// VideoView layout
		RelativeLayout.LayoutParams surfaceviewWidthParam = (RelativeLayout.LayoutParams) TTApplication.getInstance()
				.getPlayCellHolder().getVideoView().getLayoutParams();
		surfaceviewWidthParam.addRule(RelativeLayout.CENTER_IN_PARENT);

		surfaceviewWidthParam.width = StoragePaths.screenWidth * 9 / 16;
		surfaceviewWidthParam.height = StoragePaths.screenWidth * 3 / 4;
		TTApplication.getInstance().getPlayCellHolder().getVideoView().setLayoutParams(surfaceviewWidthParam);
	}

	/**
	 * Only in single chat is the user's cell torn down with uninit; for other chat types the cell
	 * is left as it is. An unknown user or a call after destroy changes nothing.
	 */
	public void liveEnd(long userId) {
		TTPlayCellHolder playCellHolder = getPlayCellByUserId(userId);
		if (playCellHolder != null && context != null) {
			if (chatType == ChatRoom.CHAT_TYPE_SINGLE) {
				playCellHolder.uninit();
			} else if (playCellHolder.getUserInfo() != null) {
				String nickname = playCellHolder.getUserInfo().getNickname() + context.getString(R.string.es_quit_room);
			} else {
				context.getString(R.string.es_quit_room);
			}
		}

	}

	/**
	 * Stops audio on every cell, but for the current user's own cell it first asks the room to
	 * send the start-live message.
	 */
	public void onCallStop() {
		for (int i = 0; i < playCellArray.size(); i++) {
			TTPlayCellHolder holder = (TTPlayCellHolder) playCellArray.get(i);
			if (holder == null) {
				continue;
			}
			if (holder.getUserInfo().getUserId() == AppSettings.getInstance().getMeInfo().getUserId()) {
				// start and capture
				if (roomImplement != null) {
					roomImplement.sendStartLiveMsg();
				}
			}
			holder.stopAudio();
		}
	}

	public void onDestory() {

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Pauses each cell and then the recorder; onResume undoes both.
	 */
	public void onPause() {
		for (int i = 0; i < playCellArray.size(); i++) {
			TTPlayCellHolder holder = (TTPlayCellHolder) playCellArray.get(i);
			if (holder == null) {
				continue;
			}
			holder.onPause();
		}
		if (recorderMgr != null) {
			recorderMgr.pause(true);
		}
	}

	public void onResume() {
		for (int i = 0; i < playCellArray.size(); i++) {
			TTPlayCellHolder holder = (TTPlayCellHolder) playCellArray.get(i);
			if (holder == null) {
				continue;
			}
			holder.onResume();
			holder.resumeVideo();
		}
		// The recorder is unpaused before restart, the reverse of onPause.
		if (recorderMgr != null) {
			recorderMgr.pause(false);
			recorderMgr.restart();
		}
	}

	/**
	 * Resumes only audio; video and the recorder are left as they are, unlike in onResume.
	 */
	public void onResumeFromCall() {
		for (int i = 0; i < playCellArray.size(); i++) {
			TTPlayCellHolder holder = (TTPlayCellHolder) playCellArray.get(i);
			if (holder == null) {
				continue;
			}
			holder.resumeAudio();
		}
	}

	/**
	 * For the current user's cell the room is told that capture is paused before the cell is
	 * stopped.
	 */
	public void onStop() {
		for (int i = 0; i < playCellArray.size(); i++) {
			TTPlayCellHolder holder = (TTPlayCellHolder) playCellArray.get(i);
			if (holder == null) {
				continue;
			}
			if (holder.getUserInfo().getUserId() == AppSettings.getInstance().getMeInfo().getUserId()) {
				if (roomImplement != null) {
					roomImplement.sendCapturePauseMsg();
				}
			}
			holder.onStop();
		}
	}

	/**
	 * Same as onStop, but each cell also has its video stopped before its onStop.
	 */
	public void onStopViedeo() {
		for (int i = 0; i < playCellArray.size(); i++) {
			TTPlayCellHolder holder = (TTPlayCellHolder) playCellArray.get(i);
			if (holder == null) {
				continue;
			}
			if (holder.getUserInfo().getUserId() == AppSettings.getInstance().getMeInfo().getUserId()) {
				if (roomImplement != null) {
					roomImplement.sendCapturePauseMsg();
				}
			}
			holder.stopVideo();
			holder.onStop();
		}
	}

	/**
	 * Only for the current user's cell, true sends capture-pause and false sends start-live; every
	 * cell is then paused or unpaused.
	 */
	public void pause(boolean paused) {
		for (int i = 0; i < playCellArray.size(); i++) {
			TTPlayCellHolder holder = (TTPlayCellHolder) playCellArray.get(i);
			if (holder == null) {
				continue;
			}
			if (holder.getUserInfo().getUserId() == AppSettings.getInstance().getMeInfo().getUserId()) {
				if (paused) {
					if (roomImplement != null) {
						roomImplement.sendCapturePauseMsg();
					}
				} else {
					if (roomImplement != null) {
						roomImplement.sendStartLiveMsg();
					}
				}
			}
			holder.pause(paused);
		}
	}

	/**
	 * Replays each cell through the shared holder, using the user, address and video flag stored
	 * in that cell.
	 */
	public void playVideo() {
		for (int i = 0; i < playCellArray.size(); i++) {
			TTPlayCellHolder holder = (TTPlayCellHolder) playCellArray.get(i);
			if (holder == null) {
				continue;
			}
			playVideo(holder.getUserInfo(), holder.getMediaAddress(), holder.getEnableVideo());
		}
	}

	/**
	 * Example: two calls with the same address while a player exists; the second call only
	 * reattaches the VideoView to the player. A new address closes the old player, stores the new
	 * user, address and flag, and then plays if the address is non-empty or uninitialises the
	 * holder if it is null or empty.
	 */
	public void playVideo(TTUserInfo m, String mediaAddress, boolean enableVideo) {
		if (TTApplication.getInstance().getPlayCellHolder() == null) {
			TTApplication.getInstance().ensurePlayCellHolder();
		}

		if (TTApplication.getInstance().getPlayCellHolder().getMediaPlayer() != null
				&& TTApplication.getInstance().getPlayCellHolder().getMediaAddress().equals(mediaAddress)) {
			TTApplication.getInstance().getPlayCellHolder().getMediaPlayer()
					.setVideoView(TTApplication.getInstance().getPlayCellHolder().getVideoView());
		} else {
			TTApplication.getInstance().getPlayCellHolder().closeMediaPlayer();
			TTApplication.getInstance().getPlayCellHolder().setUserInfo(m);
			TTApplication.getInstance().getPlayCellHolder().setMediaAddress(mediaAddress);
			TTApplication.getInstance().getPlayCellHolder().setEnableVideo(enableVideo);
			if (mediaAddress != null && !mediaAddress.isEmpty()) {
				// The toast is only a warning, and playback goes on whatever network type is
				// returned.
				if (MyHttpClient.checkNetworkType(context) != 6) {
					if (context != null) {
						CommonUtils.showToast(context, context.getString(R.string.es_network_tips));
					}
				}
				// Tells play whether this stream belongs to the current user.
				boolean me = TTApplication.getInstance().getPlayCellHolder().getUserInfo().getUserId() == AppSettings
						.getInstance().getMeInfo().getUserId();

				if (TTApplication.getInstance().getPlayCellHolder().getSurfaceView().getVisibility() != View.VISIBLE) {
					TTApplication.getInstance().getPlayCellHolder().getSurfaceView().setVisibility(View.VISIBLE);
				}
				// Colour 0 is fully transparent, so the surface shows no background over the
				// video.
				TTApplication.getInstance().getPlayCellHolder().getSurfaceView().setBackgroundColor(0);
				TTApplication.getInstance().getPlayCellHolder().play(me);
			} else {
				TTApplication.getInstance().getPlayCellHolder().uninit();
			}

		}
	}
	/**
	 * Also builds the cell list, so calling it again adds another cell.
	 */
	public void setChatType(int chatType) {
		this.chatType = chatType;
		initPlayCellArray();
	}

	// click listeners are ignored on this layout
	@Override
	public final void setOnClickListener(View.OnClickListener listener) {
	}
	public void setRoomImplement(RoomImplement roomImplement) {
		this.roomImplement = roomImplement;
	}

	/** 连麦: my camera (shown on the cell's surface) and microphone go out to address. */
	public void startRecord(String address) {
		// Stops any earlier recorder first, so only one ESRecorderMgr runs at a time.
		stopRecord();
		recorderMgr = new ESRecorderMgr();
		recorderMgr.startRecord(address, getCellSurfaceView().getHolder());
	}

	/**
	 * Does nothing when no recorder is set; otherwise it stops the recorder and clears the field,
	 * so later onPause and onResume calls skip it.
	 */
	public void stopRecord() {
		if (recorderMgr != null) {
			recorderMgr.stop();
			recorderMgr = null;
		}
	}

	/**
	 * Looks up each cell again by its user id, so if two cells share an id the first of them is
	 * the one stopped each time.
	 */
	public void stopVideo() {
		for (int i = 0; i < playCellArray.size(); i++) {
			TTPlayCellHolder holder = (TTPlayCellHolder) playCellArray.get(i);
			if (holder == null) {
				continue;
			}
			stopVideo(holder.getUserInfo(), holder.getMediaAddress());
		}
	}

	public void stopVideo(TTUserInfo ttUserInfo, String media) {

		// Only the user id decides which cell stops; an unknown user is ignored.
		TTPlayCellHolder playCellHolder = getPlayCellByUserId(ttUserInfo.getUserId());

		if (playCellHolder != null) {
			playCellHolder.stop();
		}
	}

	/**
	 * As an inner class it reads this layout's cells and roomImplement; onRecord sends start-live
	 * once for each cell owned by the current user and does not touch playback.
	 */
	public class RecordListener {

		public void onRecord(){
			for (int i = 0; i < playCellArray.size(); i++) {
				TTPlayCellHolder holder = (TTPlayCellHolder) playCellArray.get(i);
				if (holder == null) {
					continue;
				}

				if (holder.getUserInfo().getUserId() == AppSettings.getInstance().getMeInfo().getUserId()) {
					if(roomImplement != null ){
						roomImplement.sendStartLiveMsg();
					}
				}

			}
		}
	}

}
