/*
 * Accepts proposed content only when it is no longer than the limit and consists solely of ASCII
 * letters and digits.
 */
package cpdt.desktop.view.util;

import java.util.regex.Pattern;

public class ThirdPartyAccountNumberDocumentFilter extends AbstractDocumentFilter
{
    private static Pattern p = Pattern.compile("^[0-9a-zA-Z]*$");
    private int limit;

    public ThirdPartyAccountNumberDocumentFilter(int limit)
    {
        this.limit = limit;
    }

    @Override
    protected boolean accepted(String proposedNewContent)
    {
        if (proposedNewContent.length() > limit)
        {
            return false;
        }

        // matches() must cover the whole text, and the star lets empty content pass, so clearing
        // the field is accepted.
        return p.matcher(proposedNewContent).matches();
    }
}
