/*
 * Makes sure the payment plugin package is available. installPluginIfMissing checks the installed
 * packages for the plugin's package name. If the plugin is absent, it copies the bundled asset
 * into the cache directory and shows a dialog whose confirm button launches the installer on that
 * file. The context given at construction is used for the check, the copy and the dialog.
 */
package com.daltanix.app.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.daltanix.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class UnionpayPluginInstaller {

	private Context context;
	public final String pluginFileName = "UPPayPluginExPro.apk";

	public UnionpayPluginInstaller(Context context) {
		this.context = context;
	}

	public void showInstallDialog(Context context, String filePath) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.info);
		builder.setTitle(context.getResources().getString(R.string.confirm_install_hint));
		builder.setMessage(context.getResources().getString(R.string.unionpay_need_plugin));
		builder.setPositiveButton(R.string.es_ok, new InstallConfirmListener(this,filePath,context));
		builder.setNegativeButton(context.getResources().getString(R.string.es_cancel), new InstallCancelListener(this));
		builder.show();
	}

	/**
	 * 判断手机是否安装银联支付控件
	 * 
	 */
	public boolean isPluginInstalled() {
		boolean pluginInstalled = false;

		PackageManager pm = context.getPackageManager();
		// Walks every installed package and compares names case-insensitively, stopping at the
		// first match.
		List<PackageInfo> pinfo = pm.getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase("com.unionpay.uppay")) {
				pluginInstalled = true;
				break;
			}
		}

		return pluginInstalled;
	}

	public boolean copyAssetToFile(Context context, String oldPath, String newPath) {
		try {
			InputStream in = context.getAssets().open(oldPath);
			File newFile = new File(newPath);
			// createNewFile leaves an existing file in place, and FileOutputStream then truncates
			// it, so an older copy is overwritten.
			newFile.createNewFile();
			FileOutputStream fs = new FileOutputStream(newFile);

			byte[] buffer = new byte[1024];
			int byteCount;
			// Copies in chunks of up to 1024 bytes until read returns -1 at end of stream.
			while ((byteCount = in.read(buffer)) > 0) {
				fs.write(buffer, 0, byteCount);
			}

			fs.close();
			in.close();

			return true;
		} catch (IOException e) {
			// Any IOException from opening, reading or writing is logged and turned into false.
			e.printStackTrace();
			return false;
		}
	}

	public boolean installPluginIfMissing() {
		boolean result = this.isPluginInstalled();

		if (!result) {
			String filePath = context.getCacheDir().getAbsolutePath() + "/" + pluginFileName;
			this.copyAssetToFile(context, pluginFileName, filePath);
			this.showInstallDialog(context, filePath);
		}

		// Returns whether the plugin was already installed; false means the install dialog was
		// shown, not that installation finished.
		return result;
	}
}
