package obdevan;

import java.io.FileInputStream;

/**
 * Compiles a script into the static collections in data: emotional states, threads, talk routers
 * and contexts.
 */
public class importint extends importer{
  
  private iagecode lines = new iagecode();
  private int lineno = 1;
  private boolean errorflag = false;
  private String errormsg = "";
  private boolean islibrary = false;
  
  /**
   * The whole file is buffered first; lines is 1-based, so lines.get(1) is the first line of the
   * file.
   */
  public void parse(FileInputStream theis) throws Exception{
    //called from importer.doimport()
    while(!fileeof){
      lines.add(readline(theis));
    }
    startcompile();
  }
  
  /**
   * Each pass rescans from line 1. Store methods leave lineno on the block's closing line, so the
   * pass resumes after it. A missing closing brace reads past the last line and throws, which ends
   * as "Errors occurred."
   */
  private void startcompile() throws Exception{
    try{
      if(islibrary == false) vdu.println("Building "+openfilename+"...");
      
      //search and store all the emotional states
      lineno = 1;
      while(lineno <= lines.getCount()){
        String line = lines.get(lineno);
        line = line.trim();
      if(checkstart(line, "EmotionalStates ") || checkstart(line, "EmotionalStates\t")){
        storeemotionalstates(line);
        break;
      }
      lineno++;
      }
    
      //search and store all the threads
      lineno = 1;
      while(lineno <= lines.getCount()){
        String line = lines.get(lineno);
        line = line.trim();
      if(checkstart(line, "Thread ") || checkstart(line, "Thread\t")){
        storethread(line);
      }
      lineno++;
      }

      //search and store all the talk routers
      lineno = 1;
      while(lineno <= lines.getCount()){
        String line = lines.get(lineno);
        line = line.trim();
      if(checkstart(line, "TalkRouter ") || checkstart(line, "TalkRouter\t")){
        storerouter(line);
      }
      lineno++;
      }

      //search and store all the contexts
      lineno = 1;
      while(lineno <= lines.getCount()){
        String line = lines.get(lineno);
        line = line.trim();
      if(checkstart(line, "Context ") || checkstart(line, "Context\t")){
        storecontext(line);
      }
      lineno++;
      }


      //go through all the threads, changing name references to i.d.s
      //for follow on threads
      thread realthread = null;
      threadconditions rconds = null;
      context realcon = null;
      int n;
      for(n = 1;n <= data.threads.getCount();n++){
        realthread = (thread)data.threads.get(n);
        rconds = null;
        int m;
          for(m = 1;m <= realthread.conditions.getCount();m++){
          rconds = (threadconditions)realthread.conditions.get(m);
          if(!rconds.followonthreadname.equals("")){
            //find the matching thread
            for(int p = 1;p <= data.threads.getCount();p++){
              thread targetthread = (thread)data.threads.get(p);
              if(targetthread.Name.equalsIgnoreCase(rconds.followonthreadname)){
                rconds.followonthreadid = targetthread.ID;
                break;
              }
            }
          }
          
          if(!rconds.followoncontextname.equals("")){
            //find the matching context
            for(int p = 1;p <= data.contexts.getCount();p++){
              realcon = (context)data.contexts.get(p);
              if(realcon.Name.equalsIgnoreCase(rconds.followoncontextname)){
                rconds.followoncontextid = realcon.ID;
                break;
              }
            }
          }
        }
      }

      //go through top level routers and map to right threads
      talkrouter router = null;
      for(n = 1;n <= data.talkrouters.getCount();n++){
        router = (talkrouter)data.talkrouters.get(n);
        if(!router.callsthread.equals("")){
          //search for the right thread name
          for(int p = 1;p <= data.threads.getCount();p++){
            realthread = (thread)data.threads.get(p);
            if(realthread.Name.equalsIgnoreCase(router.callsthread)){
              router.callsthreadID = realthread.ID;
              break;
            }
          }
        }
      }

      //go through all the contexts and each talkrouter in each context, mapping
      //to real thread i.d.
      context nextcontext = null;
      int ncon;
      // Routers inside contexts live only in each context's list, so they need this separate pass
      // and are not in the printed router count.
      for(ncon = 1;ncon <= data.contexts.getCount();ncon++){
        nextcontext = (context)data.contexts.get(ncon);
        for(n = 1;n <= nextcontext.talkrouters.getCount();n++){
          router = (talkrouter)nextcontext.talkrouters.get(n);
          if(!router.callsthread.equals("")){
            //search for the right thread name
            for(int p = 1;p <= data.threads.getCount();p++){
              realthread = (thread)data.threads.get(p);
              if(realthread.Name.equalsIgnoreCase(router.callsthread)){
                router.callsthreadID = realthread.ID;
                break;
              }
            }
          }
        }
      }
      
      vdu.println(Integer.toString(data.emotionalstates.getCount())+" emotional states compiled.");
      vdu.println(Integer.toString(data.threads.getCount())+" threads compiled.");
      vdu.println(Integer.toString(data.talkrouters.getCount())+" talk routers compiled.");
      vdu.println(Integer.toString(data.contexts.getCount())+" contexts compiled.");
      vdu.println("Process completed.");
      
    }catch(Exception e){
      vdu.println(e.getMessage());
      e.printStackTrace();
      // Every failure is printed once here and rethrown with a fixed message.
      throw new Exception("Errors occurred.");
    }
  }


  /**
   * Each non-blank line up to a line that is exactly "}" is one state named by its first word. IDs
   * are 1, 2, 3 in file order and restart at 1 on every import.
   */
  private void storeemotionalstates(String line) throws Exception{
  //store all the emotional states
    int emotions = 0;
    emotionalstate nemot;
    lineno++;
    line = lines.get(lineno);
    while(!line.trim().equals("}")){
      if(!line.trim().equals("")){
        emotions++;
        //add an emotion in
        nemot = new emotionalstate();
        nemot.ID = emotions;
        nemot.Name = getfirstword(line);
        data.emotionalstates.add(nemot);
      }
      lineno++;
      line = lines.get(lineno);
    }
  }

  /**
   * The header's second word is the name. Inside the block, only a line containing "[" starts a
   * condition; other lines are skipped.
   */
  private void storethread(String line) throws Exception{
  //store all the threads

    String searchword = "";
    String tempstring = "";

    line = line.trim();
    thread newthread = new thread();
    newthread.Name = getwithproperty(line);
    data.nextthread++;
    newthread.ID = data.nextthread;
    lineno++;
    line = lines.get(lineno);
    line = line.trim();
    while(!line.startsWith("}")){
      //process this thread
      int n;
      threadconditions rconds;
      iagecode condwords = null;
      if(line.indexOf("[") != -1){
        //add a new thread conditions
        rconds = new threadconditions();
        // E.g. "happy  sad [ 3" gives states happy, 0, sad and 3 iterations. The double space
        // makes an empty word, which matches no state.
        condwords = splitstring(line.trim()," ");
        n = 1;
        while(n <= condwords.getCount()){
          searchword = condwords.get(n);
          // "[" must be a separate word; otherwise every word becomes a state and no iteration
          // count is read.
          if(searchword.equals("[")) break;

          //search for an emotional state called this, if not, indicate unknown state(0)
          long stateid = 0;
          emotionalstate emot = null;
          int x;
          for(x = 1;x <= data.emotionalstates.getCount();x++){
            //get the emotional state
            emot = (emotionalstate)data.emotionalstates.get(x);
            if(emot.Name.equalsIgnoreCase(searchword)){
              //get the state id
              stateid = emot.ID;
              break;
            }
          }
          //add the state id to the conditions
          rconds.emotionalstates.add(new Long(stateid));
          n++;
        }
        //the next word should be a zero or the number of times we do this thread
        //if empty, make this zero (infinite)
        n++;
        if(n <= condwords.getCount()){
          tempstring = condwords.get(n);
          long threaditers = 0;
          try{
            threaditers = Long.parseLong(tempstring);
          }catch(NumberFormatException ex){
            vdu.println("Warning: Invalid thread iterations figure specified ("+tempstring+") at line "+Integer.toString(lineno)+" - converted to infinite.");
          }
          // A non-numeric count is stored as 0.
          rconds.iterations = threaditers;
        }

        
        //process the conditions
        while(!line.startsWith("]")){
          // Scanning starts on the "[" line itself and runs to the first line starting with "]".
          if(checkstart(line, "speech")){
            //get the speech text
            rconds.speech = getwithtextproperty(line);
          }
          if(checkstart(line, "action")){
            //get the action statement
            rconds.action = getwithtextproperty(line);
          }
          if(checkstart(line, "setthread")){
            //get the follow on thread name
            rconds.followonthreadname = getwithproperty(line);
          }
          if(checkstart(line, "setcontext")){
            //get the follow on context name
            rconds.followoncontextname = getwithproperty(line);
          }
          if(checkstart(line, "setemotion")){
            //get the emotion to change to
            String newemotionname = getwithproperty(line);
            
            // An unknown emotion name leaves emotionchangeid unchanged.
            emotionalstate newemot = null;
            for(int m = 1;m <= data.emotionalstates.getCount();m++){
              newemot = (emotionalstate)data.emotionalstates.get(m);
              if(newemot.Name.equalsIgnoreCase(newemotionname)){
                rconds.emotionchangeid = newemot.ID;
                break;
              }
            }
          }
          lineno++;
          line = lines.get(lineno);
          line = line.trim();
        }
        
        //finished storing - add the conditions
        newthread.conditions.add(rconds);
      }
    lineno++;
    line = lines.get(lineno);
    line = line.trim();
    }

    
    data.threads.add(newthread);
  }

  /**
   * The header's name is ignored. Each Words or Or line adds its own word list; a later SetThread
   * overwrites an earlier one.
   */
  private void storerouter(String line) throws Exception{
  //store all the talk routers
    line = line.trim();
    talkrouter newrouter = new talkrouter();
    lineno++;
    line = lines.get(lineno);
    line = line.trim();
    iagecollection newlist = new iagecollection();
    while(!line.startsWith("}")){
      if(checkstart(line, "Words ") || checkstart(line, "Or ") || checkstart(line, "Words\t") || checkstart(line, "Or\t")){
        newlist = breakintowordcondition(line);
        //add the list collection into the collection
        newrouter.wordconditions.add(newlist);
      }
      if(checkstart(line, "SetThread ") || checkstart(line, "SetThread\t")){
        //get the set thread name
        newrouter.callsthread = getwithproperty(line);
      }
    lineno++;
    line = lines.get(lineno);
    line = line.trim();
    }
    
    //add the new router to the collection of routers
    data.talkrouters.add(newrouter);
  }

  /**
   * Each bracketed block becomes a router for this context only, parsed like a top-level router.
   */
  private void storecontext(String line) throws Exception{
  //store all the contexts
    line = line.trim();
    context newcontext = new context();
    //get the context name
    newcontext.Name = getwithproperty(line);
    data.nextcontext++;
    newcontext.ID = data.nextcontext;
    lineno++;
    line = lines.get(lineno);
    line = line.trim();
    while(!line.startsWith("}")){
      if(line.indexOf("[") != -1){
        //add a new router to the context
        talkrouter newrouter = new talkrouter();
        //process the conditions
        while(!line.startsWith("]")){
          if(checkstart(line, "Words ") || checkstart(line, "Or ") || checkstart(line, "Words\t") || checkstart(line, "Or\t")){
            iagecollection newlist = breakintowordcondition(line);
            //add the list collection into the collection
            newrouter.wordconditions.add(newlist);
          }
          if(checkstart(line, "SetThread ") || checkstart(line, "SetThread\t")){
            //get the set thread name
            newrouter.callsthread = getwithproperty(line);
          }
          lineno++;
          line = lines.get(lineno);
          line = line.trim();
        }
        
        //finished storing - add the router
        newcontext.talkrouters.add(newrouter);
      }
    lineno++;
    line = lines.get(lineno);
    line = line.trim();
    }
    data.contexts.add(newcontext);
  }
  
  
  /**
   * Each pair of quotes yields one entry: Words "hi" "good day" gives hi and good day. The search
   * starts at index 1, so a quote in the first column is ignored, and an unpaired last quote
   * throws.
   */
  public iagecollection breakintowordcondition(String linept) throws Exception{
    String listword = "";
    int openquote = 1;
    int closequote = 0;
    iagecollection newlist = new iagecollection();
    while(openquote != -1){
    openquote = linept.indexOf("\"", openquote);
      if(openquote == -1){
        break;
      }else{
        closequote = linept.indexOf("\"", openquote+1);
        listword = linept.substring(openquote + 1, closequote);
        newlist.add(listword);
        if(closequote == linept.length()) break;
        openquote = closequote + 1;
      }
    }
    return newlist;
  }


  /**
   * The splitter is taken as one character long. Adjacent splitters give empty entries, and there
   * is always at least one: "a  b" gives a, empty, b.
   */
  private iagecode splitstring(String source, String splitter){
    //split the string on the character, putting the results into the iagecode object
    int splitpos = 0;
    int pos = 0;
    iagecode codesarray = new iagecode();
    splitpos = source.indexOf(splitter);
    while(splitpos != -1){
      codesarray.add(source.substring(pos, splitpos));
      pos = splitpos + 1;
      splitpos = source.indexOf(splitter, pos);
    }
    //add the last value
    codesarray.add(source.substring(pos, source.length()));
    return codesarray;
  }


  /**
   * Case-insensitive prefix test; callers append a space or tab to the keyword so that longer
   * words don't match.
   */
  private boolean checkstart(String source, String toseek){
  //check that the source starts with toseek
    String lowsource = source.toLowerCase().trim();
    return lowsource.startsWith(toseek.toLowerCase());
  }


  private String getfirstword(String line) throws Exception{
    //get the first word in the string
    iagecode words = splitstring(line.trim()," ");
    return words.get(1);
  }

  /**
   * E.g. "Thread  greet later" gives greet. A line with no space or tab throws "Bad WITH
   * statement".
   */
  private String getwithproperty(String source) throws Exception{
  //get the word following the first space or tab
  int n = 0;
  source = source.trim();
  //find the first space or tab
  while(n <= source.length() - 1){
    if(source.substring(n, n + 1).equals(" ") || source.substring(n, n + 1).equals("\t")){
      break;
    }
    n++;
  }
  if(n == source.length()) throw new Exception("Bad WITH statement at line: "+Integer.toString(lineno));
  source = source.substring(n, source.length()).trim();
  n = 0;
  while(n <= source.length() - 1){
    if(source.substring(n,n + 1).equals(" ") || source.substring(n,n + 1).equals("\t")) break;
    n++;
  }
  if(n == source.length() - 1) n = source.length();

  return source.substring(0, n);
  }


  /**
   * If the closing quote is on a later line, lines are joined with single spaces and lineno is
   * left on the closing line. That line is kept whole, apart from a trailing quote. E.g. "say
   * ~hi~" gives say "hi". A line with no quote at all throws.
   */
  private String getwithtextproperty(String source) throws Exception{
  //get the text between the first quote and the quote after that
  int n1 = source.indexOf("\"");
  int n2 = source.indexOf("\"", n1+1);

  String firststring = "";
  if(n1 != -1 && n2 == -1){
    //get the next and next lines until a second quote is found and stick these on
    firststring = source.substring(n1+1,source.length()).trim();
    lineno++;
    String nextline = lines.get(lineno);
    int m = nextline.indexOf("\"");
    while(m == -1){
      //does not contain an additional quote
      firststring = firststring + " " + nextline.trim();
      lineno++;
      nextline = lines.get(lineno);
      m = nextline.indexOf("\"");
    }
    firststring = firststring + " " + nextline.trim();
    //now trim the end quote
    if(firststring.endsWith("\"")) firststring = firststring.substring(0,firststring.length()-1);
    //convert all ~ to "
    firststring = vdu.replace(firststring, "~", "\"");
    return firststring;
  }else if(n1 > n2 || n1 == -1 || n2 == -1){
    throw new Exception("Bad WITH text property at line: "+Integer.toString(lineno));
  }
  if(n1 != -1 && n2 != -1) firststring = source.substring(n1+1,n2);
  //convert all ~ to "
  firststring = vdu.replace(firststring, "~", "\"");

  return firststring;
  }
  
  
}
