/**
 * Shared by row, column and box. p holds given digits by position, and brukt records which digits
 * are taken.
 */
class Gruppe {
// Klassen Gruppe.  Denne klassen er bruker bare som en superklasse
// til de tre klassene Rad, Kolonne og Boks.

   private int n;

   // Forskyvning fra tall til indeks i 'brukt' (0 når n er 16, ellers 1).
   private int korriger;

   private int[] p; // Her lagres informasjonen om hvilke tall som er fylt ut i denne gruppa.
   private boolean[] brukt; // Her lagres informasjonen om hvilke sjekknummer som er brukt i gruppa.

   void settP(int indeks, int verdi) {
      // 'indeks' er en verdi fra 0 til n - 1.
      p[indeks] = verdi;
   }

   int fåP(int indeks) {
      return p[indeks];
   }

   // Sjekker om sjekknummeret er brukt i gruppa.
   boolean sjekkBrukt(int sjekknr) {
      // Digits run 0-15 when n is 16 and 1..n otherwise, so with n=9 digit 9 maps to index 8.
      return brukt[sjekknr - korriger];
   }

   void settBrukt(int sjekknr) {
      // Setter sjekknummeret til å være brukt i gruppa.
      brukt[sjekknr - korriger] = true;
   }

   void settUbrukt(int sjekknr) {
      // Setter et sjekknummer til å være ikke brukt i gruppa.
      brukt[sjekknr - korriger] = false;
   }

   Gruppe(int n) {
      this.n = n;

      if (n != 16)
         korriger = 1;
      else
         korriger = 0;
      brukt = new boolean[n];
      for (int i = 0; i < n; i++)
         brukt[i] = false;
      p = new int[n];

   } // Gruppe

} // Gruppe
