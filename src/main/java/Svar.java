//
// Datastruktur for å holde matriserepresentasjon av løsning
class Svar {
    private int[][] resultat;

    void settResultat(int r, int k, int nytt) {
      resultat[r][k] = nytt;
    }

    /**
     * Returns the stored array itself, so callers share its cells.
     */
    int[][] fåResultat() { return resultat; }

    Svar(int n) {
      resultat = new int[n][n];
    }
  }
