/*
 * Builds account and order requests and sends each through one ApiRequestHelper without waiting.
 * The parsed reply reaches the helper's ApiCallback as the class named in that call. Requests made
 * for the signed-in user put uid() first, and the sign-in calls attach the device's client id.
 */
package cn.com.daldebex.felicity.service;

import android.content.Context;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.constant.ActionTypes;
import cn.com.daldebex.felicity.model.CheckCodeResult;
import cn.com.daldebex.felicity.model.GoodsInfos;
import cn.com.daldebex.felicity.model.LoginResult;
import cn.com.daldebex.felicity.model.UpdateAvaResult;
import cn.com.daldebex.felicity.model.alipay.AlipayInfo;
import cn.com.daldebex.felicity.model.base.BaseResult;
import cn.com.daldebex.felicity.model.wxpay.WXPayInfo;
import cn.com.daldebex.felicity.net.ApiRequestHelper;
import cn.com.daldebex.felicity.utils.BitmapUtils;
import cn.com.daldebex.felicity.utils.DisplayUtils;

public class OrderService {

    private final ApiRequestHelper helper;

    private OrderService(ApiRequestHelper helper) {
        this.helper = helper;
    }

    /**
     * Despite its name, this builds a new service on every call; nothing is cached.
     */
    public static OrderService getInstance(ApiRequestHelper helper) {
        return new OrderService(helper);
    }

    /**
     * Returns "" when currentUserId is null, so the uid key is still sent.
     */
    private String uid() {
        return DaldebexApp.currentUserId == null ? "" : DaldebexApp.currentUserId;
    }

    /**
     * The value from DisplayUtils.getClientId is sent as appClientId; the password is sent as
     * given.
     */
    public void signByUserName(String userName, String password, Context context) {
        helper.request(ActionTypes.SIGN_BY_USER_NAME, new String[]{userName, password, DisplayUtils.getClientId(context)},
                new String[]{"userName", "password", "appClientId"}, LoginResult.class);
    }

    /**
     * Five parallel values; phone, password, code and ecc are sent unchanged, followed by
     * appClientId.
     */
    public void signByPhone(String phone, String password, String code, String ecc, Context context) {
        helper.request(ActionTypes.SIGN_BY_PHONE, new String[]{phone, password, code, ecc, DisplayUtils.getClientId(context)},
                new String[]{"phone", "password", "code", "ecc", "appClientId"}, LoginResult.class);
    }

    /**
     * type is passed verbatim and the reply is parsed as CheckCodeResult.
     */
    public void getCheckCode(String phone, String type) {
        helper.request(ActionTypes.CHECK_CODE, new String[]{phone, type}, new String[]{"phone", "type"}, CheckCodeResult.class);
    }

    /**
     * The reply is parsed as plain BaseResult, so only its status fields are read.
     */
    public void checkUserName(String userName) {
        helper.request(ActionTypes.CHECK_USER_NAME, new String[]{userName}, new String[]{"userName"}, BaseResult.class);
    }

    public void rebindPhone(String phone, String code, String ecc) {
        // The reply is parsed as LoginResult, like the sign-in calls.
        helper.request(ActionTypes.REBIND_PHONE, new String[]{uid(), phone, code, ecc}, new String[]{"uid", "phone", "code", "ecc"}, LoginResult.class);
    }

    public void activateVip(String code) {
        helper.request(ActionTypes.ACTIVATE_VIP, new String[]{uid(), code}, new String[]{"uid", "code"}, LoginResult.class);
    }

    public void getGoodsList() {
        // This sends the same uid-only payload and result type as requestGoodsInfo; only the
        // action differs.
        helper.request(ActionTypes.GOODS_LIST, new String[]{uid()}, new String[]{"uid"}, GoodsInfos.class);
    }

    public void requestGoodsInfo() {
        helper.request(ActionTypes.GET_GOODS_INFO, new String[]{uid()}, new String[]{"uid"}, GoodsInfos.class);
    }

    public void updateNickName(String nickName) {
        helper.request(ActionTypes.UPDATE_NICKNAME, new String[]{uid(), nickName}, new String[]{"uid", "nickName"}, BaseResult.class);
    }

    public void uploadAvatar(String path) {
        // BitmapUtils.encodeFileToBase64 runs synchronously on the calling thread before the
        // request starts, and its result is sent as avatar.
        helper.request(ActionTypes.UPDATE_AVATAR, new String[]{uid(), BitmapUtils.encodeFileToBase64(path)}, new String[]{"uid", "avatar"},
                UpdateAvaResult.class);
    }

    public void createWechatOrder(int goodsId, int branchId) {
        // The ints become decimal strings, sent in the order uid, goodsId, branchId; the reply is
        // parsed as WXPayInfo.
        helper.request(ActionTypes.WECHAT_ORDER, new String[]{uid(), "" + goodsId, "" + branchId}, new String[]{"uid", "goodsId", "branchId"},
                WXPayInfo.class);
    }

    public void createAlipayOrder(int goodsId, int branchId) {
        // Same payload as createWechatOrder, but with the ALIPAY_ORDER action and an AlipayInfo
        // reply.
        helper.request(ActionTypes.ALIPAY_ORDER, new String[]{uid(), "" + goodsId, "" + branchId}, new String[]{"uid", "goodsId", "branchId"},
                AlipayInfo.class);
    }

    public void updateOrderStatus(String orderId, String status) {
        // The orderId and status strings are sent unchanged, and the reply is parsed as
        // LoginResult.
        helper.request(ActionTypes.UPDATE_ORDER_STATUS, new String[]{uid(), orderId, status}, new String[]{"uid", "orderId", "status"},
                LoginResult.class);
    }
}
