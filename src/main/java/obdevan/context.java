/*
 * Named, numbered context holding its own list of talk routers.
 */
package obdevan;

public class context{
  public String Name = "";
  public iagecollection talkrouters = new iagecollection();
  public long ID;
}
