package unnamed;

/** What the scene views show of the sites; the code is what the preferences store. */
public enum SiteDisplay {
    DEFAULT(0), DISPLAY_NEAREST_SITE_LOCAL_AREAS(1);

    private final int code;

    SiteDisplay(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
