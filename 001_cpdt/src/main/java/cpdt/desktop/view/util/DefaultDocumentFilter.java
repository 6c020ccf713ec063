/*
 * Imposes no length or character-set limit on single-line content.
 */
package cpdt.desktop.view.util;

public class DefaultDocumentFilter extends AbstractDocumentFilter {

    @Override
    protected boolean accepted(String proposedNewContent) {
        // Only line separators are rejected
        return !hasLineSeperator(proposedNewContent);
    }

}
