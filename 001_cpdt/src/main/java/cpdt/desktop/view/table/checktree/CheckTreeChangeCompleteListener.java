package cpdt.desktop.view.table.checktree;

import java.util.EventListener;

/**
 * Told once per completed change of a {@link CheckTreeSelectionModel}, with the checked paths
 * that were added and removed.
 */
public interface CheckTreeChangeCompleteListener extends EventListener {

    void valueChanged(CheckTreeChangeCompleteEvent e);
}
