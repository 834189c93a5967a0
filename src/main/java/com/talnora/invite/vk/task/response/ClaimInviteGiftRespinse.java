package com.talnora.invite.vk.task.response;

/**
 * The invite server's answer: a code, "1000" on success, and a message to show.
 */
public class ClaimInviteGiftRespinse {
	/**
	 * This stays null until a parser sets it, and it is compared as a string.
	 */
	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
