package videoeditor.videopephoto.minepicker.activity;

import java.io.File;
import java.util.Comparator;

import unnamed.FileInfo;

/**
 * Orders files by size, largest first, using PickMineActivity.getFileSize.
 */
class FileInfoComparator implements Comparator {
   final SortTask task;

   FileInfoComparator(SortTask sorttask) {
      task = sorttask;
   }

   @Override
   public int compare(Object obj, Object obj1) {
      return compareByFileInfo((FileInfo)obj, (FileInfo)obj1);
   }

   public int compareByFileInfo(FileInfo fileinfo, FileInfo fileinfo1) {
      File file = new File(fileinfo.getPath());
      File file1 = new File(fileinfo1.getPath());
      long l = PickMineActivity.getFileSize(file);
      long l1 = PickMineActivity.getFileSize(file1);
      // The values are compared directly instead of subtracted, so a large size difference cannot
      // overflow the int result.
      if (l > l1) {
         return -1;
      }
      return l >= l1 ? 0 : 1;
   }
}
