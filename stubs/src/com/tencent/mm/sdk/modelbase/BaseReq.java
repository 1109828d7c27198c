/*
 * Stand-in for the WeChat SDK's BaseReq: the request type IWXAPI.sendReq takes and
 * IWXAPIEventHandler.onReq receives. Each request says its type.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public abstract int getType();
}
