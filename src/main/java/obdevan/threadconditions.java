package obdevan;

public class threadconditions{
  /**
   * Long state IDs from the words before "["; 0 marks an unknown state name.
   */
  public iagecollection emotionalstates = new iagecollection();
  /**
   * 0 means the thread runs without limit.
   */
  public long iterations;
  public String speech = "";
  public String action = "";
  public String followonthreadname = "";
  public String followoncontextname = "";
  /**
   * IDs resolved from the names above; 0 where nothing matched.
   */
  public long emotionchangeid;
  public long followonthreadid;
  public long followoncontextid;
}
