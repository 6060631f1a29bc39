package com.solrerio.uweather.service;

import com.android.volley_merge.t;
import com.android.volley_merge.y;

/**
 * Change failures are ignored; the old token has already been removed from the editor but not
 * committed.
 */
final class ChangeRegisterErrorListener
  implements t.a_2
{
  final LocationReportService service;

  ChangeRegisterErrorListener(LocationReportService service)
  {
    this.service = service;
  }

  @Override
  public final void onErrorResponse(y error)
  {
    return;
  }
}
