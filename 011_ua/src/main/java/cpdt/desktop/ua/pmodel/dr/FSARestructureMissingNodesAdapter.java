/*
 * Backs a view listing the geo nodes found missing during an FSA restructure. The constructor
 * checks once whether any imported piece in the edit adapter's list is among the pieces with
 * missing nodes, keeps the answer as a flag, and then builds the action registry for the save
 * action. Saving asks for a .txt file through a chooser loop that confirms overwrites. It then
 * writes the missing node descriptions, sorted by NodeDescriptionComparator, one per line.
 */
package cpdt.desktop.ua.pmodel.dr;

import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.comparators.NodeDescriptionComparator;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.filechooser.BDTFileChooser;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.mailing.DeliverySpecId;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.DeliverySpecificationType;
import cpdt.domain.ua.restructure.FSARestructureMissingGeoNodes;
import cpdt.domain.ua.restructure.NodeDescription;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JFileChooser;

public class FSARestructureMissingNodesAdapter extends WrappedBeanAdapter<FSARestructureMissingNodesModel> implements ActionProvider
{
	public static final String ACTION_SAVE_TO_FILE = "saveRestructureErrors";

	private ActionRegistry actionregistry;
	
	private boolean importedPieceHasProblems;
	
	public FSARestructureMissingNodesAdapter(FSARestructureMissingNodesModel bean,DREditAdapter drEditAdapter)
	{
		super(bean, true);

		checkForImportProblems(drEditAdapter);
		
		actionregistry = new ActionRegistry(this, UAResourceHelper.getResourceMap());
	}
	
	/**
	 * Any piece whose type is not MANUAL, including a null type, counts as imported. The loop
	 * stops at the first imported piece whose id is in the problem set; otherwise the flag stays
	 * false.
	 */
	private void checkForImportProblems(DREditAdapter drEditAdapter)
	{
		Set<DeliverySpecId> problemPieceIDs = getBean().getBean().getPiecesWithMissingNodes();
		for (DSModel piece : drEditAdapter.getPieceList())
		{
			DeliverySpecificationType dsType = (DeliverySpecificationType) piece.getValue("type");
			boolean isImport = !DeliverySpecificationType.MANUAL.equals(dsType);

			if (isImport && problemPieceIDs.contains(piece.getBean().getId()))
			{
				importedPieceHasProblems = true;
				break;
			}
		}
	}

	public boolean isImportedPieceHasProblems()
	{
		return importedPieceHasProblems;
	}
	
	@Override
	public void disableAction(String actionName)
	{
		actionregistry.disableAction(actionName);
	}

	@Override
	public void enableAction(String actionName)
	{
		actionregistry.enableAction(actionName);
	}

	@Override
	public Action getAction(String actionName)
	{
		return actionregistry.getAction(actionName);
	}

	
	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_SAVE_TO_FILE)
	public void saveToFile(ActionEvent evt)
	{
		File file = getFile();
		if (file==null)
			return;
		
		// Copied into a new list so sorting leaves the wrapped bean's collection unchanged.
		List<NodeDescription> nodes = new ArrayList<>(getBean().getBean().getMissingNodes());
		Collections.sort(nodes,new NodeDescriptionComparator());
		
		try(PrintWriter out = new PrintWriter(file))
		{
			for(NodeDescription entry:nodes)
			{
				out.println(entry);
			}
			// PrintWriter swallows write errors, so checkError is the only way to detect them; the
			// check turns a failure into an IOException for the handler below.
			if (out.checkError())
				throw new IOException("Could not write " + file.getPath());
		} 
		catch (IOException ex)
		{
			// A failure to open or write the file is printed to the error stream and shown to the
			// user, and the method returns normally.
			ex.printStackTrace();
			BeanManager.getMessageDialog().showLocalizedError(evt, ex.getLocalizedMessage());
		}
	}
	
	/**
	 * Returns the chosen file, or null when the chooser is not approved.
	 */
	private File getFile()
	{
		File file;
		int response;
		do
		{
			BDTFileChooser fileChooser = new BDTFileChooser(BDTFileChooser.CHOOSER_TYPE.FILE_SAVE);
			int returnVal = fileChooser.showSaveDialog(ViewUtils.getMainFrame());

			if (returnVal != JFileChooser.APPROVE_OPTION)
				return null;

			file = fileChooser.getSelectedFile();
			// Adds the extension when the name lacks it, ignoring case: report becomes report.txt,
			// while Report.TXT is kept.
			if (file.getName() != null && !file.getName().toLowerCase().endsWith(".txt"))
			{
				file = new File(file.getAbsoluteFile() + ".txt");
			}
			// An existing file leads to the overwrite question below; a new file is returned at
			// once.
			if (!file.exists())
				break;
			
			MessageDialog messageDialog = BeanManager.getMessageDialog();
			// Option 0 is Yes and ends the loop; any other answer shows a fresh chooser instead of
			// aborting.
			response = messageDialog.showLocalizedOptionDialog(
					null,
					MessageDialog.DialogType.Question,
					new String[]
					{ ResourceHelper.getString("dialog.options.Yes"), ResourceHelper.getString("dialog.options.Cancel") },
					ResourceHelper.getString("dialog.titles.Confirm"),
					ApplicationMessages.M7080, new Object[] { file.getAbsolutePath() });

		} while (response != 0);
		return file;
	}
}
