/*
 * Sends a POST whose body is a multipart form built with mimecraft, and parses the reply as JSON.
 * Callers add files and text fields, then must call buildEntity before Volley asks for headers or
 * the body, because getHeaders, getBodyContentType and getBody all read the entity it creates.
 * Volley runs parseNetworkResponse, then passes the resulting JSONObject to deliverResponse, which
 * forwards it to the listener. Parse failures reach the error listener as ParseError.
 */
package com.instabug.library.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.instabug.library.util.InstabugLog;
import com.squareup.mimecraft.Multipart;
import com.squareup.mimecraft.Part;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public final class MultipartRequest extends Request {
    /**
     * Adding the same key twice keeps only the last file.
     */
    private Map<String, File> files = new HashMap();
    private Map<String, String> formFields = new HashMap();
    private final Response.Listener<JSONObject> listener;
    private Multipart entity;

    public MultipartRequest(String url, final Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected final String getParamsEncoding() {
        return "utf-8";
    }

    @Override
    public final String getBodyContentType() {
        // Before buildEntity has run, entity is null and this throws NullPointerException.
        return entity.getHeaders().get("Content-Type");
    }

    @Override
    public final Map<String, String> getHeaders() {
        // The multipart headers are sent as the request headers; their Content-Type entry also
        // feeds getBodyContentType.
        return entity.getHeaders();
    }

    @Override
    protected void deliverResponse(Object response) {
        listener.onResponse((JSONObject) response);
    }

    public void addFile(String key, File file) {
        files.put(key, file);
    }

    public void addFormField(String key, String value) {
        formFields.put(key, value);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response's Content-Type header;
            // HttpHeaderParser.parseCharset falls back to a default when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Cache headers are parsed so Volley can apply the server's caching rules to this
            // response.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }


    public void buildEntity() {

        Multipart.Builder entityBuilder = (new Multipart.Builder()).type(Multipart.Type.FORM);

        Iterator iterator = files.entrySet().iterator();

        Entry entry;
        while (iterator.hasNext()) {
            entry = (Entry) iterator.next();
            InstabugLog.debug("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            // Only names ending in .png get image/png; every other file, e.g. log.txt, is sent as
            // application/octet-stream. The check is case-sensitive, so a .PNG name also becomes
            // octet-stream.
            String mime_type = "application/octet-stream";
            if (((File) entry.getValue()).getName().endsWith(".png")){
                mime_type = "image/png";
            }
            // Every file part uses the field name "file" whatever its map key, so the key only
            // decides which file wins on duplicates; the file's own name goes in filename.
            entityBuilder.addPart((new Part.Builder()).contentDisposition("file; name=\"file\"; filename=\"" + ((File) entry.getValue()).getName() + "\"")
                    .contentType(mime_type)
                    .body((File) entry.getValue())
                    .build());

        }

        iterator = formFields.entrySet().iterator();

        while (iterator.hasNext()) {
            entry = (Entry) iterator.next();
            InstabugLog.debug("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            try {
                // Each field uses its map key as the name and is sent as text/plain; if building
                // one part throws, the stack trace is printed, that field is left out and the rest
                // are still added.
                entityBuilder.addPart((new Part.Builder())
                        .contentDisposition("form-data; name=\"" + entry.getKey() + "\";")
                        .contentType("text/plain")
                        .body((String) entry.getValue())
                        .build());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Files are added before fields, each group in HashMap order, which is not insertion
        // order.
        entity = entityBuilder.build();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The whole body is written into memory, so larger files need more memory.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            entity.writeBodyTo(bos);
        } catch (IOException e) {
            e.printStackTrace();
            // If writing fails, the request fails instead of sending an empty body.
            throw new AuthFailureError("multipart body not written", e);
        }

        return bos.toByteArray();
    }

}
