/*
 * Compiles a script through importint.parse and checks what it leaves in the static data
 * collections: emotional states, threads with their condition blocks, top-level talk routers, and
 * contexts holding their own routers. Names used before their block, such as farewell inside
 * greet, still resolve to IDs.
 */
package obdevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class importinttest{
  
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  
  //a script with every block that importint reads
  private static final String script = String.join("\n",
      "EmotionalStates {", "happy", "sad", "}",
      "Thread greet {", "happy sad [ 3", "Speech \"Hello, ~friend~!\"", "Action \"wave\"",
      "SetThread farewell", "SetContext chat", "SetEmotion sad", "]", "}",
      "Thread farewell {", "sad [ 0", "]", "}",
      "TalkRouter hello {", "Words \"hello\" \"hi there\"", "Or \"good day\"", "SetThread greet", "}",
      "Context chat {", "[", "Words \"bye\"", "SetThread farewell", "]", "}", "");
  
  /**
   * data is static, so without this reset counts and IDs would carry over between tests; counters
   * start at 0 and are incremented before use, so first IDs are 1.
   */
  @Before
  public void freshdata(){
    data.emotionalstates = new iagecollection();
    data.threads = new iagecollection();
    data.contexts = new iagecollection();
    data.talkrouters = new iagecollection();
    data.nextthread = 0;
    data.nextcontext = 0;
    data.nextrouter = 0;
  }
  
  //writes the script with the given line ends and hands it to parse as doimport does
  private void compile(String text, String lineend) throws Exception{
    File f = folder.newFile();
    // Swapping line ends lets the same script be read with CRLF or LF.
    Files.write(f.toPath(), text.replace("\n", lineend).getBytes());
    try(FileInputStream fs = new FileInputStream(f)){
      new importint().parse(fs);
    }
  }
  
  private void checkcompiled(){
    assertEquals(2, data.emotionalstates.getCount());
    // sad is the second EmotionalStates name, so it is at index 2 with ID 2.
    emotionalstate sad = (emotionalstate)data.emotionalstates.get(2);
    assertEquals("sad", sad.Name);
    assertEquals(2, sad.ID);
    
    assertEquals(2, data.threads.getCount());
    thread greet = (thread)data.threads.get(1);
    assertEquals("greet", greet.Name);
    assertEquals(1, greet.ID);
    assertEquals(1, greet.conditions.getCount());
    threadconditions rconds = (threadconditions)greet.conditions.get(1);
    assertEquals(2, rconds.emotionalstates.getCount());
    // The names before the bracket are stored as Long state IDs, happy 1 and sad 2.
    assertEquals(Long.valueOf(1), rconds.emotionalstates.get(1));
    assertEquals(Long.valueOf(2), rconds.emotionalstates.get(2));
    assertEquals(3, rconds.iterations);
    // Tildes inside quoted speech come out as double quotes.
    assertEquals("Hello, \"friend\"!", rconds.speech);
    assertEquals("wave", rconds.action);
    // farewell is declared later in the file yet resolves to thread 2.
    assertEquals(2, rconds.followonthreadid);
    assertEquals(1, rconds.followoncontextid);
    assertEquals(2, rconds.emotionchangeid);
    
    assertEquals(1, data.talkrouters.getCount());
    talkrouter router = (talkrouter)data.talkrouters.get(1);
    // Words and Or each begin a new word list; a quoted phrase with a space stays one word.
    assertEquals(2, router.wordconditions.getCount());
    iagecollection words = (iagecollection)router.wordconditions.get(1);
    assertEquals(2, words.getCount());
    assertEquals("hello", words.get(1));
    assertEquals("hi there", words.get(2));
    assertEquals("good day", ((iagecollection)router.wordconditions.get(2)).get(1));
    assertEquals(1, router.callsthreadID);
    
    // The router inside chat goes into the context's own list, which is why data.talkrouters
    // counted only one.
    assertEquals(1, data.contexts.getCount());
    context chat = (context)data.contexts.get(1);
    assertEquals("chat", chat.Name);
    assertEquals(1, chat.ID);
    assertEquals(1, chat.talkrouters.getCount());
    router = (talkrouter)chat.talkrouters.get(1);
    assertEquals("bye", ((iagecollection)router.wordconditions.get(1)).get(1));
    assertEquals(2, router.callsthreadID);
  }
  
  @Test
  public void compilesascript() throws Exception{
    compile(script, "\r\n");
    checkcompiled();
  }
  
  @Test
  public void readslflineendsasthesamelines() throws Exception{
    compile(script, "\n");
    checkcompiled();
  }
  
  @Test
  public void storesbadfiguresaszeroandjoinsspeechlines() throws Exception{
    // many is not a number, x is no declared state, and the speech spans three lines.
    compile("Thread t {\nx [ many\nSpeech \"one\n   two\nthree\"\n]\n}\n", "\r\n");
    threadconditions rconds = (threadconditions)((thread)data.threads.get(1)).conditions.get(1);
    // The unparseable figure is stored as 0, which threadconditions treats as no limit.
    assertEquals(0, rconds.iterations);
    // Each line break and the spaces after it become one space.
    assertEquals("one two three", rconds.speech);
  }
  
  @Test
  public void endsinerrors(){
    // A thread left without its closing brace makes parse throw with the message Errors occurred.
    Exception e = assertThrows(Exception.class, () -> compile("Thread t {\nx [ 1\n]\n", "\r\n"));
    assertEquals("Errors occurred.", e.getMessage());
    e = assertThrows(Exception.class, () -> compile("Thread t {\nx [ 1\nSetThread\n]\n}\n", "\r\n"));
    assertEquals("Errors occurred.", e.getMessage());
  }
}
