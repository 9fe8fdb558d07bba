/*
 * Orders file entries by the size PickMineActivity.getFileSize reports for their paths, largest
 * first; SortTask uses it for sort mode 1.
 */
package videoeditor.videopephoto.minepicker.activity;

import java.io.File;
import java.util.Comparator;

import unnamed.FileInfo;

class FileSizeComparator implements Comparator<FileInfo> {
   final SortTask task;

   FileSizeComparator(SortTask sortTask) {
      task = sortTask;
   }

   @Override
   public int compare(FileInfo first, FileInfo second) {
      return compareBySize(first, second);
   }

   public int compareBySize(FileInfo fileinfo, FileInfo fileinfo1) {
      File file = new File(fileinfo.getPath());
      File file1 = new File(fileinfo1.getPath());
      long size = PickMineActivity.getFileSize(file);
      long otherSize = PickMineActivity.getFileSize(file1);
      if (size > otherSize) {
         return -1;
      }
      // Equal sizes give 0 and a smaller first file gives 1; with 5 and 9 bytes the result is 1,
      // so the 9-byte file sorts ahead.
      return size >= otherSize ? 0 : 1;
   }
}
