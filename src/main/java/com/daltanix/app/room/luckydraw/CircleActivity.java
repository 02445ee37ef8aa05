/*
 * Runs a lucky-draw screen. On create it posts a lucky-gift request, and the parsed reply fills
 * six wheel slots with gift icons, each placed by its price. A Circleview spinner is added to the
 * Lottery layout. onStartDraw checks that the spinner has stopped and that the balance covers the
 * chosen count times 100, then picks a weighted random sector, sets the spinner's target and
 * starts it, and sends that sector's gift through the chat room if one exists. A 5-second timeout
 * turns a slow request into a retry-or-quit dialog, and the live activity is held in a static
 * field from onCreate to onDestroy.
 */
package com.daltanix.app.room.luckydraw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.net.request.LuckyGiftRequest;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.common.RoomImplement;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.common.GiftParser;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.objects.ESGiftInfo;
import com.daltanix.app.room.ChatRoom;
import com.daltanix.app.room.poplayout.ESLuckyNumEditPopLayout;
import com.daltanix.app.room.poplayout.RoomPoper;
import com.daltanix.app.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

@SuppressLint("HandlerLeak")
public class CircleActivity extends Activity {

	/**
	 * Message code that BalanceHandler treats as a request to redraw the balance text.
	 */
	private final int REFLRESH_BANCE = 1;
	private Circleview claert;
	private ProgressHUD progressdialog;
	private RoomImplement roomImplement;
	Context context;
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null outside that span.
	 */
	private static CircleActivity mCircleActivity;
	/**
	 * Holds ESGiftInfo items; each successful reply replaces it with a new list, which is sorted
	 * by ascending price when non-empty.
	 */
	ArrayList giftArray = new ArrayList();
	private RoomPoper roomPoper;
	/**
	 * Wheel slot views. InitLuckyGiftView and getGigtInfo pick a gift's slot by its price, not by
	 * its position in the list.
	 */
	final int[] LuckyGiftViewID = { R.id.turntableImages_0,
			R.id.turntableImages_1, R.id.turntableImages_2,
			R.id.turntableImages_3, R.id.turntableImages_4,
			R.id.turntableImages_5 };
	TextView mBanlanceText;
	private Handler mHandler;
	private int luckNum;
	
	
	
	/**
	 * Binds up to six gifts to slots by fixed price: 5→0, 2000→1, 10→2, 1000→3, 50→4, 200→5. The
	 * loop returns at the first gift whose price has no slot, so gifts after it get no icon. The
	 * icon URL is also stored as the view's tag.
	 */
	final void InitLuckyGiftView() {
		for (int iIndex = 0; iIndex < giftArray.size() && iIndex < 6; iIndex++) {
			ESGiftInfo obj = (ESGiftInfo) giftArray.get(iIndex);
			ImageView image = null;

			switch (obj.getSendPrice()) {
			case 2000:
				image = (ImageView) findViewById(LuckyGiftViewID[1]);
				break;

			case 1000:
				image = (ImageView) findViewById(LuckyGiftViewID[3]);
				break;

			case 200:
				image = (ImageView) findViewById(LuckyGiftViewID[5]);
				break;

			case 50:
				image = (ImageView) findViewById(LuckyGiftViewID[4]);
				break;

			case 10:
				image = (ImageView) findViewById(LuckyGiftViewID[2]);
				break;

			case 5:
				image = (ImageView) findViewById(LuckyGiftViewID[0]);
				break;
			}

			if (image == null) {
				return;
			}

			image.setTag(obj.getAndroidIcon());
			ImageLoader.getInstance().displayImage(obj.getAndroidIcon(), image, AppSettings.getInstance().getImageOptions());
		}
	}

	public static CircleActivity getInstance() {
		return mCircleActivity != null ? mCircleActivity : null;
	}

	Handler loadingHandler = null;
	Runnable loadingRunnable = null;

	/**
	 * Sends the request asynchronously, and the reply arrives in LuckyGiftCallback. The loading
	 * view and its 5-second timeout are started before the call goes out. Each call builds a new
	 * RoomPoper, and onSelectCount relies on the one made by the first call from onCreate.
	 */
	final void sendLuckyGiftRequest(int optype, int giftNum) {

		LuckyGiftRequest giftreq = new LuckyGiftRequest();
		giftreq.setOpType(optype);
		giftreq.setGiftNum(giftNum);
		giftreq.setVersionCode(CommonUtils.getVersionCode(this));
		
		showLoadingView(getString(R.string.es_loading));

		GalHttpRequest actRequest = GalHttpRequest.requestWithURL(this, giftreq.getUrl());
		String postval = giftreq.getPostJson();
		actRequest.setPostJsonValueForKey(postval);
		actRequest.startAsynRequestString(new LuckyGiftCallback());

		roomPoper = new RoomPoper(findViewById(R.id.room_root));
	}
	
	
	/**
	 * Reads the chosen draw count from the count field. Its text must be a plain integer, or
	 * parseInt throws NumberFormatException.
	 */
	public int getAwardCount()
	{
		TextView t = (TextView)findViewById(R.id.gift_num_edit);
		String strluck =(String) t.getText();
		int nluck = Integer.parseInt(strluck);
		
		return nluck;
		
	}
	/**
	 * Writes the count back to the same field; any exception, such as a missing view, is
	 * swallowed.
	 */
	public void setSendGiftsNum(int num) {
		try{
			TextView t = (TextView)findViewById(R.id.gift_num_edit);
			t.setText(String.valueOf(num));
		}catch(Exception ex){
			return ;
		}

	}
	/**
	 * Reverses the slot mapping in InitLuckyGiftView: it turns a sector index into a price, then
	 * returns the first gift with that price. Indexes outside 0–5 fall back to price 5, and the
	 * method returns null when no gift has the price.
	 */
	public ESGiftInfo getGigtInfo(int index){
		int nprice = 5;
		switch(index){
		case 0:
			nprice = 5;
			break;
		case 1:
			nprice = 2000;
			break;
		case 2:
			nprice = 10;
			break;
		case 3:
			nprice = 1000;
			break;
		case 4:
			nprice = 50;
			break;
		case 5:
			nprice = 200;
			break;
		default:
			nprice = 5;
		}
		for (int iIndex = 0; iIndex < giftArray.size() && iIndex < 6; iIndex++) {
			ESGiftInfo obj = (ESGiftInfo) giftArray.get(iIndex);
			if(obj.getSendPrice()==nprice){
				return obj;
			}
		}
		
		return null;
	}
	
	/**
	 * Screen y of the count text: Lottery height plus top_view height plus status bar height plus
	 * 7 scaled by StoragePaths.density. With density 2 the last term is 14.
	 */
	public int getTextNumY(){
		View topView = findViewById(R.id.top_view);
		
		
		int height1 = topView.getLayoutParams().height;
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.Lottery);
		int height2 = CommonUtils.getStatusbarHeight(this);
		int height3 = rl.getLayoutParams().height;
		int ntop_text_self_center2topview = 7;
		
		return (int)(height3+height1+height2+ntop_text_self_center2topview*StoragePaths.density);
	}
	
	
	public int getTopViewHeight(){
		View topView = findViewById(R.id.top_view);
		return topView.getLayoutParams().height;
	}
	
	public int getRelativeLayoutHeight(){
		RelativeLayout wec = (RelativeLayout)findViewById(R.id.view_wechat_share_layout);
		return wec.getLayoutParams().height;
	}
	
	public void setCircleActivity(CircleActivity circleactivity) {
		mCircleActivity = circleactivity;

	}
	/**
	 * Weighted sector pick from a 0–99 roll: 0–39 gives 0 (40%), 40 gives 1 (1%), 41–70 gives 2
	 * (30%), 71–72 gives 3 (2%), 73–89 gives 4 (17%), 90–99 gives 5 (10%). Under the price map,
	 * the 2000 and 1000 slots therefore come up 1% and 2% of the time.
	 */
	public int getStopPlace(){
		Random random = new Random();
		int nrandom = random.nextInt(100);
		
		// values below 40 stay on place 0
		int faceid = 0;
		if(nrandom<0||nrandom>=40){
			if(nrandom ==40){
				faceid = 1;
			}else if(41<=nrandom&&nrandom<71){
				faceid = 2;
			}else if(71<=nrandom&&nrandom<73){
				faceid = 3;
			}else if(73<=nrandom&&nrandom<90){
				faceid = 4;
			}else if(90<=nrandom&&nrandom<100){
				faceid = 5;
			}
		}
		
		
		return faceid;
		
	}

	class RechargeOnClick implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			// Opens recharge only when the network check passes; otherwise the tap does nothing.
			if (CommonUtils.checkNetwork(context)) {
				CommonUtils.recharge(context);
			}
		}
	}

	/**
	 * Called from onStartDraw when the balance is too low. Cancel has no listener and just closes
	 * the dialog.
	 */
	public void recharge() {
		RechargeOnClick rechargeOnClick = new RechargeOnClick();
		CommonUtils.showDlg(this, getString(R.string.app_name),
				getString(R.string.es_not_enough_money),
				getString(R.string.es_ok), rechargeOnClick,
				getString(R.string.es_cancel), null);
	}

	
	/**
	 * Runs on the looper of the thread that built it. onCreate builds it, so that is the main
	 * thread and balance text changes stay on the UI thread.
	 */
	class BalanceHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what ==REFLRESH_BANCE){
				if(mBanlanceText !=null){
					String money = CommonUtils.formatMoneyString(AppSettings.getInstance()
							.getMeInfo().getMoney());
					mBanlanceText.setText(money);
				}
				
				
			}
		}
	}
	
	/**
	 * Lets any thread ask for a balance redraw. mHandler is assigned at the end of onCreate, so
	 * this must not run before then.
	 */
	public void setBlance(){
		Message msg = new Message();
		msg.what =REFLRESH_BANCE; 
		mHandler.sendMessage(msg);
	}
	
	
	  class LuckyGiftCallback  implements GalHttpRequest.GalHttpLoadTextCallBack {
	        @Override
	        public void textLoaded(String text) {
	        	try {
					// A reply that is not valid JSON is only logged, and the loading view stays up
					// until its timeout fires.
					JSONObject res = new JSONObject(text);
					CircleActivity.this.onReceiveLuckyGiftlMsg(res);
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        }
	    }
	  
	/*
	 * 请求成功返回后处理
	 */
	private void onReceiveLuckyGiftlMsg(JSONObject res) {
		// Tag 0 counts as success. Any other tag, or an empty parsed list, leaves the slot images
		// as they were.
		hideLoadingView();
		int reqCode = ResponseHelper.getTag(res);
		if (reqCode == 0) {
			giftArray.clear();
			giftArray = GiftParser.parseGiftItems(res);
			if (giftArray.size() != 0) {
				sortGiftArray();
				InitLuckyGiftView();
			}
		}
	}
	
	/**
	 * Creates the HUD only once but posts a fresh timeout on every call. hideLoadingView cancels
	 * only the most recently posted runnable.
	 */
	public void showLoadingView(String msg) {
		if (progressdialog == null) {
			progressdialog = ProgressHUD.show(this, msg, true, true, false,
					new DialogCancelListener());
		}
		loadingHandler = new Handler();
		loadingRunnable = new LoadingTimeoutTask();
		loadingHandler.postDelayed(loadingRunnable, 5000);
	}

	public void hideLoadingView() {
		if (progressdialog != null) {
			progressdialog.dismiss();
			progressdialog = null;
		}

		if (loadingHandler != null) {
			loadingHandler.removeCallbacks(loadingRunnable);
		}
	}

	class DialogCancelListener implements DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	}

	/**
	 * Reposts itself before showing the error. showErrorAlertView then calls hideLoadingView,
	 * which removes that repost, so the alert appears once per timeout.
	 */
	class LoadingTimeoutTask implements Runnable {
		@Override
		public void run() {
			// 请求超时处理
			loadingHandler.postDelayed(this, 5000);
			loadingTimeOut();
		}
	}

	public void loadingTimeOut() {
		showErrorAlertView(getString(R.string.get_store_luck_time_out));
	}

	public void showErrorAlertView(final String errorMsg) {
		hideLoadingView();
		ReInitOnClick retry = new ReInitOnClick();
		CancelOnClick finish = new CancelOnClick();
		CommonUtils.showDlg(this, getString(R.string.app_name), errorMsg,
				getString(R.string.es_retry), retry,
				getString(R.string.es_cancel), finish);
	}

	class ReInitOnClick implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			// Retry repeats the initial request, with op type 0 and count 6.
			sendLuckyGiftRequest(0, 6);
		}
	}

	class CancelOnClick implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			CircleActivity.this.finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_lucky_main);

		RelativeLayout rl = (RelativeLayout)findViewById(R.id.Lottery);

		
		
		
		
		int screnWidth = StoragePaths.screenWidth;
		sendLuckyGiftRequest(0, 6);
		context = this;
		setCircleActivity(CircleActivity.this);
		claert = new Circleview(this,screnWidth);
		mBanlanceText = (TextView) findViewById(R.id.my_mon);
		String money = CommonUtils.formatMoneyString(AppSettings.getInstance()
				.getMeInfo().getMoney());
		mBanlanceText.setText(money);
		TextView title_text = (TextView)findViewById(R.id.es_title_text);
		title_text.setText(R.string.es_lucky_draw);

		// The wheel is 300 dp tall. Circleview centres its bitmap vertically at half of 300 times
		// density, so the two values must change together.
		rl.addView(claert, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT , CommonUtils.dip2px(this, 300)));
		claert.setFocusable(false);
		mHandler = new BalanceHandler();
		
		
		// Without an open chat room, roomImplement stays null and onStartDraw then spins the wheel
		// but sends no gift.
		if(ChatRoom.getInstance()!=null)
			roomImplement = ChatRoom.getInstance();

		
	}


	public void onBackClick(View v){
		finish();
	}
	
	
	public RoomPoper getRoomPoper() {
		return roomPoper;
	}
	
	public void onStartDraw(View v)
	{
		// Ignores taps while the wheel is still turning.
		if(!claert.isStopRoter()){
			CommonUtils.showToast(context,getString(R.string.tt_store_luck_gift_wait));
			return ;
			
		}
		// Each draw costs 100 per unit of the chosen count, so a count of 3 needs a balance of at
		// least 300.
		if(AppSettings.getInstance().getMeInfo().getMoney()<getAwardCount()*100){
				recharge();
				return ;
		}
		
		int startPlace = 0;
		startPlace = getStopPlace();
		// The target must be set before the stop flag is cleared, so the spinner thread sees a
		// nonzero maxAngel on its first step.
		claert.setStopPlace(startPlace);
		claert.setStopRoter(false);
		
		// maxAngel modulo 360 equals the chosen sector's centre, so dividing by 60 gives back the
		// place. For example, Angel 100 and place 2 give 100+3960+50 = 4110; 4110 % 360 = 150, and
		// 150 / 60 = 2.
		int nRoter = claert.getMaxAngel();
		nRoter= nRoter%360;
		
		int nindex = nRoter/60;
		
		ESGiftInfo gift = getGigtInfo(nindex);
		
		if(roomImplement !=null && gift != null){
			roomImplement.sendLuckyGiftMsg(gift.getGiftId(), gift.getSendPrice(), getAwardCount(), 100);
		}
		
	}
	/**
	 * Uses the RoomPoper built in sendLuckyGiftRequest.
	 */
	public void onSelectCount(View v)
	{

		ESLuckyNumEditPopLayout layout = new ESLuckyNumEditPopLayout(
				CircleActivity.this);

		roomPoper.init(layout, R.style.ESLuckyListPopAnimation);
		roomPoper.show();
	}

	
	protected void sortGiftArray() {
		Collections.sort(giftArray, new GiftPriceComparator());
	}

	class GiftPriceComparator implements Comparator<ESGiftInfo> {
		@Override
		public int compare(ESGiftInfo o1, ESGiftInfo o2) {
			// A null on either side compares as equal.
			if (o1 != null && o2 != null) {
				if (o1.getSendPrice() > o2.getSendPrice()) {
					return 1;
				} else if (o1.getSendPrice() < o2.getSendPrice()) {
					return -1;
				} else {
					return 0;
				}
			}
			return 0;
		}
	}

	
	@Override
	protected void onDestroy() {
		// Cancels the pending timeout and HUD, then clears the static instance.
		hideLoadingView();
		setCircleActivity(null);
		super.onDestroy();

	}
}
