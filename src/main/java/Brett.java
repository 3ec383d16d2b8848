/*
 * Builds the board from an n-by-n grid where -1 marks an empty cell. It creates the rows, columns
 * and boxes, loads the given values into them and marks given digits as used. It then creates the
 * cells and chains them in row-major order, so the search can walk from cell (0,0) and add each
 * finished grid to the shared solution list.
 */
import java.util.ArrayList;

class Brett {

   private int n=0;
   int fåN () { 
      return n;
   }

   private int v=0;
   private int h=0;

   private int [][] p;

   private Rute [][] ruter;

   int fåRuteIBoksIndex(int r, int k) {
     // Position of cell (r, k) inside its box, counted row by row; n/v equals h when v*h == n.
     // Example with n=9, v=h=3, r=4, k=7: 1 + 1*3 = 4.
     return ((k%h)+(r%v)*(n/v));
   }

   int fåP(int r, int k) {
      return p[r][k];
   }

   Rute fåRute(int r, int k) {
      return ruter[r][k];
   }

   private ArrayList løsninger = new ArrayList();

   ArrayList fåLøsninger() {
      return løsninger;
   }

   void leggTilLøsning(Svar svar) {
      løsninger.add(svar);
   }


   private Boks [] bokser;

   private Kolonne [] kolonner;

   private Rad [] rader;

   Boks fåBoks(int r, int k) {
      // Boxes are numbered row by row, n/h to a band. For n=9, v=h=3, cell (4,7) gives 2 + 1*3 =
      // box 5.
      return bokser[(k/h)+(r/v)*(n/h)];
   }
   
   Boks fåBoks(int indeks) {
      return bokser[indeks];
   }
   
   Kolonne fåKolonne(int indeks) {
      return kolonner[indeks];
   }
   
   Rad fåRad(int indeks) {
      return rader[indeks];
   }

   Brett (int[] dimensjoner, int[][] p) {
      n = dimensjoner[0];
      v = dimensjoner[1];
      h = dimensjoner[2];
      this.p = p;

   // Konstruer de n boksene.

      bokser = new Boks[n];
      // The groups must exist before any Rute is built, because the Rute constructor looks up its
      // box, column and row through this board.
      for (int i = 0; i < n; i++) {
         bokser[i] = new Boks(n);
      }

   // Konstruer de n radene.

      rader = new Rad[n];
      for (int i = 0; i < n; i++) {
         rader[i] = new Rad(n);
      }

   // Konstruer de n kolonnene.

      kolonner = new Kolonne[n];
      for (int i = 0; i < n; i++) {
         kolonner[i] = new Kolonne(n);
      }

   // Konstruer de n * n rutene.

      Rute r = null;
      ruter = new Rute[n][n];

      for (int rad = 0; rad < n; rad++) {

         for (int kolonne = 0; kolonne < n; kolonne++) {
            ruter[rad][kolonne] = new Rute(this, rad, kolonne);
            int boksindeks=(kolonne/h)+(rad/v)*(n/h);
            int rutenrIBoks=(kolonne%h)+(rad%v)*(n/v);
            bokser[boksindeks].settP(rutenrIBoks, p[rad][kolonne]);
            kolonner[kolonne].settP(rad, p[rad][kolonne]);
            rader[rad].settP(kolonne, p[rad][kolonne]);
            if (p[rad][kolonne] != -1) {
               // Given digits are marked as used, so the search never places them again in the
               // same box, column or row.
               fåBoks(rad, kolonne).settBrukt(p[rad][kolonne]);
               kolonner[kolonne].settBrukt(p[rad][kolonne]);
               rader[rad].settBrukt(p[rad][kolonne]);

               // Dersom det er utfylt på en rute ...
               fåRute(rad, kolonne).settMittTall(p[rad][kolonne]);
            }
            // Each new cell is linked after the previous one, so the chain runs across a row and
            // then on to the start of the next row.
            if (r != null)
               r.settNesteRute(ruter[rad][kolonne]);
            r = ruter[rad][kolonne];
         }
      }
   } // Brett

} // Brett
