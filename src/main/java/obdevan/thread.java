package obdevan;

/**
 * IDs come from data.nextthread, which is incremented first, so they start at 1.
 */
public class thread{
  public String Name = "";
  public long ID;
  /**
   * One threadconditions per bracketed condition block, in file order.
   */
  public iagecollection conditions = new iagecollection();
}
