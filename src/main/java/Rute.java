import easyIO.Out;

class Rute {
// Klassen Rute definerer et objekt tilsvarende en rute i Sudoku-brettet.

   private int n;

   private int k;

   private int r;

   /**
    * Next cell in row-major order, or null for the last cell.
    */
   private Rute nesteRute;

   private Brett mittBrett;

   private Boks minBoks;

   private Kolonne minKolonne;

   private Rad minRad;

   private Svar svar;
   
   private int mittTall;
   
   void settNesteRute(Rute nesteRute) {
      this.nesteRute = nesteRute;
   }
   
   int fåMittTall() {
     return mittTall;
   }

   void settMittTall(int mittTall) {
      this.mittTall = mittTall;
   }

   Rute(Brett mittBrett, int r, int k) {
      this.k = k;
      this.r = r;
      this.mittBrett = mittBrett;
      n = this.mittBrett.fåN();
      nesteRute = null;
      minBoks = mittBrett.fåBoks(r, k);
      minKolonne = mittBrett.fåKolonne(k);
      minRad = mittBrett.fåRad(r);

   } // Rute

   /**
    * Depth-first backtracking that does not stop at the first hit. Every complete fill that
    * reaches the last cell is stored, so all solutions are collected.
    */
   void provAlleSifferMegOgResten(boolean verbose) {
   // Rutenmetoden provAlleSifferMegOgResten prøver alle tall for denne ruta
   // og kaller deretter neste rute rekursivt.

      int lavest; // Brukes for å sette tallområdet dynamisk. Gruppene omfatter sjekkrutenummer
      int høyest; // i intervallet lavest-høyest. Faste verdier erstattes av variabler.

      if (verbose)  skrivStatus();

      // Given cells are not marked used here because Brett already did that. pOK only has to catch
      // clashes among the givens.
      if (mittBrett.fåP(r, k) != -1) {  // Om ruta er utfylt med r, k som koordinater i Sudokubrettet.
         if (!pOK())  return;         // Dersom det er utfylt ugyldige tall, avbrytes grenen.
         if (nesteRute != null) {         // Dersom det finnes en nestePeker inneholdende en rute, er det ikke siste ruta.
            if (verbose)  System.out.println("kaller fra rute (" + r + ", " + k + ") - utfylt " + mittBrett.fåP(r, k));

            nesteRute.provAlleSifferMegOgResten(verbose); // Rekursivt kall.

            if (verbose)  System.out.println("returnerer til rute (" + r + ", " + k + ") - utfylt " + mittBrett.fåP(r, k));

         } else
            lagreLøsning();         // Ved siste rute lagres hele løsningen.

      } else {
         if (n == 16) {
            lavest = 0;
            høyest = 15;
         } else {
            lavest = 1;
            høyest = n;
         }

         // Sjekk alle tallene fra lavest til høyest, om de kan settes inn på denne ruta.
         for (int tall = lavest; tall <= høyest; tall++) {    // Lokker gjennom alle aktuelle tall, teste disse i ruta.

            if (!minBoks.sjekkBrukt(tall) && !minKolonne.sjekkBrukt(tall) && !minRad.sjekkBrukt(tall)) {
                  // Dersom tallet ikke er brukt i samme boks, kolonne eller rad.

                  // Registrer at tallet er brukt.
               minBoks.settBrukt(tall);
               minKolonne.settBrukt(tall);
               minRad.settBrukt(tall);
               mittTall = tall;

               if (nesteRute != null) {
                  if (verbose)  System.out.println("kaller fra rute (" + r + ", " + k + ") - siffer " + tall);

                  nesteRute.provAlleSifferMegOgResten(verbose); // Kall den neste ruta i rekka, alle gruppesjekker vil bli utført dersom tallet er en del av en mulig løsning.

                  if (verbose)  System.out.println("returnerer til rute (" + r + ", " + k + ") - siffer " + tall);

               } else {
                  lagreLøsning();
               }

               // Registrer at tallet er ubrukt.
               mittTall=0; // Fordi du prøver med et annet tall i denne ruta nå. (Har allerede forlatt ruta med det tallet hvis det var en mulig løsning)
               // Unmarking after the recursive call returns lets later attempts in this cell and
               // other branches reuse the digit. Without it, valid solutions would be hidden.
               minBoks.settUbrukt(tall);
               minKolonne.settUbrukt(tall);
               minRad.settUbrukt(tall);
            }
         }
      }
   } // provAlleSifferMegOgResten

   void lagreLøsning() {
      // Takes a fresh Svar with every cell's current digit, because mittTall is reset as the
      // search backtracks.
      svar = new Svar(n);
      for (int ri=0; ri<n; ri++)
         for (int ki=0; ki<n; ki++) {
            svar.settResultat(ri, ki, mittBrett.fåRute(ri, ki).fåMittTall());
         }
      mittBrett.leggTilLøsning(svar);
   }

   boolean pOK() {
   // Validerer det utfylte tallet i en bestemt rute, ikke hele brettet.
   // Ruta r, k sjekkes mot gruppene den er med i.

      int sjekkP = mittBrett.fåP(r, k);

      // ’sjekkP’ er tallet som sjekkes. Det er tallet som ble lagt i ruta r, k.
      //  Vi sjekker alle ruter i samme kolonne som rutenummer k.

      int valideringsRuteIKolonne;
      int valideringsRuteIRad;
      int valideringsRuteIBoks;

      // Compares only against other given cells in the group. Guessed digits are kept apart by the
      // brukt flags instead.
      for (valideringsRuteIKolonne = 0; valideringsRuteIKolonne < n; valideringsRuteIKolonne++) {
         if (sjekkP != -1)
            if ((valideringsRuteIKolonne != r)
                  && (minKolonne.fåP(valideringsRuteIKolonne) == sjekkP))
               return false;
      }

      for (valideringsRuteIRad = 0; valideringsRuteIRad < n; valideringsRuteIRad++) {
         if (sjekkP != -1)
            if ((valideringsRuteIRad != k)
                  && (minRad.fåP(valideringsRuteIRad) == sjekkP))
               return false;
      }

      for (valideringsRuteIBoks = 0; valideringsRuteIBoks < n; valideringsRuteIBoks++) {
         int utfyltRuteIBoks=mittBrett.fåRuteIBoksIndex(r, k);
         if (sjekkP != -1)
            if ((valideringsRuteIBoks != utfyltRuteIBoks)
                  && (minBoks.fåP(valideringsRuteIBoks) == sjekkP))
         return false;
      }
      return true;
   } // pOK

   /**
    * Prints every cell's current digit, three columns wide, on each call made with verbose on.
    */
   void skrivStatus() {
      // For debugging:
      Out utskrift = new Out();
      for (int ri = 0; ri < n; ri++) {
         for (int ki = 0; ki < n; ki++) {
            utskrift.out(mittBrett.fåRute(ri, ki).fåMittTall(), 3);
         }
         System.out.println();
      }
      System.out.println();
   }

}  //Rute
