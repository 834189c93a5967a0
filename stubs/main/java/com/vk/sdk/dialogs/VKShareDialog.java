package com.vk.sdk.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiPhoto;
import com.vk.sdk.api.model.VKPhotoArray;
import com.vk.sdk.api.photo.VKUploadImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the VK Android SDK stand-in (see com.vk.sdk.VKSdk): the share dialog. It shows the text
 * and link with a Post button; posting puts the text, images, photos and link on the signed-in
 * user's wall (wall.post) and answers the post id, and closing it, or a post that fails, cancels.
 */
public class VKShareDialog extends DialogFragment {
    private CharSequence mText = "";
    private VKUploadImage[] mImages = new VKUploadImage[0];
    private String mLinkTitle = "";
    private String mLinkUrl = "";
    private VKPhotoArray mUploadedPhotos = new VKPhotoArray();
    private VKShareDialogListener mListener;

    public interface VKShareDialogListener {
        void onVkShareComplete(int postId);

        void onVkShareCancel();
    }

    public VKShareDialog setText(CharSequence text) {
        mText = text;
        return this;
    }

    public VKShareDialog setAttachmentImages(VKUploadImage[] images) {
        mImages = images;
        return this;
    }

    public VKShareDialog setAttachmentLink(String linkTitle, String linkUrl) {
        mLinkTitle = linkTitle;
        mLinkUrl = linkUrl;
        return this;
    }

    public VKShareDialog setUploadedPhotos(VKPhotoArray photos) {
        mUploadedPhotos = photos;
        return this;
    }

    public VKShareDialog setShareDialogListener(VKShareDialogListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This stub shows the text read-only in a plain alert with a single Post button. The VK
        // SDK's share dialog lets the user edit the text before posting.
        return new AlertDialog.Builder(getActivity())
                .setMessage(mText + "\n\n" + mLinkTitle + "\n" + mLinkUrl)
                .setPositiveButton("Post", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        post();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onVkShareCancel();
        }
    }

    private void post() {
        List<Bitmap> photos = new ArrayList<Bitmap>();
        for (VKUploadImage image : mImages) {
            photos.add(image.mImageData);
        }
        StringBuilder attachments = new StringBuilder();
        for (VKApiPhoto photo : mUploadedPhotos) {
            attachments.append(photo.toAttachmentString()).append(',');
        }
        attachments.append(mLinkUrl == null ? "" : mLinkUrl);
        final VKShareDialogListener listener = mListener;
        // The bitmaps go straight into wall.post under "photos". The VK SDK first uploads each
        // image through the photo upload API and then attaches the photos that upload returns.
        new VKRequest("wall.post", VKParameters.from("message", mText, "photos", photos, "attachments", attachments))
                .executeWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        if (listener != null) {
                            listener.onVkShareComplete(response.json.optJSONObject("response").optInt("post_id"));
                        }
                    }

                    @Override
                    public void onError(VKError error) {
                        if (listener != null) {
                            listener.onVkShareCancel();
                        }
                    }
                });
    }
}
