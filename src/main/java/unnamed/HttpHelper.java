/*
 * Makes blocking HTTP GET requests and reports the outcome through HttpCallback on the caller's
 * thread. httpGet sends the request and reads the body with readStream. It calls onSuccess only
 * for status 200; any other status, or an exception, goes to onError with whatever error text
 * could be read.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {

    /**
     * Reads the whole stream one char at a time using the platform default charset. A null stream
     * gives an empty string. A read or close failure replaces the text read so far with the
     * exception's message and cause.
     */
    private static String readStream(InputStream is) {
        StringBuilder sb = new StringBuilder();
        BufferedReader r = null;
        if (is != null) {
            try {
                r = new BufferedReader(new InputStreamReader(is));
                for (int c = r.read(); c != -1; c = r.read()) {
                    sb.append((char) c);
                }
            } catch (IOException e) {
                sb = new StringBuilder();
                sb.append("Message = ").
                        append(e.getMessage()).
                        append("Cause = ").
                        append(e.getCause());
                e.printStackTrace();
            } finally {
                if (r != null) {
                    try {
                        r.close();
                        is.close();
                    } catch (IOException e) {
                        sb = new StringBuilder();
                        sb.append("Message = ").
                                append(e.getMessage()).
                                append("Cause = ").
                                append(e.getCause());
                        e.printStackTrace();
                    }
                }
            }
        }
        return sb.toString();
    }

    public static void httpGet(String authToken,
                               String rqSender,
                               boolean useToken,
                               HttpCallback callbackListener,
                               String httpUrl) {
        HttpURLConnection urlConnection = null;
        // Stays 0 when the exception comes before a response code is read, so onError can receive
        // 0.
        int status = 0;
        String result;
        try {
            URL url = new URL(httpUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Connecting and reading each have a 20 second limit.
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            // With useToken the header value is "bearer " plus the token; otherwise no
            // Authorization header is sent.
            if (useToken)
                urlConnection.setRequestProperty("Authorization", "bearer " + authToken);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("GET");

            status = urlConnection.getResponseCode();
            // Only 200 counts as success; other 2xx codes such as 201 or 204 take the error path
            // and read the error stream.
            if (status == HttpURLConnection.HTTP_OK) {
                result = readStream(urlConnection.getInputStream());
                urlConnection.disconnect();
                callbackListener.onSuccess(status, result);
            } else {
                result = readStream(urlConnection.getErrorStream());
                urlConnection.disconnect();
                callbackListener.onError(status, result);
            }
        } catch (Exception e) {
            // Timeouts, bad URLs and I/O failures all land here. The callbacks are called inside
            // the try, so an exception thrown by onSuccess or onError is also caught here and
            // leads to a further onError call.
            e.printStackTrace();
            // If the connection never opened, urlConnection is null here and the error text is empty.
            result = HttpHelper.readStream(urlConnection == null ? null : urlConnection.getErrorStream());
            if (urlConnection != null)
                urlConnection.disconnect();
            callbackListener.onError(status, result);
        }
    }

    public interface HttpCallback {
        void onSuccess(int code, String response);

        void onError(int code, String response);
    }

}
