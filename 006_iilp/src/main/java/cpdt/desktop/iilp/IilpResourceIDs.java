/*
 * Defines resource keys for the IILP panels, extending the addressed and mailing key classes so
 * their keys stay reachable through these names. Every key is a prefix plus a suffix; for example,
 * Piece.TOTAL_WEIGHT is "panels.piece.totalweight". IilpResourceHelper builds its resource map
 * from this class.
 */
package cpdt.desktop.iilp;

import cpdt.desktop.addressed.AddressedResourceIDs;
import cpdt.desktop.mailing.MailingResourceIDs;

public class IilpResourceIDs extends AddressedResourceIDs
{
   private IilpResourceIDs() {}

   public static class Panels extends MailingResourceIDs.Panels
   {
      /**
       * Keys for the single-piece panel. The names SERVICE, NUMBER_OF_PIECES, TOTAL_WEIGHT and
       * COST_CENTER repeat in PieceList, but the different prefix keeps the key strings distinct.
       */
      public static class Piece
      {
         protected static final String PREFIX = "panels.piece.";

         public static final String MAILING_PIECE_SEPARATOR = PREFIX + "mailingpieceseparator";

         public static final String DESTINATION = PREFIX + "destination";

         public static final String SERVICE = PREFIX + "service";

         public static final String NUMBER_OF_PIECES = PREFIX + "numberofpieces";

         public static final String TOTAL_WEIGHT = PREFIX + "totalweight";

         public static final String COST_CENTER = PREFIX + "costcenter";

         public static final String WEIGHT_IN_GRAMS = PREFIX + "weightingrams";

         public static final String WEIGHT_IN_KILOGRAMS = PREFIX + "weightinkilograms";

         protected Piece() {}
      }

      /**
       * Keys for the piece list panel, including weight per piece and the grams and kilograms
       * keys.
       */
      public static class PieceList
      {
         protected static final String PREFIX = "panels.piecelist.";

         public static final String SERVICE = PREFIX + "service";

         public static final String NUMBER_OF_PIECES = PREFIX + "numberofpieces";

         public static final String WEIGHT_PER_PIECE = PREFIX + "weightperpiece";

         public static final String TOTAL_WEIGHT = PREFIX + "totalweight";

         public static final String COST_CENTER = PREFIX + "costcenter";

         public static final String GRAMS = PREFIX + "grams";

         public static final String KILOGRAMS = PREFIX + "kilograms";

         protected PieceList() {}
      }

      /**
       * TITLE and ICON are full literals declared here, so they hide any same-named fields from
       * the extended mailing DRView class.
       */
      public static class DRView extends MailingResourceIDs.Panels.DRView
      {

         public static final String TITLE = "panels.drView.title";

         public static final String ICON = "panels.drView.icon";

         /**
          * Mailing characteristics keys share this prefix; for example, MC_PICKUP is
          * "panels.drView.mailingChars.pickup".
          */
         protected static final String MC_PREFIX = "panels.drView.mailingChars.";

         public static final String MC_CUST_REF = MC_PREFIX + "custReference";

         public static final String MC_DEPOSIT_LOCATION = MC_PREFIX + "depositLocation";

         public static final String MC_DEPOSIT_DATE = MC_PREFIX + "depositDate";

         public static final String MC_PICKUP = MC_PREFIX + "pickup";

         public static final String MC_SEPERATOR = MC_PREFIX + "seperator";

         // Containers Panel
         private static final String CONT_PREFIX = "panels.drView.containers.";

         /**
          * Container keys use the private CONT_PREFIX; for example, CONT_COL_QUANTITY is
          * "panels.drView.containers.quantity".
          */
         public static final String CONT_SEPERATOR = CONT_PREFIX + "seperator";

         public static final String CONT_COL_TYPE = CONT_PREFIX + "type";

         public static final String CONT_COL_QUANTITY = CONT_PREFIX + "quantity";

         private DRView()
         {
         }
      }
   }
}
