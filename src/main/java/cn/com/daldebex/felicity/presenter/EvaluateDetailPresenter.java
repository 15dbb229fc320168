/*
 * Sends one request: EVALUATE_INFO with the current user id and a scale id, with the reply parsed
 * as EvaluateInfoResult. Results arrive through the helper's callback, not as a return value.
 */
package cn.com.daldebex.felicity.presenter;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.constant.ActionTypes;
import cn.com.daldebex.felicity.model.EvaluateInfoResult;
import cn.com.daldebex.felicity.net.ApiRequestHelper;

public class EvaluateDetailPresenter {
    private final ApiRequestHelper helper;

    private EvaluateDetailPresenter(ApiRequestHelper helper) {
        this.helper = helper;
    }

    public static EvaluateDetailPresenter create(ApiRequestHelper helper) {
        return new EvaluateDetailPresenter(helper);
    }

    public void loadEvaluateInfo(int scaleId) {
        // Parallel arrays, values first: uid, then scaleId as a decimal string. Unlike
        // OrderService.uid(), this adds no fallback when currentUserId is null.
        helper.request(ActionTypes.EVALUATE_INFO, new String[]{DaldebexApp.currentUserId, "" + scaleId}, new String[]{"uid", "scaleId"}, EvaluateInfoResult.class);
    }
}
