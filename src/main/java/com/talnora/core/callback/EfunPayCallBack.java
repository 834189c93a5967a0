/*
 * Pay listener with separate success and failure methods, each given a Bundle.
 */
package com.talnora.core.callback;

import android.os.Bundle;

public interface EfunPayCallBack extends EfunCallBack
{
	void onPaySuccess(Bundle bundle);

	void onPayFailure(Bundle bundle);
}
