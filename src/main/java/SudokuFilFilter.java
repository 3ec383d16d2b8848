import java.io.File;

import javax.swing.filechooser.FileFilter;

//
// Filter for filvelgeren: viser kataloger og Sudoku-filer (.txt)
class SudokuFilFilter extends FileFilter {

  // Kataloger godtas slik at brukeren kan bla i dem
  public boolean accept(File fil) {
    return fil.isDirectory()
      || fil.getName().toLowerCase().endsWith(".txt");
  }

  public String getDescription() {
    return "Sudoku-filer (.txt)";
  }
} // Slutt på klassen SudokuFilFilter
