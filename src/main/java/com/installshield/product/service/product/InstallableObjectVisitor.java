package com.installshield.product.service.product;

import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductComponent;
import com.installshield.product.ProductTree;
import com.installshield.product.ProductTreeIterator;
import com.installshield.product.ProductTreeIteratorFactory;
import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareObjectReference;
import com.installshield.product.StandardProductTreeIterator;
import com.installshield.product.StaticSuite;
import com.installshield.product.UninstallProductAction;
import com.installshield.product.iterators.ActiveProductTreeIterator;
import com.installshield.product.iterators.ProductActionTreeIterator;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.Log;
import com.installshield.util.OperationRejectedException;
import com.installshield.wizard.service.ServiceException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * Defines an abstract visitor that accepts a given product bean and takes
 * whatever action is appropriate to that bean. Explicitly provides the 
 * steps needed to visit software objects, install components, and replace
 * components that are already installed.
 */

public abstract class InstallableObjectVisitor {
	// keys of the software objects that have already been visited
	private Vector visitedKeys = new Vector();
	// key,value - String bean id, Vector of install beans with that id
	private Hashtable installableComponents = new Hashtable();


	/** 
	 * Default no-op call for certain stages in processing.
	 *
	 * @param accumulator the results accumulated so far
	 */

	boolean actionsFailed( Object accumulator ) {
		// With the default false, the install loop in visitComponent never stops early on failure.
		return false;
	}


	/** 
	 * Default no-op call for certain stages in processing.
	 *
	 * @param accumulator the results accumulated so far
	 */

	boolean actionsReplaceFailed( Object accumulator ) {
		// With the default false, the replace loop in replaceComponent never stops early on
		// failure.
		return false;
	}


	/** 
	 * Records the bean ids of the given bean, its resolved bean and, recursively,
	 * all of its installable subcomponents and the beans required by it when it
	 * is a software object.
	 *
	 * @param bean bean to be expanded
	 * @param sobjects table of bean ids accumulated from previous 
	 * expansions
	 */

	private static void addToVirtualStates( ProductBean bean, 
	                                        ProductTreeSource productTreeSource, 
					                                RegistryService registryService, 
					                                Log log,
					                                Hashtable sobjects, 
					                                boolean resolveProductReferences ) {
		// A null bean, or one whose id is already in the table, ends the expansion here.
		if( ( bean == null ) || sobjects.containsKey( bean.getBeanId() ) )
			return;

		// The id is recorded before any recursion, so a bean reached again through its own subtree
		// or required objects stops at the guard above. Moving this below the loops would allow
		// endless recursion on cyclic trees. Only the keys matter; the empty String value is a
		// placeholder.
		sobjects.put( bean.getBeanId(), new String() );
		// For a reference, both the reference's id and the resolved bean's id are recorded. If the
		// reference does not resolve, only the reference's id is kept and nothing below it is
		// expanded.
		ProductBean realBean = resolveProductBean( bean );
		if( realBean != null && realBean != bean )
			sobjects.put( realBean.getBeanId(), new String());

		if( realBean == null )
			return;
		ProductTreeIterator iterator = ProductTreeIteratorFactory.createInstallableComponentIterator( 
			realBean, registryService, productTreeSource, log, resolveProductReferences, false);

		for( ProductBean productBean = iterator.getNext( iterator.begin() );
			 productBean != null && productBean != iterator.end();
			 productBean = iterator.getNext( productBean ) ) {
			// It is important to avoid expanding itself. It will trash local
			// variables.
			if( productBean != realBean ) {
				addToVirtualStates( 
					productBean, productTreeSource, registryService, log, 
					sobjects, resolveProductReferences );
			}
		}

		// get the current active state for any subcomponents that were explicitly
		// required by a software object
		if( realBean instanceof GenericSoftwareObject) {
			iterator = ProductTreeIteratorFactory.
				createProductBeansRequiredBySoftwareObjectIterator( 
					(GenericSoftwareObject)realBean, false);

			for( ProductBean obj = iterator.getNext( iterator.begin() );
					 obj != iterator.end();
					 obj = iterator.getNext( obj ) ) {
				// b serves only as a filter: references resolving to a GenericSoftwareObject, or
				// such objects themselves, are expanded. The original obj is passed on and
				// resolved again by the recursive call.
				ProductBean b = null;
				if( obj instanceof SoftwareObjectReference) {
					SoftwareObject object = realBean.getProductTree().resolveKey(
						((SoftwareObjectReference)obj).getKey());
					if( object instanceof GenericSoftwareObject) {
						b = (GenericSoftwareObject)object;
					}
				} else if( obj instanceof GenericSoftwareObject)
					b = (GenericSoftwareObject)obj;

				if( b != null ) {
					addToVirtualStates( 
						obj, productTreeSource, registryService, log,
						sobjects, resolveProductReferences );
				}
			}
		}
	}


	/**
	 * Compare installed object and incoming object.  Returns true if there is a 
	 * match indicating no further processing (installation or replacement) is 
	 * required of the incoming object. 
	 *
	 * @param installedObject installed software object
	 * @param incomingObject software object
	 * @param actionSupport for product actions
	 * @param log is used when logging events
	 * @exception ServiceException if service is not available
	 */

	boolean checkInstalledVersion( SoftwareObject installedObject, 
			                           SoftwareObject incomingObject, 
				                   		 ProductActionSupport actionSupport, 
						               	 Log log ) throws ServiceException {

    // The incoming key is marked visited only when it still needs processing, meaning nothing is
    // installed or reVisit allows replacement. A match (true) leaves the key unmarked, so the same
    // object can be checked again when reached from another reference.
    boolean match = false;
		if( installedObject == null || reVisit( installedObject, incomingObject, 
		                                        actionSupport, log ) )
			visitedKeys.addElement( incomingObject.getKey() );
		else
      match = true;
		return match;
	}


	/**
	 * Compare the key versions.
 	 * 
	 * @return < 0 if incomingObject is less than installedObject, 0 if equal, > 0
	 * if greater than.
	 * @param incomingObject software object
	 * @param installedObject software object
	 * @exception OperationRejectedException if the versions cannot be compared
	 */

	private int compareKeyVersions( SoftwareObject incomingObject, 
					                        SoftwareObject installedObject ) 
					throws OperationRejectedException {
		return incomingObject.getKey().getVersion().
			compareTo( installedObject.getKey().getVersion() );
	}


	/** 
	 * Create a hash table of all beans recursively found under the specified 
	 * bean that are active. Input beans can be referenced inside a
	 * method or reference static suite. Only those beans accessed from the
	 * root beans of the files will be added to the hash table.
	 *
	 * @return hash table of active beans, key = bean id, value = empty String
	 * @param bean installable bean
	 * @param productTreeSource source of product trees
	 * @param registryService registry service
	 * @param log for logging events
	 * @param resolveProductReferences whether product references are resolved
	 */

	public static Hashtable createVirtualActiveStates( ProductBean bean, 
	                                ProductTreeSource productTreeSource, 
				   	                        RegistryService registryService, 
				   	                        Log log,
				   	                        boolean resolveProductReferences ) {

		// Keys are bean ids; the values are empty placeholders, so only containsKey is meaningful.
		Hashtable sobjects = new Hashtable();
		ProductTreeIterator iterator = ProductTreeIteratorFactory.
			createInstallableComponentIterator( bean, registryService, 
			productTreeSource, log, resolveProductReferences, false);

		for( ProductBean productBean = iterator.getNext( iterator.begin() );
				 productBean != null && productBean != iterator.end();
				 productBean = iterator.getNext( productBean ) ) {
			addToVirtualStates( 
				productBean, productTreeSource, registryService, log, sobjects, 
				resolveProductReferences );
		}
		return sobjects;
	}


	/** 
	 * Simple helper method for enumerating all of the active actions entailed 
	 * in the given product component.
	 *
	 * @param bean owner of the actions
	 */
	
	Enumeration enumerateActiveActions( ProductBean bean ) {
		Vector v = new Vector();
		// Only direct children of the bean are examined. The returned Enumeration walks a separate
		// Vector, so later changes to the tree do not affect it.
		for( int i = 0; i < bean.getProductTree().getChildCount( bean ); i++ ) {
			ProductBean activeAction = bean.getProductTree().getChild( bean, i );
			if( activeAction instanceof ProductAction && 
				  ((ProductAction)activeAction).isActive()) {
				v.addElement( activeAction );}
		}
		return v.elements();
	}


    /** 
	 * Return the product action associated with the given bean id. If
	 * the action is not found in the component then null is returned.
     *
	 * @param component owner of the action
	 * @param id id of the action to be found
	 */

	ProductAction findAction( ProductComponent component, String id ) {
		ProductAction match = null;
		// The search stops at the first child action whose bean id equals id. A null id never
		// matches.
		for( int i = 0; match == null && i < component.getProductTree().getChildCount( component ); i++ ) {
			ProductBean a = component.getProductTree().getChild( component, i );
			if( a instanceof ProductAction && a.getBeanId().equals( id ))
				match = (ProductAction)a;
		}
		return match;
	}


    /** 
     * Subclasses must return an accumulator object that will be used by 
     * the visitor to track results across the entire visitor process.
     */

    abstract Object getDefaultResult();


    /** 
     * Subclasses must return the resolve product references property
     * value used by the InstallableObjectVisitor.
     */

    abstract boolean getResolveProductReferences();


    /** 
     * Called when an incoming action has no installed counterpart.
     *
     * @param action is the action being performed
     * @param installedObject is the installed software object
     * @param affectedTree is the product tree that is affected
     * @param actionSupport to process action 
     * @exception ServiceException if service is not available
     */

    abstract Object getResultForAppendProductAction( ProductAction action, 
	    SoftwareObject installedObject, ProductTree affectedTree, 
	    ProductActionSupport actionSupport ) throws ServiceException;


    /** 
     * Called at the lowest level during the processing of product actions.
     *
     * @param action is the action being performed
     * @param actionSupport to process actions.
     * @exception ServiceException if service is not available
     */

    abstract Object getResultForProductAction( ProductAction action, 
                                               ProductActionSupport 
                                               actionSupport ) 
              throws ServiceException;


    /** 
     * Called for uninstall actions whose target exists in the installed component.
     *
     * @param installedObject is the installed product component
     * @param action remove action 
     * @param affectedTree is the product tree that is affected
     * @param actionSupport to process action 
     * @exception ServiceException if service is not available
     */

    abstract Object getResultForRemoveProductAction( 
	    	SoftwareObject installedObject, UninstallProductAction action, 
	    	ProductTree affectedTree, ProductActionSupport actionSupport ) throws ServiceException;


    /** 
     * Called when an incoming action has an installed counterpart.
     *
     * @param installedAction is the installed instance of the same action
     * @param action represents the current action being installed
     * @param installedObject is the installed product component
     * @param affectedTree is the installed tree 
     * @param actionSupport to process action
     * @exception ServiceException if service is not available
     */

    abstract Object getResultForReplaceProductAction( 
	    	ProductAction installedAction, ProductAction action, 
	    	SoftwareObject installedObject, ProductTree affectedTree, 
	    	ProductActionSupport actionSupport ) throws ServiceException;


	/** 
	 * Simple test for to see if the given component is installed or not.
	 *
	 * @param target represents the nominal version of the component
	 * to be tested.
	 */

	boolean isObjectInstalled( SoftwareObject target ) {
		// A null target counts as installed; otherwise the result is true only for INSTALLED
		// status.
		boolean doVisit = true;
		if( target != null && target.getInstallStatus() != SoftwareObject.INSTALLED )
			doVisit = false;
		return doVisit;
	}


	/** 
	 * Simple test to see if the given component is already in process.
	 *
	 * @param target represents the nominal version of the component
	 * to be tested.
	 */

	boolean isObjectInstalling( SoftwareObject target ) {
		// The result is true for a null target, for INSTALLING status, or for a collected
		// component that is not a replace install.
		boolean ret = true;
		if( target != null && 
	            target.getInstallStatus() != SoftwareObject.INSTALLING ) {
			if( target instanceof ProductComponent ) {
				ProductComponent component = (ProductComponent)target;
				if( !installableComponents.containsKey( component.getBeanId()) ||
					ProductTree.isReplaceInstall( component ) )
					ret = false;
			} else
				ret = false;
		}
		return ret;
	}


	/** 
	 * Simple test to see if the given component is already being replaced.
	 *
	 * @param target represents the nominal version of the component
	 * to be tested.
	 */

	boolean isObjectReplacing( SoftwareObject target ) {
		// This mirrors isObjectInstalling, except that a collected component counts only when it
		// is a replace install.
		boolean ret = true;
		if( target != null && 
	            target.getInstallStatus() != 6 ) {
			if( target instanceof ProductComponent ) {
				ProductComponent component = (ProductComponent)target;
				if( !installableComponents.containsKey( component.getBeanId()) ||
					!ProductTree.isReplaceInstall( component ) )
					ret = false;
			} else
				ret = false;
		}
		return ret;
	}


	/**
	 * Log a message for cant't replace conditions.
	 *
	 * @param a installed object
	 * @param b incoming object
	 * @param actionSupport to process action
	 * @param log for logging events
	 */

	void logCantReplace( SoftwareObject a, SoftwareObject b, 
			                 ProductActionSupport actionSupport, Log log ) {}


	/**
	 * Called after the component has been installed. Specifically this occurs after
	 * product actions have been carried out.
	 *
	 * @param component is the component that was just installed.
	 * @param actionSupport is the product action support used by the visitor.
	 * @exception ServiceException if service is not available
	 */

	void postInstallComponent( ProductBean component, 
		                         ProductActionSupport actionSupport ) 
					throws ServiceException {}

	/** 
	 * Called immediately after a replace component method has been invoked by the
	 * visitor.
	 */

	void postReplaceComponent( ProductBean affected, ProductBean affector, 
			  	                   ProductActionSupport actionSupport ) 
					throws ServiceException {}


	/**
	 * Called after a component has been visited.
	 */

	void postVisitComponent( ProductBean component, 
		                       ProductActionSupport actionSupport ) throws ServiceException {}


	/** 
	 * Called right before the processing of the component installation starts. Called
	 * before the invocation of any of the product actions associated with the compnent
	 * in question.
	 *
	 * @param component represents the component that is currently being processed
	 * @exception ServiceException if service is not available
	 */

	void preInstallComponent( ProductBean component, 
		                        ProductActionSupport actionSupport ) 
					throws ServiceException {}


	/**
	 * Called before the actions of a replacing component are processed. 
	 */

	void preReplaceComponent( ProductBean affected, ProductBean affector, 
			                      ProductActionSupport actionSupport ) 
					throws ServiceException {}


	/**
	 * Called before a component is visited. Returning false skips the component.
	 *
	 * @param component represents the current component being processed
	 * @exception ServiceException if service is not available
	 */

	boolean preVisitComponent( ProductBean component, 
		                         ProductActionSupport actionSupport) 
					throws ServiceException {
		// By default every component is visited. A subclass returning false skips all actions and
		// post hooks for that component.
		return true; 
	}


	/** 
	 * Called when the actions of a component failed.
	 *
	 * @param component represents the current component being processed
	 * @param actionSupport to process actions
	 * @param iterator is the iterator being used
	 * @exception ServiceException if service is not available
	 */

	void processActionsFailed( ProductBean component, 
		                         ProductActionSupport actionSupport, 
							                 ProductTreeIterator iterator ) 
			throws ServiceException {}


	void processActionsReplaceFailed( ProductBean component, ProductActionSupport actionSupport )
		throws ServiceException {
	}


	/**
	 * Call back designed for processing of the accumulator objects.
	 *
	 * @param accumulator so far
	 * @param newResult is the result for the latest visitor result
	 */

	abstract Object processNewResult( Object accumulator, Object newResult );


	/**
	 * Called when the replace option allows the user to decide whether the
	 * incoming object replaces the installed object. The default is to replace.
	 *
	 * @param installedObject represents the installed object
	 * @param incomingObject represents the software object which may or may not 
	 * replace the installed object
	 * @param replaceOption is the current replace option value
	 * @param actionSupport to process action
	 */

	boolean promptToReplace( SoftwareObject installedObject, 
		                       SoftwareObject incomingObject, 
													 int replaceOption, 
													 ProductActionSupport actionSupport ) {
		// The default always allows replacement, including older versions under
		// REPLACE_UNLESS_OLDER.
		return true;
	}


	/**
	 * Check replace options and version numbers. Override the option where applicable.
	 * Return true if the installation/replacement needs to continue on the basis of
	 * the decision indicated by the replace option or module upgrade rule.
	 *
	 * @param installedObject represents the installed object
	 * @param incomingObject represents the software object which may or may not 
	 * replace the installed object
	 * @param actionSupport products action support to process action
	 * @param log is used when logging events
	 */

	boolean reVisit( SoftwareObject installedObject, 
		               SoftwareObject incomingObject, 
			               		 ProductActionSupport actionSupport, Log log ) 
		throws ServiceException {
		// A GenericSoftwareObject takes its option from its product tree. Any other object uses
		// its own option, with REPLACE_INHERITED treated as REPLACE_UNLESS_OLDER.
		int option;
		if( incomingObject instanceof GenericSoftwareObject )
			option = ((GenericSoftwareObject)incomingObject).getProductTree().getReplaceOption( 
				(GenericSoftwareObject)incomingObject );
		else {
			option = incomingObject.getReplaceOption();
			if( option == SoftwareObject.REPLACE_INHERITED )
				option = SoftwareObject.REPLACE_UNLESS_OLDER;
		}
		boolean doIt = true; 
		// With nothing installed, the result is always true whatever the option.
		if( installedObject != null ) {
			switch( option ) {
			case SoftwareObject.REPLACE_ALWAYS:
				// no action
				break;
			case SoftwareObject.REPLACE_NEVER:
				doIt = false;
				logCantReplace( installedObject, incomingObject, actionSupport, log );
				break;
			case SoftwareObject.REPLACE_NEWER:
				try {
					// Equal versions count as not newer, so an incoming object with the same
					// version as the installed one is not replaced.
					if( compareKeyVersions( incomingObject, installedObject ) <= 0 ) {
						doIt = false;
						logCantReplace( installedObject, incomingObject, actionSupport, log );
					}
				} catch( OperationRejectedException e ) {
					// A failed version comparison becomes an unchecked Error, not a
					// ServiceException, so it bypasses callers' ServiceException handling.
					throw new Error(e.getMessage());
				}
				break;
			case SoftwareObject.REPLACE_UNLESS_OLDER:
				try {
					// The prompt is consulted only when the incoming version is older, because &&
					// short-circuits. With the default promptToReplace, an older object still
					// replaces the installed one.
					if( compareKeyVersions( incomingObject, installedObject ) < 0 &&
							!promptToReplace( installedObject, incomingObject,
						  					SoftwareObject.REPLACE_UNLESS_OLDER, actionSupport ) ) {
						doIt = false;
						logCantReplace( installedObject, incomingObject, actionSupport, log );
					}
				} catch( OperationRejectedException e ) {
					throw new Error(e.getMessage());
				}
				break;
			case SoftwareObject.REPLACE_PROMPT:
				if( !promptToReplace( installedObject, incomingObject,
				                        SoftwareObject.REPLACE_PROMPT, actionSupport ) ) {
					doIt = false;
					logCantReplace( installedObject, incomingObject, actionSupport, log );
				}
				break;
			// An unknown option skips the object and logs the error to both the action support and
			// the log.
			default: // error, should never occur
				doIt = false;
				String text = "illegal replace option: option = "  + 
							   incomingObject.getReplaceOption();
				actionSupport.logEvent( this,  "err", text );
				log.logEvent( this,  "err", text );
				break;
			}
		}
		return doIt;
	}


	/** 
	 * Processes the active actions of a component against the installed
	 * version of the component, if one exists.
	 *
	 * @param bean represents the current component being processed
	 * @param actionSupport to process action
	 * @exception ServiceException if service is not available
	 */

	Object replaceComponent( ProductBean bean, ProductActionSupport actionSupport )
		throws ServiceException {
		// Any value of this system property turns on order logging, as long as action support is
		// present.
		if( System.getProperty("is.debug.order") != null && actionSupport != null){
        	actionSupport.logEvent( this, "wrn",
        	                        "Replace:  id = " + bean.getBeanId() + " ; " +
    								"name = " + bean.getDisplayName());
        }
		Object accumulator = getDefaultResult();
		if( preVisitComponent(bean, actionSupport) ) {
			// The result is not reset per action. When an uninstall action calls nothing, the
			// previous value is passed to processNewResult again; for the first action this is the
			// default result.
			Object result = getDefaultResult();
			// get the reference to the destination product tree 
			ProductTree productTree = bean.getProductTree().getUninstallTree();
			String targetLocation = bean.getProductTree().getInstallLocation( bean );
			// get the reference to the object being replaced if it exists
			SoftwareObject installedSo = productTree.findSoftwareObject( 
					   ((SoftwareObject)bean).getKey().getUID(), 
					   targetLocation);

			if( installedSo != null && installedSo instanceof ProductBean )
				preReplaceComponent( (ProductBean)installedSo, bean, actionSupport );

			// enumerate throught he non-builtin (active)  actions
			Enumeration ate = enumerateActiveActions( bean );
			// Once actionsReplaceFailed reports failure, the remaining actions are skipped. The
			// failure callback below runs once after the loop.
			while( !actionsReplaceFailed( accumulator ) && ate.hasMoreElements() ) {
				ProductAction action = (ProductAction)ate.nextElement();
				if( installedSo != null )
					if( action instanceof UninstallProductAction ) {
						UninstallProductAction ua = (UninstallProductAction)action;
						String id = ua.getTargetBeanId();
						// Under a StaticSuite root, the uninstall target id is translated through
						// the sub-product reference id before lookup. Without a reference id, the
						// raw target id is used.
						if( productTree.getRoot() instanceof StaticSuite) {
							String refId = StaticSuite.getSubProductReferenceId(bean); 
							if( refId != null )
								id = StaticSuite.resolveReferencedBeanId( refId, ua.getTargetBeanId());
						}

						// The cast assumes the installed object is a ProductComponent.
						ProductAction a = findAction( (ProductComponent)installedSo, id );
						// A removal happens only when the installed component has the action and
						// its status is INSTALLED; otherwise this action yields nothing new.
						if( a != null && 
						        installedSo.getInstallStatus() == SoftwareObject.INSTALLED )
							result = getResultForRemoveProductAction( 
								installedSo, ua, productTree, actionSupport );
					} else {
						ProductAction installedAction = findAction( 
							(ProductComponent)installedSo, 
							action.getBeanId());
						if( installedAction != null)
							result = getResultForReplaceProductAction( 
								installedAction, action, installedSo, 
								productTree, actionSupport );
						else
							result = getResultForAppendProductAction( 
								action, installedSo, productTree, actionSupport);
					}
				else // here the product is being forced to exist because there
					 // are no installed components or actions to be replaced against
					result = getResultForProductAction( action, actionSupport );
				accumulator = processNewResult( accumulator, result );
			}
			if( actionsReplaceFailed( accumulator ) )
				processActionsReplaceFailed( bean, actionSupport );

			if( installedSo != null && installedSo instanceof ProductBean )
				postReplaceComponent( (ProductBean)installedSo, bean, actionSupport );

			postVisitComponent( bean, actionSupport);
		}
		return accumulator;
	}


	/**
	 * A bean that is not a reference is returned as is. A reference yields null when its key does
	 * not resolve to a ProductBean.
	 */
	private static ProductBean resolveProductBean( ProductBean bean ) {
		ProductBean resolved = null;
		if (bean instanceof SoftwareObjectReference) {
			SoftwareObjectKey key = ((SoftwareObjectReference)bean).getKey();
			SoftwareObject object = bean.getProductTree().resolveKey(key);
			if( object != null && object instanceof ProductBean )
				resolved = (ProductBean)object;
		} else
			resolved = bean;
		return resolved;
	}


	/**
	 * Tells whether visiting should go on given the accumulated result.
	 * The default return value is true.
	 *
	 * @param accumulator the results accumulated so far
	 */

	boolean shouldContinue( Object accumulator ) {
		// By default every visiting loop runs to the end of its iterator.
		return true; 
	}


  /**
   * This is called with the nominal bean and the key it resolves to, once for each referencing
   * bean of a component.
   */
  void updateSoftwareObject( ProductBean nominal, SoftwareObjectKey key ) throws ServiceException {
	}


	/** 
	 * Installs a component by processing its active product actions.
	 *
	 * @param bean represents the current component being processed
	 * @param actionSupport to process action
	 * @exception ServiceException if service is not available
	 */

	Object visitComponent( ProductBean bean, ProductActionSupport actionSupport )
		throws ServiceException {
		if( System.getProperty("is.debug.order") != null && actionSupport != null){
        	actionSupport.logEvent( this, "wrn",
				                        "Install:  id = " + bean.getBeanId() + " ; " +
				                        "name = " + bean.getDisplayName());
        }

		Object accumulator = getDefaultResult();
		if( preVisitComponent( bean, actionSupport ) ) {
			preInstallComponent( bean, actionSupport );

			// The wrappers narrow the walk to active beans and then to actions only. The cast to
			// ProductAction in the loop relies on this last filter.
			ProductTreeIterator iterator = 
				new StandardProductTreeIterator( bean );
			iterator = new ActiveProductTreeIterator( iterator );
			iterator = new ProductActionTreeIterator( iterator );

			Object result = null;
			for( ProductBean productBean = iterator.getNext( iterator.begin() );
					 !actionsFailed( accumulator ) && productBean != iterator.end();
					 productBean = iterator.getNext( productBean )) {
				result = getResultForProductAction( (ProductAction)productBean, actionSupport );
				accumulator = processNewResult( accumulator, result );
			}
			if( actionsFailed( accumulator ) )
				processActionsFailed( bean, actionSupport, iterator );

			// The post-install and post-visit hooks run even when the actions failed.
			postInstallComponent( bean, actionSupport );
			postVisitComponent( bean, actionSupport);
		}
		return accumulator;
	}


	/** 
	 * Visit every installable component found in this installation, update the
	 * software objects referring to it and install or replace it if needed.
	 *
	 * @param bean represents the bean whose components are processed
	 * @param productTreeSource source of product trees
	 * @param actionSupport to process action
	 * @param registryService registry service
	 * @param log for logging events
	 * @exception ServiceException if service is not available
	 */

	Object visitInstallableComponents( ProductBean bean, ProductTreeSource productTreeSource, 
		ProductActionSupport actionSupport, RegistryService registryService, Log log ) throws ServiceException {

		// Only components that visitSoftwareObject placed in installableComponents are processed,
		// in the order given by the ordered component iterator.
		Object accumulator = getDefaultResult();

		// iterate through all of the components...
		ProductTreeIterator iterator = ProductTreeIteratorFactory.createOrderedComponentIterator( 
			bean, productTreeSource, log, getResolveProductReferences() );
		ProductBean productBean = iterator.getNext( iterator.begin() );

		while( shouldContinue( accumulator ) && productBean != iterator.end() ) {
			Object result = getDefaultResult();
			if( productBean instanceof ProductComponent && 
				installableComponents.containsKey( productBean.getBeanId()) ) {
				boolean ret = false;
				// The cast assumes every collected ProductComponent is a GenericSoftwareObject.
				GenericSoftwareObject so = (GenericSoftwareObject)productBean;

				// compare the installed object to the incoming object and
				// determine whether or not the object can / should be installed

				String destination = productBean.getProductTree().getInstallLocation( so );
				SoftwareObject installedObject = registryService.getSoftwareObject( 
					so.getKey().getUID(), destination);
				// A true result means the installed copy is kept and the component is neither
				// installed nor replaced. The referencing beans below are still updated with its
				// key either way.
				ret = checkInstalledVersion( 
							installedObject, so, actionSupport, log );

				Vector v = (Vector)installableComponents.get(productBean.getBeanId());
				for( Enumeration e = v.elements(); e.hasMoreElements(); ) {
					updateSoftwareObject((ProductBean)e.nextElement(), so.getKey());
				}

				// Replace installs go through replaceComponent; all others are installed fresh
				// through visitComponent.
				if( !ret ) {
					if( !ProductTree.isReplaceInstall( productBean ) )
						result = visitComponent(productBean, actionSupport);
					else
						result = replaceComponent(productBean, actionSupport);
				}
				// A skipped component still contributes the default result to the accumulator.
				accumulator = processNewResult( accumulator, result );
			}
			productBean = iterator.getNext( productBean );
		}
		return accumulator;
	}


	/** 
	 * Visit every software object reachable from the root of the bean's product
	 * tree, taking the virtual active states into account.
	 *
	 * @param bean represents the current bean being processed
	 * @param productTreeSource source of product trees
	 * @param actionSupport to process action
	 * @param registryService registry service
	 * @param log for logging events
	 * @exception ServiceException if service is not available
	 */

	Object visitProductBean( ProductBean bean, ProductTreeSource productTreeSource, 
			                   ProductActionSupport actionSupport, 
					               RegistryService registryService, Log log ) throws ServiceException {

		// Virtual states are gathered from the given bean, but the walk starts at the tree root
		// and is limited to the ids in that table.
		Object accumulator = getDefaultResult();
		// Gather virtual states 
		Hashtable sobjects = createVirtualActiveStates( bean, productTreeSource, registryService, log, 
																							      getResolveProductReferences() );

		// Find the root and process all of the software objects it references

		ProductTreeIterator iterator = ProductTreeIteratorFactory.
			createVirtualInstallableComponentIterator( bean.getProductTree().getRoot(),
																								 productTreeSource, log, getResolveProductReferences(),
			                                           true, sobjects );

		ProductBean productBean = iterator.getNext( iterator.begin() );
		while( shouldContinue( accumulator ) && productBean != iterator.end() ) {
			Object result = visitSoftwareObject( productBean, productTreeSource, actionSupport, registryService, log );
			accumulator = processNewResult( accumulator, result );
			productBean = iterator.getNext( productBean );
		}

		return accumulator;
	}


	/** 
	 * Visits the product beans and then, if processing should continue, the
	 * installable components.
	 *
	 * @param bean represents the current bean being processed
	 * @param productTreeSource source of product trees
	 * @param actionSupport to process action
	 * @param registryService registry service
	 * @param log for logging events
	 * @exception ServiceException if service is not available
	 */

	Object visitProductBeans( ProductBean bean, ProductTreeSource productTreeSource, 
			                      ProductActionSupport actionSupport, RegistryService registryService, 
					                  Log log ) throws ServiceException {
		// The two phases must run in this order. The bean pass fills installableComponents and the
		// per-component reference lists, and the component pass acts only on ids collected there.
		// Swapped, the second phase would find nothing to install.
		Object result = processNewResult( getDefaultResult(), 
		                                  visitProductBean( bean, productTreeSource, actionSupport, registryService, log) );
		if( shouldContinue( result ) )
			result = processNewResult( result, visitInstallableComponents( bean, productTreeSource, actionSupport, 
								       					                             registryService, log ) );
		return result;
	}

  /** 
   * Visits a single software object or reference. Components are collected for
   * later installation; other software objects are checked against the
   * installed version and updated.
   */

  Object visitSoftwareObject( ProductBean bean, ProductTreeSource productTreeSource, 
		      ProductActionSupport actionSupport, RegistryService registryService, 
					      Log log ) throws ServiceException {
		Object accumulator = getDefaultResult();
		SoftwareObject target = null;
		SoftwareObjectKey key = null;
		if( bean instanceof SoftwareObject ) {
			target = (SoftwareObject)bean;
			key = target.getKey();
		} else if( bean instanceof SoftwareObjectReference ) {
			key = ((SoftwareObjectReference)bean).getKey();
			target = bean.getProductTree().resolveKey(key);
			if( target != null ) {
				key = target.getKey();
				if( !wasVisited( key ) ) { // no dupes
					accumulator = processNewResult( accumulator, visitProductBean( (ProductBean)target, productTreeSource, 
						actionSupport, registryService, log ) );
					key = target.getKey();
				}
			}
		}
		// When the bean is neither a SoftwareObject nor a reference, key is null and nothing
		// further happens.
		if( shouldContinue( accumulator ) && key != null ) {
			// the objects must not be visited twice
			if( !wasVisited( key ) && target != null ) {
				if( target instanceof ProductComponent) {
					ProductComponent component = (ProductComponent)target;
					if( !installableComponents.containsKey(component.getBeanId()))
						installableComponents.put( component.getBeanId(), new Vector());
				} else {
					// Only a GenericSoftwareObject has an install location to look up. For any
					// other software object installedObject stays null, so checkInstalledVersion
					// treats it as not installed.
					SoftwareObject installedObject = null;
					if( target instanceof GenericSoftwareObject ) {
						// first, check the installed version of the object against
						// the incoming object
						GenericSoftwareObject gso = (GenericSoftwareObject)target;
						String destination = bean.getProductTree().getInstallLocation( gso );
						installedObject = registryService.getSoftwareObject( 
							key.getUID(), destination);
					}
					checkInstalledVersion( installedObject, target, 
								 actionSupport, log );
				}
			}
			// This runs even for keys already visited, so every bean referring to a collected
			// component ends up in its list exactly once. The contains test prevents duplicates
			// when the same bean is reached twice.
			if( target instanceof ProductComponent ) {
				ProductComponent component = (ProductComponent)target;
				if( installableComponents.containsKey(component.getBeanId())) {
					Vector v = (Vector)installableComponents.get(component.getBeanId());
					if( !v.contains( bean ) )
						v.addElement( bean );
				}
			} else {
				if( System.getProperty("is.debug.order") != null && actionSupport != null) {
					actionSupport.logEvent( this, "wrn",
						                        "Install:  id = " + bean.getBeanId() + " ; " +
						                        "name = " + bean.getDisplayName());
				}
				// Non-component objects are updated on every visit, including keys already visited
				// or kept at their installed version.
				updateSoftwareObject(bean, key);
			}
		}
		return accumulator;
	}


	/** 
	 * Tests whether the software object with the given key has already been visited.
	 *
	 * @param target key of the software object to be tested.
	 */

	boolean wasVisited( SoftwareObjectKey target ) {
		// Membership uses SoftwareObjectKey equality and scans the Vector linearly.
		return visitedKeys.contains( target );
	}
}
