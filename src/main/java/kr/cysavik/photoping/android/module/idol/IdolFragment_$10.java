/*
 * Captures a Response so dispatchIdolMediaFragment can run later on the main thread, forwarding it
 * through the static accessor to the superclass body.
 */
package kr.cysavik.photoping.android.module.idol;

import kr.cysavik.photoping.android.model.Response;

class IdolFragment_$10
    implements Runnable
{

    final IdolFragment_ fragment;
    private final Response response;

    IdolFragment_$10(IdolFragment_ fragment, Response response) {
        this.fragment = fragment;
        this.response = response;
    }

    @Override
    public void run() {
        IdolFragment_.access$9(fragment, response);
    }
}
