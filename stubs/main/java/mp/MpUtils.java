package mp;

import android.content.Context;

/**
 * Stand-in for Fortumo's in-app billing SDK (package mp), a carrier billing service that can't be
 * had here. A payment answers unpaid (failed) unless a test's own call to setPaying(true) says
 * otherwise; a request without service id or secret is not sent. The status is sent as the
 * broadcast mp.info.PAYMENT_STATUS_CHANGED to holders of the permission given to
 * enablePaymentBroadcast, and then to the PaymentActivity's callbacks.
 */
public class MpUtils {
    public static final int MESSAGE_STATUS_NOT_SENT = 0;
    public static final int MESSAGE_STATUS_BILLED = 2;
    public static final int MESSAGE_STATUS_FAILED = 3;

    public static final String ACTION_PAYMENT_STATUS_CHANGED = "mp.info.PAYMENT_STATUS_CHANGED";

    private static volatile boolean sPaying;
    private static volatile String sBroadcastPermission;

    public static void enablePaymentBroadcast(Context context, String permission) {
        sBroadcastPermission = permission;
    }

    /** Whether the next payments are billed; tests set it, runs start unpaid. */
    public static void setPaying(boolean paying) {
        sPaying = paying;
    }

    static boolean isPaying() {
        return sPaying;
    }

    static String getBroadcastPermission() {
        return sBroadcastPermission;
    }
}
