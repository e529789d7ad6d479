package com.installshield.wizard.console;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.MnemonicString;
import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.wizard.DefaultProgressRenderer;
import com.installshield.wizard.ProgressRenderer;
import com.installshield.wizard.ProgressRendererImpl;
import com.installshield.wizard.RunnableWizardBean;
import com.installshield.wizard.RunnableWizardBeanEvent;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardPanelImpl;
import com.installshield.wizard.WizardTreeIterator;
import com.installshield.wizard.WizardUI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * The console user interface of a wizard. Panels print through their console faces
 * (<code>&lt;Panel&gt;ConsoleImpl</code>); the user answers on standard input with
 * the caption of Back, Next, Cancel or Finish, and prompts are asked as text. Runnable
 * beans print their progress.
 */
public class ConsoleWizardUI implements WizardUI {
	private static final String RESOURCES = "com.installshield.wizard.i18n.WizardResources";

	private Wizard wizard;
	private BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
	private Vector skipped = new Vector();
	private ProgressRenderer progressRenderer;

	public String getName() {
		return "console";
	}

	public void initialize(Wizard wizard) {
		this.wizard = wizard;
		System.out.println(wizard.getServices().resolveString(wizard.getTitle()));
	}

	private boolean isDisplayablePanel(WizardBean bean) {
		return bean instanceof WizardPanel && ((WizardPanel)bean).getWizardPanelImpl(getName()) != null;
	}

	/**
	 * Prints the current panel and returns once the user leaves it with Next or Back;
	 * Cancel asks, then ends the wizard with 1000, and Finish ends it with 0.
	 */
	public boolean currentBeanChanged(WizardEvent event) {
		WizardBean bean = wizard.getCurrentBean();
		if (!isDisplayablePanel(bean))
			return false;

		WizardPanel panel = (WizardPanel)bean;
		WizardBeanEvent beanEvent = new WizardBeanEvent(event, this);
		skipped.removeElement(panel);
		if (!panel.queryEnter(beanEvent)) {
			skipped.addElement(panel);
			return true;
		}

		WizardPanelImpl impl = panel.getWizardPanelImpl();
		if (impl == null) {
			try {
				impl = (WizardPanelImpl)panel.getWizardPanelImpl(getName()).newInstance();
			}
			catch (ReflectiveOperationException e) {
				throw new Error(e);
			}
			((ConsoleWizardPanelImpl)impl).setPanel(panel);
			panel.setWizardPanelImpl(impl);
			impl.initialize(beanEvent);
		}
		impl.entering(beanEvent);
		System.out.println();
		panel.setEntered(true);
		impl.entered(beanEvent);
		if (!panel.entered(beanEvent)) {
			skipped.addElement(panel);
			panel.setEntered(false);
			return true;
		}

		WizardTreeIterator iter = wizard.getIterator();
		WizardBean previous = iter.getPrevious(bean);
		while (previous != iter.begin() && (!isDisplayablePanel(previous) || skipped.contains(previous)))
			previous = iter.getPrevious(previous);
		boolean end = iter.getNext(bean) == iter.end();

		Vector keys = new Vector();
		if (!end && previous != iter.begin())
			keys.addElement("back");
		keys.addElement(end ? "finish" : "next");
		if (!end)
			keys.addElement("cancel");
		String[] captions = new String[keys.size()];
		for (int i = 0; i < captions.length; i++)
			captions[i] = caption((String)keys.elementAt(i));

		while (true) {
			String key = (String)keys.elementAt(choose(captions, -1));
			if (key.equals("back")) {
				panel.setEntered(false);
				wizard.setCurrentBean(iter.getPrevious(previous));
				return true;
			}
			if (key.equals("cancel")) {
				if (confirmExit())
					wizard.exit(1000);
				continue;
			}
			impl.exiting(beanEvent);
			if (key.equals("finish")) {
				panel.exited(beanEvent);
				wizard.exit(0);
			}
			else if (panel.queryExit(beanEvent)) {
				panel.exited(beanEvent);
				panel.setEntered(false);
				return true;
			}
		}
	}

	/**
	 * Returns a caption of the wizard's resources without its mnemonic and arrows:
	 * the word the user types.
	 */
	private static String caption(String key) {
		return MnemonicString.stripMn(LocalizedStringResolver.resolve(RESOURCES, key)).replace("<", "").replace(">", "").trim();
	}

	/**
	 * Prints the captions and reads lines until one is a caption, ignoring case, or
	 * is empty with a default; returns its index. The end of the input cancels the wizard.
	 */
	private int choose(String[] captions, int defaultIndex) {
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < captions.length; i++)
			line.append(i == 0 ? "[" : "/").append(captions[i]);
		line.append(defaultIndex < 0 ? "]" : "] (" + captions[defaultIndex] + ")");
		while (true) {
			String answer = readLine(line.toString());
			if (answer.length() == 0 && defaultIndex >= 0)
				return defaultIndex;
			for (int i = 0; i < captions.length; i++)
				if (captions[i].equalsIgnoreCase(answer))
					return i;
		}
	}

	private String readLine(String prompt) {
		System.out.print(prompt + ": ");
		System.out.flush();
		try {
			String line = in.readLine();
			if (line != null)
				return line.trim();
		}
		catch (IOException e) {
			wizard.getServices().logEvent(this, "err", e);
		}
		wizard.exit(1000);
		throw new IllegalStateException("end of input");
	}

	private boolean confirmExit() {
		String yes = LocalizedStringResolver.resolve(RESOURCES, "yesWithMn");
		String no = LocalizedStringResolver.resolve(RESOURCES, "noWithMn");
		UserInputRequest request = new UserInputRequest(wizard.getServices().resolveString(wizard.getTitle()),
			LocalizedStringResolver.resolve(RESOURCES, "AWTWizardUI.wantToExit"), 2, new String[] { yes, no }, no);
		return userInputRequested(request).getResponse().equals(yes);
	}

	/**
	 * Prints the title and the prompt, reads the text of a text or path request
	 * (types 5 to 9; an empty line keeps the text given), then the option.
	 */
	public UserInputResponse userInputRequested(UserInputRequest request) {
		System.out.println();
		System.out.println(request.getTitle());
		System.out.println(request.getPrompt());
		String text = request.getTextValue();
		if (request.getType() >= 5 && request.getType() <= 9) {
			String line = readLine(text == null ? "" : "(" + text + ")");
			if (line.length() > 0)
				text = line;
		}

		Object[] values = request.getResponseOptions();
		String[] options = { LocalizedStringResolver.resolve(RESOURCES, "ok") };
		int selected = 0;
		if (values != null) {
			options = new String[values.length];
			for (int i = 0; i < values.length; i++) {
				options[i] = MnemonicString.stripMn(values[i].toString());
				if (values[i].equals(request.getDefaultResponse()))
					selected = i;
			}
		}
		int result = choose(options, selected);
		return new UserInputResponse(text, values != null ? values[result] : options[result]);
	}

	public void displayUserMessage(String title, String message, int type) {
		userInputRequested(new UserInputRequest(title, message, type));
	}

	public void destroy() {
	}

	/**
	 * Prints the progress of the bean through its renderer's console face, or the
	 * default renderer's.
	 */
	public void runnableBeanStarted(RunnableWizardBean bean) {
		progressRenderer = bean.getProgressRenderer();
		if (progressRenderer == null)
			progressRenderer = new DefaultProgressRenderer();
		if (progressRenderer.getProgressRendererImpl() == null) {
			Class cls = progressRenderer.getProgressRendererImpl(getName());
			ProgressRendererImpl impl;
			try {
				impl = cls != null ? (ProgressRendererImpl)cls.newInstance() : new DefaultProgressRendererConsoleImpl();
			}
			catch (ReflectiveOperationException e) {
				throw new Error(e);
			}
			impl.setProgressRenderer(progressRenderer);
			progressRenderer.setProgressRendererImpl(impl);
			impl.initialize();
		}
		bean.getState().setWizardRunnableListener(this);
		System.out.println();
		progressRenderer.starting();
		progressRenderer.startProgress();
	}

	public void runnableBeanStopped(RunnableWizardBean bean) {
		progressRenderer.endProgress();
		progressRenderer = null;
	}

	public void runnableWizardBeanStateChanged(RunnableWizardBeanEvent event) {
		if (progressRenderer != null)
			progressRenderer.updateProgress(event.getBean().getState());
	}
}
