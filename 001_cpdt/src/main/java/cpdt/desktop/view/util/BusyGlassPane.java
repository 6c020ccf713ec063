package cpdt.desktop.view.util;

import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;

/**
 * Glass pane that shows a wait cursor and swallows mouse and key input while visible.
 */
public class BusyGlassPane extends JPanel 
{

	/**
	 * Empty MouseAdapter to prevent the user interacting with the screen while a process is base on background and the panel is active.
	 * @uml.property  name="mouseAdapter"
	 * @uml.associationEnd  
	 */
	private MouseAdapter mouseAdapter = new MouseAdapter()
	{
	};
	
	/**
	 * Empty MouseMotionAdapter to prevent the user interacting with the screen while a process is base on background and the panel is active.
	 * @uml.property  name="mouseMotionAdapter"
	 * @uml.associationEnd  
	 */
	private MouseMotionAdapter mouseMotionAdapter = new MouseMotionAdapter()
	{
	};
	
	/**
	 * Empty KeyAdapter to prevent the user interacting with the application while a process is base on background and the panel is active.
	 * @uml.property  name="keyAdapter"
	 * @uml.associationEnd  
	 */
	private KeyAdapter keyAdapter = new KeyAdapter()
	{
	};
	
	/**
	 * Cursor indicating that the application is busy.
	 * @uml.property  name="wAIT_CURSOR"
	 * @uml.associationEnd  
	 */
	private Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	
	/**
	 * Default cursor to reset the "busy" (wait) cursor when finished with waiting.
	 * @uml.property  name="dEFAULT_CURSOR"
	 * @uml.associationEnd  
	 */
	private Cursor DEFAULT_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	
    public BusyGlassPane() 
    {
		// Transparent, so the window content stays visible underneath.
		setOpaque(false);
    }
    
    @Override
    public void setVisible(boolean v) 
    {
    	if (v) 
    	{
    		setCursor(WAIT_CURSOR);
    		// With traversal keys disabled, Tab and Shift-Tab arrive as key events at the empty
    		// key listener and cannot move focus out.
    		setFocusTraversalKeysEnabled(false);
    		
    		// A pane with a mouse listener receives mouse events itself, so they never reach the
    		// components below.
    		addMouseListener(mouseAdapter);
    		addMouseMotionListener(mouseMotionAdapter);
    		addKeyListener(keyAdapter);
    		
    		super.setVisible(true);
    		// Taking focus routes key events to this pane's empty key listener.
    		requestFocusInWindow();      
    		// Painted synchronously, so the pane and cursor show even if the event thread stays
    		// busy afterwards.
    		paintImmediately(getBounds());
    	} 
    	else 
    	{
    		// Removing the listeners lets input reach the components again.
    		removeKeyListener(keyAdapter);
    		removeMouseMotionListener(mouseMotionAdapter);
    		removeMouseListener(mouseAdapter);
    		setFocusTraversalKeysEnabled(true);
    		
    		super.setVisible(false);
    		setCursor(DEFAULT_CURSOR);
    	}
    }
}
