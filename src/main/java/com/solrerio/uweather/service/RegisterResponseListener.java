package com.solrerio.uweather.service;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Success callback for a token change. It parses the response body as JSON and saves the new token
 * under the service's preference key only when the code field is 0.
 */
final class RegisterResponseListener
  implements Response.Listener
{
  final LocationReportService service;
  final String token;

  RegisterResponseListener(LocationReportService service, String token)
  {
    this.service = service;
    this.token = token;
  }

  @Override
  public final void onResponse(Object response)
  {
    // The cast holds because a StringRequest delivers its body as a String.
    bindStatus((String) response);
  }

  private void bindStatus(String response){
    try {
      JSONObject resultJson = new JSONObject(response);
      // optInt returns 0 when code is missing or not a number, so a JSON body without a code also
      // counts as success.
      int code = resultJson.optInt("code");
      if (code == 0) {
        // commit also applies the removal of the old token that register queued, and the put of
        // the new token under the same key wins.
        this.service.editor .putString("LocationReportService.REGISTER", token).commit();
      }
    } catch (JSONException e) {
      // A body that is not JSON is only logged and nothing is committed, so the old token's
      // removal stays pending on the editor.
      Log.e("LocationReportService",e.toString());
    }
  }
}
