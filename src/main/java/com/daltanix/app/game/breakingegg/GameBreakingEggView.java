/*
 * Runs an egg-breaking mini game screen. The user cycles among three hammers with the arrow
 * buttons, then presses start to pay for a swing. A press checks the balance, hides the controls,
 * sends a game request through the host activity and plays a chain of animations: the chosen
 * hammer slides over, a second image swings, and the controls return. If setBreakingEggMessage has
 * supplied a gift name by then, the egg plays its cracking frames, the result appears after a
 * delay, and the win is posted to the chat views before the message fields are cleared. A second
 * press of the same button resets the screen.
 */
package com.daltanix.app.game.breakingegg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.MessageBuilder;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameBreakingEggView extends RelativeLayout {
	/**
	 * Hammer-switch animations. The current hammer shrinks away while the neighbour grows in; each
	 * end listener re-enables the buttons.
	 */
	private ScaleAnimation mCurAnimationLeft, mCurAnimationRight,
			mLastHammerRightAnimation, mNextHammerLeftAnimation ;
	private ImageView arrow_right, arrow_left;
	private TextView mResultText;
	private RelativeLayout mResultPartreLayout;
	private String mAwardResult;

	private ImageView hammer1, hammer2, hammer3, mEggBreakingImage;
	ImageView hammerRight;
	private AnimationSet mResultAnimSet;
	private TextView hammerDesc;
	TextView startBtn;
	/**
	 * Holds the three HammerView entries in the order hammer1, hammer2, hammer3, indexed by
	 * curhammer modulo 3.
	 */
	private List mHammerViewList;

	RotateAnimation hammerRotateAnim1, hammerRotateAnim2, hammerRotateAnim3;
	TranslateAnimation breakinghammer;

	/**
	 * Hides every hammer image so that only the one animated next reappears. It is called before a
	 * switch and before a swing.
	 */
	final void hammerImage() {
		for (Iterator iterator = mHammerViewList.iterator(); iterator
				.hasNext();) {
			HammerView hammerView = (HammerView) iterator.next();
			hammerView.hammerImage.setVisibility(View.INVISIBLE);
		}
	}

	public GameBreakingEggView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GameBreakingEggView(Context context) {
		super(context);
		init(context);
	}

	public GameBreakingEggView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The layout must be inflated first, because every findViewById below depends on it. The
	 * context must be a TTGameBreakingeggActivity or the cast throws. changeHammerDuration is
	 * already 300 here, since field initializers run before the constructor body.
	 */
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.tt_game_breakingegg,
				this, true);
		mGameBreakingEggActivity = (TTGameBreakingeggActivity) context;
		initBackBtn();
		initRechargeBtn();
		mResultText = (TextView) findViewById(R.id.tt_result);
		mEggBreakingImage = (ImageView) findViewById(R.id.tt_egg);
		mResultPartreLayout = (RelativeLayout) findViewById(R.id.tt_resultPart);
		hammerRight = ((ImageView) findViewById(R.id.tt_hammerRight));
		inithammerAnimation();
		initResultAnimSet();
		initStartView();
		initHammerRotateAnim();
		initArrowBtn();
		this.hammerDesc = ((TextView) findViewById(R.id.hammerDesc));
		initHammer();
		initStartView();
		setBalacneView();
	}

	/**
	 * Builds the slide animation lazily on the first swing, once layout has given the views real
	 * positions; before layout getLeft and getTop return 0.
	 */
	final void initBreakinghammer() {
		if (breakinghammer == null) {
			int i = hammerRight.getLeft();
			int j = hammerRight.getTop();
			int k = hammer1.getLeft();
			int m = hammer1.getTop();
			// The offset is measured from hammer1 to hammerRight and cached, so it is reused for
			// whichever hammer is current.
			breakinghammer = new TranslateAnimation(0.0F, i - k, 0.0F, j - m);
			breakinghammer.setDuration(300L);
			breakinghammer
					.setAnimationListener(new Animation.AnimationListener() {
						// Hands off from the sliding hammer to hammerRight. hammerRight takes the
						// current hammer's image and starts the swing chain, and the slid hammer
						// is removed with GONE.
						public void onAnimationEnd(Animation animation) {
							hammerRight
									.setImageResource(getCurrentHammer().imageDrawable);
							hammerRight.setVisibility(View.VISIBLE);
							hammerRight.startAnimation(hammerRotateAnim1);
							getCurrentHammer().hammerImage
									.setVisibility(View.GONE);
						}

						public void onAnimationRepeat(Animation animation) {
						}

						public void onAnimationStart(Animation animation) {
						}

					});
		}
	}

	/**
	 * Registers the hammers with their price drawable, tag and swing image. Only hammer1 starts
	 * visible, matching curhammer 3, which maps to index 0.
	 */
	private void initHammer() {
		mHammerViewList = new ArrayList();
		hammer1 = ((ImageView) findViewById(R.id.tt_hammer1));
		HammerView disHammerView = new HammerView(
				this.hammer1,
				R.drawable.game_breakingegg_hammer_des_100, "3",
				R.drawable.game_breakingegg_hammer_100);
		mHammerViewList.add(disHammerView);

		// 250h
		hammer2 = ((ImageView) findViewById(R.id.tt_hammer2));
		hammer2.setVisibility(View.INVISIBLE);
		disHammerView = new HammerView(
				this.hammer2,
				R.drawable.game_breakingegg_hammer_des_250, "2",
				R.drawable.game_breakingegg_hammer_250);
		mHammerViewList.add(disHammerView);

		// 500h
		hammer3 = ((ImageView) findViewById(R.id.tt_hammer3));
		hammer3.setVisibility(View.INVISIBLE);
		disHammerView = new HammerView(
				this.hammer3,
				R.drawable.game_breakingegg_hammer_des_500, "1",
				R.drawable.game_breakingegg_hammer_500);
		mHammerViewList.add(disHammerView);
	}

	/**
	 * Builds the three chained swing stages. The chain runs stage 1, then stage 2, then stage 3,
	 * and only the last stage restores the screen.
	 */
	private void initHammerRotateAnim() {
		// A pivot type of 1 is RELATIVE_TO_SELF, so the hammer rotates about its bottom centre.
		hammerRotateAnim1 = new RotateAnimation(0.0F, 30.0F, 1, 0.5F, 1,
				1.0F);
		hammerRotateAnim1.setDuration(200L);
		hammerRotateAnim1.setFillAfter(true);
		hammerRotateAnim1.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				hammerRight.startAnimation(hammerRotateAnim2);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
		this.hammerRotateAnim2 = new RotateAnimation(30.0F, -30.0F, 1,
				0.5F, 1, 1.0F);
		hammerRotateAnim2.setFillAfter(true);
		hammerRotateAnim2.setDuration(300L);
		// Repeat mode 2 is REVERSE, and one repeat swings 30 to -30 and back, taking 600 ms in
		// all.
		hammerRotateAnim2.setRepeatMode(2);
		hammerRotateAnim2.setRepeatCount(1);
		hammerRotateAnim2.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				hammerRight.startAnimation(hammerRotateAnim3);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
		this.hammerRotateAnim3 = new RotateAnimation(30.0F, -30.0F, 1,
				0.5F, 1, 1.0F);
		hammerRotateAnim3.setDuration(200L);
		hammerRotateAnim3.setFillAfter(true);
		hammerRotateAnim3.setInterpolator(new OvershootInterpolator());
		hammerRotateAnim3.setAnimationListener(new Animation.AnimationListener() {
			// Ends the swing. It hides hammerRight, lifts the activity's pause flag, brings the
			// controls back and then tries to show the egg result. The flag must be cleared first,
			// because showEggBreaking checks it.
			public void onAnimationEnd(Animation animation) {
				hammerRight.clearAnimation();
				hammerRight.setVisibility(View.INVISIBLE);
				getCurrentHammer().hammerImage.clearAnimation();
				mGameBreakingEggActivity.setPauseNotifyListUpdate(false);
				showUI();
				showEggBreaking();
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
	}

	/**
	 * A click on tt_recharge calls CommonUtils.recharge with the host activity.
	 */
	private void initBackBtn() {
		findViewById(R.id.tt_recharge)
				.setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View view) {
								CommonUtils.recharge(mGameBreakingEggActivity);
							}
						});
	}

	/**
	 * A click on tt_back finishes the host activity.
	 */
	private void initRechargeBtn() {
		findViewById(R.id.tt_back)
				.setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View view) {
								mGameBreakingEggActivity.finish();
							}
						});
	}

	/**
	 * Prepares the result pop-in: the halo gets its loaded animation, and the result panel rotates
	 * and scales up over 300 ms.
	 */
	private void initResultAnimSet() {
		ImageView imageView = (ImageView) findViewById(R.id.tt_iv_halo);
		Animation animation = AnimationUtils.loadAnimation(
				this.mGameBreakingEggActivity,
				R.anim.tt_game_breakingegg_result_bg_anim);
		animation.setInterpolator(new LinearInterpolator());
		imageView.setAnimation(animation);
		RotateAnimation rotateAnimation = new RotateAnimation(-30.0F,
				0.0F, 1, -1.0F, 1, 2.0F);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.1F, 1.0F,
				0.1F, 1.0F, 1, 0.5F, 1, 0.5F);
		this.mResultAnimSet = new AnimationSet(false);
		this.mResultAnimSet.addAnimation(rotateAnimation);
		this.mResultAnimSet.addAnimation(scaleAnimation);
		this.mResultAnimSet.setDuration(300L);
		this.mResultAnimSet
				.setAnimationListener(new Animation.AnimationListener() {
					// Once the result is shown, the win goes to the public chat and, if present,
					// to the gift-layout and room-bottom chat views. It is then cleared, so the
					// next swing shows no egg result until new data is set.
					public void onAnimationEnd(Animation animation) {
						if (mGameBreakingEggActivity != null) {
							mGameBreakingEggActivity.getRoomPublicChatView()
									.addBreakingEggMessage(userId, nickName,
											giftId, giftName, winType, giftUrl);
							if ((mGameBreakingEggActivity.getGiftLayout() != null)
									&& (mGameBreakingEggActivity.getGiftLayout()
											.getChatView() != null)) {
								mGameBreakingEggActivity.getGiftLayout()
										.getChatView()
										.addBreakingEggMessage(userId, nickName,
												giftId, giftName, winType,
												giftUrl);
							}
							if ((mGameBreakingEggActivity.getRoomBottom() != null)
									&& (mGameBreakingEggActivity.getRoomBottom()
											.getChatView() != null)) {
								mGameBreakingEggActivity.getRoomBottom()
										.getChatView()
										.addBreakingEggMessage(userId, nickName,
												giftId, giftName, winType,
												giftUrl);
							}
							clearBreakingEggMessage();
						}
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationStart(Animation animation) {
					}
				});
	}

	/**
	 * The button's tag holds its state. "play" means the next click buys a swing, and "playAgain"
	 * means it resets the screen.
	 */
	private void initStartView() {
		this.startBtn = ((TextView) findViewById(R.id.start));
		this.startBtn.setTag("play");
		this.startBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (view.getTag().equals("play")) {
					long meCash = AppSettings.getInstance().getMeInfo().getMoney();
					// The balance is read from AppSettings and compared with the current hammer's
					// price. When the balance is short, only a toast is shown and the state stays
					// "play".
					if (meCash < getHammerPrice())
						CommonUtils
								.showToast(mGameBreakingEggActivity, "您的余额不足请充值");
					else {
						// Every hammer is hidden and the controls disappear before the slide,
						// which starts on the current hammer's image.
						hammerImage();
						hideUI();
						mGameBreakingEggActivity.setPauseNotifyListUpdate(true);
						initBreakinghammer();
						getCurrentHammer().hammerImage
								.startAnimation(breakinghammer);
						// The game request goes out while the animation plays. The result arrives
						// separately through setBreakingEggMessage and setAwardResult.
						sendBreakingMsg();
						startBtn
								.setBackgroundResource(R.drawable.game_breakingegg_restart_selector);
						startBtn.setTag("playAgain");
					}
				} else {
					startBtn
							.setBackgroundResource(R.drawable.game_breakingegg_start_selector);
					startBtn.setTag("play");
					restoreUI();
				}
			}
		});
	}

	/**
	 * All four animations last changeHammerDuration, which is 300 ms.
	 */
	private void inithammerAnimation() {
		// The pivot x of 1.3 widths sits right of the view, so the hammer shrinks toward the
		// right. A pivot of -0.3 grows or shrinks from the left.
		mCurAnimationRight = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, 1, 1.3f, 1, 0.5f);
		mCurAnimationRight.setDuration(changeHammerDuration);
		mCurAnimationRight
				.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationEnd(Animation arg0) {
						enableButtons();
					}

					public void onAnimationRepeat(Animation arg0) {

					}

					public void onAnimationStart(Animation arg0) {
					}
				});

		mCurAnimationLeft = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, 1, -0.3f, 1, 0.5f);
		mCurAnimationLeft.setDuration(changeHammerDuration);
		mCurAnimationLeft
				.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationEnd(Animation arg0) {
						enableButtons();
					}

					public void onAnimationRepeat(Animation arg0) {
					}

					public void onAnimationStart(Animation arg0) {
					}
				});

		mLastHammerRightAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, 1, -0.3f, 1, 0.5f);
		mLastHammerRightAnimation.setDuration(changeHammerDuration);
		mLastHammerRightAnimation
				.setAnimationListener(new Animation.AnimationListener() {
					// This runs after curhammer has already changed, so getCurrentHammer returns
					// the incoming hammer, which becomes visible again here.
					public void onAnimationEnd(Animation arg0) {
						enableButtons();
						getCurrentHammer().hammerImage.setVisibility(View.VISIBLE);
					}

					public void onAnimationRepeat(Animation arg0) {
					}

					public void onAnimationStart(Animation arg0) {
					}
				});

		mNextHammerLeftAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, 1, 1.3f, 1, 0.5f);
		mNextHammerLeftAnimation.setDuration(changeHammerDuration);
		mNextHammerLeftAnimation
				.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationEnd(Animation arg0) {
						enableButtons();
						getCurrentHammer().hammerImage.setVisibility(View.VISIBLE);
					}

					public void onAnimationRepeat(Animation arg0) {

					}

					public void onAnimationStart(Animation arg0) {

					}
				});
	}

	/**
	 * Each arrow hides all hammers and disables the three buttons until a switch animation ends.
	 * This stops a second click from moving curhammer mid-animation.
	 */
	private void initArrowBtn() {
		arrow_right = ((ImageView) findViewById(R.id.tt_arrow_right));
		arrow_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				hammerImage();
				disableButtons();
				changeHammerInDescendingOrder();
			}
		});

		arrow_left = ((ImageView) findViewById(R.id.arrow_left));
		arrow_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				hammerImage();
				disableButtons();
				changeHammerInAscendingOrder();
			}
		});
	}

	public final int MOVE_HAMMER = 0;
	public final int START_HAMMER_ANIMATION = 2;
	public final int SHOW_RESULT = 3;
	public final int RESTORE = 4;
	public final int PROCESS_RESULT = 5;
	public int changeHammerDuration = 300;
	TTGameBreakingeggActivity mGameBreakingEggActivity;
	String winType;
	int giftId;
	int userId;
	String nickName;
	String giftName;
	String giftUrl;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view, which is
	 * where the delayed SHOW_RESULT runs showResult.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mBreakingEggHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_RESULT:// 3
				showResult();
				break;
			}

		}

	};

	public void clearBreakingEggMessage() {
		this.giftId = 0;
		this.giftName = null;
		this.userId = 0;
		this.nickName = null;
		this.winType = null;
		this.giftUrl = null;
	}

	/**
	 * This counter only picks a list entry through getCurrentHammer. Its start value of 3 maps to
	 * index 0, which is hammer1.
	 */
	private int curhammer = 3;

	/**
	 * The current hammer animates out and the next animates in, then the counter advances.
	 * Example: with curhammer at 3 (index 0), it becomes 4, which is index 1, hammer2. The price
	 * image then follows.
	 */
	public void changeHammerInAscendingOrder() {
		this.getCurrentHammer().hammerImage.startAnimation(this.mCurAnimationLeft);
		this.getNextHammer().hammerImage
				.startAnimation(this.mNextHammerLeftAnimation);
		curhammer++;
		hammerDesc.setBackgroundResource(getCurrentHammer().priceDrawable);
	}

	/**
	 * Example: with curhammer at 3 (index 0), the previous entry is index 2, hammer3. The counter
	 * becomes 2, which selects that same hammer.
	 */
	public void changeHammerInDescendingOrder() {
		getCurrentHammer().hammerImage.startAnimation(mCurAnimationRight);
		getPreviousHammer().hammerImage
				.startAnimation(mLastHammerRightAnimation);
		curhammer--;
		hammerDesc.setBackgroundResource(getCurrentHammer().priceDrawable);
	}

	public void disableButtons() {
		arrow_left.setEnabled(false);
		arrow_right.setEnabled(false);
		startBtn.setEnabled(false);
	}

	public void enableButtons() {
		arrow_left.setEnabled(true);
		arrow_right.setEnabled(true);
		startBtn.setEnabled(true);
	}

	public HammerView getCurrentHammer() {
		// The list index is the absolute value of curhammer % 3. Example: 5 % 3 = 2, which is
		// hammer3.
		return (HammerView) this.mHammerViewList.get(Math.abs(this.curhammer % 3));
	}

	/**
	 * Tag "3" costs 100, "2" costs 250 and "1" costs 500. Any other tag falls back to 100.
	 */
	public int getHammerPrice() {
		int 
			i = 100;
		if (!getCurrentHammer().tag.equals("3"))
			if (getCurrentHammer().tag
					.equals("2"))
				i = 250;
			else if (getCurrentHammer().tag
					.equals("1"))
				i = 500;
		return i * 1;
	}

	public HammerView getNextHammer() {
		return (HammerView) this.mHammerViewList
				.get(Math.abs((this.curhammer + 1) % 3));
	}

	public HammerView getPreviousHammer() {
		return (HammerView) this.mHammerViewList
				.get(Math.abs((this.curhammer - 1) % 3));
	}

	
	public void hideUI() {
		arrow_left.setVisibility(View.INVISIBLE);
		arrow_right.setVisibility(View.INVISIBLE);
		startBtn.setVisibility(View.INVISIBLE);
		hammerDesc.setVisibility(View.INVISIBLE);
	}

	protected void restoreUI() {
		mGameBreakingEggActivity.setPauseNotifyListUpdate(false);
		hammerRight.clearAnimation();
		hammerRight.setVisibility(View.INVISIBLE);
		getCurrentHammer().hammerImage.clearAnimation();
		mResultPartreLayout.setVisibility(View.GONE);
		showUI();
		mEggBreakingImage
				.setBackgroundResource(R.drawable.game_breakingegg_egg_breaking_01);
		mAwardResult = null;
	}

	/**
	 * The current hammer's tag picks the request code, with the same fallback as getHammerPrice.
	 * The code is sent with the user's token, the user id and the room id.
	 */
	protected void sendBreakingMsg() {
		int i = 100004;
		if (!getCurrentHammer().tag.equals("3"))
			if (getCurrentHammer().tag
					.equals("2"))
				i = 100003;
			else if (getCurrentHammer().tag
					.equals("1"))
				i = 100002;
		String str = MessageBuilder.buildGameRequest(
				AppSettings.getInstance().getMeInfo().getToken(),
				AppSettings.getInstance().getMeInfo().getUserId(),
				i,
				this.mGameBreakingEggActivity.getRoomInfo().getRoomId(), "");
		this.mGameBreakingEggActivity.sendMsg(str);
	}

	// 设置中奖结果
	public void setAwardResult(String awardResult) {
		this.mAwardResult = awardResult;
	}

	public void setBalacneView() {
		((TextView) findViewById(R.id.tt_recharge)).setText(CommonUtils
				.formatMoneyString(AppSettings.getInstance().getMeInfo().getMoney()));
	}
	
	public void setBalanceText(String str) {
		((TextView) findViewById(R.id.tt_recharge)).setText(str);
	}
	
	public void setBreakingEggMessage(int userId, String nickName,
			int giftId, String giftName, String winType, String giftUrl) {
		this.userId = userId;
		this.nickName = nickName;
		this.giftId = giftId;
		this.giftName = giftName;
		this.winType = winType;
		this.giftUrl = giftUrl;
	}

	/**
	 * Runs only when the pause flag is off and a gift name has been set. Otherwise the egg stays
	 * whole and no result is scheduled. The background must be an animation-list for the cast to
	 * work.
	 */
	protected void showEggBreaking() {
		if (!mGameBreakingEggActivity.getPauseNotifyListUpdate()
				&& giftName != null) {
			mEggBreakingImage
					.setBackgroundResource(R.anim.tt_game_breakingegg_anim);
			AnimationDrawable animationDrawable = (AnimationDrawable) mEggBreakingImage
					.getBackground();
			animationDrawable.start();
			Message message = mBreakingEggHandler.obtainMessage();
			message.what = SHOW_RESULT;
			// The result panel appears 500 ms after the cracking frames start.
			mBreakingEggHandler.sendMessageDelayed(message, 500L);
		}
	}

	/**
	 * Shows whatever setAwardResult last stored. After restoreUI that value is null.
	 */
	protected void showResult() {
		mResultText.setText(mAwardResult);
		mResultPartreLayout.setVisibility(View.VISIBLE);
		mResultPartreLayout.startAnimation(mResultAnimSet);
	}

	public void showUI() {
		arrow_left.setVisibility(View.VISIBLE);
		arrow_right.setVisibility(View.VISIBLE);
		startBtn.setVisibility(View.VISIBLE);
		getCurrentHammer().hammerImage.setVisibility(View.VISIBLE);
		hammerDesc.setVisibility(View.VISIBLE);
	}

	/**
	 * Binds a hammer image to its price drawable, its tag and the image hammerRight uses during
	 * the swing. The tag drives both the price and the request code.
	 */
	final class HammerView {
		public ImageView hammerImage;
		public int priceDrawable;
		public String tag;
		public int imageDrawable;

		public HammerView(ImageView imageview, int priceDrawable, String tag,
				int imageDrawable) {
			this.hammerImage = imageview;
			this.priceDrawable = priceDrawable;
			this.tag = tag;
			this.imageDrawable = imageDrawable;
		}
	}
}
