package app.webbridge;

import org.json.JSONObject;

/** Receives the result object the web bridge sends back to the page. */
public interface ResultSink {
    void send(JSONObject result);
}
