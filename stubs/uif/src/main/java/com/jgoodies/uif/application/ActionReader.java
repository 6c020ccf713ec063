// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.application;

import java.awt.event.KeyEvent;
import java.util.MissingResourceException;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Fills an Action from the resources {@code <name>.<suffix>}:
 * <ul>
 * <li>{@code label} (mandatory): NAME; an '&amp;' marks the following character as mnemonic</li>
 * <li>{@code mnemonic}: MNEMONIC_KEY (first character), overrides the marker</li>
 * <li>{@code tooltip}: SHORT_DESCRIPTION</li>
 * <li>{@code icon}: SMALL_ICON, {@code largeIcon}: LARGE_ICON_KEY (resource paths)</li>
 * <li>{@code accelerator}: ACCELERATOR_KEY (KeyStroke text such as "ctrl S")</li>
 * </ul>
 */
public final class ActionReader {

    private ActionReader() {
    }

    /**
     * @throws MissingResourceException if {@code <name>.label} is missing
     */
    public static void readAndPutValues(Action action, ResourceMap map, String name) {
        String label = map.getString(name + ".label");
        int marker = label.indexOf('&');
        if (marker >= 0 && marker + 1 < label.length()) {
            String text = label.substring(0, marker) + label.substring(marker + 1);
            action.putValue(Action.NAME, text);
            action.putValue(Action.MNEMONIC_KEY, Integer.valueOf(KeyEvent.getExtendedKeyCodeForChar(text.charAt(marker))));
            action.putValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY, Integer.valueOf(marker));
        } else {
            action.putValue(Action.NAME, label);
        }
        if (map.containsKey(name + ".mnemonic")) {
            char mnemonic = map.getCharacter(name + ".mnemonic");
            action.putValue(Action.MNEMONIC_KEY, Integer.valueOf(KeyEvent.getExtendedKeyCodeForChar(mnemonic)));
        }
        if (map.containsKey(name + ".tooltip")) {
            action.putValue(Action.SHORT_DESCRIPTION, map.getString(name + ".tooltip"));
        }
        if (map.containsKey(name + ".icon")) {
            action.putValue(Action.SMALL_ICON, map.getIcon(name + ".icon"));
        }
        if (map.containsKey(name + ".largeIcon")) {
            action.putValue(Action.LARGE_ICON_KEY, map.getIcon(name + ".largeIcon"));
        }
        if (map.containsKey(name + ".accelerator")) {
            String accelerator = map.getString(name + ".accelerator");
            KeyStroke keyStroke = KeyStroke.getKeyStroke(accelerator.trim());
            if (keyStroke == null) {
                throw new IllegalArgumentException("Invalid accelerator " + accelerator + " of action " + name);
            }
            action.putValue(Action.ACCELERATOR_KEY, keyStroke);
        }
    }
}
