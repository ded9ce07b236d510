package unnamed;

import java.net.URL;
import java.nio.file.Path;

/**
 * The description of an opened project: what it is, where it lies, who issued it and how it is
 * protected. Its configuration key names its page-catalogue files.
 */
public interface ProductInfo extends Config2 {

	Object getId();

	String getName();

	String getTitle();

	String getSubtitle();

	String getDetail();

	/** The text of the project's source link. */
	String getSourceText();

	/** Where the project comes from; null when unknown. */
	URL getSource();

	/** Which programs may open the project and which files they may change; null when the project has none. */
	ProjectSecurity getSecurity();

	/** The folder the project lies in. */
	Path getBaseDir();

	/** Records the page-catalogue entry built for the project. */
	void setEntry(PageEntry entry);

	boolean isProtected();

	boolean isEncrypted();

	/** Whether the project needs a project licence file in its home folder. */
	boolean requiresLicense();

	Path getHomePath();

	Path getInstallPath();

	String getOrganization();

	String getProjectId();

	/** The project's licence entries as text; with {@code withKey}, the licence key too. */
	String getLicenseInfo(boolean withKey);

	String getProductName();

	String getVersion();

	String getEdition();

	String getVendor();

	String getBuild();

	String getPlatform();

	String getLocale();

	String getArch();

	String getRelease();

	String getSupport();
}
