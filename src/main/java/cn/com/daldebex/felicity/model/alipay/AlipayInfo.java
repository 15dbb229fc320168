/*
 * Serializable holder for an Alipay payment response: message, tips, result string and an AliPay
 * payload, where getMsg prefers the tips over the message.
 */
package cn.com.daldebex.felicity.model.alipay;

import android.text.TextUtils;

import cn.com.daldebex.felicity.utils.LogUtils;

import java.io.Serializable;

public class AlipayInfo implements Serializable {

    private String msg;
    private String tips;
    private String result;
    private AliPay data;

    public void setMessage(String msg1) {
        msg = msg1;
    }

    public void setTips(String tips1) {
        tips = tips1;
    }

    public void setData(AliPay data1) {
        data = data1;
    }

    /**
     * Logs msg, then returns tips when it is non-empty and msg otherwise; for example tips null
     * and msg "ok" gives "ok", and tips "paid" gives "paid".
     */
    public String getMsg() {
        LogUtils.debug("post msg :", msg);
        if (TextUtils.isEmpty(tips)) {
            return msg;
        } else {
            return tips;
        }
    }

    public String getTips() {
        return tips;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public AliPay getData() {
        return data;
    }

}
