package kr.cysavik.photoping.android.module.idol;

import kr.cysavik.photoping.android.model.Response;

/**
 * Carries the response to the main thread for IdolFragment's dispatchIdolMediaFragment.
 */
class IdolFragment_$10
    implements Runnable
{

    final IdolFragment_ this$0;
    private final Response response;

    IdolFragment_$10(IdolFragment_ fragment, Response response) {
        this$0 = fragment;
        this.response = response;
    }

    @Override
    public void run() {
        IdolFragment_.access$9(this$0, response);
    }
}
