/*
 * Wraps sound requests through the supplied manager, and every call sends uid. Two endpoints are
 * each shared by two calls that differ only in parameters. Replies are parsed into SoundResult,
 * except for the play record, which uses BaseResult.
 */
package cn.com.daldebex.felicity.api;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.model.SoundResult;
import cn.com.daldebex.felicity.model.base.BaseResult;
import cn.com.daldebex.felicity.request.AsyncRequestManager;

public class MusicApi {
	/**
	 * Used by getMusic for paged lists and by getMusicById for a single sound.
	 */
	private static final String GET_MUSIC = "http://www.service.example/AppAPINew/getMusic.action";
	/**
	 * Used by getMusicByProfessor and searchMusic.
	 */
	private static final String SERVICE_GET_MUSIC = "http://www.app-service.example/ServiceAPI/getMusic.action";
	private final AsyncRequestManager manager;

	private MusicApi(AsyncRequestManager manager) {
		this.manager = manager;
	}

	public static MusicApi getInstance(AsyncRequestManager manager) {
		return new MusicApi(manager);
	}

	public String getMusic(int page, int type, int listType) {
		// page, type and listType are sent as decimal text in that order after uid.
		return manager.startRequest(GET_MUSIC, new String[] { "uid", "page", "type", "listType" }, new String[] { DaldebexApp.currentUserId, page + "", type + "", listType + "" }, SoundResult.class);
	}

	public String getMusicById(int soundId) {
		return manager.startRequest(GET_MUSIC, new String[] { "uid", "soundId" }, new String[] { DaldebexApp.currentUserId, soundId + "" }, SoundResult.class);
	}

	public String getMusicByProfessor(int page, int professorId) {
		return manager.startRequest(SERVICE_GET_MUSIC, new String[] { "uid", "page", "professorId" }, new String[] { DaldebexApp.currentUserId, page + "", professorId + "" }, SoundResult.class);
	}

	public String searchMusic(String keyword, int page) {
		// keyword is passed unchanged as the last value, after page.
		return manager.startRequest(SERVICE_GET_MUSIC, new String[] { "uid", "page", "keyword" }, new String[] { DaldebexApp.currentUserId, page + "", keyword }, SoundResult.class);
	}

	public String addPlayMusicRecord(int soundId) {
		// Sends soundId as text with uid. Only a BaseResult is parsed.
		return manager.startRequest("http://api.example/ServiceAPI/operateUserAction.action", new String[] { "uid", "soundId" }, new String[] { DaldebexApp.currentUserId, soundId + "" }, BaseResult.class);
	}
}
