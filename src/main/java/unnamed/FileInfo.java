package unnamed;

/**
 * A file shown by the video picker: its name and full path.
 */
public class FileInfo {

    /**
     * Both values are fixed once built. The picker list shows the name and passes the path on.
     */
    private final String name;
    private final String path;

    public FileInfo(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
