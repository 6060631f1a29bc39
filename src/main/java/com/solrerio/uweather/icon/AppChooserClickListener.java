/*
 * Handles a tap in the app picker that ShareHelper.showAppChooser opens. It looks up the package
 * for the tapped label, stores the bitmap in the system image store to get a content Uri, and
 * sends an ACTION_SEND image intent aimed at that package through a chooser. labels and packageMap
 * come from the same loop, so labels[choice] is always a key of the map.
 */
package com.solrerio.uweather.icon;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.solrerio.uweather.R;

import java.util.HashMap;

final class AppChooserClickListener implements DialogInterface.OnClickListener {
	final ShareHelper owner;
	/**
	 * Maps each display label to its target package name. The map is raw, so values are cast to
	 * String on read.
	 */
	final HashMap packageMap;
	final String[] labels;
	final Bitmap bitmap;

	AppChooserClickListener(ShareHelper shareHelper, HashMap map, String[] appNames,
			Bitmap pic) {
		this.owner = shareHelper;
		this.packageMap = map;
		this.labels = appNames;
		this.bitmap = pic;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int choice) {
		// An empty map means no share target was found, and the only effect is the "no app found"
		// toast.
		if (packageMap.size() > 0) {
			// 获取被点击应用的包名
			String packageName = (String) packageMap.get(labels[choice]);
			// 复制图片上传
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			// 指定目标应用
			shareIntent.setPackage(packageName);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, owner.context.getResources().getString(R.string.share_subject));
			// 获取图片的Uri; without one (the gallery refused the picture) nothing is sent
			String imageUrl = MediaStore.Images.Media.insertImage(
					owner.context.getContentResolver(), bitmap, "title", null);
			if (imageUrl == null) {
				Toast.makeText(owner.context.getApplicationContext(), "保存图片失败", Toast.LENGTH_SHORT).show();
				dialogInterface.cancel();
				return;
			}
			Uri imageUri = Uri.parse(imageUrl);
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			// NEW_TASK lets the chooser start even when owner.context is not an Activity. The
			// transition call just below still needs an Activity, because it casts owner.context.
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.context.startActivity(Intent.createChooser(shareIntent, "图片分享"));
			((Activity) owner.context).overridePendingTransition(R.anim.bottom_in,
					R.anim.bottom_silent);
		} else {
			Toast.makeText(owner.context.getApplicationContext(),
					"找不到分享的应用", Toast.LENGTH_SHORT).show();
		}

		// Reached by both branches that did not return early, so the picker closes after every
		// tap.
		dialogInterface.cancel();
	}
}
