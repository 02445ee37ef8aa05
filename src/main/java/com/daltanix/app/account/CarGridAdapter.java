/*
 * Binds one catalog's cars into grid cells and runs the purchase flow from a tapped cell. getView
 * fills each cell from the car stored under "content" and hangs a click listener bound to this
 * adapter on it. The dialogs, the purchase request and its reply handling sit in package-private
 * methods beside getView. buyCar shows a progress dialog kept in progressHud that onBuyResponse
 * hides, so onBuyResponse is only valid after buyCar has run.
 */
package com.daltanix.app.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.objects.ESCarInfo;
import com.daltanix.app.protocol.request.BuyVipRequest;
import com.daltanix.app.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 座驾格子：一个分类的座驾，点击购买（余额不足时提示充值）。cars holds the maps
 * JsonResponseParser.parseCarList builds, each car under "content".
 */
public class CarGridAdapter extends BaseAdapter {
	final Context context;
	/**
	 * Raw list of maps; getItem casts the "content" value of each entry, so an entry of any other
	 * shape fails with ClassCastException when its cell is drawn.
	 */
	private ArrayList cars;
	private boolean firstRow;
	private ProgressHUD progressHud;

	public CarGridAdapter(Context context, ArrayList cars) {
		this.context = context;
		this.cars = cars;
	}

	/** The first catalog shows the large photo, the others the icon. */
	public void setFirstRow(boolean firstRow) {
		this.firstRow = firstRow;
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid instead of failing.
		return cars == null ? 0 : cars.size();
	}

	@Override
	public ESCarInfo getItem(int position) {
		return (ESCarInfo) ((Map) cars.get(position)).get("content");
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopItemViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tt_car_grid_item, null);
			holder = new ShopItemViewHolder();
			holder.rootView = convertView;
			holder.iconView = (ImageView) convertView.findViewById(R.id.car_icon);
			holder.badgeView = (ImageView) convertView.findViewById(R.id.car_limit);
			holder.titleView = (TextView) convertView.findViewById(R.id.car_name);
			holder.priceView = (TextView) convertView.findViewById(R.id.car_price);
			// The holder goes under a keyed tag because the plain tag of the same view is set to
			// the car further down.
			convertView.setTag(R.id.car_icon, holder);
		} else {
			holder = (ShopItemViewHolder) convertView.getTag(R.id.car_icon);
		}
		ESCarInfo info = getItem(position);
		// firstRow is read at bind time, so setFirstRow must be called before the grid draws;
		// recycled cells pick up a change on their next bind.
		ImageLoader.getInstance().displayImage(firstRow ? info.getPhoto() : info.getIcon(), holder.iconView,
				AppSettings.getInstance().getImageOptions());
		// Only an ifLimit of exactly 1 shows the badge; any other value sets GONE, so a recycled
		// cell never keeps a stale badge.
		holder.badgeView.setVisibility(info.getIfLimit() == 1 ? View.VISIBLE : View.GONE);
		holder.titleView.setText(info.getNickname());
		holder.priceView.setText(String.format(context.getString(R.string.tt_car_price), info.getNowprice(),
				info.getUnit()));
		// Each bind stores the current car on the cell and replaces its click listener, so a
		// recycled cell acts on the car it now shows.
		holder.rootView.setTag(info);
		holder.rootView.setOnClickListener(new CarBuyClickListener(this));
		return convertView;
	}

	void showRechargeDialog() {
		CommonUtils.showDlg_notitle(context, context.getString(R.string.es_fill_first_no_money),
				context.getString(R.string.es_task_must_fillmoney), new RechargeDialogClickListener(this),
				context.getString(R.string.es_cancel), null);
	}

	void showBuyDialog(ESCarInfo info) {
		CommonUtils.showDlg_notitle(context,
				String.format(context.getString(R.string.tt_buy_car_title), info.getNowprice(), info.getNickname()),
				context.getString(R.string.es_ok), new CarBuyConfirmListener(this, info),
				context.getString(R.string.es_cancel), null);
	}

	/** Cars are props: bought with the prop purchase request, paid from the balance. */
	void buyCar(ESCarInfo info) {
		BuyVipRequest buyCar = new BuyVipRequest();
		buyCar.setPropId(info.getID());
		buyCar.setPropPrice(info.getNowprice());
		buyCar.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
		buyCar.setToken(AppSettings.getInstance().getToken());
		GalHttpRequest request = GalHttpRequest.requestWithURL(context, buyCar.getUrl());
		request.setPostJsonValueForKey(buyCar.getPostJson());
		// The dialog is created and stored before the request starts so that onBuyResponse, which
		// runs later, has it to hide.
		progressHud = ProgressHUD.show(context, context.getString(R.string.xlistview_header_hint_loading), true, true,
				false, new ActivityCancelListener(this));
		request.startAsynRequestString(new CarBuyResponseCallback(this, info));
	}

	void onBuyResponse(JSONObject obj, ESCarInfo info) {
		// Hidden first so the dialog closes whatever the tag is.
		progressHud.hide();
		int tag = ResponseHelper.getTag(obj);
		// Tag 0 is success, 301005 is handed to CommonUtils.tokenChanged, and any other tag shows
		// the failure message.
		if (tag == 0) {
			Toast.makeText(context, R.string.es_buy_success, Toast.LENGTH_LONG).show();
		} else if (tag == 301005) {
			CommonUtils.tokenChanged(context, null);
		} else {
			Toast.makeText(context, R.string.es_vip_fail, Toast.LENGTH_LONG).show();
		}
	}
}
