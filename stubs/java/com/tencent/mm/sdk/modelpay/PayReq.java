// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): a WeChat Pay request.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The app declares one but sets no field of it.
 */
public class PayReq extends BaseReq {
}
