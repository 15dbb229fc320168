/*
 * Reply for one web-page call. The api id and crumb are fixed at construction, and status,
 * messages and payload are filled in afterwards.
 */
package cn.com.daldebex.felicity.h5api.webJsEntity;

public class CallBackData {
    private int jsApiId;
    private int crumb;
    private int status;
    private String tips;
    private String msg;
    /**
     * Can hold any object as the payload.
     */
    private Object data;

    public CallBackData(int jsApiId, int crumb) {
        this.jsApiId = jsApiId;
        this.crumb = crumb;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Sets the tip text and the message together in one call.
     */
    public void setMsg(String tips, String msg) {
        this.tips = tips;
        this.msg = msg;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
