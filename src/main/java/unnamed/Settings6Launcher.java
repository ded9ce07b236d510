package unnamed;

/** Opens the locks window of a new scene node in an empty document. */
class Settings6Launcher implements Runnable {
	@Override
	public void run() {
		Document3 document = new Document3();
		Owner owner = new Owner();
		document.getOwners().add(owner);
		SceneNode node = new SceneNode("", owner, new SceneItem(new DataItem()));
		Settings6 window = new Settings6("", new AppContext2(document), node);
		window.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		window.setVisible(true);
	}
}
