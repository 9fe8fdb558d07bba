/*
 * Stand-in for the ffmpeg wrapper library's error when a command is started while one runs.
 */
package unnamed;

public class CommandAlreadyRunningException extends Exception {

    public CommandAlreadyRunningException(String message) {
        super(message);
    }
}
