// Stand-in for the Weibo app behind the Weibo SDK: takes share requests locally (no network) and answers the sending activity.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboShareException;

class LocalWeiboShareAPI implements IWeiboShareAPI {
    /** The stand-in takes multi-object messages. */
    private static final int SUPPORTED_API = 10351;
    private static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    private static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";
    private static final String EXTRA_TRANSACTION = "_weibo_transaction";

    private final Context context;
    private final String appKey;
    private boolean registered;
    private IWeiboDownloadListener downloadListener;

    LocalWeiboShareAPI(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    @Override
    public boolean registerApp() {
        registered = !TextUtils.isEmpty(appKey);
        return registered;
    }

    /** The stand-in is the Weibo app, so it is always there. */
    @Override
    public boolean isWeiboAppInstalled() {
        return true;
    }

    @Override
    public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
        downloadListener = listener;
    }

    @Override
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        BaseResponse response = new BaseResponse();
        response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_FAIL);
        response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
        response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResponse(response);
        return true;
    }

    @Override
    public boolean checkEnvironment(boolean showDownloadDialog) throws WeiboShareException {
        if (!registered) {
            throw new WeiboShareException("The app is not registered with Weibo");
        }
        return true;
    }

    @Override
    public boolean isWeiboAppSupportAPI() {
        return true;
    }

    @Override
    public int getWeiboAppSupportAPI() {
        return SUPPORTED_API;
    }

    /**
     * Posts the request and answers the sending activity (the context given to createWeiboAPI)
     * with a new intent, delivered to its onNewIntent as Weibo does: success for a request with
     * content, failure otherwise.
     */
    @Override
    public boolean sendRequest(BaseRequest request) {
        if (!registered || request == null) {
            return false;
        }
        boolean ok = request.hasContent();
        Intent answer = new Intent(context, context.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EXTRA_ERR_CODE, ok ? WBConstants.ErrorCode.ERR_OK : WBConstants.ErrorCode.ERR_FAIL)
                .putExtra(EXTRA_ERR_MSG, ok ? "" : "nothing to share")
                .putExtra(EXTRA_TRANSACTION, request.transaction);
        context.startActivity(answer);
        return true;
    }
}
