/*
 * Tests SudokuModell on its own, with no window: each board is written to a temporary file through
 * SudokuTest.fil and passed to sjekkFil, and the result is read back as either the parsed grid or
 * the error message. The cases cover the two file layouts, error messages that name the bad line,
 * a board of size zero, and a solved 16x16 board whose digits run from 0 to F.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

// Reglene jobbene hviler på: filformatene, dimensjonene og søket.
public class SudokuModellTest {

  SudokuModell sm = new SudokuModell(null);

  String les(String innhold) throws Exception {
    sm.sjekkFil(SudokuTest.fil(innhold).getPath());
    // Returns the grid when the file is accepted and the message when it is not, so one
    // assertEquals checks either outcome. Empty cells appear as -1 in the grid.
    return sm.fåInputDataOK() ? Arrays.deepToString(sm.fåInndata()) : sm.fåMelding();
  }

  @Test public void leserBeggeOppsett() throws Exception {
    String tabell = les("4\n2\n2\n12..\n....\n....\n...4\n");
    assertEquals("[[1, 2, -1, -1], [-1, -1, -1, -1], [-1, -1, -1, -1], [-1, -1, -1, 4]]", tabell);
    // Same board with one cell per line: 2 given cells, 13 dots, then the final 4 make 16 cells,
    // and the grid must match the row layout.
    assertEquals(tabell, les("4\n2\n2\n1\n2\n" + ".\n".repeat(13) + "4\n"));
  }

  @Test public void melderFeilIFila() throws Exception {
    assertEquals("Et tall på linje 5 er > 4", les("4\n2\n2\n12..\n..5.\n....\n....\n"));
    assertEquals("Et tall på linje 4 er null", les("4\n2\n2\n10..\n....\n....\n....\n"));
    assertEquals("Tallet på linje 5 er > 4 eller < 1", les("4\n2\n2\n1\n5\n" + ".\n".repeat(14)));
    assertTrue(les("4\n2\n2\n12G.\n....\n....\n....\n")
      .startsWith("Feil ved lesing av datafila.\n      Linje 4: java.lang.NumberFormatException"));
    assertTrue(les("4\n2\n2\n12..\n....\n")
      .startsWith("Feil ved lesing av datafila.\n      Linje 6: java.lang.NullPointerException"));
  }

  @Test public void avviserTomtBrett() {
    sm.sjekkDimensjoner(0, 0, 0);
    assertFalse(sm.fåInputDataOK());
    assertEquals("Antall ruter i en rad eller kolonne må være større enn 0", sm.fåMelding());
  }

  @Test public void løser16x16MedSifferetNull() throws Exception {
    int[][] løsning = new int[16][16];
    StringBuilder fil = new StringBuilder("16\n4\n4\n");
    for (int r = 0; r < 16; r++) {
      for (int k = 0; k < 16; k++) {
        // Each row is the previous one shifted, with an extra shift every fourth row. For example,
        // row 1 starts at 4 and row 4 starts at (16 + 1) % 16 = 1, and the cells are written as
        // hex digits, so 0 is a real digit.
        løsning[r][k] = (r * 4 + r / 4 + k) % 16;
        // Blanks only the diagonal cells of rows 1, 6 and 11, so exactly one solution is expected.
        boolean tom = r == k && r % 5 == 1;
        fil.append(tom ? "." : Integer.toHexString(løsning[r][k]).toUpperCase());
      }
      fil.append('\n');
    }
    les(fil.toString());
    assertTrue(sm.fåInputDataOK());
    sm.nyttBrett(sm.fåInndata());
    ArrayList løsninger = sm.løsOppgaven(false);
    assertEquals(1, løsninger.size());
    assertArrayEquals(løsning, ((Svar) løsninger.get(0)).fåResultat());
  }
}
