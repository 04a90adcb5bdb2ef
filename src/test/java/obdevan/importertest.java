/*
 * Writes a CRLF file to a temporary folder and reads it back through one importer, checking
 * readline, readnextword and readstringnows in turn, and that fileeof turns true only after the
 * last read.
 */
package obdevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class importertest{
  
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  
  @Test
  public void readslineswordsandstrings() throws Exception{
    File f = folder.newFile();
    Files.write(f.toPath(), "first line\r\n  word next\r\n  \"a  b\r\nc\" tail".getBytes());
    importer reader = new importer();
    try(FileInputStream fs = new FileInputStream(f)){
      assertEquals("first line", reader.readline(fs));
      assertEquals("word", reader.readnextword(fs));
      assertEquals("next", reader.readnextword(fs));
      // Inside the quotes the two spaces collapse to one and the CRLF before c adds nothing,
      // giving "a bc".
      assertEquals("a bc", reader.readstringnows(fs));
      assertFalse(reader.fileeof);
      assertEquals(" tail", reader.readline(fs));
      assertTrue(reader.fileeof);
    }
  }
}
