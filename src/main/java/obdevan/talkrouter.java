package obdevan;

public class talkrouter{
  /**
   * One iagecollection of String words per Words or Or line.
   */
  public iagecollection wordconditions = new iagecollection();
  public String callsthread = "";
  /**
   * Resolved from callsthread; 0 where no thread has that name.
   */
  public long callsthreadID;
}
