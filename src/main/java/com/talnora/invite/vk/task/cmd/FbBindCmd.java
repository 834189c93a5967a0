package com.talnora.invite.vk.task.cmd;

import android.content.Context;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.invite.vk.entity.FullFriends;
import com.talnora.invite.vk.task.cmd.base.EfunBaseInviteCmd;

/**
 * Binds a VK id and the role to the game user; getResponse gives the server's code and message.
 */
public class FbBindCmd extends EfunBaseInviteCmd {
	private static final long serialVersionUID = 1L;
	private static String FB_BIND_API = "invite_bind.shtml";

	/**
	 * The VK id comes from the argument, not from me. Role id, role name and server are read from
	 * me here, so me must hold them before construction.
	 */
	public FbBindCmd(Context context, FullFriends fullFriends, EfunCommandCallBack callback, String vkId) {
		super(context, fullFriends, callback);
		init();
		params.put("fbid", vkId);
		params.put("roleid", fullFriends.getMe().getRoleid());
		params.put("rolename", fullFriends.getMe().getRolename());
		params.put("serverCode", fullFriends.getMe().getServerid());
	}

	@Override
	public void execute() throws Exception {
		post(FB_BIND_API);
	}
}
