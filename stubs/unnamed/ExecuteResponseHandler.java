/*
 * Stand-in for the ffmpeg wrapper library's callbacks; CommandExecutor calls them on the main
 * looper.
 */
package unnamed;

public interface ExecuteResponseHandler {

    void onStart();

    void onProgress(String message);

    void onFailure(String message);

    void onSuccess(String message);

    void onFinish();
}
