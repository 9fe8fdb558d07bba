/*
 * Orders file entries alphabetically by name, ignoring case, so "b.mp4" and "B.mp4" compare equal;
 * SortTask uses it for sort mode 0.
 */
package videoeditor.videopephoto.minepicker.activity;

import java.util.Comparator;

import unnamed.FileInfo;

class NameComparator implements Comparator<FileInfo> {
    final SortTask task;

    NameComparator(SortTask sortTask) {
        task = sortTask;
    }

    @Override
    public int compare(FileInfo first, FileInfo second) {
        return compareByName(first, second);
    }

    public int compareByName(FileInfo fileinfo, FileInfo fileinfo1) {
        return fileinfo.getName().compareToIgnoreCase(fileinfo1.getName());
    }
}
