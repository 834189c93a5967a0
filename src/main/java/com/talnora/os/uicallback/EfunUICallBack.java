/*
 * Groups UI callback interfaces; the nested logout callback takes no arguments.
 */
package com.talnora.os.uicallback;

public interface EfunUICallBack
{
	interface EfunUiLogoutCallBack
	{
		void callback();
	}
}
