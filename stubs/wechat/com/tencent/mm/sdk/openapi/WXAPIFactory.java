/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (not served by any
 * registry). Own code written from the app's calls: the API it makes finds WeChat as the installed
 * package com.tencent.mm; a request is taken only when WeChat is installed.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String appId) {
				return isWXAppInstalled();
			}

			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			// Ignores req and shares nothing, unlike the SDK, which hands the request to WeChat.
			public boolean sendReq(SendMessageToWX.Req req) {
				return isWXAppInstalled();
			}
		};
	}
}
