/*
 * Holds the puzzle size and given values, checks them and runs the solver. sjekkFil reads the
 * dimensions and the grid from a text file and records the outcome in inputDataOK and melding,
 * which callers read afterwards. nyttBrett must be called before løsOppgaven, because the search
 * runs on the board that nyttBrett builds.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

class SudokuModell {

   Sudoku sk;
   private Brett brett;
   private int n, v, h;
   private int [][] p;
   private String melding;
   String fåMelding() {return melding;}
   private boolean inputDataOK = true;
   boolean fåInputDataOK() {return inputDataOK;}
   void settInputDataOK(boolean inputDataOK, String m) {
      this.inputDataOK = inputDataOK;
      melding = m;
   }
   SudokuModell (Sudoku sk) {
      this.sk=sk;
   }

    void sjekkDimensjoner (int nn, int vv, int hh) {
      // The flag is reset first so an earlier failure does not linger; n, v and h are stored only
      // when both checks pass.
      settInputDataOK(true, "");
      if (nn < 1) {
         melding = "Antall ruter i en rad eller kolonne må være større enn 0";
         settInputDataOK(false, melding);
         return;
      }

      // Sjekker om det dannes like store bokser.
      if (vv*hh != nn) {
         // Example: n=9 with v=2, h=4 gives 8 cells per box and is rejected.
         melding = "Bokser med " + hh + " horisontale ruter og "
                 + vv + " vertikale ruter inneholder ikke "
                 + nn + " siffer.";
         settInputDataOK(false, melding);
         return;
      }
      n = nn;
      v = vv;
      h = hh;
   }


   void sjekkFil(String filnavn) {

      BufferedReader inn = null;
      // linjenr tracks the line being read, so error messages can name it.
      int linjenr = 0;
      settInputDataOK(true, "");

      try {
         inn = new BufferedReader (new FileReader(filnavn));
         // Leser de tre første heltallene: n, v, h.
         linjenr++;
         n = Integer.parseInt(inn.readLine());
         linjenr++;
         v = Integer.parseInt(inn.readLine());
         linjenr++;
         h = Integer.parseInt(inn.readLine());

         sjekkDimensjoner(n, v, h);

         // In p, -1 marks an empty cell, matching what Brett and Rute test for.
         p = new int[n][n];
         linjenr++;
         String datalinje = inn.readLine();
         int r, k;
         // Er første datalinje n tegn lang, er dataene på tabellform med én rad per linje.
         if (datalinje.length() == n) {
          for (r = 0; r < n; r++) {     // Leser n linjer med data, en og en.
            for (k = 0; k < n; k++) {   // Deler opp dataene, tallet på gjeldende rute er substringen.
               if (datalinje.substring(k, k+1).equals(".") == true)    // "punktum" settes som p=-1.
                  p[r][k] = -1;
               else {
                  // Each character is read as a hexadecimal digit, so a 16-wide grid can use 0-9
                  // and A-F. For n=9, an 'A' gives 10 and triggers the > n check below.
                  p[r][k] = Integer.parseInt(datalinje.substring(k, k+1), 16);
               }
               if (p[r][k] > n) {
                  melding = "Et tall på linje " + linjenr + " er > " + n;
                  settInputDataOK(false, melding);
               }
               // Zero is a valid digit only when n is 16, where values run from 0 to 15.
               if (p[r][k] == 0 && n != 16) {
                  melding = "Et tall på linje " + linjenr + " er null";
                  settInputDataOK(false, melding);
               }
            }
            linjenr++;
            datalinje = inn.readLine();
          }
         } else {       // Ellers står det ett tall per linje.
            // In this format each line holds one decimal value or a dot. The allowed range is
            // 0..15 for n=16 and 1..n otherwise.
            int lavest, høyest;
            if (n == 16) {
               lavest = 0;
               høyest = 15;
            } else {
               lavest = 1;
               høyest = n;
            }

          for (r = 0; r < n; r++) {     // Leser n * n linjer med data, én for hver rute i oppgava.
            for (k = 0; k < n; k++) {
               if (datalinje.substring(0, 1).equals(".") == true)    // "punktum" på egen linje settes som p=-1.
                  p[r][k] = -1;
               else {
                  p[r][k] = Integer.parseInt(datalinje);
                  if (p[r][k] < lavest || p[r][k] > høyest) {
                     melding = "Tallet på linje " + linjenr + " er > " + høyest + " eller < " + lavest;
                     settInputDataOK(false, melding);
                  }
               }
               linjenr++;
               datalinje = inn.readLine();
            }
          }

         }

      } catch(Exception e) {
         // Any read or parse failure ends the reading and is reported with the line number
         // reached. This includes a file that ends early, where readLine returns null.
         melding = "Feil ved lesing av datafila.\n      Linje " + linjenr
                 + ": " + e.toString() + "\n";
         settInputDataOK(false, melding);

      } finally {
         try {
            if (inn != null) inn.close();
         } catch (Exception e) {
            System.err.println (e.getMessage());
            e.printStackTrace();
         }
      }
   } // 'sjekkFil'

   void nyttBrett(int[][] p) {
      brett = new Brett(fåDimensjoner(), p);
   }
   
   ArrayList løsOppgaven(boolean verbose) {
      // Cell (0,0) heads the chain Brett built, so the search covers every cell; the returned list
      // holds each solution found.
      brett.fåRute(0, 0).provAlleSifferMegOgResten(verbose);
      return brett.fåLøsninger();
   }

   int [][] fåInndata() {
      // Returns a copy, so changes made by the caller do not reach the model's grid.
      int [][] p2 = new int [n][n];
      for (int x = 0; x < n; x++) {
        for (int y = 0; y < n; y++) {
         p2[x][y] = p[x][y];
       }
      }
      return p2;
   }

   int[] fåDimensjoner() {
      // The order n, v, h matches what the Brett constructor reads from dimensjoner.
      int[] dim = new int[3];
      dim[0] = n;
      dim[1] = v;
      dim[2] = h;
      return dim;
   }

} // SudokuModell
