/*
 * Binds a leaderboard of friends to list rows, showing each friend's rank, avatar, server name,
 * two scores and a gift button. The constructor takes the sorted list from FullFriends, drops
 * entries with an empty id and keeps that list for all later counts and lookups. getView reuses
 * row views through a ViewHolder, loads the avatar via VKManager and ImageLoader, and sets the
 * gift button through setSendButton. A click sends a gift via FriendService, with the target
 * placed on the shared FullFriends object. The LoadingView shows until the command callback
 * returns, and on code 1000 the friend's presenter status is updated.
 */
package com.talnora.invite.vk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.invite.vk.entity.FacebookFriend;
import com.talnora.invite.vk.entity.FullFriends;
import com.talnora.invite.vk.service.FriendService;
import com.talnora.invite.vk.task.cmd.SendGiftCmd;
import com.talnora.invite.vk.utils.FBControls;
import com.talnora.invite.vk.widget.view.ButtonView;
import com.talnora.invite.vk.widget.view.leaderboard.FriendTagView;
import com.talnora.invite.vk.widget.view.leaderboard.RankView;
import com.talnora.invite.vk.widget.view.leaderboard.SendGiftButtonView;
import com.talnora.invite.vk.widget.view.progress.LoadingView;
import com.talnora.vk.callback.VKRequestCallback;
import com.talnora.vk.entity.VKUser;
import com.talnora.vk.util.VKManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LeaderBoardListAdapter extends BaseAdapter {
    private static String TAG = "efun_LeaderBoardListAdapter";
    private static String TAG_CAP = "[LeaderBoardListAdapter] ";

    /**
     * Rows are built from this list, so position, count and item all refer to it after the
     * constructor has pruned it.
     */
    private List<FacebookFriend> friendList;
    /**
     * Shared with FriendService: the friend to receive a gift is set on it before each send, and
     * getMe identifies the current user's own row.
     */
    private FullFriends fullFriend;
    /**
     * One set of options for every avatar: the same app drawable stands in while loading, for an
     * empty uri and on failure, and results are cached in memory and on disc.
     */
    private DisplayImageOptions options;
    /**
     * Only its width and height are used, copied into new AbsListView params for each freshly
     * created row.
     */
    private ViewGroup.LayoutParams params;
    private boolean isFlag = true;
    private Context context;
    /**
     * Shown when a gift send starts and hidden in the command callback on either outcome.
     */
    private LoadingView loadingView;
    private FriendService fservice;

    public LeaderBoardListAdapter(Context _context, FullFriends _fullFriendList, ViewGroup.LayoutParams _params, LoadingView _loadingView) {
        context = _context;
        fullFriend = _fullFriendList;
        friendList = _fullFriendList.getLeaderBoardFriends().getSortList();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(EfunResourceUtil.findDrawableIdByName(context, "vk_ic_ab_app"))                                          //设置图片下载期间显示的图片
                .showImageForEmptyUri(EfunResourceUtil.findDrawableIdByName(context, "vk_ic_ab_app"))           //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(EfunResourceUtil.findDrawableIdByName(context, "vk_ic_ab_app"))                 //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)                                        //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                                          //设置下载的图片是否缓存在SD卡中
                .build();
        // Removes entries whose id string is empty, in place in the list from getSortList; after a
        // removal i is stepped back so the element that shifted into slot i is checked too. For
        // ids [a, "", b], removing at i=1 makes i 0, the loop raises it to 1, and b is examined
        // instead of skipped.
        for (int i = 0; i < friendList.size(); i++) {
            EfunLogUtil.logI(TAG, "[LeaderBoardListAdapter constructor] leaderbord list: " + friendList.hashCode() + ", friend: " + friendList.get(i).getFbid().toString());
            if (TextUtils.isEmpty(friendList.get(i).getFbid().toString())) {
                friendList.remove(i);
                i--;
            }

        }
        params = _params;
        fservice = new FriendService();
        loadingView = _loadingView;
    }

    @Override
    public int getCount() {
        return friendList.size();
    }

    @Override
    public Object getItem(int index) {
        return friendList.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The position doubles as the id, so ids follow the order of the pruned list.
        return index;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup viewGroup) {
        Log.i("mojin", "index:"+index);

        final FacebookFriend friend = friendList.get(index);

        ViewHolder viewHolder;
        final ViewHolder holder;
        // A new FriendTagView is built only when there is no view to recycle; its child views are
        // cached in a ViewHolder kept as the view's tag, so a recycled row gets them back without
        // lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = new FriendTagView(context);
            AbsListView.LayoutParams params2 = new AbsListView.LayoutParams(this.params.width, this.params.height);
            convertView.setLayoutParams(params2);

            viewHolder.iv_rank = ((FriendTagView) convertView).rankView;
            viewHolder.iv_photo = ((FriendTagView) convertView).iv_photo;
            viewHolder.tv_serverid = ((FriendTagView) convertView).serverid;
            viewHolder.tv_roleLevel = ((FriendTagView) convertView).level;
            viewHolder.tv_rolePower = ((FriendTagView) convertView).power;
            viewHolder.iv_gift = ((FriendTagView) convertView).sendgift;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }



        viewHolder.iv_rank.setText(friend.getRank()+"");
        // A final copy of the holder so the anonymous callbacks below can use it.
        holder = viewHolder;

        EfunLogUtil.logI(TAG, "[LeaderBoardListAdapter getView] url = " + friend.getImageuri());

        // The avatar is fetched by id every time the row is bound. A recycled row shows the
        // placeholder until then, and an answer for a friend it no longer shows is dropped.
        ImageLoader.getInstance().displayImage(null, holder.iv_photo, options);
        holder.iv_photo.setTag(friend);
        VKManager.getInstance().requestUserById(context, friend.getFbid(), new VKRequestCallback.EfunVKRequestListener() {

            @Override
            public void onComplete(VKUser user) {
                Log.e("msj", "user id:" + user.getId());
                Log.e("msj", "user name:" + user.getName());
                Log.e("msj", "user photoUrl:" + user.getPhotoUrl());
                if (holder.iv_photo.getTag() == friend) {
                    ImageLoader.getInstance().displayImage(user.getPhotoUrl(), holder.iv_photo, options);
                }
            }

            @Override
            public void onFail() {
            }
        });



        viewHolder.iv_rank.setHighligtVisiable(false);
        viewHolder.tv_roleLevel.setText(friend.getScore2()+"");
        viewHolder.tv_serverid.setText(friend.getServerName());
        viewHolder.tv_rolePower.setText(friend.getScore()+"");
        holder.iv_gift.setVisibility(View.VISIBLE);

        // A status of 2 is the value set after a send returns code 1000, so those rows show the
        // already-sent label and cannot be clicked; any other status shows an active send button.
        if (friend.getPresenterStatus() != 2) {
            setSendButton(holder, false);
        } else {
            setSendButton(holder, true);
        }

        holder.iv_gift.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                EfunLogUtil.logI(TAG, "[LeaderBoardListAdapter item onclick]on click");
                // The status is read again at click time, because a send made earlier from this
                // row may have set it to 2.
                if (friend.getPresenterStatus() != 2) {
                    EfunLogUtil.logI(TAG, "[LeaderBoardListAdapter item onclick]send gift to friend: " + friend.getFbid());
                    // The target is handed over through fullFriend, which is the object sendGift
                    // receives, so it must be set before the call.
                    fullFriend.setGiftToFriend(friend);
                    loadingView.showLoading();
                    // With true, the button gets the focus background and the send label while the
                    // request is pending.
                    setButtonGift(holder, true);
                    fservice.sendGift(context, fullFriend, new EfunCommandCallBack() {

                        @Override
                        public void cmdCallBack(EfunCommand cmd) {
                            SendGiftCmd sgcmd = (SendGiftCmd) cmd;
                            String code = sgcmd.sgResponse.getCode();
                            // Code 1000 marks the friend as sent on the button and in the list, so
                            // the next bind of this position keeps the sent state; any other code
                            // restores the send button; the server message is shown either way.
                            if ("1000".equals(code)) {
                                setSendButton(holder, true);
                                Toast.makeText(context, sgcmd.sgResponse.getMessage(), Toast.LENGTH_LONG).show();
                                friendList.get(index).setPresenterStatus(2);
                            } else {
                                setSendButton(holder, false);
                                Toast.makeText(context, sgcmd.sgResponse.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            loadingView.hideLoading();
                        }
                    });

                }
            }
        });

        //设置自己不可送礼
        if (fullFriend.getMe().getFbid().equals(friend.getFbid())) {
            // Comes after setSendButton, so on the user's own row it overrides the status-based
            // look: focus background, send label, not clickable.
            viewHolder.iv_gift.getBtnView().setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "com_talnora_invite_activity_main_fragment_leaderboard_list_sendgift_focus"));
            viewHolder.iv_gift.getBtnView().setText(FBControls.instance().createString(context, "com_talnora_invite_leaderboard_sendgift"));
            viewHolder.iv_gift.setClickable(false);

        }

        //设置前三名特殊显示
        if(index==0){
            // The top three are picked by position in the list, not by the value of getRank.
            viewHolder.iv_rank.setTextSize(27);
            viewHolder.iv_rank.setTextColor(Color.parseColor("#FFFB76"));
        }
        else if(index==1){
            viewHolder.iv_rank.setTextSize(27);
            viewHolder.iv_rank.setTextColor(Color.parseColor("#F74A21"));
        }
        else if(index==2){
            viewHolder.iv_rank.setTextSize(27);
            viewHolder.iv_rank.setTextColor(Color.parseColor("#80FFFF"));
        }
        else{
            // Rows past the third copy size in pixels and colours from the power field, so a
            // recycled view that once showed a top-three rank loses that styling.
            viewHolder.iv_rank.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.tv_rolePower.getTextSize());
            viewHolder.iv_rank.setTextColor(viewHolder.tv_rolePower.getTextColors());
        }

        return convertView;
    }

    /**
     * Caches the child views of one FriendTagView so getView can rebind a recycled row through its
     * tag.
     */
    public class ViewHolder {
        public RankView iv_rank;
        public ImageView iv_photo;
        public ButtonView tv_serverid;
        public ButtonView tv_roleLevel;
        public ButtonView tv_rolePower;
        public SendGiftButtonView iv_gift;
        public boolean isGiftable;
    }

    /**
     * Sets the button for a friend already sent to (true) or not yet (false); drawables and labels
     * are looked up by resource name on each call.
     */
    private void setSendButton(ViewHolder _viewHolder, boolean hasSend) {
        if (hasSend) {
            _viewHolder.iv_gift.getBtnView().setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "com_talnora_invite_activity_main_fragment_leaderboard_list_sendgift_focus"));
            _viewHolder.iv_gift.getBtnView().setText(FBControls.instance().createString(context, "com_talnora_invite_leaderboard_hassendgift"));

            _viewHolder.iv_gift.setClickable(false);
        } else {
            _viewHolder.iv_gift.getBtnView().setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "com_talnora_invite_activity_main_fragment_leaderboard_list_sendgift_selecter"));
            _viewHolder.iv_gift.getBtnView().setText(FBControls.instance().createString(context, "com_talnora_invite_leaderboard_sendgift"));
            _viewHolder.iv_gift.setClickable(true);

        }
    }

    /**
     * With true, as used just before a send, the button keeps the send label and stays clickable
     * on the focus background; with false it matches the sent state of setSendButton.
     */
    private void setButtonGift(ViewHolder _viewHolder, boolean hasSend) {
        if (hasSend) {
            _viewHolder.iv_gift.getBtnView().setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "com_talnora_invite_activity_main_fragment_leaderboard_list_sendgift_focus"));
            _viewHolder.iv_gift.getBtnView().setText(FBControls.instance().createString(context, "com_talnora_invite_leaderboard_sendgift"));
            _viewHolder.iv_gift.setClickable(true);
        } else {
            _viewHolder.iv_gift.getBtnView().setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "com_talnora_invite_activity_main_fragment_leaderboard_list_sendgift_focus"));
            _viewHolder.iv_gift.getBtnView().setText(FBControls.instance().createString(context, "com_talnora_invite_leaderboard_hassendgift"));
            _viewHolder.iv_gift.setClickable(false);
        }
    }
}
