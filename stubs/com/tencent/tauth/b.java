// Stand-in for the QQ Connect SDK's UI listener (obfuscated b): hears the answer of a login, user-info or share call
package com.tencent.tauth;

public interface b {
	void onComplete(Object response);

	void onCancel();

	void onError(d e);
}
