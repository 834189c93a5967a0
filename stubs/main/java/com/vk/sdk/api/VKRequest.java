package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKWorld;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * Part of the VK Android SDK stand-in (see com.vk.sdk.VKSdk): one API call, answered by VKWorld as
 * the signed-in user. The answer comes on the main looper to the listener set at that time,
 * unless the request was cancelled. A request can be registered under an id (never 0) to be
 * handed between activities.
 */
public class VKRequest {
    private static final Map<Long, VKRequest> sRegistered = new ConcurrentHashMap<Long, VKRequest>();
    private static final AtomicLong sNextId = new AtomicLong(1);

    public final String methodName;
    private final VKParameters mParameters;
    private volatile VKRequestListener mListener;
    private volatile boolean mCancelled;
    private long mRegisteredId;

    public enum VKProgressType {
        Download, Upload
    }

    public abstract static class VKRequestListener {
        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }

        public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
        }

        public void onProgress(VKProgressType progressType, long bytesLoaded, long bytesTotal) {
        }
    }

    public VKRequest(String method, VKParameters parameters) {
        methodName = method;
        mParameters = parameters == null ? new VKParameters() : parameters;
    }

    public void executeWithListener(VKRequestListener listener) {
        mListener = listener;
        mCancelled = false;
        // No HTTP request is made. The answer is computed in memory by VKWorld on the main looper,
        // whereas the VK SDK calls the VK API over the network.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCancelled) {
                    return;
                }
                VKAccessToken token = VKSdk.getAccessToken();
                JSONObject answer = VKWorld.get().answer(methodName, mParameters, token == null ? null : token.userId);
                System.out.println("[VKSdk] " + methodName + " " + mParameters + " -> " + answer);
                VKRequestListener listener = mListener;
                if (listener == null) {
                    return;
                }
                JSONObject error = answer.optJSONObject("error");
                if (error != null) {
                    listener.onError(new VKError(error.optInt("error_code"), methodName, error.optString("error_msg")));
                } else {
                    listener.onComplete(new VKResponse(answer));
                }
            }
        });
    }

    public void setRequestListener(VKRequestListener listener) {
        mListener = listener;
    }

    public void cancel() {
        mCancelled = true;
    }

    public long registerObject() {
        mRegisteredId = sNextId.getAndIncrement();
        sRegistered.put(mRegisteredId, this);
        return mRegisteredId;
    }

    public void unregisterObject() {
        sRegistered.remove(mRegisteredId);
        mRegisteredId = 0;
    }

    public static VKRequest getRegisteredRequest(long id) {
        return sRegistered.get(id);
    }
}
