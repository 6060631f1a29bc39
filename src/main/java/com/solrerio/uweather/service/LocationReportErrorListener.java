/*
 * Error callback handed to the position report request; it keeps a reference to the owning service
 * and returns without acting, so failed reports are dropped silently.
 */
package com.solrerio.uweather.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class LocationReportErrorListener
  implements Response.ErrorListener
{
  final LocationReportService service;

  LocationReportErrorListener(LocationReportService service)
  {
    this.service = service;
  }

  @Override
  public final void onErrorResponse(VolleyError error)
  {
    return;
  }
}
