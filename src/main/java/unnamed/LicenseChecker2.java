package unnamed;

import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.ValidationStatus;

import annotations.Nullable;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class LicenseChecker2
{
	private static final String[] strings;

	static
	{
		// decode the string table
		String[] decoded = new String[47];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\n';
		int pos = -1;
		int key = 32;
		boolean secondTable = false;
		java.util.Arrays.fill(decoded, "");
		while(packedLength > 0)
		{
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int i = 0;
			do
			{
				int mask;
				switch(i % 7)
				{
					case 0:
						mask = 19;
						break;
					case 1:
						mask = 67;
						break;
					case 2:
						mask = 115;
						break;
					case 3:
						mask = 83;
						break;
					case 4:
						mask = 101;
						break;
					case 5:
						mask = 23;
						break;
					default:
						mask = 106;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while(i < chars.length);
			decoded[count++] = new String(chars).intern();
			if((pos += partLength) < packedLength)
			{
				partLength = packed.charAt(pos);
				continue;
			}
			if(secondTable)
				break;
			packed = "";
			packedLength = "".length();
			partLength = '\u0003';
			pos = -1;
			key = 74;
			secondTable = true;
		}
		strings = decoded;
	}

	private final long valid = 10L;

	private static final ProductType product = ProductType.MYSURVEYPROJECT;

	public static final boolean DEBUG = false;

	private boolean valid2 = false;

	public boolean isValid()
	{
		return this.valid2;
	}

	private void setValid(boolean valid)
	{
		this.valid2 = valid;
	}

	private LicenseManager2 license;
	public static final LicenseFileFilter licenseFileFilter = new LicenseFileType(strings[8]);

	public LicenseManager2 getLicense()
	{
		return this.license;
	}

	public void setLicense(LicenseManager2 license)
	{
		this.license = license;
	}

	public LicenseChecker2(Window window, Defaults defaults,
		ProductInfo productInfo)
	{
		boolean D = Environment.isDebugMode();

		if(window == null)
			window = new JFrame();

		setValid(false);

		if(productInfo.requiresLicense())
		{
			Path homePath = productInfo.getHomePath();

			Object checkMessage7;
			File homeFile = homePath.toFile();
			File licenseFile2 = findLicenseFile(homeFile);
			if(licenseFile2 == null)
			{

				Object checkMessage8 = new StringBuilder(
					String.valueOf(strings[11])).append(strings[15]).toString();
				checkMessage8 = new StringBuilder(
					String.valueOf(checkMessage8)).append(homePath).append(
					strings[43]).toString();
				checkMessage8 = new StringBuilder(
					String.valueOf(checkMessage8)).append(strings[5]).toString();
				JOptionPane.showMessageDialog(((Component) (window)),
					checkMessage8, strings[23], 0,
					ResourceLocator.getSplashIcon());
				return;
			}
			this.license = loadLicense(window, licenseFile2);
			if(this.license == null)
				return;
			if(this.license.getOrganization() == null ||
				!this.license.getOrganization().equals(
					productInfo.getOrganization()))
			{
				Object checkMessage8 = null;
				checkMessage8 = new StringBuilder(
					String.valueOf(strings[35])).append(strings[17]).toString();
				if(this.license.getOrganization() == null)
				{
					checkMessage8 = new StringBuilder(
						String.valueOf(checkMessage8)).append(
						strings[46]).toString();
					if(!D)
					{
						JOptionPane.showMessageDialog(((Component) (window)),
							checkMessage8, this.strings[3], 0,
							ResourceLocator.getSplashIcon());
						return;
					}
				}
				checkMessage8 = new StringBuilder(
					String.valueOf(checkMessage8)).append(
					this.license.getOrganization()).append(
					strings[24]).toString();
				JOptionPane.showMessageDialog(((Component) (window)),
					checkMessage8, this.strings[3], 0,
					ResourceLocator.getSplashIcon());
				return;
			}
			License l = this.license.getLicense();
			if(l.getLicenseText() == null ||
				l.getLicenseText().getLicenseExpireDate() == null)
			{
				Object checkMessage8 = null;
				checkMessage8 = strings[29];
				checkMessage8 = new StringBuilder(String.valueOf(checkMessage8)).append(
					strings[30]).toString();
				checkMessage7 = checkMessage8;
				JOptionPane.showMessageDialog((Component) window,
					checkMessage7, strings[37], 0,
					ResourceLocator.getSplashIcon());
				return;
			}
			long licnr = l.getLicenseText().getLicenseID();
			if(!l.getValidationStatus().equals(
				ValidationStatus.LICENSE_VALID))
			{
				Object checkMessage8 = null;
				checkMessage8 = strings[25];
				checkMessage8 = new StringBuilder(String.valueOf(checkMessage8)).append(
					licnr).toString();
				checkMessage8 = new StringBuilder(String.valueOf(checkMessage8)).append(
					strings[6]).toString();
				checkMessage8 = new StringBuilder(String.valueOf(checkMessage8)).append(
					strings[24]).toString();
				checkMessage8 = new StringBuilder(String.valueOf(checkMessage8)).append(
					strings[24]).toString();
				checkMessage8 = new StringBuilder(String.valueOf(checkMessage8)).append(
					strings[10]).toString();
				checkMessage7 = checkMessage8;
				JOptionPane.showMessageDialog(((Component) (window)),
					checkMessage7, strings[40], 0,
					ResourceLocator.getSplashIcon());
				return;
			} else
			{
				Date expire = l.getLicenseText().getLicenseExpireDate();
				int daysToExpire = daysBetween(new Date(), expire);
				if(daysToExpire <= 10L)
				{
					int EXPIRED = 0;
					if(daysToExpire >= EXPIRED)
					{
						Object checkMessage8 = null;
						checkMessage8 = strings[26];
						checkMessage8 = new StringBuilder(String.valueOf(checkMessage8)).append(
							licnr).toString();
						checkMessage8 = new StringBuilder(String.valueOf(checkMessage8)).append(
							strings[4]).toString();
						checkMessage8 = new StringBuilder(String.valueOf(checkMessage8)).append(
							strings[24]).toString();
						checkMessage8 = new StringBuilder(String.valueOf(checkMessage8)).append(
							strings[24]).toString();
						if(daysToExpire == EXPIRED + 1)
						{
							checkMessage8 = new StringBuilder(String.valueOf(checkMessage8)).append(
								strings[27]).toString();
						}
						if(daysToExpire != EXPIRED + 1 || D)
						{
							checkMessage8 = new StringBuilder(String.valueOf(checkMessage8)).append(
								strings[42]).toString();
							checkMessage8 = new StringBuilder(String.valueOf(checkMessage8)).append(
								daysToExpire).toString();
							checkMessage8 = new StringBuilder(String.valueOf(checkMessage8)).append(
								strings[22]).toString();
							checkMessage8 = new StringBuilder(String.valueOf(checkMessage8)).append(
								strings[24]).toString();
						}
						JOptionPane.showMessageDialog(((Component) (window)),
							checkMessage8, strings[38],
							EXPIRED + 2, ResourceLocator.getSplashIcon());
					}
					if(daysToExpire < EXPIRED || D)
					{
						Object checkMessage8 = null;
						checkMessage8 = strings[19];
						checkMessage8 = new StringBuilder(String.valueOf(checkMessage8)).append(
							licnr).toString();
						checkMessage8 = new StringBuilder(String.valueOf(checkMessage8)).append(
							strings[2]).toString();
						checkMessage8 = new StringBuilder(String.valueOf(checkMessage8)).append(
							strings[24]).toString();
						checkMessage8 = new StringBuilder(String.valueOf(checkMessage8)).append(
							strings[24]).toString();
						checkMessage8 = new StringBuilder(String.valueOf(checkMessage8)).append(
							strings[31]).toString();
						checkMessage7 = checkMessage8;
						JOptionPane.showMessageDialog(((Component) (window)),
							checkMessage7, strings[41], 0,
							ResourceLocator.getSplashIcon());
						return;
					}
				}
				if(this.license.getUserMail() == null ||
					this.license.getUserMail().equals(
						"") ||
					this.license.getUserMail().equals(
						strings[18]))
				{
				} else
				{
					productInfo.getProjectId().substring(0, 2);
					String key = getVolumeSerial(productInfo.getInstallPath());

					if(key == null || !this.license.getUserMail().equals(
						key))
					{
						Object checkMessage8 = null;
						checkMessage8 = strings[32];
						checkMessage8 = new StringBuilder(String.valueOf(checkMessage8)).append(
							strings[7]).toString();
						checkMessage7 = checkMessage8;
						JOptionPane.showMessageDialog(
							((Component) (window)), checkMessage7,
							strings[39], 0,
							ResourceLocator.getSplashIcon());
						return;
					}
				}

				if(this.license.getUserCompany() == null ||
					this.license.getUserCompany().equals(
						"") ||
					this.license.getUserCompany().equals(
						strings[13]))
				{
				} else
				{
					String commonUserCompany = defaults.getUserCompany();
					if(commonUserCompany == null)
						commonUserCompany = "";
					if(!this.license.getUserCompany().equalsIgnoreCase(
						commonUserCompany))
					{
						Object checkMessage8 = null;
						checkMessage8 = strings[44];
						checkMessage8 = new StringBuilder(String.valueOf(checkMessage8)).append(
							strings[33]).toString();
						checkMessage7 = checkMessage8;
						JOptionPane.showMessageDialog(
							((Component) (window)), checkMessage7,
							strings[1], 0,
							ResourceLocator.getSplashIcon());
						return;
					}
				}
			}
			if(this.license.isOffline())
			{
				String checkMessage8 = new PasswordDialog(window).promptPassword();
				if(checkMessage8 == null || checkMessage8.equals(""))
					return;
				this.license.setLicenseCode(checkMessage8);
			}
		}
		setValid(true);
	}

	public LicenseChecker2(File licenseFile)
	{
		this.license = loadLicense(null, licenseFile);
	}

	public int daysBetween(Date date1, Date date2)
	{
		double msDiff = date2.getTime() - date1.getTime();
		double daysDiff = msDiff / 8.64E07;
		daysDiff = Math.ceil(daysDiff);
		return (int) daysDiff;
	}

	private static File findLicenseFile(File homeFile)
	{

		List<File> licenceFiles = DataDirectories.listFiles(
			homeFile, licenseFileFilter, false);
		if(licenceFiles.isEmpty())
			return null;
		else
			return licenceFiles.get(0);
	}

	public static LicenseManager2 loadLicense(Component owner, File file)
	{
		String projectID, licenseCode, licenseDNS, licenseMail, productKey;
		License licenseFull = null;

		if(file != null)
		{
			try
			{
				String error = strings[9];
				String keyString = FileUtils.readFileToString(file);

				LicenseManager3 licenseManager = new LicenseManager3(
					keyString, product);
				licenseFull = licenseManager.fetchLicense();

				// test if the file really is a license
				if(licenseFull != null)
					error = licenseFull.getActivationStatus().toString();
				if(!(error.equals(ActivationStatus.ACTIVATION_COMPLETED.toString()) ||
					error.equals(ActivationStatus.ACTIVATION_NOT_REQUIRED.toString())))
				{
					JOptionPane.showMessageDialog(owner, strings[28] + error +
						strings[36], strings[14], 0);
					return null;
				}
			} catch(IOException e1)
			{
				JOptionPane.showMessageDialog(owner, strings[16],
					strings[21], 0);
				return null;
			} catch(Exception e1)
			{
				JOptionPane.showMessageDialog(owner,
					strings[12] + Log.stackTrace(e1), strings[34], 0);
				return null;
			}
		}

		LicenseManager2 local = null;
		projectID = LicenseManager3.readFeatureValue(
			licenseFull, LicenseField.PROJECTID.name());
		licenseCode = LicenseManager3.readFeatureValue(
			licenseFull, LicenseField.LICCODE.name());
		licenseDNS = LicenseManager3.readFeatureValue(
			licenseFull, LicenseField.LICDNS.name());
		licenseMail = LicenseManager3.readFeatureValue(
			licenseFull, LicenseField.LICHWID.name());
		productKey = LicenseManager3.readFeatureValue(
			licenseFull, LicenseField.KEYSTRING.name());
		licenseFull.getValidationStatus().toString();

		if(licenseFull.getLicenseText() != null)
		{
			local = new LicenseManager2(
				product, licenseFull, file);

			local.setOrganization(projectID);
			local.setOffline(licenseCode.equalsIgnoreCase(strings[20]) ||
				licenseCode.equalsIgnoreCase(strings[45]));
			if(licenseMail != null)
				local.setUserMail(licenseMail);
			if(licenseDNS != null)
				local.setUserCompany(licenseDNS);
			local.setProductKey(LicenseChecker2.padKey(productKey));
		}

		LicenseManager3.applyAllFeatures(
			licenseFull, false);
		return local;
	}

	public static String padKey(String key)
	{
		if(key == null)
			return null;
		while(key.length() < 44)
		{
			key = key + "";
		}
		return key;
	}

	@Nullable
	public static String getVolumeSerial(Path path)
	{
		Environment.isDebugBuild();

		if(Strings2.isNetworkPath(path))
			return null;
		try
		{
			FileStore store = Files.getFileStore(path.getRoot());
			if(store == null)
				return null;
			String volumeSerial = store.getAttribute(
				strings[0]).toString();

			if(volumeSerial == null)
				return null;
			volumeSerial = Integer.toHexString(Integer.parseInt(
				volumeSerial.trim())).toUpperCase();
			while(true)
			{
				if(volumeSerial.length() >= 8)
					break;
				volumeSerial = "" + volumeSerial;
			}
			return volumeSerial;
		} catch(IOException e)
		{
			Log.logger.error(e);
			return null;
		}
	}
}
