// Stand-in for the JGoodies UIF extras library (com.jgoodies.uifextras), written from the program's calls.
package com.jgoodies.uifextras.util;

import java.awt.Font;

import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * HTML pane helpers.
 */
public final class HTMLUtils {

    private HTMLUtils() {
    }

    /**
     * Gives the pane an HTML editor kit of its own whose style sheet renders the body in the
     * look-and-feel label font.
     */
    public static void addDefaultStyleSheet(JEditorPane pane) {
        final StyleSheet styleSheet = new StyleSheet();
        styleSheet.addStyleSheet(new HTMLEditorKit().getStyleSheet());
        Font font = UIManager.getFont("Label.font");
        if (font != null) {
            styleSheet.addRule("body { font-family: " + font.getFamily() + "; font-size: " + font.getSize() + "pt; }");
        }
        // getStyleSheet is overridden because HTMLEditorKit.setStyleSheet would change the
        // style sheet shared by all HTML panes.
        HTMLEditorKit kit = new HTMLEditorKit() {
            @Override
            public StyleSheet getStyleSheet() {
                return styleSheet;
            }
        };
        pane.setEditorKitForContentType("text/html", kit);
        pane.setEditorKit(kit);
    }
}
