/*
 * Wraps an AbstractDialogView's panel in a JDialog that is disposed on close and takes its title,
 * modality, resizability, optional exit listener and optional size from the view.
 */
package cpdt.desktop.view;

import cpdt.desktop.view.workarea.AbstractDialogView;

import java.awt.event.WindowListener;

import javax.swing.JDialog;

public class ViewDialog extends JDialog {
	public ViewDialog(AbstractDialogView abstractView){
		WindowListener exitListener = abstractView.getExitListener();
		if(exitListener != null){
			addWindowListener(exitListener);
		}
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(abstractView.getTitle());
		setModal(abstractView.isModal());
		getContentPane().add(abstractView.getPanel());
		setResizable(abstractView.isResizable());
		if(abstractView.getSize() != null) {
			setSize(abstractView.getSize());
		}
	}
}
