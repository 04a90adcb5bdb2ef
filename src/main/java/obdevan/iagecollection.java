package obdevan;

//a simple class like vector
public class iagecollection{
  /**
   * Same layout as iagecode: slot 0 stays empty and items live at 1..numincollection.
   */
  private Object[] obs = new Object[0];
  private int numincollection;
  
  /**
   * Every method locks the collection; each add copies the whole array, so n adds cost O(n²).
   */
  public synchronized int add(Object obj){
    //returns the index of the newly added objet
    if(numincollection == 0){
      obs = new Object[2];
      obs[1] = obj;
      numincollection = 1;
      return numincollection;
    }else{
      numincollection++;
      //add to the array
      Object[] temp = new Object[numincollection + 1];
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
  
  public synchronized Object get(int index){
    return obs[index];
  }
  
  public synchronized void set(int index,Object item){
    obs[index] = item;
  }
  
  public synchronized void remove(int index){
    //move all items down
    int n;
    for(n = index;n < numincollection;n++){
      obs[n] = obs[n+1];
    }
    
    numincollection--;
  }
  
  public synchronized int getCount(){
    return numincollection;
  }
}
