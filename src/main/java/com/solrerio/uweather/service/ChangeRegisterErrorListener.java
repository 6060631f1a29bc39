/*
 * Error callback handed to the token-change request; it keeps a reference to the owning service
 * and returns without acting, so failures are dropped silently.
 */
package com.solrerio.uweather.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ChangeRegisterErrorListener
  implements Response.ErrorListener
{
  final LocationReportService service;

  ChangeRegisterErrorListener(LocationReportService service)
  {
    this.service = service;
  }

  @Override
  public final void onErrorResponse(VolleyError error)
  {
    return;
  }
}
