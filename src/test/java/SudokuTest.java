/*
 * Drives the whole Swing window that new Sudoku() builds. klikk presses a button on the event
 * thread and answers each dialog it opens, then the board panel's text fields are read to check
 * the outcome. Helpers write boards to temporary files, find fields by row and column, and send
 * mouse and key events. The tests cover the start window, the verbose trace, entering a board by
 * keyboard or file, typing in cells, solving, browsing solutions and revealing cells.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Går gjennom vinduet slik Sudoku.main setter det sammen: knappene trykkes, og dialogene besvares.
public class SudokuTest {

  /**
   * A 6x6 board with boxes of 2 by 3, holding 12 givens and 24 empty cells, which the reveal tests
   * count on.
   */
  static final String EKSEMPEL = "6\n2\n3\n4.1..3\n..2...\n....64\n26....\n...3..\n3..1.2\n";
  static final String EKSEMPEL_LØST =
    "451623/632415/513264/264531/125346/346152";
  /**
   * Two givens in a 4x4 board leave 24 solutions.
   */
  static final String TOM_4 = "4\n2\n2\n12..\n....\n....\n....\n";

  Sudoku sk;
  SudokuUtsyn su;
  JFileChooser velger;

  @Before public void start() throws Exception {
    sk = new Sudoku();
    // The empty task returns only after the event thread has handled the work queued before it, so
    // the window exists when su is read.
    SwingUtilities.invokeAndWait(() -> {});
    su = sk.su;
  }

  @After public void lukk() throws Exception {
    // verbose is static and main sets it in sporerHvertForsøk, so it is cleared here before the
    // next test runs.
    Sudoku.verbose = false;
    SwingUtilities.invokeAndWait(() -> {
      // All frames are disposed so that dialogs and windows from one test are not taken for new
      // ones in the next.
      for (Frame f : Frame.getFrames()) f.dispose();
    });
  }

  // Trykker knappen på hendelsestråden og svarer på dialogene den åpner, i rekkefølge: tekst i en
  // inndatadialog, en fil i filvelgeren, null for OK i en melding. Gir dialogenes meldinger.
  List<String> klikk(JButton knapp, Object... svar) throws Exception {
    // Snapshot of the open windows, so that nyDialog returns only dialogs opened by this click.
    Set<Window> sett = new HashSet<>(Arrays.asList(Window.getWindows()));
    // invokeLater is used because doClick blocks inside each modal dialog, and the test thread
    // must stay free to answer it.
    SwingUtilities.invokeLater(knapp::doClick);
    List<String> meldinger = new ArrayList<>();
    for (Object s : svar) {
      Window d = nyDialog(sett);
      // Marks the dialog as seen, so the next answer waits for a different one.
      sett.add(d);
      SwingUtilities.invokeAndWait(() -> {
        JFileChooser fv = finn(d, JFileChooser.class);
        if (fv != null) {
          velger = fv;
          // A file chooser takes the answer as the chosen file and adds no message to the list.
          fv.setSelectedFile((File) s);
          fv.approveSelection();
          return;
        }
        JOptionPane p = finn(d, JOptionPane.class);
        meldinger.add(String.valueOf(p.getMessage()));
        // An option pane takes the answer as its input value, and null is used for plain messages.
        // Setting the value closes the dialog.
        p.setInputValue(s);
        p.setValue(JOptionPane.OK_OPTION);
      });
    }
    // Waits for the work left after the last answer, then fails if a dialog is still open. The
    // number of answers must therefore match the number of dialogs.
    SwingUtilities.invokeAndWait(() -> {});
    for (Window w : Window.getWindows())
      assertFalse("dialog uten svar", w.isShowing() && w instanceof Dialog);
    return meldinger;
  }

  static Window nyDialog(Set<Window> sett) throws InterruptedException {
    // Polls up to 500 times at 20 ms, about 10 seconds, before giving up.
    for (int i = 0; i < 500; i++) {
      for (Window w : Window.getWindows())
        if (w instanceof Dialog && w.isShowing() && !sett.contains(w)) return w;
      Thread.sleep(20);
    }
    throw new AssertionError("ingen dialog");
  }

  /**
   * Depth-first search that returns the first match, including c itself, or null.
   */
  static <T> T finn(Component c, Class<T> type) {
    if (type.isInstance(c)) return type.cast(c);
    if (c instanceof Container)
      for (Component barn : ((Container) c).getComponents()) {
        T t = finn(barn, type);
        if (t != null) return t;
      }
    return null;
  }

  static File fil(String innhold) throws Exception {
    File f = File.createTempFile("brett", ".txt");
    // Also used by SudokuModellTest. The file is removed when the JVM exits.
    f.deleteOnExit();
    Files.writeString(f.toPath(), innhold);
    return f;
  }

  List<String> lastInn(String innhold, Object... mer) throws Exception {
    // With the box ticked, the new-game button opens the file chooser, so the file is the first
    // answer and mer answers any later dialogs.
    su.fraFilSjekkBoks.setSelected(true);
    List<Object> svar = new ArrayList<>(Arrays.asList(mer));
    svar.add(0, fil(innhold));
    return klikk(su.nyttSpillKnappen, svar.toArray());
  }

  JPanel brett() {
    // Content-pane component 1 holds the board. Before a game starts, its first child is the start
    // image label.
    return (JPanel) su.frame.getContentPane().getComponent(1);
  }

  // visBrett legger feltene inn kolonne for kolonne.
  JTextField felt(int r, int k) {
    // n is the side length, for example 16 fields give 4.
    int n = (int) Math.sqrt(brett().getComponentCount());
    // Column-major index: r = 1 and k = 2 with n = 4 give 2 * 4 + 1 = 9.
    return (JTextField) brett().getComponent(k * n + r);
  }

  // Brettet som rader skilt med /, der en tom rute er et punktum.
  String rader() {
    int n = (int) Math.sqrt(brett().getComponentCount());
    StringBuilder sb = new StringBuilder();
    for (int r = 0; r < n; r++) {
      if (r > 0) sb.append('/');
      for (int k = 0; k < n; k++)
        sb.append(felt(r, k).getText().isEmpty() ? "." : felt(r, k).getText());
    }
    return sb.toString();
  }

  void klikkRute(JTextField f) throws Exception {
    SwingUtilities.invokeAndWait(() ->
      f.dispatchEvent(new MouseEvent(f, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
  }

  void tast(JTextField f, int kode, char tegn) throws Exception {
    SwingUtilities.invokeAndWait(() ->
      f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_RELEASED, 0, 0, kode, tegn)));
  }

  @Test public void startVindu() {
    assertTrue(su.frame.isShowing());
    assertEquals("Sudoku", su.frame.getTitle());
    assertEquals(300, ((JLabel) brett().getComponent(0)).getIcon().getIconWidth());
    assertNotNull(su.nesteKnappen.getIcon());
    for (Component c : new Component[] {su.nyttSpillKnappen, su.fraFilSjekkBoks, su.hjelpKnappen,
        su.avsluttKnappen})
      assertTrue(c.isEnabled());
    for (JButton b : new JButton[] {su.løsOppgavenKnappen, su.løsningKnappen, su.forrigeKnappen,
        su.nesteKnappen, su.visMerketRuteKnappen, su.visVilkårligRuteKnappen,
        su.visAlleRuteneKnappen})
      assertFalse(b.isEnabled());
  }

  @Test public void sporerHvertForsøk() throws Exception {
    // The argument "V" sets the static verbose flag that the solver reads.
    Sudoku.main(new String[] {"V"});
    assertTrue(Sudoku.verbose);
    lastInn("4\n2\n2\n1234\n34.2\n2143\n4321\n");
    PrintStream ut = System.out;
    ByteArrayOutputStream fanget = new ByteArrayOutputStream();
    // The trace is captured from System.out, which is restored in finally even if the click fails.
    System.setOut(new PrintStream(fanget, true));
    try {
      klikk(su.løsOppgavenKnappen);
    } finally {
      System.setOut(ut);
    }
    String spor = fanget.toString();
    // The board is printed in columns 3 wide, with the single empty cell (1, 2) shown as 0 until
    // it is tried with 1.
    assertTrue(spor.contains("  1  2  3  4\n  3  4  0  2\n"));
    assertTrue(spor.contains("kaller fra rute (1, 2) - siffer 1\n  1  2  3  4\n  3  4  1  2\n"));
    assertTrue(spor.contains("returnerer til rute (1, 2) - siffer 1"));
  }

  @Test public void nyttBrettFraTastaturet() throws Exception {
    // The first answer "x" is rejected, and its error message is the second dialog, at index 1.
    assertEquals("Kun heltall er tillatt", klikk(su.nyttSpillKnappen, "x", null).get(1));
    // Boxes of 3 by 2 hold 6 cells, not 4, so the fourth dialog reports the mismatch.
    assertEquals("Bokser med 2 horisontale ruter og 3 vertikale ruter inneholder ikke 4 siffer.",
      klikk(su.nyttSpillKnappen, "4", "3", "2", null).get(3));
    klikk(su.nyttSpillKnappen, "4", "2", "2");
    assertEquals("..../..../..../....", rader());
    // (0,0) and (3,3) lie in boxes that share a colour, while (0,2) lies in a box of the other
    // colour.
    assertEquals(felt(0, 0).getBackground(), felt(3, 3).getBackground());
    assertNotEquals(felt(0, 0).getBackground(), felt(0, 2).getBackground());
    assertTrue(su.løsOppgavenKnappen.isEnabled());
  }

  @Test public void nyttBrettFraFil() throws Exception {
    // An empty list means only the file chooser opened, so the file was accepted.
    assertEquals(List.of(), lastInn("4\n2\n2\n1\n2\n.\n.\n.\n.\n.\n.\n.\n.\n.\n.\n.\n.\n.\n4\n"));
    assertEquals("12../..../..../...4", rader());
    // The given cell is red and the empty one is not.
    assertEquals(Color.RED, felt(3, 3).getForeground());
    assertNotEquals(Color.RED, felt(3, 2).getForeground());
    FileFilter filter = velger.getFileFilter();
    assertTrue(filter.accept(velger.getCurrentDirectory()));
    assertTrue(filter.accept(new File("brett.txt")));
    assertFalse(filter.accept(new File("brett.dat")));
    // The cast passes one null answer for the error message, not a null array.
    assertEquals(List.of("Et tall på linje 5 er > 4"),
      lastInn("4\n2\n2\n12..\n..5.\n....\n....\n", (Object) null));
  }

  @Test public void skriverInnTall() throws Exception {
    klikk(su.nyttSpillKnappen, "4", "2", "2");
    JTextField f = felt(1, 2);
    klikkRute(f);
    // A clicked field gets a red line border.
    assertEquals(Color.RED, ((LineBorder) f.getBorder()).getLineColor());
    tast(f, KeyEvent.VK_3, '3');
    // In a 4x4 board, 9 is out of range and x is not a digit, so both are ignored and 3 stays.
    tast(f, KeyEvent.VK_9, '9');
    tast(f, KeyEvent.VK_X, 'x');
    assertEquals("..../..3./..../....", rader());
    assertEquals(Color.RED, f.getForeground());
    // Backspace empties the field again.
    tast(f, KeyEvent.VK_BACK_SPACE, '\b');
    assertEquals("..../..../..../....", rader());
  }

  @Test public void løserOppgaven() throws Exception {
    lastInn(TOM_4);
    klikk(su.løsOppgavenKnappen);
    assertEquals("Løsning 1 av 24", su.løsningKnappen.getText());
    assertTrue(su.nesteKnappen.isEnabled());
    // Two 1s in the first row leave no solution, so the count is 0 and the button is disabled.
    lastInn("4\n2\n2\n11..\n....\n....\n....\n");
    klikk(su.løsOppgavenKnappen);
    assertEquals("Løsning 0 av 0", su.løsningKnappen.getText());
    assertFalse(su.løsningKnappen.isEnabled());
  }

  @Test public void velgerLøsningMedNummer() throws Exception {
    lastInn(TOM_4);
    klikk(su.løsOppgavenKnappen);
    klikk(su.visAlleRuteneKnappen);
    // Picking a solution by number shows the givens again, even after all cells were revealed.
    klikk(su.løsningKnappen, "3");
    assertEquals("Løsning 3 av 24", su.løsningKnappen.getText());
    assertEquals("12../..../..../....", rader());
    // 25 is out of range, so the error appears at index 1 and the selection stays at 3.
    assertEquals(" Løsning nr må være mellom 1 og 24", klikk(su.løsningKnappen, "25", null).get(1));
    assertEquals("Løsning 3 av 24", su.løsningKnappen.getText());
  }

  @Test public void blarMellomLøsninger() throws Exception {
    lastInn(TOM_4);
    klikk(su.løsOppgavenKnappen);
    // Going back from the first solution stays at 1, and going forward from the last stays at 24.
    klikk(su.forrigeKnappen);
    assertEquals("Løsning 1 av 24", su.løsningKnappen.getText());
    klikk(su.nesteKnappen);
    klikk(su.nesteKnappen);
    klikk(su.forrigeKnappen);
    assertEquals("Løsning 2 av 24", su.løsningKnappen.getText());
    klikk(su.løsningKnappen, "24");
    klikk(su.nesteKnappen);
    assertEquals("Løsning 24 av 24", su.løsningKnappen.getText());
  }

  @Test public void viserMerketRute() throws Exception {
    lastInn(EKSEMPEL);
    klikk(su.løsOppgavenKnappen);
    assertEquals("Løsning 1 av 1", su.løsningKnappen.getText());
    klikkRute(felt(4, 5));
    klikk(su.visMerketRuteKnappen);
    // Row 4 of the solution is 125346, so column 5 holds 6, and the board shows the 12 givens plus
    // this one cell.
    assertEquals("6", felt(4, 5).getText());
    assertEquals(13, rader().replaceAll("[./]", "").length());
  }

  @Test public void viserVilkårligeRuter() throws Exception {
    lastInn(EKSEMPEL);
    klikk(su.løsOppgavenKnappen);
    int klikk = 0;
    // The cap of 40 ends the loop if the button never disables. The board has 24 empty cells, so
    // 24 clicks are expected.
    while (su.visVilkårligRuteKnappen.isEnabled() && klikk < 40) {
      klikk(su.visVilkårligRuteKnappen);
      klikk++;
    }
    assertEquals(24, klikk);
    assertEquals(EKSEMPEL_LØST, rader());
  }

  @Test public void viserAlleRutene() throws Exception {
    lastInn(EKSEMPEL);
    klikk(su.løsOppgavenKnappen);
    klikk(su.visAlleRuteneKnappen);
    assertEquals(EKSEMPEL_LØST, rader());
    // Once every cell is shown, revealing the marked cell is disabled.
    assertFalse(su.visMerketRuteKnappen.isEnabled());
  }

  @Test public void viserHjelp() throws Exception {
    // The help message is the only dialog, closed with one null answer.
    assertTrue(klikk(su.hjelpKnappen, (Object) null).get(0).contains("flate ASCII filer (.txt)"));
  }
}
