package obdevan;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows a file dialog, remembers the chosen directory and hands the opened file to parse(), which
 * subclasses override.
 */
public class importer{
  
  public boolean fileeof = false;
  String openfilename = "";
  public Frame theframeparent;
  
  public void doimport(Frame frameparent){
    theframeparent = frameparent;
    String lastdir = "";
    try{
      // File("") resolves to the working directory, so lastpath.ini is kept there.
      File f = new File("");
      String thepath = f.getAbsolutePath();
      thepath = thepath + File.separator;
      thepath = thepath + "lastpath.ini";
      f = new File(thepath);
      FileInputStream fs = new FileInputStream(f);
      lastdir = readline(fs);
      fs.close();
    }catch(IOException e){
      //no stored path yet
    }
    FileDialog fd = new FileDialog(theframeparent);
    fd.setDirectory(lastdir);
    fd.setTitle("Select the source file to compile");
    fd.show();
    // getFile() is null when the dialog is cancelled.
    if(fd.getFile() != null && !fd.getFile().equals("")){
      String newlastdir = fd.getDirectory();
      
      openfilename = fd.getDirectory() + fd.getFile();

      //write the last pathname
      try{
        File f = new File("");
        String thepath = f.getAbsolutePath();
        thepath = thepath + File.separator;
        thepath = thepath + "lastpath.ini";
        f = new File(thepath);
        FileOutputStream fs = new FileOutputStream(f);
        // Stored as one CRLF-terminated line, which readline reads back without the CR.
        writeline(fs, newlastdir);
        fs.close();
      }catch(IOException e){
        //ignore failure to store the path
      }
      
      //open the file and parse it
      fileeof = false;
      try{
        File f = new File(openfilename);
        FileInputStream fstream = new FileInputStream(f);
        //do the parsing for the file
        try{
          // Exceptions from parse end the import here with no further report; importint prints its
          // own messages before rethrowing.
          parse(fstream);
        }catch(Exception e){
          //parse errors are reported by the parser
        }
        fstream.close();
      }catch(IOException e){
        e.printStackTrace();
        return;
      }
    }
  }
  
  public void parse(FileInputStream is) throws Exception{
    //do nothing - this is the base class to inherit from
  }
  
  private void writeline(FileOutputStream fs, String message){
    // getBytes uses the platform default charset.
    byte mybyte[] = message.getBytes();
    try{
      fs.write(mybyte);
      mybyte = new byte[2];
      mybyte[0] = 0xD;
      mybyte[1] = 0xA;
      fs.write(mybyte);
    }catch(Exception e){
      e.printStackTrace();
      vdu.println("Error writing to file - "+e.getMessage());
    }
  }
  
  /**
   * LF ends a line and a CR before it is dropped, so CRLF and LF files read as the same lines. At
   * end of file, sets fileeof and returns what was read, possibly empty.
   */
  public String readline(FileInputStream fs){
    StringBuffer tempbuf = new StringBuffer("");
    int nextbyte=0;
    while(true){
      try{
        nextbyte = fs.read();
      }catch(Exception e){
        vdu.println("Error reading from file - "+e.getMessage());
        return tempbuf.toString();
      }
      //check for eof
      if(nextbyte == -1){
        fileeof = true;
        return tempbuf.toString();
      }else if(nextbyte == 0xA){
        //assume the end of the line
        if(tempbuf.length() > 0 && tempbuf.charAt(tempbuf.length() - 1) == 0xD) tempbuf.setLength(tempbuf.length() - 1);
        return tempbuf.toString();
      }
      
      
      byte tbuf[] = new byte[1];
      tbuf[0] = (byte)nextbyte;
      // Each byte is decoded on its own, so multi-byte characters are not kept intact.
      tempbuf.append(new String(tbuf));
    }
    
  }
  
  /**
   * Skips leading CR, LF and spaces, then reads up to the next one and consumes it; tabs count as
   * word characters.
   */
  public String readnextword(FileInputStream fs){
    StringBuffer tempbuf = new StringBuffer("");
    int nextbyte=0;
    boolean foundstartofword = false;
    while(true){
      try{
        nextbyte = fs.read();
      }catch(Exception e){
        vdu.println("Error reading from file - "+e.getMessage());
        return tempbuf.toString();
      }
      //check for eof
      if(nextbyte == -1){
        fileeof = true;
        return tempbuf.toString();
      }else if(nextbyte == 0xD || nextbyte == 0xA || nextbyte == 0x20){
        //assume the end of the word if we have found the start of a word
        if(foundstartofword) return tempbuf.toString();
      }else{
        //set that we have found the start of a word
        foundstartofword = true;
        
          byte tbuf[] = new byte[1];
          tbuf[0] = (byte)nextbyte;
          tempbuf.append(new String(tbuf));
        
        
      }
    }
  }
  
  /**
   * Leading CR, LF and spaces are skipped. An opening quote is dropped, but any other first
   * character is kept; the next quote ends the string.
   */
  public String readstringnows(FileInputStream fs){
    //read a single string without whitespace
    StringBuffer tempbuf = new StringBuffer("");
    int nextbyte=0;
    boolean foundstartofword = false;
    int lastbyte = 0;
    while(true){
      try{
        nextbyte = fs.read();
      }catch(Exception e){
        vdu.println("Error reading from file - "+e.getMessage());
        return tempbuf.toString();
      }
      //check for eof
      if(nextbyte == -1){
        fileeof = true;
        return tempbuf.toString();
      }else if(nextbyte == 0x22){
        //assume the end of the word if we have found the start of a word
        if(foundstartofword) return tempbuf.toString();
      }
      //if we havent found the start quote, then this character counts as the first
      if(nextbyte != 0x20 && nextbyte != 0xa && nextbyte != 0xd) {
        if(foundstartofword == false) foundstartofword = true;
      }
        
      // Runs of spaces collapse to one. CR and LF are dropped, so a line break joins words with no
      // space.
      if(foundstartofword && nextbyte != 0x22){
        if(nextbyte == 0x20){
          if(lastbyte != 0x20){
            //write out a space
              byte tbuf[] = new byte[1];
              tbuf[0] = (byte)nextbyte;
              tempbuf.append(new String(tbuf));
              lastbyte = nextbyte;
          }
        }else if(nextbyte != 0xd && nextbyte != 0xa){
            byte tbuf[] = new byte[1];
            tbuf[0] = (byte)nextbyte;
            tempbuf.append(new String(tbuf));
            lastbyte = nextbyte;
        }
      }
    }
  }
  
  
}
