/*
 * Hosts a SceneView in a docking panel and gives it toolbar actions (color check, grid, reset,
 * show document, an extra button, back and forward history, tilt, sticky) that change the view's
 * image flag or state. Flags such as checked, gridEnabled, ratingEnabled, zoomEnabled, tilted and
 * sticky are recomputed from the view by refreshActionStates and pushed to the checkboxes by
 * updateActionSelection, both run through refreshAll while updatingActions is raised. setModel
 * swaps the hosted view and moves this listener to it; view events then either refresh the actions
 * or relabel the history buttons. reloadModel detaches and remembers the view's document, and
 * openDocument later puts it back.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.util.Path;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

/**
 * Dockable holding a point-of-view scene view.
 */
public class PovDockable extends AppDockable implements ViewEventListener, ItemViewProvider {

    /**
     * Built once at class initialization; every key and label below indexes into it, so it must
     * hold at least 41 entries (the highest index used is 40).
     */
    private static final String[] strings = decodeStrings();
    private static final String EMPTY_A = ""; 
    private static final String EMPTY_B = ""; 
    private static final String forwardButtonKey = strings[37];
    private static final String backButtonKey = strings[22];
    private static final String extraTextKey = strings[7];
    private static final String otherTextKey = strings[9];
    /**
     * Hosted view, null until setModel; setGridEnabled, setChecked, setTilted, setSticky, the
     * reset button and openDocument call getModel() without a null check and so need one set.
     */
    @Nullable
    private SceneView model;
    @Nullable
    private SimpleSelectableAction gridAction = null;
    private boolean gridEnabled = false;
    private boolean ratingEnabled = false;
    /**
     * Package-visible and null when touch-screen mode skips action creation, which is why refresh
     * code checks each action for null.
     */
    SimpleSelectableAction checkAction = null;
    private boolean checked = false;
    private boolean zoomEnabled = false;
    SimpleSelectableAction tiltAction = null;
    private boolean tilted = false;
    SimpleSelectableAction stickyAction = null;
    /**
     * Starts true; the sticky checkbox shows the inverse (!sticky), and the model is linked
     * exactly when sticky is false.
     */
    private boolean sticky = true;
    /**
     * Raised by refreshAll and around the grid's initial selection so the grid listener ignores
     * selection changes made by code rather than by the user.
     */
    boolean updatingActions = false;
    private SimpleButtonAction buttonAction;
    private SimpleButtonAction buttonAction2;
    /**
     * Document detached by reloadModel and reused by openDocument; it is not cleared after use, so
     * later opens pick it up again.
     */
    private EntryCleaner document;
    private String dockId;

    /**
     * Decodes the string table: parts of a length-prefixed block are XORed with a key and a 7-entry mask.
     */
    private static String[] decodeStrings() {
        // Every slot is filled first, so any slot the loop never reaches keeps the fill value; the
        // loop only runs when the first block is non-empty.
        final String[] decoded = new String[41];
        java.util.Arrays.fill(decoded, "");
        final int[] mask = {66, 95, 21, 55, 98, 121, 21};
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int partLength = 3;
        int pos = -1;
        int key = 54;
        boolean lastBlock = false;
        while (dataLength > 0) {
            // The pre-increment steps pos past the length character (or from -1 to 0 on the first
            // part) before taking partLength characters.
            final char[] chars = data.substring(++pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                // The mask is indexed modulo 7, so the eighth character (index 7) uses mask[0]
                // again, combined with the block's key.
                chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += partLength;
            // After the part, pos sits on the next length character, which sets the size of the
            // following part.
            if (pos < dataLength) {
                partLength = data.charAt(pos);
            } else if (lastBlock) {
                return decoded;
            } else {
                // The first block is exhausted, so decoding moves to a second block with its own
                // key and a first part of 8; lastBlock makes the next exhaustion return.
                data = "";
                dataLength = "".length();
                partLength = 8;
                pos = -1;
                key = 101;
                lastBlock = true;
            }
        }
        return decoded;
    }

    @Nullable
    public SceneView getModel() {
        return model;
    }

    protected boolean hasModel() {
        return getModel() != null;
    }

    public SceneView getModelOrNull() {
        return getModel();
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean isRatingEnabled() {
        return ratingEnabled;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

	/**
	 * Creates a point-of-view dockable.
	 *
	 * @param context application context
	 * @param index identifier used in the dockable's path
	 * @param dockId prefix of the setting holding the storage path
	 */
	public PovDockable(final @NonNull AppContext2 context,
                       final int index,
                       String dockId) {
		// The dockable's path is strings[38] followed by the index, so indices 1 and 2 give
		// distinct paths.
		super(context, new Path(strings[38] + index));
		this.dockId = dockId;
		setLayout(new BorderLayout());

		initView();

		// The source is filled with actions before it is offered, so the offer includes them all.
		final DefaultDockActionSource actionSource = createActionSource();
		addActions(actionSource);
        setActionOffers(actionSource);
        bindContext(getContext());
	}

	private void addActions(final DefaultDockActionSource actionSource) {
		// Touch-screen mode adds no actions at all, leaving every action field null.
		if (Feature.TOUCH_SCREEN.isEnabled()) {
			return;
		}
		addCheckAction(actionSource);
        addGridAction(actionSource);
        addResetButton(actionSource);
        addShowDocumentButton(actionSource);
		addExtraButton(actionSource);
        addHistoryButtons(actionSource);
        addTiltAction(actionSource);
        addStickyAction(actionSource);
	}

	@Override
	protected final DefaultDockActionSource createActionSource() {
		// The hint asks DockingFrames to place these actions in the action-guard area on the left.
		return new DefaultDockActionSource(new LocationHint(LocationHint.ACTION_GUARD, LocationHint.LEFT));
	}


	/**
	 * Detaches the document from the model, remembering it, and refreshes the dockable.
	 * Only logs an error if there is no model.
	 */
	public void reloadModel() {
	    if (!hasModel()) {
	        Log.logger.error(strings[27]);
        } else {
            // The document is saved before being detached so openDocument(true) can restore it
            // later.
            document = getModel().getDocument();
            getModel().setDocument((EntryCleaner)null);
        }
 		// Runs even without a model, closing the view on the event thread.
 		notifyModelChanged();
	}

	/**
	 * @param model a (not necessarily open) scene view
	 */
	public void setModel(@Nullable final SceneView model) {
		// The old view is unregistered and removed first so it stops sending events to this
		// dockable.
		if (hasModel()) {
			getModel().removeListener(this);
			remove(getModel());
		}
		if (model != null) { // if passing null, means removing/destroying past view (not entering null as a view)
			model.addListener(this);
			add(model);
		}
		// Assigned before updateTitle and refreshAll, which read the new view through getModel().
		this.model = model;
		updateTitle();
        refreshAll();
	}

	public void updateTitle() {
		if (!hasModel()) {
			setTitleText(EMPTY_A);
			return;
		}
		final EntryCleaner doc = getModel().getDocument();
		// Without a document the title carries only the view label.
		if (doc == null) {
			setTitleText(getModel().getViewLabel() + strings[0] + EMPTY_A + EMPTY_B);
			return;
		}
		// Full title: view label, separator, optional source label with its own separator
		// (multi-source only), page label, separator, document name, then optional info and the
		// mode text.
		final Page page = doc.getOwner().getPage();
		String pageLabel = page.getLabel() + strings[18] + doc.getName();
		if (App3.isMultiSource()) {
			pageLabel = App3.lookup((Object) doc).getLabel() + strings[36] + pageLabel;
		}
		pageLabel = getModel().getViewLabel() + strings[8] + pageLabel;

		final Object value = doc.getProperty(PropertyKeys.INFO);
		if (value != null) {
			pageLabel += strings[29] + value + EMPTY_B;
		}
		final String mode = getModel().isAlternateMode() ? EMPTY_A : EMPTY_B;

		pageLabel += " " + mode ;

		setTitleText(pageLabel);
	}

 	/**
 	 * Goes back in history; wired to buttonAction2, whose label onViewEvent builds from the back
 	 * history.
 	 */
 	private void onButtonAction() {
		if (hasModel()) {
			getModel().historyBack();
		}
	}

	/**
	 * Goes forward; wired to buttonAction, labelled from the forward history.
	 */
	private void onButtonAction2() {
		if (hasModel()) {
			getModel().historyForward();
		}
	}

    public void refreshActionStates() {
		final SceneView model = getModel();
		// With no view or no document the flags keep their previous values.
		if (model == null) return;
		final EntryCleaner doc = model.getDocument();
		if (doc == null) return;

		final ImageFlag aspect = model.getImageFlag();
		boolean calculating = model.isCalculating();
		// Example: while the view is calculating, zoomEnabled and ratingEnabled are both false, so
		// checked and gridEnabled become false and both checkboxes are disabled.
		zoomEnabled = doc.hasFlag(ImageFlag.DEFAULT) && !calculating;
        checked = isZoomEnabled() && model.getImageFlag().getImageType() == ImageType.COLOR;
        if (checkAction != null) {
            checkAction.setEnabled(isZoomEnabled());
        }
        if (stickyAction != null) {
            // sticky is read back from the model only when the sticky action exists.
            sticky = !model.isLinked();
        }
        tilted = model.isTilted();
        // Rating (and so the grid checkbox) needs the document to support the current flag with
        // the grid switched on.
        ratingEnabled = doc.hasFlag(aspect.withGrid(true)) && !calculating;
		gridEnabled = isRatingEnabled() && model.getImageFlag().isGrid();
        if (gridAction != null) {
            gridAction.setEnabled(isRatingEnabled());
        }
    }

    public void refreshAll() {
        // Cleared outside the try, so an exception from a refresh step is logged and the guard is
        // still lowered.
        updatingActions = true;
        try {
            if (!Feature.TOUCH_SCREEN.isEnabled()) {
                refreshActionStates();
                updateActionSelection();
            }
            // The title is updated even in touch-screen mode, where no actions exist.
            updateTitle();
        } catch (Exception e) {
            Log.logger.error(e.getStackTrace());
        }
        updatingActions = false;
    }

    private void updateActionSelection() {
        if (gridAction != null) {
            gridAction.setSelected(gridEnabled);
        }
        if (checkAction != null) {
            checkAction.setSelected(checked);
        }
        if (stickyAction != null) {
            // Inverted because the checkbox selected means linked, the opposite of sticky.
            stickyAction.setSelected(!sticky);
        }
        if (tiltAction != null) {
            tiltAction.setSelected(tilted);
        }
    }

    private void addHistoryButtons(final DefaultDockActionSource actionSource) {
		buttonAction2 = ActionFactory.createButton(actionSource, strings[11], strings[32], 18, (ActionListener) event -> onButtonAction());
		buttonAction = ActionFactory.createButton(actionSource, strings[34], strings[17], 18, (ActionListener) event -> onButtonAction2());
	}

	private void addResetButton(final DefaultDockActionSource actionSource) {
        // The lambda looks up the model only when clicked.
        ActionFactory.createButton(actionSource, strings[26], strings[2], 18,
			(ActionListener) event -> getModel().resetView());
    }

	private void addShowDocumentButton(final DefaultDockActionSource actionSource) {
    	final PropertyMap propertyMap = getContext().getProperties();
    	// The label comes from the properties under strings[30], falling back to strings[4].
    	ActionFactory.createButton(actionSource, propertyMap.getString((Object) strings[30], strings[4]), strings[15], 18,
			(ActionListener) event -> showCurrentPicture());
	}

	private void showCurrentPicture() {
		final SceneView model = getModel();
		// Does nothing when there is no view or the view has no document.
		final EntryCleaner document = model != null ? model.getDocument() : null;
		if (document != null) {
			getContext().showDocument(document, true, true);
		}
	}

	private void addGridAction(final DefaultDockActionSource actionSource) {
        gridAction = new SimpleSelectableAction.Check();
        gridAction.setText(Translator.translate(strings[5]));
        gridAction.setIcon(IconLoader.load(strings[31], strings[39], 18));
        gridAction.setSelectedIcon(IconLoader.load(strings[31], strings[6], 18));
        updatingActions = true;
        gridAction.setSelected(false);
        updatingActions = false;
        // Attached after the initial selection; it skips changes made while updatingActions is set
        // so refreshAll's syncing does not call setGridEnabled back.
        gridAction.addSelectableListener((action, set) -> {
            if (!updatingActions) {
                setGridEnabled(gridAction.isSelected());
            }
        });
        actionSource.add(gridAction);
    }

    public void setGridEnabled(final boolean gridEnabled) {
        // Turning the grid on is refused silently unless rating is enabled; turning it off always
        // goes on.
        if (gridEnabled && !isRatingEnabled()) {
            return;
        }
        // During a calculation nothing changes and refreshAll resyncs the checkbox to the model,
        // undoing the click.
        if (getModel().isCalculating()) {
            refreshAll();
            return;
        }
        this.gridEnabled = gridEnabled;
        final ImageFlag aspectOld = getModel().getImageFlag();
        ImageFlag aspectNew;
        // The flag is toggled only if the wanted grid state differs from the current one;
        // otherwise the same flag is set again.
        if (this.gridEnabled == aspectOld.isGrid()) {
            aspectNew = aspectOld;
        } else {
            aspectNew = aspectOld.withGridToggled();
        }
        // refreshAll reads the model's current flag, which is still the old one here; the new flag
        // is applied on the next line.
        refreshAll();
        getModel().setImageFlag(aspectNew);
    }

    public void toggleGrid() {
        setGridEnabled(!gridEnabled);
    }

    private void addCheckAction(final DefaultDockActionSource actionSource) {
		checkAction = new SimpleSelectableAction.Check();
		checkAction.setText(Translator.translate(strings[10]));
		checkAction.setIcon(IconLoader.load(strings[31], strings[16], 18));
		checkAction.setSelectedIcon(IconLoader.load(strings[31], strings[3], 18));
		checkAction.addSelectableListener(new CheckActionListener(this));
		actionSource.add(checkAction);
	}

    /**
     * The parameter sets checked; as with the grid, a click during calculation is reverted by
     * refreshAll.
     */
    public void setChecked(final boolean zooming) {
        if (getModel().isCalculating()) {
            refreshAll();
            return;
        }
       	this.checked = zooming;
        ImageFlag aspectNew = null;
        ImageFlag imageFlag = getModel().getImageFlag();
		// A missing flag is logged and replaced by ImageFlag.DEFAULT so the comparison below can
		// proceed.
		if (imageFlag == null) {
			Log.logger.error(strings[24]);
        	imageFlag = ImageFlag.DEFAULT;
		}
        // Example: a COLOR flag with zooming true is kept; a non-COLOR flag with zooming true is
        // toggled to color.
        aspectNew = (imageFlag.getImageType() == ImageType.COLOR) == zooming ? imageFlag : imageFlag.withColorToggled();
        refreshAll();
        if (aspectNew != null) {
            getModel().setImageFlag(aspectNew);
        }
	}

    public void recheck() {
        // Re-applies the stored checked state so the view's image type matches it again.
        setChecked(checked);
    }

    private void addTiltAction(final DefaultDockActionSource actionSource) {
        tiltAction = new SimpleSelectableAction.Check();
        tiltAction.setText(Translator.translate(strings[35]));
        tiltAction.setIcon(IconLoader.load(strings[31], strings[40], 18));
        tiltAction.setSelectedIcon(IconLoader.load(strings[31], strings[12], 18));
        tiltAction.addSelectableListener(new TiltActionListener(this));
        actionSource.add(tiltAction);
    }

    public void setTilted(final boolean tilted) {
        // The tilted field is not set here; refreshAll reads it back from model.isTilted().
        getModel().setTilted(tilted);
        refreshAll();
    }

    public void toggleTilt() {
        setTilted(!tilted);
    }

    private void addStickyAction(final DefaultDockActionSource actionSource) {
		stickyAction = new SimpleSelectableAction.Check();
		stickyAction.setText(Translator.translate(strings[23]));
		stickyAction.setIcon(IconLoader.load(strings[1], strings[19], 18));
		stickyAction.setSelectedIcon(IconLoader.load(strings[31], strings[28], 18));
		stickyAction.addSelectableListener(new StickyActionListener(this));
		actionSource.add(stickyAction);
	}

    private void addExtraButton(final DefaultDockActionSource actionSource) {
		final SimpleButtonAction sba = new SimpleButtonAction();
		sba.setText(Translator.translate(strings[21]));
		sba.setIcon(IconLoader.load(strings[31], strings[14], 18));
		sba.addActionListener(this::handleAction);
		actionSource.add(sba);
	}

    public void setSticky(final boolean sticky) {
		this.sticky = sticky;
        // The model is linked exactly when not sticky; refreshAll then re-reads sticky from
        // isLinked().
        getModel().setLinked(!this.sticky);
        refreshAll();
	}

	public void toggleSticky() {
		setSticky(!sticky);
	}

	@Override
	public synchronized void closeView() {
		super.closeView();
		// Deactivates only an active view, so repeated closes do not deactivate it twice.
		if (hasModel() && getModel().isActive()) {
			getModel().setActive(false);
			getModel().deactivate();
		}
	}

	@Override
	public void openView() {
		openDocument(true);
	}

	/**
	 * Opens the dockable and brings it to the front.
	 *
	 * @param modelMaybe whether to show the remembered document, or the current one if none is remembered
	 * @return false if a document was wanted but none was found
	 */
	public synchronized boolean openDocument(final boolean modelMaybe) {
		// The remembered document wins; the application's current document is used only when none
		// is remembered and one is wanted.
		EntryCleaner doc = document;
		if ((doc == null) && modelMaybe) {
			doc = App3.getInstance().getDocument(true);
			if (doc == null) {
				Log.logger.error(strings[13]);
				return false;
			}
			Log.logger.warn(strings[33] + doc.getName());
		}
		// Opening needs a hosted view, since the model is activated right after.
		super.openView();
		getModel().setActive(true);
        getDockParent().setFrontDockable(this);
		getContext().dispatch(EventType.SHOW_POV_WINDOW, this);
		// With modelMaybe false the view keeps whatever document it already has, as readXml relies
		// on.
		if (modelMaybe) {
			getModel().setDocument(doc);
		}
		return true;
	}

    @Override
    public void onViewEvent(final ViewEvent event) {
        final String secondLabel = Translator.translate(strings[37]);
        final String firstLabel = Translator.translate(strings[22]);
        switch (event.getType()) {
            case EVT_TYPE_FINISHED:
            case EVT_TYPE_IMAGE_OK:
                refreshAll();
                break;
            // Example: back history ["A","B"] enables the back button with the label, separator
            // and "A"; an empty history disables it and clears the tooltip.
            case EVT_TYPE_HISTORY_CHANGE:
                final String[] masters = getModel().getBackHistory();
                if (masters.length == 0) {
                    buttonAction2.setEnabled(false);
                    buttonAction2.setText(firstLabel);
                    buttonAction2.setTooltip(null);
                } else {
                    buttonAction2.setEnabled(true);
                    buttonAction2.setText(firstLabel + strings[8] + masters[0]);
                    buttonAction2.setTooltip(firstLabel + strings[8] + masters[0]);
                }
                final String[] images = getModel().getForwardHistory();
                if (images.length == 0) {
                    buttonAction.setEnabled(false);
                    buttonAction.setText(secondLabel);
                    buttonAction.setTooltip(null);
                } else {
                    buttonAction.setEnabled(true);
                    buttonAction.setText(secondLabel + strings[8] + images[0]);
                    buttonAction.setTooltip(secondLabel + strings[8] + images[0]);
                }
                break;
            default:
                break;
        }
    }

	public boolean readXml(final Element parent, final XmlContext raster) {
		final SceneView model = getModel();
		// Returns false without a view; otherwise the view restores itself from the element first.
		if (model == null) return false;
		model.readXml(parent, raster);
		updateTitle();
        refreshAll();
		// An active view is reopened without changing its document; an inactive one is closed.
		if (model.isActive()) {
			openDocument(false);
		} else {
			notifyModelChanged();
		}
		return true;
	}

	private void notifyModelChanged() {
	    try {
			// closeView always runs on the event thread; invokeAndWait blocks the caller until it
			// finishes.
			if (SwingUtilities.isEventDispatchThread()) {
				closeView();
			} else {
				SwingUtilities.invokeAndWait(this::closeView);
			}
		} catch (InvocationTargetException e) {
			Log.logger.error(e.toString());
		} catch (InterruptedException e) {
			Log.logger.error(e.toString());
	    	// Restores the interrupt flag that catching InterruptedException cleared.
	    	Thread.currentThread().interrupt();
		}
	}

	public String getDocumentLabel() {
		final SceneView m = getModel();
		if ((m != null) && (m.getDocument() != null)) {
			// Empty label unless the view and its document both exist.
			return strings[25] + m.getDocument().getName() + EMPTY_B;
		}
		return EMPTY_A;
	}

	@Override
	protected java.nio.file.Path getStoragePath() {
		// The setting key is the dockId followed by strings[20]; no setting yields a null path.
		final Object object =
				getContext().getProperties().getValue((Object) (getDockIdValue()
						+ strings[20]));
		if (object == null)
			return null;
		return Paths.get(object.toString());
	}

	private String getDockIdValue() {
		return dockId;
	}

	@Override
	public Item getItem() {
		// May be null when no view is hosted.
		return getModel();
	}

    @Override
    public Component getViewComponent() {
        return getModelOrNull();
    }

}
