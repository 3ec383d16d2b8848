// Erstatning for biblioteket easyIO, som ikke kan hentes her: bare det Rute.skrivStatus bruker.
package easyIO;

public class Out {

   // Skriver tallet høyrejustert i et felt med gitt bredde, uten linjeskift.
   public void out(int tall, int bredde) {
      System.out.print(String.format("%" + bredde + "d", tall));
   }

} // Out
