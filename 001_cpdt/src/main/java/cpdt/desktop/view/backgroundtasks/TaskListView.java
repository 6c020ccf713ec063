/*
 * Shows the background task list as a work-area view. The constructor only stores the presentation
 * model, and buildPanel later wraps that model's table model in a JTable inside a titled internal
 * frame.
 */
package cpdt.desktop.view.backgroundtasks;

import com.jgoodies.uif.panel.SimpleInternalFrame;

import cpdt.desktop.pmodel.backgroundtasks.TaskListModel;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.desktop.view.workarea.AbstractWorkAreaView;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class TaskListView extends AbstractWorkAreaView {

	private TaskListModel taskListModel;

	public TaskListView(TaskListModel taskListModel) {
		super(ResourceHelper.getIcon("tasks.background.icon"), ResourceHelper
				.getString("tasks.background.title"));
		this.taskListModel = taskListModel;
	}

	protected JComponent buildPanel() {
		SimpleInternalFrame panel = new SimpleInternalFrame(ResourceHelper
				.getIcon("tasks.background.icon"), ResourceHelper
				.getString("tasks.background.title"));

		JTable table = new JTable(taskListModel.getTaskListTableModel());

		// Columns whose class is Action are painted as buttons by this renderer. A renderer only
		// paints a stamp of the button, so the mouse listener on the next line is what turns
		// clicks into action calls.
		table.setDefaultRenderer(Action.class, new JTableButtonRenderer());
		table.addMouseListener(new JTableButtonMouseListener(table));
		JScrollPane tableScrollPane = ViewUtils.putInUndecoratedScrollPane(table);

		panel.setContent(tableScrollPane);
		return panel;
	}
	
	@Override
	public String getHelpIdentifier() {
		return "views.tasklistview";
	}

}
