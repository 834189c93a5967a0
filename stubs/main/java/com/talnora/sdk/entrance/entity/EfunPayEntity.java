package com.talnora.sdk.entrance.entity;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.sdk.entrance.constant.EfunPayType;

/** Part of the platform SDK stand-in (see EfunSDK). */
public class EfunPayEntity extends EfunRoleEntity {
    private EfunPayCallBack efunCallBack;
    private String payMoney;
    private EfunPayType payType;
    private String productId;
    private String remark;

    public EfunPayCallBack getEfunCallBack() {
        return efunCallBack;
    }

    public void setEfunCallBack(EfunPayCallBack efunCallBack) {
        this.efunCallBack = efunCallBack;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public EfunPayType getPayType() {
        return payType;
    }

    public void setPayType(EfunPayType payType) {
        this.payType = payType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
