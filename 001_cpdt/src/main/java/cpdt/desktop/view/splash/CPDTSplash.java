/*
 * Shows an undecorated splash window with the image on top, then an italic version line and a thin
 * progress bar, all framed in one colour taken from the image's top-left pixel. The constructor
 * builds everything, openSplash sizes, centres and shows the frame, setProgress moves the bar, and
 * closeSplash disposes of the window.
 */
package cpdt.desktop.view.splash;

import com.jgoodies.uif.splash.SplashProvider;
import com.jgoodies.uif.util.ScreenUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.PixelGrabber;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class CPDTSplash extends JFrame implements SplashProvider {

	private DrawingPanel imagePanel;
	private JProgressBar progressBar;
	private JLabel noteLabel;

	public CPDTSplash(Image image, String version, String title, Image icon) {
		setUndecorated(true);
		setTitle(title);
		setIconImage(icon);
		
		imagePanel = new DrawingPanel(image);

		// Grabs only the 1x1 pixel at (0,0). Its packed RGB value becomes the foreground of the
		// bar, the colour of the version text and the outer line border, so the frame's colours
		// match the image.
		int[] pixel = new int[1];
		PixelGrabber grabber = new PixelGrabber(image, 0, 0, 1, 1, pixel, 0, image.getWidth(null));
		try {
			grabber.grabPixels();
		} catch (InterruptedException e) {}
		Color foreground = new Color(pixel[0]);
		
		progressBar = new JProgressBar(0, 100);
		progressBar.setBorderPainted(false);
		// Starts at 1 on the 0..100 scale so that a sliver of the bar shows before the first
		// setProgress call.
		progressBar.setValue(1);
		// imagePanel already has its size set to the image's, so getWidth here yields the image
		// width and the bar spans it exactly. The panel must therefore be built first. The bar is
		// 6 pixels high, and the empty top border takes 3 of them.
		Dimension dim = new Dimension(imagePanel.getWidth(), 6);
		progressBar.setSize(dim);
		progressBar.setMinimumSize(dim);
		progressBar.setPreferredSize(dim);
		progressBar.setMaximumSize(dim);
		progressBar.setBackground(Color.WHITE);
		progressBar.setBorder(new EmptyBorder(3, 0, 0, 0));
		progressBar.setForeground(foreground);

		noteLabel = new JLabel(version) {
			@Override
			public void paintComponent(Graphics g) {
				Graphics2D g2 = (Graphics2D)g;
                // Antialiasing is switched on before the superclass paints, so the version text is
                // drawn smoothed.
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                super.paintComponent(g2);
            }
		};
		noteLabel.setHorizontalAlignment(JLabel.CENTER);
		noteLabel.setForeground(foreground);
		Font font = noteLabel.getFont();
		font = font.deriveFont(Font.ITALIC);
		noteLabel.setFont(font);
		
		JPanel bottomPanel = new JPanel(new BorderLayout());
		bottomPanel.add(noteLabel, BorderLayout.CENTER);
		bottomPanel.add(progressBar, BorderLayout.SOUTH);
		bottomPanel.setBackground(Color.WHITE);
		bottomPanel.setBorder(new EmptyBorder(3, 0, 3, 0));
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(imagePanel, BorderLayout.CENTER);
		panel.add(bottomPanel, BorderLayout.SOUTH);
		panel.setBorder(new LineBorder(foreground, 1));

		add(panel);
	}

	public void closeSplash() {
		dispose();
	}

	public void openSplash() {
		// pack must run before centring, because the screen-centre position is computed from the
		// packed size.
		pack();
		ScreenUtils.locateOnOpticalScreenCenter(this);
		setVisible(true);
	}

	public void setNote(String message) {
	}

	public void setProgress(int percent) {
		progressBar.setValue(percent);
	}

	private class DrawingPanel extends JPanel {

		Image image;

		DrawingPanel(Image image) {
			this.image = image;
			// Fixing the minimum, preferred and maximum sizes to the image size means pack and
			// BorderLayout give the image area exactly the image's dimensions.
			Dimension dim = new Dimension(image.getWidth(null), image.getHeight(null));
			setSize(dim);
			setMinimumSize(dim);
			setPreferredSize(dim);
			setMaximumSize(dim);
			setBorder(new EmptyBorder(0,0,0,0));
		}

		@Override
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			g.drawImage(image, 0, 0, this);
		}

	}

}
