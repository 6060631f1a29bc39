/*
 * Stateless static helpers for view sizing and styling, launching intents, checking connectivity
 * and producing relative-time text. It also holds the direct Weixin image send that
 * ShareWeixinTask uses. That path wraps the bitmap in an image message, adds a 100x100 PNG
 * thumbnail made by bitmapToPng, and tags the request with a per-millisecond transaction id from
 * appendTimestamp. Each method works only on its arguments and the given Context.
 */
package com.solrerio.uweather.icon;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.solrerio.uweather.data.HomeText;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class AppUtils {
	//dip 转换px
	public static int dpToPx(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
		// example, 10dp at density 2.625 is 26.25, plus 0.5 is 26.75, which casts to 26.
		return (int) (dipValue * scale + 0.5F);
	}

	public static ArrayList<ResolveInfo> queryShareApps(Context context) {
		ArrayList<ResolveInfo> resolves = new ArrayList<ResolveInfo>();
		Intent imageIntent = new Intent(Intent.ACTION_SEND, null);
		imageIntent.addCategory(Intent.CATEGORY_DEFAULT);
		imageIntent.setType("image/*");
		// 获取能够相应分享行为的应用列表
		List<ResolveInfo> imageApps = context.getPackageManager().queryIntentActivities(imageIntent,
				0);
		
		// The PackageManager result is copied into a fresh ArrayList. The list is empty when no
		// app accepts an image send.
		resolves.addAll(imageApps);
		return resolves;
	}

	public static void bindHomeText(TextView text, HomeText homeText) {
		// A null homeText clears the text but leaves size, background and colour as they were.
		if (homeText == null) {
			text.setText("");
		} else {
			text.setText(homeText.getText());
			// Font code M gives 28 and L gives 32. Anything else, including null, gives 24, in the
			// default sp unit of setTextSize.
			if("M".equals(homeText.getFont())){
				text.setTextSize(28);
			}else if("L".equals(homeText.getFont())){
				text.setTextSize(32);
			}else {
				text.setTextSize(24);
			}
			if ("Y".equals(homeText.getBg())) {
				// 0x90ffffff is white with alpha 0x90, a translucent background. 0 makes the
				// background fully transparent.
				text.setBackgroundColor(0x90ffffff);
			} else {
				text.setBackgroundColor(0);
			}
			// The text colour is the same translucent white whatever the background flag is.
			text.setTextColor(0x90ffffff);
		}
	}


	/**
	 * Returns false for a null context or view, a missing service, or when the manager reports
	 * that nothing was hidden.
	 */
	public static boolean hideKeyboard(Context context, View v) {
		boolean ret = false;
		if (context != null && v != null) {
			InputMethodManager imm;
			if ((imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE)) != null) {
				ret = imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
		return ret;
	}

	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			// Any exception from the service lookup is reported as no network rather than thrown.
			try {
				
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectivityManager == null) {
					return false;
				} else {

					NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

					// The test uses isAvailable, so a network that is available but not yet
					// connected counts as up.
					if (networkInfo != null && networkInfo.isAvailable()) {
						return true;
					}
					return false;
				}
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	public static void openUrl(Context context, String url) {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_TASK lets a non-Activity context launch the viewer. Only
			// ActivityNotFoundException is caught.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "抱歉未找到可以下载的应用", Toast.LENGTH_SHORT).show();
		}
	}

	public static void openBrowser(Context context, String url) {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Unlike openUrl, no NEW_TASK flag is set, so the context must be able to start
			// activities directly. Any other exception shows the generic browser error toast.
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// 跳转失败
			Toast.makeText(context, "抱歉，未找到浏览器", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			// 跳转失败
			Toast.makeText(context, "抱歉，调用浏览器异常", Toast.LENGTH_SHORT).show();
		}
	}

	public static String formatUpdateTime(long lastUpdateTime) {
		String lastUpdateTimeStr; // 上次更新时间
		// -1 and -2 are sentinels meaning "updating" and "update failed". Any other value is read
		// as epoch milliseconds.
		if (lastUpdateTime == -1L) {
			lastUpdateTimeStr = "更新中...";
		} else if (lastUpdateTime == -2L) {
			lastUpdateTimeStr = "更新失败";
		} else {
			// Elapsed seconds. For example, 150000 ms ago gives 150 s, which reads as 150/60 = 2
			// minutes. A future time gives a negative interval, which reads as "just now".
			int timeInterval = (int) ((new Date().getTime() - lastUpdateTime) / 1000);
			if (timeInterval < 60) {// 1分钟内
				lastUpdateTimeStr = "刚刚";
			} else if (timeInterval < 60 * 60) {// 1小时内
				lastUpdateTimeStr = String.format(Locale.CHINA, "%d分钟前更新", timeInterval / 60);
			} else {
				// Everything an hour old or older reads the same, so three hours ago still shows
				// "updated 1 hour ago".
				lastUpdateTimeStr = "1小时前更新";
			}
		}
		return lastUpdateTimeStr;
	}

	public static void shareImageToWeixin(Context context, Bitmap bmp) {
		String appId = "YOUR_WEIXIN_APP_ID";
		
		IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
		
		WXImageObject imgObj = new WXImageObject(bmp);
		
		// The checkArgs result is only logged; the request is sent whether or not it passes.
		Log.i("Utils", "check args:"+imgObj.checkArgs());
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		
		msg.mediaTagName = "天气家美图"; // 自定义标签名
		
		// The thumbnail is forced to 100x100 whatever the source aspect ratio, then PNG-encoded
		// into thumbData.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
		msg.thumbData = bitmapToPng(thumbBmp);

		msg.description = "天气家"; // feed里显示的文字
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		// WXSceneSession sends to a chat rather than to the moments feed.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		// The millisecond suffix makes each request's transaction id distinct from earlier ones.
		req.transaction = appendTimestamp("imgshareappdata");
		api.sendReq(req);

	}
	
	private static String appendTimestamp(String str) {
		return str + System.currentTimeMillis();
	}
	
	private static byte[] bitmapToPng(Bitmap bitmap) {
		ByteArrayOutputStream bmpStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bmpStream);
		byte[] data = bmpStream.toByteArray();
		try {
			bmpStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("Utils", "result byte:"+data.length);
		return data;
	}

	
}
