package unnamed;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

/** The help button of a {@link SectionedFrame}: opens its help page ({@link SectionedFrame#getHelpUrl()}) in the browser. */
class HelpLinkListener implements ActionListener {
	final SectionedFrame frame;
	final String anchor;

	/** @param anchor added to the help page's address */
	HelpLinkListener(SectionedFrame frame, String anchor) {
		this.frame = frame;
		this.anchor = anchor;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String url = frame.getHelpUrl() + anchor;
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (Exception ex) {
			Log.logger.error(url + ": " + ex);
		}
	}
}
