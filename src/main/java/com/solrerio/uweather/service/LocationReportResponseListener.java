package com.solrerio.uweather.service;

import com.android.volley.Response;

/**
 * Success callback for the position report; it receives the response body and ignores it, keeping
 * only the service.
 */
final class LocationReportResponseListener
  implements Response.Listener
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
