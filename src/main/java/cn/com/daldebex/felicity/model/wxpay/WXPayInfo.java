/*
 * Serializable WeChat pay response that adds a WXPay payload to the fields inherited from
 * BaseResult.
 */
package cn.com.daldebex.felicity.model.wxpay;

import cn.com.daldebex.felicity.model.base.BaseResult;

import java.io.Serializable;

public class WXPayInfo extends BaseResult implements Serializable {

    private WXPay data;

    public WXPay getData() {
        return data;
    }

    public void setData(WXPay data) {
        this.data = data;
    }
}
