package com.solrerio.uweather.service;

import com.android.volley_merge.t;
import com.android.volley_merge.y;

/**
 * Failed reports are dropped; the next alarm tick sends a fresh one.
 */
final class LocationReportErrorListener
  implements t.a_2
{
  final LocationReportService service;

  LocationReportErrorListener(LocationReportService service)
  {
    this.service = service;
  }

  @Override
  public final void onErrorResponse(y error)
  {
    return;
  }
}
