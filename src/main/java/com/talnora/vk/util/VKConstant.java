/*
 * Result codes for a share attempt: 0 means completed, 1 means cancelled.
 */
package com.talnora.vk.util;

public class VKConstant
{
	public static final int SHARE_COMPLETE = 0;
	public static final int SHARE_CANCEL = 1;
}
