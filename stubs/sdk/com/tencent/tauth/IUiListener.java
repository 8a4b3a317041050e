// Stand-in for the QQ share SDK (a share service, not rebuilt): the answer listener.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
