/*
 * Lets a logged-in user send a red packet in the chat room. The user picks a preset amount from a
 * collapsible TTRedPacketListAdapter list or types a custom amount, enters a packet count, and
 * submits from the title button or the keyboard send action. onSendPacketClick resolves the amount
 * and count, checks them in a fixed order, and hands valid values to the ChatRoom singleton. The
 * activity registers itself with ChatRoom in onCreate and unregisters in finish.
 * sendRedpacketSuccess closes it with a result, and a HUD covers the wait; cancelling the HUD also
 * finishes.
 */
package com.daltanix.app.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.utils.CommonUtils;

public class TTSendRedPacketActivity extends Activity {
	private ProgressHUD progressdialog;
	Context mContext;
	TTRedPacketListAdapter mRedPacketAdapter;
	private ListView mRedpacketListView;
	EditText totolEditText;
	TextView mPacketTotal;
	TextView mMoneytext;
	ImageView statusImage;
	private EditText mPacketCount;

	/**
	 * Submits first, then hides the keyboard for the custom-amount field.
	 */
	public void OnRightBtnClick(View view) {
		onSendPacketClick(null);
		CommonUtils.hideSoftInput(this, this.totolEditText);
	}

	@Override
	public void finish() {
		// Clears the ChatRoom back-reference on every finish path (back, HUD cancel, success), so
		// the room no longer points at this activity.
		if (ChatRoom.getInstance() != null) {
			ChatRoom.getInstance().setSendRedPacketActivity(null);
		}
		super.finish();
	}

	public void onBackClick(View view) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.tt_send_red_packet_activity);
		((TextView) findViewById(R.id.es_title_text)).setText("\u53d1\u7ea2\u5305");
		this.mContext = this;
		// Registration is skipped when there is no ChatRoom instance, and in that case
		// postSenPacket also does nothing.
		if (ChatRoom.getInstance() != null)
			ChatRoom.getInstance().setSendRedPacketActivity(this);
		TextView rightButton = (TextView) findViewById(R.id.right_bt);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setClickable(true);
		rightButton.setText("\u53d1\u7ea2\u5305");
		this.mPacketCount = ((EditText) findViewById(R.id.edit_packet_count));
		this.mMoneytext = ((TextView) findViewById(R.id.tt_packet_total_text));
		this.totolEditText = ((EditText) findViewById(R.id.tt_packet_total_edit));
		this.totolEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView view,
							int actionId, KeyEvent event) {
						boolean handled = false;
						// 4 is the IME "send" action
						switch (actionId) {
						// Case 4 has no break, so it falls into default and every editor action,
						// send or not, returns true as handled.
						case 4:
							TTSendRedPacketActivity.this.onSendPacketClick(null);
						default:
							handled = true;
						}
						return handled;
					}
				});
		this.mRedpacketListView = ((ListView) findViewById(R.id.tt_red_packet_list));
		this.mRedPacketAdapter = new TTRedPacketListAdapter(this);
		this.mRedpacketListView.setAdapter(this.mRedPacketAdapter);
		this.mPacketTotal = ((TextView) findViewById(R.id.tt_packet_total));
		this.mRedpacketListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent,
							View view, int position,
							long id) {
						// Records the tapped row so the adapter repaints with the highlight, and
						// so onSendPacketClick can later read the amount.
						mRedPacketAdapter.setSelectItem(position);
						mRedPacketAdapter.notifyDataSetChanged();
						// the last entry lets the user type a custom amount
						if (position == mRedPacketAdapter.getCount() - 1) {
							// Custom entry: the fixed amount text is swapped for the edit field
							// and its label, the field is focused and the keyboard is raised.
							mMoneytext.setVisibility(View.GONE);
							totolEditText.setVisibility(View.VISIBLE);
							totolEditText.requestFocus();
							totolEditText.setCursorVisible(true);
							mPacketTotal.setVisibility(View.VISIBLE);
							totolEditText.requestFocus();
							CommonUtils.ShowSoftInput(mContext, totolEditText);
							return;
						}
						// Preset entry: its description replaces the edit field and the keyboard
						// is hidden. The amount itself is read from the adapter again at send
						// time.
						mMoneytext.setVisibility(View.VISIBLE);
						totolEditText.setVisibility(View.GONE);
						mMoneytext.setText(mRedPacketAdapter
								.getMoneyDes(position));
						mPacketTotal.setVisibility(View.GONE);
						CommonUtils.hideSoftInput(mContext, totolEditText);
					}
				});
		this.statusImage = ((ImageView) findViewById(R.id.tt_list_status_layout));
		// The tag holds the toggle state, 0 for list hidden and 1 for list shown. Each click flips
		// it and swaps the icon.
		this.statusImage.setTag(Integer.valueOf(0));
		this.statusImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int state = ((Integer) view.getTag()).intValue();
				View listLayout = findViewById(R.id.tt_red_packet_list_layout);
				if (state == 0) {
					listLayout.setVisibility(View.VISIBLE);
					view.setTag(Integer.valueOf(1));
					TTSendRedPacketActivity.this.statusImage
							.setImageResource(R.drawable.tt_icon_p);
					return;
				} else {
					listLayout.setVisibility(View.GONE);
					view.setTag(Integer.valueOf(0));
					TTSendRedPacketActivity.this.statusImage
							.setImageResource(R.drawable.tt_icon_n);
					return;
				}
			}
		});
		// The count field takes focus when the screen opens.
		this.mPacketCount.requestFocus();
		this.mPacketCount.setCursorVisible(true);
		// Tapping the shown amount text switches to the custom edit field, in the same way as
		// choosing the last row.
		this.mMoneytext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mMoneytext.setVisibility(View.GONE);
				totolEditText.setVisibility(View.VISIBLE);
				totolEditText.requestFocus();
				totolEditText.setCursorVisible(true);
				mPacketTotal.setVisibility(View.VISIBLE);
				totolEditText.requestFocus();
				CommonUtils.ShowSoftInput(mContext, totolEditText);
			}
		});
	}

	public void onSendPacketClick(View view) {
		// A logged-out user gets no feedback; the method just returns.
		if (!AppSettings.getInstance().isLoggedIn())
			return;

		EditText totalEditText = (EditText) findViewById(R.id.tt_packet_total_edit);
		int moneys = 0;
		// A preset amount is used only when a row other than the last is selected. With no
		// selection or with the custom row, the typed field is parsed instead, and an empty field
		// gives 0.
		if ((this.mRedPacketAdapter.getSelectItem() != -1)
				&& (this.mRedPacketAdapter.getSelectItem() != this.mRedPacketAdapter
						.getCount() - 1)) {
			moneys = this.mRedPacketAdapter.getMoney(this.mRedPacketAdapter
					.getSelectItem());

		} else if ((totalEditText.getText().toString() != null)
				&& (totalEditText.getText().toString().length() != 0)) {
			// Non-numeric or too large input is treated as zero.
			try {
				moneys = Integer.valueOf(totalEditText.getText().toString())
						.intValue();
			} catch (NumberFormatException e) {
				moneys = 0;
			}
		} else {
			moneys = 0;
		}

		EditText countEditText = (EditText) findViewById(R.id.edit_packet_count);
		int counts = 0;
		// An empty count field leaves counts at 0, which then fails the first check below.
		if ((countEditText.getText().toString() != null)
				&& (countEditText.getText().toString().length() != 0)) {
			try {
				counts = Integer.valueOf(countEditText.getText().toString())
						.intValue();
			} catch (NumberFormatException e) {
				counts = 0;
			}
		}

		// Checks run in order and only the first failure is toasted: count under 3, amount under
		// 100, more packets than coins, then an amount above the balance from getMeInfo. For
		// example, count 5 with amount 200 and balance 150 passes the first three and stops at the
		// balance check. Count 150 with amount 100 fails the third.
		if (counts < 3) {
			CommonUtils.showToast(this, "\u7ea2\u5305\u4e2a\u6570\u5fc5\u987b\u4e0d\u5c11\u4e8e3\u4e2a");
		}

		else if (moneys < 100) {
			CommonUtils.showToast(this, "\u7ea2\u5305\u79c0\u5e01\u5fc5\u987b\u4e0d\u5c11\u4e8e100\u79c0\u5e01");

		} else if (counts > moneys) {
			CommonUtils.showToast(this, "\u79c0\u5e01\u603b\u6570\u5fc5\u987b\u5927\u4e8e\u7ea2\u5305\u4e2a\u6570");
		} else if (moneys > AppSettings.getInstance().getMeInfo().getMoney()) {
			CommonUtils.showToast(this, "\u60a8\u7684\u4f59\u989d\u4e0d\u8db3\uff0c\u8bf7\u5145\u503c");
		} else {
			// Only input that passes all four checks reaches the send call.
			postSenPacket(moneys, counts);
			CommonUtils.hideSoftInput(this, totalEditText);
		}
	}

	private void postSenPacket(int money, int count) {
		// The HUD is shown and the packet sent only when a ChatRoom instance exists; otherwise
		// nothing visible happens.
		if (ChatRoom.getInstance() != null) {
			showLoadingView();
			ChatRoom.getInstance().sendRedPacket(money, count);
		}
	}

	public void sendRedpacketSuccess() {
		// -1 is Activity.RESULT_OK, so the caller sees success; finish then unregisters the
		// activity from ChatRoom.
		setResult(-1, new Intent());
		finish();
	}

	public void showLoadingView() {
		String str = "\u6b63\u5728\u53d1\u9001";
		this.progressdialog = ProgressHUD.show(this, str, true, true, false,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						TTSendRedPacketActivity.this.finish();
					}
				});
	}
	 
	/**
	 * Hides the HUD without clearing the reference; it does nothing if no HUD was shown.
	 */
	public void hideLoadingView() {
		if (this.progressdialog != null)
			this.progressdialog.hide();
	}

	public void showReChargeDlg() {
		// The confirm button starts a recharge only when the network check passes; otherwise the
		// tap does nothing. The cancel button has no listener.
		DialogInterface.OnClickListener rechargeListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (CommonUtils.checkNetwork(mContext)) {
					CommonUtils.recharge(mContext);
					return;
				}
			}
		};
		CommonUtils.showDlg_notitle(
				this.mContext,
				getString(R.string.es_fill_first_no_money),
				getString(R.string.es_task_must_fillmoney), rechargeListener,
				getString(R.string.es_cancel), null);
	}
}
