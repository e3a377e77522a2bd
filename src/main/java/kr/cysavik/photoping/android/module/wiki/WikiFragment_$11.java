/*
 * Runnable that processResponse posts to the main thread; it passes the captured Response to the
 * base processResponse through access$10.
 */
package kr.cysavik.photoping.android.module.wiki;

import kr.cysavik.photoping.android.model.Response;

class WikiFragment_$11
  implements Runnable
{
  final WikiFragment_ fragment;
  private final Response response;

  WikiFragment_$11(WikiFragment_ fragment, Response response)
  {
    this.fragment = fragment;
    this.response = response;
  }

  public void run()
  {
    WikiFragment_.access$10(this.fragment, this.response);
  }
}
