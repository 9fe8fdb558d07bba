/*
 * Orders file entries by the last-modified time of their paths, newest first, and holds the
 * PickMineActivity.FileLoader it is created with. Equal times give 0, and a path with no file
 * reads as time 0 and sorts last.
 */
package videoeditor.videopephoto.minepicker.activity;

import java.io.File;
import java.util.Comparator;

import unnamed.FileInfo;

class NewestFirstComparator implements Comparator<FileInfo> {
    final PickMineActivity.FileLoader owner;

    NewestFirstComparator(PickMineActivity.FileLoader fileLoader) {
        owner = fileLoader;
    }

    @Override
    public int compare(FileInfo first, FileInfo second) {
        return compareByDate(first, second);
    }

    public int compareByDate(FileInfo fileinfo, FileInfo fileinfo1) {
        File file = new File(fileinfo.getPath());
        File file1 = new File(fileinfo1.getPath());
        if (file.lastModified() > file1.lastModified()) {
            return -1;
        }
        return file.lastModified() >= file1.lastModified() ? 0 : 1;
    }
}
