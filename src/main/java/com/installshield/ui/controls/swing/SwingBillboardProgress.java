/*
 * A Swing progress control that shows a billboard image above a status caption, a detail line and
 * a percentage bar, and moves through a list of images as the percentage grows. createControl
 * first copies the control definition's settings into fields, then createBaseControl builds the
 * panel tree from those fields; initControl copies the root panel's font to the children and reads
 * the definition again. updateProgress takes each Progress value, updates the labels and bar only
 * when they differ, and when anything changed picks an image index from the percentage and loads
 * that image file from the definition. The setters write each value both to a field and to the
 * definition, and layoutView provides a three-per-row layout for the LayoutManager methods.
 */
package com.installshield.ui.controls.swing;

import com.installshield.database.ISDatabaseError;
import com.installshield.database.designtime.ISBillboardProgressDef;
import com.installshield.ui.controls.ISBillboardProgress;
import com.installshield.util.ImageUtils;
import com.installshield.util.Progress;
import com.installshield.wizard.RunnableWizardBean;
import com.installshield.wizard.RunnableWizardBeanListener;
import com.installshield.wizard.RunnableWizardBeanState;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.awt.ComponentUtils;
import com.installshield.wizard.awt.Spacing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;

public class SwingBillboardProgress 
		extends AbstractSwingProgress
		implements 
			LayoutManager,
			ISBillboardProgress,
            PropertyChangeListener,
            RunnableWizardBeanListener {
            
	// for the auto-scroll
	private JScrollPane pane = null;
	
	// image properties
	private String image = null;
	/**
	 * setImages stores its array here, but getImages reads the definition rather than this field.
	 */
	private String[] images = null;
	private int halign = ISBillboardProgressDef.ALIGN_CENTER;
	private int valign = ISBillboardProgressDef.ALIGN_MIDDLE;
	private boolean imageBorderVisible = true;
	private boolean progressVisible = true;
	private boolean statusVisible = true;
    private boolean detailVisible = true;
	/**
	 * Drives the progress bar's visibility; it is loaded from the definition's show-progress
	 * setting.
	 */
	private boolean showProgress = true;
	private int displayMode = ISBillboardProgressDef.MODE_PANEL;
	private boolean includeLocalizedImages = false ;
	private boolean fitToSize = true;

    private RunnableWizardBeanState state = null;

    // root panel
	private JPanel main = null;
	
	// GUI components
	private JPanel view = null;
	private JPanel center = null;

	// images shown one after another according to the percentage completed
	private JLabel imgPane = null;
	/**
	 * Number of images in the definition; updateProgress divides the 0 to 100 percentage range
	 * into this many equal bands.
	 */
	private int imgCount = 0;
	/**
	 * Starts at -1 so that the first computed index, which is at least 0, differs from it and
	 * triggers loading an image.
	 */
	private int curImage = -1;

	// GUI components
	private JLabel caption = null;
	private JLabel detail = null;
	private JProgressBar progressBar = null;
	private JPanel progressPane = null;

	private Wizard wizard = null;
    private RunnableWizardBean currentRunnableWizardBean = null;

    private boolean wrapDetail = false;

	// EMPTY implementation
	public void addLayoutComponent(String name, Component comp) {}

	/**
	 * Builds the component tree from the current fields, so refreshFromControlDefinition must run
	 * first to set the alignment, border and visibility flags.
	 */
	private void createBaseControl() {


		imgCount = 
			((ISBillboardProgressDef)getControlDefinition()).getImages().length;
		
		displayMode = getDisplayMode();

		// create the root panel
		main = new JPanel();	
		main.setLayout(new BorderLayout());
	
		// build center image area
		center = new JPanel();
		center.setLayout(new ColumnLayout());

		// The scroll pane, with both scroll bars disabled, is created only in this branch;
		// layoutView measures pane's viewport, so it relies on this branch having run.
		if (isImageBorderVisible()) {
			pane =
				new JScrollPane(center,
						JScrollPane.VERTICAL_SCROLLBAR_NEVER,
						JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			main.add(pane, BorderLayout.CENTER);
		} else {
			main.add(center, BorderLayout.CENTER);
		}

		// A vertical fill above the image pushes it down: MIDDLE gets a fill here and another
		// below, which centers it, while BOTTOM gets only this one.
		if ((getImageVAlign() == ISBillboardProgressDef.ALIGN_MIDDLE) ||
			(getImageVAlign() == ISBillboardProgressDef.ALIGN_BOTTOM)) {
			center.add(Spacing.createVerticalSpacing(0), 
				ColumnConstraints.createVerticalFill());
		}

	
		imgPane = new JLabel();
		// Any horizontal alignment other than LEFT or CENTER falls through to right alignment.
		if (getImageHAlign() == ISBillboardProgressDef.ALIGN_LEFT) {
			center.add(imgPane, ColumnConstraints.createLeftAlign());
		} else if (getImageHAlign() == ISBillboardProgressDef.ALIGN_CENTER) {
			center.add(imgPane, ColumnConstraints.createCenterAlign());
		} else {
			center.add(imgPane, ColumnConstraints.createRightAlign());
		}

		// TOP gets only this fill below the image, which keeps the image at the top of the column.
		if ((getImageVAlign() == ISBillboardProgressDef.ALIGN_TOP) ||
			(getImageVAlign() == ISBillboardProgressDef.ALIGN_MIDDLE)) {
			center.add(Spacing.createVerticalSpacing(0), 
				ColumnConstraints.createVerticalFill());
		}

		// build progress area
		progressPane = new JPanel();
		progressPane.setLayout(new BorderLayout());
		progressPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		// The whole progress area is hidden only when the caption, detail and bar are all hidden.
		progressPane.setVisible(statusVisible || showProgress || detailVisible);

		// Both labels start with a single space instead of empty text, so they keep a line's
		// height before the first status arrives.
		caption = new JLabel(" ");
		progressPane.add(caption, BorderLayout.NORTH);
		caption.setVisible(statusVisible);
		
        detail = new JLabel(" ");
		progressPane.add(detail, BorderLayout.CENTER);
		detail.setVisible(detailVisible);
		
		progressBar = new JProgressBar();
		progressPane.add(progressBar, BorderLayout.SOUTH);
		progressBar.setMinimum(0);
		progressBar.setMaximum(100);
		progressBar.setStringPainted(true);
		progressBar.setVisible(showProgress);

		// Registering on progressPane lets propertyChange copy its colors and font to the caption,
		// detail and bar whenever they change.
		progressPane.addPropertyChangeListener(this);
		main.add(progressPane, BorderLayout.SOUTH);
	}

	/**
	 * Database errors from reading the definition or building the controls are rethrown wrapped
	 * with code 3301.
	 */
	protected void createControl() {
 
		try {
			refreshFromControlDefinition();
			createBaseControl();
		} catch (ISDatabaseError e) {
			throw new ISDatabaseError(3301, e, this);
		}
	}

	public boolean getDetailVisible() { return detailVisible; }
	
	public int getDisplayMode() { return displayMode; }
	
	public boolean getFitToSize() { return fitToSize; }
	
	public String getImage() { return super.resolveString(image); }

	public int getImageHAlign() { return halign; }

	/**
	 * Turns the definition's image file path at the given index into a file URL; a relative path
	 * resolves against the process's working directory.
	 */
	private URL getImageResource(int index) throws IOException {
		return new File(
					((ISBillboardProgressDef)getControlDefinition()).getImageFile(index)).toURI().toURL();
	}

	public int getImageVAlign() { return valign; }

	/**
	 * Builds a new array of resolved strings, leaving the definition's own array unchanged.
	 */
	public String[] getImages() { 

		String[] images = ((ISBillboardProgressDef)getControlDefinition()).getImages();
		String[] result = new String[images.length];
		for (int i = 0; i < images.length; i++) {
			result[i] = super.resolveString(images[i]);
		}
		return result;
	}

	public boolean getIncludeLocalizedImages() { return includeLocalizedImages; }

	public Object getNativeComponent() { return main; }

	public boolean getStatusVisible() { return statusVisible; }

	/**
	 * Database errors while re-reading the definition are rethrown wrapped with code 3302.
	 */
	protected void initControl() {
		super.initControl();
		
		progressBar.setFont(main.getFont());
		progressPane.setFont(main.getFont());
		caption.setFont(main.getFont());

		try {
			refreshFromControlDefinition();
		} catch (ISDatabaseError e) {
			throw new ISDatabaseError(3302, e, this);
		}
	}

	public boolean isImageBorderVisible() { return imageBorderVisible; }

	// Lays out the components in rows of three: caption, field and detail.
	public void layoutContainer(Container parent) {
		
		layoutView(parent, true);
	}

	/**
	 * Components are taken in groups of three by index: index mod 3 of 0 starts a new row at the
	 * left edge, 1 follows after hcellgap, and 2 follows after hgap and is stretched to the
	 * viewport's remaining width. Sizes are set in both passes; locations only when performLayout
	 * is true. Example: caption height 16 gives y = 4 + 16 = 20; field width 100 sits at x = 16
	 * and moves x to 116; detail sits at 122 and gets width 400 - 122 - 6 = 272 in a 400-pixel
	 * viewport.
	 */
	private Dimension layoutView(Container parent, boolean performLayout) {

        // outer gaps
        int vgap = 4;
        int hgap = 6;
        
        // offsets inside the view panel
        int inset = 10;
        int vcellgap = 6;
        int hcellgap = 10;
        int topabove = 6;
        int topbelow = 6;
      
        int y = vgap;
        int x = hgap;

        // height of the last field
        int detailHeight = 0;

		for (int i=0; i<parent.getComponentCount(); i++) {
			Component comp = parent.getComponent(i);

			// row "caption"
			if ((i % 3) == 0) {

				// origin of the new row
				x = hgap;

				// the above offset
				if (i > 0) {
					// Every row after the first is pushed down by topabove.
					y += topabove;
				}

				// place the component at the current origin
				if (performLayout) comp.setLocation(hgap, y);

				// set the component preferred size
				comp.setSize(comp.getPreferredSize());

				// add the height of the component
				y += comp.getSize().height;

			// row "field"
			} else if ((i % 3) == 1) {

				// logical component spacing
				x += hcellgap;

				// place the component at the current origin
				if (performLayout) comp.setLocation(x, y);

				// set the component preferred size
				comp.setSize(comp.getPreferredSize());

				// advance the x-axis
				x += comp.getSize().width;

				// remember the height of the field
				detailHeight = comp.getSize().height;

			// row "detail"
			} else if ((i % 3) == 2) {

				// move horizontally
				x += hgap;

				// place the component at the current origin
				if (performLayout) comp.setLocation(x, y);

				// the size of the component depends on the width of its container
				int w = pane.getViewport().getSize().width - x - hgap;

				// we change the width but we keep the preferred height
				comp.setSize(w, comp.getPreferredSize().height);

				// re-apply the preferred height if it was not kept
				if (comp.getSize().height != comp.getPreferredSize().height) {
					comp.setSize(w,	comp.getPreferredSize().height);
				}
				// update the y-axis
				y += Math.max(detailHeight, comp.getSize().height);
			}
		}
		// The reported width is always the viewport's width; the height is the accumulated y plus
		// a bottom margin.
		return new Dimension(pane.getViewport().getSize().width, y + topbelow);
	}

	/**
	 * The minimum size is the same as the preferred size, so the container is never laid out
	 * smaller than its content.
	 */
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return layoutView(parent, false);
	}

	// When a property of progressPane changes, its colors and font
	// are copied to the controls it contains
	public void propertyChange(PropertyChangeEvent pce) {

		// Events from any other source are ignored.
		if (pce.getSource() == progressPane) {

			caption.setBackground(progressPane.getBackground());
			caption.setForeground(progressPane.getForeground());
			caption.setFont(progressPane.getFont());

			detail.setBackground(progressPane.getBackground());
			detail.setForeground(progressPane.getForeground());
			detail.setFont(progressPane.getFont());

			progressBar.setBackground(progressPane.getBackground());
			progressBar.setForeground(progressPane.getForeground());
			progressBar.setFont(progressPane.getFont());
		}
	}

	public void refreshExtendedProperties() {

		refreshFromControlDefinition();
	}

	/**
	 * Copies every display setting from the definition into fields; the components may not exist
	 * yet when this runs from createControl, hence the null checks before applying visibility.
	 */
	private void refreshFromControlDefinition() {

		ISBillboardProgressDef def = (ISBillboardProgressDef)getControlDefinition();

		displayMode = def.getDisplayMode();		
		valign = def.getImageVAlign();
		halign = def.getImageHAlign();
		fitToSize = def.getFitToSize();
		imageBorderVisible = def.isImageBorderVisible();
		statusVisible = def.getStatusVisible();
		detailVisible = def.getDetailVisible();
		includeLocalizedImages = def.getIncludeLocalizedImages();
		showProgress =def.getShowProgress();

		if (progressBar != null) progressBar.setVisible(showProgress);
		if (caption != null) caption.setVisible(statusVisible);
		if (detail != null) detail.setVisible(detailVisible);
		if (progressPane != null) 
			progressPane.setVisible(showProgress || statusVisible || detailVisible);
	}

	public void removeLayoutComponent(Component comp) {}

	/**
	 * Each setter from here on updates its field and writes the same value into the definition, so
	 * a later refreshFromControlDefinition reads it back unchanged.
	 */
	public void setDetailVisible(boolean visible) { 
		this.detailVisible = visible; 
		((ISBillboardProgressDef)getControlDefinition()).setDetailVisible(visible); 
	}
	
	public void setDisplayMode(int displayMode) { 
		this.displayMode = displayMode; 
		((ISBillboardProgressDef)getControlDefinition()).setDisplayMode(displayMode);
	}

	public void setFitToSize(boolean fitToSize) { 
		this.fitToSize = fitToSize; 
		((ISBillboardProgressDef)getControlDefinition()).setFitToSize(fitToSize);
	}
	
	public void setImage(String image) {
		this.image = image; 
		((ISBillboardProgressDef)getControlDefinition()).setImageFile(image);
	}
	
	public void setImageBorderVisible(boolean imageBorderVisible) { 
		this.imageBorderVisible = imageBorderVisible; 
		((ISBillboardProgressDef)getControlDefinition()).setImageBorderVisible(imageBorderVisible);
	}

	public void setImageHAlign(int halign) {
		this.halign = halign; 
		((ISBillboardProgressDef)getControlDefinition()).setImageHAlign(halign);
	}
	
	public void setImageValign(int valign) { 
		this.valign = valign; 
		((ISBillboardProgressDef)getControlDefinition()).setImageVAlign(valign);
	}
	
	public void setImages(String[] images) { 
		this.images = images; 
		((ISBillboardProgressDef)getControlDefinition()).setImages(images);
		// imgCount is re-read from the definition after the new list is stored, so the image bands
		// follow the new count.
		imgCount = ((ISBillboardProgressDef)getControlDefinition()).getImages().length;
	}
	
	public void setIncludeLocalizedImages(boolean includeLocalizedImages) {
		this.includeLocalizedImages = includeLocalizedImages;
		((ISBillboardProgressDef)getControlDefinition()).setIncludeLocalizedImages(includeLocalizedImages);
	}

	public void setStatusVisible(boolean visible) { 
		this.statusVisible = visible; 
		((ISBillboardProgressDef)getControlDefinition()).setStatusVisible(visible);
	}
	
	/**
	 * Runs the three updates in turn (caption, detail, bar), records whether any displayed value
	 * changed, and only then relays out the progress area and considers switching the image.
	 */
	protected void updateProgress(Progress progress) {

		boolean changed = false;
		
		String statusDescription = progress.getStatusDescription();
		// A hidden caption or an empty status shows a single space; otherwise the caption is made
		// bold at its current size before the text is set.
		if (!statusDescription.equals(caption.getText())) {
			if ((statusDescription.length() > 0) && statusVisible) {
				Font f = caption.getFont();
				Font nf = new Font(f.getName(), Font.BOLD, f.getSize());
				caption.setFont(nf);
				caption.setText(statusDescription);
			} else {
				caption.setText(" ");
			}
			changed = true;
		}
		
		String statusDetail = null;
        // Unless wrapDetail is set, the detail text is passed through
        // ComponentUtils.spliceFileName together with the detail label before display.
        if (wrapDetail) {
            statusDetail = progress.getStatusDetail();
        } else {
            statusDetail = ComponentUtils.spliceFileName(progress.getStatusDetail(), detail);
        }
		if (!statusDetail.equals(detail.getText())) {
			if ((statusDetail.length() > 0) && detailVisible) {
				detail.setText(statusDetail);
			} else {
				detail.setText(" ");
			}
			changed = true;
		}
		
		int percentComplete = progress.getPercentComplete();
		// The bar's value is set every time, but only a different value counts as a change.
		if (percentComplete != progressBar.getValue()) changed = true;
		progressBar.setValue(percentComplete);
		
		if (changed) {

			progressPane.validate();
			progressPane.repaint();

			// this number tells which image to display
			int p = (int)Math.floor(imgCount*progress.getPercentComplete()/100.0);
		
			// The image is loaded only when the band changes, not on every progress update.
			if (p != curImage && p >= 0 && p < imgCount) {

				curImage = p;
				try {
					
					URL r = getImageResource(curImage);
					if (r != null) {
						
						Image img = ImageUtils.loadImage(main, r);
						ImageIcon icon = new ImageIcon(img);

						if (fitToSize) {
							// With fitToSize the image is scaled to the root panel's width and to
							// its height minus a fixed 51 pixels.
							int h = main.getHeight() - 51; // - visual trick
							int w = main.getWidth();
							icon.setImage(icon.getImage().
								getScaledInstance(w, h, java.awt.Image.SCALE_SMOOTH));
						}

						imgPane.setIcon(icon);

						imgPane.validate();
						center.validate();
					}
				} catch (IOException e) {
					// IOException traces are always printed, while InterruptedException traces
					// appear only when the is.debug system property is set.
					e.printStackTrace();
				} catch (InterruptedException e) {
					// only reported when the debug property is set
					if (System.getProperty("is.debug") != null) {
						e.printStackTrace();
					}
				}
				// since we need to set an image, make sure it's visible
				if (!imgPane.isVisible()) {
					imgPane.setVisible(true);
				}
			}
		}
	}
}
