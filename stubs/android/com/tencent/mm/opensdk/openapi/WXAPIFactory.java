// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, not served): a WeChat that records each request and answers payments unpaid (errCode -2) unless a test has called WXAPIFactory.answerPaid(true).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
    private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
    private static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";
    private static final String EXTRA_EXT_DATA = "_wxapi_payresp_extdata";

    private static final List<BaseReq> SENT = Collections.synchronizedList(new ArrayList<>());
    private static volatile boolean paid;

    /** Test hook: true makes the following payments answer paid (errCode 0). */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /** Test hook: every request sent so far, oldest first. */
    public static List<BaseReq> sentRequests() {
        return new ArrayList<>(SENT);
    }

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return true;
        }

        /**
         * Records the request. Like WeChat, the answer goes to the app's "<package>.wxapi.WXPayEntryActivity"
         * (which hands it to handleIntent), when the app declares one.
         */
        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !req.checkArgs()) return false;
            SENT.add(req);
            Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
            if (context.getPackageManager().resolveActivity(answer, 0) == null) return true;
            boolean ok = paid;
            answer.putExtra(EXTRA_TYPE, req.getType())
                    .putExtra(EXTRA_ERR_CODE, ok ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL)
                    .putExtra(EXTRA_ERR_STR, ok ? "" : "用户取消")
                    .putExtra(EXTRA_TRANSACTION, req.transaction)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (req instanceof PayReq) {
                answer.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId).putExtra(EXTRA_EXT_DATA, ((PayReq) req).extData);
            }
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) return false;
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
            handler.onResp(resp);
            return true;
        }
    }
}
