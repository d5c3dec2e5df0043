/*
 * Positional access and swapping, the only operations Sorter needs.
 */
package unnamed;

interface SortableList {
  
  public void swap (int position1, int position2);

  public int size ();

  public Object get (int position);
  
}
