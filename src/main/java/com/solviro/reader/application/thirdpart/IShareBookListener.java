package com.solviro.reader.application.thirdpart;

/**
 * Shares the open book to one of the four targets of the reader's more panel.
 */
public interface IShareBookListener {

	void shareToQqZone();

	void shareToWeiXinUser();

	void shareToWeiXinFriendZone();

	void shareToSinaWeiBo();
}
