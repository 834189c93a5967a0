package mp;

/** Part of the Fortumo SDK stand-in (see MpUtils): what one payment is for. */
public class PaymentRequest {
    private final String mServiceId;
    private final String mAppSecret;
    private final String mDisplayString;
    private final String mProductName;
    private final int mType;

    private PaymentRequest(PaymentRequestBuilder builder) {
        mServiceId = builder.mServiceId;
        mAppSecret = builder.mAppSecret;
        mDisplayString = builder.mDisplayString;
        mProductName = builder.mProductName;
        mType = builder.mType;
    }

    String getServiceId() {
        return mServiceId;
    }

    String getAppSecret() {
        return mAppSecret;
    }

    String getProductName() {
        return mProductName;
    }

    @Override
    public String toString() {
        return "service " + mServiceId + " product " + mProductName + " for " + mDisplayString + " type " + mType;
    }

    public static class PaymentRequestBuilder {
        private String mServiceId;
        private String mAppSecret;
        private String mDisplayString;
        private String mProductName;
        private int mType;

        public PaymentRequestBuilder setService(String serviceId, String appSecret) {
            mServiceId = serviceId;
            mAppSecret = appSecret;
            return this;
        }

        /**
         * The icon is ignored in this stub, while the Fortumo SDK shows it on its payment screen.
         */
        public PaymentRequestBuilder setIcon(int icon) {
            return this;
        }

        public PaymentRequestBuilder setDisplayString(String displayString) {
            mDisplayString = displayString;
            return this;
        }

        public PaymentRequestBuilder setProductName(String productName) {
            mProductName = productName;
            return this;
        }

        public PaymentRequestBuilder setType(int type) {
            mType = type;
            return this;
        }

        public PaymentRequest build() {
            return new PaymentRequest(this);
        }
    }
}
