/*
 * Drives a bottom share sheet. Button taps reach onClick, which calls callback.onStart and posts a
 * task. The task closes the dialogs, runs one share or save path with the callback's bitmap and
 * title or text, and then calls callback.onEnd. Sina and moments posts go through the Umeng social
 * service and report to ShareResultListener, which shows a result dialog through the main-thread
 * handler unless pause has set stopped. The owner forwards resume, pause and activity results and
 * calls release last; after release, handler, socialService and callback are null.
 */
package com.solrerio.uweather.icon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solrerio.uweather.R;
import com.solrerio.uweather.activities.A01_CustomCameraActivity;
import com.solrerio.uweather.activities.A01_FrontActivity;
import com.solrerio.uweather.adapter.IconLabelAdapter;
import com.solrerio.uweather.view.ToastView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class ShareHelper implements View.OnClickListener {
	private Dialog shareDialog;
	/**
	 * Holds the latest result dialog so that tasks and dismissResultDialog can close it.
	 */
	private MessageDialog resultDialog;
	private boolean ready = false;
	private UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
	Context context;
	boolean stopped = false; // Activity暂停之后，分享回调都不用再处理
	/**
	 * Each share or save method acts only while this is false, sets it for its own body, and
	 * clears it before returning true.
	 */
	private boolean sharing = false; // 标识是否是在分享episode中
	/**
	 * Read only when buildDialog first runs, so changing it later has no effect on an existing
	 * sheet.
	 */
	private boolean showExtraOptions = true;

	/**
	 * Nulled by release; ShareResultListener checks it for null before posting.
	 */
	Handler handler = new Handler(Looper.getMainLooper()); // handler for select
															// callback result
	ShareCallback callback;
	/**
	 * A single listener instance serves every Umeng post made by this helper.
	 */
	private SocializeListeners.SnsPostListener postListener = new ShareResultListener(this);

	public ShareHelper(Context context, ShareCallback callback, boolean showExtraOptions) {
		// Both arguments are required. The local-photo button casts context to Activity, so
		// context must be one for that button.
		if (context == null || callback == null) {
			throw new IllegalArgumentException("参数异常！");
		}
		this.context = context;
		this.callback = callback;
		this.showExtraOptions = showExtraOptions;
	}

	public ShareHelper(Context context, ShareCallback callback) {
		this(context,callback,true);
	}
	public final void resume() {
		this.stopped = false;
	}

	public final void pause() {
		this.stopped = true;
	}

	public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Routes onActivityResult to the SSO handler registered for that request code, which
		// shareToSina installs. Codes with no handler are ignored.
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	public final void release() {
		// Pending result dialogs are removed before the handler is nulled. callback is nulled
		// before hideDialog, so ShareDismissListener skips onClosed for this final dismissal.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		this.socialService = null;
		this.callback = null;
		hideDialog();
		dismissResultDialog();
	}


	/**
	 * Called by ShareResultToast and saveImage. It replaces whatever reference resultDialog held.
	 */
	final void showResultDialog(String title, String message, String ok) {
		this.resultDialog = new MessageDialog(context, title, message, ok);
		resultDialog.show();
	}

	final void dismissResultDialog() {
		if (resultDialog != null) {
			resultDialog.dismiss();
			resultDialog = null;
		}
	}

	public final void showDialog() {
		// The sheet is built on the first show and reused afterwards.
		if (shareDialog == null) {
			buildDialog();
		}
		shareDialog.show();
	}

	public final void hideDialog() {
		if (shareDialog != null) {
			// Dismisses the sheet but keeps the instance for the next showDialog.
			shareDialog.dismiss();
		}
	}

	private void buildDialog() {
		this.shareDialog = new Dialog(context, R.style.MyDialogStyle);
		shareDialog.setContentView(R.layout.dialog_share);

		// Every button is looked up under the main container, so each id must exist inside it.
		View v = shareDialog.findViewById(R.id.main);

		v.findViewById(R.id.share_sina).setOnClickListener(this);
		v.findViewById(R.id.share_weixin).setOnClickListener(this);
		v.findViewById(R.id.share_weixin_circle).setOnClickListener(this);

		((LinearLayout) v.findViewById(R.id.share_moreapp)).setOnClickListener(this);
		((LinearLayout) v.findViewById(R.id.share_save)).setOnClickListener(this);
		v.findViewById(R.id.cancle).setOnClickListener(this);
		View ls = v.findViewById(R.id.ls_share);
		View share_camera = v.findViewById(R.id.share_camera);
		View share_local = v.findViewById(R.id.share_local);
		share_camera.setOnClickListener(this);
		share_local.setOnClickListener(this);

		// With extra options, camera and local are visible and the share row takes weight 2.
		// Otherwise camera is INVISIBLE and still holds its space, local is GONE, and the row
		// takes weight 1.
		if(showExtraOptions){
			share_camera.setVisibility(View.VISIBLE);
			share_local.setVisibility(View.VISIBLE);
			ls.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		} else {
			share_camera.setVisibility(View.INVISIBLE);
			share_local.setVisibility(View.GONE);
			ls.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}

		shareDialog.setCanceledOnTouchOutside(true);
		// Every dismissal, including outside touches and the cancel button, ends in
		// callback.onClosed.
		shareDialog.setOnDismissListener(new ShareDismissListener(this));
		// Makes the window full width, pins it to the bottom, and gives it a transparent
		// background so the layout draws its own sheet.
		WindowManager.LayoutParams attributes = shareDialog.getWindow().getAttributes();
		attributes.width = android.view.ViewGroup.LayoutParams.FILL_PARENT;
		attributes.gravity = Gravity.BOTTOM;
		shareDialog.getWindow().setAttributes(attributes);
		shareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public final boolean isDialogShowing() {
		return shareDialog != null && shareDialog.isShowing();
	}

	@Override
	public final void onClick(View view) {
		// Share and save buttons call onStart at once and post their task with view.post, so the
		// work runs on a later main-thread pass after this click returns.
		switch (view.getId()) {
		case R.id.share_sina:
			this.callback.onStart();
			view.post(new ShareSinaTask(this));
			break;
		case R.id.share_weixin:
			callback.onStart();
			view.post(new ShareWeixinTask(this));
			break;
		case R.id.share_weixin_circle:
			this.callback.onStart();
			view.post(new ShareWeixinCircleTask(this));
			break;
		case R.id.cancle:
			hideDialog();
			break;
		case R.id.share_save:
			this.callback.onStart();
			view.post(new SaveImageTask(this));
			break;
		case R.id.share_moreapp:
			callback.onStart();
			view.post(new ShareAppChooserTask(this));
			break;
		// The camera and local buttons start activities directly and never call onStart or onEnd.
		// Camera closes the sheet before launching; local closes it after.
		case R.id.share_camera: {
			// 界面上隐藏弹出自定义的dialog
			hideDialog();
			dismissResultDialog();
			Intent intent = new Intent(context, A01_CustomCameraActivity.class);
			context.startActivity(intent);
			break;
		}
		case R.id.share_local: {
			Intent intent = new Intent(context, A01_FrontActivity.class);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.right_out);
			hideDialog();

			break;
		}
		}
	}


	/**
	 * Registers two Weixin handlers on every call, one for chat and one set to moments, then posts
	 * the image titled imgName. Returns false only when the sharing flag is already set.
	 */
	final boolean shareToWeixinCircle(Bitmap pic, String imgName) {
		if (sharing == false) {
			sharing = true;

			// 添加微信
			final String appId = "YOUR_WEIXIN_APP_ID";
			final String appSecret = "YOUR_WEIXIN_APP_SECRET";
			UMWXHandler wxHandler = new UMWXHandler(context, appId, appSecret);
			wxHandler.addToSocialSDK();

			// 支持微信朋友圈
			UMWXHandler wxCircleHandler = new UMWXHandler(context, appId, appSecret);
			wxCircleHandler.setToCircle(true);
			wxCircleHandler.addToSocialSDK();

			// 图片分享到微信朋友圈
			UMImage umImage = new UMImage(context, pic);
			umImage.setImageSizeLimit(6.16448E06F);
			umImage.setTitle(imgName);
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setTitle(imgName);
			circleMedia.setShareImage(umImage);
			socialService.setShareMedia(circleMedia);

			// The result reaches postListener; sharing is cleared as soon as postShare returns,
			// not when that result arrives.
			socialService.postShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, postListener);
			sharing = false;
			return true;
		}
		return false;
	}

	final boolean shareToSina(Bitmap pic, String imgName) {
		if (sharing == false) {
			sharing = true;

			// 开启新浪分享
			SinaSsoHandler sinaHandler = new SinaSsoHandler();
			// The SSO handler installed here is what handleActivityResult later finds by request
			// code.
			socialService.getConfig().setSsoHandler(sinaHandler);

			// 图片分享到新浪
			UMImage umImage = new UMImage(context, pic);
			umImage.setTitle(imgName);
			socialService.setShareMedia(umImage);
			socialService.setAppWebSite(SHARE_MEDIA.SINA, "https://api.weibo.com/oauth2/default.html");
			socialService.postShare(context, SHARE_MEDIA.SINA, postListener);

			sharing = false;
			return true;
		}
		return false;
	}


	/**
	 * Returns true whenever it runs, even if saving failed. On failure it shows a centred toast
	 * instead of the result dialog.
	 */
	final boolean saveImage(Bitmap photo, String photoName) {
		if (sharing == false) {
			sharing = true;
			if (ImageFileSaver.saveBitmap(photo, photoName)) {
				showResultDialog("保存图片结果提示", "保存图片成功", "确定");
				String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
						.getPath()
						+ File.separator + photoName;
				// Tells the media scanner about DCIM/photoName so the media store indexes the
				// saved file.
				MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
			} else {
				ToastView tipToastView = new ToastView(context, "保存图片失败");
				tipToastView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
				tipToastView.show();
			}
			sharing = false;
			return true;
		}
		return false;
	}

	final boolean showAppChooser(Bitmap pic) {
		if (sharing == false) {
			// Queries the image-send targets and builds a parallel label array, an icon list and a
			// label-to-package map, then shows them as a single-choice list handled by
			// AppChooserClickListener.
			sharing = true;
			ArrayList<ResolveInfo> shareAppList = AppUtils.queryShareApps(context);
			String[] names = new String[shareAppList.size()];
			ArrayList<Drawable> drawables = new ArrayList<Drawable>();

			HashMap<String, String> shareMap = new HashMap<String, String>();
			String packageName;
			String appName;
			if (shareAppList.size() > 0) {
				for (int i = 0; i < shareAppList.size(); i++) {
					ResolveInfo info = shareAppList.get(i);
					packageName = info.activityInfo.packageName;
					String applicationName = info.activityInfo.applicationInfo.loadLabel(
							context.getPackageManager()).toString();// application
																	// name
					// app name
					String _appName = info.loadLabel(context.getPackageManager()).toString();
					// Deduplicates the application and activity labels. If the app name contains
					// the activity label, the app name is used; if the activity label contains the
					// app name, the activity label is used; otherwise both are joined with a
					// space. For example, app Notes with activity Notes gives Notes, app Mail with
					// Send to Mail gives Send to Mail, and app Chat with Moments gives Chat
					// Moments.
					appName = applicationName + " " + _appName;
					// 去重复
					if (!applicationName.contains(_appName)) {
						if (_appName.contains(applicationName)) {
							appName = _appName;
						}
					} else {
						appName = applicationName;
					}

					// 加入Map
					shareMap.put(appName, packageName);

					// names and drawables share index i, so the tapped index lines up with a label
					// and an icon.
					names[i] = appName;
					drawables.add(info.loadIcon(context.getPackageManager()));

				}
			} else {
				Toast.makeText(context.getApplicationContext(), "暂无分享应用", Toast.LENGTH_SHORT).show();
			}

			DialogInterface.OnClickListener listener = new AppChooserClickListener(this, shareMap, names, pic);

			// 展示分享应用列表 (none after the toast above)
			if (shareAppList.size() > 0) {
				// Item 0 starts checked. The listener acts on the first tap and then cancels the
				// dialog.
				new AlertDialog.Builder(context).setTitle("图片分享").setSingleChoiceItems(
						new IconLabelAdapter(context, drawables, names), 0, listener).show();
			}

			sharing = false;
			return true;
		}
		return false;
	}


	public static Bitmap captureView(View view) {
		Bitmap view_bmp;
		if (view == null) {
			view_bmp = null;
		} else {
			// Renders the view at its current laid-out size. A view with width or height 0 makes
			// createBitmap throw IllegalArgumentException.
			view_bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(view_bmp);
			view.draw(c);
		}
		return view_bmp;
	}

	/**
	 * Supplies what to share and receives lifecycle events. onStart runs before a task is posted,
	 * onEnd after it runs, and onClosed on every sheet dismissal. getTitle names Sina and moments
	 * posts, while getText names the saved file.
	 */
	public static interface ShareCallback {
		void onStart();

		void onEnd();

		Bitmap getBitmap();

		String getTitle();

        String getText();

		void onClosed();
	}
}
