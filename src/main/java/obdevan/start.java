package obdevan;

import java.awt.Frame;

//starts the program: the main window is the parent of the compiler's file dialog
public class start{
  
  public static void main(String[] args){
    Frame mainframe = new Frame();
    new importint().doimport(mainframe);
    System.exit(0);
  }
}
