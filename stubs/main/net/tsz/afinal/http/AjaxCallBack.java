/* Stand-in for the afinal library's AjaxCallBack: the request callbacks FinalHttp calls (see FinalHttp). */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
