/*
 * Accepts content up to a length limit and rejects line separators unless they are enabled. The
 * limit can be changed later with setLimit.
 */
package cpdt.desktop.view.util;

public class LimitedLengthDocumentFilter extends AbstractDocumentFilter
{
    private int limit;
    private boolean allowLineBreaks;

    /**
     * Line breaks stay disallowed here because the boolean field defaults to false.
     */
    public LimitedLengthDocumentFilter(int limit)
    {
    	this.limit = limit;
    }
    
    public LimitedLengthDocumentFilter(int limit, boolean allowLineBreaks)
    {
    	this.limit = limit;
    	this.allowLineBreaks = allowLineBreaks;
    }

    @Override
    protected boolean accepted(String proposedNewContent) {
        return (allowLineBreaks || !hasLineSeperator(proposedNewContent)) && proposedNewContent.length() <= limit;
    }

	public void setLimit(int l)
	{
		limit = l;
	}

}
