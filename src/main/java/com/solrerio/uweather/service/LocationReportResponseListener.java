package com.solrerio.uweather.service;

import com.android.volley_merge.t;

/**
 * The report reply is ignored; success changes no state.
 */
final class LocationReportResponseListener
  implements t.b
{
  final LocationReportService service;

  LocationReportResponseListener(LocationReportService service)
  {
    this.service = service;
  }

  @Override
  public final void onResponse(Object response)
  {
    return;
  }
}
