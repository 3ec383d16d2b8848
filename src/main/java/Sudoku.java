/*
 * Connects the model and the view. File and dimension checks go to SudokuModell, and the view then
 * gets either the read grid or the model's message. Solving rebuilds the board, runs the search
 * and sets the view's buttons from the number of solutions.
 */
import java.util.ArrayList;

public class Sudoku {

    SudokuModell sm = new SudokuModell(this);
    SudokuUtsyn su = new SudokuUtsyn(sm, this);
    static boolean verbose;   // Dersom løsningsforsøkene skal skrives ut underveis.

    public static void main(String[] args) {
      new Sudoku();
      // verbose is set after construction, which is enough because it is only read when
      // løsOppgaven passes it to the search.
      Sudoku.verbose = false;
      if (args.length != 0) {
        if (args[0].equalsIgnoreCase("v"))
          Sudoku.verbose = true;
      }
   }

   boolean sjekkDimensjoner(int n, int v, int h) {
      sm.sjekkDimensjoner(n, v, h);
      return (sm.fåInputDataOK());
   }

   void sjekkFil(String filnavn) {
   // Leser fra datafilen, som skal være av en bestemt form for å fungere.

      sm.sjekkFil(filnavn);

      if(sm.fåInputDataOK()) {
         su.visInndataFraFil(sm.fåInndata());
      }else {
         su.visMelding(sm.fåMelding());
      }
   }

   void løsOppgaven(int[][] p) {
      sm.nyttBrett(p);
      ArrayList løsninger = sm.løsOppgaven(verbose);
      su.settAktivRuteInaktiv();

      // With no solutions, solving is disabled and the view shows 0 of 0. With one, the
      // cell-reveal buttons are enabled. With several, the browse buttons are enabled and the
      // first solution is shown.
      if (løsninger.size() == 0) {
         su.løsOppgavenKnappen.setEnabled(false);
         su.løsningKnappen.setText("Løsning 0 av 0");
         su.løsningKnappen.setEnabled(false);
      } else {
         if (løsninger.size() == 1) {
            su.aktiverKnapper(false);
            su.løsningKnappen.setText("Løsning 1 av 1");
            su.visMerketRuteKnappen.setEnabled(true);
            su.visVilkårligRuteKnappen.setEnabled(true);
            su.visAlleRuteneKnappen.setEnabled(true);
            su.settLøsninger(løsninger, 1);
         } else {
            su.løsningKnappen.setText("Løsning 1 av " + løsninger.size());
            su.aktiverKnapper(true);
            su.løsOppgavenKnappen.setEnabled(false);
            su.settLøsninger(løsninger, 1);
         }
      }
   } // løsOppgaven

} // Sudoku
