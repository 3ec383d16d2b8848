/**
 * Box group of n cells; all bookkeeping is inherited from Gruppe.
 */
class Boks extends Gruppe {

   Boks(int n) {
      super(n);
   }

} // Boks
