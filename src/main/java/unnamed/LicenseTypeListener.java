package unnamed;

/**
 * The edition that the availability of a {@link Feature} is checked for ({@link Feature#isAvailable()}).
 */
public class LicenseTypeListener
{

    private static Edition checkedEdition;

    private LicenseTypeListener()
    {
    }

    /** Makes {@link Feature#isAvailable()} answer for {@code edition}. */
    public static void checkEdition(Edition edition)
    {
        checkedEdition = edition;
    }

    /** The edition last given to {@link #checkEdition(Edition)}; null before the first check. */
    static Edition getCheckedEdition()
    {
        return checkedEdition;
    }

}
