/*
 * Orders file entries by File.lastModified of their paths, newest first; SortTask uses it for sort
 * mode 2.
 */
package videoeditor.videopephoto.minepicker.activity;

import java.io.File;
import java.util.Comparator;

import unnamed.FileInfo;

class ModifiedDateComparator implements Comparator<FileInfo> {
   final SortTask task;

   ModifiedDateComparator(SortTask sortTask) {
      task = sortTask;
   }

   @Override
   public int compare(FileInfo first, FileInfo second) {
      return compareByDate(first, second);
   }

   // newest files first
   public int compareByDate(FileInfo fileinfo, FileInfo fileinfo1) {
      File file = new File(fileinfo.getPath());
      File file1 = new File(fileinfo1.getPath());
      if (file.lastModified() > file1.lastModified()) {
         return -1;
      }
      // Equal times give 0; a path with no file on disk reads as time 0 and so sorts after
      // existing files.
      return file.lastModified() >= file1.lastModified() ? 0 : 1;
   }
}
