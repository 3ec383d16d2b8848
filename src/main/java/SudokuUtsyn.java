import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

//
// Grafisk brukergrensesnitt som utgjør brukerutsyn (View)
class SudokuUtsyn {
  // Farger og font som brukes i brukerutsynet
  final Color LYSEST_BLÅ = new Color(223, 223, 255);
  final Color LYS_BLÅ = new Color(191, 191, 255);
  final Color BLÅ = Color.BLUE;
  /**
   * Static, so every board cell shares this one font.
   */
  static Font font = new Font("Monospaced", Font.BOLD, 20);

  // Deler av brukerutsynet
  // ----------------------
  // Antall ruter i en rad eller kolonne
  private int n;
  // Antall vertikale celler i en blokk
  private int v;
  // Antall horisontale celler i en blokk
  private int h;
  // Nødvendige referanser for å vise brett, løsninger
  // og diverse data brukerene har lagt inn
  private UtsynsRute[][] ruter;
  private UtsynsRute aktivRute;
  /**
   * Elements are Svar objects. løsningNr counts from 1, so solution number i is stored at index
   * i-1.
   */
  private ArrayList løsninger;
  private int løsningNr;
  private int[][] resultat;
  // Referanser til Model og Sudoku-kontroller
  SudokuModell sm;
  Sudoku sk;

  // Grafiske elementer som utgjør den grafiske brukeroverflaten
  JFrame frame;
  JButton nyttSpillKnappen;
  JCheckBox fraFilSjekkBoks;
  JButton hjelpKnappen;
  JButton løsOppgavenKnappen;
  JButton løsningKnappen;
  JButton forrigeKnappen;
  JButton nesteKnappen;
  JButton visMerketRuteKnappen;
  JButton visVilkårligRuteKnappen;
  JButton visAlleRuteneKnappen;
  JButton avsluttKnappen;

  // Hjelpemetode som initierer tilbakemeldinger fra Model
  void settLøsninger(ArrayList løsninger, int løsningNr) {
    this.løsninger  = løsninger;
    this.løsningNr = løsningNr;
    resultat = ((Svar)løsninger.get(løsningNr-1)).fåResultat();
  }

  // Konstruktør
  SudokuUtsyn(SudokuModell sm, Sudoku sk) {
    this.sm = sm;  // Initier referansen til model
    this.sk = sk;  // Initier referansen til kontroll
    // Brukeroverflaten lages på hendelsestråden
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // This runs later on the event dispatch thread. Until it has run, frame and all buttons
        // are still null.
        lagOgVisGUI();  // Lag og vis brukeroverflaten
      }
    });
  }

  // Lager vinduet og viser det på skjermen
  void lagOgVisGUI() {
    // Beskriv funksjonalitet og utseende på knapper
    JFrame.setDefaultLookAndFeelDecorated(true);
    // These settings only affect frames and dialogs created afterwards, so they must come before
    // new JFrame.
    JDialog.setDefaultLookAndFeelDecorated(true);

    // Lag frame eller vindu
    frame = new JFrame("Sudoku");
    // Definer at applikasjonen vil bli avsluttet
    // når vinduet lukkes
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    // Tilordne alle GUI-elementene til vinduet
    leggTilKomponenter(frame.getContentPane());
    // Pakk alle komponentene tett
    frame.pack();
    // Knappene aktiveres først når et brett er lastet inn
    aktiverKnapper(false);
    // Plasser brukeroverflaten midt på skjermen
    plasserVinduetMidtPåSkjermen();
  }

  // Følgende kode danner den faktiske brukeroverflaten
  // Med oppsett og innhold
  //
  // Definer layout av knapper, bilde og samt informasjon
  void leggTilKomponenter(Container panel) {
    // Legg alle de følgende i y-retningen i boksen
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

    // Bygg knapperraden, legg inn og definer
    // funksjonalitet av den enkelte knapp
    JPanel knappeRaden = new JPanel(new GridLayout(0, 4));
    knappeRaden.setBackground(LYS_BLÅ);
    nyttSpillKnappen = new JButton("Nytt Spill");
    knappeRaden.add(nyttSpillKnappen);
    nyttSpillKnappen.addActionListener(new KnappLytter());
    fraFilSjekkBoks = new JCheckBox("Les inn data fra en fil");
    fraFilSjekkBoks.setSelected(false);
    fraFilSjekkBoks.setForeground(BLÅ);
    fraFilSjekkBoks.setBackground(LYS_BLÅ);
    fraFilSjekkBoks.setOpaque(true);
    knappeRaden.add(fraFilSjekkBoks);
    // This empty label fills the third cell of the four-column row, which puts Hjelp in the fourth
    // cell.
    knappeRaden.add(new JLabel(""));
    hjelpKnappen = new JButton("Hjelp");
    knappeRaden.add(hjelpKnappen);
    hjelpKnappen.addActionListener(new KnappLytter());
    panel.add(knappeRaden);

    // Lag en egen panel for informasjon og bilett 
    JPanel infobilde = new JPanel(new GridLayout(0,1));
    // The content pane order is button row (index 0), this panel (index 1), then the lower row
    // (index 2). visBrett replaces this panel by fetching index 1, so reordering these adds breaks
    // it.
    infobilde.setBackground(LYSEST_BLÅ);
    // Legg inn et bilde ved hjelp av en JLabel
    ClassLoader cl = this.getClass().getClassLoader();
    URL bildeURL = cl.getResource("splash.jpg");
    infobilde.add(new JLabel(new ImageIcon(bildeURL)));
    panel.add(infobilde);

    // Bygg knapperraden, legg inn og definer
    // funksjonalitet av den enkelte knapp
    JPanel nedre = new JPanel(new GridLayout(0,4));
    løsOppgavenKnappen = new JButton("Løs oppgaven");
    nedre.add(løsOppgavenKnappen);
    løsOppgavenKnappen.addActionListener(new KnappLytter());
    løsningKnappen = new JButton("Løsning ? av ?");
    løsningKnappen.setForeground(BLÅ);
    nedre.add(løsningKnappen);
    løsningKnappen.addActionListener(new KnappLytter());
    URL forrigeURL = cl.getResource("forrige.gif");
    forrigeKnappen = new JButton(new ImageIcon(forrigeURL));
    nedre.add(forrigeKnappen);
    forrigeKnappen.addActionListener(new KnappLytter());
    URL nesteURL = cl.getResource("neste.gif");
    nesteKnappen = new JButton(new ImageIcon(nesteURL));
    nedre.add(nesteKnappen);
    nesteKnappen.addActionListener(new KnappLytter());
    visMerketRuteKnappen = new JButton("Vis merket rute");
    nedre.add(visMerketRuteKnappen);
    visMerketRuteKnappen.addActionListener(new KnappLytter());
    visVilkårligRuteKnappen = new JButton("Vis vilkårlig rute");
    nedre.add(visVilkårligRuteKnappen);
    visVilkårligRuteKnappen.addActionListener(new KnappLytter());
    visAlleRuteneKnappen = new JButton("Vis alle rutene");
    nedre.add(visAlleRuteneKnappen);
    visAlleRuteneKnappen.addActionListener(new KnappLytter());
    avsluttKnappen = new JButton("Avslutt");
    nedre.add(avsluttKnappen);
    avsluttKnappen.addActionListener(new KnappLytter());
    panel.add(nedre);
  }

  // Metode som kalles for å starte et nytt spill
  void nyttSpill() {
    // Dersom opppgaven skal leses inn fra fil
    if(fraFilSjekkBoks.getSelectedObjects() != null) {
      // Åpne en filvelger
      JFileChooser filVelger = 
        new JFileChooser(".");
      // Filter for Sudoku-filer
      filVelger.setFileFilter(new SudokuFilFilter());
      // Returverdien 0 betyr at det er valgt en fil
      if(filVelger.showOpenDialog(frame)
         == JFileChooser.APPROVE_OPTION) {
        // Send filnavn inkl. katalog til kontroller
        // for verifisering
        sk.sjekkFil(filVelger.getCurrentDirectory()+"/"+
          filVelger.getSelectedFile().getName());
        // Kun knappen for å løse oppgaven aktiveres
        aktiverKnapper(false);
        // aktiverKnapper(false) also disables this button, so the re-enable has to come after that
        // call.
        løsOppgavenKnappen.setEnabled(true);
        løsningKnappen.setText("Løsning ? av ?");
      }
    }
    else { // Les inn fra tastatur
      // Cancelling an input dialog returns null. Integer.parseInt rejects null with
      // NumberFormatException, so cancelling also ends in the "integers only" message.
      int nbr, vbr, hbr;  
      try {
        // Antall ruter i bredden
        nbr = Integer.parseInt(
          JOptionPane.showInputDialog(null, 
            "Oppgi antall ruter i en rad eller kolonne"));
        // Antall vertikale ruter i boksene
        vbr = Integer.parseInt(
          JOptionPane.showInputDialog(null, 
            "Oppgi antall vertikale ruter i en boks"));
        // Antall horisontale ruter i boksene
        hbr = Integer.parseInt(
          JOptionPane.showInputDialog(null, 
          "Oppgi antall horisontale ruter i en boks"));
        // Send parametrene til kontroller og verifiser
        if(sk.sjekkDimensjoner(nbr, vbr, hbr)) {
          // Lagre ned dimensjoner
          n = nbr;
          // n, v and h are only overwritten after the controller accepts them, because visBrett
          // sizes the board from them.
          v = vbr;
          h = hbr;
          visBrett();
          // Kun knappen for å løse oppgaven aktiveres
          aktiverKnapper(false);
          løsOppgavenKnappen.setEnabled(true);
          løsningKnappen.setText("Løsning ? av ?");
        }
        else { // Feilaktig inmatning av dimensjoner. 
          // Vis melding i diahlogboks
          JOptionPane.showMessageDialog(
             null, 
             sm.fåMelding(),  
             "Feilmelding", 
             JOptionPane.ERROR_MESSAGE
          );
        }
      }
      catch (NumberFormatException e) {
        // Inntastet streng er ikke et tall.
        // Vis melding i diahlogboks. 
        JOptionPane.showMessageDialog(
           null, 
           "Kun heltall er tillatt", 
           "Feilmelding", 
           JOptionPane.ERROR_MESSAGE
        );
      }
    }
  }

  // Tegn brettet på skjermen
  void visBrett() {
    // Hent panelet i midten av vinduet
    JPanel inhold = (JPanel)frame.getContentPane().
      getComponent(1);
    // Tøm og tilordne en layout (GridBagLayout) til 
    // brettet for å plassere brettrutene
    inhold.removeAll();
    // The panel is emptied first so that the image or a previous board is replaced instead of
    // added to.
    inhold.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.NONE;

    // Opprett utsynsmatrisen
    ruter = new UtsynsRute[n][n];
    // Opprett rutene og plasser dem i rutenettet
    for (int kol = 0; kol < n; kol++) {
      for (int rad = 0; rad < n; rad++) {
        ruter[rad][kol] = new UtsynsRute(kol,rad);
        ruter[rad][kol].settErInndataRute(false);
        c.gridx = kol;
        c.gridy = rad;
        inhold.add(ruter[rad][kol].fåTFelt(), c);
      }
    }
    // Pakk brett tett (cellene) i vinduet
    frame.pack();
    frame.setSize(frame.getWidth(),frame.getHeight()+50);
    plasserVinduetMidtPåSkjermen();
  }

  // Plasser det grafiske brett-brukervinduet på skjermen
  void plasserVinduetMidtPåSkjermen() {
    // Sentraliser vinduet
    Dimension skjermdim = Toolkit.getDefaultToolkit().
       getScreenSize(); 
    Dimension rammedim = frame.getSize();
    // For example, a 1920x1080 screen and a 600x500 frame give the position (660, 290).
    frame.setLocation((skjermdim.width-rammedim.width)/2,
      (skjermdim.height-rammedim.height)/2);
    // Gjør brukeroverflaten synlig
    frame.setVisible(true); 
  }

  // Vis en feilmelding til brukeren
  void visMelding(String melding) {
    // Gi brukeren melding med informasjon i diahlogboks
    JOptionPane.showMessageDialog(
      null, 
      melding, 
      "Feilmelding", 
      JOptionPane.ERROR_MESSAGE
       );
  }

  // Aktiver eller deaktiver knappene for løsning og visning
  void aktiverKnapper(boolean aktiver) {
    løsOppgavenKnappen.setEnabled(aktiver);
    løsningKnappen.setEnabled(aktiver);
    forrigeKnappen.setEnabled(aktiver);
    nesteKnappen.setEnabled(aktiver);
    visMerketRuteKnappen.setEnabled(aktiver);
    visVilkårligRuteKnappen.setEnabled(aktiver);
    visAlleRuteneKnappen.setEnabled(aktiver);
  }

  // Vis data som er lest inn fra fil
  void visInndataFraFil( int[][] inndata) {
    // Hent antall vertikale, horisontale
    // ruter i blokkene samt brett-dimensjon
    int[] dim = sm.fåDimensjoner();
    // The board size comes from the model here, not from the keyboard dialogs.
    n = dim[0];
    v = dim[1];
    h = dim[2];

    // Bygg deretter opp brettet
    visBrett();

    // Fyll inn de forhåndsutfylte tallene på brettet
    for (int rad = 0; rad < n; rad++) {
      for (int kol = 0; kol < n; kol++ ) {
        String hexTall;
        // -1 marks an empty cell. The freshly built board is already empty, so only the input flag
        // is set.
        if(inndata[rad][kol] == -1) {
          hexTall = "";
          ruter[rad][kol].settErInndataRute(false);
        }
        else {
          // Konverter til heksadesimal 
          hexTall = Integer.toHexString(inndata
            [rad][kol]).toUpperCase();
          // Merk ruten som inndatarute
          ruter[rad][kol].settErInndataRute(true); 
          // Sett så hex-tallet i ruten
          ruter[rad][kol].settInnhold(hexTall);
        }
      }
    }
  }

  // Vis hjelpetekst til brukerene i et dialog vindu
  void visHjelp() {
    String tekst = "";
    tekst += "Når brettet vises på skjermen, kan du klikke "+
      "på en rute "+
      "for å legge inn forhåndsutfylte tall.\n";
    tekst += "Taster du feil, kan du trykke på DELETE eller "+
      "BACKSPACE.  ";
    tekst += "Klikk deretter på \"Løs oppgaven\".\n";
    tekst += "En oppgave kan ha 0, 1 eller flere "+
      "løsninger.  Antall ";
    tekst += "løsninger vises på \"Løsning ? av ?\"\n";
    tekst += "knappen.  Klikk denne eller pil knappene for å "+
      "velge ";
    tekst += "hvilken løsning du vil se på.  Store brett \n";
    tekst += "med få forhåndsutfylte tall, tar lengre tid å "+
      "løse ";
    tekst += "(og muspekeren gjøres om til et timeglass).\n";
    tekst += "Forhåndsutfylte tall kan også leses inn fra ";
    tekst += "flate ASCII filer (.txt) med følgende format:\n\n";
    tekst += "Antall ruter i en rad eller kolonne\n";
    tekst += "Antall vertikale ruter i boks\n";
    tekst += "Antall horisontale ruter i en boks\n";
    tekst += "Deretter en linje per rad med et tegn per rute\n\n";
    // Tallene oppgis heksadesimalt
    tekst +="For 1-15 rader oppgis tallene fra 1 til F (Hex). ";
    tekst +="For 16 rader oppgis tallene fra 0 til F (Hex).\n";
    tekst += ". (punktum) angis for en tom rute.  ";
    tekst += "Se eksempelet nedefor:\n\n";
    tekst += "6\n";
    tekst += "2\n";
    tekst += "3\n";
    tekst += "4 . 1 .  . 3\n";
    tekst += ".  . 2 .  .  .\n";
    tekst += ".  .  .  . 64\n";
    tekst += "26 .  .  .  .\n";
    tekst += ".  .  . 3 .  .\n";
    tekst += "3 .  . 1 . 2";
    // Vis hjelpeteksten i et dialog vindu til
    // bruker
    JOptionPane.showMessageDialog(
      null, 
      tekst, 
      "Hjelp", 
      JOptionPane.INFORMATION_MESSAGE
    );
  }

  // Gå inn i brettmatrisen (GUI-brett) og fyll opp 
  // samtlige ruter i den grafiske brukeroverflaten
  void visLøsning() {
    for (int rad = 0; rad < n; rad++) {
      for (int kol = 0; kol < n; kol++) {
        // Konverter verdien i løsningen til heksadesimal
        // og fyll den inn i ruten
        String hexTall = 
          Integer.toHexString(resultat[rad][kol]).
            toUpperCase();
        ruter[rad][kol].settInnhold(hexTall);
      }
    }
  }

  // Velg løsning som skal vises
  void velgLøsning() {
    // Out-of-range numbers, non-numbers and a cancelled dialog all leave the current solution
    // unchanged.
    int talletBrukerenHarValgt = -1;
    try {
      // Hva er tallet som brukeren har valgt
      talletBrukerenHarValgt = Integer.parseInt(
        JOptionPane.showInputDialog(
          null, 
          "Velg løsning nr som skal vises"
         )
      );
      // Sjekk at valget er innenfor antall løsninger
      if(talletBrukerenHarValgt >= 1 && 
          talletBrukerenHarValgt <= løsninger.size()) {
        // Angi den nye løsningen
        løsningNr = talletBrukerenHarValgt;
        // tømRuter clears every cell that is not an input cell, so the new solution is revealed
        // step by step rather than shown at once.
        resultat = ((Svar)løsninger.get(løsningNr-1)).fåResultat();
        // Klargjør for å vise den nye løsningen
        tømRuter();
        settAktivRuteInaktiv();
        // Oppdater teksten på løsningsknappen
        løsningKnappen.setText("Løsning "+ løsningNr+ " av "+
          løsninger.size());
        // This re-enables the show buttons that ikkeVisFlereRuter may have disabled for the
        // previous solution.
        aktiverKnapper(true);
        løsOppgavenKnappen.setEnabled(false);
      }
      else { // Løsningen er utenfor gitt omfang
        JOptionPane.showMessageDialog(null, " Løsning nr må "+
          "være mellom 1 og "+løsninger.size(), 
            "Feilmelding", 
            JOptionPane.ERROR_MESSAGE
        );
      }
    }
    catch (NumberFormatException e) {
      // Tallet som er oppgitt er ikke gyldig
      JOptionPane.showMessageDialog(
        null, 
        "Kun heltall er tillatt", 
        "Feilmelding", 
        JOptionPane.ERROR_MESSAGE
      );
    }
  }

  // Gå til forrige løsning
  void forrigeLøsning() {
    // At the first solution nothing changes. Only the BEL character is printed to standard output.
    if(løsningNr > 1) { 
      løsningNr--;
      resultat = ((Svar)løsninger.
        get(løsningNr-1)).fåResultat();
      tømRuter();
      settAktivRuteInaktiv();
      løsningKnappen.setText("Løsning "+ løsningNr+ " av "+
        løsninger.size());
      aktiverKnapper(true);
      løsOppgavenKnappen.setEnabled(false);
    }
    else { // Ring terminalklokke
      System.out.println("\007");
    }
  }

  // Flytt an til neste løsning
  void nesteLøsning() {
    // At the last solution nothing changes. Only the BEL character is printed.
    if(løsningNr < løsninger.size()) { 
      løsningNr++;
      resultat = ((Svar)løsninger.
        get(løsningNr-1)).fåResultat();
      tømRuter();
      settAktivRuteInaktiv();
      løsningKnappen.setText("Løsning "+ løsningNr+ " av "+
        løsninger.size());
      aktiverKnapper(true);
      løsOppgavenKnappen.setEnabled(false);
    }
    else {
      System.out.println("\007");
    }
  }

  // Vis løsningen i den merkede ruten
  void visMerketRute() {
    // Er det en rute som er merket
    if(aktivRute != null) {
      // The cell's own r and k index both resultat and ruter.
      int r = aktivRute.fåR();
      int k = aktivRute.fåK();
      String hexTall = Integer.toHexString(
         resultat[r][k]).toUpperCase();
      aktivRute.settInnhold(hexTall);
    }
    // Ring terminalklokke og deaktiver visningsknappene
    // når alle rutene er fylt opp
    if(vistAlle()) {
      ikkeVisFlereRuter(true);
    }
  }

  // Denne metoden viser løsningen i en vilkårlig
  // tom rute
  void visVilkårligRute() {
    // Trekk ruter til vi finner en som ikke er utfylt
    int r,k;
    // Cells are drawn at random until an empty one turns up. vistAlle is checked on every draw, so
    // the loop also ends when no empty cell is left.
    Random rand = new Random();
    r = rand.nextInt(n);
    k = rand.nextInt(n);
    while(!vistAlle() && (ruter[r][k].fåTall() != -1)) {
      r = rand.nextInt(n);
      k = rand.nextInt(n);
    }
    // Hvis en vilkårlig rute har blitt valgt
    if(!vistAlle()) {
      if(aktivRute != null) {
        aktivRute.settInaktiv();
      }
      aktivRute = ruter[r][k];
      aktivRute.settAktiv();
      String hexTall = Integer.toHexString(
         resultat[r][k]).toUpperCase();
      aktivRute.settInnhold(hexTall);
    }
    // Ring terminalklokke og deaktiver visningsknappene
    // når alle rutene er fylt opp
    if(vistAlle()) {
      ikkeVisFlereRuter(true);
    }
  }

  // Vis alle tallene til brukeren
  void visAlleRutene() {
    visLøsning();
    // Med bare én løsning er det ingen flere løsninger
    // å bla til, så knappene deaktiveres
    if(løsninger.size() <= 1) {
      aktiverKnapper(false);
    }
    // Deaktiver visningsknappene uten terminalklokke
      ikkeVisFlereRuter(false);
  }

  // Deaktiver alle knapper som har med å vise
  // ruter i det grafiske brukergrensesnitet
  void ikkeVisFlereRuter(boolean terminalklokke) {
    // Lag en systemlyd
    if(terminalklokke) {
      // The BEL character goes to standard output, not to the GUI.
      System.out.println("\007");
    }
    visVilkårligRuteKnappen.setEnabled(false);
    visMerketRuteKnappen.setEnabled(false);
    visAlleRuteneKnappen.setEnabled(false);
    // This also drops the marked cell, so a red border never stays on a finished board.
    settAktivRuteInaktiv();
  }

  // Hent inndata som er lagt inn i GUI
  int[][] fåP() {
    // Empty cells are returned as -1. Filled cells are returned as their parsed hex value.
    int[][] P = new int[n][n];
    for (int r = 0; r < n; r++)
      for (int k = 0; k < n; k++)
        P[r][k] = ruter[r][k].fåTall();
    return P;
  }

  // Gjør den aktive ruten inaktiv
  void settAktivRuteInaktiv() {
    // At most one cell is active. Clearing the reference keeps visMerketRute from acting on a
    // stale cell.
    if(aktivRute != null) {
      aktivRute.settInaktiv();
      aktivRute = null;
    }
  }

  /**
   * Input cells, shown in red, keep their given numbers. Every other cell becomes empty and
   * therefore reads as -1.
   */
  void tømRuter() {
    for (int r = 0; r < n; r++)
      for (int k = 0; k < n; k++)
        if(!ruter[r][k].fåErInndataRute())
          ruter[r][k].settInnhold("");
  }

  /**
   * True exactly when no cell reads as -1.
   */
  boolean vistAlle() {
    for (int r = 0; r < n; r++)
      for (int k = 0; k < n; k++)
        if(ruter[r][k].fåTall() == -1)
          return false;
    return true;
  }

  /**
   * A single board cell. r is its row and k its column in ruter.
   */
  class UtsynsRute {
    /**
     * The active cell gets a thick red border. Inactive cells get a thin grey one.
     */
    final Border AKTIV_RUTE = 
      BorderFactory.createLineBorder(Color.RED, 3);
    final Border INAKTIV_RUTE = 
      BorderFactory.createLineBorder(Color.GRAY, 1);

    // Denne klassen representerer en rute i brukerutsynet
    private JTextField tFelt;

    // Kolonne og rad for ruten
    private int k, r;

    // Om ruten inneholder forhåndsutfylt inndata
    private boolean erInndataRute = false;
    
    // Tekstfeltet brukes når brettet bygges opp
    JTextField fåTFelt() { return tFelt; }

    // Kolonne og rad brukes for å vise merket rute
    int fåK() { return k; } 
    int fåR() { return r; }

    // Inndataruter beholder innholdet når rutene tømmes
    boolean fåErInndataRute() { return erInndataRute; }

    /**
     * The flag also sets the text colour: red for given numbers, blue for all other values.
     */
    void settErInndataRute(boolean erInndataRute) {
      this.erInndataRute = erInndataRute;
      if(this.erInndataRute)
        tFelt.setForeground(Color.RED);
      else
        tFelt.setForeground(BLÅ);
    }

    // Konstruktør
    UtsynsRute(int k, int r) {
      this.k = k; 
      this.r = r;

      // Definer den enkelte rute med en tekst på 2 tegn
      tFelt = new JTextField("", 2);
      // The two-column width only sets the field's preferred size.
      tFelt.setFont(font);
      tFelt.setHorizontalAlignment(JTextField.CENTER);
      // The field is not editable, so typed characters never go straight into the text. Only
      // TastLytter's checked hex value reaches it.
      tFelt.setEditable(false);
      tFelt.setBorder(INAKTIV_RUTE);

      // Bakgrunnsfarge for å skille blokkene visuelt
      int blokkNr = 
        k/h + r/v*(n/h);

      // blokkNr numbers blocks left to right, top to bottom: k/h is the block column, r/v the
      // block row, and n/h the number of blocks per block row. For example, n=6, v=2, h=3 and cell
      // (r=3, k=4) give 1 + 1*2 = 3. When n equals v*h, n/h equals v. With an odd v, colouring
      // even block numbers gives a checkerboard. With an even v, the parity is flipped on odd
      // block rows; otherwise the same block columns would be coloured in every block row.
      if (v%2 != 0) {
        if (blokkNr%2 == 0) 
          tFelt.setBackground(LYS_BLÅ);
      }
      else {  // Annenhver blokkrad forskyves fargemønsteret
        if ( ((r/v)%2 == 0) && ((blokkNr)%2 == 0) )
          tFelt.setBackground(LYS_BLÅ);
        else if (((r/v)%2 != 0) && ((blokkNr)%2 != 0))
          tFelt.setBackground(LYS_BLÅ);
      }

      // Each cell gets its own listeners, which are bound to this cell.
      tFelt.addMouseListener(new MusLytter(this));
      tFelt.addKeyListener(new TastLytter(this));
    }

    void settAktiv() {
      tFelt.setBorder(AKTIV_RUTE);
    }

    void settInaktiv() {
      tFelt.setBorder(INAKTIV_RUTE);
    }

    public void settInnhold(String innhold) {
      tFelt.setText(innhold);
    }

    /**
     * An empty text gives -1. Otherwise the text is read as hex, so "C" gives 12.
     */
    int fåTall() {
      String tall = tFelt.getText();
      if (tall.equals("")) // Hvis en rute er tom returneres -1
        return -1;
      // Hvis en rute er fylt (i heksadesimal) returneres
      // verdien som et vanlig heltall
      return Integer.parseInt(tall,16);
    }
  } // Slutt på klassen UtsynsRute

  // Håndterer trykk på knappene i brukergrensesnittet
  class KnappLytter implements ActionListener {
    /**
     * The cursor is reset after every button, so the wait cursor never outlives the solving call.
     */
    public void actionPerformed(ActionEvent event) {
      // Finn knappen som ble trykket
      Object kilden = event.getSource();
      if(kilden == nyttSpillKnappen) {
        nyttSpill();
      }
      else if(kilden == hjelpKnappen) {
        visHjelp();
      }
      else if(kilden == løsOppgavenKnappen) {
        // Vis timeglass mens brettet løses
        frame.setCursor(
          new Cursor(Cursor.WAIT_CURSOR));
        // Solving runs on the event thread. The window does not respond until the controller
        // returns.
        sk.løsOppgaven(fåP());
        frame.setCursor(
          new Cursor(Cursor.DEFAULT_CURSOR));
      }
      else if(kilden == løsningKnappen) {
        velgLøsning();
      }
      else if(kilden == forrigeKnappen) {
        forrigeLøsning();
      }
     else if(kilden == nesteKnappen) {
       nesteLøsning();
     }
     else if(kilden == visMerketRuteKnappen) {
       visMerketRute();
     }
     else if(kilden == visVilkårligRuteKnappen) {
       visVilkårligRute();
     }
     else if(kilden == visAlleRuteneKnappen) {
       visAlleRutene();
     }
     else if(kilden == avsluttKnappen) {
       System.exit(0);
     }
     // Sett pekeren tilbake til sin normale funksjon
     frame.setCursor(
       new Cursor(Cursor.DEFAULT_CURSOR));
    }
  } // Slutt på klassen KnappLytter

  class MusLytter extends MouseAdapter {
    UtsynsRute rute;

    // Lytteren er knyttet til én rute på brettet
    MusLytter(UtsynsRute rute) {
      this.rute = rute;
    }

    // Når brukeren klikker på en rute, blir den
    // merket som aktiv rute
    public void mouseClicked(MouseEvent e) {
      // Clicking another cell moves the red border, so only one cell is ever marked.
      if(aktivRute != null)
        aktivRute.settInaktiv();

      aktivRute = rute;
      aktivRute.settAktiv();

      // Sett musepekeren tilbake til normal
      frame.setCursor(
        new Cursor(Cursor.DEFAULT_CURSOR));
    }
  } // Slutt på klassen MusLytter

  class TastLytter extends KeyAdapter {
    UtsynsRute rute;

    TastLytter(UtsynsRute rute) {
      this.rute = rute;
    }

    public void keyReleased(KeyEvent e) {
      int min, maks;
      // On a 16-cell board the values are 0 to F. On smaller boards they are 1 to n, so a 12-cell
      // board accepts 1-9 and A-C.
      if(n == 16) { min = 0; maks = 15;}
      else { min = 1; maks = n; }
    
      // Sjekk om en knapp som representerer et tall
      // har blitt trykket på tastaturet
      int knappVerdi = 
        Character.getNumericValue(e.getKeyChar());
      // getNumericValue maps letters to 10-35 and gives a negative value for other keys, so hex
      // letters are accepted and other keys fail the range test.
      if(knappVerdi >= min && knappVerdi <= maks) {
        // Vis tallet heksadesimalt i ruten
        String hexTall = Integer.toHexString(
           knappVerdi).toUpperCase();
        rute.settInnhold(hexTall);
        // Typed values count as given numbers, so tømRuter keeps them and fåP sends them to the
        // controller.
        rute.settErInndataRute(true);
      }
      int knappKode = e.getKeyCode();
      // Hvis DELETE eller BACKSPACE er trykte
      // så "nulles" inndata for den aktuelle cellen
      if(knappKode == KeyEvent.VK_DELETE
        || knappKode == KeyEvent.VK_BACK_SPACE) {
        rute.settInnhold("");
        // A cleared cell is no longer an input cell and reads as -1 again.
        rute.settErInndataRute(false);
      }
    }
  } // Slutt på klassen TastLytter
}
