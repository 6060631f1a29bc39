package com.solrerio.uweather.service;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Success callback for a first-time registration. It parses the response body as JSON and saves
 * the token under the service's preference key only when the code field is 0.
 */
final class NewRegisterResponseListener
  implements Response.Listener
{
  final LocationReportService service;
  final String token;

  NewRegisterResponseListener(LocationReportService service, String token)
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
      // saves the token.
      int code = resultJson.optInt("code");
      if (code == 0) {
        // commit writes synchronously and also applies any other change still pending on the
        // shared editor.
        this.service.editor.putString("LocationReportService.REGISTER", token).commit();
      }
    } catch (JSONException e) {
      // A body that is not JSON is only logged and leaves the token unsaved, so the next
      // registration intent with this token sends the request again.
      Log.e("LocationReportService",e.toString());
    }
  }
}
