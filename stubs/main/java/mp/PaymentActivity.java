package mp;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Part of the Fortumo SDK stand-in (see MpUtils): makePayment answers on the main looper, as the
 * SDK's own payment screen would after it closes; first the status broadcast, then the callback.
 */
public class PaymentActivity extends Activity {

    protected final void makePayment(final PaymentRequest request) {
        System.out.println("[Fortumo] makePayment " + request);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer(request);
            }
        });
    }

    private void answer(PaymentRequest request) {
        int status;
        if (TextUtils.isEmpty(request.getServiceId()) || TextUtils.isEmpty(request.getAppSecret())) {
            status = MpUtils.MESSAGE_STATUS_NOT_SENT;
        } else {
            status = MpUtils.isPaying() ? MpUtils.MESSAGE_STATUS_BILLED : MpUtils.MESSAGE_STATUS_FAILED;
        }
        PaymentResponse response = new PaymentResponse(status, request.getServiceId(), request.getProductName());
        System.out.println("[Fortumo] " + response);
        String permission = MpUtils.getBroadcastPermission();
        if (permission != null) {
            Intent intent = new Intent(MpUtils.ACTION_PAYMENT_STATUS_CHANGED);
            intent.setPackage(getPackageName());
            intent.putExtra("billing_status", status);
            intent.putExtra("service_id", request.getServiceId());
            intent.putExtra("product_name", request.getProductName());
            sendBroadcast(intent, permission);
        }
        // Only billed or failed statuses reach the callbacks in this stub, so onPaymentCanceled
        // and onPaymentPending are never called. The Fortumo SDK reports canceled and pending
        // payments to them.
        if (status == MpUtils.MESSAGE_STATUS_BILLED) {
            onPaymentSuccess(response);
        } else {
            onPaymentFailed(response);
        }
    }

    protected void onPaymentSuccess(PaymentResponse response) {
    }

    protected void onPaymentFailed(PaymentResponse response) {
    }

    protected void onPaymentCanceled(PaymentResponse response) {
    }

    protected void onPaymentPending(PaymentResponse response) {
    }
}
