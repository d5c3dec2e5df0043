/*
 * Sorts a SortableList in place with quicksort, comparing elements as Widgets through compareTo
 * against the last element of each range as pivot. The list is kept in a static field while the
 * sort runs, so sort is synchronized and runs one call at a time.
 */
package unnamed;

public final class Sorter {
  
  private static SortableList sortable;
  
  public static synchronized void sort (SortableList input) {
    if (input.size() < 2)
      return;
    sortable = input;
    quickSort (0, sortable.size() - 1);
    sortable = null;
  }
  
  private static void quickSort (int sublistStart, int sublistEnd) {
    int pivot;
    while (sublistEnd > sublistStart) {
      pivot = sublistEnd;
      Widget pivotValue = (Widget) sortable.get (pivot);
      int left = sublistStart - 1;
      int right = sublistEnd;
      while (true) {
        while (((Widget) sortable.get (++ left))
            .compareTo (pivotValue) < 0) {}
        while (right > 0
            && ((Widget) sortable.get (-- right))
            .compareTo (pivotValue) > 0) {}
        if (left < right)
          sortable.swap (left, right);
        else
          break;
      }
      sortable.swap (left, pivot);
      quickSort (sublistStart, left - 1);
      // After partitioning, the pivot sits at left. The part before it is sorted by recursion, and
      // the part after it by the next pass of the loop.
      sublistStart = left + 1;
    }
  }
}
