// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, not served): the answer to a payment request.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;
    public String extData;

    @Override
    public int getType() {
        return PayReq.COMMAND_PAY_BY_WX;
    }
}
