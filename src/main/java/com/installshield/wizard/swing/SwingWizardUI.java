/*
 * Builds the AWT wizard UI out of Swing parts by overriding its factory methods for the frame,
 * panels, labels, branding, navigation buttons and progress display. A panel is displayable only
 * when it names a Swing face class that extends SwingWizardPanelImpl; that face is created once,
 * bound to the panel and reused. The field shown holds the last face returned for display, and
 * runnable-bean notices and progress display go to it when it listens for runnable beans. Text and
 * path prompts use a Swing dialog, and every other request falls to the parent.
 */
package com.installshield.wizard.swing;

import com.installshield.util.FontDef;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.PropertyUtils;
import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.wizard.DefaultProgressRenderer;
import com.installshield.wizard.ProgressRenderer;
import com.installshield.wizard.ProgressRendererImpl;
import com.installshield.wizard.RunnableWizardBean;
import com.installshield.wizard.RunnableWizardBeanListener;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardPanelImpl;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.ComponentUtils;
import com.installshield.wizard.awt.Spacing;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.MemoryImageSource;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * The Swing wizard UI: the window, panels, navigation, progress and text prompts of
 * the AWT UI, built of Swing components. Panels show through their Swing faces
 * (<code>&lt;Panel&gt;SwingImpl</code>).
 */
public class SwingWizardUI extends AWTWizardUI {
	/**
	 * Bundle that the button captions and the default OK option are resolved from.
	 */
	private static final String RESOURCES = "com.installshield.wizard.i18n.WizardResources";

	private boolean useSystemLookAndFeel = false;
	/**
	 * Null leaves the content pane without an empty border.
	 */
	private Insets backgroundInsets = null;
	// the face of the panel shown last
	private Component shown = null;

	public String getName() {
		return "swing";
	}

	public boolean getUseSystemLookAndFeel() {
		return useSystemLookAndFeel;
	}

	public void setUseSystemLookAndFeel(boolean useSystemLookAndFeel) {
		this.useSystemLookAndFeel = useSystemLookAndFeel;
	}

	/**
	 * Returns the space between the edge of the frame and its contents.
	 */
	public Insets getBackgroundInsets() {
		return backgroundInsets;
	}

	public void setBackgroundInsets(Insets backgroundInsets) {
		this.backgroundInsets = backgroundInsets;
	}

	public void initialize(Wizard wizard) {
		// The look and feel is set before super.initialize runs; a failure is only logged as a
		// warning, and the current look and feel stays.
		if (useSystemLookAndFeel) {
			try {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}
			catch (Exception e) {
				wizard.getServices().logEvent(this, "wrn", e);
			}
		}
		super.initialize(wizard);
	}

	protected Frame createFrame() {
		JFrame frame = new JFrame();
		// The close box neither hides nor disposes the frame, so any reaction to it must come from
		// listeners.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		JComponent content = (JComponent)frame.getContentPane();
		// The configured colors are parsed by PropertyUtils.createColor, with the system control
		// colors passed as the default.
		content.setBackground(PropertyUtils.createColor(getBackgroundColor(), SystemColor.control));
		content.setForeground(PropertyUtils.createColor(getForegroundColor(), SystemColor.controlText));
		if (backgroundInsets != null)
			content.setBorder(new EmptyBorder(backgroundInsets));
		return frame;
	}

	protected Container getFrameContentPane() {
		return ((JFrame)getFrame()).getContentPane();
	}

	protected Container createPanel() {
		JPanel panel = new JPanel();
		// Transparent, so the content pane's background shows through nested panels.
		panel.setOpaque(false);
		return panel;
	}

	protected Container createInsetsPanel(int top, int left, int bottom, int right) {
		JPanel panel = (JPanel)createPanel();
		panel.setBorder(new EmptyBorder(top, left, bottom, right));
		return panel;
	}

	protected Component createLabel(String prompt, Font f) {
		JLabel label = new JLabel(prompt, JLabel.CENTER);
		if (f != null)
			label.setFont(f);
		return label;
	}

	protected Component createBusyPanel(String caption) {
		FontDef fontDef = getDefaultFont();
		// The busy caption uses the default font in bold and 2 points larger, so a 10 point
		// default gives 12; with no default font the label keeps its own font.
		return createLabel(caption, fontDef == null ? null : new Font(fontDef.getName(), Font.BOLD, fontDef.getSize() + 2));
	}

	protected Component createDefaultBranding() {
		return new JISBranding("InstallShield");
	}

	protected NavigationController createNavigationController() {
		// A configured controller type goes to the parent; a null or empty type selects the Swing
		// buttons.
		if (getNavigationControllerType() != null && getNavigationControllerType().length() > 0)
			return super.createNavigationController();
		return new SwingNavigationController();
	}

	protected boolean isDisplayablePanel(WizardBean bean) {
		if (!(bean instanceof WizardPanel))
			return false;
		// Looks up the face class registered under this UI's name, "swing"; a panel without one,
		// or whose class is not a SwingWizardPanelImpl, is not displayable.
		Class cls = ((WizardPanel)bean).getWizardPanelImpl(getName());
		return cls != null && SwingWizardPanelImpl.class.isAssignableFrom(cls);
	}

	protected WizardPanelImpl getPanelImpl(WizardPanel panel) throws IllegalAccessException, InstantiationException {
		// The face is created on first use through its no-argument constructor and stored on the
		// panel, so later calls return the same instance.
		if (panel.getWizardPanelImpl() == null) {
			SwingWizardPanelImpl impl = (SwingWizardPanelImpl)panel.getWizardPanelImpl(getName()).newInstance();
			impl.setPanel(panel);
			panel.setWizardPanelImpl(impl);
		}
		return panel.getWizardPanelImpl();
	}

	protected Component getPanelComponent(WizardPanelImpl impl) {
		// Records the face as the one shown, which runnableBeanStarted and
		// getProgressRendererComponent consult.
		return shown = (SwingWizardPanelImpl)impl;
	}

	protected boolean isPanelImplInitialized(WizardPanelImpl impl) {
		return ((SwingWizardPanelImpl)impl).isInitialized();
	}

	protected void setPanelImplInitialized(WizardPanelImpl impl) {
		((SwingWizardPanelImpl)impl).setInitialized(true);
	}

	protected ProgressRenderer getDefaultProgressRenderer() {
		// Links the default renderer and its Swing face in both directions and lays the face out
		// before returning it.
		ProgressRenderer progressRenderer = new DefaultProgressRenderer();
		ProgressRendererImpl impl = new DefaultProgressRendererSwingImpl();
		progressRenderer.setProgressRendererImpl(impl);
		impl.setProgressRenderer(progressRenderer);
		impl.initialize();
		return progressRenderer;
	}

	protected ProgressRendererImpl getProgressRendererImpl(ProgressRenderer pr) throws IllegalAccessException, InstantiationException {
		// A face already attached is reused; otherwise the class registered for "swing" is
		// instantiated, linked and initialized, and with no such class the result is null.
		if (pr.getProgressRendererImpl() == null) {
			Class cls = pr.getProgressRendererImpl(getName());
			if (cls != null) {
				ProgressRendererImpl impl = (ProgressRendererImpl)cls.newInstance();
				impl.setProgressRenderer(pr);
				pr.setProgressRendererImpl(impl);
				impl.initialize();
			}
		}
		return pr.getProgressRendererImpl();
	}

	/**
	 * A runnable bean that starts while the face of the panel shown follows
	 * runnable beans runs on that face, which shows its progress.
	 */
	public void runnableBeanStarted(RunnableWizardBean bean) {
		// The parent is notified before the shown face.
		super.runnableBeanStarted(bean);
		if (shown instanceof RunnableWizardBeanListener)
			((RunnableWizardBeanListener)shown).runnableBeanStarted(bean);
	}

	protected Component getProgressRendererComponent(ProgressRenderer pr) {
		// A listening face shows the progress itself, so it takes the place of the renderer's
		// component.
		if (shown instanceof RunnableWizardBeanListener)
			return shown;
		try {
			ProgressRendererImpl impl = getProgressRendererImpl(pr);
			// A renderer face that is not a JComponent, or any failure while creating it, gives
			// null; the stack trace prints only when the is.debug system property is set.
			if (impl instanceof JComponent)
				return (JComponent)impl;
		}
		catch (Throwable t) {
			if (System.getProperty("is.debug") != null)
				t.printStackTrace();
		}
		return null;
	}

	/**
	 * Asks for text and paths (request types 5 to 9) through a
	 * <code>SwingTextInputDialog</code>; the other requests as the AWT UI does.
	 */
	public UserInputResponse userInputRequested(UserInputRequest request) {
		int type = request.getType();
		// Types outside 5 to 9, or a call before the UI is initialized, go to the AWT UI.
		if (type < 5 || type > 9 || !isInitialized())
			return super.userInputRequested(request);

		Object[] values = request.getResponseOptions();
		// Without response options the dialog offers one localized OK button, and selected stays
		// 0.
		String[] options = { LocalizedStringResolver.resolve(RESOURCES, "ok") };
		int selected = 0;
		if (values != null) {
			options = new String[values.length];
			for (int i = 0; i < values.length; i++) {
				options[i] = values[i].toString();
				// The option equal to the default response is preselected; when several match, the
				// last one wins.
				if (values[i].equals(request.getDefaultResponse()))
					selected = i;
			}
		}

		// 5 text, 6 file, 7 file or folder, 8 folder, 9 the folder of a disk
		int[] inputTypes = { SwingTextInputDialog.TEXT, SwingTextInputDialog.PATH_FILES_ONLY,
			SwingTextInputDialog.PATH_FILES_AND_DIRECTORIES, SwingTextInputDialog.PATH_DIRECTORIES_ONLY,
			SwingTextInputDialog.PATH_DIRECTORIES_ONLY };
		// Only type 9 gets an icon, a 32 by 32 image built from diskIconArray with a scan width of
		// 32, along with a fixed branding text.
		Image image = type == 9 ? Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(32, 32, diskIconArray, 0, 32)) : null;
		SwingTextInputDialog dlg = new SwingTextInputDialog(getFrame(), request.getTitle(), request.getPrompt(),
			inputTypes[type - 5], request.getTextValue(), options, selected, image, type == 9 ? "InstallShield" : null);
		dlg.setVisible(true);

		int result = dlg.getResult();
		// A result of -1 maps to the default response; otherwise the index picks the matching
		// response option, or the OK caption when there were none, so result 0 with no options
		// returns that caption.
		Object value = result == -1 ? request.getDefaultResponse() : values != null ? values[result] : options[result];
		return new UserInputResponse(dlg.getTextValue(), value);
	}

	/**
	 * The Help, Back, Next and Cancel buttons of the Swing UI. Enter presses the
	 * button that has the focus.
	 */
	public static class SwingNavigationController extends JPanel implements NavigationController, ActionListener {
		private Vector listeners = new Vector();
		private int cancelType = CANCEL;
		private JButton help = createButton("help");
		private JButton back = createButton("back");
		private JButton next = createButton("next");
		private JButton cancel = createButton("cancel");

		public SwingNavigationController() {
			// Right-aligned with no gaps; the 10-pixel spacers separate Help from Back and Next,
			// and those from Cancel.
			super(new FlowLayout(FlowLayout.RIGHT, 0, 0));
			setOpaque(false);
			add(help);
			add(Spacing.createHorizontalSpacing(10));
			add(back);
			add(next);
			add(Spacing.createHorizontalSpacing(10));
			add(cancel);
		}

		private JButton createButton(String key) {
			// Each button sends its action to this controller, which passes it on; the key
			// listener makes Enter click the button that has the focus.
			final JButton button = new JButton(ComponentUtils.padButtonCaption(LocalizedStringResolver.resolve(RESOURCES, key)));
			button.addActionListener(this);
			button.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER)
						button.doClick();
				}
			});
			return button;
		}

		public void actionPerformed(ActionEvent evt) {
			// The button's event is passed on unchanged to each listener, in the order the
			// listeners were added.
			for (int i = 0; i < listeners.size(); i++)
				((ActionListener)listeners.elementAt(i)).actionPerformed(evt);
		}

		public void addActionListener(ActionListener listener) {
			// A listener added twice is called twice, and removeElement drops only its first
			// occurrence.
			listeners.addElement(listener);
		}

		public void removeActionListener(ActionListener listener) {
			listeners.removeElement(listener);
		}

		public Component help() {
			return help;
		}

		public Component back() {
			return back;
		}

		public Component next() {
			return next;
		}

		public Component cancel() {
			return cancel;
		}

		public Component getComponent() {
			return this;
		}

		public int getCancelType() {
			return cancelType;
		}

		public void setCancelType(int type) {
			cancelType = type;
			// Any type other than CANCEL switches the caption to the one resolved for "finish";
			// the type is stored before the caption changes.
			cancel.setText(ComponentUtils.padButtonCaption(LocalizedStringResolver.resolve(RESOURCES, type == CANCEL ? "cancel" : "finish")));
		}
	}
}
