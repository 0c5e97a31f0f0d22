// Stand-in for the Facebook SDK's GraphRequest (Facebook's SDK and service are not reachable here).
// The Graph API cannot be reached, so every request completes with an error response.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Never reaches the Graph API: executeAsync always answers on the main thread with an error
 * response that names the request, where the SDK would send it.
 */
public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private final String version = "v12.0";
    private Bundle parameters;

    public interface Callback { void onCompleted(GraphResponse response); }
    public interface GraphJSONObjectCallback { void onCompleted(JSONObject object, GraphResponse response); }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, null,
                response -> { if (callback != null) callback.onCompleted(response.getJSONObject(), response); });
    }

    public void setParameters(Bundle parameters) { this.parameters = parameters; }
    public String getVersion() { return version; }

    public void executeAsync() {
        final GraphResponse response = new GraphResponse(null, new FacebookRequestError("FacebookServiceUnavailable",
                httpMethod + " /" + version + "/" + graphPath + " " + parameters.keySet()
                        + (accessToken == null ? " without an access token" : "") + ": the Graph API is not reachable"));
        new Handler(Looper.getMainLooper()).post(() -> { if (callback != null) callback.onCompleted(response); });
    }
}
