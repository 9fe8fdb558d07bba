/*
 * Stand-in for the ffmpeg wrapper library: runs Debian's ffmpeg with the given arguments off the
 * main thread. onStart, each output line to onProgress, onSuccess or onFailure by exit code, then
 * onFinish, all on the main looper. A second command while one runs is refused.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommandExecutor {

    private static CommandExecutor instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    /**
     * The context goes unused here; the library uses it to find the ffmpeg binary it ships inside
     * the app.
     */
    public static synchronized CommandExecutor getInstance(Context context) {
        if (instance == null) {
            instance = new CommandExecutor();
        }
        return instance;
    }

    public synchronized void execute(String[] command, final ExecuteResponseHandler handlerCallback)
            throws CommandAlreadyRunningException {
        if (running) {
            throw new CommandAlreadyRunningException("ffmpeg is already running");
        }
        running = true;
        final List<String> args = new ArrayList<>();
        args.add("ffmpeg");
        args.addAll(Arrays.asList(command));
        handler.post(new Runnable() {
            @Override
            public void run() {
                handlerCallback.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                int exitCode;
                try {
                    // Starts whatever ffmpeg the system path holds, where the library runs its own
                    // bundled binary.
                    Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        final String progressLine = line;
                        output.append(line).append('\n');
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                handlerCallback.onProgress(progressLine);
                            }
                        });
                    }
                    exitCode = process.waitFor();
                } catch (Exception e) {
                    output.append(e);
                    exitCode = -1;
                }
                final boolean success = exitCode == 0;
                final String message = output.toString();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        running = false;
                        if (success) {
                            handlerCallback.onSuccess(message);
                        } else {
                            handlerCallback.onFailure(message);
                        }
                        handlerCallback.onFinish();
                    }
                });
            }
        }).start();
    }
}
