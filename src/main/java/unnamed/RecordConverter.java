/*
 * Converts application data items into database records and back, and runs the row-level
 * operations on a named table: clearing, saving, inserting, updating, counting, querying and
 * rewriting rows with attached files. Items become PropertyMap records through toRecord, single
 * field strings through fieldValue, or enum-keyed maps through toFieldMap, and rows return as maps
 * through rowToRecord. Most database work is passed to QueryRunner together with the shared
 * columnNames array and entries of the strings table. Both arrays are built once in the static
 * initializer at the bottom, and columnNames can only be built after strings is filled.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordConverter {

    /**
     * Runs a single QueryRunner call with the shared column list and one key entry, and returns
     * nothing, so the caller cannot tell whether it succeeded.
     */
    public static void clearRecords(Database2 db, String tableName2) {
        QueryRunner.runQuery(db, tableName2, strings[7], strings[9], columnNames, strings[43]);
    }

    /**
     * Issues one preparatory query and then five updates in a fixed order, each with a different
     * table entry, all against the same table and column list.
     */
    public static boolean saveMetadata(Database2 db, String tableName2) {

        // This query passes two key entries as an array, where the updates below pass one entry
        // each.
        QueryRunner.runQuery(db, tableName2, strings[15], strings[9], columnNames, new String[]{
            strings[43], strings[84]
        });

        // Each update's result is assigned to the same local, and that local is what the method
        // returns.
        boolean success = QueryRunner.runUpdate(db, tableName2, strings[15], strings[9], columnNames, strings[47]);
        success = QueryRunner.runUpdate(db, tableName2, strings[15], strings[9], columnNames, strings[96]);
        success = QueryRunner.runUpdate(db, tableName2, strings[15], strings[9], columnNames, strings[57]);
        success = QueryRunner.runUpdate(db, tableName2, strings[15], strings[9], columnNames, strings[18]);
        success = QueryRunner.runUpdate(db, tableName2, strings[15], strings[9], columnNames, strings[35]);

        return success;
    }

    /**
     * Reads every row of a fixed query, parses the type held in the second column, and issues one
     * QueryRunner call per row with that type and the row's integer id.
     */
    public static void importRows(Database2 db, String tableName2) {
        ResultSet rs = null;
        Statement statement = db.createStatement(tableName2, QueryType.SIMPLE);
        String query = strings[44];

        try {
            // If execution throws, the failure and the query text are logged and rs stays null, so
            // the row loop below is skipped.
            rs = statement.executeQuery(query);
        } catch (Exception e) {
            AppLog.logger.fatal(strings[53] + e.getMessage());
            AppLog.logger.fatal(strings[62] + query);
        }

        if (rs != null) {

            try {
                // An exception on any row stops the loop, so the remaining rows are not processed,
                // but the result set is still closed in the block below.
                while (rs.next()) {
                    int id = rs.getInt(1);
                    // The second column is read as a string and turned into an int by TypeParser
                    // before it is passed on.
                    int type = TypeParser.parse(rs.getString(2));
                    QueryRunner.runQuery(db, tableName2, strings[69], columnNames, strings[35], type, id);
                }
            } catch (Exception e) {
                AppLog.logger.fatal(strings[41] + e.getMessage());
            }
            // Closing sits in its own try, so a failure while reading rows does not prevent the
            // close attempt.
            try {
                rs.close();
            } catch (Exception e) {
                AppLog.logger.fatal(strings[41] + e.getMessage());
            }
        }
    }

    /**
     * Wraps the single id in a one-element list so that counting has one code path.
     */
    public static int countById(Database2 db, String tableName2, int id) {
        return countByIds(db, tableName2, CollectionUtil.toList(new Integer[]{id}));
    }

    /**
     * Returns 0 without touching the database when the id list is empty; otherwise the counting is
     * delegated to Database2.countRows.
     */
    public static int countByIds(Database2 db,
            String tableName2, List<Integer> ids) {
        int count = 0;

        if (CollectionUtil.isEmpty(ids)) {
            return count;
        }
        count = Database2.countRows(db, tableName2, strings[4], ids);

        return count;
    }

    /**
     * Writes the same extra column values onto every item's row in one QueryRunner update,
     * identifying the rows by item id.
     */
    public static boolean insertAll(Database2 db, String tableName2, List<DataItem> items,
            PropertyMap extraFields) {

        // The two arrays are parallel: index i of columnNames2 names the column whose value sits
        // at index i of values, in the map's iteration order.
        String[] columnNames2 = new String[extraFields.size()];
        String[] values = new String[extraFields.size()];

        int count = 0;

        for (Map.Entry<Object, Object> e : extraFields.entrySet()) {
            String columnName2 = String.valueOf(e.getKey());
            // String.valueOf turns a null value into the text "null", so a map entry {k: null} is
            // written as the four-letter string rather than SQL NULL.
            String value = String.valueOf(e.getValue());
            columnNames2[count] = columnName2;
            values[count] = value;
            count++;
        }

        count = 0;

        // Counts the items first so that the id array can be sized exactly; for a list of three
        // items, ids becomes a three-element array.
        for (DataItem item : items) {
            count++;
        }

        String[] ids = new String[count];
        count = 0;

        for (DataItem item : items) {
            // Ids are converted to strings because the update takes them as a String array,
            // matching the values array.
            ids[count] = String.valueOf(item.getId());
            count++;
        }

        return QueryRunner.runUpdate(
                db, tableName2, strings[15], strings[9], columnNames, columnNames2, values, strings[43], ids);
    }

    /**
     * Wraps one item in a new list and reuses insertAll, so both paths write the extra fields the
     * same way.
     */
    public static boolean insertOne(Database2 db, String tableName2, DataItem item,
            PropertyMap extraFields) {
        List<DataItem> items = new ArrayList<>();
        items.add(item);
        return insertAll(db, tableName2, items, extraFields);
    }

    /**
     * Builds the full record with toRecord and inserts it through insertRow.
     */
    public static boolean insertItem(Database2 db, String tableName2, DataItem item) {
        return insertRow(db, tableName2, toRecord(item));
    }

    /**
     * Passes the column list, one key entry and the record map to QueryRunner; the record's keys
     * select which columns are written.
     */
    public static boolean insertRow(Database2 db, String tableName2, PropertyMap values) {
        return QueryRunner.runQuery(db, tableName2, strings[9], columnNames, strings[43], values);
    }

    /**
     * Differs from insertRow only in leaving out the key entry argument, which selects the other
     * QueryRunner overload.
     */
    public static boolean updateRow(Database2 db, String tableName2, PropertyMap values) {
        return QueryRunner.runQuery(db, tableName2, strings[9], columnNames, values);
    }

    /**
     * Builds the record from the item and sends it through the same QueryRunner overload that
     * updateRow uses.
     */
    public static boolean updateItem(Database2 db, String tableName2, DataItem item) {
        return QueryRunner.runQuery(db, tableName2, strings[9], columnNames,
                toRecord(item));
    }

    /**
     * Passes the search column, the value, its column type and the exact-match flag to
     * QueryRunner, and returns that call's result set unchanged.
     */
    public static ResultSet queryRows(
            Database2 db, String tableName2, String key,
            Object value, ColumnType2 primitiveType, boolean exactWanted) {

        ResultSet rs = QueryRunner.runQuery(
                db, tableName2, strings[15], strings[9], columnNames, key, value, primitiveType, exactWanted,
                strings[43]);
        return rs;
    }

    /**
     * Rewrites a copied row under a new id: the row is read into a map, its constituant and group
     * ids are remapped through the given lookup maps, any attached file is copied to an id-based
     * name, and the row is then updated.
     */
    public static boolean copyAttachment(Database2 db, String tableName2, ResultSet rs, int id,
            int count, PropertyMap groupIds, PropertyMap constituantLii, String rootDir) {

        boolean success = false;

        PropertyMap extraFields = rowToRecord(rs);
        // The new id replaces the id read from the source row, so the update targets the new row.
        extraFields.put(strings[43], id);

        // remap constituant id
        int constituantId = -1;

        // The constituant id is looked up only when the checked field is positive; otherwise -1 is
        // stored. For example, an old constituant id of 12 with constituantLii mapping 12 to 40
        // stores 40.
        if ((Integer) extraFields.get(strings[56]) > 0) {
            constituantId = (Integer) constituantLii.get((Integer) extraFields.get(strings[81]));
        }

        extraFields.put(strings[81], constituantId);

        // remap group id
        int groupId = (Integer) groupIds.get((Integer) extraFields.get(strings[21]));
        // The group id is always replaced by the groupIds entry for the old group id, so the map
        // must hold every old group id that appears.
        extraFields.put(strings[21], groupId);

        String fileName = (String) extraFields.get(strings[94]);

        // With a non-blank file name, the file is copied inside rootDir to a name made of the new
        // id plus a fixed suffix; for id 57 the target is 57 followed by that suffix.
        if (!CollectionUtil.isBlank(fileName)) {
            Path source = Paths.get(rootDir, fileName);
            Path target = Paths.get(rootDir, id + strings[34]);

            try {
                // REPLACE_EXISTING overwrites an earlier copy with the same id, and
                // COPY_ATTRIBUTES keeps the source file's attributes.
                Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.COPY_ATTRIBUTES);
            } catch (IOException e) {
                // A failed copy is only logged, and the row update below still runs.
                AppLog.logger.error(AppLog.stackTrace(e));
            }
        }

        // The update runs whether or not a file was copied, and its result is the return value.
        success = updateRow(db, tableName2, extraFields);
        return success;
    }

    /**
     * Does the same file copy and row update as copyAttachment, but starts from a DataItem through
     * toRecord, keeps the item's ids without remapping, and uses a different suffix for the target
     * name.
     */
    public static boolean copyFileFor(Database2 db, String tableName2, DataItem item, int id,
            String rootDir) {

        boolean success = false;
        PropertyMap extraFields = toRecord(item);
        extraFields.put(strings[43], id);

        String fileName = (String) extraFields.get(strings[94]);

        if (!CollectionUtil.isBlank(fileName)) {
            Path source = Paths.get(rootDir, fileName);
            Path target = Paths.get(rootDir, id + strings[36]);

            try {
                Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.COPY_ATTRIBUTES);
            } catch (IOException e) {
                AppLog.logger.error(AppLog.stackTrace(e));
            }
        }

        success = updateRow(db, tableName2, extraFields);
        return success;
    }

    /**
     * Passes -1 as the id so that selectCount leaves the id condition out of the query.
     */
    public static int selectIdOf(Database2 db, String tableName2, int ifc) {
        return selectCount(db, tableName2, -1, ifc);
    }

    /**
     * Returns the integer in the first column of the first result row, or 0 when the query fails,
     * returns no row, or the read throws.
     */
    public static int selectCount(Database2 db, String tableName, int id, int ifc) {

        int count = 0;
        ResultSet rs = null;
        Statement statement = db.createStatement(tableName, QueryType.SIMPLE);
        String query = null;
        // The id clause is appended only for a positive id; for ifc 3 and id 5 the query ends in
        // 3, the second fragment and 5, while id 0 or -1 leaves the query ending in 3.
        query = strings[65] + ifc + ((id > 0) ? strings[77] + id : "");

        try {
            rs = statement.executeQuery(query);
        } catch (Exception e) {
            AppLog.logger.fatal(strings[20] + e.getMessage());
            AppLog.logger.fatal(strings[24] + query);
        }

        if (rs != null) {
            try {
                // Only the first row is read; any further rows are ignored.
                if (rs.next()) {
                    count = rs.getInt(1);
                }
            } catch (Exception e) {
                AppLog.logger.fatal(strings[66] + e.getMessage());
            }
            try {
                rs.close();
            } catch (Exception e) {
                AppLog.logger.fatal(strings[89] + e.getMessage());
            }
        }

        return count;
    }

    /**
     * Reads the current row of rs into a map keyed by the shared column list; the cursor must
     * already be positioned on a row.
     */
    public static PropertyMap rowToRecord(ResultSet rs) {
        return QueryRunner.mapRow(rs, columnNames);
    }

    /**
     * map fields
     *
     * @param item  to be mapped
     * @param field field value to be loaded
     *
     * @return value of given field, or null for an unknown field
     */
    public static String fieldValue(DataItem item, String field) {
        // Returns null both when the item has no context and when the field name matches no
        // branch, so callers cannot tell those cases apart from the result.
        String value = null;
        ItemContext config = AppContext3.configFor(item);

        if (config == null) {
            AppLog.logger.error(strings[68]
                    + item.getName() + strings[38]);
            return value;
        }

        // The branches compare the field against table entries in order, and the first match wins.
        if (field.equals(strings[61])) {
            value = String.valueOf(item.getId());
        } else if (field.equals(strings[49])) {
            value = String.valueOf(config.getSource().getId());
        } else if (field.equals(strings[8])) {
            value = item.getName();

            if (value == null) {
                // Text getters that return null are turned into empty strings here, while numeric
                // and date branches go through String.valueOf.
                value = "";
            }
        } else if (field.equals(strings[46])) {
            value = item.getComments();

            if (value == null) {
                value = "";
            }
        } else if (field.equals(strings[51])) {
            // Dates are converted to java.sql.Date or Timestamp before formatting, so the text
            // follows those classes' toString formats.
            value = String.valueOf(new java.sql.Date(item.getDateCreation().getTime()));
        } else if (field.equals(strings[45])) {
            value = String.valueOf(new Timestamp(item.getDateCreation().getTime()));
        } else if (field.equals(strings[55])) {
            // When no last-modified date is set, the creation date stands in, so this field is
            // never blank for an item with a creation date.
            java.sql.Date lastModified = item.getDateLastModified() == null
                    ? new java.sql.Date(item.getDateCreation().getTime())
                    : new java.sql.Date(item.getDateLastModified().getTime());
            value = String.valueOf(lastModified);
        } else if (field.equals(strings[13])) {
            Timestamp dateLastModified = item.getDateLastModified() == null
                    ? new Timestamp(
                            item.getDateCreation().getTime()) : new Timestamp(
                            item.getDateLastModified().getTime());

            value = String.valueOf(dateLastModified);
        } else if (field.equals(strings[22])) {
            value = item.getHyperlink();

            if (value == null) {
                value = "";
            }
        } else if (field.equals(strings[0])) {
            value = String.valueOf(item.getStationDrawOrders());
        } else if (field.equals(strings[60])) {
            value = String.valueOf(item.getConstituantId());
        } else if (field.equals(strings[54])) {
            value = item.getSrcLocatorAcquisitionKey();

            if (value == null) {
                value = "";
            }
        } else if (field.equals(strings[1])) {
            // Boolean flags are written as "1" or "0" rather than "true" or "false".
            value = String.valueOf(item.isDisplayedIn3D() ? 1 : 0);
        } else if (field.equals(strings[52])) {
            value = String.valueOf(item.isDisplayedInTopView() ? 1 : 0);
        } else if (field.equals(strings[28])) {
            value = String.valueOf(item.isDisplayedInPovView() ? 1 : 0);
        } else if (field.equals(strings[33])) {
            value = String.valueOf(item.isAllowCommentEditing() ? 1 : 0);
        } else if (field.equals(strings[78])) {
            value = String.valueOf(item.isPickingContributor() ? 1 : 0);
        } else if (field.equals(strings[91])) {
            value = item.getClassId();

            if (value == null) {
                value = "";
            }
        } else if (field.equals(strings[88])) {
            value = item.getCreatorName();

            if (value == null) {
                value = "";
            }
        } else if (field.equals(strings[73])) {
            value = item.getSpecificData();

            if (value == null) {
                value = "";
            }
        } else if (field.equals(strings[98])) {
            value = item.getSrcLocatorName();

            if (value == null) {
                value = "";
            }
        } else if (field.equals(strings[17])) {
            value = String.valueOf(item.isDisplayedByDefault() ? 1 : 0);
        } else if (field.equals(strings[83])) {
            // The picking order is cast to int before it is formatted.
            value = String.valueOf((int) item.getPickingOrder());
        } else if (field.equals(strings[67])) {
            value = String.valueOf(item.getClass().getName());
        } else if (field.equals(strings[48])) {
            // These three fields always produce an empty string, whatever the item holds.
            value = "";
        } else if (field.equals(strings[80])) {
            value = "";
        } else if (field.equals(strings[40])) {
            value = "";
        } else if (field.equals(strings[5])) {
            value = item.getMetadataSource().getSource();

            if (value == null) {
                value = "";
            }
        }

        return value;
    }

    /**
     * Builds the full record written by insertItem and updateItem: ids, class name, context source
     * id, display flags as 0 or 1, dates, text fields and metadata text.
     */
    public static PropertyMap toRecord(DataItem item) {
        PropertyMap extraFields = new PropertyMap();

        extraFields.put(strings[43], (int) item.getId());
        // The class name is stored so the row records the item's concrete runtime type.
        extraFields.put(strings[71], item.getClass().getName());
        // application context
        ItemContext config = AppContext3.configFor(item);

        // Without a context the method returns null, and the two entries already put are
        // discarded.
        if (config == null) {
            AppLog.logger.error(strings[6]
                    + item.getName() + strings[63]);
            return null;
        }

        extraFields.put(strings[84], config.getSource().getId());
        // A new record always starts with constituant id -1, while the item's own constituant id
        // goes into a separate column on a later line.
        extraFields.put(strings[81], -1);
        extraFields.put(strings[21], (int) item.getGroupId());
        extraFields.put(strings[82], 0);
        extraFields.put(strings[30], item.getHyperlink());
        extraFields.put(strings[26], item.getConstituantId());
        extraFields.put(strings[16], item.getComments());
        extraFields.put(strings[14], new Date(item.getDateCreation().getTime()));

        // As in fieldValue, the creation date stands in when no last-modified date exists, both
        // for the Date entry here and the Timestamp entry below.
        Date lastModified = item.getDateLastModified() == null
                ? new Date(item.getDateCreation().getTime())
                : new Date(item.getDateLastModified().getTime());

        extraFields.put(strings[93], lastModified);
        extraFields.put(strings[2], item.getName());
        extraFields.put(strings[92], "");
        int displayedIn3d = item.isDisplayedIn3D() ? 1 : 0;
        extraFields.put(strings[19], displayedIn3d);
        int displayedInTopView = item.isDisplayedInTopView() ? 1 : 0;
        extraFields.put(strings[50], displayedInTopView);
        int displayedIPovView = item.isDisplayedInPovView() ? 1 : 0;
        extraFields.put(strings[42], displayedIPovView);
        int allowCommentEditing = item.isAllowCommentEditing() ? 1 : 0;
        extraFields.put(strings[25], allowCommentEditing);
        int displayedByDefault = item.isDisplayedByDefault() ? 1 : 0;
        extraFields.put(strings[31], displayedByDefault);
        extraFields.put(strings[39], item.getClassId());
        extraFields.put(strings[97], item.getSpecificData());
        int isPickingContributor = item.isPickingContributor() ? 1 : 0;
        extraFields.put(strings[59], isPickingContributor);
        extraFields.put(strings[58], item.getCreatorName());
        extraFields.put(strings[94], item.getSrcLocatorAcquisitionKey());
        extraFields.put(strings[85], item.getSrcLocatorName());
        extraFields.put(strings[47], "");
        extraFields.put(strings[96], new Timestamp(item.getDateCreation().getTime()));

        Timestamp ts = (item.getDateLastModified() == null) ? new Timestamp(item.getDateCreation().getTime())
                : new Timestamp(item.getDateLastModified().getTime());

        extraFields.put(strings[57], ts);

        // The metadata text comes from a fresh Metadata built on the item's metadata source, and a
        // null text becomes an empty string.
        Metadata metadata = new Metadata();
        metadata.setSource(item.getMetadataSource());
        String source = metadata.getText();

        if (source == null) {
            source = "";
        }

        extraFields.put(strings[18], source);
        extraFields.put(strings[35], item.getStationDrawOrders());
        return extraFields;
    }

    /**
     * Returns an EnumMap holding only the requested keys, with values kept as typed objects: flags
     * stay Boolean here, unlike the 0 or 1 of toRecord.
     */
    public static Map<FieldKey, Object> toFieldMap(DataItem item, Set<FieldKey> fields) {
        Map<FieldKey, Object> map = new EnumMap<>(FieldKey.class);
        // A null item or an empty key set yields an empty map rather than null.
        if (item == null || CollectionUtil.isEmpty(fields)) {
            return map;
        }

        for (FieldKey field : fields) {
            switch (field) {
                case IDDE: {
                    ItemContext config = AppContext3.configFor(item);
                    if (config != null) {
                        map.put(FieldKey.IDDE, config.getSource().getId());
                    } else {
                        AppLog.logger.error(strings[6]
                                + item.getName() + strings[63]);
                        // A missing context makes the whole result null, discarding keys that were
                        // already filled.
                        return null;
                    }
                    break;
                }
                // Several keys read another property: SITENODEPATH takes the creator name,
                // ATTACHEDFILE the locator acquisition key, and CREATORID the constituant id.
                case SITENODEPATH:
                    map.put(field, item.getCreatorName());
                    break;
                case ATTACHEDFILE:
                    map.put(field, item.getSrcLocatorAcquisitionKey());
                    break;
                case CLASSID:
                    map.put(field, item.getClassId());
                    break;
                case NAME:
                    map.put(field, item.getName());
                    break;
                case GROUPID:
                    map.put(FieldKey.GROUPID, (int) item.getGroupId());
                    break;
                case DATECREATION:
                    map.put(field, new java.sql.Date(item.getDateCreation().getTime()));
                    break;
                case DATECREATIONTS:
                    map.put(field, new Timestamp(item.getDateCreation().getTime()));
                    break;
                case DATELASTMODIFIED: {
                    map.put(field, (item.getDateLastModified() == null)
                            ? new java.sql.Date(item.getDateCreation().getTime())
                            : new java.sql.Date(item.getDateLastModified().getTime()));
                    break;
                }
                case DATELASTMODIFIEDTS: {
                    map.put(field, (item.getDateLastModified() == null)
                            ? new Timestamp(item.getDateCreation().getTime())
                            : new Timestamp(item.getDateLastModified().getTime()));
                    break;
                }
                case ALLOWCOMMENTEDITING:
                    map.put(field, item.isAllowCommentEditing());
                    break;
                case DISPLAYEDINTOPVIEW:
                    map.put(field, item.isDisplayedInTopView());
                    break;
                case DISPLAYEDINPOVVIEW:
                    map.put(field, item.isDisplayedInPovView());
                    break;
                case DISPLAYEDIN3D:
                    map.put(field, item.isDisplayedIn3D());
                    break;
                case DISPLAYEDBYDEFAULT:
                    map.put(field, item.isDisplayedByDefault());
                    break;
                case CONSTITUANTID:
                    // CONSTITUANTID is always -1, the same value toRecord stores for its
                    // constituant column.
                    map.put(FieldKey.CONSTITUANTID, -1);
                    break;
                case CREATORID:
                    map.put(field, item.getConstituantId());
                    break;
                case CREATORNAME:
                    map.put(field, item.getCreatorName());
                    break;
                case METADATA: {
                    Metadata metadata = new Metadata();
                    metadata.setSource(item.getMetadataSource());
                    map.put(field, metadata.getText());
                    break;
                }
                // Both keys share this case and always map to an empty string.
                case STATIONDRAWORDERS:
                case SRCLOCATORACQUISITIONKEY:
                    map.put(field, "");
                    break;
                case SRCLOCATORNAME:
                    map.put(field, item.getSrcLocatorName());
                    break;
                case SRCLOCATORID:
                    map.put(field, 0);
                    break;
                // UNKNOW adds no entry, so the key is missing from the result rather than mapped
                // to null.
                case UNKNOW:
                    break;
                case CLASSNAME:
                    map.put(field, item.getClass().getName());
                    break;
                case HYPERLINK:
                    map.put(field, item.getHyperlink());
                    break;
                case COMMENTS:
                    map.put(field, item.getComments());
                    break;
                case ID:
                    map.put(field, item.getId());
                    break;
                case PICKINGCONTRIBUTOR:
                    map.put(field, item.isPickingContributor());
                    break;
                case SPECIFICDATA:
                    map.put(field, item.getSpecificData());
                    break;
                default:
                    break;
            }
        }

        return map;
    }

    /**
     * Null items are skipped, but an item without a context still adds the null that toRecord
     * returns, so the list can hold null entries.
     */
    public static List<PropertyMap> toRecords(List<DataItem> items) {

        List<PropertyMap> records = new ArrayList<>(items.size());

        for (DataItem item : items) {
            if (item != null) {
                records.add(toRecord(item));
            }
        }

        return records;
    }

    /**
     * Hands the workbook to QueryRunner along with the table and column list.
     */
    public static boolean insertWorkbook(Database2 db, String tableName2, XSSFWorkbook book) {
        return QueryRunner.runQuery(db, tableName2, strings[15], strings[9],
                columnNames, book);
    }

    /**
     * Built in the static initializer and passed to nearly every QueryRunner call as the table's
     * column list; some entries appear more than once.
     */
    private static String[] columnNames;
    /**
     * Filled only by the static initializer below and indexed by fixed positions throughout the
     * class.
     */
    private static final String[] strings;

    // decodes the packed string table
    static {
        String[] decrypted = new String[99];
        // Every slot starts as an empty string, so indexes that no chunk reaches give "" rather
        // than null.
        java.util.Arrays.fill(decrypted, "");
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk has a fixed length of 7; each later chunk's length is read from the
        // single character that comes before it.
        char chunkLength = 7;
        int offset = -1;
        int key = 27;
        boolean lastPart = false;

        // The loop runs over at most two packed inputs, each with its own first chunk length and
        // key, and count keeps rising across both.
        while (packedLength > 0) {
            offset++;
            // Offset is advanced past the length character first, so the chunk starts right after
            // it.
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                // The mask cycles with the position in the chunk modulo 7, so positions 0 and 7 of
                // a chunk use the same mask.
                int mask = switch (pos % 7) {
                    case 0 ->
                        121;
                    case 1 ->
                        5;
                    case 2 ->
                        72;
                    case 3 ->
                        55;
                    case 4 ->
                        73;
                    case 5 ->
                        18;
                    default ->
                        78;
                };
                // Each character is XORed with the key combined with the position's mask; applying
                // the same XOR again gives back the original character.
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);

            // Decoded entries are interned and stored in chunk order, so entry n comes from the
            // nth chunk.
            decrypted[count++] = new String(chars).intern();
            offset += chunkLength;

            if (offset < packedLength) {
                // The character at the current offset is read as the next chunk's length, not as
                // data.
                chunkLength = packed.charAt(offset);
                continue;
            }

            // After the second input runs out the loop ends; otherwise it switches to the second
            // input below.
            if (lastPart) {
                break;
            }

            // The second input starts with a first chunk of 9 characters and key 15, and lastPart
            // makes the next exhaustion stop the loop.
            packed = "";
            packedLength = packed.length();
            chunkLength = 9;
            offset = -1;
            key = 15;
            lastPart = true;
        }

        // The final field is assigned once, after decoding, so no other code sees a partly filled
        // table.
        strings = decrypted;

        // This must come after strings is assigned, because every element reads an entry from it.
        columnNames = new String[]{
            strings[43], strings[95], strings[71], strings[75],
            strings[84], strings[76], strings[81], strings[79], strings[21],
            strings[76], strings[82], strings[29], strings[30],
            strings[64], strings[26], strings[29], strings[16],
            strings[32], strings[14], strings[10], strings[93],
            strings[37], strings[2], strings[23], strings[92],
            strings[11], strings[19], strings[27], strings[50],
            strings[3], strings[42], strings[3], strings[25],
            strings[3], strings[31], strings[3], strings[39],
            strings[72], strings[97], strings[12], strings[59],
            strings[3], strings[58], strings[86], strings[94],
            strings[74], strings[85], strings[74], strings[47],
            strings[32], strings[96], strings[70], strings[57],
            strings[87], strings[18], strings[90], strings[35],
            strings[29]
        };
    }
}
