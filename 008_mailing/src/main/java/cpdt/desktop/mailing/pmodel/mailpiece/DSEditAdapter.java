/*
 * Base edit adapter for DSModel beans that starts with no bean and keeps a reference to the
 * mailing main model. Its action registry is built lazily from the resource map that each subclass
 * supplies through getResources. All enable, disable and get calls for actions go through that one
 * registry. After every bean change, afterSetBean hands control to the subclass's
 * updateActionEnablement, so action state follows the current bean.
 */
package cpdt.desktop.mailing.pmodel.mailpiece;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.mailing.pmodel.MailingMainModel;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;

import javax.swing.Action;

public abstract class DSEditAdapter<B extends DSModel> extends WrappedBeanAdapter<B> implements ActionProvider {
	
	private static final long serialVersionUID = -5177474067565353921L;
	private MailingMainModel mailingMainModel;
	private ActionRegistry actionRegistry;
	
	public DSEditAdapter(final MailingMainModel mailingMainModel) {
		// The adapter starts empty; a DSModel is attached later through the wrapper's bean setter,
		// which then triggers afterSetBean.
		super((B)null, true);
		this.mailingMainModel = mailingMainModel;
	}
	
	/**
	 * Returns the action registry for "this" model.
	 * 
	 * @return the action registry
	 */
	private ActionRegistry getActionRegistry() {
		// The registry is created on first use rather than in the constructor, so the subclass's
		// getResources is not called while the object is still being built.
		if (this.actionRegistry == null) {
			this.actionRegistry = new ActionRegistry(this, getResources());
		}
		return this.actionRegistry;
	}
			
	/**
	 * {@inheritDoc}
	 */
	public void disableAction(String actionName) {
		getActionRegistry().disableAction(actionName);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void enableAction(String actionName) {
		getActionRegistry().enableAction(actionName);
	}
	/**
	 * {@inheritDoc}
	 */
	public Action getAction(String actionName) {
		return getActionRegistry().getAction(actionName);
	}

	/**
	 *{@inheritDoc}
	 */
	protected void afterSetBean(B newBean) {
		// Runs after each bean replacement so the subclass can re-enable or disable its actions
		// for the new bean.
		updateActionEnablement();
	}
	
	/**
	 * Always reports the part as writable; subclasses may override.
	 */
	public boolean isPartWritable() {
		return true;
	}
			
	public abstract void updateActionEnablement();

	/**
	 * @return the mailingMainModel
	 */
	public MailingMainModel getMailingMainModel() {
		return mailingMainModel;
	}
	
	protected abstract ResourceMap getResources();	
	
}
