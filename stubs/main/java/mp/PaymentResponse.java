package mp;

/** Part of the Fortumo SDK stand-in (see MpUtils): the outcome of one payment. */
public class PaymentResponse {
    private final int mBillingStatus;
    private final String mServiceId;
    private final String mProductName;

    PaymentResponse(int billingStatus, String serviceId, String productName) {
        mBillingStatus = billingStatus;
        mServiceId = serviceId;
        mProductName = productName;
    }

    @Override
    public String toString() {
        return "billing_status " + mBillingStatus + " service " + mServiceId + " product " + mProductName;
    }
}
