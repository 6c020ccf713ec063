// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.action;

import javax.swing.AbstractAction;

/**
 * An action with a selected state, kept under {@link javax.swing.Action#SELECTED_KEY}, which
 * toggle buttons created for it follow.
 */
public abstract class ToggleAction extends AbstractAction {
}
