package unnamed;

import annotations.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the context menu entries of a track element.
 */
@Keep
public class TrackMenuProvider implements TrackItem, ContextMenuProvider, Scriptable, ModelListener, Exportable {

	private final static String EMPTY = "";

	// association with track and host element
	private BoneChain track;
	private Element2 bone;

	public BoneChain getHost() {
		return track;
	}

	public Element2 getTrack() {
		return bone;
	}

	// test if the menu is available
	public boolean isAvailable() {
		return true;
	}


	@Keep
	// retourne la valeur de l'element correspondant a la cle passee en parametre
	public Object findValue(String key) {
		if (bone == null)
			return null;

		return Evaluator.evaluate(key, bone);
	}
	
	
	// retourne la valeur textuelle de l'element correspondant a la cle passee en parametre
	public Object getStringValue(String key) {
		Object o = findValue(key);
		if (o == null)
			return new String("");
		else
			return o.toString();
	}

	// retourne la valeur associee a un champ supplementaire au niveau de l'element, 
	// a partir de sa cle d'association
	public Object getExtra(String key) {
		if (bone == null)
			return null;
		if (bone.getExtras() == null)
			return null;
		return bone.getExtras().getValue(key);
	}

	// retourne la valeur textuelle associee a un champ supplementaire au niveau de l'element, 
	// a partir de sa cle d'association
	public String getExtraText(String key) {
		if (bone == null)
			return EMPTY;
		if (bone.getExtras() == null)
			return EMPTY;
		return bone.getExtras().getText(key);
	}

	// constructeur
	public TrackMenuProvider(BoneChain track, Element2 bone) {
		super();
		this.track = track;
		this.bone = bone;
	}

	// Retourne la liste d'items de menu contextuel associe a l'element
	@Override
	public List<MenuEntry> getMenuEntries(MenuRequest eventContext) {
		final boolean debugMode = Panel5.isDebugMode();

		final List<MenuEntry> list = new ArrayList<MenuEntry>();

		// build evaluator on script for current track element
		Evaluator evaluator = new Evaluator(strings[13], track.getContext());

		// evaluate script
		Object objetMenu = evaluator.run(track.getContext());
		
		// take script result value
		if (objetMenu != null) {
			
			objetMenu = evaluator.getResult();
			
			if (objetMenu != null) {
				// set context menu action handler on event
				eventContext.source = this;
				
				// build evaluator on script for menu action on current track element
				evaluator = new Evaluator(strings[19], objetMenu);
				
				// evaluate script
				objetMenu = evaluator.runWith(objetMenu, eventContext);
				if (objetMenu != null)
					return (List<MenuEntry>)evaluator.getResultFor(eventContext);
			}
		}
		

		// si pas d'element correspondant alors on quitte
		if (bone == null)
			return list;

		// recherche du sibling eventuel pour cette piste
		final Element2 sibling = SimulationConfig.findSibling(bone);

		// acces au frame panneau principal
		final App trackFrame = bone.getApp();

		// acces au modeleur 3d
		final MapPanel2 layout = trackFrame.getMapPanel();

		new PropertyMap().put(strings[11], bone);

		// creation d'une action de d'edition des proprietes de la piste
		Runnable r = () -> trackFrame.openProperties(bone, null, false, SettingsManager.forceReload);

		Messages name = new Messages(strings[17]);
		MenuAction item = new MenuAction(name, strings[27], r);

		// item de menu -> properties
		list.add(item);

		MenuExtensions.addEntries(this.bone, false, list);

		// creation d'une action de visualisation de la forme 3d
		if (trackFrame.isModelViewEnabled()) {

			if (layout != null) {
				r = () -> trackFrame.openModel(bone, layout, null);

				name = new Messages(strings[21]);
				item = new MenuAction(name, strings[1], r);

				// item de menu -> modele 3d
				list.add(item);

				// separator
				MenuSeparator sep = new MenuSeparator();
				list.add(sep);
			}
		}

		// creation d'une action de d'edition des proprietes du sibling
		if (sibling != null) {

			r = () -> Session.getInstance().edit(sibling);

			name = new Messages(strings[5], sibling.getName());
			item = new MenuAction(name, "", r);

			// item de menu -> properties
			list.add(item);

			new PropertyMap().put(strings[8], sibling);

			// creation d'une action de d'edition des proprietes de la piste
			r = () -> trackFrame.openProperties(sibling, null, false, SettingsManager.forceReload);

			name = new Messages(strings[0], sibling.getName());
			item = new MenuAction(name, strings[26], r);

			// item de menu -> properties
			list.add(item);

			MenuExtensions.addEntries(sibling, false, list);

			// creation d'une action de visualisation de la forme 3d
			if (trackFrame.isModelViewEnabled()) {

				if (layout != null) {
					r = () -> trackFrame.openModel(sibling, layout, null);

					name = new Messages(strings[14], sibling.getName());
					item = new MenuAction(name, strings[9], r);

					// item de menu -> modele 3d
					list.add(item);
				}
			}

			// separator
			MenuSeparator sep = new MenuSeparator();
			list.add(sep);
		}

		if (bone.hasEnvelope()) {
			r = new Runnable() {

				@Override
				public void run() {
					bone.editEnvelope();
				}

			};

			// creation d'un item de menu propre a la piste : envelope
			name = new Messages(strings[24]);
			item = new MenuAction(name, strings[7], r);

			// item -> envelope
			list.add(item);

			// separator
			MenuSeparator sep = new MenuSeparator();
			list.add(sep);
		}

		if (Feature.PLATINE_DETECTION.isEnabled()) {
			// liste des pistes a prendre en compte pour les relations entre pistes
			final List<Element2> visibles = new ArrayList<Element2>();

			// ajouter la piste courante
			visibles.add(bone);

			// creation d'un item de menu propre a la piste : track relationship
			r = new Runnable() {

				@Override
				public void run() {
					track.getRelations().showAll(visibles);
				}

			};

			name = new Messages(strings[23]);
			item = new MenuAction(name, strings[15], r);

			// item de menu -> track relationship
			item.setEnabled(bone.hasAccess((byte) 2));

			list.add(item);

			if (bone.hasEnvelope()) {
				// creation d'un item de menu propre a la piste : envelope relationship
				r = new Runnable() {

					@Override
					public void run() {
						track.getRelations().show(bone);
					}

				};

				name = new Messages(strings[18]);
				item = new MenuAction(name, strings[2], r);

				// item de menu -> envelope relationship
				item.setEnabled(bone.hasAccess((byte) 2));

				list.add(item);
			}

			// separator
			MenuSeparator sep = new MenuSeparator();
			list.add(sep);

			// ajout des element propres a la piste bundled
			addBundledItems(list);

			// separator
			sep = new MenuSeparator();
			list.add(sep);

			// treatment of the bottom of the menu for bundled elements
			final boolean hInternal = bone.isInternal();
			Messages msg = null;
			if (hInternal && !debugMode)
				msg = new Messages(strings[3]);
			else
				msg = new Messages(strings[22]);

			final Messages hMsg = msg;

			r = new Runnable() {

				@Override
				public void run() {
					bone.setInternal(!hInternal, true);
				}

			};
			item = new MenuAction(hMsg, null, r);

			list.add(item);
		} else {
			addFallbackItem(list);
		}

		return list;
	}
	
	// ajout d'un item de menu propre a la piste : fallback
	private void addFallbackItem(List<MenuEntry> list) {
		if (bone != null) {

			if (!Strings2.isEmpty(bone.getBundle())) {
				String name = strings[25] + bone.getBundle().trim();

				Messages msg = new Messages(name);
				MenuAction item = new MenuAction(msg, true, strings[6], null);

				list.add(item);
			}
		}
	}
	
	// ajout des elements propres a la piste bundled
	private void addBundledItems(List<MenuEntry> list) {
		final boolean debugMode = Panel5.isDebugMode();

		final String[] map = Element2.BUNDLES;
		if (map != null) {
			for (final String mapItem : map) {
				if (mapItem.equals("") && !debugMode)
					continue;
				final String hName = mapItem.trim();
				String name = strings[28] + hName;
				final Messages hMsg = new Messages(name);
				name = strings[10];
				boolean checked = false;
				if (hMsg.toString().equals(bone.getBundle())) {
					Log.logger.debug(strings[20], bone.getBundle());
					if (!hName.equals("")) {
						checked = true;
						name = strings[16];
					}
				}

				MenuAction item = new MenuAction(hMsg, checked, name, new Runnable() {
					@Override
					public void run() {
						bone.setBundle(hMsg.toString());
					}
				});

				item.setEnabled(bone.hasAccess((byte) 2));

				list.add(item);
			}
		}
	}

	
	// reaction a l'ajout d'un equipement client 
	@Override
	public void onAdded(ModelEvent event) {
		ModelChange add = (ModelChange) event.getAttributes().get((Object) strings[30]);
		if (add == null)
			return;

		final PropertyMap props = add.getProperties();
		// test d'objet associe
		if (props == null)
			return;
		final Element2 bone = (Element2) props.get((Object) strings[4]);
		// test d'objet associe
		if (bone != this.bone)
			return;

		track.refresh(this.bone);
	}

	// reaction a la suppression d'un equipement client 
	@Override
	public void onRemoved(ModelEvent event) {
		ModelChange remove = (ModelChange) event.getAttributes().get((Object) strings[29]);
		if (remove == null)
			return;

		final PropertyMap props = remove.getProperties();
		// test d'objet associe
		if (props == null)
			return;
		final Element2 bone = (Element2) props.get((Object) strings[12]);
		// test d'objet associe
		if (bone != this.bone)
			return;

		track.refresh(this.bone);
	}

	// reaction a la selection d'un equipement client 
	@Override
	public void onSelected(ModelEvent event) {
		ModelChange select = (ModelChange) event.getAttributes().get((Object) strings[30]);
		if (select == null)
			return;

		final PropertyMap props = select.getProperties();
		// test d'objet associe
		if (props == null)
			return;
		final Element2 bone = (Element2) props.get((Object) strings[4]);
		// test d'objet associe
		if (bone != this.bone)
			return;

		track.refresh(this.bone);
	}

	@Override
	public void onEditStarted(ModelEvent event) {
	}

	@Override
	public void onEditFinished(ModelEvent event) {
	}

	@Override
	public void onStarted(ModelEvent event) {
	}

	@Override
	public void onFinished(ModelEvent event) {
	}

	@Override
	public Object invoke(String methodName, String... parametres) {
		if (bone == null) {
			return EMPTY;
		}

		return bone.invoke(methodName, parametres);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Element2) {
			if (bone == (Element2) obj)
				return true;
			else
				return false;
		}

		return super.equals(obj);
	}

	// decodage string table
	private static final String[] strings;

	static {
		String[] string_0 = new String[31];
		java.util.Arrays.fill(string_0, "");
		int nbStrings = 0;
		
		char key = '+';
		String value = "";
		int valueLength = value.length();
		int i = -1;

		decryptLoop: while (valueLength > 0) {

			i++;

			int mode = 4;
			String word = value.substring(i, i + key);
			int number = -1;

			while (true) {

				char[] carray1 = word.toCharArray();
				int j = 0;

				// xor each char with the mode and a rotating key
				do {
					char c = carray1[j];

					char ref;

					switch (j % 7) {
					case 0:
						ref = 'y';
						break;
					case 1:
						ref = '\025';
						break;
					case 2:
						ref = '\06';
						break;
					case 3:
						ref = '\022';
						break;
					case 4:
						ref = '\010';
						break;
					case 5:
						ref = '\n';
						break;
					default:
						ref = '\031';
					}

					carray1[j] = (char) (c ^ (mode ^ ref)); // clear text value
					j++;
				} while (j < carray1.length);

				String b = new String(carray1);
				b = b.intern();

				switch (number) {
				case 0:

					string_0[nbStrings++] = b;
					i += key;

					if (i < valueLength) {
						key = value.charAt(i);
						break;
					}

					break decryptLoop;

				default:
					string_0[nbStrings++] = b;
					i += key;
					if (i < valueLength) {
						key = value.charAt(i);
						continue decryptLoop;
					}

					value = "";
					valueLength = value.length();
					key = (char) 4;
					i = -1;
					break;
				}
				number = 0;
				mode = 62;
				i = i + 1;
				word = value.substring(i, i + key);
			}

		}
		strings = string_0;
	}
}
