/*
 * Uploads a bitmap as a Base64 string sent in numbered chunks of 6 × 1024 characters, one HTTP
 * request at a time. doUploadImage opens a progress dialog and posts chunk 1. Each reply goes to
 * onReceiveuplaadlMsg, which updates progress through a Handler, passes a parsed photo body to the
 * callback when the reply's tag is 0, and then posts the next chunk. A non-zero tag, a missing or
 * unparsable reply, or the Cancel button sets interceptFlag. The next post then shows a failure
 * toast and closes the dialog instead of sending. The chain ends once the serial number passes the
 * chunk count.
 */
package com.daltanix.app.namecard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.daltanix.app.R;
import com.daltanix.app.protocol.request.SavePhotoRequest;
import com.daltanix.app.common.JsonResponseParser;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.daltanix.app.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ESUplaodImageTask {
	private Context mContext;
	private int mPhotoType;
	private Bitmap mFileBitmap;
	ProgressBar mProgressBar;
	Dialog mUploadloadDialog;
	private String mServerFilePath;
	// 图片的base64数据
	private String mImageString;
	// 数据长度
	private int totalBytes;
	// 总帧数
	private int mtotal;
	private final int MSG_UPLAOD = 0;

	// 进行进度显示
	int mProgress;
	/**
	 * Created in the constructor, so its messages run on the thread that built this task, which
	 * must have a Looper.
	 */
	private Handler mHandler;
	// 为true时不再继续上传
	boolean interceptFlag = false;
	private TTMyNameCard.HttpUploadCompleteCallBack mCallBack;

	// 每一帧数据的大小
	private int mBufferSize = 6 * 1024;

	@SuppressLint("HandlerLeak")
	public ESUplaodImageTask(Context mContext, Bitmap fileBitmap,
			String file, int mPhotoType) {
		this.mContext = mContext;
		this.mPhotoType = mPhotoType;
		this.mFileBitmap = fileBitmap;
		this.mServerFilePath = file;
		// 获得base64
		mImageString = CommonUtils.imgToBase64(mFileBitmap);
		// Counts Base64 characters, which equal bytes because Base64 output is ASCII.
		totalBytes = mImageString.length();
		// 计算出总帧数
		mtotal = (mImageString.length() + mBufferSize - 1) / mBufferSize;

		mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				if (msg.what == MSG_UPLAOD) {
					// 更新界面
					mProgressBar.setProgress(mProgress);
					// Reaches 100 only on the last chunk: with 3 chunks, serials 1, 2 and 3 give
					// 33, 66 and 100. The value is then reset to 0 for a later upload.
					if (mProgress == 100) {
						// 如果上传完毕，关闭dialog
						mUploadloadDialog.dismiss();
						mProgress = 0;
					}
				}
			};
		};
	}

	/**
	 * 监听上传服务端响应
	 * 
	 * @param jsonObject
	 * @param serialNum
	 */
	final void onReceiveuplaadlMsg(JSONObject jsonObject, int serialNum) {
		// 更新进度条
		mProgress = (serialNum * 100) / mtotal;
		android.os.Message msg = new android.os.Message();
		msg.what = MSG_UPLAOD;
		mHandler.sendMessage(msg);

		if (jsonObject != null) {
			int tag = ResponseHelper.getTag(jsonObject);
			// A tag of 0 marks the chunk as accepted; any other value stops the chain.
			if (tag == 0) {
				if (jsonObject.has("body")
						&& JsonResponseParser.parsePhotoBody(jsonObject) != null
						&& mCallBack != null) {
					mCallBack.uploadComplete(JsonResponseParser.parsePhotoBody(jsonObject));
				}
			} else {
				interceptFlag = true;
			}
		} else {
			interceptFlag = true;
		}

		// Also called after a failure, so that postUplaodData sees interceptFlag, shows the toast
		// and dismisses the dialog.
		postUplaodData(serialNum + 1);
	}

	/**
	 * 上传图片的事件
	 */
	protected void doUploadImage(TTMyNameCard.HttpUploadCompleteCallBack callBack) {
		mCallBack = callBack;
		// 显示上传的Progressdialog
		showUploadloadDialog();
		// The dialog must exist before the first post, because postUplaodData dismisses it on
		// failure.
		postUplaodData(1); // 开启上传
	}

	/**
	 * Post上传文件到服务端
	 * 
	 * @param serilaNum
	 */
	public void postUplaodData(int serilaNum) {
		if (interceptFlag) {
			Toast.makeText(mContext, R.string.es_upload_failed,
					Toast.LENGTH_LONG).show();
			mUploadloadDialog.dismiss();
		} else {
			try {
				// 上传完毕则停止
				if (serilaNum > mtotal) {
					return;
				}

				String serverUrl = String.format("%s&se=%d", mServerFilePath, serilaNum);
				// 构造请求参数
				SavePhotoRequest savePhotoRequest = new SavePhotoRequest(serverUrl);
				savePhotoRequest.setSerial(serilaNum);
				savePhotoRequest.setTotal(mtotal);
				savePhotoRequest.setTotalBytes(totalBytes);
				// Chunk n covers characters (n-1)×6,144 up to n×6,144, and the last chunk takes
				// the rest. In the 13,000 example, chunk 3 is characters 12,288 to the end, 712 in
				// all.
				savePhotoRequest
						.setData((serilaNum == mtotal) ? mImageString.substring((serilaNum - 1)
								* mBufferSize)
								: mImageString.substring((serilaNum - 1)
										* mBufferSize, serilaNum * mBufferSize));

				GalHttpRequest request = GalHttpRequest.requestWithURL(mContext,
						savePhotoRequest.getUrl());
				request.setPostJsonValueForKey(savePhotoRequest.getPostJson());
				// A final copy for the anonymous callback, which passes it back so the next serial
				// can be worked out.
				final int serialNum = serilaNum;
				request.startAsynRequestString(new GalHttpLoadTextCallBack() {
					@Override
					public void textLoaded(String text) {
						try {
							JSONObject jsonObject = new JSONObject(text);
							onReceiveuplaadlMsg(jsonObject, serialNum);
						} catch (JSONException e) {
							// An unparsable reply is logged and treated as a missing reply, so
							// the chain stops and the failure is shown.
							e.printStackTrace();
							onReceiveuplaadlMsg(null, serialNum);
						}
					}
				});
			} catch (Exception e) {
				// An exception while building or starting a request is only logged; no toast is
				// shown and the dialog is not dismissed here.
				Log.e("ero", e.getMessage());
			}
		}
	}

	/**
	 * 显示dialog
	 */
	public void showUploadloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
		builder.setTitle(mContext.getResources()
				.getString(R.string.es_uploading));// 设置Title
		View view = LayoutInflater.from(mContext).inflate(R.layout.es_progress,
				null);
		// 获取ProgressBar属性
		mProgressBar = (ProgressBar) view.findViewById(R.id.updata_progress);
		builder.setView(view);
		// 添加Progress对话框取消按钮
		builder.setNegativeButton(
				mContext.getResources().getString(R.string.es_cancel),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The next post after the in-flight reply arrives sees this flag, shows
						// the failure toast and dismisses again.
						interceptFlag = true;
					}
				});
		mUploadloadDialog = builder.create();
		mUploadloadDialog.setCanceledOnTouchOutside(false);
		mUploadloadDialog.show();
	}
}
