/*
 * Shared static store of compiled records; nextthread and nextcontext hold the last thread and
 * context IDs issued.
 */
package obdevan;

public abstract class data{
  public static iagecollection emotionalstates = new iagecollection();
  public static iagecollection threads = new iagecollection();
  public static iagecollection contexts = new iagecollection();
  public static iagecollection talkrouters = new iagecollection();
  public static int nextthread;
  public static int nextcontext;
  public static int nextrouter;
}
