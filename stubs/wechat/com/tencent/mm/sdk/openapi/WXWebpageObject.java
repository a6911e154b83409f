/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXWebpageObject (not served by any
 * registry). Own code written from the app's calls: a shared web page.
 */
package com.tencent.mm.sdk.openapi;

/**
 * Unlike the SDK, implements no IMediaObject.
 */
public class WXWebpageObject {
	public String webpageUrl;
}
