/*
 * Static helpers shared across the Android app: copying bundled assets from the "sy/" folder to
 * disk, unzipping, file and bitmap conversion, network and device queries, dialogs and one shared
 * loading overlay, and formatting of money, distances, dates and level icons. Each server call
 * follows the same path: a request object is filled from AppSettings or saved preferences, its
 * JSON body is posted through GalHttpRequest, and a nested callback class handles the reply text.
 * The saved login lives in the "autoLgion" preferences file: autoLogin reads it, and clearUserData
 * resets it so the next autoLogin sends nothing. Two statics hold shared state: progressDialog for
 * the loading overlay, and filterArray, the word list loaded on the first filterBadWords call.
 * Room entry goes through enterChatRoom, which either opens ChatRoom directly or asks first and
 * then continues in enterOtherChatRoom.
 */
package com.daltanix.app.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.daltanix.app.R;
import com.daltanix.app.TTApplication;
import com.daltanix.app.account.ESRechargeMethods;
import com.daltanix.app.network.request.BindGexinRequest;
import com.daltanix.app.network.request.LogoutRequest;
import com.daltanix.app.net.request.TaskCompleteRequest;
import com.daltanix.app.api.request.LoginRequest;
import com.daltanix.app.network.request.ThirdPartyLoginRequest;
import com.daltanix.app.network.request.BalanceRequest;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.common.UserInfoParser;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.objects.ESGiftInfo;
import com.daltanix.app.objects.ESMeInfo;
import com.daltanix.app.objects.TTCarParam;
import com.daltanix.app.objects.TTCatalogInfo;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.room.gift.MarqueeItem;
import com.daltanix.app.room.ChatRoom;
import com.daltanix.app.room.poplayout.RoomLoginPop;
import com.daltanix.app.room.poplayout.RoomPoper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具方法
 */
public final class CommonUtils
{
    /** 自动登陆回调 */
    public interface AutoLoginCallBack
    {
        /**
         * Within this class the flag is true only when the login reply parsed as JSON with tag 0;
         * autoLogin also calls it with false at once, without sending anything, when the saved
         * login type is not -2, 1 or 2.
         */
        public void end(boolean isLoginSuccessful);
    }

    /** token失效 回调 */
    public interface tokenChangeCallBack
    {
        /**
         * Called from TokenOkListener with the result of the repeated auto-login, after its
         * progress dialog has been dismissed.
         */
        public void end(boolean isTokenRefreshed);
    }

    /** 注销回调 */
    public interface LogoutCallBack
    {
        /**
         * LogoutResponse passes true only when the reply parses and its tag is 0; local user data
         * is cleared before the request is sent, so a false result does not bring it back.
         */
        public void end(boolean isLogoutSuccessful);
    }

    /** 首页底栏切换回调 */
    public interface TTMainBottomCallback
    {
        public void switchFragment(int currentFragment, TTCatalogInfo info);
    }

    /** 第三方授权回调 */
    public interface openPlatformAuthorizationCallBack
    {
        public void end(int type);
    }

    /** 时间选择回调 */
    public interface TTTimeChangCallBack
    {
        public void end();
    }

    /** 座驾动画文件就绪回调 */
    public interface GetCarParamCallBack
    {
        public void end(TTCarParam carParam);
    }

    /** 座驾帧动画播完回调 */
    public interface TTCCarAnimationHelperListener
    {
        public void PlayEnded(int flag);
    }

    /** 飞屏条目图片就绪回调 */
    public interface LoadFlyWayGiftItemCallBack
    {
        public void end(MarqueeItem item);
    }

    /**
     * Chunk size used by InputStreamTOString; the stream is drained 4096 bytes per read until read
     * returns -1.
     */
    static final int BUFFER_SIZE = 4096;

    /**
     * Loaded by filterBadWords from the sy/words.dict asset on its first call, split on newlines,
     * and reused by every later call; null means it has not been loaded yet.
     */
    static String[] filterArray = null;

    /**
     * Copies the asset "sy/" + name to path + name. Because path and name are joined directly,
     * path must end with a separator. A target that already exists with non-zero length is left
     * untouched, so an existing copy is never overwritten. Any exception is printed and swallowed,
     * and the caller cannot tell that the copy failed.
     */
    public static void CopyAssetsFileToDisk(String path,String name,
            Context ctx)
    {
        if (ctx == null || TextUtils.isEmpty(name))
        {
            return;
        }

        try
        {
            File rootPath = new File(path);
            if (!rootPath.isDirectory())
            {
                rootPath.mkdirs();
            }

            File fileDd = new File(path + name);
            if (fileDd.exists() && fileDd.length() > 0)
            {
                return;
            }

            InputStream in = ctx.getAssets().open("sy/" + name);

            // 得到输出流
            FileOutputStream out = new FileOutputStream(path + name, true);

            // The whole asset is copied with one read into a buffer sized by available(), so the
            // copy relies on available() reporting the full length and on one read filling the
            // buffer. When available() is 0, the output file is created but stays empty; because
            // the length check above treats an empty file as missing, the next call tries again.
            int bytesAvalible = in.available();
            if (bytesAvalible > 0)
            {
                byte[] b = new byte[bytesAvalible];
                in.read(b);
                out.write(b);
                out.flush();
            }

            // 关闭流
            in.close();
            out.close();

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The one overlay that showLoadingView stores and hideLoadingView dismisses. Each show
     * replaces the reference, so only the most recent overlay can be dismissed through it.
     */
    private static ProgressHUD progressDialog;

    /**
     * Shows the dialog before returning it, so the caller owns dismissing it. It is not stored in
     * progressDialog, so hideLoadingView does not affect it.
     */
    public static ProgressDialog CreateProgressDlg(Context ctx,
            CharSequence msg, boolean cancelable)
    {
        ProgressDialog pdlg = new ProgressDialog(ctx);
        pdlg.setTitle(null);
        pdlg.setMessage(msg);
        pdlg.setIndeterminate(false);

        pdlg.setCancelable(cancelable);
        pdlg.show();
        return pdlg;
    }

    /**
     * Any exception, such as the NullPointerException the File constructor throws for a null path,
     * is reported as false rather than passed on. fileIsExists below does the same check.
     */
    public static boolean FileIsExists(String path)
    {
        try
        {
            File f = new File(path);
            if (!f.exists())
            {
                return false;
            }

        } catch (Exception e)
        {
            return false;
        }

        return true;
    }

    /**
     * Decodes the collected bytes with the platform default charset. An IOException ends the loop
     * and returns whatever was read up to that point. The stream is not closed here; closing it
     * stays with the caller.
     */
    public static String InputStreamTOString(InputStream in)
    {

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] data = new byte[BUFFER_SIZE];
        int count = -1;
        try
        {
            while ((count = in.read(data, 0, BUFFER_SIZE)) != -1)
                outStream.write(data, 0, count);
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        return new String(outStream.toByteArray());
    }

    /**
     * Deletes depth first. listFiles returns null for a plain file or an unreadable directory, so
     * such a file is deleted directly. Children are removed before their directory because
     * File.delete fails on a directory that still has entries.
     */
    public static void RecursionDeleteFile(File file)
    {
        File[] childFile = file.listFiles();
        if (childFile == null || childFile.length == 0)
        {
            file.delete();
            return;
        }
        for (File f : childFile)
        {
            RecursionDeleteFile(f);
        }
        file.delete();
    }

    // 请求用户余额
    public static void RequestBalance(Context ctx)
    {
        // Sends the current user's id and token from AppSettings. BalanceCallback stores the new
        // amount only when the reply has tag 0 and a "money" field.
        BalanceRequest requestGift = new BalanceRequest();
        requestGift.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
        requestGift.setToken(AppSettings.getInstance().getMeInfo().getToken());
        GalHttpRequest request = GalHttpRequest.requestWithURL(ctx,
                requestGift.getUrl());
        request.setPostJsonValueForKey(requestGift.getPostJson());
        // 设置回调
        request.startAsynRequestString(new BalanceCallback());
    }

    /**
     * Reads the value saveCatalogVersionData stores under the same file and key; it returns 0 when
     * that method has never run.
     */
    public static int SharedPreferencesCatalogVersion(Context ctx)
    {
        SharedPreferences shared = ctx.getSharedPreferences("CatalogVersion",
                ctx.MODE_PRIVATE);
        int cv = shared.getInt("CatalogVersion", 0);

        return cv;
    }

    public static void ShowSoftInput(Context ctx, EditText et)
    {
        InputMethodManager imm = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, 2);
    }

    /**
     * Returns true only after every entry has been read. Any exception returns false and leaves
     * the entries written so far on disk. folderPath gets a trailing slash so entry names can be
     * appended to it directly.
     */
    public static boolean UpZipFiles(File zipfile, String folderPath)
    {
        boolean up = false;
        try
        {
            if (!folderPath.endsWith("/"))
                folderPath += "/";

            ZipInputStream zin = new ZipInputStream(new FileInputStream(zipfile));
            ZipEntry entry;
            // The canonical base path is computed once and then compared with the canonical path
            // of each entry, so ".." segments and symbolic links are resolved before the check.
            String basePath = new File(folderPath).getCanonicalPath();

            while ((entry = zin.getNextEntry()) != null)
            {
                String entryName = entry.getName();
                File file = new File(folderPath + entryName);
                // Entries that resolve outside the target folder are skipped, not written. For
                // example, with folder "/data/x/" the entry "../y.txt" resolves to "/data/y.txt",
                // which does not start with "/data/x/", so it is skipped.
                if (!isInsideFolder(basePath, file))
                {
                    continue;
                }
                // mkdirs() creates every missing level, so a parent several levels deep is present
                // even when the archive has no directory entry for it.
                if (!file.getParentFile().exists())
                {
                    file.getParentFile().mkdirs();
                } else
                {
                    // When the parent already exists, delete succeeds only if that directory is
                    // empty. A parent that already holds files is kept, and the mkdir that follows
                    // then has nothing to do.
                    file.getParentFile().delete();
                    file.getParentFile().mkdir();
                }
                // A directory entry only creates its folder. A file entry is written from the
                // stream, and FileOutputStream truncates any file already at that path.
                if (entry.isDirectory())
                {
                    if (!file.exists())
                    {
                        file.mkdir();
                    }
                } else
                {
                    if (!file.exists())
                        file.createNewFile();
                    FileOutputStream fout = new FileOutputStream(file);
                    byte[] buf = new byte[1024];
                    int count = 0;
                    // On a ZipInputStream, read stops at the end of the current entry and returns
                    // -1 there, so this loop writes exactly one entry.
                    while ((count = zin.read(buf)) > 0)
                    {
                        fout.write(buf, 0, count);
                    }
                    fout.flush();
                    fout.close();
                }
            }
            zin.close();
            up = true;

        } catch (Exception e)
        {
            return false;
        }
        return up;
    }

    /**
     * The separator added to the prefix stops a sibling such as "/data/xy" from passing as inside
     * "/data/x". The equality test accepts an entry that resolves to the base folder itself.
     */
    private static boolean isInsideFolder(String basePath, File file)
            throws IOException
    {
        String target = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath
                : basePath + File.separator;
        return target.equals(basePath) || target.startsWith(prefix);
    }

    /**
     * Performs the same asset copy as CopyAssetsFileToDisk, step for step: it reads from "sy/" +
     * name, writes to path + name, and skips a non-empty target.
     */
    public static void WritAssetsFiletoPreference(String path,String name,
            Context ctx)
    {

        if (ctx == null || TextUtils.isEmpty(name))
        {
            return;
        }

        try
        {
            File rootPath = new File(path);
            if (!rootPath.isDirectory())
            {
                rootPath.mkdirs();
            }

            File fileDd = new File(path + name);
            if (fileDd.exists() && fileDd.length() > 0)
            {
                return;
            }

            InputStream in = ctx.getAssets().open("sy/" + name);

            // 得到输出流
            FileOutputStream out = new FileOutputStream(path + name, true);

            int bytesAvalible = in.available();
            if (bytesAvalible > 0)
            {
                byte[] b = new byte[bytesAvalible];
                in.read(b);
                out.write(b);
                out.flush();
            }

            // 关闭流
            in.close();
            out.close();

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Performs the same asset copy as CopyAssetsFileToDisk, with the same "sy/" source, the same
     * skip for a non-empty target, and the same single available()-sized read.
     */
    public static void WritAssetsSoundToPreference(String path,String name,
            Context ctx)
    {

        if (ctx == null || TextUtils.isEmpty(name))
        {
            return;
        }

        try
        {
            File rootPath = new File(path);
            if (!rootPath.isDirectory())
            {
                rootPath.mkdirs();
            }

            File fileDd = new File(path + name);
            if (fileDd.exists() && fileDd.length() > 0)
            {
                return;
            }

            InputStream in = ctx.getAssets().open("sy/" + name);

            // 得到输出流
            FileOutputStream out = new FileOutputStream(path + name, true);

            int bytesAvalible = in.available();
            if (bytesAvalible > 0)
            {
                byte[] b = new byte[bytesAvalible];
                in.read(b);
                out.write(b);
                out.flush();
            }

            // 关闭流
            in.close();
            out.close();

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Restores the login saved in the "autoLgion" preferences. The saved device id is pushed into
     * AppSettings first, even when no login follows. Type -2 sends a ThirdPartyLoginRequest with
     * the saved username, password and device uuid. Types 1 and 2 send a LoginRequest with the
     * saved uuid and android id. Any other type reports false through cb without sending anything.
     */
    public static void autoLogin(Context ctx, final AutoLoginCallBack cb)
    {
        SharedPreferences shared = ctx.getSharedPreferences("autoLgion",
                Context.MODE_PRIVATE);
        String uid = shared.getString("deviceUId", "");
        AppSettings.getInstance().setDeviceUuid(uid);
        // 读取登录类型
        int type = shared.getInt("loginType", 0);
        String username = shared.getString("username", null);
        String passwd = shared.getString("psword", null);
        String uuid = shared.getString("uuid", null);
        String android_id = shared.getString("android_id", null);

        String request_url = null;
        String request_body = null;

        // After clearUserData has stored loginType 0, this branch runs, cb.end(false) is called at
        // once, and no request is sent.
        if (type != -2 && type != 1 && type != 2)
        {// 不做自动登录
            if (cb != null)
            {
                cb.end(false);
            }
            return;
        }
        if (type == -2)
        {
            ThirdPartyLoginRequest tl = new ThirdPartyLoginRequest();
            // The device uuid read here is the value setDeviceUuid stored from the preferences a
            // few lines above.
            tl.setDeviceUuid(AppSettings.getInstance().getDeviceUuid());
            tl.setChannelCode(getChannelCode(ctx));
            tl.setLoginType(type);
            tl.setPassword(passwd);
            tl.setUsername(username);
            request_body = tl.getPostJson();
            request_url = tl.getUrl();
        } else
        {
            LoginRequest login = new LoginRequest();
            login.setChannelCode(getChannelCode(ctx));
            login.setLoginType(type);
            login.setAppInfo(ctx.getApplicationInfo());
            login.setAndroidId(android_id);
            login.setUuid(uuid);
            request_body = login.getPostJson();
            request_url = login.getUrl();
        }

        // 发送自动登陆请求
        GalHttpRequest request = GalHttpRequest.requestWithURL(ctx,
                request_url);
        // The body must be set before the asynchronous start below, because the request is sent as
        // it stands at that point.
        request.setPostJsonValueForKey(request_body);
        // The reply goes to AutoLoginResponse and then to onReceiveLoginWSUrlMsg, which stores the
        // new user info and starts the push binding when the tag is 0.
        request.startAsynRequestString(new AutoLoginResponse(ctx, cb));
    }

    /**
     * Sends nothing unless a user is logged in and a room title is set. The room title is sent as
     * the client id. BindGexinCallback ignores the reply.
     */
    public static void bindGexinRequest(Context ctx)
    {
        if (AppSettings.getInstance().isLoggedIn()
                && (AppSettings.getInstance().getRoomTitle() != null))
        {
            BindGexinRequest requestGift = new BindGexinRequest();
            requestGift.setClientId(AppSettings.getInstance().getRoomTitle());
            requestGift.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
            requestGift.setNickname(AppSettings.getInstance().getMeInfo().getNickname());
            GalHttpRequest request = GalHttpRequest.requestWithURL(ctx,
                    requestGift.getUrl());
            request.setPostJsonValueForKey(requestGift.getPostJson());
            // 设置回调
            request.startAsynRequestString(new BindGexinCallback());
        }
    }

    /**
     * 将bitmap转化字节数组,并且手动释放bitmap的内存 如果bitmap太费的话
     */
    public static byte[] bmpToByteArray(final Bitmap bmp,
            final boolean needRecycler)
    {
        // Compression has to happen before recycle, because a recycled bitmap can no longer be
        // read. PNG is lossless, so the quality value of 100 has no effect on the output.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycler)
        {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try
        {
            output.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 检测网络是否开启
     */
    public static boolean checkNetwork(Context ctx)
    {
        // Returns false when there is no connectivity service, no active network, or the active
        // network is not connected. Any exception also gives false.
        boolean flag = false;
        try
        {
            ConnectivityManager cwjManager = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cwjManager != null
                    && cwjManager.getActiveNetworkInfo() != null
                    && cwjManager.getActiveNetworkInfo().isConnected())
            {
                flag = true;
            }
        } catch (Exception e)
        {
            flag = false;
        }
        return flag;
    }

    /**
     * 检测无线网络是否开启
     */
    public static boolean checkNetworkByWifi(Context ctx)
    {
        // Queries only the Wi-Fi network type, so a device connected only over mobile data gets
        // false here and true from checkNetwork.
        boolean flag = false;
        try
        {
            ConnectivityManager cwManager = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = cwManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWifi != null && mWifi.isConnected())
            {
                flag = true;
            }
        } catch (Exception e)
        {
            flag = false;
        }
        return flag;
    }

    //
    // 清除配置数据
    //
    public static void clear()
    {
        AppSettings.release();
    }

    /**
     * Resets the login that autoLogin reads. Setting loginType to 0 makes the next autoLogin send
     * nothing, and the username and password are blanked. The device id written back is taken from
     * AppSettings after reloadMeInfo has run. The free-gift rose count in a second preferences
     * file is reset to 0. A null ctx does nothing, not even the reloadMeInfo call.
     */
    public static void clearUserData(Context ctx)
    {
        if (ctx != null)
        {
            AppSettings.getInstance().reloadMeInfo();
            SharedPreferences shared = ctx.getSharedPreferences("autoLgion",
                    ctx.MODE_PRIVATE);
            SharedPreferences.Editor ed = shared.edit();
            ed.putString("deviceUId", AppSettings.getInstance().getUid());
            ed.putInt("loginType", 0);
            ed.putString("psword", "");
            ed.putString("username", "");
            // This second editor on the same file is committed first, carrying only the ISCHECK
            // flag; the commit of ed below then writes the login fields.
            SharedPreferences.Editor checkedShared = shared.edit();
            checkedShared.putBoolean("ISCHECK", true);
            checkedShared.commit();
            ed.commit();

            SharedPreferences shared_rose = ctx.getSharedPreferences(
                "FreeGiftRoseInfo", ctx.MODE_PRIVATE);
            SharedPreferences.Editor rosed = shared_rose.edit();
            rosed.putInt("num", 0);
            rosed.commit();
        }
    }

    /**
     * 关闭键盘
     */
    public static void closeBoard(Context ctx, View v)
    {
        // The keyboard is hidden only when the input method manager reports itself active;
        // otherwise the call does nothing.
        InputMethodManager abc = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (abc.isActive())
        {
            abc.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 创建快捷方式
     */
    public static void createShortCut(Context ctx, String app_package,
            String className)
    {
        // Builds a launcher shortcut broadcast. The label comes from app_name and the icon from
        // app_new_icon. The shortcut starts the given package and class with ACTION_MAIN, and
        // "duplicate" is set to false.
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        Intent shortcutIntent = new Intent();
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        ComponentName componename = new ComponentName(app_package, className);
        shortcutIntent.setComponent(componename);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                ctx.getString(R.string.app_name));
        intent.putExtra("duplicate", false);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(ctx,
                R.drawable.app_new_icon);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        ctx.sendBroadcast(intent);
    }

    /**
     * 转化dip值为对应系统的pixel值
     */
    public static int dip2px(Context ctx, float size)
    {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive sizes. For
        // example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5 px.
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (size * scale + 0.5f);
    }

    /**
     * 进入房主房间
     */
    public static void enterChatRoom(TTUserRoomInfo ttUserInfo,
            Context ctx, int flag)
    {
        // 如果当前播放的是其他房主的频道
        if ((TTApplication.getInstance().getPlayCellHolder() != null
                && TTApplication.getInstance().getPlayCellHolder()
                .getUserInfo() != null && TTApplication.getInstance()
                .getPlayCellHolder().getUserInfo().getUserId() != ttUserInfo
                .getUserId())
                || (TTApplication.getInstance().getPlayCellHolder() != null && TTApplication
                .getInstance().getPlayCellHolder().getVideoType() == 1))
        {
            // 注销当前流
            TTApplication.getInstance().logout();
        }

        // By this point the stream has been logged out if the playing holder belonged to another
        // user or had video type 1. In every case the holder's video view is detached here.
        if (TTApplication.getInstance().getPlayCellHolder() != null)
        {
            TTApplication.getInstance().getPlayCellHolder()
                    .setVideoView(null);
        }

        // 首次进入直接启动聊天室
        if (ChatRoom.getInstance() == null)
        {
            // When no ChatRoom is open, the room is opened only if there is no stored room info or
            // its room id differs. Asking for the room already stored does nothing at all.
            if ((AppSettings.getInstance().getRoomInfo() == null || ttUserInfo
                    .getRoomId() != AppSettings.getInstance().getRoomInfo()
                    .getRoomId()))
            {
                TTApplication.getInstance().logout();
                goChatRoom(ttUserInfo, ctx, flag);
            }
        } else
        {
            // An open room with the same owner user id is simply reopened. A different owner leads
            // to a confirmation dialog, whose OK button goes through EnterRoomListener to
            // enterOtherChatRoom.
            TTUserRoomInfo info = ChatRoom.getInstance().getRoomInfo();
            if (ttUserInfo.getUserId() == info.getUserId())
            {
                goChatRoom(ttUserInfo, ctx, flag);
            } else
            {
                // 提示离开当前房间，进入其他房间的对话框事件
                DialogInterface.OnClickListener okListener = new EnterRoomListener(
                        ttUserInfo, ctx, flag);
                // 离开对话框事件
                DialogInterface.OnClickListener cancelListener = new CancelListener();
                // The leave-room message is filled with the nickname of the owner of the room that
                // is open now, not the one being entered.
                String showString = String.format(
                        ctx.getString(R.string.es_leave_room_format),
                        info.getNickname());

                showDlg(ctx, ctx.getString(R.string.app_name), showString,
                        ctx.getString(R.string.es_ok), okListener,
                        ctx.getString(R.string.es_cancel), cancelListener);
                // Returns without waiting for the dialog. The room switch, if any, happens later
                // in EnterRoomListener.
                return;
            }
        }
    }

    /**
     * 在用户确定退出现有房间以后进入其他房间
     */
    public static void enterOtherChatRoom(TTUserRoomInfo ttUserInfo,
            Context ctx, int flag)
    {
        // When another owner's room is open, that ChatRoom is finished and a new one is started
        // through AppSettings's stored context rather than ctx. The target room info is stored
        // before the start, in the same order as goChatRoom.
        if (ChatRoom.getInstance() == null)
        {
            goChatRoom(ttUserInfo, ctx, flag);
        } else
        {
            TTUserRoomInfo info = ChatRoom.getInstance().getRoomInfo();
            if (ttUserInfo.getUserId() == info.getUserId())
            {
                goChatRoom(ttUserInfo, ctx, flag);
            } else
            {
                // 如果已经在播放别人的话,退出频道
                ChatRoom.getInstance().finish();

                Intent intent = new Intent(ctx, ChatRoom.class);
                if (flag != 0)
                    intent.addFlags(flag);

                AppSettings.getInstance().setRoomInfo(ttUserInfo);
                AppSettings.getInstance().getContext().startActivity(intent);
            }
        }
    }

    /**
     * 大小写转换
     */
    public static String exChange(String inputString)
    {
        // Swaps the case of each letter and drops every character that is neither upper nor lower
        // case, such as digits, spaces and CJK text. For example, "aB3 c" becomes "AbC". A null
        // input gives "".
        StringBuffer sb = new StringBuffer();
        if (inputString != null)
        {
            for (int i = 0; i < inputString.length(); i++)
            {
                char c = inputString.charAt(i);
                if (Character.isUpperCase(c))
                {
                    sb.append(Character.toLowerCase(c));
                } else if (Character.isLowerCase(c))
                {
                    sb.append(Character.toUpperCase(c));
                }
            }
        }
        return sb.toString();
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileIsExists(String path)
    {
        // Same check as FileIsExists: false when the file is missing or any exception occurs.
        try
        {
            File f = new File(path);
            if (!f.exists())
            {
                return false;
            }
        } catch (Exception e)
        {
            return false;
        }
        return true;
    }

    /**
     * 过滤敏感词
     */
    public static String filterBadWords(Context ctx, String str)
    {
        // Masks dictionary words greedily and ignores case. From each position i, the candidate
        // tmp grows one character at a time while some word still starts with it; each time tmp
        // equals a whole word, that word and its end index nW are recorded. The last full match
        // found wins and is replaced by one '*' per character. Comparison starts with two
        // characters, so a match always spans at least two. Example with words "ab" and "abc":
        // "xabcd" becomes "x***d".
        String result = "";
        for (int i = 0; i < str.length(); i++)
        {
            String tmp = str.substring(i, i + 1);
            char c = str.charAt(i);
            tmp = tmp.toUpperCase();

            String newResult = null;
            int nW = i;

            InputStream is = null;
            if (filterArray == null)
            {
                try
                {
                    is = ctx.getAssets().open("sy/words.dict");
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
                // The dictionary is read only on the first call; every later call, with any ctx,
                // reuses filterArray.
                filterArray = InputStreamTOString(is).split("\n");
            }

            if (filterArray != null && filterArray.length > 0)
            {
                for (int n = i + 1; n < str.length(); n++)
                {
                    tmp = tmp + str.substring(n, n + 1);
                    boolean succeed = false;
                    for (int i2 = 0; i2 < filterArray.length; i2++)
                    {
                        String b = filterArray[i2];
                        int wordLength = filterArray[i2].length();
                        int tmpLength = tmp.length();
                        // Only a prefix of the word as long as tmp is compared, so succeed means
                        // tmp is a prefix of this word and the search should keep extending. Equal
                        // lengths then mean a whole-word match.
                        int length = tmpLength > wordLength ? wordLength
                                : tmpLength;
                        // 判断相似度
                        String a = filterArray[i2].substring(0, length);
                        if (a.compareToIgnoreCase(tmp) == 0)
                        {
                            succeed = true;
                            // 找到匹配
                            if (a.length() == b.length())
                            {
                                nW = n;
                                newResult = filterArray[i2];
                            }
                        }
                    }

                    if (succeed == false)
                    {
                        break;
                    }
                }
            }

            if (newResult != null)
            {
                for (int i2 = 0; i2 < newResult.length(); i2++)
                {
                    result = result + "*";
                }

                // Jumps to the last character of the match; the loop's i++ then resumes just after
                // the masked word.
                i = nW;

            } else
            {
                result = result + str.substring(i, i + 1);
            }
        }
        return result;
    }

    /**
     * 格式化金钱字符串
     */
    public static String formatMoneyString(long money)
    {
        // Inserts commas from the right. For 1234567, len is 7 and count is (7 - 1) / 3 = 2. The
        // first comma goes in at index 4, giving "1234,567", then at index 1, giving "1,234,567".
        // Each later insert is to the left of the earlier ones, so earlier indexes stay valid.
        // Using (len - 1) keeps 999 free of commas, since count is 0.
        String s = String.valueOf(money);
        int len = s.length();
        StringBuffer stringBuffer = new StringBuffer(s);

        if (len > 1)
        {
            int count = (len - 1) / 3;
            for (int i = 0; i < count; i++)
            {
                stringBuffer.insert(len - (i + 1) * 3, ",");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 判断频道主等级图标
     */
    public static final int getActorLevelIcon(int level)
    {
        int[] level_icon_array = new int[] { R.drawable.es_room_lv1,
                R.drawable.es_room_lv2, R.drawable.es_room_lv3,
                R.drawable.es_room_lv4, R.drawable.es_room_lv5,
                R.drawable.es_room_lv6, R.drawable.es_room_lv7,
                R.drawable.es_room_lv8, R.drawable.es_room_lv9,
                R.drawable.es_room_lv10, R.drawable.es_room_lv11,
                R.drawable.es_room_lv12, R.drawable.es_room_lv13,
                R.drawable.es_room_lv14, R.drawable.es_room_lv15,
                R.drawable.es_room_lv16, R.drawable.es_room_lv17,
                R.drawable.es_room_lv18, R.drawable.es_room_lv19,
                R.drawable.es_room_lv20, R.drawable.es_room_lv21,
                R.drawable.es_room_lv22, R.drawable.es_room_lv23,
                R.drawable.es_room_lv24, R.drawable.es_room_lv25,
                R.drawable.es_room_lv26, R.drawable.es_room_lv27,
                R.drawable.es_room_lv28, R.drawable.es_room_lv29,
                R.drawable.es_room_lv30, R.drawable.es_room_lv31,
                R.drawable.es_room_lv32, R.drawable.es_room_lv33,
                R.drawable.es_room_lv34, R.drawable.es_room_lv35,
                R.drawable.es_room_lv36, R.drawable.es_room_lv37,
                R.drawable.es_room_lv38, R.drawable.es_room_lv39,
                R.drawable.es_room_lv40, R.drawable.es_room_lv41,
                R.drawable.es_room_lv42, R.drawable.es_room_lv43,
                R.drawable.es_room_lv44, R.drawable.es_room_lv45 };

        // Levels are zero-based and clamped. Level 0 maps to lv1 and level 44 to lv45; any
        // negative level shows lv1, and any level of 45 or more shows lv45.
        if (level >= 0 && level < 45)
        {
            return level_icon_array[level];
        } else if (level < 0)
        {
            return level_icon_array[0];
        } else if (level >= 45)
        {
            return level_icon_array[44];
        }
        return 0;
    }

    /**
     * An OutOfMemoryError during decoding is swallowed and gives null. decodeFile also returns
     * null for a file it cannot read or decode.
     */
    public static Bitmap getBitmap(String path)
    {
        Bitmap bitmap = null;
        try
        {
            bitmap = BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e)
        {
        }
        return bitmap;
    }

    /**
     * 根据路径上指定的文件类型(文件扩展名)返回图片
     *
     * @param file
     *            文件
     * @param fileType
     *            类型的文件扩展名
     */
    public static ArrayList getBitmapsByPath(File file,
            final String fileType)
    {
        // Returns null when file is not a directory or cannot be listed. Otherwise it returns a
        // list, possibly empty, of the files directly inside whose extension after the last dot
        // matches fileType, ignoring case; "a.tar.PNG" matches "png". A file that fails to decode
        // adds a null element.
        if (file.isDirectory())
        {
            File[] files = file.listFiles();
            if (files != null)
            {
                ArrayList listBitmaps = new ArrayList();
                for (int i = 0; i < files.length; i++)
                {
                    File f = files[i];
                    if (f.isFile())
                    {
                        String fileName = f.getName();
                        if (fileName.indexOf(".") >= 0)
                        {
                            String thisFileType = fileName
                                    .substring(fileName.lastIndexOf(".") + 1);

                            if (fileType != null
                                    && fileType.equalsIgnoreCase(thisFileType))
                            {
                                listBitmaps.add(getBitmap(f.getAbsolutePath()));
                            }
                        }
                    }
                }
                return listBitmaps;
            }
        }
        return null;
    }

    /**
     *       *<p>获取图片的字节数组<p>          * @param imagePath 图片本地路径   * @return byte[]   图片字节数组       */
    public static byte[] getByte(String imagePath)
    {
        // Reads the whole file in 1000-byte chunks. On any failure both streams are closed and
        // null is returned.
        FileInputStream is = null;
        ByteArrayOutputStream bytestream = null;
        byte[] byteArray = null;
        try
        {
            is = new FileInputStream(imagePath);
            bytestream = new ByteArrayOutputStream(1000);
            byteArray = null;
            byte[] b = new byte[1000];
            int n;
            while ((n = is.read(b)) != -1)
            {
                bytestream.write(b, 0, n);
            }
            is.close();
            bytestream.close();
            byteArray = bytestream.toByteArray();

            // Logs the array's default toString, which identifies the object, not its bytes.
            Log.i("byteArray", byteArray + "");
            return byteArray;
        } catch (Exception e)
        {
            e.printStackTrace();
            if (is != null)
            {
                try
                {
                    is.close();
                } catch (IOException e1)
                {
                    e1.printStackTrace();
                }
            }

            if (bytestream != null)
            {
                try
                {
                    bytestream.close();
                } catch (IOException e1)
                {
                    e1.printStackTrace();
                }
            }
        }
        return byteArray;
    }

    public static int getCatalogNameId(Context ctx)
    {

        // The meta-data value is used when present; otherwise the id defaults to 2. A value that
        // is not an integer string makes Integer.valueOf throw to the caller.
        String aidStr = getMetaData(ctx, "CATALOGNAMEVERSION");
        int aid = 2;
        if (aidStr != null)
        {
            aid = Integer.valueOf(aidStr);
        }
        return aid;
    }

    public static int getChannelCode(Context ctx)
    {
        // Falls back to 100 when the channel meta-data key is missing. As above, a non-numeric
        // value throws from Integer.valueOf.
        String aidStr = getMetaData(ctx, "UMENG_CHANNEL");
        int aid = 100;
        if (aidStr != null)
        {
            aid = Integer.valueOf(aidStr);
        }
        return aid;
    }

    /**
     * 将 [x_57shai]转换成表情 并过滤
     */
    public static String getChatContent(String string)
    {
        // Matches "[x_", two digits, two or more lowercase letters and "]", and replaces each
        // match with the fixed text "表情". For example, "hi[x_57shai]!" becomes "hi表情!", while
        // "[x_57SHAI]" is left unchanged because uppercase letters do not match.
        String pattern = "\\[x_([0-9]{2}[a-z]{2,})]";
        Pattern p = java.util.regex.Pattern.compile(pattern);
        Matcher m = p.matcher(string);
        StringBuffer s = new StringBuffer();
        while (m.find())
        {
            String name = m.group(1);
            String ins = "表情";
            m.appendReplacement(s, String.format("%s", ins));
        }
        m.appendTail(s);
        return s.toString();
    }

    /**
     * 根据cityId获取城市名字
     */
    public static final String getCityNameByID(Context ctx,
            final int cityId)
    {
        // Searches the GBK-decoded sy/city.dat asset, a JSON array of objects with "id" and
        // "name". The loop does not stop at a match, so with duplicate ids the last one wins. The
        // result is null when the id is not found or the data is empty or invalid.
        String data = getLocalCityData(ctx);
        String cityName = null;
        if (data.length() != 0)
        {
            try
            {
                JSONArray jsonArray = new JSONArray(data);
                int count = jsonArray.length();
                for (int i = 0; i < count; ++i)
                {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    int id = jsonObject.getInt("id");
                    if (id == cityId)
                    {
                        cityName = jsonObject.getString("name");
                    }
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return cityName;
    }

    public static File getDiskCacheDir(Context context, String uniqueName)
    {
        return new File(getDiskCachePath(context, uniqueName));
    }

    public static String getDiskCachePath(Context context, String uniqueName)
    {
        // External cache is used when storage is mounted or reported removable and the external
        // cache dir is not null; otherwise the internal cache dir is used. The unique name is
        // appended after a separator, so "img" gives ".../cache/img".
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                || isExternalStorageRemovable())
        {
            File eCategory = getExternalCacheDir(context);
            if (eCategory != null)
            {
                cachePath = eCategory.getPath();
            }
        }
        if (cachePath == null)
        {
            File iCategory = context.getCacheDir();
            cachePath = iCategory.getPath();
        }
        return cachePath + File.separator + uniqueName;
    }

    /**
     * 将距离转换成 公里或 米的描述
     */
    public static String getDistanceString(Context context, double dis)
    {
        // dis is taken as kilometres. Above 1.0 it is shown in the km format with up to two
        // decimals, so 1.5 shows as "1.5". At or below 1.0 it is truncated to whole metres: 0.8567
        // gives 856, and exactly 1.0 gives 1000.
        String result = "";
        if (dis > 1.0)
        {
            DecimalFormat df = new DecimalFormat("#.##");
            result = String.format(
                    context.getString(R.string.es_ktv_distance_kmforamt),
                    df.format(dis));
        } else
        {
            result = String.format(
                    context.getString(R.string.es_ktv_distance_mforamt),
                    (int) (dis * 1000));
        }
        return result;
    }

    public static File getExternalCacheDir(Context context)
    {
        // From API 8 the platform's own external cache dir is used, which can be null. On older
        // builds the same path is built by hand under external storage.
        if (hasFroyo())
        {
            return context.getExternalCacheDir();
        }
        final String cacheDir = "/Android/data/" + context.getPackageName()
                + "/cache/";
        return new File(Environment.getExternalStorageDirectory().getPath()
                + cacheDir);
    }

    /**
     * Reading the header fields opens the connection and does network I/O, so on Android this must
     * run off the main thread. Each header value is re-decoded from ISO-8859-1 bytes as GBK. The
     * name is the text after "filename" and then after the first "=", so "attachment;
     * filename=a.zip" gives "a.zip", and any quotes are kept. When no name is found, the last URL
     * path segment is used, for example "y.apk".
     */
    public static String getFileNameByUrl(String path)
    {
        String fileName = null;
        try
        {
            URL url = new URL(path);
            URLConnection conn = url.openConnection();
            if (conn == null)
                return fileName;
            Map<String, List<String>> hf = conn.getHeaderFields();
            if (hf == null)
                return fileName;
            Set<String> key = hf.keySet();
            if (key == null)
                return fileName;
            boolean flag = false;
            for (Iterator it = key.iterator(); it.hasNext();)
            {
                String skey = (String) it.next();
                List<String> values = hf.get(skey);
                for (String value : values)
                {
                    try
                    {
                        value = new String(value.getBytes("ISO-8859-1"), "GBK");
                        int pos = value.indexOf("filename");
                        if (pos >= 0)
                        {
                            fileName = value.substring(pos + "filename".length());
                            fileName = fileName.substring(fileName
                                    .indexOf("=") + 1);
                            flag = true;
                        }
                    } catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }
                }
                // Scanning stops after the first header key whose values contained "filename".
                // Within that key, a later value overwrites an earlier one.
                if (flag)
                    break;
            }
        } catch (MalformedURLException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        if (fileName == null || "".equals(fileName))
            fileName = path.substring(path.lastIndexOf("/") + 1);
        return fileName;

    }

    public static String getGiftUrl(ESGiftInfo gift)
    {
        return null;
    }

    public static String getImei(Context ctx)
    {
        TelephonyManager telephonyManager = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /**
     * Reads the whole asset with one available()-sized read and decodes it as GBK. On failure it
     * returns an empty string, which getCityNameByID then skips.
     */
    private static String getLocalCityData(Context ctx)
    {
        StringBuilder qzonelist = new StringBuilder();
        try
        {
            InputStream in = ctx.getResources().getAssets()
                    .open("sy/city.dat");
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            qzonelist.append(new String(buffer, "gbk"));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return qzonelist.toString();
    }

    /**
     * Produces the lowercase hex MD5 of the UTF-8 bytes, always 32 characters. If the MD5
     * algorithm is missing, the process exits.
     */
    public static String getMD5Str(String str)
    {

        MessageDigest messageDigest = null;
        try
        {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(str.getBytes("UTF-8"));

        } catch (NoSuchAlgorithmException e)
        {
            System.out.println("NoSuchAlgorithmException caught!");
            System.exit(-1);
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        byte[] byteArray = messageDigest.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++)
        {
            // Pads single-digit bytes so each byte takes exactly two characters: byte 0x0a becomes
            // "0a" rather than "a".
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
            {
                md5StrBuff.append("0").append(
                        Integer.toHexString(0xFF & byteArray[i]));
            } else
            {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }

        return md5StrBuff.toString();
    }

    /**
     * 获取metaData
     */
    private static String getMetaData(final Context context, String key)
    {
        // Returns null when the package lookup fails, when the app has no meta-data bundle (the
        // resulting exception is caught), or when the key is absent. Other values are converted
        // with toString, so integer meta-data 100 comes back as "100", which is what
        // getChannelCode parses.
        try
        {
            Bundle metaData = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA).metaData;
            Object object = metaData.get(key);
            if (null != object)
            {
                return object.toString();
            }
        } catch (Exception e)
        {

        }
        return null;
    }

    /**
     * Uses the start time, or the next start time when the start time is 0. When both are 0, or
     * when stringFromDate gives null or empty text, the "no play time" string is used.
     * stringFromDate returns "" for any time in a different calendar year.
     */
    public static String getPlaytime(Context ctx, TTUserRoomInfo roomInfo)
    {
        String playtime = null;
        long startTime = (long) roomInfo.getStarttime();
        if (startTime == 0)
        {
            startTime = (long) roomInfo.getNextstarttime();
        }

        if (startTime == 0)
        {
            playtime = ctx.getString(R.string.es_room_playtime_no);
        } else
        {
            playtime = stringFromDate(ctx, startTime);
            if (playtime == null || playtime.isEmpty())
            {
                playtime = ctx.getString(R.string.es_room_playtime_no);
            }
        }

        return playtime;
    }

    /**
     * 判断排名图标
     */
    public static final int getRankIcon(final int level)
    {
        int[] level_icon_array = new int[] { R.drawable.rank1,
                R.drawable.rank2, R.drawable.rank3, R.drawable.rank4,
                R.drawable.rank5, R.drawable.rank6, R.drawable.rank7,
                R.drawable.rank8, R.drawable.rank9, R.drawable.rank10 };

        // Ranks 0 to 9 map to rank1 to rank10. Any other value gives 0, which is not a drawable
        // id.
        return 0 <= level && level < 10 ? level_icon_array[level] : 0;
    }

    /**
     * 判断用户等级图标
     */
    public static final int getRichLevelIcon(int level)
    {
        // A negative level gives 0. Levels above 27 are clamped to es_v27. Unlike the actor icons,
        // level 0 has its own icon, es_v0.
        int tempLevel = level;

        if (tempLevel < 0)
        {
            return 0;
        }

        if (tempLevel > 27)
        {
            tempLevel = 27;
        }

        int[] level_icon_array = new int[] { R.drawable.es_v0,
                R.drawable.es_v1, R.drawable.es_v2, R.drawable.es_v3,
                R.drawable.es_v4, R.drawable.es_v5, R.drawable.es_v6,
                R.drawable.es_v7, R.drawable.es_v8, R.drawable.es_v9,
                R.drawable.es_v10, R.drawable.es_v11, R.drawable.es_v12,
                R.drawable.es_v13, R.drawable.es_v14, R.drawable.es_v15,
                R.drawable.es_v16, R.drawable.es_v17, R.drawable.es_v18,
                R.drawable.es_v19, R.drawable.es_v20, R.drawable.es_v21,
                R.drawable.es_v22, R.drawable.es_v23, R.drawable.es_v24,
                R.drawable.es_v25, R.drawable.es_v26, R.drawable.es_v27 };
        return level_icon_array[tempLevel];
    }

    /**
     * 判断状态 栏高度
     */
    public static int getStatusbarHeight(Context context)
    {
        // Reads the status bar dimension's resource id from the platform's internal R$dimen class
        // by reflection, then resolves it to pixels for this display. Any failure gives 0.
        int result = 0;
        try
        {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the absolute path of the first directly contained file whose extension matches,
     * ignoring case. listFiles makes no promise about order, so when several files match, which
     * one is returned is not fixed. The result is null when there is no match or file is not a
     * directory.
     */
    public static String getTypeFileByPath(File file, final String fileType)
    {
        if (file.isDirectory())
        {
            File[] files = file.listFiles();
            if (files != null)
            {
                for (int i = 0; i < files.length; i++)
                {
                    File f = files[i];
                    if (f.isFile())
                    {
                        String fileName = f.getName();
                        if (fileName.indexOf(".") >= 0)
                        {
                            String thisFileType = fileName
                                    .substring(fileName.lastIndexOf(".") + 1);
                            if (fileType != null
                                    && fileType.equalsIgnoreCase(thisFileType))
                            {
                                return f.getAbsolutePath();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据当前手机状况获取Location
     */
    public static Location getUserGpsLocation(Context context)
    {
        // Only cached fixes are read; no location update is requested. When the GPS provider is
        // disabled the result is null, and when GPS has no cached fix the network provider's
        // cached fix is tried.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER))// 判断GPS是否正常启动
        {
            location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (null == location)// 如果GPS信息不存在
            {
                // 获取网络位置信息
                location = lm
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
        return location;
    }

    public static String getUuid(Context ctx)
    {
        // Tries ANDROID_ID, then the telephony device id, then the Wi-Fi MAC, moving on whenever a
        // value is null or empty. Any exception, for example a missing permission, gives null.
        String uuid = null;
        try
        {
            uuid = Settings.Secure.getString(ctx.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (uuid == null || uuid.length() == 0)
            {
                uuid = getImei(ctx);
                if (uuid == null || uuid.length() == 0)
                {
                    uuid = getmac(ctx);
                }
            }
        } catch (Exception e)
        {
            uuid = null;
        }
        return uuid;
    }

    public static String getVersion(Context ctx)
    {
        // Returns null when the package cannot be found; getVersionCode below returns 0 in the
        // same case.
        String version = null;
        try
        {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return version;
    }

    public static int getVersionCode(Context ctx)
    {
        int versionCode = 0;
        try
        {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getmac(Context ctx)
    {
        WifiManager wifi = (WifiManager) ctx
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * A flag of 0 adds no intent flags. The room info is stored before the activity starts. When
     * ctx is not an Activity, the caller must pass Intent.FLAG_ACTIVITY_NEW_TASK in flag for
     * startActivity to accept the intent.
     */
    public static void goChatRoom(TTUserRoomInfo ttUserInfo,
            Context ctx, int flag)
    {
        Intent intent = new Intent(ctx, ChatRoom.class);
        if (flag != 0)
            intent.addFlags(flag);

        AppSettings.getInstance().setRoomInfo(ttUserInfo);
        ctx.startActivity(intent);
    }

    /**
     * Each hasX check compares the running SDK level with a fixed release constant, so it is true
     * on that release and every later one.
     */
    public static boolean hasFroyo()
    {
        return Build.VERSION.SDK_INT >= VERSION_CODES.FROYO;
    }

    public static boolean hasGingerbread()
    {
        return Build.VERSION.SDK_INT >= VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasHoneycomb()
    {
        return Build.VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasHoneycombMR1()
    {
        return Build.VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB_MR1;
    }

    public static boolean hasHoneycombMR2()
    {
        return Build.VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB_MR2;
    }

    public static boolean hasICSandwich()
    {
        return Build.VERSION.SDK_INT >= VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean hasJellyBean()
    {
        return Build.VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN;
    }

    /**
     * The reference is kept after dismiss, so calling this again dismisses the same overlay again.
     */
    public static void hideLoadingView()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    public static void hideSoftInput(Context ctx, EditText et)
    {
        InputMethodManager imm = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    // 将图片转换成Base64编码的字符串
    public static String imgToBase64(Bitmap bt)
    {
        // Encodes at JPEG quality 100, and NO_WRAP gives a single line with no newlines. JPEG has
        // no alpha channel, so transparency is lost. A null bitmap gives null.
        String string = null;
        if (bt != null)
        {
            if (bt != null)
            {
                ByteArrayOutputStream baos = null;
                try
                {
                    baos = new ByteArrayOutputStream();
                    bt.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    baos.flush();
                    baos.close();
                    // toByteArray still works after close, because closing a ByteArrayOutputStream
                    // has no effect on its contents.
                    byte[] bitmapBytes = baos.toByteArray();
                    string = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
                } catch (IOException e)
                {
                    e.printStackTrace();
                } finally
                {
                    if (baos != null)
                    {
                        try
                        {
                            baos.flush();
                            baos.close();
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return string;
    }

    public static void installApk(Context ctx, String path)
    {
        if (ctx == null)
        {
            return;
        }

        File file = new File(path);
        if (file.exists())
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("file://" + file.toString());
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            ctx.startActivity(intent);
        }
    }

    @TargetApi(VERSION_CODES.GINGERBREAD)
    public static boolean isExternalStorageRemovable()
    {
        // Before API 9 the platform cannot answer, so storage is assumed removable, which makes
        // getDiskCachePath try the external cache.
        if (hasGingerbread())
        {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    /**
     * 查询应用程序是否安装
     */
    public static boolean isPackageInstalled(Context ctx,
            String packageName)
    {
        // Scans every installed package and compares names ignoring case, stopping at the first
        // match.
        boolean find = false;
        List<PackageInfo> packages = ctx.getPackageManager()
                .getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++)
        {
            PackageInfo packageInfo = packages.get(i);
            if (packageInfo.packageName.equalsIgnoreCase(packageName))
            {
                find = true;
                break;
            }
        }
        return find;
    }

    /**
     * getRunningTasks(1) looks only at the top task. It is true only when that task's package name
     * is exactly this app's own package name.
     */
    public static boolean isRunningForeground(Context ctx)
    {
        ActivityManager am = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        // 判断程序是否在栈顶
        if (taskInfo.size() > 0
                && ctx.getPackageName().equals(taskInfo.get(0).topActivity
                .getPackageName()))
        {
            return true;
        }
        return false;
    }

    /**
     * Same top-task test as isRunningForeground, against this app's own package name.
     */
    protected static boolean isTopActivity(Activity activity)
    {
        ActivityManager am = (ActivityManager) activity
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        // 判断程序是否在栈顶
        if (taskInfo.size() > 0
                && activity.getPackageName().equals(taskInfo.get(0).topActivity
                .getPackageName()))
        {
            return true;
        }
        return false;
    }

    /**
     * 登出
     */
    public static void loginOut(Context ctx, ESMeInfo meInfo,
            final LogoutCallBack cb)
    {
        // The id and token are copied into the request first. Local state is then reset before the
        // request is sent, so the result passed to cb has no effect on local data.
        LogoutRequest logoutRequest = new LogoutRequest();
        logoutRequest.setUserId(meInfo.getUserId());
        logoutRequest.setToken(meInfo.getToken());

        AppSettings.getInstance().reloadMeInfo();
        clearUserData(ctx);

        GalHttpRequest request = GalHttpRequest.requestWithURL(ctx,
                logoutRequest.getUrl());
        request.setPostJsonValueForKey(logoutRequest.getPostJson());

        // 设置回调
        request.startAsynRequestString(new LogoutResponse(ctx, cb));
    }
    
    /**
     * 登录Server信息的返回
     */
    public static boolean onReceiveLoginWSUrlMsg(JSONObject response,
            Context ctx)
    {
        // A null response, meaning text that did not parse, returns false without a toast. A
        // non-zero tag shows the auto-login failure toast. On tag 0 the reply fills a new
        // ESMeInfo, which is stored before the open-platform uid is saved and the push binding
        // runs, so the binding reads the new user id and nickname.
        boolean succeeded = false;
        if (response != null)
        {
            int tag = ResponseHelper.getTag(response);
            // 登录成功
            if (tag == 0)
            {
                succeeded = true;

                ESMeInfo meInfo = new ESMeInfo();
                UserInfoParser.fillMeInfo(response, meInfo);
                AppSettings.getInstance().setMeInfo(meInfo);

                // 保存本地uuid
                AppSettings.getInstance()
                        .saveOpenPlatformUid(
                                AppSettings.getInstance().getDeviceUuid(), -1);
                // 绑定推送
                bindGexinRequest(ctx);
            } else
            {
                CharSequence msg = ctx.getString(R.string.es_auto_login_failed);
                Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
            }
        }

        return succeeded;
    }

    /**
     * 提交任务完成
     *
     * @param taskType
     *            任务类型
     */
    public static void onTaskCompelteTaskData(int taskType, Context ctx)
    {
        // Sends taskType as the task id with the current user's id and token. On a tag 0 reply,
        // TaskCompleteCallback refreshes the balance.
        TaskCompleteRequest taskCompleteRequest = new TaskCompleteRequest();
        taskCompleteRequest.setToken(AppSettings.getInstance().getMeInfo().getToken());
        taskCompleteRequest.setTaskId(taskType);
        taskCompleteRequest.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
        GalHttpRequest request = GalHttpRequest.requestWithURL(ctx,
                taskCompleteRequest.getUrl());
        request.setPostJsonValueForKey(taskCompleteRequest.getPostJson());

        // 设置回调
        request.startAsynRequestString(new TaskCompleteCallback(ctx));
    }

    /**
     * 渠道号
     */
    public static String parseApkSource(Context ctx)
    {
        // Returns the whole asset decoded with the default charset. On failure it returns
        // "Exception:" plus the message instead of null.
        String source = null;
        try
        {
            InputStream in = ctx.getResources().getAssets()
                    .open("sy/apksource.dat");
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            source = new String(buffer);
        } catch (Exception e)
        {
            source = "Exception:" + e.getMessage();
            e.printStackTrace();
        }

        return source;
    }

    /**
     * 转化像素pixel 值为对应系统的dip值
     */
    public static int px2dip(Context ctx, float size)
    {
        // Inverse of dip2px, with the same rounding: 15 px at density 1.5 gives 10 + 0.5, which
        // becomes 10 dp.
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (size / scale + 0.5f);
    }

    /**
     * 弹出充值界面
     */
    public static void recharge(Context ctx)
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // Starts the recharge screen with an empty extras bundle.
        intent.setClass(ctx, ESRechargeMethods.class);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    /**
     * Stores getCatalogNameId, which is the meta-data value or 2, under the key that
     * SharedPreferencesCatalogVersion reads.
     */
    public static void saveCatalogVersionData(Context ctx)
    {
        // (context.MODE_PRIVATE)为局部存取，just this Application
        // (context.MODE_WORLD_READABLE + Context.MODE_WORLD_WRITEABLE)为全局存取
        // all Application
        SharedPreferences shared = ctx.getSharedPreferences("CatalogVersion",
                ctx.MODE_PRIVATE);
        SharedPreferences.Editor ed = shared.edit();
        // 编辑文件

        ed.putInt("CatalogVersion", getCatalogNameId(ctx));
        ed.commit();// 保存文件
    }

    public static void showBoard(Context ctx, View v)
    {
        InputMethodManager abc = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Like closeBoard, this acts only when the input method manager reports itself active.
        if (abc.isActive())
        {
            abc.showSoftInput(v, 2);
        }
    }

    public static Dialog showDialog(Context ctx, String str_msg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(ctx.getResources().getString(R.string.app_name))
                .setMessage(str_msg);
        builder.setCancelable(true);
        // Each setPositiveButton call replaces the one before, so the dialog ends up with one
        // positive button labelled es_cancel and no listener. Clicking it still dismisses the
        // dialog, which AlertDialog does by default.
        builder.setPositiveButton(R.string.es_ok, new DlgCloseClick());
        builder.setPositiveButton(R.string.es_ok, null);
        builder.setPositiveButton(R.string.es_cancel, null);
        Dialog dlg = builder.create();
        dlg.show();

        return dlg;
    }

    /**
     * The title is app_name and the message comes from resid. DlgNegativeClick1 only dismisses the
     * dialog; its ctx is not kept.
     */
    public static Dialog showDlg(Context ctx, int resid)
    {
        return showDlg_Ok(ctx, ctx.getString(R.string.app_name),
                ctx.getString(resid), new DlgNegativeClick1(ctx));
    }

    public static Dialog showDlg(Context ctx, CharSequence msg,
            DialogInterface.OnClickListener listener)
    {
        return showDlg_Ok(ctx, ctx.getString(R.string.app_name), msg, listener);
    }

    public static Dialog showDlg(Context ctx, CharSequence title,
            CharSequence msg, CharSequence yesString,
            DialogInterface.OnClickListener yesListener,
            CharSequence noString, DialogInterface.OnClickListener noListener)
    {
        // A null label leaves out its button. The dialog cannot be cancelled with Back. Any
        // exception while building or showing it, such as showing on a finished activity, returns
        // null instead of throwing.
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setTitle(title).setMessage(msg);

            if (yesString != null)
            {
                builder.setPositiveButton(yesString, yesListener);
            }

            if (noString != null)
            {
                builder.setNegativeButton(noString, noListener);
            }

            builder.setCancelable(false);

            Dialog dlg = builder.create();
            dlg.show();
            return dlg;
        } catch (Exception e)
        {
            return null;
        }
    }

    public static Dialog showDlg_Ok(Context ctx, int title, int msg)
    {
        return showDlg_Ok(ctx, ctx.getString(title), ctx.getString(msg),
                new DlgNegativeClick1(ctx));
    }

    public static Dialog showDlg_Ok(Context ctx, CharSequence msg)
    {
        return showDlg_Ok(ctx, ctx.getString(R.string.app_name), msg,
                new DlgNegativeClick2(ctx));
    }

    /**
     * Non-cancelable dialog with a single OK button; every showDlg_Ok overload ends here.
     */
    public static Dialog showDlg_Ok(Context ctx, CharSequence title,
            CharSequence msg, DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.es_ok, listener);
        builder.setCancelable(false);
        Dialog dlg = builder.create();
        dlg.show();
        return dlg;
    }

    public static Dialog showDlg_OkCancel(Activity act, CharSequence title,
            CharSequence msg, boolean finish)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);

        // OK always dismisses and finishes act. Cancel finishes act only when finish is true.
        // builder.show() creates the dialog and shows it in one step.
        DialogInterface.OnClickListener ok_listener = new ActivityOkListener(
                act);
        DialogInterface.OnClickListener cancel_listener = new ActivityCancelListener(
                finish, act);
        builder.setPositiveButton(R.string.es_ok, ok_listener);
        builder.setNegativeButton(R.string.es_cancel, cancel_listener);
        return builder.show();
    }

    public static Dialog showDlg_notitle(Context ctx, CharSequence msg,
            CharSequence yesString,
            DialogInterface.OnClickListener yesListener,
            CharSequence noString, DialogInterface.OnClickListener noListener)
    {
        // Same as the full showDlg but without a title and without the try/catch, so exceptions
        // reach the caller.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(msg);

        if (yesString != null)
        {
            builder.setPositiveButton(yesString, yesListener);
        }

        if (noString != null)
        {
            builder.setNegativeButton(noString, noListener);
        }

        builder.setCancelable(false);

        Dialog dlg = builder.create();
        dlg.show();
        return dlg;
    }

    /**
     * 登陆弹窗菜单
     */
    public static void showHideLoginDialog(View v, Context ctx)
    {
        // Wraps v in a RoomPoper, gives it a RoomLoginPop and the login popup animation style, and
        // then shows it.
        RoomPoper roomPoper = new RoomPoper(v);
        RoomLoginPop gdp = new RoomLoginPop(ctx, roomPoper);
        roomPoper.init(gdp, R.style.ESRoomPopupLoginAnimation);
        roomPoper.show();
    }

    public static void showLoadingView(Context ctx, String showString)
    {
        showLoadingView(ctx, showString, null);
    }

    public static void showLoadingView(Context ctx, String strMsg,
            DialogInterface.OnCancelListener listener)
    {
        // The two calls differ only in the fourth argument and in whether the listener is passed.
        // Either way the previous reference is replaced without being dismissed.
        if (listener != null)
        {
            progressDialog = ProgressHUD.show(ctx, strMsg, true, true, false,
                    listener);
        } else
        {
            progressDialog = ProgressHUD
                    .show(ctx, strMsg, true, false, false, null);
        }
    }

    public static void showToast(Context ctx, String showString)
    {
        Toast toast = Toast.makeText(ctx, showString, 100000000);
        toast.show();
    }

    /**
     * Formats a time in milliseconds relative to now. An input of 0 gives null. A different
     * calendar year gives "", even for an input only an hour earlier. Within the same year, a gap
     * of a day or more gives month-day followed directly by HH:mm. A different date less than a
     * day away gives the tomorrow or yesterday text, a space and HH:mm. The same date gives hours,
     * minute buckets, seconds, or "now".
     */
    public static String stringFromDate(Context ctx, double sysTime)
    {
        String timeStr = null;
        long inputTime = (long) sysTime;

        if (inputTime == 0)
        {
            return timeStr;
        }

        long currentTime = System.currentTimeMillis();
        // java.sql.Date extends java.util.Date and keeps the full millisecond value, so the HH:mm
        // format below still shows the time of day.
        Date curDate = new Date(currentTime);
        Date inputDate = new Date(inputTime);

        SimpleDateFormat sdf_mmdd_YYYY = new SimpleDateFormat(
                ("yyyy" + ctx.getString(R.string.es_year) + "MM"
                        + ctx.getString(R.string.es_month) + "dd" + ctx
                        .getString(R.string.es_day)), Locale.US);
        SimpleDateFormat sdf_md = new SimpleDateFormat(
                ("MM" + ctx.getString(R.string.es_month) + "dd"
                        + ctx.getString(R.string.es_day)), Locale.US);
        SimpleDateFormat sdf_year = new SimpleDateFormat("yyyy", Locale.US);
        SimpleDateFormat sdf_hount = new SimpleDateFormat("HH:mm", Locale.US);

        // Year and date strings use the default time zone, so "same day" means the same local
        // calendar date.
        String currentYear = sdf_year.format(currentTime);
        String inputYear = sdf_year.format(inputDate);

        String curDateString = sdf_md.format(curDate);
        String inputDateString = sdf_md.format(inputDate);

        long milliseconds = 0;
        int day = 0;
        int hour = 0;
        int minute = 0;
        int second = 0;

        // 24 * 60 * 60 * 1000 = 86,400,000 ms per day, which fits in an int. Hours divide the
        // remainder by 3,600,000, minutes by 60,000 and seconds by 1000.
        int[] baseUnit = new int[] { 24/* 时差 */, 60/* 分钟 */, 1000/* 毫秒 */};
        // Bucket bounds, read in pairs: minutes 1 to 10 are shown exactly, 11 to 20 as 20, 21 to
        // 30 as 30, 31 to 40 as 40, 41 to 50 as 50, and 51 to 59 as 60.
        int[] timePoints = new int[] { 0,
                1, // 1分钟前
                10, // 10 分钟前
                11, // 20分钟前
                20, // 20 分钟前
                21, // 30分钟前
                30, 31, // 40
                40, 41, // 50
                50, 51, // 60
                60};

        // Both branches split the absolute gap the same way; only the direction decides which text
        // set is used below. For example, a gap of 2 h 5 m gives day 0, hour 2, minute 5.
        if (inputTime > currentTime)
        {
            milliseconds = inputTime - currentTime;
            day = (int) (milliseconds / (baseUnit[0] * baseUnit[1]
                    * baseUnit[1] * baseUnit[2]));

            hour = (int) ((milliseconds % (baseUnit[0] * baseUnit[1]
                    * baseUnit[1] * baseUnit[2])) / (baseUnit[1]
                    * baseUnit[1] * baseUnit[2]));
            minute = (int) (((milliseconds % (baseUnit[0] * baseUnit[1]
                    * baseUnit[1] * baseUnit[2])) %
                    (baseUnit[1] * baseUnit[1] * baseUnit[2]))
                    / (baseUnit[1] * baseUnit[2]));
            second = (int) ((((milliseconds % (baseUnit[0] * baseUnit[1]
                    * baseUnit[1] * baseUnit[2])) % (baseUnit[1] * baseUnit[1]
                    * baseUnit[2])) % (baseUnit[1] * baseUnit[2])) / baseUnit[2]);

        } else
        {
            milliseconds = currentTime - inputTime;
            day = (int) (milliseconds / (baseUnit[0] * baseUnit[1]
                    * baseUnit[1] * baseUnit[2]));

            hour = (int) ((milliseconds % (baseUnit[0] * baseUnit[1]
                    * baseUnit[1] * baseUnit[2])) / (baseUnit[1]
                    * baseUnit[1] * baseUnit[2]));
            minute = (int) (((milliseconds % (baseUnit[0] * baseUnit[1]
                    * baseUnit[1] * baseUnit[2])) % (baseUnit[1] * baseUnit[1]
                    * baseUnit[2]))
                    / (baseUnit[1] * baseUnit[2]));
            second = (int) ((((milliseconds % (baseUnit[0] * baseUnit[1]
                    * baseUnit[1] * baseUnit[2])) % (baseUnit[1] * baseUnit[1]
                    * baseUnit[2])) % (baseUnit[1] * baseUnit[2])) / baseUnit[2]);
        }

        StringBuilder sb = new StringBuilder();
        // Nothing is appended for a different year, so timeStr becomes "" and getPlaytime replaces
        // it.
        if (currentYear.equals(inputYear))
        {
            if (inputTime > currentTime)
            {
                if (day > timePoints[0])
                {
                    sb.append(sdf_md.format(inputDate));
                    sb.append(sdf_hount.format(inputTime));
                } else
                {
                    // With day 0 but a different date string, the time is within 24 hours on the
                    // next calendar day, so the tomorrow text is used.
                    if (curDateString.equals(inputDateString))
                    {
                        if (hour > timePoints[0])
                        {
                            sb.append(hour
                                    + ctx.getString(R.string.es_dynamic_hour_after));
                        } else
                        {
                            // Under a minute: a gap of 0 or 1 second gives the "now" text;
                            // otherwise the number of seconds is shown. Example: 37 minutes after
                            // now shows 40 with the "after" minute suffix.
                            if (minute <= timePoints[0])
                            {
                                if (second <= timePoints[1])
                                {
                                    sb.append(ctx
                                            .getString(R.string.es_dynamic_now_after));
                                } else
                                {
                                    sb.append(second
                                            + ctx.getString(R.string.es_dynamic_second_after));
                                }
                            } else if (minute >= timePoints[1] && minute <= timePoints[2])
                            {
                                sb.append(minute
                                        + ctx.getString(R.string.es_dynamic_minute_after));
                            } else if (minute >= timePoints[3] && minute <= timePoints[4])
                            {
                                sb.append(timePoints[4]
                                        + ctx.getString(R.string.es_dynamic_minute_after));
                            } else if (minute >= timePoints[5] && minute <= timePoints[6])
                            {
                                sb.append(timePoints[6]
                                        + ctx.getString(R.string.es_dynamic_minute_after));
                            } else if (minute >= timePoints[7] && minute <= timePoints[8])
                            {
                                sb.append(timePoints[8]
                                        + ctx.getString(R.string.es_dynamic_minute_after));
                            } else if (minute >= timePoints[9] && minute <= timePoints[10])
                            {
                                sb.append(timePoints[10]
                                        + ctx.getString(R.string.es_dynamic_minute_after));
                            } else if (minute >= timePoints[11] && minute < timePoints[12])
                            {
                                sb.append(timePoints[12]
                                        + ctx.getString(R.string.es_dynamic_minute_after));
                            }
                        }
                    } else
                    {
                        // sdf_hount gives HH:mm after the tomorrow label and a single space.
                        sb.append(ctx.getString(R.string.es_play_tomorrow));
                        sb.append(String.format("%s%s", " ",
                                sdf_hount.format(inputDate)));
                    }
                }

            } else
            {
                // Past times mirror the future branch above, using the past-tense strings and
                // "yesterday" for a different date under 24 hours away.
                if (day > timePoints[0])
                {
                    sb.append(sdf_md.format(inputDate));
                    sb.append(sdf_hount.format(inputTime));
                } else
                {
                    if (curDateString.equals(inputDateString))
                    {
                        if (hour > timePoints[0])
                        {
                            sb.append(hour
                                    + ctx.getString(R.string.es_dynamic_hour));
                        } else
                        {
                            if (minute <= timePoints[0])
                            {
                                if (second <= timePoints[1])
                                {
                                    sb.append(ctx
                                            .getString(R.string.es_dynamic_now));
                                } else
                                {
                                    sb.append(second
                                            + ctx.getString(R.string.es_dynamic_second));
                                }
                            } else if (minute >= timePoints[1] && minute <= timePoints[2])
                            {
                                sb.append(minute
                                        + ctx.getString(R.string.es_dynamic_minute));
                            } else if (minute >= timePoints[3] && minute <= timePoints[4])
                            {
                                sb.append(timePoints[4]
                                        + ctx.getString(R.string.es_dynamic_minute));
                            } else if (minute >= timePoints[5] && minute <= timePoints[6])
                            {
                                sb.append(timePoints[6]
                                        + ctx.getString(R.string.es_dynamic_minute));
                            } else if (minute >= timePoints[7] && minute <= timePoints[8])
                            {
                                sb.append(timePoints[8]
                                        + ctx.getString(R.string.es_dynamic_minute));
                            } else if (minute >= timePoints[9] && minute <= timePoints[10])
                            {
                                sb.append(timePoints[10]
                                        + ctx.getString(R.string.es_dynamic_minute));
                            } else if (minute >= timePoints[11] && minute < timePoints[12])
                            {
                                sb.append(timePoints[12]
                                        + ctx.getString(R.string.es_dynamic_minute));
                            }
                        }
                    } else
                    {
                        // Same layout as the tomorrow case: the yesterday label, a space, then
                        // HH:mm.
                        sb.append(ctx.getString(R.string.es_yesterday));
                        sb.append(String.format("%s%s", " ", sdf_hount.format(inputDate)));
                    }
                }
            }
        }
        timeStr = sb.toString();
        return timeStr;
    }

    /**
     * 图片圆角
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap)
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        // A portrait or square image uses its top square; a landscape image uses its centered
        // square. For example, 300x200 gives left 50, right 250, a 200x200 output and roundPx 100.
        // Integer division rounds down, so width 201 gives roundPx 100.
        if (width <= height)
        {
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else
        {
            roundPx = height / 2;
            left = (width - height) / 2;
            right = width - left;
            top = 0;
            bottom = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
            width = height;
        }

        // The output is square, with side min(width, height), because width or height was
        // overwritten above.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right,
            (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top,
            (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        // Clears the new canvas to fully transparent, then fills a rounded rect whose radius is
        // half the side, which is a full circle.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // 圆头
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // The chosen source square is scaled into the whole output square with the same paint.
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * 打开或者关闭GPS设备
     */
    public static void toggleGPS(Context context)
    {
        // Builds an explicit broadcast to the settings widget provider with the ALTERNATIVE
        // category and a custom data URI.
        Intent gpsIntent = new Intent();
        gpsIntent.setClassName("com.android.settings",
                "com.android.settings.widget.SettingsAppWidgetProvider");
        gpsIntent.addCategory("android.intent.category.ALTERNATIVE");
        gpsIntent.setData(Uri.parse("custom:3"));
        try
        {
            // Wraps the broadcast in a PendingIntent and sends it at once; a CanceledException is
            // only printed.
            PendingIntent.getBroadcast(context, 0, gpsIntent, 0).send();
        } catch (PendingIntent.CanceledException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * token失效，重新登录
     */
    public static void tokenChanged(Context ctx, final tokenChangeCallBack tcb)
    {
        // 提示进度框
        ProgressDialog pd = new ProgressDialog(ctx);
        // 确认对话框事件
        android.content.DialogInterface.OnClickListener okListener = new TokenOkListener(
                ctx, tcb, pd);
        // 取消对话框事件
        android.content.DialogInterface.OnClickListener cancelListener = new TokenCancelListener(
                ctx);

        // OK goes to TokenOkListener, which shows pd and runs autoLogin again. Cancel only
        // dismisses. pd is created here but shown only after OK.
        showDlg(ctx, ctx.getString(R.string.app_name),
                ctx.getString(R.string.es_error_http_invalid_token),
                ctx.getString(R.string.es_ok), okListener,
                ctx.getString(R.string.es_cancel), cancelListener);
    }

    /**
     * 去除首尾空格，但不去除中间空格
     */
    public static String trim(String str)
    {
        // Removes whitespace runs at both ends and keeps inner spaces, so "  a b  " becomes "a b".
        return str.replaceAll("(^\\s{1,})|(\\s{1,}$)", "");
    }

    /**
     * Asks the launcher2 favorites provider for a row whose title equals app_name. This is an
     * instance method, unlike the rest.
     */
    public boolean hasShortCut(final Context ctx)
    {
        boolean hasShortcut = false;
        String url = "content://com.android.launcher2.settings/favorites?notify=true";
        ContentResolver resolver = ctx.getContentResolver();
        Cursor cursor = resolver.query(Uri.parse(url), null, "title=?",
                new String[] { ctx.getString(R.string.app_name) }, null);

        // True when at least one matching row exists. A null cursor, as when the provider is
        // absent, gives false.
        if (cursor != null && cursor.moveToFirst())
        {
            cursor.close();
            hasShortcut = true;
        }
        return hasShortcut;
    }

    /** 自动登录返回：登录成功与否交给回调 */
    static final class AutoLoginResponse implements GalHttpRequest.GalHttpLoadTextCallBack
    {
        final Context ctx;
        final AutoLoginCallBack cb;

        AutoLoginResponse(Context ctx, AutoLoginCallBack cb)
        {
            this.ctx = ctx;
            this.cb = cb;
        }

        @Override
        public void textLoaded(String text)
        {
            // Text that fails to parse becomes null, which onReceiveLoginWSUrlMsg reports as
            // failure without a toast.
            boolean ok = onReceiveLoginWSUrlMsg(toJson(text), ctx);
            if (cb != null)
            {
                cb.end(ok);
            }
        }
    }

    /** 注销返回 */
    static final class LogoutResponse implements GalHttpRequest.GalHttpLoadTextCallBack
    {
        final Context ctx;
        final LogoutCallBack cb;

        LogoutResponse(Context ctx, LogoutCallBack cb)
        {
            this.ctx = ctx;
            this.cb = cb;
        }

        @Override
        public void textLoaded(String text)
        {
            JSONObject json = toJson(text);
            if (cb != null)
            {
                // Success requires parsed JSON with tag 0; local data was already cleared in
                // loginOut whatever the result.
                cb.end(json != null && ResponseHelper.getTag(json) == 0);
            }
        }
    }

    /** 余额返回：更新本地余额 */
    static final class BalanceCallback implements GalHttpRequest.GalHttpLoadTextCallBack
    {
        @Override
        public void textLoaded(String text)
        {
            JSONObject json = toJson(text);
            // The stored money changes only when the tag is 0 and the reply has a "money" field;
            // otherwise the old amount stays.
            if (json != null && ResponseHelper.getTag(json) == 0 && json.has("money"))
            {
                AppSettings.getInstance().getMeInfo().setMoney(json.optLong("money"));
            }
        }
    }

    /** 推送绑定返回：无需处理 */
    static final class BindGexinCallback implements GalHttpRequest.GalHttpLoadTextCallBack
    {
        /**
         * The push binding reply is read but nothing is done with it.
         */
        @Override
        public void textLoaded(String text)
        {
        }
    }

    /** 任务完成返回：奖励到账后刷新余额 */
    static final class TaskCompleteCallback implements GalHttpRequest.GalHttpLoadTextCallBack
    {
        final Context ctx;

        TaskCompleteCallback(Context ctx)
        {
            this.ctx = ctx;
        }

        @Override
        public void textLoaded(String text)
        {
            JSONObject json = toJson(text);
            // The login state is checked when the reply arrives, so a logout between the request
            // and the reply skips the balance refresh.
            if (json != null && ResponseHelper.getTag(json) == 0 && AppSettings.getInstance().isLoggedIn())
            {
                RequestBalance(ctx);
            }
        }
    }

    /**
     * Any exception, including for null text or text that is not a JSON object (an array, for
     * instance), gives null, and every callback here checks for that.
     */
    static JSONObject toJson(String text)
    {
        try
        {
            return new JSONObject(text);
        } catch (Exception e)
        {
            return null;
        }
    }

    /** 确定离开当前房间，进入其他房间 */
    static final class EnterRoomListener implements DialogInterface.OnClickListener
    {
        final TTUserRoomInfo info;
        final Context ctx;
        final int flag;

        EnterRoomListener(TTUserRoomInfo info, Context ctx, int flag)
        {
            this.info = info;
            this.ctx = ctx;
            this.flag = flag;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // The dialog is dismissed before enterOtherChatRoom finishes the current room and
            // starts the new one.
            dialog.dismiss();
            enterOtherChatRoom(info, ctx, flag);
        }
    }

    /** 关闭对话框 */
    static class CancelListener implements DialogInterface.OnClickListener
    {
        /**
         * Dismiss-only base class. DlgCloseClick, DlgNegativeClick1, DlgNegativeClick2 and
         * TokenCancelListener inherit exactly this behaviour, and their constructors store
         * nothing.
         */
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.dismiss();
        }
    }

    static final class DlgCloseClick extends CancelListener
    {
    }

    static final class DlgNegativeClick1 extends CancelListener
    {
        DlgNegativeClick1(Context ctx)
        {
        }
    }

    static final class DlgNegativeClick2 extends CancelListener
    {
        DlgNegativeClick2(Context ctx)
        {
        }
    }

    static final class TokenCancelListener extends CancelListener
    {
        TokenCancelListener(Context ctx)
        {
        }
    }

    /** 确定：关闭界面 */
    static final class ActivityOkListener implements DialogInterface.OnClickListener
    {
        final Activity act;

        ActivityOkListener(Activity act)
        {
            this.act = act;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // Dismisses the dialog before finishing the activity that owns it.
            dialog.dismiss();
            act.finish();
        }
    }

    /** 取消：finish 为真时也关闭界面 */
    static final class ActivityCancelListener implements DialogInterface.OnClickListener
    {
        final boolean finish;
        final Activity act;

        ActivityCancelListener(boolean finish, Activity act)
        {
            this.finish = finish;
            this.act = act;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.dismiss();
            // finish was fixed when showDlg_OkCancel built the listener.
            if (finish)
            {
                act.finish();
            }
        }
    }

    /** token失效：用保存的账号重新登录，结果交给回调 */
    static final class TokenOkListener implements DialogInterface.OnClickListener
    {
        final Context ctx;
        final tokenChangeCallBack tcb;
        final ProgressDialog pd;

        TokenOkListener(Context ctx, tokenChangeCallBack tcb, ProgressDialog pd)
        {
            this.ctx = ctx;
            this.tcb = tcb;
            this.pd = pd;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // Order: dismiss the question, show the progress dialog, then log in again. The inner
            // callback dismisses pd before passing the result on, on success and failure alike.
            // When no login is saved, autoLogin calls back at once, so pd closes immediately.
            dialog.dismiss();
            pd.setMessage(ctx.getString(R.string.es_start_logining_chatroom));
            pd.show();
            autoLogin(ctx, new AutoLoginCallBack()
            {
                @Override
                public void end(boolean ok)
                {
                    pd.dismiss();
                    if (tcb != null)
                    {
                        tcb.end(ok);
                    }
                }
            });
        }
    }
}
