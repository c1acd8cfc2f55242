/*
 * An upload-failure exception that carries an integer code. The code is mapped either to a
 * localized message for the user or to a debug string naming the code.
 */
package com.ss.android.mediamaker.upload;

import android.content.Context;
import android.content.res.Resources;

import com.ss.android.mediamaker.R;

public class MediaSendException extends Exception {

	// Error codes
	public final static int ERR_FILE_NOT_FOUND = -1;
	public final static int ERR_POST_FAIL = -2;
	public final static int ERR_NETWORK = -3;
	public final static int ERR_SERVICE = -4;
	public final static int ERR_CANCEL = -5;
	public final static int ERR_VIDEO_EXCEED_TIMES = -6;//视频发送次数超过上限

	private int code;

	/**
	 * The code is stored separately from the detail message. getMessage below ignores that message
	 * and builds its text from the code alone.
	 */
	public MediaSendException(int code, String detailMessage) {
		super(detailMessage);
		this.code = code;
	}

	public MediaSendException(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * A null context returns an empty string. ERR_CANCEL, ERR_VIDEO_EXCEED_TIMES and unknown codes
	 * all fall to the default media_post_fail text, the same text as ERR_POST_FAIL.
	 */
	public static String getShowErrMsg(int code, Context context) {
		String toast = "";
		if (context != null) {
			Resources r = context.getResources();
			switch (code) {
			case ERR_FILE_NOT_FOUND:
				toast = r.getString(R.string.media_file_not_found);
				break;
			case ERR_POST_FAIL:
				toast = r.getString(R.string.media_post_fail);
				break;
			case ERR_NETWORK:
				toast = r.getString(R.string.media_network_error);
				break;
			case ERR_SERVICE:
				toast = r.getString(R.string.media_service_error);
				break;
			default:
				toast = r.getString(R.string.media_post_fail);
				break;

			}
		}
		return toast;
	}

	/**
	 * For example, code -3 gives "Code : -3, Message : ERR_NETWORK". An unknown code such as 7
	 * gives "Code : 7, Message : " with nothing after it.
	 */
	@Override
	public String getMessage() {
		StringBuilder builder = new StringBuilder();
		builder.append("Code : ").append(code).append(", Message : ");
		switch (code) {
		case ERR_FILE_NOT_FOUND:
			builder.append("ERR_FILE_NOT_FOUND");
			break;
		case ERR_POST_FAIL:
			builder.append("ERR_POST_FAIL");
			break;
		case ERR_NETWORK:
			builder.append("ERR_NETWORK");
			break;
		case ERR_SERVICE:
			builder.append("ERR_SERVICE");
			break;
		case ERR_CANCEL:
			builder.append("ERR_CANCEL");
			break;
		case ERR_VIDEO_EXCEED_TIMES:
			builder.append("ERR_VIDEO_EXCEED_TIMES");
			break;

		default:
			break;
		}
		return builder.toString();
	}
}
