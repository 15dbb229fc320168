/*
 * Sends one request: SOUND_DETAIL with the current user id and a sound id, with the reply parsed
 * as SoundResult and delivered through the helper's callback.
 */
package cn.com.daldebex.felicity.presenter;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.constant.ActionTypes;
import cn.com.daldebex.felicity.model.SoundResult;
import cn.com.daldebex.felicity.net.ApiRequestHelper;

public class RegulateDetailPresenter {
    private final ApiRequestHelper helper;

    private RegulateDetailPresenter(ApiRequestHelper helper) {
        this.helper = helper;
    }

    public static RegulateDetailPresenter create(ApiRequestHelper helper) {
        return new RegulateDetailPresenter(helper);
    }

    public void loadSoundDetail(int soundId) {
        // Parallel arrays, values first: uid, then soundId as a decimal string. currentUserId is
        // sent as read, with no null fallback.
        helper.request(ActionTypes.SOUND_DETAIL, new String[]{DaldebexApp.currentUserId, "" + soundId}, new String[]{"uid", "soundId"}, SoundResult.class);
    }
}
