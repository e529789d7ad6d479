package com.installshield.wizard.awt;

import com.installshield.database.runtime.ISDatabase;
import com.installshield.database.runtime.ISEvent;
import com.installshield.event.EventBuilderSupport;
import com.installshield.event.EventDispatcher;
import com.installshield.event.ui.HelpContext;
import com.installshield.event.ui.UIEvent;
import com.installshield.qjml.PropertyAccessible;
import com.installshield.util.FileUtils;
import com.installshield.util.FontDef;
import com.installshield.util.LocaleUtils;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.MnemonicString;
import com.installshield.util.OperationRejectedException;
import com.installshield.util.PropertyUtils;
import com.installshield.util.StringResolverUtil;
import com.installshield.util.StringUtils;
import com.installshield.util.URLUtils;
import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.util.sort.LocaleCompare;
import com.installshield.util.sort.SortUtils;
import com.installshield.wizard.CancelableProgressRenderer;
import com.installshield.wizard.DefaultProgressRenderer;
import com.installshield.wizard.NavigatableWizardBean;
import com.installshield.wizard.ProgressRenderer;
import com.installshield.wizard.ProgressRendererImpl;
import com.installshield.wizard.RunnableWizardBean;
import com.installshield.wizard.RunnableWizardBeanEvent;
import com.installshield.wizard.RunnableWizardBeanListener;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBeanPlaceHolder;
import com.installshield.wizard.WizardBuilder;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardPanelImpl;
import com.installshield.wizard.WizardSequence;
import com.installshield.wizard.WizardTree;
import com.installshield.wizard.WizardTreeIterator;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.WizardUICursorManager;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.MemoryImageSource;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Vector;

/**
 * This is the default AWT-based wizard user interface.
 *
 * @see com.installshield.wizard.awt.AWTWizardUIPaneDef
 *
 */

public class AWTWizardUI implements RunnableWizardBeanListener, WizardUI, 
	WindowListener, ActionListener, PropertyAccessible, WizardBuilder, 
	PropertyChangeListener, WizardUICursorManager {

    /**
     * Orientation constant.
     */
    public final static int LEFT = 1;

    /**
     * Orientation constant.
     */
    public final static int TOP_CENTER = 2;

    /**
     * Orientation constant.
     */
    public final static int TOP_LEFT = 3;

	
	
	private String navigationControllerType = null;
	private String onHelpMethod = null;
	    
	
	private String wizardImage = "";
	private String wizardImageSource = "";
	private boolean includeLocalizedWizardImages = false;
    /**
     * Any value other than TOP_CENTER or TOP_LEFT is laid out as LEFT.
     */
    private int wizardImageOrientation = LEFT;
	
    /**
     * Initial frame size in pixels, applied in initialize before the frame is centered.
     */
    private int width = 640;
    private int height = 420;
    private String backgroundColor = "SystemColor.control";
    private String foregroundColor = "SystemColor.controlText";
	
    private AWTWizardUIPaneDef layout = null;

    private boolean useCloseOnExit = true;

    private String splashImageSource = "";
    private String splashImage = "";
    private int splashDuration = 0;
    private boolean includeLocalizedSplashImages = false;

    private FontDef defaultFont = new FontDef("Dialog", Font.PLAIN, 12);

    private String wizardIconSource = "";
    private String wizardIcon = "";

    private boolean frameResizable = true;
    
    /**
     * Set while moving between beans. doNext, doPrevious, doCancel and doHelp return at once while
     * it is true. It is cleared by waitOnPanel, runnableBeanStarted and a refused queryExit.
     */
    private boolean traversing = false;

    /**
     *	A 32x32 disk icon, shown in disk entry dialogs.
     */
    public static int [] diskIconArray = {16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, -6908266, -7171438, -6710887, -6908266,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, -8816263, -6447713, -3552817, -3289639,
            -3289639, -4013361, -6908257, -9211021, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, -6250336, -6908266, -1381652, -526337, -855297,
            -1118465, -1381633, -1579009, -1842177, -3158036, -8553085, -6908266, 16777215, 16777215, 16777215,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, -6908266, -6316129, -1, -1, -855297, -1118465,
            -1381633, -1579009, -1842177, -2105345, -2434305, -3223819, -8750461, -6974059, 16777215, 16777215,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, 16777215, 16777215, 16777215, -6908266, -6316129, -1, -1, -1, -657921, -1381633,
            -1579009, -1842177, -2105345, -2434305, -2697473, -2960641, -3684363, -9605777, -6974059, 16777215,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, 16777215, 16777215, 16777215, -8816263, -657931, -1, -1, -1, -263169, -1579009,
            -1842177, -2105345, -2434305, -2697473, -2960641, -3158017, -3355393, -5658170, -9934744, 16777215,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, 16777215, 16777215, -7566177, -3750202, -1, -1, -1, -1, -1, -1317121, -1647873,
            -1778433, -2697473, -2960641, -3158017, -3355393, -3026433, -2697473, -9803155, -10522016, 16777215,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, 16777215, -9013640, -1842177, -394753, -1, -1, -1, -2305, -9729, -12289, -15043379,
            -15043379, -15043379, -15043379, -3026433, -2697473, -2434305, -7631978, -9605777, 16777215, 16777215,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, -7566177, -3355393, -3355393, -2500097, -1250049, -67073, -4865, -1253908, -6316109,
            -4015399, -200961, -15175998, -11758631, -14780464, -15043379, -2105345, -5987149, -10921639, -8750461,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, -7566177, -6710861, -3355393, -3355393, -3355393, -3355393, -1250817, -857601, -9013642,
            -11513776, -10263709, -3159070, -527105, -14780464, -11758631, -11758631, -15043379, -5658180, -10724260,
            -8750461, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, 16777215, -7566177, -5000231, -3355393, -3355393, -3355393, -3158017, -790273, -3356967,
            -10790053, -10724260, -8421505, -4145703, -395521, -14780464, -11758631, -11758631, -11758631, -15043379,
            -10921639, -8750461, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, 16777215, 16777215, -7566177, -3552807, -1579009, -1842177, -2105345, -2434305, -790529,
            -1121025, -9803155, -9474193, -9013642, -1646868, -790273, -3355393, -13991982, -13335083, -13991982,
            -13335083, -15043379, -8750461, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, 16777215, 16777215, 16777215, -7566177, -5855565, -1842177, -2105345, -2434305,
            -2697473, -1842945, -4865, -2701332, -5134138, -1583380, -3841, -513, -657921, -15043379, -13991982,
            -13991982, -13991982, -15043379, -8750461, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, -7566177, -7039841, -2105345, -2434305,
            -2697473, -2960641, -3158017, -1450497, -9729, -12289, -139777, -67073, -1, -1, -14780464, -14846000,
            -14846000, -14846000, -14846000, -14780464, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, -9145226, -2894859, -2697473,
            -2960641, -3158017, -3355393, -3026433, -2566657, -1845249, -2105345, -263169, -1, -1, -14780464, -15175998,
            -15175998, -15175998, -15175998, -15310163, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, -6908266, -5921348, -2960641,
            -3158017, -3355393, -3026433, -2763265, -2434305, -2105345, -15709822, -15709822, -15709822, -15709822,
            -15709822, -15175998, -15175998, -15175998, -15175998, -15376730, -15376730, -15376730, -15376730,
            -15376730, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            -4737097, -9605777, -4079124, -3355393, -3026433, -2763265, -2434305, -2105345, -1842177, -15443040,
            -15376214, -15309646, -15309646, -15309646, -15309646, -15309646, -15309646, -15309646, -15309646,
            -15309646, -15309646, -15309646, -13795117, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            -4737097, -4737097, -4079167, -3487030, -3289651, -8816253, -3486987, -2763265, -2434305, -2105345,
            -1842177, -1579009, -1381633, -15709823, -15443040, -15376729, -15376729, -15376729, -15376729, -15376729,
            -15376729, -15376729, -15376729, -15376729, -14911792, 16777215, 16777215, 16777215, 16777215, 16777215,
            -4342339, -3815995, -1381654, -197380, -263173, -394759, -526345, -4210753, -8553085, -4342311, -2105345,
            -1842177, -1579009, -1381633, -986881, -657921, -15709823, -15510122, -15510122, -15510122, -15510122,
            -15510122, -15510122, -15510122, -15510122, -14911792, -6579301, 16777215, 16777215, 16777215, 16777215,
            -5263441, -4013374, -2236963, -921103, -526345, -526345, -657931, -789517, -921103, -2171170, -7829368,
            -8553085, -5855565, -3552807, -4013361, -5460813, -8289917, -9013640, -15709823, -15710081, -15710081,
            -15710081, -15710081, -15710081, -15710081, -15576688, -8289917, -5197648, -7303021, -7631989, 16777215,
            16777215, -5592404, -4539718, -5000269, -4737097, -3158065, -1513240, -1052689, -1052689, -1184275,
            -1381652, -1381654, -2565928, -4737097, -5987164, -6447715, -7171438, -5592406, -4342339, -3618616,
            -15709823, -15843473, -15843473, -15843473, -15843473, -15576688, -5460818, -6645085, -10785192, -11049892,
            -11842741, -7631989, 16777215, -5592406, -3750202, -4210751, -4539718, -4868683, -5263441, -4210753,
            -2631721, -1184275, -1381654, -1644826, -1842205, -1842205, -2039584, -2631721, -4079167, -3289651,
            -2631721, -4342339, -7171438, -15709823, -15843473, -15843473, -15576688, -8355701, -7960938, -7368796,
            -13283797, -10522016, -12566464, -7631989, 16777215, -5658199, -2894893, -4013374, -3618616, -4013374,
            -4539718, -4868683, -5197648, -5395027, -3750202, -1842205, -1381652, -1842205, -2236963, -3815995,
            -6579301, -7171438, -7368817, -4868683, -5592404, -7303021, -15709823, -15576688, -7960938, -7434590,
            -8553074, -6645084, -4737096, -8947839, -12566464, -7631989, 16777215, -5658199, -4868683, -6579301,
            -2763307, -3158065, -3487030, -3815995, -4342339, -4737097, -5197648, -5592406, -5197648, -2763307,
            -3815995, -6974059, -4737097, -5592404, -7566196, -9474190, -9211014, -8553080, -8026732, -8618869,
            -7631979, -4210751, -2039584, -2039584, -2368549, -8224115, -12566464, -7631989, 16777215, 16777215,
            -7631989, -7631989, -3289651, -2368549, -2631721, -3026479, -3487030, -3815995, -4210753, -4737096,
            -5197648, -5395027, -11513776, -4210753, -9934744, -9803155, -9211015, -8684667, -8816250, -8750463,
            -5197645, -3026479, -2368549, -3158065, -3618616, -5987161, -8158317, -9605759, -12369085, -7631989,
            16777215, 16777215, 16777215, 16777215, -10395295, -9211021, -5197648, -2236963, -2631721, -3026479,
            -3289651, -3815995, -4210753, -4539718, -11316397, -5395027, -9342601, -9408392, -8947843, -6052954,
            -3026479, -2763307, -4210753, -4013374, -5987164, -6579287, -9803140, -10197900, -12763843, -11579569,
            -9737365, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, -10000537, -10592674,
            -5987164, -2894893, -2565928, -2894893, -4013374, -4342339, -11053225, -4539718, -10592667, -3618616,
            -3289651, -4737097, -5000269, -5658199, -7039846, -8684660, -9934727, -11842736, -12303292, -11184811,
            -9211021, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, -9079435, -11184811, -8092540, -3487030, -7895161, -8158333, -10921639, -3618616,
            -10395285, -6052957, -5592404, -7631989, -7434595, -9539967, -10395281, -12961222, -12040120, -10592674,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, -7631989, -11711155, -8816263, -4868683,
            -8618884, -2763307, -11184802, -8553083, -9145211, -9671555, -12105907, -12566464, -11316397, -9408400,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            -8355712, -11053225, -13224394, -6447715, -8487282, -11184802, -13027015, -12040120, -10790053, -8355712,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, 16777215, 16777215, -8355712, -10263709, -12040120, -11513776, -9934744, -8355712,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, -8355712, -8355712, -8355712,
            16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215,
            16777215, 16777215, 16777215, 16777215};
	
	private Wizard wizard;
	private Frame frame = null;
	protected Container currentPane = null;
	protected NavigationController controller;
	private boolean initialized = false;
	private WizardInitializeDialog initDialog = null;
	private boolean exitWithoutPrompting = false;

    protected WizardPanel currentPanel = null;
    protected WizardBeanEvent currentBeanEvent = null;
    
	/**
	 * All waits in this class share this object's monitor: initialization, splash display, panel
	 * waiting and the exit timeout.
	 */
	private boolean waitingOnPanel = false;
	private ProgressRenderer currentProgressRenderer = null;
	private RunnableWizardBean currentRunnableWizardBean = null;
	/**
	 * Panels that refused entry. doPrevious passes over them, and a panel leaves this list once it
	 * enters successfully.
	 */
	protected Vector skipped = new Vector();

    private boolean isSplashEnabled = false;
    private boolean isSplashDisplayed = false;
    /**
     * MediaTracker id used for both the wizard image and the splash image.
     */
    private int WIZARD_IMAGE = 0;

    /**
     * current is the component showing in currentPane, busy is the last busy label, and
     * busyReplaced is what that label covered.
     */
    private Component current;
    private Component busy;
    private Component busyReplaced;
    
    // class objects, resolved lazily through classForName
    static Class colorClass;
    /**
     * Both class fields are cached on first use, each loaded through classForName.
     */
    static Class awtWizardPanelImplClass;

public void actionPerformed(ActionEvent evt) {
    // Events are routed by component identity. The controller's button methods must therefore
    // return the same instances that fire the events, which is why DefaultNavigationController's
    // Enter-key events use the button as their source.
    if (evt.getSource() == controller.help())
        doHelp();
    else if (evt.getSource() == controller.back())
        doPrevious();
    else if (evt.getSource() == controller.next())
        doNext();
    else if (evt.getSource() == controller.cancel()) {
		// While a cancelable runnable bean is running, Cancel cancels that bean instead of the
		// whole wizard.
		if (currentRunnableWizardBean != null && currentRunnableWizardBean.isCancelable())
			cancelRunnableWizardBean();
		else
			doCancel();
	}
    else if (evt.getSource() instanceof CancelableProgressRenderer) {
		// Reached through the listener that runnableBeanStarted adds to a
		// CancelableProgressRenderer.
		cancelRunnableWizardBean();
	}
}


    /** 
     *	Adds the necessary UI elements for the defined AWTWizardUIPaneDef object.
     * @param parent the parent object
     * @param def the AWTWizardPaneDef object
     * @param constraint the constraint
     */
    private void addUIPane(Container parent, AWTWizardUIPaneDef def, Object constraint) {
        // A null component, such as the one returned for an image that cannot be loaded, skips
        // this def and all of its children.
        Component c = createAWTWizardUIPane(def);

        if (c != null) {
            parent.add(c, constraint);
            
            // Children are added in the order north, west, south, east, center. The current pane
            // and the navigation component are single instances, so placing either in more than
            // one def leaves it only in the last parent.
            if (def.getContentType() == AWTWizardUIPaneDef.LAYOUT) {
                Container child = (Container)c;
                if (def.getNorth() != null)
                    addUIPane(child, def.getNorth(), BorderLayout.NORTH);
                if (def.getWest() != null)
                    addUIPane(child, def.getWest(), BorderLayout.WEST); 
                if (def.getSouth() != null)
                    addUIPane(child, def.getSouth(), BorderLayout.SOUTH);
                if (def.getEast() != null)
                    addUIPane(child, def.getEast(), BorderLayout.EAST); 
                if (def.getCenter() != null)
                    addUIPane(child, def.getCenter(), BorderLayout.CENTER);
            }
        }
    }


/**
 *  Invoked when the AWT wizard UI is building.  
 *
 * @param builder the builder used during the build
 */
public void build(WizardBuilderSupport builder) {
	try {
        builder.putPackage("com.installshield.wizard.awt");
        builder.putPackage("com.installshield.event.ui");
        
		builder.getWizard().addStartupBean(new AWTMode());
		builder.getWizard().addStartupBean(new GUIMode());
		
		// The source field is overwritten with its resolved form, so later reads of
		// wizardImageSource see the resolved string.
		wizardImageSource = 
			StringResolverUtil.resolveString(wizardImageSource, "wizardImageSource", builder, this, builder.getWizard().getServices());
		
		if (wizardImageSource != null && !StringUtils.isWhitespace(wizardImageSource)) {
			// A missing main image is logged at "err" level. Localized variants are logged at
			// "wrn", so an absent translation is reported only as a warning.
			String storageName = buildFile(wizardImageSource, builder, "wizard image", "err");
			if (storageName != null)
				setWizardImage(storageName);
			
            if (getIncludeLocalizedWizardImages()) {
				String[] names = LocaleUtils.getLocalizedFileNames(wizardImageSource, builder.getSelectedLocales());
				for (int i=0; i < names.length; i++)
					buildFile(names[i], builder, "localized wizard image", "wrn");
			}
		}
		
		splashImageSource = 
			StringResolverUtil.resolveString(splashImageSource, "splashImageSource", builder, this, builder.getWizard().getServices());
			
		if (splashImageSource != null && !StringUtils.isWhitespace(splashImageSource)) {
			String storageName = buildFile(splashImageSource, builder, "splash image", "err");
			if (storageName != null)
				setSplashImage(storageName);
			
            if (getIncludeLocalizedSplashImages()) {
				String[] names = LocaleUtils.getLocalizedFileNames(splashImageSource, builder.getSelectedLocales());
				for (int i=0; i < names.length; i++)
					buildFile(names[i], builder, "localized splash image", "wrn");
			}
		}
		
		wizardIconSource = 
			StringResolverUtil.resolveString(wizardIconSource, "wizardIconSource", builder, this, builder.getWizard().getServices());
			
		if (wizardIconSource != null && !StringUtils.isWhitespace(wizardIconSource)) {
			String storageName = buildFile(wizardIconSource, builder, "wizard icon", "err");
			if (storageName != null)
				setWizardIcon(storageName);
		}

        // Register onHelp event if builder supports it.
        if (builder instanceof EventBuilderSupport) {
            EventBuilderSupport eventBuilder = (EventBuilderSupport)builder;

            // The onHelp event is keyed by a UUID derived from the wizard and this UI. doHelp
            // looks it up with the same call, so both must be given the same wizard and UI.
            String uuid = UIEvent.getOnHelpEventUUID(builder.getWizard(), this);
            eventBuilder.addEvent(uuid, uuid);

            // Add default java action.
            if (onHelpMethod != null && onHelpMethod.trim().length() > 0)
                eventBuilder.addEventJavaAction(uuid, onHelpMethod, 1);
        }
	}
	catch (IOException e) {
		builder.logEvent(this, "err", e);
	}


}


    /**
     * Copies a file or URL resource into the wizard and returns its storage name.
     *
     * @param path the path
     * @param support the wizardBuilderSupport
     * @param desc the description
     * @param errorLevel the error level
     */

private String buildFile(String path, WizardBuilderSupport support, String desc, String errorLevel) {
    String archivePrefix = "archive:";
    String fileURLPrefix = "ismpfile:";

    String result = null;

    try {
        // A path that is not a valid URL throws MalformedURLException and is then handled below as
        // a local file path.
        URL url = new URL(path);
        String fileName;

        // For the archive and ismpfile prefixes, the prefix length is cut from url.getFile() and
        // the rest is decoded before its last name element is taken as the file name.
        if (path.startsWith(archivePrefix)) {
            fileName = FileUtils.getName(
                URLUtils.decodeArchiveURLPath(
                    url.getFile().substring(archivePrefix.length())
                )
            );
        }
        else if (path.startsWith(fileURLPrefix)) {
            fileName = FileUtils.getName(
                URLUtils.decode(
                    url.getFile().substring(fileURLPrefix.length())
                )
            );
        }
        else
            fileName = FileUtils.getName(url.getFile());

        // The storage name is computed before copying and is returned even if putResource fails.
        // That failure is only logged at errorLevel.
        result = constructStorageName(support.getWizard(), fileName);

        try {
            support.putResource(url, result);
        }
        catch (IOException e) {
            support.logEvent(this, errorLevel, e);
        }
    }
    catch (MalformedURLException eURL) {
        //Try to transform to a file name
        File f = new File(FileUtils.normalizeFileName(path));
        // Only an existing regular file is copied. Anything else returns null and logs a message,
        // and the caller then leaves its image or icon property unchanged.
        if (f.isFile()) {
            result = constructStorageName(support.getWizard(), f.getName());
            try {
                support.putResource(f.getAbsolutePath(), result);
            }
            catch (IOException e) {
                support.logEvent(this, errorLevel, e);
            }
        }
        else
            support.logEvent(this, errorLevel, "Cannot build " + desc + " " + path + ": file does not exist or is not a valid URL");
    }

    return result;
}
protected void cancelRunnableWizardBean() {
	// Valid only while a runnable bean is running. Callers check currentRunnableWizardBean first,
	// and an Error is thrown otherwise.
	if (currentRunnableWizardBean == null)
		throw new Error();
	
	// The bean is suspended before the confirmation so it does not keep working while the user
	// decides. If it refuses to suspend, the cancel is refused outright and a message is shown.
	if (suspendCurrentOperation()) {
		UserInputResponse response = userInputRequested(currentRunnableWizardBean.getCancelConfirmation());
		
		// the bean may have finished while the confirmation was showing
		if (currentRunnableWizardBean != null) {
			// Synchronized on the bean so the confirmation check, cancel and resume happen as one
			// step with respect to other code holding the same lock.
			synchronized (currentRunnableWizardBean) {
				if (currentRunnableWizardBean.isCancelConfirmed(response)) {
					try {
						currentRunnableWizardBean.cancel();
					}
					catch (OperationRejectedException e) {
						userInputRequested(
							new UserInputRequest(
								frame.getTitle(),
								LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "AWTWizardUI.cannotCancelOperation")
							)
						);
						
						// A rejected cancel leaves the bean suspended, so it is resumed explicitly
						// after the user has been told.
						currentRunnableWizardBean.resume();
					}
				}
				else {
					currentRunnableWizardBean.resume();
				}
			}
		}
	}
	else {
			userInputRequested(
				new UserInputRequest(
					frame.getTitle(),
					LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "AWTWizardUI.cannotSuspendOperation")
				)
			);
	}
}

    /**
     *	Loads a class by name, turning a missing class into a NoClassDefFoundError.
     */
    static Class classForName(String className) {
        // Turns ClassNotFoundException into NoClassDefFoundError so the method can be used inline
        // in the lazy caching expressions without a checked exception.
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }



/**
 *  Clears the "busy" state set by the setBusy method.  
 */
public void clearBusy() {
	setNavigationEnabled(true);

	// The saved component is restored only if the busy label is still the one showing. If a panel
	// or progress view replaced it in the meantime, that view is kept.
	if (current == busy && busyReplaced != null)
		setCurrent(busyReplaced);
}

/**
 *	Displays a UserInputRequest asking for confirmation to exit.
 */
protected boolean confirmExit() {
    String yes = LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "yesWithMn");
    String no = LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "noWithMn");

    // Records whether this call did the suspending, so that only an operation suspended here is
    // resumed.
    boolean wasSuspended = suspendCurrentOperation();

    UserInputRequest req = new UserInputRequest(
        getFrame().getTitle(), 
        LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "AWTWizardUI.wantToExit"), 
        2,
        new String[] { yes, no },
        no
    );

    // The response is compared with the localized "yes" label. Any other response, including the
    // default "no", keeps the wizard running.
    boolean result = userInputRequested(req).getResponse().equals(yes);

    // On "yes" the operation stays suspended, because the wizard is about to exit.
    if (wasSuspended && !result)
        resumeCurrentOperation();

    return result;
}

    /**
     * @param wizard the wizard
     * @param fileName the file name
     */
    private String constructStorageName(Wizard wizard, String fileName) {
        // Resources are grouped per wizard and per UI. A wizard id "w1" and file "logo.gif" give
        // "w1/awt/logo.gif". Two sources with the same file name map to the same storage name.
        return wizard.getId() + "/" + getName() + "/" + fileName;
    }



private Component createAWTWizardUIPane(AWTWizardUIPaneDef def) {
    // Content types 4 and 5 have no named constants here. A type 5 whose content is not a
    // Component, and any unknown type, get an empty panel.
    if (def.getContentType() == AWTWizardUIPaneDef.LAYOUT) {
        Insets insets = def.decodeInsets();           
        return createInsetsPanel(insets.top, insets.left, insets.bottom, insets.right); 
    }
    // current pane
    else if (def.getContentType() == AWTWizardUIPaneDef.CURRENT)
        return currentPane;
    // navigation controller
    else if (def.getContentType() == AWTWizardUIPaneDef.NAVIGATION)
        return controller.getComponent();
    // image
    else if (def.getContentType() == 4)
        return createImagePanel((String)def.getContent());
    // custom component
	else if (def.getContentType() == 5 &&
		def.getContent() instanceof Component)
		return (Component)def.getContent();
    else
        return createPanel();
}

/**
 * Create the busy panel that will be displayed during the busy state. An
 * example of this would be during a transition between panel's.
 */
protected Component createBusyPanel(String caption) {
	Component comp = new Label(caption, Label.CENTER);

	FontDef fontDef = getDefaultFont();
	// The busy caption is bold and two points larger than the default font, so 12 becomes 14.
	if (fontDef != null)
		comp.setFont(new Font(fontDef.getName(), Font.BOLD, fontDef.getSize() + 2));

	return comp;
}
protected Component createDefaultBranding() {
    return new ISBranding("InstallShield");
}


protected Frame createFrame() {
    Frame frame = new Frame();
    
    // Color strings that cannot be parsed fall back to the system control colors.
    frame.setBackground(PropertyUtils.createColor(getBackgroundColor(), SystemColor.control));
    frame.setForeground(PropertyUtils.createColor(getForegroundColor(), SystemColor.controlText));
    
    return frame;
}


protected Container createImagePanel(String source) {
    if (source != null && source.trim().length()>0) {
        ImagePanel panel = new ImagePanel();
        Image image = loadImage(source);
        if (image != null) {
            panel.setImage(image);
            return panel;
        }
    }
    return null;
}

    /**
     *	The <code>Container</code> used for the border around the UI and 
     *  the spacing between important elements.  Classes that extend <code>AWTWizardUI</code>
     *  can override this method to apply customizations.
     *
     *  @return a <code>Container</code> that will be inserted into the frame's
     *  content pane during <code>initialize</code>.
     */
    protected Container createInsetsPanel(int top, int left, int bottom, int right) {
        return new InsetsPanel(top, left, bottom, right);
    }


protected Component createLabel(String prompt, Font f) {
    Component comp = new Label(prompt, Label.CENTER);

    if (f != null)
        comp.setFont(f);

    return comp;
}


    /**
     *	Creates an instance of the navigation controller that will be used
     *  by this <code>AWTWizardUI</code> instance.
     *  
     *  @return <code>NavigationController</code> the wizard navigation controller
     */
    protected NavigationController createNavigationController() {
        // Any failure to load or create the named class, including a class that is not a
        // NavigationController, prints a warning and falls back to the default controller.
        if (navigationControllerType != null && navigationControllerType.length() > 0) {
            try {
                return (NavigationController)Class.forName(navigationControllerType).newInstance();
            }
            catch(Throwable t) {
                System.out.println("WARNING: could not create navigation controller from class: " + navigationControllerType);
            }
        }
        return new DefaultNavigationController(this);
    }


protected Container createPanel() {
    return new Panel();
}

/** 
 * Invoked when the current wizard bean changes.
 */
public synchronized boolean currentBeanChanged(WizardEvent evt) {
	WizardBean bean = evt.getWizard().getCurrentBean();
	
	try {
		setTraversing(true);
		
		// a place holder stands for a bean that could not be loaded, so it cannot be shown
		if (bean instanceof WizardBeanPlaceHolder) {
			wizard.getServices().logEvent(this, "wrn", "skipping bean " + bean + " because it could not be loaded");
			wizard.getServices().logEvent(this, "dbg", ((WizardBeanPlaceHolder)bean).getPlaceHolderMessage());
			return false;
		}
		
		// Returns false for beans this UI cannot show. Returns true once a displayable panel has
		// been handled, whether it was entered or skipped.
		if (!isDisplayablePanel(bean))
			return false;
		
        // Beans may change before initialize has finished on another thread. This wait runs while
        // holding the monitor, but wait() releases it.
        waitUntilInitialized();
        
        currentPanel = (WizardPanel)bean;

        currentBeanEvent = new WizardBeanEvent(evt, this);
        
        // check to see if the panel is entered
        if (currentPanel.queryEnter(currentBeanEvent)) {
            // get its impl
			WizardPanelImpl impl = getPanelImpl(currentPanel);       		        
			
            // Each impl is initialized only once. The flag lives on the impl, which getPanelImpl
            // caches on the panel.
            if (!isPanelImplInitialized(impl)) {
                impl.initialize(currentBeanEvent);
                setPanelImplInitialized(impl);
            }

            // hide the init dialog
            hideInitializationDialog();

            // update the nav controller            
            refreshButtonStates();

			impl.entering(currentBeanEvent);

            // The frame is made visible before the panel component is swapped in.
            if (!frame.isVisible())
                frame.setVisible(true);
			
			setCurrent(getPanelComponent(impl));
			
			// setEntered(true) comes before the entered callbacks, so the panel already reports
			// itself entered while they run.
			currentPanel.setEntered(true);

			setControllerFocus();

            // call entered
            impl.entered(currentBeanEvent);
            // A panel that enters successfully is no longer skipped, so doPrevious can return to
            // it.
            skipped.removeElement(currentPanel);

			// If entered() refuses, the panel is recorded as skipped and this call returns without
			// waiting, which lets the wizard move on.
			boolean enterOk = currentPanel.entered(currentBeanEvent);
            if (!enterOk) {
                // in the case that the panel refused to become entered, 
				// we mark the panel as skipped
                skipped.addElement(currentPanel);
				currentPanel.setEntered(false);
            }

            // the navigation controller may have been hidden, e.g. by a runnable bean
            if (!isNavigationControllerVisible())
				setNavigationControllerVisible(true);
			
            // revalidate so we capture any component size/position changes
            controller.getComponent().getParent().validate();
				                
			setDefaultCursor();

			// The main frame takes the custom frame's location and replaces it only when a
			// subclass supplies a custom frame that is visible.
			if (getCustomFrame() != null && getCustomFrame().isVisible()) {
				if (!getCustomFrame().getLocation().equals(getFrame().getLocation()))
					getFrame().setLocation(getCustomFrame().getLocation());

				getFrame().setVisible(true);
				getCustomFrame().setVisible(false);
			}

			// only wait on the panel if it accepted being entered
			if (enterOk)
				waitOnPanel();
        }
        // queryEnter() returned false
        else {
            skipped.addElement(currentPanel);  
        }                
        
        // Cleared after the wait, so the Back, Next and Cancel handlers see no panel between
        // beans.
        currentPanel = null;
        currentBeanEvent = null;
			
        return true;
    }
    catch (Throwable t) {
		wizard.getServices().logEvent(this, "err", t);
		
		// An error panel that itself fails is not replaced again, which prevents endless
		// recursion. In that case exiting the wizard is the last resort.
		if ((bean instanceof ErrorMessagePanel) || !replaceCurBeanWithError(evt.getWizard(), bean, t)) {
			wizard.getServices().logEvent(
				this, 
				"err", 
				"could not display error message panel -- exiting wizard"
			);
			
			// failure to replace the bean with the error panel
			wizard.exit(1005);

			// give the wizard time to exit before we do
			waitForExit(120);
			// Reached only if the wizard has not exited within 120 seconds (120000 ms) of the exit
			// request.
			throw new Error("wizard failed to exit within timeout period");
		}
		// show the error panel that replaced the bean
		else
			return currentBeanChanged(evt);
	}
}


public void destroy() {
	if (controller != null)
    	controller.removeActionListener(this);

    if (frame != null) {
        frame.removeWindowListener(this);
        frame.dispose();
    }

    if (initDialog != null)
        initDialog.dispose();
}


public void displayUserMessage(String title, String message, int type) {
	UserInputRequest req = new UserInputRequest(title, message, type);
	userInputRequested(req);
}


public void doCancel() {
	if (traversing)
		return;
    
    setWaitCursor();

    // in the "Close" state, the panel has to be notified that it is exited
    if (controller.getCancelType() == NavigationController.CLOSE && currentPanel != null) {
		currentPanel.getWizardPanelImpl().exiting(currentBeanEvent);
		currentPanel.exited(currentBeanEvent);
    }
	
	// dispatchEvent delivers the event synchronously on this thread. Cancel therefore takes the
	// same path through windowClosing as the window's close box, and does so before the cursor is
	// reset.
	getFrame().dispatchEvent(new WindowEvent(getFrame(), WindowEvent.WINDOW_CLOSING));

    setDefaultCursor();
}

    /**
     *	Produces a custom layout from the <code>AWTWizardUIPaneDef</code> passed
     *  in.
     *
     *	@param def the AWT wizard UI pane definition
     */
    private void doCustomLayout(AWTWizardUIPaneDef def) {
        // A custom layout must have a LAYOUT def at its root. Any other root type discards what
        // was added and uses the default layout.
        if (def.getContentType() != AWTWizardUIPaneDef.LAYOUT) {
            System.out.println("ERROR: layout content type must be AWTWizardUIPaneDef.LAYOUT");
            getFrame().removeAll();
            doDefaultLayout();
            return;
        }

		// create the structure dictated by def
        addUIPane(getFrame(), def, BorderLayout.CENTER);

        // Both the current pane and the navigation component must have been placed somewhere in
        // the def tree. Otherwise the frame is cleared and rebuilt with the default layout.
        if (currentPane.getParent() == null || controller.getComponent().getParent() == null) {
            System.out.println("ERROR: layout must include pane defs of AWTWizardUIPaneDef.CURRENT and AWTWizardUIPaneDef.NAVIGATION content types -- ignoring custom layout");
            getFrame().removeAll();
            doDefaultLayout();
        }
    }


protected void doDefaultLayout() {
    // The outer 10-pixel insets and the 10-pixel gaps separate the image, the panel area and the
    // button bar.
    Container insetsPanel = createInsetsPanel(10, 10, 10, 10);
    getFrameContentPane().add(insetsPanel, BorderLayout.CENTER);
        
    insetsPanel.setLayout(new BorderLayout(10, 10));

    Container imagePanel = createImagePanel(getWizardImage());
    if (imagePanel != null) {
        Container top = createPanel();
        
        if (wizardImageOrientation == TOP_CENTER) {
            top.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
            insetsPanel.add(top, BorderLayout.NORTH);
        }
        else if (wizardImageOrientation == TOP_LEFT) {
            top.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            insetsPanel.add(top, BorderLayout.NORTH);
        }
        else { // LEFT or any other value
            top.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
            insetsPanel.add(top, BorderLayout.WEST);
        }
            
        top.add(imagePanel);
    }
    
    insetsPanel.add(currentPane, BorderLayout.CENTER);

    Component branding = createDefaultBranding();
    Container navPanel = createPanel();
    // Two equal grid rows give the branding and the navigation controller the same height.
    navPanel.setLayout(new GridLayout(2, 1, 0, 0));

    navPanel.add(branding);
    navPanel.add(controller.getComponent());
    insetsPanel.add(navPanel, BorderLayout.SOUTH);
}


public void doHelp() {
	if (traversing)
		return;
    
    setWaitCursor();

    // Trigger the OnHelp event.
    try {
        // get the event and it's dispatcher.
        Wizard wiz = currentPanel.getWizard();
        if (wiz != null && wiz.getServices() != null) {
            ISDatabase db = wiz.getServices().getISDatabase();
            if (db != null) {
                ISEvent onHelpEvent = db.getEventByUUID(UIEvent.getOnHelpEventUUID(wiz, wiz.getUI()));

                // create the help context object.
                HelpContext context = new HelpContext(wizard.getCurrentBean(), wiz, wiz.getUI());

                // trigger the event.
                EventDispatcher eventDispatcher = EventDispatcher.getEventDispatcher();
                eventDispatcher.triggerBackgroundEvent(onHelpEvent, context);
            }
        }

    }
    catch (Exception e) {
        // Failures while triggering the help event are silent unless the is.debug system property
        // is set.
        if (System.getProperty("is.debug") != null) {
            e.printStackTrace();
        }
    }

    setDefaultCursor();
}

public void doNext() {
	if (traversing)
		return;

	setTraversing(true);
    								 
	setWaitCursor();

	if (currentPanel != null) {
        // exiting is always called, even when queryExit then refuses. In that case the panel stays
        // shown and traversing is cleared so Next can be pressed again.
        currentPanel.getWizardPanelImpl().exiting(currentBeanEvent);
         
	    // invoke panel's gate method
		if (currentPanel.queryExit(currentBeanEvent)) {
			currentPanel.exited(currentBeanEvent);

			// mark the panel exited
			currentPanel.setEntered(false);

			// Releases the wizard thread waiting in waitOnPanel.
			setWaitingOnPanel(false);
		}
		else
			setTraversing(false);
	}
	
	setDefaultCursor();
}

public void doPrevious() {
	if (traversing)
		return;

	setTraversing(true);
	 setWaitCursor();

	// get beans for moving back
	WizardTreeIterator iter = wizard.getIterator();
	WizardBean bean = iter.getPrevious(wizard.getCurrentBean());
	// skip back until we hit the beginning of the wizard or find a displayable bean that is not skipped
	while (bean != iter.begin() && !isDisplayablePanel(bean) || skipped.contains(bean))
		bean = iter.getPrevious(bean);
		
	// currentPanel is set only while currentBeanChanged is handling a panel, which is when the
	// Back button is live.
	currentPanel.setEntered(false);

	// Panels listed in skipped were passed over by the search above because they refused to be
	// entered. The wizard's current bean becomes the bean before the one found, or the bean after
	// the beginning when the search reached it.
	if (bean != iter.begin())
		wizard.setCurrentBean(iter.getPrevious(bean));
	else
		wizard.setCurrentBean(iter.getNext(bean));

	// Clearing the flag releases the waiting currentBeanChanged call, so the wizard can act on the
	// new current bean.
	setWaitingOnPanel(false);
	
	// clear the stopped state;
	if (isStopped())
		setStopped(false);

	setDefaultCursor();
}

public void exit(int exitCode) {
    // On the last bean with useCloseOnExit set, refreshButtonStates sets exitWithoutPrompting, so
    // the wizard exits without asking for confirmation.
    if (exitWithoutPrompting || confirmExit())
        exitImpl(exitCode);
	else
		setDefaultCursor();
}


    /**
     *	Called after verifying that the operation in progress may exit.
     *
     *	@param exitCode the exit code
     */
    private void exitImpl(int exitCode) {
        if (wizard != null)
            wizard.exit(exitCode);
    }


/**
 *  Gets the background color
 *
 * @return the background color
 */
public String getBackgroundColor() {
    return backgroundColor;
}

/** 
 * Returns the current runnable wizard bean. <b>Note that developers will need
 * to synchronize on this instance if they expect it to remain a valid value.</b>
 */
protected RunnableWizardBean getCurrentRunnableWizardBean() {
	return currentRunnableWizardBean;
}

/**
 * Subclasses may return a frame to show before the main frame. Null means currentBeanChanged never
 * swaps frames.
 */
protected Frame getCustomFrame() {
	return null;
}
    
/**
 *  Gets the default font
 *
 * @return the default font
 */
public FontDef getDefaultFont() {
    return defaultFont;
}

/**
 * Gets the default <code>Locale</code> for the wizard system.
 *
 * @param locales available locales to choose from
 * @param defaultLocale the default locale
 * @return the default <code>Locale</code>
 */
public Locale getDefaultLocale(Locale[] locales, Locale defaultLocale) {
	return getDefaultLocale(locales, defaultLocale, null);
}
    
    /**
     * Gets the default <code>Locale</code> for the wizard system by letting
     * the user pick one.
     *
     * @param locales available locales to choose from
     * @param defaultLocale the default locale
     * @return the default <code>Locale</code>
     */
    public Locale getDefaultLocale(Locale[] locales, Locale defaultLocale, Wizard wizard) {
        LocaleDialog dlg = new LocaleDialog(this, locales, defaultLocale, wizard);
        dlg.setVisible(true);
        
        // LocaleDialog is a plain Frame, not a modal dialog. The calling thread therefore polls
        // every 5 ms until the OK, Cancel or window-closing handler hides it.
        while (dlg.isVisible()) {
            try {
                Thread.sleep(5);
            }
            catch (InterruptedException e) {
            }
        }
        dlg.dispose();
        
        // Null when the user cancelled or closed the window. The platform default locale when OK
        // was pressed with nothing selected.
        return dlg.getSelectedLocale();
    }

protected ProgressRenderer getDefaultProgressRenderer() {
	// create a default progress renderer
	ProgressRenderer progressRenderer = new DefaultProgressRenderer();

	// create its AWT impl
	ProgressRendererImpl impl = new DefaultProgressRendererAWTImpl();
	progressRenderer.setProgressRendererImpl(impl);
	impl.setProgressRenderer(progressRenderer);
	impl.initialize();

	return progressRenderer;
}

/**
 *  Returns the OS-l&k specific color value for the foreground color
 *
 * @return the OS-l&k specific color value for the foreground color
 */
public String getForegroundColor() {
    return foregroundColor;
}


/**
 *  Returns the frame
 *
 * @return the frame
 */
public Frame getFrame() {
    return frame;
}


/**
 * Subclasses can return a different container to hold the layout. initialize and doDefaultLayout
 * both add to it.
 */
protected Container getFrameContentPane() {
    return frame;
}


/**
 * Returns the resizable property for the frame.
 */
public boolean getFrameResizable() {
    return frameResizable;
}

/**
 *  Gets the height
 *
 * @return the height
 */
public int getHeight() {
    return height;
}


/**
 *  When <code>true</code> the splash image path with the current locale
 *  appended as a suffix to the file name will be looked up for loading.
 *  If a localized image file cannot be found, the non-localized image will
 *  be loaded.
 *
 * @return <code>true</code> if we want to include localized splash images
 */
public boolean getIncludeLocalizedSplashImages() {
    return includeLocalizedSplashImages;
}


    /**
     *  When <code>true</code> the image path with the current locale
     *  appended as a suffix to the file name will be looked up for loading.
     *  If a localized image file cannot be found, the non-localized image will
     *  be loaded.
     *
     * @return <code>true</code> if we want to include localized wizard images
     */
public boolean getIncludeLocalizedWizardImages() {
    return includeLocalizedWizardImages;
}

    /**
     *	Gets the layout of this AWTWizardUI instance.  The default value
     *  is <code>null</code>, which will cause a preconfigured layout
     *  to be used.
     *
     *	@return <code>AWTWizardUIPaneDef</code> the default layout
     */
    public AWTWizardUIPaneDef getLayout() {
        return layout;
    }

	
/**
* Attempt to get a localized file name
 *
 * @param baseName  the basename of the file
 *
 * @return the URL, or null
 */
protected URL getLocalizedImage(String baseName) {
try {
	// Tries createLocalizedFileName with 3, then 2, then 1. The first lookup that does not throw
	// wins. Null tells the caller to load the unlocalized name.
	String fn = LocaleUtils.createLocalizedFileName(baseName, Locale.getDefault(), 3);
	return getWizard().getResource(fn);
} catch (IOException e) {
}
try {
	String fn = LocaleUtils.createLocalizedFileName(baseName, Locale.getDefault(), 2);
	return getWizard().getResource(fn);
} catch (IOException e) {
}
try {
	String fn = LocaleUtils.createLocalizedFileName(baseName, Locale.getDefault(), 1);
	return getWizard().getResource(fn);
} catch (IOException e) {
}
return null;
}

    /**
     *	Returns the UI name.  The name is fixed to "awt".
     *
     *	@return <code>String</code> the UI name
     */
    public String getName() {
        return "awt";
    }


/**
 * Gets the NavigationController
 *
 * @return the NavigationController
 */
public NavigationController getNavigationController() {
    return controller;
}


/**
 * Gets the navigation controller type
 *
 * @return the navigation controller type
 */
public String getNavigationControllerType() {
    return navigationControllerType;
}

    /**
     * Return the next UI to be used, or null if no next UI
     *
     * @param wizard the wizard
     *
     * @return the new wizard UI
     */ 
    public WizardUI getNextUI(Wizard wizard) {
        return null;
    }


    /**
     *	Returns the onHelp method for the help button.
     */
    public String getOnHelpMethod() {
        return onHelpMethod;
    }

/**
 * Gets the component from the specified <code>WizardPanelImpl</code>
 *
 * @param impl the <code>AWTWizardPanelImpl</code> from which to get the 
 * component
 * @return the component from the specified <code>WizardPanelImpl</code>
 * @see AWTWizardPanelImpl
 */
protected Component getPanelComponent(WizardPanelImpl impl) {
    // AWTWizardPanelImpl is itself a Component, so the impl is returned as the component to
    // display.
    if (!(impl instanceof AWTWizardPanelImpl))
        throw new Error("impl must be instance of AWTWizardPanelImpl");

    return (AWTWizardPanelImpl)impl;
}


    /**
     * Gets the <code>WizardPanelImpl</code> for the specified panel.
     *
     * @param panel the panel for which to get the WizardPanelImpl
     * @return the <code>WizardPanelImpl</code> for the specified panel.
     * @exception IllegalAccessException If the panel's instantiation
     * class or initialization method is inaccessible.
     * @exception InstantiationException If the class that implements
     * the panel cannot be instantiated.
     */
	protected WizardPanelImpl getPanelImpl(WizardPanel panel) throws IllegalAccessException, InstantiationException {
		// get its impl
		if (panel.getWizardPanelImpl() != null && !(panel.getWizardPanelImpl() instanceof AWTWizardPanelImpl))
			throw new Error("unexpected wizard panel impl type");

		AWTWizardPanelImpl impl = (AWTWizardPanelImpl)panel.getWizardPanelImpl();

		// The impl is created once from the panel's "awt" class and stored on the panel, so later
		// calls and isPanelImplInitialized see the same instance.
		if (impl == null) {
			Class cls = panel.getWizardPanelImpl("awt");
			if (cls == null)
				throw new Error("bean does not support awt interface");

			impl = (AWTWizardPanelImpl)cls.newInstance();
			impl.setPanel(panel);
			panel.setWizardPanelImpl(impl);
		}

		return impl;
	}

protected Component getProgressRendererComponent(ProgressRenderer pr) {
	try {
		ProgressRendererImpl impl = getProgressRendererImpl(pr);
		if (impl instanceof AWTProgressRendererImpl)
			return (AWTProgressRendererImpl)impl;
	}
	catch (Throwable t) {
		if (System.getProperty("is.debug") != null)
			t.printStackTrace();
	}
	
	return null;
}

    /**
     * Gets the <code>ProgressRendererImpl</code> for the specified progress 
     * renderer.
     *
     * @param pr the progress renderer
     * @return the <code>ProgressRendererImpl</code> for the specified progress
     * renderer, or <code>null</code> if the renderer has no AWT impl.
     * @exception IllegalAccessException If the progress renderer's 
     * instantiation class or initialization method is inaccessible.
     * @exception InstantiationException If the class that implements
     * the progress renderer cannot be instantiated.
     */
    protected ProgressRendererImpl getProgressRendererImpl(ProgressRenderer pr) throws IllegalAccessException, InstantiationException {
        if (pr.getProgressRendererImpl() != null && !(pr.getProgressRendererImpl() instanceof AWTProgressRendererImpl))
            throw new Error("unexpected progress renderer impl type");
            
        AWTProgressRendererImpl impl = (AWTProgressRendererImpl)pr.getProgressRendererImpl(); 
        
        // Unlike getPanelImpl, a renderer with no "awt" class yields null rather than an Error.
        // runnableBeanStarted then shows an empty panel instead.
        if (impl == null) {
            Class cls = pr.getProgressRendererImpl("awt");
            if (cls != null) {
                impl = (AWTProgressRendererImpl)cls.newInstance();
                impl.setProgressRenderer(pr);
                pr.setProgressRendererImpl(impl);
                impl.initialize();
            }	
        }
        
        return impl;
    }


/**
 * Gets the duration we want to show the splash screen
 *
 * @return the duration in seconds
 */
public int getSplashDuration() {
	return splashDuration;
}

    /**
     * Gets the path to the image used for the wizard's splash
     * screen. The default value is empty.
     *
     * @return the path to the image
     */
    public String getSplashImage() {
        return splashImage;
    }


/**
 * This property specifies the identifier of the image that should be 
 * loaded during the splash processing.
 *
 * @return the identifier of the image
 */
public String getSplashImageSource() {
    return splashImageSource;
}

	
/** 
* Get the traversing flag.
 *
 * @return the value of the traversing flag
 */
protected boolean getTraversing() {
	return traversing;
}


/**
 * Instructs the wizard to use the Close caption on the last panel and to
 * exit without prompting the user.  Default is true.
 *
 * @return the value of the flag
 */
public boolean getUseCloseOnExit() {
    return useCloseOnExit;
}


/**
 *  Gets the width
 *
 * @return the width
 */
public int getWidth() {
    return width;
}


/**
 *  Returns the wizard
 *
 * @return the wizard
 */
public Wizard getWizard() {
    return wizard;
}


/**
 *  Gets the wizard icon
 *
 * @return the wizard icon
 */
public String getWizardIcon() {
    return wizardIcon;
}


/**
 * This property specifies the identifier of the image that should be 
 * loaded as the icon of the wizard's frame.
 *
 * @return the identifier of the image
 */
public String getWizardIconSource() {
    return wizardIconSource;
}

/**
 *  Returns the wizard image shown in the default layout.
 *  
 *  @return the full path to the image, relative to the wizard
 */
public String getWizardImage() {
    return wizardImage;
}

    /**
     * Gets the wizard image orientation. The default value is
    <code>LEFT</code>.  The following is a list of valid values:
    <ul>
    <li><code>TOP_LEFT</code>
    <li><code>TOP_CENTER</code>
    <li><code>LEFT</code>
    </ul>
    *
    * @return the wizard image orientation
    */
    public int getWizardImageOrientation() {
        return wizardImageOrientation;
    }


/**
 * This property specifies the identifier of the image that should be 
 * loaded during initialization.
 *
 * @return the identifier of the image
 */
public String getWizardImageSource() {
    return wizardImageSource;
}

    /**
     * Hide the wizard's initialization dialog.
     */

public void hideInitializationDialog() {
    if (initDialog != null)
        initDialog.setVisible(false);
}

public void initialize(Wizard wizard) {
	if (wizard == null)
		throw new IllegalArgumentException("wizard cannot be null");
	
	this.wizard = wizard;

	// adds us as a property change listener
	wizard.addPropertyChangeListener(this);

	// The frame is created before the splash starts because the splash thread uses it as its
	// MediaTracker component.
	frame = createFrame();

    // The splash needs both a non-blank source and a positive duration. The image actually loaded
    // is splashImage, the storage name set at build time.
    isSplashEnabled = 
        (splashImageSource != null && splashImageSource.trim().length() > 0) &&
        splashDuration > 0;

    if (isSplashEnabled) {
        // show splash screen, if applicable
        isSplashDisplayed = true;
        // The splash runs on its own thread so initialize can build the frame while the splash is
        // visible.
        SplashScreenController splashController = new SplashScreenController(frame);
        Thread splashThread = new Thread(splashController);
        splashThread.start();
    }

	// initialize the font for the frame
	initializeFont(frame, defaultFont);

    // set the title
    refreshTitle();

	// addNotify creates the frame's native peer, making it displayable without showing it.
	frame.addNotify();

    getFrameContentPane().setLayout(new BorderLayout());
	
	// set the default background of the HTML browser, if present
    initializeBrowserBackground(frame.getBackground());
			
    setupWizardIcon(wizardIcon);
		
	// this is the main display area for the wizard
	currentPane = createInsetsPanel(0, 0, 0, 0);

	// build the navigation controller
    controller = createNavigationController();
	// Button actions are routed by this UI's actionPerformed.
	controller.addActionListener(this);
    // The controller stays hidden until the first panel or runnable bean is shown, and both of
    // those make it visible again.
    setNavigationControllerVisible(false);
    
    // do layout of frame contents
    layoutFrame();

	// config the main display area for the wizard
	currentPane.setLayout(new BorderLayout());
	
	// set up the frame
	frame.setSize(width, height);
	positionFrame(frame);
	
	frame.addWindowListener(this);

	// The flag is set before waiting for the splash. Once its duration ends, the splash thread
	// itself waits for this flag, so swapping these two steps would leave both threads waiting on
	// each other.
	setInitialized(true);

    // wait until the splash screen is gone
    if (isSplashEnabled) {
        // Blocks the thread running initialize until the splash thread clears isSplashDisplayed
        // through setSplashDisplayed. An interrupt here becomes an Error.
        synchronized (this) {
            while (isSplashDisplayed) {
                try {
                    this.wait();
                }
                catch (InterruptedException e) {
                    throw new Error();
                }
            }
        }
    }

    // Resizability is applied only after the splash has gone, just before the initialization
    // dialog is shown.
    frame.setResizable(frameResizable);
    // late initialization of the wizard setup dialog
    showInitializationDialog();
}

private void initializeBrowserBackground(Color backgroundColor) {
    try {
        // The browser class is looked up by reflection so that it is optional. Any failure,
        // including its absence, is ignored.
        Class cls = Class.forName("ice.htmlbrowser.Browser");

        cls.getMethod("setDefaultBackground", new Class[] { colorClass != null ? colorClass : (colorClass = classForName("java.awt.Color")) })
            .invoke(null, new Object[] { backgroundColor });
    }
    catch (Throwable t) {
    }
}

private void initializeFont(Component comp, FontDef fontDef) {
    if (fontDef != null)
        comp.setFont(new Font(fontDef.getName(), fontDef.getStyle(), fontDef.getSize()));        
}

    /**
     * Determine if the bean is a panel we should show
     * @param bean the bean
     *
     * @return value of the flag
     */
    protected boolean isDisplayablePanel(WizardBean bean) {
        // not a panel, so it is not displayable
		if (!(bean instanceof WizardPanel))
			return false;
		
		// no impl for this type of UI
		Class cls = ((WizardPanel)bean).getWizardPanelImpl("awt");
		// The AWTWizardPanelImpl class object is cached in a static field the first time it is
		// needed.
		if (cls == null)
			return false;
		
		// test for AWT UI compatible
		return (awtWizardPanelImplClass != null ? 
				awtWizardPanelImplClass : 
				(awtWizardPanelImplClass = classForName("com.installshield.wizard.awt.AWTWizardPanelImpl")))
					.isAssignableFrom(cls);
	}

protected synchronized boolean isInitialized() {
	return initialized;
}


/**
 * Returns true if the navigation controller is showing or false if not.
 * @return a boolean indicating visibility
 */
public boolean isNavigationControllerVisible() {
	return controller.getComponent().isVisible();
}


    /**
     * This method will return <i>true</i> if ANY of the NavigationController
     * components are enabled.
     */

public boolean isNavigationEnabled() {
    return controller.help().isEnabled() || 
            controller.back().isEnabled() || 
            controller.next().isEnabled() ||
            controller.cancel().isEnabled();
}


/**
 * Invoked by <code>AWTWizardUI</code> to determine if a given 
 * <code>WizardPanelImpl</code> has been initialized.
 */
protected boolean isPanelImplInitialized(WizardPanelImpl impl) {
	if (!(impl instanceof AWTWizardPanelImpl))
		throw new Error("impl must be instance of AWTWizardPanelImpl");

	return ((AWTWizardPanelImpl)impl).isInitialized();
}

/**
 * Indicates whether or not the wizard is stopped.
 */
public boolean isStopped() {
	// There is no separate stopped flag. The wizard counts as stopped whenever Next is disabled,
	// so anything that enables Next also clears the stopped state.
	return !controller.next().isEnabled();
}

private synchronized boolean isWaitingOnPanel() {
	return waitingOnPanel;
}

    /**
     * Lays out the wizard frame.
     */
    private void layoutFrame() {
        if (getLayout() == null)
            doDefaultLayout();
        else
            doCustomLayout(getLayout());
    }


/**
 * Used to load images displayed on the wizard panels
 */
protected Image loadImage(String imageSource) {
    Image img = null;

    try {
        URL resource = null;

        if (includeLocalizedWizardImages)
            resource = getLocalizedImage(imageSource);

        if (resource == null)
            resource = getWizard().getResource(imageSource);

		// Blocks until the image is fully loaded. If interrupted, the partly loaded image is still
		// returned; only an IOException from getResource leaves the result null.
		MediaTracker t = new MediaTracker(frame);
        img = Toolkit.getDefaultToolkit().getImage(resource);
		t.addImage(img, WIZARD_IMAGE);
		t.waitForID(WIZARD_IMAGE);
    }
    catch (IOException | InterruptedException e) {
        System.out.println("WARNING: cannot load image URL: " + imageSource);
    }

    return img;
}


/**
 *  Positions the frame
 *
 * @param frame the frame to position
 */
protected void positionFrame(Frame frame) {
    Dimension sd = frame.getSize();
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	
    // Centers the frame using integer division. A 640x420 frame on a 1024x768 screen lands at
    // (192, 174). A frame larger than the screen gets negative coordinates.
    frame.setLocation((d.width - sd.width) / 2, (d.height - sd.height) / 2);
}


/**
 * Invoked when a wizard property changes.
 */
public void propertyChange(PropertyChangeEvent evt) {
	if (evt.getSource() == wizard && evt.getPropertyName().equals("title")) 
		refreshTitle();
}


/**
 * Makes sure that the states of the navigation controller's buttons 
 * (help, prev, next, cancel) are consistent with the current state of
 * the panel sequence.  
 */
private void refreshButtonStates() { 
	WizardTreeIterator iter = wizard.getIterator();

	WizardBean bean = wizard.getCurrentBean();
    
    // The end of the wizard means the current bean has no next bean in the iterator.
    boolean isEndOfWizard = iter.getNext(bean) == iter.end();

    // inform the controller if we are at the end
    exitWithoutPrompting = isEndOfWizard && useCloseOnExit;
	
    controller.setCancelType((isEndOfWizard && useCloseOnExit) ? NavigationController.CLOSE : NavigationController.CANCEL); 

	// the current bean may not be a NavigatableWizardBean, e.g. during the start-up sequence
	int navOptions = 0;
	// navOptions of 0 means the bean gives no options, so button states are derived from the
	// sequence. Any non-zero value is read as a bit mask.
	if (wizard.getCurrentBean() instanceof NavigatableWizardBean)
		navOptions = ((NavigatableWizardBean)bean).getNavigationOptions();
		
	// no options given by the bean: derive the states from the sequence
	if (navOptions == 0) {
		// the help button is enabled for panels that provide
		// help and for which the wizard has an onHelp defined.
		boolean isHelpEnabled = false;
		if ( onHelpMethod != null && onHelpMethod.trim().length() > 0 &&
				isDisplayablePanel(bean) && bean instanceof WizardPanel ) {
			String helpResource = ( (WizardPanel) bean ).getHtmlHelpResource();
			if ( helpResource != null && helpResource.trim().length() > 0 ) {
				isHelpEnabled = true;
			}
		}
		controller.help().setEnabled(isHelpEnabled);
		// Do not show the help button if the bean cannot show any help.
		controller.help().setVisible(isHelpEnabled);

        if (!isEndOfWizard) {
			WizardBean previous = iter.getPrevious(bean);
			// Back is enabled only if a displayable panel exists somewhere before the current
			// bean.
			while (previous != iter.begin() && !isDisplayablePanel(previous))
				previous = iter.getPrevious(previous);
	
			controller.back().setEnabled(previous != iter.begin());
        }
        else {
			controller.back().setEnabled(false);
		}
    	
        // by default we can proceed if we're not at the end of the sequence
		controller.next().setEnabled(!isEndOfWizard);

		controller.cancel().setEnabled(true);
    } 
	else {
		// the bean decides: bit 8 help, 1 back, 2 next, 4 cancel
		controller.help().setEnabled((navOptions & 8) != 0);
		controller.help().setVisible((navOptions & 8) != 0);

		controller.back().setEnabled((navOptions & 1) != 0);
		controller.next().setEnabled((navOptions & 2) != 0);
		controller.cancel().setEnabled((navOptions & 4) != 0);
	}
            
	controller.getComponent().validate();
	// toggle visibility to refresh the controller
	controller.getComponent().setVisible(false);
	controller.getComponent().setVisible(true);
}


private void refreshTitle() {
    frame.setTitle(
        wizard.getServices().resolveString(
            wizard.getTitle()
        )
    );
}

    /**
     *	Replaces the current bean with a new message panel that displays
     *  the exception stack trace for the given throwable object.
     *
     *	@param wizard the wizard
     *  @param curBean the bean to replace
     *  @param t the Throwable object to display
     *  @return <code>true</code> if the current bean was replaced, else <code>false</code>
     */
    private boolean replaceCurBeanWithError(Wizard wizard, WizardBean curBean, Throwable t) {
        WizardTree tree = wizard.getWizardTree();
        WizardSequence seq = tree.getParent(curBean);
        
        int children = tree.getChildCount(seq);
        boolean replaced = false;
        
        // Only the first occurrence of the bean in its parent sequence is replaced. It is replaced
        // at the same index, so the wizard continues from that position.
        for (int i = 0; !replaced && i < children; i++) {
            if (tree.getChild(seq, i) == curBean) {
				ErrorMessagePanel errBean = new ErrorMessagePanel();
                
                StringBuffer msg = new StringBuffer();
				msg.append("An unhandled error occurred that has prevented ");
				msg.append("wizard bean \"");
                msg.append(curBean.getBeanId());
				msg.append("\" from displaying:");
				msg.append("\n\n\n\n");

                // append the stack trace of the error
            	ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            	PrintWriter pw = new PrintWriter(bos, true);
            	t.printStackTrace(pw);
				// The stack-trace bytes are decoded with the platform default charset, the same
				// one the PrintWriter used to encode them.
				msg.append(new String(bos.toByteArray()));
				
				errBean.setErrorMessage(msg.toString());
                
				try {
					// If the tree rejects the change, nothing is shown and false is returned,
					// which makes the caller exit the wizard.
					tree.setChild(seq, i, errBean);
					wizard.setCurrentBean(errBean);
					replaced = true;
				}
                // if we aren't allowed to set the child, we can't display anything
				catch (OperationRejectedException e) {
				}
            }
        }
        
        return replaced;
    }


protected void resumeCurrentOperation() {
	// Resumes the wizard's current bean, not currentRunnableWizardBean. Callers call this only
	// after suspendCurrentOperation returned true.
	if (!(wizard.getCurrentBean() instanceof RunnableWizardBean))
		throw new IllegalStateException("expected current bean to be suspended");

	((RunnableWizardBean)wizard.getCurrentBean()).resume();
}


/**
 * Notification that a runnable bean has started.
 */
public void runnableBeanStarted(RunnableWizardBean bean) {
    currentRunnableWizardBean = bean;
    
    currentProgressRenderer = bean.getProgressRenderer();
    // A bean without its own renderer gets a new default renderer on each run.
    if (currentProgressRenderer == null)
        currentProgressRenderer = getDefaultProgressRenderer();

	if (currentProgressRenderer instanceof CancelableProgressRenderer) {
		((CancelableProgressRenderer)currentProgressRenderer).setCancelable(bean.isCancelable());
		((CancelableProgressRenderer)currentProgressRenderer).addActionListener(this);
	}

    bean.getState().setWizardRunnableListener(this);

	hideInitializationDialog();
	
	if (!frame.isVisible())
		frame.setVisible(true);

	setNavigationControllerVisible(true);

	getNavigationController().help().setEnabled(false);
	getNavigationController().back().setEnabled(false);
	getNavigationController().next().setEnabled(false);
	// The controller's Cancel is disabled when the renderer has its own cancel control, so there
	// is only one way to cancel.
	getNavigationController().cancel().setEnabled(
		bean.isCancelable() && !(currentProgressRenderer instanceof CancelableProgressRenderer)
	);
	getNavigationController().setCancelType(NavigationController.CANCEL);
    
	Component c = getProgressRendererComponent(currentProgressRenderer);
    if (c == null)
        c = createPanel();
	
	// starting() runs before the renderer component is shown, and startProgress runs after the
	// component has focus.
	currentProgressRenderer.starting();
    
	setCurrent(c);
	c.requestFocus();
	currentProgressRenderer.startProgress();
	
    // No panel wait follows a runnable bean, so the traversal guard is released here.
    setTraversing(false);
}

public void runnableBeanStopped(RunnableWizardBean bean) {
	if (currentProgressRenderer != null) {
		currentProgressRenderer.endProgress();
		// The listener added in runnableBeanStarted is removed so later renderer events are not
		// routed to cancelRunnableWizardBean, which requires a running bean.
		if (currentProgressRenderer instanceof CancelableProgressRenderer)
			((CancelableProgressRenderer)currentProgressRenderer).removeActionListener(this);

		currentProgressRenderer = null;
	}

    currentRunnableWizardBean = null;

	// don't do anything with the navigation controller here -- it will be reenabled elsewhere
	// after wizard beans advance
}


/**
 * Notification that the state of the runnable wizard bean 
 * (obtainable from the event or the source bean itself) has 
 * changed.
 */
public void runnableWizardBeanStateChanged(RunnableWizardBeanEvent evt) {
    if (currentProgressRenderer != null)
        currentProgressRenderer.updateProgress(evt.getBean().getState());
}


/**
 *  Sets the background color
 *
 * @param backgroundColor the background color
 */
public void setBackgroundColor(String backgroundColor) {
    this.backgroundColor = backgroundColor;
}


/**
 *	Signals a "busy" state in which the navigation controller (nav buttons on the screen) 
 *  are disabled and a "Please wait..." message is displayed.  Subclasses can override this
 *  method to change the behavior.
 */
public void setBusy() {
	setBusy(LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "pleaseWait"));
}

/**
 *	Signals a "busy" state to the UI.
 *
 * @param caption the text to display while busy
 */
public void setBusy(String caption) {
	// save what is currently showing so we can replace it when it comes time to clear the waiting state
	if (current != busy)
		busyReplaced = current;
	
	setNavigationEnabled(false);
	// A new label is created on every call. The previous busy label stays hidden inside
	// currentPane.
	busy = createBusyPanel(caption);
	setCurrent(busy);
}


private void setControllerFocus() {
    // if close state on cancel button
    if (controller.getCancelType() == NavigationController.CLOSE)
		controller.cancel().requestFocus();
    // otherwise focus the first visible and enabled button of next, back, cancel, help
    else if (controller.next().isVisible() && controller.next().isEnabled())
        controller.next().requestFocus();
    else if (controller.back().isVisible() && controller.back().isEnabled())
    	controller.back().requestFocus();
    else if (controller.cancel().isVisible() && controller.cancel().isEnabled())
        controller.cancel().requestFocus();
    else if (controller.help().isVisible() && controller.help().isEnabled())
        controller.help().requestFocus();
}


    /**
     *	Performs component swapping to make the given component the "current" 
     *  visibile component in the UI.  Components that are "current" are by definition
     *  shown in the center position of the default layout.
     *
     *	@param c the component that will be made visible and installed in the default location of the UI
     */
    private void setCurrent(Component c) {
		// lock
		synchronized (currentPane.getTreeLock()) {
			// turn off any Components that may be visible
			for (int i=0; i < currentPane.getComponentCount(); i++) {
				// Earlier components are hidden, not removed, so currentPane keeps every component
				// it has shown. BorderLayout lays out only the last component added at CENTER.
				if (currentPane.getComponent(i).isVisible()) 
					currentPane.getComponent(i).setVisible(false);
			}

			// AWT first removes a component that already has a parent, so showing a panel again
			// moves it rather than duplicating it.
			currentPane.add(c, BorderLayout.CENTER);
			current = c;
			current.setVisible(true);

			currentPane.validate();
		}
    }


protected void setCurrentRunnableWizardBean(RunnableWizardBean bean) {
	currentRunnableWizardBean = bean;
}


/**
 *	Sets the cursor to the default cursor.
 */
public void setDefaultCursor() {
	// The cursor is set only on the frame's first child, and nothing happens before the layout has
	// added one.
	if (getFrame() != null && getFrame().getComponentCount() > 0)
		getFrame().getComponent(0).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
}

/**
 *  Sets the default font
 *
 * @param defaultFont the default font
 */
public void setDefaultFont(FontDef defaultFont) {
    this.defaultFont = defaultFont;
}

/**
 *  Sets the foreground color
 *
 * @param foregroundColor the foreground color
 */
public void setForegroundColor(String foregroundColor) {
    this.foregroundColor = foregroundColor;
}


/**
 *  Sets the frame
 *
 * @param frame the frame
 */
public void setFrame(Frame frame) {
	if (frame == null)
		throw new IllegalArgumentException("frame cannot be null");

    this.frame = frame;
}

    /**
     *	Sets the resizable property for the frame.
     *
     *  @param flag the resizable flag
     */
    public void setFrameResizable(boolean flag) {
        frameResizable = flag;
    }


/**
 *  Sets the height
 *
 * @param height the height
 */
public void setHeight(int height) {
    this.height = height;
}

/**
 * When <code>true</code> the splash image path with the current locale
 * appended as a suffix to the file name will be looked up for loading.
 * If a localized image file cannot be found, the non-localized image will
 * be loaded.
 * 
 * @param includeLocalizedSplashImages flag to define if localized splash image is inserted
 */
public void setIncludeLocalizedSplashImages(boolean includeLocalizedSplashImages) {
    this.includeLocalizedSplashImages = includeLocalizedSplashImages;
}

    /**
     * When <code>true</code> the image path with the current locale
     * appended as a suffix to the file name will be looked up for loading.
     * If a localized image file cannot be found, the non-localized image will
     * be loaded.
     * 
     * @param includeLocalizedWizardImages flag to define if localized wizard image is inserted
     */
    public void setIncludeLocalizedWizardImages(boolean includeLocalizedWizardImages) {
        this.includeLocalizedWizardImages = includeLocalizedWizardImages;
    }


    /**
     * notifyAll rather than notify, because callers of waitUntilInitialized and the splash thread
     * in waitForWizardInitialization may all be waiting on this monitor at the same time.
     */
    private synchronized void setInitialized(boolean value) {
        initialized = value;
        notifyAll();
    }


    /**
     *	Sets the layout to use for this AWTWizardUI instance.
     *
     *	@param layout the <code>AWTWizardUIPaneDef</code> to use as the layout
     */
    public void setLayout(AWTWizardUIPaneDef layout) {
        this.layout = layout;
    }


/**
 * Sets which navigation controller class should be used by the wizard
 * to drive navigation. By default an implementation will be provided
 * by the wizard engine.
 *
 * @param type the type of navigation controller
 */
public void setNavigationControllerType(String type) {
    navigationControllerType = type;
}

/**
 * Shows or hides the navigation controller.
 *
 * @param state the new state of the controller: true means visible, false means hidden
 */
public void setNavigationControllerVisible(boolean state) {
	controller.getComponent().setVisible(state);
	// The parent is revalidated only when the controller is shown, so the layout makes room for
	// the buttons.
	if (state)
		controller.getComponent().getParent().validate();
}

/**
 * Sets the state of the navigation controller buttons based on the current
 * state of the panel sequence.
 * @param value : the state to set the navigation buttons
 */
public void setNavigationEnabled(boolean value) {
	// Enabling recomputes every button from the sequence rather than restoring the states that
	// were in place before disabling.
	if (value)
		refreshButtonStates();
	else {
		controller.help().setEnabled(false);		
		controller.back().setEnabled(false);
		controller.next().setEnabled(false);
		controller.cancel().setEnabled(false);
	}
}


    /**
     *	Sets the onHelp method.
     */
    public void setOnHelpMethod(String method) {
        onHelpMethod = method;
    }


/**
 * Invoked by <code>AWTWizardUI</code> when the given <code>WizardPanelImpl</code>
 * has been initialized.
 */
protected void setPanelImplInitialized(WizardPanelImpl impl) {
	if (!(impl instanceof AWTWizardPanelImpl))
		throw new Error("impl must be instance of AWTWizardPanelImpl");

	((AWTWizardPanelImpl)impl).setInitialized(true);
}

    /**
     * Sets the flag indicating whether or not the splash image is to be
     * displayed.  The value will be set to <code>false</code> when the
     * wizard has initialized and/or the splash duration has expired.
     *
     * @param flag <code>true</code> if the splash image is still being
     * displayed, otherwise false.
     */
    private synchronized void setSplashDisplayed(boolean flag) {
        this.isSplashDisplayed = flag;
        this.notify();
    }

/**
 * Sets the duration we want to show the splash screen (in seconds).
 *
 * @param seconds the duration in seconds
 */
public void setSplashDuration(int seconds) {
	splashDuration = seconds;
}

    /**
     * Sets the splash image path. The default value of the splash image
     * path is the empty string.
     *
     * @param splashImage the splash image path
     */
    public void setSplashImage(String splashImage) {
        this.splashImage = splashImage;
    }


/**
 * This property specifies the identifier of the image that should be 
 * loaded during the splash processing.
 *
 * @param splashImageSource the identifier of the image
 */
public void setSplashImageSource(String splashImageSource) {
    this.splashImageSource = splashImageSource;
}


/**
 * Disables the next button when stopped and enables it otherwise.
 * @param stopped whether or not the wizard should be stopping
 */
public void setStopped(boolean stopped) {
    // for now, just flip the enabled
    controller.next().setEnabled(!stopped);
}

protected void setTraversing(boolean flag) {
	traversing = flag;
}


/**
 * Instructs the wizard to use the Close caption on the last panel and to
 * exit without prompting the user.  Default is true.
 *
 * @param flag flag indicating on-exit closing behavior
 */
public void setUseCloseOnExit(boolean flag) {
    useCloseOnExit = flag;
}

/**
 * Sets the cursor of the AWT wizard interface to a wait cursor.
 */
public void setWaitCursor() {
    if (getFrame() != null && getFrame().getComponentCount() > 0)
    	getFrame().getComponent(0).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
}


/**
 * Synchronized so that notify() may be called. Clearing the flag releases the thread blocked in
 * waitOnPanel and lets the wizard act on the next bean.
 */
private synchronized void setWaitingOnPanel(boolean value) {
	waitingOnPanel = value;
	notify();
}

/**
 *  Sets the width
 *
 * @param width the width
 */
public void setWidth(int width) {
    this.width = width;
}


/**
 *  Sets the wizard icon
 *
 * @param wizardIcon the wizard icon
 */
public void setWizardIcon(String wizardIcon) {
    this.wizardIcon = wizardIcon;
}


/**
 * This property specifies the identifier of the image that should be 
 * loaded as the icon of the wizard's frame.
 *
 * @param wizardIconSource the identifier of the image
 */
public void setWizardIconSource(String wizardIconSource) {
    this.wizardIconSource = wizardIconSource;
}

/**
 *  Sets the wizard image shown in the default layout.
 *  
 *  @param image the full path to the image, relative to the wizard
 */
public void setWizardImage(String image) {
    wizardImage = image;
}

    /**
     * Sets the wizard image orientation. The default value is
    <code>LEFT</code>.  The following is a list of valid values:
    <ul>
    <li><code>TOP_LEFT</code>
    <li><code>TOP_CENTER</code>
    <li><code>LEFT</code>
    </ul>
    *
    * @param orientation the wizard image orientation
    */
    public void setWizardImageOrientation(int orientation) {
        wizardImageOrientation = orientation;
    }


/**
 * This property specifies the identifier of the image that should be 
 * loaded during initialization.
 *
 * @param wizardImageSource the identifier of the image
 */
public void setWizardImageSource(String wizardImageSource) {
    this.wizardImageSource = wizardImageSource;
}


	private void setupWizardIcon(String wizardIcon) {
		if (wizardIcon != null && wizardIcon.trim().length() > 0) {
			try {
				URL resource = getWizard().getResource(wizardIcon);
				Image iconImg = Toolkit.getDefaultToolkit().getImage(resource);
				if (frame != null && iconImg != null)
					frame.setIconImage(iconImg);
			}
			catch (IOException e) {
				System.out.println("WARNING: cannot load image URL: " + wizardIcon);
			}
		}		
	}


/**
 * Displays a dialog indicating that the wizard is initializing.
 */
public void showInitializationDialog() {
	if (initDialog == null)
		initDialog = new WizardInitializeDialog(this);

	Dimension sd = Toolkit.getDefaultToolkit().getScreenSize();
	Dimension ld = initDialog.getSize();

	// Same centering as positionFrame, computed as half the screen minus half the dialog. On a
	// 1024x768 screen, a 500x100 dialog is placed at (262, 334).
	int x = ((sd.width / 2) - (ld.width / 2));
	int y = ((sd.height / 2) - (ld.height / 2));

	initDialog.setLocation(x, y);
	initDialog.setVisible(true);
}
    
    protected boolean suspendCurrentOperation() {
        boolean suspended = false;
        
        // Returns false when no runnable bean is running or when it rejects suspension. Callers
        // must resume only when this returned true.
        if (currentRunnableWizardBean != null) {
            try {
                currentRunnableWizardBean.suspend();
                suspended = true;
            }
            catch (OperationRejectedException e) {
            }
        }
        
        return suspended;
    }

    public UserInputResponse userInputRequested(UserInputRequest request) {
        UserInputResponse response = null;
        
		// Requests made before initialize finishes block until it does, and are then handled by
		// the recursive call.
		if (!initialized) {
			waitUntilInitialized();
			response = userInputRequested(request);
		}
		else {
			String[] options = null;
			int selected = 0;

			// aggregate options
			if (request.getResponseOptions() != null) {
				options = new String[request.getResponseOptions().length];
				for (int i=0; i < options.length; i++) {
					String option = request.getResponseOptions()[i].toString();

					// Options are compared to the default response with equals, and the last match
					// becomes the preselected button. With no match, the first button is
					// preselected.
					if (request.getResponseOptions()[i].equals(request.getDefaultResponse()))
						selected = i;

					options[i] = option;
				}
			}

			// if no options, get default label from awt resources
			if (options == null)
				options = new String[] { LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "ok") };

			// request types 5 to 9 take text input
			if (request.getType() == 5 ||
				request.getType() == 6 ||
				request.getType() == 7 ||
				request.getType() == 8 ||
				request.getType() == 9) {
				TextInputDialog dlg = null;

				if (request.getType() == 5)
					dlg = new TextInputDialog(getFrame(), 
						request.getTitle(), 
						request.getPrompt(), 
						request.getTextValue(),
						options, 
						selected
					);
                else if (request.getType() == 9) {
                    //	Get icon and text string
                    Image image = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(32, 32, diskIconArray, 0, 32));

					// The icon array must hold 32*32 = 1024 pixels in row order. MemoryImageSource
					// reads them with offset 0 and scan width 32, using the default ARGB color
					// model.
					dlg = 
						new TextInputDialog(
							getFrame(), 
							request.getTitle(), 
							request.getPrompt(), 
							2, 
							request.getTextValue(),
							options, 
							selected,
                            image,
                            "InstallShield"
						);
                }
				else {
					int pathType;
					// Request type 6 selects dialog mode 3 and type 8 selects mode 2. Type 7 uses
					// mode 1.
					switch (request.getType()) {
						case 6:
							pathType = 3;
							break;
						case 8:
							pathType = 2;
							break;
						default:
							pathType = 1;
							break;
					}
	
					dlg = 
						new TextInputDialog(
							getFrame(), 
							request.getTitle(), 
							request.getPrompt(), 
							pathType, 
							request.getTextValue(),
							options, 
							selected,
							null,
							null
						);
				}

				dlg.setVisible(true);
				
				Object value;

				int result = dlg.getResult();
				// A result of -1 means the dialog closed without a choice and maps to the default
				// response. Otherwise the index is mapped back to the original option object, not
				// its string.
				if (result == -1)
					value = request.getDefaultResponse();
				else if (request.getResponseOptions() != null)
					value = request.getResponseOptions()[result];
				else
					value = options[result];

                response =
					new UserInputResponse(dlg.getTextValue(), value);
			}
			else {
				MessageDialog dlg = 
					new MessageDialog(getFrame(), 
						request.getPrompt(), 
						request.getTitle(),
						options,
						selected
					);

				dlg.setVisible(true);

				// no choice made on the dlg, so treat as default
				Object value;

				int result = dlg.getResult();
				if (result == -1)
					value = request.getDefaultResponse();
				else if (request.getResponseOptions() != null)
					value = request.getResponseOptions()[result];
				else
					value = options[result];

                response = new UserInputResponse(value);
			}
		}

        return response;
    }


private void waitForExit(int timeoutInSeconds) {
	synchronized (this) {
		try {
			// A single timed wait with no loop, so any notify on this monitor can end it early.
			wait(timeoutInSeconds * 1000);
		}
		catch (InterruptedException e) {
		}
	}
}

private void waitForWizardInitialization() {
	synchronized (this) {
		try {
			// isInitialized synchronizes on this same object, which is already held, so calling it
			// inside the wait loop cannot block.
			while (!isInitialized())
				wait();
		}
        catch (InterruptedException e) {
			e.printStackTrace(); 
		}
	}
}
/**
 * Invoked to wait on a panel that has become entered. 
 */
protected void waitOnPanel() {
	// set to waiting
	setWaitingOnPanel(true);
	setTraversing(false);

	// Callers must hold this object's monitor, as the synchronized currentBeanChanged does. wait()
	// releases it, so doNext and doPrevious on the event thread can clear the flag through
	// setWaitingOnPanel. The loop re-checks the flag because other conditions wait and notify on
	// the same monitor.
	while (isWaitingOnPanel()) {
		try {
			wait();
		}
		catch (InterruptedException e) {
		}
	}
}


protected synchronized void waitUntilInitialized() {
	while (!isInitialized()) {
		try {
            if (System.getProperty("is.debug") != null) {
                System.out.println("-----------------waiting in waitUniltInitialized ---------------------");
                Thread.dumpStack();
            }
			wait();
            if (System.getProperty("is.debug") != null)
                System.out.println(Thread.currentThread() + " finished waiting ");
		}
		catch (InterruptedException e) {
			throw new Error();
		}
	}
}


/**
 *  Invoked when the window is activated
 *
 * @param e the WindowEvent
 */
public void windowActivated(WindowEvent e) {
}


/**
 * Notification that the frame window has closed.
 */
public void windowClosed(WindowEvent e) {
}


/**
 * Notification that the frame window is closing.
 */
public void windowClosing(WindowEvent e) {
    // While a runnable bean is running, closing either cancels that bean or is refused with a
    // message. Otherwise the exit code is 0 in the Close state and 1000 in the Cancel state.
    if (currentRunnableWizardBean != null) {
        if (currentRunnableWizardBean.isCancelable())
            cancelRunnableWizardBean();
        else {
            boolean suspended = suspendCurrentOperation();
            
            displayUserMessage(
                getFrame().getTitle(), 
                LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "AWTWizardUI.cantExitRunnableBean"), 
                3
            );
            
            if (suspended)
                resumeCurrentOperation();
        }
    }
	else if (controller.getCancelType() == NavigationController.CLOSE)
        exit(0);
    else
        exit(1000);
}


/**
 * Notification that the frame window has been deactivated.
 */
public void windowDeactivated(WindowEvent e) {
}


/**
 * Notification that the frame window has been de-iconified.
 */
public void windowDeiconified(WindowEvent e) {
}


/**
 * Notification that the frame window has been iconified.
 */
public void windowIconified(WindowEvent e) {
}


/**
 * Notification that the frame window has been opened.
 */
public void windowOpened(WindowEvent e) {
}


	/**
	 * Defines the interface for the navigation controller.
	 */
    public interface NavigationController {
        /**
         * CANCEL shows the cancel caption and CLOSE the finish caption. refreshButtonStates picks
         * CLOSE on the last bean when useCloseOnExit is set.
         */
        int CANCEL = 1;
        int CLOSE = 2;

        /**
         * Add an action listener
         * @param listener The listener
*/
        public void addActionListener(ActionListener listener);
        public Component back();
        public Component cancel();
        public int getCancelType();
        public Component getComponent();
        public Component help();
        public Component next();

        /**
         * Remove an action listener
         * @param listener The listener
*/
        public void removeActionListener(ActionListener listener);
        
        public void setCancelType(int type);
    }


    static class SplashWindow extends Window {
        Image image;
		private final AWTWizardUI owner;

        SplashWindow(AWTWizardUI owner, Frame frame, Image img) {
            super(frame);
            this.owner = owner;
            this.image = img;
            // The window is sized from the image, so the image must already be fully loaded.
            // showSplashScreen waits on a MediaTracker before building this window, because an
            // unloaded image reports -1 for width and height.
            this.setSize(img.getWidth(this), img.getHeight(this));
        }

        public void paint(Graphics g) {
            if (image != null) {
                g.drawImage(image, 0, 0, this);
            }
        }
    }

	/**
	 * Locale picker used by getDefaultLocale, shown as a plain Frame. selectedLocale stays null
	 * unless OK is pressed.
	 */
	private static class LocaleDialog extends Frame implements ActionListener {
		private final AWTWizardUI owner;
        private Locale[] available;
        private Choice locales;
        private Button ok;
        private Button cancel;
        private boolean parentSet;
        private Locale selectedLocale;
		private Wizard wizard;
        
        private LocaleDialog(AWTWizardUI owner, Locale[] available, Locale defaultLocale, Wizard wizard) {
			this.owner = owner;
            this.wizard = wizard;
			
            this.available = available;

            parentSet = false;

			enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            setTitle(wizard != null && wizard.getServices() != null ? wizard.getServices().resolveString(wizard.getTitle()) : "InstallShield Wizard");
	
			// set the wizard icon
			if (owner.getWizardIcon() != null && owner.getWizardIcon().trim().length() > 0 && wizard != null) {
				try {
					URL resource = wizard.getResource(owner.getWizardIcon());
					Image iconImg = Toolkit.getDefaultToolkit().getImage(resource);
					setIconImage(iconImg);
				}
				catch (IOException e) {
					System.out.println("WARNING: cannot load image URL: " + owner.wizardIcon);
				}	
			}
			
            setBackground(PropertyUtils.createColor(owner.getBackgroundColor(), SystemColor.window));
            setForeground(PropertyUtils.createColor(owner.getForegroundColor(), SystemColor.windowText));
            setLayout(new BorderLayout());

            Container panel = owner.createInsetsPanel(10, 10, 10, 10);
            add(panel, BorderLayout.CENTER);
            
            panel.setLayout(new ColumnLayout(15));
            FlowLabel prompt = new FlowLabel(); 
            panel.add(prompt, ColumnConstraints.createHorizontalFill());
			prompt.setText(
			    MnemonicString.stripMn(
					LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "AWTWizardUI.selectLanguage")
				)
			);            
            
            locales = new Choice();
            panel.add(locales, ColumnConstraints.createCenterAlign());
            
            // The caller's array is sorted in place, so the array passed to getDefaultLocale comes
            // back reordered. Indexes in the Choice follow the sorted order.
            SortUtils.qsort(available, new LocaleCompare());
                        
            int localeChoiceValue = 0;
            
            for (int i=0; i < available.length; i++) {
                locales.addItem(LocaleUtils.getLocaleDisplayName(available[i]));
                    
				// If the default locale is not in the list, the first sorted entry stays selected.
				if (available[i].equals(defaultLocale))
					localeChoiceValue = i;
            }
			
			if (locales.getItemCount() > 0)
				locales.select(localeChoiceValue);
			
			Component spacer = Spacing.createVerticalSpacing(3);
			panel.add(spacer);
			
            Container buttons = new Panel(new GridLayout(1, 2, 10, 0));
            panel.add(buttons, ColumnConstraints.createCenterAlign());
                                    
            ok = new Button(LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "ok"));
            buttons.add(ok);
            ok.addActionListener(this);
                        
            cancel = new Button(LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "cancel"));
            buttons.add(cancel);
            cancel.addActionListener(this);

            pack();
            setResizable(false);
        }
        
        public void actionPerformed(ActionEvent evt) {            
            if (evt.getSource() == ok) {
                if (locales.getSelectedIndex() != -1)
                    selectedLocale = available[locales.getSelectedIndex()];
                else 
                    selectedLocale = Locale.getDefault();
            }
            else 
                selectedLocale = null;
            
            setVisible(false);
        }
        
        Locale getSelectedLocale() {
            return selectedLocale;
        }
            
        /**
         * Closing the window counts as Cancel. Window events are not passed to super, so window
         * listeners registered on this frame receive none.
         */
        protected void processWindowEvent(WindowEvent evt) {
            if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
                selectedLocale = null;
                setVisible(false);
            }
            else if (evt.getID() == WindowEvent.WINDOW_OPENED) {
                ok.requestFocus();
            }
        }
        
        public void setVisible(boolean b) {
            if ((b == true) && (!isVisible())) {
                Dimension d = getSize();
                
                Dimension parentDim = null;
                Point p = null;
                if (parentSet) {
                    parentDim = getParent().getSize();
                    p = getParent().getLocation();
                }
                else {
                    parentDim = Toolkit.getDefaultToolkit().getScreenSize();
                    p = new Point(0, 0);
                }
                
                // Centers the dialog on the screen. For example, a 300x150 dialog on a 1024x768
                // screen is placed at (362, 309).
                setLocation(p.x + ((parentDim.width - d.width) / 2), p.y + ((parentDim.height - d.height) / 2));
            }
    
            super.setVisible(b);
        }
    }    
	
	/**
	 * Shown by showInitializationDialog while the wizard prepares, and hidden when the first panel
	 * or runnable bean appears.
	 */
	static class WizardInitializeDialog extends Frame {
		private final AWTWizardUI owner;

		WizardInitializeDialog(AWTWizardUI owner) {
			this.owner = owner;
			setTitle("InstallShield Wizard");

			if (owner.getWizardIcon() != null && owner.getWizardIcon().trim().length() > 0 && owner.wizard != null) {
				try {
					URL resource = owner.wizard.getResource(owner.getWizardIcon());
					Image iconImg = Toolkit.getDefaultToolkit().getImage(resource);
					setIconImage(iconImg);
				}
				catch (IOException e) {
					System.out.println("WARNING: cannot load image URL: " + owner.wizardIcon);
				}
			}

			setLayout(new ColumnLayout());
			Container insetsPanel = owner.createInsetsPanel(10, 10, 10, 10);
			// The 400-pixel horizontal spacer sets the dialog's minimum width.
			add(Spacing.createHorizontalSpacing(400));
			insetsPanel.setBackground(PropertyUtils.createColor("SystemColor.window", SystemColor.window));
			insetsPanel.setForeground(PropertyUtils.createColor("SystemColor.windowText", SystemColor.windowText));

			add(insetsPanel, ColumnConstraints.createHorizontalFill());
			insetsPanel.setLayout(new BorderLayout());

			String inittext = LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "AWTWizardUI.initializeWizard"); 

			Font f;
            if (owner.defaultFont != null )
			    f = new Font(owner.defaultFont.getName(), Font.BOLD, owner.defaultFont.getSize() + 2);
            else 
			    f = new Font("Dialog", Font.BOLD, 12);
            
			Component textComp = owner.createLabel(inittext, f);
            
			if (textComp != null)
				insetsPanel.add(textComp, BorderLayout.CENTER);

			// make the panel a little wider than its current size
			int w = insetsPanel.getSize().width;
			int h = insetsPanel.getSize().height;
			insetsPanel.setSize(new Dimension(w + 200, h));

			pack();
			setResizable(false);
		}
	}


/**
 * Default button bar with Help, Back, Next and Cancel. It forwards every button action to its own
 * listeners, and the AWT UI registers itself as one of them.
 */
public static class DefaultNavigationController extends Panel implements AWTWizardUI.NavigationController, ActionListener {
	private final AWTWizardUI owner;
	
    Button help;
    Button back;
    Button next;
    Button cancel;
    private Vector listeners;

    private int cancelType;

    private final int captionWidth = 14;
    
    private final Insets insets = new Insets(0, 4, 4, 0);
    
    public DefaultNavigationController(AWTWizardUI owner) {
        this.owner = owner;
        
		listeners = new Vector();
		cancelType = CANCEL;

        GridBagLayout gb = new GridBagLayout();
		setLayout(new BorderLayout());
        
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        Container panel = new Panel(gb);
        add(panel, BorderLayout.EAST);

        // One constraints object is reused, so insets set here stay in effect for later buttons
        // until changed. This gives a 10-pixel gap after Help and before Cancel.
        c.insets.right = 10;
        help = new Button(ComponentUtils.padButtonCaption(LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "help")));
        panel.add(help, c);
		help.addActionListener(this);
		help.addKeyListener(pressOnEnter(help));

        c.gridx++;
        c.insets.right = 0;
        back = new Button(ComponentUtils.padButtonCaption(LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "back")));
        panel.add(back, c);
		back.addActionListener(this);
		back.addKeyListener(pressOnEnter(back));

        c.gridx++;

        next = new Button(ComponentUtils.padButtonCaption(LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "next")));
        panel.add(next, c);
		next.addActionListener(this);
		next.addKeyListener(pressOnEnter(next));

        cancel = new Button();
        c.insets.left = 10;
        c.gridx++;
        panel.add(cancel, c);
		refreshCancelCaption();
		cancel.addActionListener(this);
		cancel.addKeyListener(pressOnEnter(cancel));
		}

public void actionPerformed(ActionEvent evt) {
	notifyListeners(evt);
}

/**
 * Presses the button when Enter is pressed on it.
 */
private KeyListener pressOnEnter(final Button button) {
	return new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
			// Enter on a focused, enabled button notifies the listeners directly, with that button
			// as the source, just like a click.
			if (e.getKeyCode() == KeyEvent.VK_ENTER && button.isEnabled())
				notifyListeners(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
		}
	};
}


public void addActionListener(ActionListener al) {
	listeners.addElement(al);
}

    public Component back() {
        return back;
    }

/**
 * Returns the component for cancel conditions
 * @return the cancel component
 */
public Component cancel() {
	return cancel;
}
/**
 * Returns the value of the cancel flag
 *
 * @return the cancel button behavior when used as a cancel button
 */
public int getCancelType() {
	return cancelType;
}
public Component getComponent() {
	return this;
}
/**
 * Returns the help component.
 *
 */
public Component help() {
	return help;
}
    public Component next() {
        return next;
    }

private void notifyListeners(ActionEvent evt) {
	for (int i=0; i < listeners.size(); i++) 
		((ActionListener)listeners.elementAt(i)).actionPerformed(evt);
}

void refreshCancelCaption() {
	String cancelStr = LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "cancel");
	String closeStr = LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "finish");

	// The CLOSE caption comes from the "finish" resource.
	cancel.setLabel(
		 (cancelType == CANCEL) ? ComponentUtils.padButtonCaption(cancelStr) : ComponentUtils.padButtonCaption(closeStr)
	);
}


public void removeActionListener(ActionListener al) {
	listeners.removeElement(al);
}


public void setCancelType(int type) {
	cancelType = type;
	refreshCancelCaption();
}
}

    
/**
* A class that controls how we show and hide the splash screen
 *
 */
public class SplashScreenController implements Runnable {
    private Component trackerComponent;
    private Window splash = null;

    /**
     * Construct a splash screen controller with the specified component
     * @param parent the component used to track image loading
     */
    SplashScreenController(Component parent) {
        trackerComponent = parent;
    }

    private void hideSplashScreen() {
        // The splash window is owned by the hidden frame created in showSplashScreen. Disposing
        // that owner also disposes the splash window it owns.
        if (splash != null)
            splash.getOwner().dispose();
    }

    /**
     * Run the splash
     */
    public void run() {
        showSplashScreen();
        try {
            // The duration is in seconds and is converted to milliseconds, so 3 gives 3000 ms. The
            // splash stays up at least that long, and longer if the wizard has not finished
            // initializing.
            Thread.sleep(AWTWizardUI.this.getSplashDuration() * 1000);
            if (! AWTWizardUI.this.isInitialized())
                waitForWizardInitialization();
        }
        catch (InterruptedException e) { 
        }

        hideSplashScreen();
        AWTWizardUI.this.setSplashDisplayed(false);
    }

    private void showSplashScreen() {
        Frame parent = new Frame("Splash Screen");
        URL resource = null;

        try {
            if (AWTWizardUI.this.includeLocalizedSplashImages)
                resource = AWTWizardUI.this.getLocalizedImage(AWTWizardUI.this.getSplashImage());
            // When no localized splash image is found, the plain splash image name is used.
            if (resource == null)
                resource = AWTWizardUI.this.getWizard().getResource(AWTWizardUI.this.getSplashImage());
        }
        catch (IOException e) {
            AWTWizardUI.this.wizard.getServices().logEvent(this, "err", e);
        }

        // If no image resource could be resolved, no window is shown. run still sleeps and waits
        // for initialization before clearing the splash flag.
        if (resource != null) {
            MediaTracker t = new MediaTracker(trackerComponent);
            Image image = Toolkit.getDefaultToolkit().getImage(resource);
            t.addImage(image, AWTWizardUI.this.WIZARD_IMAGE);

            try {
                t.waitForID(AWTWizardUI.this.WIZARD_IMAGE);
            }
            catch (InterruptedException e) {
            }	
            // The hidden "Splash Screen" frame only serves as the owner of the splash window and
            // is never shown itself.
            splash = new SplashWindow(AWTWizardUI.this, parent, image);
            Dimension sd = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension ld = splash.getSize();

            int x = ((sd.width / 2) - (ld.width / 2));
            int y = ((sd.height / 2) - (ld.height / 2));

            splash.setLocation(x, y);
            splash.show();
        }
    }
}
}
