package obdevan;

//a simple class like vector but non-synchronized
public class iagecode{
  /**
   * Slot 0 is never filled; items live at 1..numincollection.
   */
  private String[] obs = new String[0];
  private int numincollection;
  
  /**
   * Grows by exactly one slot per add, copying the whole array, and returns the new item's 1-based
   * index.
   */
  public int add(String obj){
    //returns the index of the newly added objet
    if(numincollection == 0){
      obs = new String[2];
      obs[1] = obj;
      numincollection = 1;
      return numincollection;
    }else{
      numincollection++;
      //add to the array
      String[] temp = new String[numincollection + 1];
      //copy temporary array
      int m;
      for(m = 0;m < numincollection;m++){
        temp[m] = obs[m];
      }
      //add the new item
      temp[m] = obj;
      //set the object array
      obs = temp;
      return m;
    }
  }
  
  public String get(int index){
    return obs[index];
  }
  
  public void set(int index,String item){
    obs[index] = item;
  }
  
  public void remove(int index){
    //move all items down
    int n;
    for(n = index;n < numincollection;n++){
      obs[n] = obs[n+1];
    }
    
    numincollection--;
  }
  
  public int getCount(){
    return numincollection;
  }
}
