/*
 * Holds help resource keys for the IILP panels, each formed from the "iilp.panels." prefix plus a
 * panel name; for example, PIECE is "iilp.panels.piece".
 */
package cpdt.desktop.iilp;

public class IilpHelpResourceIDs
{
  protected IilpHelpResourceIDs()
  {
  }

  public static class Panels
  {
    private static final String PREFIX = "iilp.panels.";

    public static final String DR = PREFIX + "dr";

    public static final String BILLING_INFO = PREFIX + "billingInfo";

    public static final String MAILING_CHARS = PREFIX + "mailingChars";

    public static final String CONTAINERS = PREFIX + "containers";

    public static final String PIECE_LIST = PREFIX + "piecelist";

    public static final String PIECE = PREFIX + "piece";

    /**
     * Private, so this key holder is never instantiated.
     */
    private Panels()
    {
    }
  }
}
