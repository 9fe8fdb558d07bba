package videoeditor.videopephoto.minepicker.activity;

import java.util.Comparator;

import unnamed.FileInfo;

/**
 * Orders FileInfo by name without regard to case, for example "b.mp4" after "A.mp4".
 */
class NameComparator implements Comparator {
    final SortTask task;

    NameComparator(SortTask sortTask) {
        task = sortTask;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareByName((FileInfo) obj, (FileInfo) obj1);
    }

    public int compareByName(FileInfo fileinfo, FileInfo fileinfo1) {
        return fileinfo.getName().compareToIgnoreCase(fileinfo1.getName());
    }
}
