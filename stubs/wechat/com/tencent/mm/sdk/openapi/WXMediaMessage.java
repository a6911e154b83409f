/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXMediaMessage (not served by any
 * registry). Own code written from the app's calls: the shared message.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	/**
	 * Here typed WXWebpageObject, not IMediaObject.
	 */
	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;
}
