package kr.cysavik.photoping.android.handler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Error;
import kr.cysavik.photoping.android.util.GZLog;
import kr.cysavik.photoping.android.util.PhotopingUtil;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.ResourceAccessException;

/**
 * Shows a failed REST call to the user: an HTTP error status as an error popup with the server's
 * message (the JSON Error body), a network failure as a toast, anything else (e.g. an unreadable
 * answer) as a toast.
 */
@EBean
public class CommonRestErrorHandler implements RestErrorHandler {

    @RootContext
    Context context;

    public static CommonRestErrorHandler getInstance(Context context) {
        return CommonRestErrorHandler_.getInstance_(context);
    }

    /**
     * The Error the server sent in the body of an HTTP error answer, or null when the body holds
     * none.
     */
    public static Error getError(HttpStatusCodeException e) {
        try {
            return new Gson().fromJson(e.getResponseBodyAsString(), Error.class);
        } catch (Exception ignore) {
            return null;
        }
    }

    @Override
    public void onRestClientExceptionThrown(NestedRuntimeException e) {
        GZLog.e("RestClientException", e);
        if (context == null) {
            return;
        }
        if (e instanceof HttpStatusCodeException) {
            HttpStatusCodeException statusCodeException = (HttpStatusCodeException) e;
            Error error = getError(statusCodeException);
            if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                showErrorPopup(error.getMessage());
            } else if (statusCodeException.getStatusCode() == HttpStatus.UNAUTHORIZED) {
                showErrorPopup(context.getString(R.string.COMMON_ERROR_MESSAGE_LOGIN_NEEDED));
            } else {
                showErrorPopup(context.getString(R.string.COMMON_ERROR_MESSAGE_INVALID_RESPONSE));
            }
        } else if (e instanceof ResourceAccessException) {
            showToast(R.string.COMMON_ERROR_MESSAGE_NETWORK_FAILED);
        } else {
            showToast(R.string.COMMON_ERROR_MESSAGE_INVALID_RESPONSE);
        }
    }

    @UiThread
    void showErrorPopup(String message) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            PhotopingUtil.showErrorPopup(message, (Activity) context);
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @UiThread
    void showToast(int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }
}
