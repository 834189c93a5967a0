package com.vk.sdk.api.model;

/** Part of the VK Android SDK stand-in (see com.vk.sdk.VKSdk): a photo named as "photo<owner>_<id>". */
public class VKApiPhoto {
    public final int owner_id;
    public final int id;

    public VKApiPhoto(String attachment) {
        if (!attachment.matches("photo-?[0-9]+_[0-9]+")) {
            throw new IllegalArgumentException("not a photo: " + attachment);
        }
        String[] parts = attachment.substring("photo".length()).split("_");
        owner_id = Integer.parseInt(parts[0]);
        id = Integer.parseInt(parts[1]);
    }

    public String toAttachmentString() {
        return "photo" + owner_id + "_" + id;
    }
}
