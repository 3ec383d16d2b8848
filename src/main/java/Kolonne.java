/**
 * Column group of n cells; all bookkeeping is inherited from Gruppe.
 */
class Kolonne extends Gruppe {

   Kolonne(int n) {
      super(n);
   }

} // Kolonne
