package com.talnora.invite.vk.task.response;

/**
 * An answer that may carry the serial code of the claimed gift package.
 */
public class ClaimReceivedGiftResponse extends ClaimInviteGiftRespinse {
	/**
	 * This stays null when the answer carried no serial code.
	 */
	private String serialCode;

	public String getSerialCode() {
		return serialCode;
	}

	public void setSerialCode(String serialCode) {
		this.serialCode = serialCode;
	}
}
