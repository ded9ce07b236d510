package model;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import ranges.Vector32;
import unnamed.App;
import unnamed.Browser;
import unnamed.Catalog;
import unnamed.DataObject;

/**
 * A data record of a project: where it was taken, its origin, comment, link, deviation and properties, filed in a
 * group of the data tree. It is not in the package {@code unnamed}, where it would hide {@code java.lang.Record}.
 */
public class Record {
    private Catalog project;
    private Date created;
    private Date modified;
    private String origin;
    private Vector32 position;
    private String comment;
    private Browser link;
    private String deviation;
    private final Map<String, Object> properties = new LinkedHashMap<>();
    private DataObject folder;

    public Record() {
    }

    /** A record of {@code project} in the running application. */
    public Record(App app, Catalog project) {
        this.project = project;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin, boolean notify) {
        this.origin = origin;
    }

    public Vector32 getPosition() {
        return position;
    }

    /** Sets the position; {@code frame} names the frame it is given in (null: the project's). */
    public void setPosition(Vector32 position, Object frame, boolean notify) {
        this.position = position;
    }

    public void setComment(String comment, boolean notify, boolean append) {
        this.comment = append && this.comment != null ? this.comment + comment : comment;
    }

    public void setLink(Browser link, boolean notify) {
        this.link = link;
    }

    public void setDeviation(String deviation, boolean notify, boolean parse) {
        this.deviation = deviation;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value, boolean notify) {
        properties.put(name, value);
    }

    public void removeProperty(String name, boolean notify) {
        properties.remove(name);
    }

    /** Files the record in the group {@code folder}; {@code name} renames it there (null keeps its name). */
    public void setFolder(DataObject folder, String name) {
        this.folder = folder;
        if (folder != null) {
            folder.addRecord(this);
        }
    }
}
