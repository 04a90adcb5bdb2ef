/*
 * Named emotional state whose ID counts from 1 in file order.
 */
package obdevan;

public class emotionalstate{
  public long ID;
  public String Name = "";
}
