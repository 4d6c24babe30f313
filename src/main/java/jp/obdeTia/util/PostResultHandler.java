/*
 * Passes a Message's Bundle to the success or failure callback on this handler's Looper thread.
 */
package jp.obdeTia.util;

import android.os.Handler;
import android.os.Message;

/**
 * Postの結果によって処理を分けるハンドラです
 */
public abstract class PostResultHandler extends Handler{

	/**
	 * Postに成功した場合呼び出されます
	 * 
	 * @param message サーバーから受け取ったメッセージです
	 */
	public abstract void onPostSuccess(String message);

	/**
	 * Postに失敗した場合呼び出されます
	 * 
	 * @param message サーバーから受け取ったメッセージです
	 */
	public abstract void onPostFailure(String message);

	@Override
	public void handleMessage(Message msg) {
		boolean success = msg.getData().getBoolean("http_post_success");
		// A missing "http_post_success" reads as false, while a missing "http_response" throws
		// NullPointerException on toString.
		String message = msg.getData().get("http_response").toString();
		if(success){
			onPostSuccess(message);
		}else{
			onPostFailure(message);
		}
	}
}
