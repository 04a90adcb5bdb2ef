/*
 * Checks that iagecollection and iagecode number items from 1, with add returning the new index,
 * and that remove shifts later items down one place.
 */
package obdevan;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class iagecollectiontest{
  
  @Test
  public void collectionholdsitemsfromoneandshiftsonremove(){
    iagecollection items = new iagecollection();
    assertEquals(1, items.add("a"));
    assertEquals(2, items.add("b"));
    assertEquals(3, items.add("c"));
    items.remove(1);
    assertEquals(2, items.getCount());
    assertEquals("b", items.get(1));
    assertEquals("c", items.get(2));
  }
  
  @Test
  public void codeholdsitemsfromoneandshiftsonremove(){
    iagecode codes = new iagecode();
    assertEquals(1, codes.add("a"));
    assertEquals(2, codes.add("b"));
    assertEquals(3, codes.add("c"));
    // Removing the middle item leaves a at 1 and c moved from 3 to 2.
    codes.remove(2);
    assertEquals(2, codes.getCount());
    assertEquals("a", codes.get(1));
    assertEquals("c", codes.get(2));
  }
}
