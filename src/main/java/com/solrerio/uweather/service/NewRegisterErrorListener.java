package com.solrerio.uweather.service;

import com.android.volley_merge.t;
import com.android.volley_merge.y;

/**
 * Errors are dropped, so nothing is stored and the next register call tries again.
 */
final class NewRegisterErrorListener
  implements t.a_2
{
  final LocationReportService service;

  NewRegisterErrorListener(LocationReportService service)
  {
    this.service = service;
  }

  @Override
  public final void onErrorResponse(y error)
  {
    return;
  }
}
