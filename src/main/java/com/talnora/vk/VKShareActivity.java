/*
 * Shows the VK share dialog for a VKShareParam passed in the intent, reports the outcome to the
 * listener held by the VKShareCallback singleton, and then finishes. share builds the dialog from
 * the parameter's text, an image, a link and an optional fixed uploaded photo. The image is a
 * named drawable resource, or the app icon when no name is given, and is turned into a PNG upload.
 * Completion or cancel goes through setCallback, which calls onComplete or onCancel and closes the
 * activity. Lifecycle events and activity results are forwarded to VKManager.
 */
package com.talnora.vk;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.vk.callback.VKShareCallback;
import com.talnora.vk.entity.VKShareParam;
import com.talnora.vk.util.VKLogUtil;
import com.talnora.vk.util.VKManager;
import com.vk.sdk.api.model.VKApiPhoto;
import com.vk.sdk.api.model.VKPhotoArray;
import com.vk.sdk.api.photo.VKImageParameters;
import com.vk.sdk.api.photo.VKUploadImage;
import com.vk.sdk.dialogs.VKShareDialog;

public class VKShareActivity extends FragmentActivity {
	//分享成功
	public static final String SHARE_COMPLETE = "share_complete";
	//分享取消
	public static final String SHARE_CANCEL = "share_cancel";
	//intent传参  VKShareParam.class 
	public static final String EXTRA_KEY_SHARE = "VKShareParam";
	private static final String SHARE_DIALOG_TAG = "VK_SHARE_DIALOG";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A dialog restored with a recreated activity is replaced by a new one that answers it.
		Fragment restored = getSupportFragmentManager().findFragmentByTag(SHARE_DIALOG_TAG);
		if (restored != null) {
			getSupportFragmentManager().beginTransaction().remove(restored).commit();
		}
		initDatas();
	}
	private void initDatas(){
		VKShareParam vkShareParam = (VKShareParam) getIntent().getSerializableExtra(EXTRA_KEY_SHARE);
		// With no parameter in the intent no dialog is shown, and nothing here finishes the
		// activity.
		if (vkShareParam != null) {
			share(vkShareParam);
		}
	}    
	private void share(VKShareParam vkShareParam){
		VKShareDialog dialog = new VKShareDialog(); 
		String shareContent = vkShareParam.getContent();
		String pictureName = vkShareParam.getPicture();
		String shareUrlTitle = vkShareParam.getLinkTitle();
		String shareUrlLink = vkShareParam.getLinkUrl();
		boolean isUploadedPhotos = vkShareParam.isUploadedPhotos();
		VKLogUtil.logD("share_params:","content:" + shareContent + "  " + "picture:" + pictureName + "  "
				+ "linkTitle:" + shareUrlTitle + "  "
				+ "linkUrl:" + shareUrlLink + "  "
				+ "isUploadedPhotos:" + isUploadedPhotos);
		// Content and picture must be non-null because isEmpty is called on them directly. An
		// empty text leaves the dialog's text unset.
		if (!shareContent.isEmpty()) {
			dialog.setText(shareContent); 
		}
		Drawable tmpDrawable = null;
		if (!pictureName.isEmpty()) {
			// The picture field holds a drawable resource name, which EfunResourceUtil looks up in
			// this app's resources.
			tmpDrawable = getResources().getDrawable(EfunResourceUtil.findDrawableIdByName(this, pictureName));
		}else{
			PackageManager packageManager = getApplicationContext().getPackageManager();
			ApplicationInfo applicationInfo;
			try {
				applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
				tmpDrawable = packageManager.getApplicationIcon(applicationInfo);
			} catch (PackageManager.NameNotFoundException e) {
				// If the package lookup fails, tmpDrawable stays null and the dialog is shown
				// without an image.
				e.printStackTrace();

			} 

		}

		if (tmpDrawable != null) {
			// A vector or adaptive icon is drawn into a bitmap of its own size.
			Bitmap bitmap;
			if (tmpDrawable instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) tmpDrawable).getBitmap();
			} else {
				// An intrinsic size of -1, which drawables without a fixed size report, is clamped
				// to 1 so that createBitmap never gets a zero or negative dimension. For example,
				// -1 x -1 becomes a 1 x 1 bitmap.
				bitmap = Bitmap.createBitmap(Math.max(1, tmpDrawable.getIntrinsicWidth()),
						Math.max(1, tmpDrawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
				tmpDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
				tmpDrawable.draw(new Canvas(bitmap));
			}
			dialog.setAttachmentImages(new VKUploadImage[]{
					new VKUploadImage(bitmap, VKImageParameters.pngImage())
			});
		}

		// Title and URL are passed as given, with no empty check.
		dialog.setAttachmentLink(shareUrlTitle, shareUrlLink);
		if (isUploadedPhotos) {
			VKPhotoArray photos = new VKPhotoArray();
			photos.add(new VKApiPhoto("photo-47200925_314622346"));
			dialog.setUploadedPhotos(photos);
		}  
		dialog.setShareDialogListener(new VKShareDialog.VKShareDialogListener()  
		{ 
			@Override 
			public void onVkShareComplete(int postId) 
			{ 
				VKLogUtil.logD("postId:", postId+"");
				setCallback(SHARE_COMPLETE);
			}
			@Override 
			public void onVkShareCancel() {
				setCallback(SHARE_CANCEL);
			} 
		}); dialog.show(getSupportFragmentManager(), SHARE_DIALOG_TAG); 
	}

	/**
	 * Any key other than SHARE_COMPLETE is reported as a cancel. The activity finishes whether or
	 * not a listener is registered.
	 */
	private void setCallback(String key){
		VKShareCallback.VKShareListener listener = VKShareCallback.getInstance().getVKShareListener();
		if(listener != null){
			if(key.equals(SHARE_COMPLETE)){
				listener.onComplete();
			}else{
				listener.onCancel();
			}
		}
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		VKManager.getInstance().onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		VKManager.getInstance().onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		VKManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
}
