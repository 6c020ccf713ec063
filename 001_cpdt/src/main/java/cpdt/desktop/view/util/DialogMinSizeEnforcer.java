/*
 * Component listener that, after each resize, grows the source back to a minimum width and height
 * if either fell below it.
 */
package cpdt.desktop.view.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class DialogMinSizeEnforcer extends ComponentAdapter {
	
	private Dimension minimumResizeSize;
	
	public DialogMinSizeEnforcer(Dimension minimumResizeSize)
	{
		this.minimumResizeSize = minimumResizeSize;
	}
	
	@Override
	public void componentResized(ComponentEvent e)
	{
		Component source = (Component) e.getSource();
		int newWidth = source.getWidth();
		int newHeight = source.getHeight();
		if ((newWidth < minimumResizeSize.width) || (newHeight < minimumResizeSize.height))
		{
			// Only the short dimension is raised: a 300x100 resize against a 200x150 minimum
			// becomes 300x150.
			newWidth = (newWidth >= minimumResizeSize.width) ? newWidth : minimumResizeSize.width;
			newHeight = (newHeight >= minimumResizeSize.height) ? newHeight : minimumResizeSize.height;
			source.setSize(newWidth, newHeight);
		}
	}
}
