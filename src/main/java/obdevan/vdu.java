package obdevan;

//the screen where the compiler's messages are shown: the program's standard output
public class vdu{
  
  public static void println(String message){
    System.out.println(message);
  }
  
  public static String replace(String source, String find, String with){
    //returns source with every occurrence of find replaced
    return source.replace(find, with);
  }
}
