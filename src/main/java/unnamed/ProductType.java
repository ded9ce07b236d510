package unnamed;

/** The products a licence can be issued for. */
public enum ProductType {
    MYSURVEYADMIN("ADM"),
    MYSURVEYAPPLICATION("APP"),
    MYSURVEYPROJECT("PRJ");

    private final String prefix;

    ProductType(String prefix) {
        this.prefix = prefix;
    }

    /** The prefix of this product's licence cache files. */
    public String getPrefix() {
        return prefix;
    }
}
