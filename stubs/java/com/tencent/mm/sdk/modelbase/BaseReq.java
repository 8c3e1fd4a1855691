// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase): a request WeChat sends to the app.
package com.tencent.mm.sdk.modelbase;

/**
 * A request from WeChat. The stand-in never sends one.
 */
public abstract class BaseReq {
}
