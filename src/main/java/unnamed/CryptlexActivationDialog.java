package unnamed;

import javax.swing.JDialog;

/** The (de)activation request dialog for a licence key that the licence server activates. */
public class CryptlexActivationDialog extends BrowseDialog {
	private static final long serialVersionUID = 1L;

	public CryptlexActivationDialog(JDialog parent, boolean activate, String deviceId, String hostName, Environment env) {
		super(parent, activate, deviceId, hostName, env);
	}
}
