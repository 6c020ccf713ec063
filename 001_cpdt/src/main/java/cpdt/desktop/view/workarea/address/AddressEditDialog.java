/*
 * A dialog that edits an AddressModel through an AddressEditView, driven by an AddressGroupAdapter
 * built around a new AddressGroup that carries the default address group's id. setModel must be
 * called before the content is built. Save first commits pending edits, then saves through the
 * adapter's edit model, and closes only when the saved address reports no messages. Cancel and
 * closing the window both mark the dialog as cancelled.
 */
package cpdt.desktop.view.workarea.address;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.address.AddressGroupAdapter;
import cpdt.desktop.pmodel.address.AddressGroupWrapper;
import cpdt.desktop.pmodel.address.AddressModel;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.address.AddressGroup;
import cpdt.domain.address.AddressGroupId;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class AddressEditDialog 
extends BDTAbstractDialog
implements Editor<AddressModel> 
{

	/**
	 * Required before buildContent runs; buildContent throws if it is null.
	 */
	private AddressModel model;
	private boolean cancelled = false;
	private AddressGroupAdapter agm = new AddressGroupAdapter(new AddressGroup(new AddressGroupId("1")));
	private Action okAction = null;
	private Action cancelAction = null;

	public AddressEditDialog()
	{
		super(ViewUtils.getMainFrame());
		// Reads the default group's id from BeanManager, so that group model must be available
		// when the dialog is constructed.
		AddressGroupId id = (
				BeanManager.getAddressGroupListModel().getDefaultAddressGroup().getBean()
		).getBean().getId();
		agm = new AddressGroupAdapter(
				new AddressGroup(id)
		);
	}
	
	@Override
	public boolean hasBeenCancelled() 
	{
		return cancelled;
	}
	
	@Override
	public void setModel(AddressModel model) 
	{
		this.model = model;
	}

	protected JComponent buildContent() 
	{
		if(model == null)
		{
			throw new NullPointerException(
					"The model has to be set before opening the dialog");
		}
		
		// set the title
		this.setTitle(getString("addressPanel.dialog.title"));
		
		// create a new JPanel
		JPanel content = new JPanel(new BorderLayout());
		
		// put an Edit-panel in it
		AddressEditView view = new AddressEditView(agm);
		view.getDialogPanel();
		JComponent panel = view.getDialogPanel();
		content.add(panel, BorderLayout.CENTER);
		
		// put some buttons down there
		content.add(buildButtonBar(), BorderLayout.SOUTH);

		// bind the edit-panel to the model
		agm.getAddressEditModel().setBean(model);
		return content;
	}

	// create ok and cancel buttons
	private JComponent buildButtonBar() 
	{
		JPanel bar = 
			ButtonBarFactory.buildOKCancelBar(
					createOKButton(true), createCancelButton());
		
		bar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
		return bar;
	}
	
	@Override
	public String getHelpIdentifier() 
	{
		return null;
	}
	
	@Override
	public Action getOKAction()
	{
		if(okAction == null)
		{
			okAction = new OkAction();
		}
		return okAction;
	}

	@Override
	public Action getCancelAction()
	{
		if(cancelAction == null)
		{ 
			cancelAction = new CancelAction();
		}
		return cancelAction;
	}
	
	public ResourceMap getResourceMap()
	{
		return ResourceHelper.getResourceMap();
	}
	
    /**
     * Closing the window is treated the same as Cancel: the flag is set before doCancel runs.
     */
    protected void doCloseWindow() 
    {
        cancelled = true;
        doCancel();
    }

	private final class OkAction extends AbstractAction
	{
		private OkAction()
		{
			super(getString("dialog.options.Save"));
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Flushes edits not yet committed into the bean, so text that is still being typed is
			// included in the save.
			Bindings.commitImmediately();
			try
			{
				agm.
					getAddressEditModel().
					saveAddress(e);
				
				// stay open while the saved address reports messages
				if(!(agm.
						getAddressEditModel().
						getBean()).getBean().getMessages().isEmpty())
				{
					return;
				}
				
				AddressEditDialog.this.cancelled = false;
				close();
			}
			catch(Exception ex)
			{
				Logger.getLogger(AddressEditDialog.class.getName()).log(
						Level.WARNING, "Saving the address failed", ex);
				JOptionPane.showMessageDialog(AddressEditDialog.this, ex.toString(),
						getString("addressPanel.dialog.title"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	private final class CancelAction extends AbstractAction
	{
		private CancelAction()
		{
			super(getString("dialog.options.Cancel"));
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			AddressEditDialog.this.cancelled = true;
			close();
		}
	}

}
