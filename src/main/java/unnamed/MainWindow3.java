/*
 * Builds a titled frame around a PageEditor and attaches a KeyHandlerRegistrar and a
 * WindowCloseHandler; the default close action does nothing, so closing is left to that listener.
 */
package unnamed;

import javax.swing.JFrame;

public class MainWindow3 extends JFrame {

	private static final long serialVersionUID = 1L;

	PageEditor model = null;
	@SuppressWarnings("unused")
	private KeyHandlerRegistrar mainPanel;
				
	public MainWindow3(PageEditor pageEditor, String localizedName) {
		setTitle(localizedName);
		this.model = pageEditor;
		// Must come after the model is assigned, because initContent passes model to
		// KeyHandlerRegistrar.
		initContent();	
	    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

	}

	private void initContent() {
		mainPanel = new KeyHandlerRegistrar(model);
		addWindowListener(new WindowCloseHandler(this));
	}
}
