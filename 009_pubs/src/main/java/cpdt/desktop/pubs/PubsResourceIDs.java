/*
 * Groups the resource key strings for the Pubs piece, piece list and DR view panels. The nested
 * classes extend the addressed and mailing ID classes, so keys declared in those parent classes
 * can also be reached through the Pubs class names. Each key is its panel prefix joined to a fixed
 * suffix; for example, Piece.SERVICE is "panels.piece.service". PubsResourceHelper passes this
 * class to its ResourceMap, and the renderers and views look up text and icons with these keys.
 */
package cpdt.desktop.pubs;

import cpdt.desktop.addressed.AddressedResourceIDs;
import cpdt.desktop.mailing.MailingResourceIDs;

public class PubsResourceIDs extends AddressedResourceIDs
{

    /**
     * Private, so no instance of this holder can be made from outside.
     */
    private PubsResourceIDs()
    {
        super();
    }

    /**
     * Panels
     */
    public static class Panels extends MailingResourceIDs.Panels
    {
        /**
         * Piece
         */
        public static class Piece
        {
            /**
             * Protected, so a subclass of Piece can build more keys under the same prefix.
             */
            protected static final String PREFIX = "panels.piece.";

            /**
             * Piece and PieceList reuse many suffixes, but their different prefixes keep the keys
             * apart: "panels.piece.service" and "panels.piecelist.service" are separate entries.
             */
            public static final String MAILING_PIECE_SEPARATOR =
                PREFIX + "mailingpieceseparator";
            public static final String SERVICE = PREFIX + "service";
            public static final String NUMBER_OF_PIECES =
                PREFIX + "numberofpieces";
            public static final String WEIGHT_IN_GRAMS =
                PREFIX + "weightingrams";
            public static final String WEIGHT_IN_KILOGRAMS =
                PREFIX + "weightinkilograms";
            public static final String MAILING_ID = PREFIX + "mailingid";
            public static final String DEPOSIT_LOCATION =
                PREFIX + "depositlocation";
            public static final String DATE_OF_DEPOSIT =
                PREFIX + "dateofdeposit";
            public static final String DEPOSIT_NUMBER =
                PREFIX + "depositnumber";
            public static final String COST_CENTER = PREFIX + "costcenter";
            public static final String PRESORT_TOOTLIP =
                PREFIX + "presorttooltip";
            /**
             * This key names an icon rather than text, so it is read through getIcon instead of
             * getString.
             */
            public static final String PRESORT_ICON = PREFIX + "presorticon";
            public static final String AVERAGE_WEIGHT =
                PREFIX + "averageweight";
            

            
            protected Piece()
            {
                super();
            }
        }
        
        /**
         * Piece List
         */
        public static class PieceList
        {
            /**
             * Every PieceList key starts with "panels.piecelist.", which differs from the Piece
             * prefix only by "list".
             */
            protected static final String PREFIX = "panels.piecelist.";
            
            public static final String SERVICE =
                PREFIX + "service";
            public static final String NUMBER_OF_PIECES =
                PREFIX + "numberofpieces";
            public static final String WEIGHT =
                PREFIX + "weight";
            public static final String AVERAGE_WEIGHT =
                PREFIX + "averageweight";
            public static final String MAILING_ID = PREFIX + "mailingid";
            public static final String DEPOSIT_LOCATION =
                PREFIX + "depositlocation";
            public static final String DATE_OF_DEPOSIT =
                PREFIX + "dateofdeposit";
            public static final String DEPOSIT_NUMBER =
                PREFIX + "depositnumber";
            public static final String COST_CENTER = PREFIX + "costcenter";
            public static final String METERED_RATE = PREFIX + "meteredrate";
            public static final String ADVICE_OF_RECEIPT =
                PREFIX + "adviceofreceipt";
            public static final String REGISTERED = PREFIX + "registered";
            public static final String COVERAGE = PREFIX + "coverage";
            /**
             * WeightByServiceCellRenderer looks up "panels.piecelist.grams" and
             * "panels.piecelist.kilograms" as literal strings, so renaming these two keys means
             * changing those literals as well.
             */
            public static final String GRAMS = PREFIX + "grams";
            public static final String KILOGRAMS = PREFIX + "kilograms";

            
            protected PieceList()
            {
                super();
            }
        }
        
        /**
         * Extends the mailing DR view IDs, so keys declared there can also be reached through this
         * class.
         */
        public static class DRView extends MailingResourceIDs.Panels.DRView
        {
            /**
             * TITLE and ICON are written as full literals instead of being built from a prefix
             * constant.
             */
            public static final String TITLE = "panels.drView.title";
            public static final String ICON = "panels.drView.icon";
            
            /**
             * Mailing Chars
             */
            protected static final String MC_PREFIX = 
                "panels.drView.mailingChars.";
            
            /**
             * The mailing characteristics keys all start with MC_PREFIX; for example,
             * MC_ISSUE_DATE is "panels.drView.mailingChars.issueDate".
             */
            public static final String MC_SEPERATOR =
                MC_PREFIX + "seperator";
            public static final String MC_CUST_REF =
                MC_PREFIX + "custReference";
            public static final String MC_ADDR_ACCURACY =
                MC_PREFIX + "addrAccuracy";
            public static final String MC_EXPIRY_DATE =
                MC_PREFIX + "expiryDate";
            public static final String MC_DEL_MODE_CODE =
                MC_PREFIX + "delModeCode";
            public static final String MC_MAILING_TYPE =
                MC_PREFIX + "mailingType";
            public static final String MC_CO_PACKAGED =
                MC_PREFIX + "coPackaged";
            public static final String MC_ALL_ITEMS =
                MC_PREFIX + "allItems";
            public static final String MC_PUBLICATION_TITLE =
                MC_PREFIX + "publicationTitle";
            public static final String MC_ISSUE_DATE =
                MC_PREFIX + "issueDate";
            public static final String MC_GENERIC_PROMOTIONAL_CODE =
                MC_PREFIX + "genericPromotionalCode";
          
            /**
             * Containers
             */
            private static final String CONT_PREFIX =
                "panels.drView.containers.";
            
            /**
             * CONT_PREFIX is private, unlike MC_PREFIX, so subclasses can read the finished
             * container keys but cannot build new ones from that prefix.
             */
            public static final String CONT_SEPERATOR =
                CONT_PREFIX + "seperator";
            public static final String CONT_COL_TYPE =
                CONT_PREFIX + "type";
            public static final String CONT_COL_QUANTITY =
                CONT_PREFIX + "quantity";
        
            /**
             * Private, so nothing outside this class can create or subclass DRView.
             */
            private DRView()
            {
                super();
            }
        }
    }
}
