/*
 * Supplies the user-visible texts of a small rain-and-boat game in six languages and renders text
 * with one bitmap font. Each text getter branches on the shared static language code when it is
 * called, and some also branch on MyApplication.isTouchScreen, so changing language affects only
 * later calls. The welcome message appends a note built from Config's demo limits. wrapText
 * measures text with the shared font to break it into lines. createHintImage draws those lines
 * centred on a bitmap and then makes its background transparent, and every measuring and drawing
 * method depends on the font built in the static initialiser.
 */
package sk.minotra.dfo;

import app.debug.Log;
import app.graphics.Font;
import app.graphics.Graphics;
import app.graphics.Image;
import java.util.Vector;

/**
 * Holds only static state: the language code read by every text getter, and the font set once when
 * the class loads. A language code outside 0 to 5 makes each public text getter return "NAN".
 */
public final class LocaleStrings {
   // 0 English, 1 French, 2 German, 3 Italian, 4 Spanish, 5 Portuguese
   public static int language = 0;
   /**
    * Assigned only by the static initialiser at the end of the class; stringWidth, charsWidth,
    * fontHeight, drawString and createHintImage all read it.
    */
   private static Font font;

   /**
    * Maps a label index from 0 to 23 to its text in the current language; for example, index 2
    * with language 1 gives "OUI". Any index outside that range returns "NAN".
    */
   public static String getButtonLabel(int index) {
      // No case has a break. When language is outside 0 to 5, no return runs, so control falls
      // into each later case in turn, none of which matches either, and default returns "NAN". A
      // new case must therefore return on every valid language, or it would hand back the next
      // case's label.
      switch(index) {
      case 0:
         // The language tests run in the order 0, 4, 1, 2, 3, 5. Each test compares against a
         // single value, so the order does not change which text is returned.
         if(language == 0) {
            return "LOADING...";
         } else if(language == 4) {
            return "CARGANDO...";
         } else if(language == 1) {
            return "CHARGEMENT...";
         } else if(language == 2) {
            return "LADEN...";
         } else if(language == 3) {
            return "CARICO...";
         } else if(language == 5) {
            return "A CARREGAR...";
         }
      case 1:
         if(language == 0) {
            return "SELECT";
         } else if(language == 4) {
            return "SELLECCIONE";
         } else if(language == 1) {
            return "CHOISIR";
         } else if(language == 2) {
            return "WÄHLEN";
         } else if(language == 3) {
            return "SELEZIONA";
         } else if(language == 5) {
            return "SELECIONAR";
         }
      case 2:
         if(language == 0) {
            return "YES";
         } else if(language == 4) {
            return "SI";
         } else if(language == 1) {
            return "OUI";
         } else if(language == 2) {
            return "JA";
         } else if(language == 3) {
            return "SÌ";
         } else if(language == 5) {
            return "SIM";
         }
      case 3:
         if(language == 0) {
            return "NO";
         } else if(language == 4) {
            return "NO";
         } else if(language == 1) {
            return "NON";
         } else if(language == 2) {
            return "NEIN";
         } else if(language == 3) {
            return "NO";
         } else if(language == 5) {
            return "NÃO";
         }
      // Indexes 4 and 5 form the on/off pair; in every language but English they reuse the same
      // words as the yes/no pair at indexes 2 and 3.
      case 4:
         if(language == 0) {
            return "ON";
         } else if(language == 4) {
            return "SI";
         } else if(language == 1) {
            return "OUI";
         } else if(language == 2) {
            return "JA";
         } else if(language == 3) {
            return "SÌ";
         } else if(language == 5) {
            return "SIM";
         }
      case 5:
         if(language == 0) {
            return "OFF";
         } else if(language == 4) {
            return "NO";
         } else if(language == 1) {
            return "NON";
         } else if(language == 2) {
            return "NEIN";
         } else if(language == 3) {
            return "NO";
         } else if(language == 5) {
            return "NÃO";
         }
      case 6:
         if(language == 0) {
            return "ENABLE SOUNDS?";
         } else if(language == 4) {
            return "SONIDOS?";
         } else if(language == 1) {
            return "ALLUMER LA MUSIQUE?";
         } else if(language == 2) {
            return "MUSIK EINSCHALTEN?";
         } else if(language == 3) {
            return "ACCENDERE SUONI?";
         } else if(language == 5) {
            return "LIGAR SONS?";
         }
      case 7:
         if(language == 0) {
            return "PLAY";
         } else if(language == 4) {
            return "JUEGO";
         } else if(language == 1) {
            return "JOUER";
         } else if(language == 2) {
            return "SPIEL";
         } else if(language == 3) {
            return "GIOCA";
         } else if(language == 5) {
            return "JOGA";
         }
      case 8:
         if(language == 0) {
            return "FREE TRIAL";
         } else if(language == 4) {
            return "DEMO GRATIS";
         } else if(language == 1) {
            return "ESSAI GRATUIT";
         } else if(language == 2) {
            return "KOSTENLOSE DEMO";
         } else if(language == 3) {
            return "PROVA LIBERA";
         } else if(language == 5) {
            return "PROVA GRÁTIS";
         }
      case 9:
         if(language == 0) {
            return "GET THE GAME";
         } else if(language == 4) {
            return "¡CONSIGUE EL JUEGO!";
         } else if(language == 1) {
            return "ACHETER LE JEU!";
         } else if(language == 2) {
            return "HOL DIR DAS SPIEL!";
         } else if(language == 3) {
            return "ACQUISTA IL GIOCO!";
         } else if(language == 5) {
            return "FAZER UPGRADE";
         }
      case 10:
         if(language == 0) {
            return "MORE NIMBUS GAMES";
         } else if(language == 4) {
            return "MÁS JUEGOS NIMBUS";
         } else if(language == 1) {
            return "PLUS DE JEUX";
         } else if(language == 2) {
            return "MORE NIMBUS GAMES";
         } else if(language == 3) {
            return "MORE NIMBUS GAMES";
         } else if(language == 5) {
            return "MORE NIMBUS GAMES";
         }
      case 11:
         if(language == 0) {
            return "INSTRUCTIONS";
         } else if(language == 4) {
            return "INSTRUCCIONES";
         } else if(language == 1) {
            return "INSTRUCTIONS";
         } else if(language == 2) {
            return "ANLEITUNG";
         } else if(language == 3) {
            return "INSTRUZIONI";
         } else if(language == 5) {
            return "INSTRUÇÕES";
         }
      case 12:
         if(language == 0) {
            return "TOPSCORE";
         } else if(language == 4) {
            return "MÁX.PUNTOS";
         } else if(language == 1) {
            return "MEILLEUR SCORE";
         } else if(language == 2) {
            return "TOPSCORE";
         } else if(language == 3) {
            return "MAX PUNTEGGIO";
         } else if(language == 5) {
            return "TOP ESCORE";
         }
      case 13:
         if(language == 0) {
            return "OPTIONS";
         } else if(language == 4) {
            return "AJUSTES";
         } else if(language == 1) {
            return "OPTIONS";
         } else if(language == 2) {
            return "EINSTELLUNGEN";
         } else if(language == 3) {
            return "IMPOSTAZIONI";
         } else if(language == 5) {
            return "DEFINIÇÕES";
         }
      case 14:
         if(language == 0) {
            return "QUIT";
         } else if(language == 4) {
            return "FIN";
         } else if(language == 1) {
            return "ARRÊTER";
         } else if(language == 2) {
            return "ENDE";
         } else if(language == 3) {
            return "FINE";
         } else if(language == 5) {
            return "FIM";
         }
      case 15:
         if(language == 0) {
            return "BACK";
         } else if(language == 4) {
            return "ATRAS";
         } else if(language == 1) {
            return "ARRIÈRE";
         } else if(language == 2) {
            return "ZURÜCK";
         } else if(language == 3) {
            return "INDIETRO";
         } else if(language == 5) {
            return "VOLTAR";
         }
      case 16:
         if(language == 0) {
            return "MUSIC";
         } else if(language == 4) {
            return "MÚSICA";
         } else if(language == 1) {
            return "MUSIQUE";
         } else if(language == 2) {
            return "MUSIK";
         } else if(language == 3) {
            return "MUSICA";
         } else if(language == 5) {
            return "MÚSICA";
         }
      case 17:
         if(language == 0) {
            return "VIBRATIONS";
         } else if(language == 4) {
            return "VIBRACIÓN";
         } else if(language == 1) {
            return "MODE VIBRATION";
         } else if(language == 2) {
            return "VIBRATION";
         } else if(language == 3) {
            return "VIBRAZIONI";
         } else if(language == 5) {
            return "VIBRAÇÕES";
         }
      case 18:
         if(language == 0) {
            return "ARE YOU SURE?";
         } else if(language == 4) {
            return "¿ESTÁ SEGURO?";
         } else if(language == 1) {
            return "ETES-VOUS SÛR?";
         } else if(language == 2) {
            return "SIND SIE SICHER?";
         } else if(language == 3) {
            return "SEI SICURO?";
         } else if(language == 5) {
            return "VOCÊ TEM CERTEZA?";
         }
      case 19:
         if(language == 0) {
            return "RESUME";
         } else if(language == 4) {
            return "CONTINUAR";
         } else if(language == 1) {
            return "CONTINUER";
         } else if(language == 2) {
            return "WEITER";
         } else if(language == 3) {
            return "CONTINUA";
         } else if(language == 5) {
            return "CONTINUAR";
         }
      case 20:
         if(language == 0) {
            return "RESTART";
         } else if(language == 4) {
            return "RESTART";
         } else if(language == 1) {
            return "RECOMMENCER";
         } else if(language == 2) {
            return "NEUSTART";
         } else if(language == 3) {
            return "RIAVVIARE";
         } else if(language == 5) {
            return "RESTART";
         }
      case 21:
         if(language == 0) {
            return "RETRY";
         } else if(language == 4) {
            return "REVER";
         } else if(language == 1) {
            return "RÉESSAYER";
         } else if(language == 2) {
            return "WIEDERHOLEN";
         } else if(language == 3) {
            return "RIPROVARE";
         } else if(language == 5) {
            return "TENTAR NOVAMENTE";
         }
      case 22:
         if(language == 0) {
            return "MENU";
         } else if(language == 4) {
            return "MENÚ";
         } else if(language == 1) {
            return "MENU";
         } else if(language == 2) {
            return "MENÜ";
         } else if(language == 3) {
            return "MENU";
         } else if(language == 5) {
            return "MENU";
         }
      case 23:
         if(language == 0) {
            return "CONTINUE";
         } else if(language == 4) {
            return "CONTINUAR";
         } else if(language == 1) {
            return "CONTINUER";
         } else if(language == 2) {
            return "WEITER";
         } else if(language == 3) {
            return "CONTINUARE";
         } else if(language == 5) {
            return "CONTINUAR";
         }
      // Reached directly for an unknown index, and by fall-through from any case when language has
      // no matching branch.
      default:
         return "NAN";
      }
   }

   /**
    * Returns one of four instruction paragraphs, indexes 0 to 3. Indexes 0 and 3 also test
    * MyApplication.isTouchScreen on each call, so a touch device gets a tap-based text and a
    * keypad device a key-based one.
    */
   public static String getHelpText(int index) {
      switch(index) {
      case 0:
         if(language == 0) {
            // With language 0, a touch screen gives the sentence about touching the screen and a
            // keypad device gives the one about directional keys.
            if(MyApplication.isTouchScreen) {
               return "CONTROL BOAT MOVEMENT BY TOUCHING SCREEN ON PARTICULAR SIDE. DON'T FORGET TO AVOID THE RAINDROPS!";
            } else {
               return "CONTROL BOAT MOVEMENT WITH DIRECTIONAL KEYS. DON'T FORGET TO AVOID THE RAINDROPS!";
            }
         } else if(language == 4) {
            if(MyApplication.isTouchScreen) {
               return "CONTROLA EL MOVIMIENTO DEL BARCO  PINCHANDO EN EL BORDE DE ABAJO  DE LA PANTALLA. ¡NO OLVIDES EVITAR LAS GOTAS DE LA LLUVIA!";
            } else {
               return "CONTROLA EL MOVIMIENTO DEL BARCO MEDIANTE LAS TECLAS DE DIRECCIÓN. ¡NO OLVIDES EVITAR LAS GOTAS DE LA LLUVIA!";
            }
         } else if(language == 1) {
            if(MyApplication.isTouchScreen) {
               return "COMMANDE LE MOUVEMENT DU BATEAU TOUCHANT LE BAS DE L´ÉCRAN. N´OUBLIE PAS D´ÉVITER DES GOUTTES DE PLUIE!";
            } else {
               return "COMMANDE LE MOUVEMENT DU BATEAU A L´AIDE DES TOUCHES DE DIRECTION. N´OUBLIE PAS D´ÉVITER DES GOUTTES DE PLUIE!";
            }
         } else if(language == 2) {
            if(MyApplication.isTouchScreen) {
               return "BEHERRSCHE DIE SCHIFFSBEWEGUNG DURCH BERÜHRUNG AM UNTEREN RAND VON DISPLAY. VERGISS NICHT, DEN REGENTROPFEN AUSZUWEICHEN!";
            } else {
               return "BEHERRSCHE DIE SCHIFFSBEWEGUNG DURCH ÜBER RICHTUNGSTASTEN. VERGISS NICHT, DEN REGENTROPFEN AUSZUWEICHEN!";
            }
         } else if(language == 3) {
            if(MyApplication.isTouchScreen) {
               return "COMANDA IL MOVIMENTO DELLA NAVE TOCCANDO IL BASSO DELLO SCHERMO. NON DIMENTICARE EVITARE LE GOCCE DI PIOGGIA!";
            } else {
               return "COMANDA IL MOVIMENTO DELLA NAVE USANDO I TASTI DI DIREZIONE. NON DIMENTICARE EVITARE LE GOCCE DI PIOGGIA!";
            }
         } else if(language == 5) {
            if(MyApplication.isTouchScreen) {
               // Several translations contain U+00A0 non-breaking spaces. wrapText breaks only at
               // ' ' and '\n', so the two words joined by one always stay on the same line.
               return "CONTROLA O\u00a0MOVIMENTO DO BARCO TOCANDO NA PARTE INFERIOR DA TELA. LEMBRA-TE DE EVITAR AS GOTAS DE CHUVA!";
            } else {
               return "CONTROLA O\u00a0MOVIMENTO DO BARCO USANDO OS BOTOES DE DIREÇAO. LEMBRA-TE DE EVITAR AS GOTAS DE CHUVA!";
            }
         }
      case 1:
         if(language == 0) {
            return "TAP ON THE SUN TO IMPROVE THE WEATHER. OF COURSE, BETTER WEATHER MEANS LESS RAINDROPS.";
         } else if(language == 4) {
            return "HACIENDO EL CLICK EN EL SOL, EL TIEMPO MEJORA. MEJOR TIEMPO SIGNIFICA MENOS GOTAS";
         } else if(language == 1) {
            return "LE TEMPS S´AMÉLIORE CLIQUANT SUR LE SOLEIL. MEILLEUR TEMPS SIGNIFIE MOINS DE GOUTTES";
         } else if(language == 2) {
            return "DURCH KLICKEN AUF DIE SONNE VERBESSERT SICH DAS WETTER. BESSERES WETTER BEDEUTET WENIGER TROPFEN.";
         } else if(language == 3) {
            return "IL TEMPO SI MIGLIORA CLICCANDO SUL SOLE. MIGLIORE TEMPO SIGNIFICA MENO DI GOCCE";
         } else if(language == 5) {
            return "CLICANDO NO ÍCONE DE SOL O TEMPO TORNAR-SE MELHOR. MELHOR TEMPO SIGNIFICA MENOS GOTAS";
         }
      case 2:
         if(language == 0) {
            return "TAP ON THE UMBRELLA ICON AND YOU ARE PROTECTED AGAINST RAINDROPS FOR A WHILE.";
         } else if(language == 4) {
            return "HAZ CLICK EN EL ICONO DEL PARAGUAS Y ESTÁS A\u00a0SALVO ANTE LAS GOTAS DURANTE UN RATO";
         } else if(language == 1) {
            return "CLIQUANT SUR L´ICÔNE DE PARAPLUIE VOUS VOUS PROTÉGEZ CONTRE LES GOUTTES POUR UN MOMENT";
         } else if(language == 2) {
            return "KLICKEN SIE AUF DIE SCHALTFLÄCHE DES REGENSCHIRMS, UND SIE WERDEN FÜR EINEN MOMENT VOR REGENTROPFEN GESCHÜTZT.";
         } else if(language == 3) {
            return "CLICCANDO SULL´ICONA DI OMBRELLO SI PROTEGGETE CONTRO LE GOCCE PER UN MOMENTO";
         } else if(language == 5) {
            return "CLIQUE NO ÍCONE DE GUARDA-CHUVA E POR UM MOMENTO SERÁ PROTEGIDO DE GOTAS DE CHUVA";
         }
      case 3:
         if(language == 0) {
            if(MyApplication.isTouchScreen) {
               return "ALSO YOU CAN TAP THE FIRE ICON BONUS, THEN TAP ON THE RAINDROPS AND THEY WILL EVAPORATE.";
            } else {
               return "ALSO YOU CAN TAP THE FIRE ICON BONUS, THEN PRESS KEY 5 AND THE RAINDROPS WILL EVAPORATE.";
            }
         } else if(language == 4) {
            if(MyApplication.isTouchScreen) {
               return "TAMBIÉN PUEDES HACER  CLICK EN EL ICONO DE BONUS DEL FUEGO Y ASÍ SE EVAPORAN LAS GOTAS DE LA LLUVIA";
            } else {
               return "TAMBIÉN PUEDES HACER CLICK EN EL ICONO DE BONUS DEL FUEGO Y A\u00a0CONTINUACIÓN PINCHANDO LA TECLA 5 EVAPORAS LAS GOTAS DE LA LLUVIA";
            }
         } else if(language == 1) {
            if(MyApplication.isTouchScreen) {
               return "L´ICÔNE DE FEU BONUS SERT A FAIRE ÉVAPORER DES GOUTTES DE PLUIE";
            } else {
               return "VOUS POUVEZ ÉGALEMENT CLIQUER SUR L´ICÔNE DE FEU BONUS ET ENSUITE APPUYANT SUR LA TOUCHE 5 FAIRE ÉVAPORER DES GOUTTES";
            }
         } else if(language == 2) {
            if(MyApplication.isTouchScreen) {
               return "SIE KÖNNEN EBENSO AUF DIE BONUSSCHALTFLÄCHE DES FEUERS KLICKEN, UND DANACH VERDAMPFEN SIE DURCH KLICKEN DIE REGENTROPFEN.";
            } else {
               return "SIE KÖNNEN EBENSO AUF BONUSSCHALTFLÄCHE DES FEUERS KLICKEN, UND DANACH VERDAMPFEN SIE DURCH DRÜCKEN DER TASTE 5 DIE REGENTROPFEN.";
            }
         } else if(language == 3) {
            if(MyApplication.isTouchScreen) {
               return "L´ICONA DI FUOCO BONUS SERVE A FARE EVAPORARE LE GOCCE DI PIOGGIA";
            } else {
               return "POTETE CLICCARE ANCHE SULL´ICONA DI FUOCO BONUS E POI PREMENDO SUL TASTO 5 FARE EVAPORARE LE GOCCE DI PIOGGIA";
            }
         } else if(language == 5) {
            if(MyApplication.isTouchScreen) {
               return "TAMBÉM PODE CLICAR NO ÍCONE BÓNUS DE FOGO E EVAPORAR AS GOTAS DE CHUVA";
            } else {
               return "TAMBÉM PODE CLICAR NO ÍCONE BÓNUS DE FOGO E A\u00a0SEGUIR, APERTANDO A\u00a0TECLA 5 PODE EVAPORAR AS GOTAS DE CHUVA";
            }
         }
      // As in getButtonLabel, this is reached for an unknown index or by fall-through when
      // language is outside 0 to 5.
      default:
         return "NAN";
      }
   }

   /**
    * Returns a short hint for indexes 1 to 5. There is no case 0, so index 0 returns "NAN" like
    * any other index outside the range. Indexes 1, 3, 4 and 5 test MyApplication.isTouchScreen on
    * each call; index 2 does not.
    */
   public static String getHintText(int index) {
      switch(index) {
      // This case returns on every path only when language is 0 to 5; for any other value, control
      // falls through cases 2 to 5 to the default.
      case 1:
         if(language == 0) {
            if(MyApplication.isTouchScreen) {
               return "TOUCH BOTTON SCREENSIDES TO CONTROL BOAT";
            } else {
               return "PRESS DIRECTIONAL KEYS TO CONTROL BOAT";
            }
         } else if(language == 4) {
            if(MyApplication.isTouchScreen) {
               return "PINCHANDO EL BORDE DE ABAJO DE LA PANTALLA CONTROLAS EL BARCO";
            } else {
               return "PINCHANDO LAS TECLAS DE DIRECCIÓN CONTROLA EL BARCO";
            }
         } else if(language == 1) {
            if(MyApplication.isTouchScreen) {
               return "TOUCHANT LE BAS DE L´ÉCRAN VOUS COMMANDEZ LE BATEAU";
            } else {
               return "APPUYANT SUR LES TOUCHES DE DIRECTION VOUS COMMANDEZ LE BATEAU";
            }
         } else if(language == 2) {
            if(MyApplication.isTouchScreen) {
               return "DURCH BERÜHRUNG AM UNTEREN RAND VON DISPLAY BEHERRSCHEN SIE DAS SCHIFFCHEN";
            } else {
               return "DURCH DRÜCKEN DER RICHTUNGSTASTEN BEHERRSCHEN SIE DAS SCHIFFCHEN";
            }
         } else if(language == 3) {
            if(MyApplication.isTouchScreen) {
               return "TOCCANDO IL BASSO DELLO SCHERMO MANOVRATE LA NAVE";
            } else {
               return "PREMENDO I\u00a0TASTI DI DIREZIONE MANOVRATE LA NAVE";
            }
         } else if(language == 5) {
            if(MyApplication.isTouchScreen) {
               return "TOCANDO A\u00a0PARTE INFERIOR DA TELA CONTROLE O BARCO";
            } else {
               return "APERTANDO OS BOTOES DE DIREÇAO CONTROLE O\u00a0BARCO ";
            }
         }
      case 2:
         if(language == 0) {
            return "AVOID RAINDROPS";
         } else if(language == 4) {
            return "Y EVITA LAS GOTAS DE LA LLUVIA";
         } else if(language == 1) {
            return "ÉVITEZ DES GOUTTES DE PLUIE";
         } else if(language == 2) {
            return "WEICHEN SIE DEN REGENTROPFEN AUS";
         } else if(language == 3) {
            return "EVITARE LE GOCCE DI PIOGGIA";
         } else if(language == 5) {
            return "EVITE AS GOTAS DE CHUVA";
         }
      case 3:
         if(language == 0) {
            if(MyApplication.isTouchScreen) {
               return "PRESS SUN ICON TO IMPROVE WEATHER";
            } else {
               return "PRESS DISPLAYED BUTTON TO IMPROVE WEATHER";
            }
         } else if(language == 4) {
            if(MyApplication.isTouchScreen) {
               return "HACIENDO EL CLICK EN EL ICONO DEL SOL SE MEJORA EL TIEMPO";
            } else {
               return "HACIENDO EL CLICK EN LA TECLA VISUALIZADA SE MEJORA EL TIEMPO";
            }
         } else if(language == 1) {
            if(MyApplication.isTouchScreen) {
               return "LE CLIC SUR L´ICÔNE DE SOLEIL FAIT AMÉLIORER LE TEMPS";
            } else {
               return "LE CLIC SUR LA TOUCHE AFFICHÉE FAIT AMÉLIORER LE TEMPS";
            }
         } else if(language == 2) {
            if(MyApplication.isTouchScreen) {
               return "DURCH KLICKEN AUF DIE SONNE VERBESSERT SICH DAS WETTER";
            } else {
               return "DURCH KLICKEN AUF DIE DARGESTELLTE TASTE VERBESSERT SICH DAS WETTER";
            }
         } else if(language == 3) {
            if(MyApplication.isTouchScreen) {
               return "IL CLIC SULL´ICONA DI SOLE FA MIGLIORARE IL TEMPO";
            } else {
               return "IL CLIC SUL TASTO EFFIGIATO FA MIGLIORARE IL TEMPO ";
            }
         } else if(language == 5) {
            if(MyApplication.isTouchScreen) {
               return "CLICANDO NO ÍCONE DE SOL O TEMPO TORNA-SE MELHOR";
            } else {
               return "CLICANDO NO BOTAO CORRESPONDENTE O TEMPO TORNA-SE MELHOR";
            }
         }
      case 4:
         if(language == 0) {
            if(MyApplication.isTouchScreen) {
               return "PRESS DISPLAYED ICON TO GET BONUS";
            } else {
               return "PRESS DISPLAYED BUTTON TO GET BONUS";
            }
         } else if(language == 4) {
            if(MyApplication.isTouchScreen) {
               return "HACIENDO EL CLICK EN EL ICONO OBTIENES BONUS";
            } else {
               return "HACIENDO EL CLICK EN LA TECLA VISUALIZADA OBTIENES BONUS";
            }
         } else if(language == 1) {
            if(MyApplication.isTouchScreen) {
               return "CLIQUANT SUR L´ICÔNE AFFICHÉE VOUS OBTENEZ UN BONUS";
            } else {
               return "APPUYANT SUR LA TOUCHE AFFICHÉE VOUS OBTENEZ UN BONUS";
            }
         } else if(language == 2) {
            if(MyApplication.isTouchScreen) {
               return "DURCH KLICKEN AUF DIE DARGESTELLTE SCHALTFLÄCHE GEWINNEN SIE DEN BONUS";
            } else {
               return "DURCH KLICKEN AUF DIE DARGESTELLTE TASTE GEWINNEN SIE DEN BONUS";
            }
         } else if(language == 3) {
            if(MyApplication.isTouchScreen) {
               return "CLICCANDO SULL´ICONA EFFIGIATA OTTENETE UN BONUS ";
            } else {
               return "PREMENDO SUL TASTO EFFIGIATO OTTENETE UN BONUS";
            }
         } else if(language == 5) {
            if(MyApplication.isTouchScreen) {
               return "CLICANDO NO ÍCONE CORRESPONDENTE GANHE O BÓNUS";
            } else {
               return "CLICANDO NO BOTAO CORRESPONDENTE GANHE O BÓNUS";
            }
         }
      case 5:
         if(language == 0) {
            if(MyApplication.isTouchScreen) {
               return "HIT RAINDROPS TO VAPORIZE THEM";
            } else {
               return "HIT FIRE BUTTON TO VAPORIZE RAINDROPS AROUND DISPLAYED LINE";
            }
         } else if(language == 4) {
            if(MyApplication.isTouchScreen) {
               return "HACIENDO EL CLICK LAS GOTAS SE EVAPORAN";
            } else {
               return "AL PINCHAR LA TECLA LAS GOTAS ALREDEDOR DE LA LÍNEA SE EVAPORAN";
            }
         } else if(language == 1) {
            if(MyApplication.isTouchScreen) {
               return "DES GOUTTES S´ÉVAPORENT APRES LE CLIC";
            } else {
               return "DES GOUTTES AUTOUR DE LA LIGNE AFFICHÉE S´ÉVAPORENT APPUYANT SUR LA TOUCHE";
            }
         } else if(language == 2) {
            if(MyApplication.isTouchScreen) {
               return "DIE TROPFEN VERDAMPFEN NACH DEM KLICKEN";
            } else {
               return "DURCH TREFFEN DER TASTE VERDAMPFEN DIE TROPFEN UM DIE DARGESTELLTE LINIE";
            }
         } else if(language == 3) {
            if(MyApplication.isTouchScreen) {
               return "LE GOCCE SI EVAPORANO DOPO IL CLIC";
            } else {
               return "LE GOCCE INTORNO LA LINEA EFFIGIATA SI EVAPORANO PREMENDO SUL TASTO";
            }
         } else if(language == 5) {
            if(MyApplication.isTouchScreen) {
               return "APÓS O\u00a0CLIQUE AS GOTAS EVAPORAO";
            } else {
               return "APERTANDO O\u00a0BOTAO AS GOTAS EM VOLTA DA LINHA INDICADA EVAPORAO";
            }
         }
      default:
         return "NAN";
      }
   }

   /**
    * Puts a greeting in the current language in front of the limits note from getTimeLimitNote.
    * When that note is empty, the result ends with the greeting's trailing space. An unknown
    * language returns "NAN" without building the note.
    */
   public static String getWelcomeMessage() {
      if(language == 0) {
         return "WELCOME! THIS DEMO HAS LIMITED FUNCTIONALITY. " + getTimeLimitNote();
      } else if(language == 4) {
         return "¡BIENVENIDO! ESTA DEMO ESTÁ LIMITADA. " + getTimeLimitNote();
      } else if(language == 1) {
         return "BIENVENUE! CETTE VERSION DÉMO DISPOSE DE FONCTIONS LIMITÉES. " + getTimeLimitNote();
      } else if(language == 3) {
         return "TI DIAMO IL BENVENUTO! QUESTA DEMO HA UNA GIOCABILITÀ LIMITATA. " + getTimeLimitNote();
      } else if(language == 2) {
         return "WILLKOMMEN! DIESES DEMO HAT EINGESCHRÄNKTE FUNKTIONALITÄT. " + getTimeLimitNote();
      } else if(language == 5) {
         return "BEM-VINDO(A)! ESTA DEMO TEM UMA FUNCIONALIDADE LIMITADA. " + getTimeLimitNote();
      } else {
         return "NAN";
      }
   }

   /**
    * Builds the demo limits sentence from live Config values. It returns an empty string when
    * neither condition holds. Exactly one language block matches per condition, so at most two
    * sentences are appended.
    */
   private static String getTimeLimitNote() {
      // Starts empty, so the method returns "" when Config.timeLimit and Config.launchesLeft are
      // both zero or negative. Example: language 0, timeLimit 60 and launchesLeft 3 give "CURRENT
      // GAME CAN ONLY LAST FOR 60 SECONDS. YOU CAN LAUNCH THE GAME 3 MORE TIME(S)."
      String note = "";
      // The time-limit sentence is added only for a positive Config.timeLimit, whose value is
      // printed as the number of seconds.
      if(Config.timeLimit > 0) {
         if(language == 0) {
            // Each time-limit sentence ends with a period and a space, so a following launches
            // sentence is separated from it without extra handling.
            note = note + "CURRENT GAME CAN ONLY LAST FOR " + Config.timeLimit + " SECONDS. ";
         }

         if(language == 4) {
            note = note + "DURACIÓN DE LA PARTIDA ACTUAL: " + Config.timeLimit + " SEGUNDO(S). ";
         }

         if(language == 1) {
            note = note + "LA PARTIE ACTUELLE NE PEUT DURER QUE " + Config.timeLimit + " SECONDES. ";
         }

         if(language == 3) {
            note = note + "LA PARTITA ATTUALE PUÒ DURARE SOLO " + Config.timeLimit + " SECONDI. ";
         }

         if(language == 2) {
            note = note + "DAS AKTUELLE SPIEL LÄUFT NUR " + Config.timeLimit + " SEKUNDEN. ";
         }

         if(language == 5) {
            note = note + "O JOGO ACTUAL SÓ PODE DURAR " + Config.timeLimit + " SEGUNDOS. ";
         }
      }

      // The launches sentence is added only while plays are left, and prints how many.
      if(Config.launchesLeft > 0) {
         if(language == 0) {
            note = note + "YOU CAN LAUNCH THE GAME " + Config.launchesLeft + " MORE TIME(S).";
         }

         if(language == 4) {
            // The Spanish launches text is a label followed by the count, with no closing period,
            // for example "PARTIDAS RESTANTES: 3".
            note = note + "PARTIDAS RESTANTES: " + Config.launchesLeft;
         }

         if(language == 1) {
            note = note + "TU PEUX ENCORE LANCER LE JEU " + Config.launchesLeft + " FOIS.";
         }

         if(language == 3) {
            note = note + "PUOI AVVIARE IL GIOCO " + Config.launchesLeft + " VOLTA(E).";
         }

         if(language == 2) {
            note = note + "DU KANNST DAS SPIEL NOCH " + Config.launchesLeft + " MAL STARTEN.";
         }

         if(language == 5) {
            note = note + "PODES INICIAR O JOGO MAIS " + Config.launchesLeft + " VEZ(ES).";
         }
      }

      // For a language outside 0 to 5 neither block appends anything, so the note stays empty even
      // when limits are set.
      return note;
   }

   public static String getUpgradePrompt() {
      if(language == 0) {
         return "WOULD YOU LIKE TO UPGRADE TO THE FULL VERSION NOW?";
      } else if(language == 4) {
         return "¿QUIERES ACTUALIZAR AHORA A LA VERSIÓN COMPLETA?";
      } else if(language == 1) {
         return "ACHETER LA VERSION COMPLÈTE MAINTENANT?";
      } else if(language == 3) {
         return "VUOI AGGIORNARE ORA IL TITOLO ALLA VERSIONE COMPLETA?";
      } else if(language == 2) {
         return "MÖCHTEST DU JETZT AUF DIE VOLLVERSION UPGRADEN?";
      } else if(language == 5) {
         return "QUERES FAZER O UPGRADE PARA VERSÃO COMPLETA AGORA?";
      } else {
         return "NAN";
      }
   }

   /**
    * The English and Spanish texts end in a yes/no question about upgrading. The French, Italian,
    * German and Portuguese texts are statements asking the player to buy or download the full game
    * instead.
    */
   public static String getExpiredMessage() {
      if(language == 0) {
         return "TO CONTINUE PLAYING YOU MUST UPGRADE. WOULD YOU LIKE TO UPGRADE NOW?";
      } else if(language == 4) {
         return "PARA SEGUIR JUGANDO DEBES REALIZAR UNA ACTUALIZACIÓN. ¿QUIERES HACERLO AHORA?";
      } else if(language == 1) {
         return "FIN DE LA DÉMO! ACHÈTE LE JEU! TÉLÉCHARGE LA VERSION COMPLÈTE CHEZ TON OPÉRATEUR!";
      } else if(language == 3) {
         return "PROVA SCADUTA! COMPRA IL GIOCO! SCARICA LA VERSIONE COMPLETA DEL GIOCO DAL TUO OPERATORE!";
      } else if(language == 2) {
         return "ENDE DER DEMO! DAS SPIEL HERUNTERLADEN! LADE DIR DAS GANZE SPIEL ÜBER DEINEN ANBIETER HERUNTER!";
      } else if(language == 5) {
         return "FIM DA VERSÃO DE TESTE! COMPRA O JOGO! FAZ DOWNLOAD DA VERSÃO COMPLETA DO JOGO ATRAVÉS DA TUA OPERADORA!";
      } else {
         return "NAN";
      }
   }

   /**
    * German is tested first. Its text contains a '\n', which wrapText treats as a forced line
    * break, so after wrapping the German prompt spans at least two lines.
    */
   public static String getExitPrompt() {
      if(language == 2) {
         return "BESUCHE NIMBUS.EXAMPLE\nWEITER?";
      } else if(language == 0) {
         return "EXIT THE GAME AND LAUNCH YOUR BROWSER?";
      } else if(language == 4) {
         return "¿SALIR DEL JUEGO E IR AL NAVEGADOR?";
      } else if(language == 1) {
         return "QUITTER ET LANCER LE NAVIGATEUR?";
      } else if(language == 3) {
         return "USCIRE E LANCIARE IL NAVIGATORE?";
      } else if(language == 5) {
         return "SAIR DO JOGO E INICIAR O BROWSER?";
      } else {
         return "NAN";
      }
   }

   /**
    * Measures with the shared bitmap font, so results follow the FontData width table rather than
    * any device font.
    */
   public static final int stringWidth(String s) {
      return font.stringWidth(s);
   }

   /**
    * Measures a sub-range of a char array in place, which lets wrapText test each candidate line
    * without building a String for it.
    */
   private static int charsWidth(char[] chars, int offset, int length) {
      return font.charsWidth(chars, offset, length);
   }

   /**
    * createHintImage uses this as the fixed height of every wrapped line and to size the image.
    */
   public static final int fontHeight() {
      return font.getHeight();
   }

   /**
    * Draws with the bitmap font, passing x and y on to Font.drawString unchanged.
    */
   public static void drawString(Graphics g, int x, int y, String text) {
      font.drawString(g, x, y, text);
   }

   // Splits text into lines narrower than maxWidth, breaking at spaces and newlines.
   public static final Vector wrapText(String text, int maxWidth) {
      // Scans a char array with three indexes: startLine is where the current line begins,
      // endBlank is the last break point known to fit, and i moves forward. Lines are emitted only
      // at a space, at a newline or at the end, so words are never split, and a word wider than
      // maxWidth produces a line wider than maxWidth.
      char[] charArray = text.toCharArray();
      Vector lines = new Vector();
      int startLine = 0;
      // Zero means no break point has been seen yet; the last branch below relies on this to emit
      // an over-wide first word as its own line.
      int endBlank = 0;
      int len = charArray.length;

      for(int i = 0; i < len; ++i) {
         // Only space and newline are break points. Other whitespace such as the non-breaking
         // spaces in the translations never splits a line.
         if(charArray[i] == ' ' || charArray[i] == '\n') {
            // The comparison is strict, so a candidate exactly maxWidth wide counts as too wide.
            if(charsWidth(charArray, startLine, i - startLine) < maxWidth) {
               // A newline on a line that fits ends that line at once. The newline itself is not
               // stored, and the next line starts just after it.
               if(charArray[i] == '\n') {
                  lines.addElement(new String(charArray, startLine, i - startLine));
                  endBlank = i + 1;
                  startLine = i + 1;
               } else {
                  // A space on a fitting line only records a possible break; nothing is emitted
                  // until a later break point overflows.
                  endBlank = i;
               }
            } else if(endBlank != 0) {
               // Example with every character one unit wide and maxWidth 5, text "AA BB CC". The
               // space at 2 fits and is remembered. At the space at 5 the width is 5, which is not
               // below 5, so "AA" is emitted, startLine becomes 2 and endBlank becomes 6. The tail
               // from 2 is 6 wide, so the final step emits " BB " and then "CC".
               lines.addElement(new String(charArray, startLine, endBlank - startLine));
               if(charArray[i] == '\n') {
                  // Stepping back makes the loop's ++i revisit the same newline against the new
                  // startLine, so the newline can still end that shorter line.
                  --i;
               }

               // The new line starts at the remembered space itself, so it begins with that space
               // character.
               startLine = endBlank;
               endBlank = i + 1;
            } else {
               // No break point has been remembered, so the over-wide text is emitted as one line
               // and scanning resumes just after the current separator.
               lines.addElement(new String(charArray, startLine, i - startLine));
               endBlank = i + 1;
               startLine = i + 1;
            }
         }
      }

      // A consumed trailing newline leaves startLine equal to len, so no extra last line is added.
      if(startLine < len) {
         if(charsWidth(charArray, startLine, charArray.length - startLine) < maxWidth) {
            lines.addElement(new String(charArray, startLine, len - startLine));
         } else {
            // The tail is too wide, so it is split at the last remembered break.
            lines.addElement(new String(charArray, startLine, endBlank - startLine));
            // Every space before the end was already handled in the loop, so the part from
            // endBlank onward holds only the final word.
            lines.addElement(new String(charArray, endBlank, charArray.length - endBlank));
         }
      }

      System.gc();
      return lines;
   }

   public static Image createHintImage(String s) {
      // Log.enter and Log.leave bracket the method with matching arguments; an exception thrown in
      // between skips the leave call.
      Log.enter(100, "Resources", "createHintImage()");
      // Integer division takes off a tenth of the screen width; for example, 240 gives 240 - 24 =
      // 216. Empty text wraps to no lines, so the requested height becomes 0.
      int width = GameResources.screenWidth - GameResources.screenWidth / 10;
      Vector lines = wrapText(s, width);
      int height = lines.size() * font.getHeight();
      Image imgOut = new Image(width, height);
      Graphics g = imgOut.getGraphics();
      // The light blue fill serves only as a key colour: after drawing, every pixel equal to it
      // becomes fully transparent.
      g.setColor(0x88DDFF);
      g.fillRect(0, 0, width, height);
      int hOffset = 0;

      int bgColor;
      // hOffset grows by one font height per line, so line n is drawn at y = n times the font
      // height, which matches the height computed above.
      for(int n = 0; n < lines.size(); ++n) {
         String line = (String)lines.elementAt(n);
         // Centres each line; for example, a 100-pixel line in a 216-pixel image gets an offset of
         // 58. A line wider than the image gets a negative offset.
         int wOffset = (width - font.stringWidth(line)) / 2;
         drawString(g, wOffset, hOffset, line);
         hOffset += font.getHeight();
      }

      // The key colour is read back from the top-left pixel after drawing, so it is the fill as
      // the Image actually stores it rather than the constant passed to setColor.
      bgColor = imgOut.getPixel(0, 0);

      // Pixels in the background colour become fully transparent, all others opaque.
      for(int y = 0; y < height; ++y) {
         for(int x = 0; x < width; ++x) {
            int pixel = imgOut.getPixel(x, y);
            // Extracts red, green and blue; any alpha already present in the pixel is dropped and
            // set again below.
            int r = 255 & pixel >> 16;
            int green = 255 & pixel >> 8;
            int b = 255 & pixel;
            int alpha = 255;
            if(pixel == bgColor) {
               alpha = 0;
            }

            // Reassembles the pixel as ARGB; for example, a glyph pixel 0x00112233 becomes
            // 0xFF112233, and a background pixel gets alpha 0. With alpha 255 the int is negative,
            // but its bits are still 0xFF in the top byte followed by the colour.
            pixel = (alpha << 24) + (r << 16) + (green << 8) + b;
            imgOut.setPixel(x, y, pixel);
         }
      }

      Log.leave(100, "Resources", "createHintImage()");
      return imgOut;
   }

   static {
      // Runs once, when the class is first used. It loads the glyph sheet "/fnt.png" together with
      // the character, width and offset tables from FontData, and every measuring and drawing
      // method above reads the resulting font.
      font = new Font(new Image("/fnt.png"), FontData.characters, FontData.widths, FontData.offsets);
   }
}
