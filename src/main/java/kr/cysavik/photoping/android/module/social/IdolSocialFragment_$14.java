/*
 * Carries the Response captured when processResponse was called and, when run on the main thread,
 * hands that same object to the base class's processing.
 */
package kr.cysavik.photoping.android.module.social;

import kr.cysavik.photoping.android.model.Response;

class IdolSocialFragment_$14
    implements Runnable
{

    final IdolSocialFragment_ fragment;
    private final Response response;

    IdolSocialFragment_$14(IdolSocialFragment_ owner, Response response)
    {
        fragment = owner;
        this.response = response;
    }

    public void run()
    {
        fragment.super$processResponse(response);
    }
}
