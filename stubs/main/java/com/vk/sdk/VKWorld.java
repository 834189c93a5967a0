package com.vk.sdk;

import android.graphics.Bitmap;

import com.vk.sdk.api.VKParameters;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the VK Android SDK stand-in: the small world that stands for the social network. Its
 * users (id, first_name, photo_50), who is friends with whom and which user is the device's
 * account come from the JSON file named by the system property vk.world (stubs/vk-world.json).
 * It answers API methods as {"response":...} or {"error":{"error_code","error_msg"}}; messages,
 * wall posts and uploaded photos are kept in memory until reset().
 */
public class VKWorld {
    public static final int ERROR_UNKNOWN_METHOD = 3;
    public static final int ERROR_AUTH = 5;
    public static final int ERROR_PARAM = 100;
    public static final int ERROR_USER = 113;

    private static VKWorld sInstance;

    private final String mAccount;
    private final Map<String, JSONObject> mUsers = new LinkedHashMap<String, JSONObject>();
    private final Map<String, Set<String>> mFriends = new HashMap<String, Set<String>>();
    private final List<Message> mMessages = new ArrayList<Message>();
    private final List<Post> mPosts = new ArrayList<Post>();
    private final Map<String, Bitmap> mPhotos = new HashMap<String, Bitmap>();

    public static class Message {
        public final int id;
        public final String from;
        public final String to;
        public final String text;

        Message(int id, String from, String to, String text) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.text = text;
        }
    }

    public static class Post {
        public final int id;
        public final String owner;
        public final String text;
        public final List<String> attachments;

        Post(int id, String owner, String text, List<String> attachments) {
            this.id = id;
            this.owner = owner;
            this.text = text;
            this.attachments = attachments;
        }
    }

    public static synchronized VKWorld get() {
        if (sInstance == null) {
            String path = System.getProperty("vk.world");
            if (path == null) {
                throw new IllegalStateException("the system property vk.world names no world file");
            }
            try {
                sInstance = new VKWorld(new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("cannot read the VK world " + path, e);
            }
        }
        return sInstance;
    }

    private VKWorld(JSONObject world) throws JSONException {
        mAccount = world.getString("account");
        JSONArray users = world.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            mUsers.put(user.getString("id"), user);
            mFriends.put(user.getString("id"), new LinkedHashSet<String>());
        }
        JSONArray pairs = world.getJSONArray("friends");
        for (int i = 0; i < pairs.length(); i++) {
            String a = pairs.getJSONArray(i).getString(0);
            String b = pairs.getJSONArray(i).getString(1);
            mFriends.get(a).add(b);
            mFriends.get(b).add(a);
        }
    }

    /** The user id that signs in on this device. */
    public String account() {
        return mAccount;
    }

    public synchronized List<Message> messages() {
        return new ArrayList<Message>(mMessages);
    }

    public synchronized List<Post> wall(String owner) {
        List<Post> wall = new ArrayList<Post>();
        for (Post post : mPosts) {
            if (post.owner.equals(owner)) {
                wall.add(post);
            }
        }
        return wall;
    }

    public synchronized Bitmap photo(String attachment) {
        return mPhotos.get(attachment);
    }

    /** Forgets what was sent, posted and uploaded. */
    public synchronized void reset() {
        mMessages.clear();
        mPosts.clear();
        mPhotos.clear();
    }

    /**
     * Answers one API call made by the signed-in user, or without a session when signedIn is
     * null; only getProfiles needs none.
     */
    public synchronized JSONObject answer(String method, VKParameters params, String signedIn) {
        try {
            if ("getProfiles".equals(method)) {
                JSONArray found = new JSONArray();
                JSONObject user = mUsers.get(param(params, "uid"));
                if (user != null) {
                    found.put(new JSONObject().put("uid", user.get("id")).put("first_name", user.get("first_name"))
                            .put("photo", user.get("photo_50")));
                }
                return new JSONObject().put("response", found);
            }
            if (!Arrays.asList("users.get", "friends.get", "messages.send", "wall.post").contains(method)) {
                return error(ERROR_UNKNOWN_METHOD, "Unknown method passed: " + method);
            }
            if (signedIn == null) {
                return error(ERROR_AUTH, "User authorization failed: no access_token passed.");
            }
            String fields = param(params, "fields");
            // Each user comes back as its id plus only the fields named in "fields". The VK API's
            // users.get always includes first_name and last_name as well; here they appear only
            // when listed.
            if ("users.get".equals(method)) {
                JSONArray users = new JSONArray();
                String ids = param(params, "user_ids");
                for (String id : ids.isEmpty() ? new String[] { signedIn } : ids.split(",")) {
                    if (!mUsers.containsKey(id)) {
                        return error(ERROR_USER, "Invalid user id: " + id);
                    }
                    users.put(fields(id, fields));
                }
                return new JSONObject().put("response", users);
            }
            if ("friends.get".equals(method)) {
                JSONArray items = new JSONArray();
                // This stub ignores any user_id parameter and always lists the signed-in user's
                // friends. Each item is an object even when no fields are asked for. The VK API's
                // friends.get takes user_id and answers bare ids when no fields are given.
                for (String id : mFriends.get(signedIn)) {
                    items.put(fields(id, fields));
                }
                return new JSONObject().put("response", new JSONObject().put("count", items.length()).put("items", items));
            }
            if ("messages.send".equals(method)) {
                List<String> to = new ArrayList<String>();
                for (String id : param(params, "user_ids").split(",")) {
                    if (!id.isEmpty() && !mUsers.containsKey(id)) {
                        return error(ERROR_USER, "Invalid user id: " + id);
                    } else if (!id.isEmpty()) {
                        to.add(id);
                    }
                }
                String text = param(params, "message");
                if (to.isEmpty() || text.isEmpty()) {
                    return error(ERROR_PARAM, "One of the parameters specified was missing or invalid: user_ids, message");
                }
                int id = mMessages.size() + 1;
                for (String user : to) {
                    mMessages.add(new Message(id, signedIn, user, text));
                }
                return new JSONObject().put("response", id);
            }
            // wall.post: the bitmaps under "photos" are the stand-in's upload, saved as photos of the
            // poster and attached ahead of the "attachments" list.
            List<String> attachments = new ArrayList<String>();
            Object photos = params.get("photos");
            if (photos instanceof List) {
                for (Object photo : (List<?>) photos) {
                    String name = "photo" + signedIn + "_" + (mPhotos.size() + 1);
                    mPhotos.put(name, (Bitmap) photo);
                    attachments.add(name);
                }
            }
            for (String attachment : param(params, "attachments").split(",")) {
                if (!attachment.isEmpty()) {
                    attachments.add(attachment);
                }
            }
            Post post = new Post(mPosts.size() + 1, signedIn, param(params, "message"), attachments);
            mPosts.add(post);
            return new JSONObject().put("response", new JSONObject().put("post_id", post.id));
        } catch (JSONException e) {
            return error(ERROR_PARAM, e.getMessage());
        }
    }

    private JSONObject fields(String id, String fields) throws JSONException {
        JSONObject user = mUsers.get(id);
        JSONObject answer = new JSONObject().put("id", user.get("id"));
        for (String field : fields.split(",")) {
            if (user.has(field)) {
                answer.put(field, user.get(field));
            }
        }
        return answer;
    }

    private static String param(VKParameters params, String name) {
        Object value = params == null ? null : params.get(name);
        return value == null ? "" : value.toString();
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("error", new JSONObject().put("error_code", code).put("error_msg", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
