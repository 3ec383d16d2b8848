/**
 * Row group of n cells; all bookkeeping is inherited from Gruppe.
 */
class Rad extends Gruppe {

   Rad(int n) {
      super(n);
   }

} // Rad
