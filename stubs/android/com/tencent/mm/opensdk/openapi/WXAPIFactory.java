// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, not served): a WeChat that answers payments unpaid (errCode -2) unless a test has called WXAPIFactory.answerPaid(true).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXAPIFactory {
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";

    private static volatile boolean paid;

    /** Test hook: true makes the following payments answer paid (errCode 0). */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    private WXAPIFactory() {
    }

    /**
     * appId is ignored here.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context.getApplicationContext());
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

        /** Like WeChat, answers through the app's "<package>.wxapi.WXPayEntryActivity", which hands it to handleIntent. */
        @Override
        public boolean sendReq(BaseReq req) {
            if (!req.checkArgs()) return false;
            boolean ok = paid;
            context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                    .putExtra(EXTRA_ERR_CODE, ok ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL)
                    .putExtra(EXTRA_ERR_STR, ok ? "" : "用户取消")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (!intent.hasExtra(EXTRA_ERR_CODE)) return false;
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            handler.onResp(resp);
            return true;
        }
    }
}
