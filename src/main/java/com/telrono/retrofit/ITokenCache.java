package com.telrono.retrofit;

import androidx.annotation.NonNull;

/**
 * 用来管理token缓存和更新的接口
 */
public interface ITokenCache
{

	/**
	 * 获取缓存的token
	 */
	@NonNull
	public Token getToken();

	/**
	 * 更新token
	 *
	 * @param token not null
	 */
	void updateToken(
			@NonNull
					Token token
	);

}
