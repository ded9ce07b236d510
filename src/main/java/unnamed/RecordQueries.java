package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordQueries {

    private static final String sheetName;
    private static String[] columnNames;
    private static final String[] strings;

    // Decodes the string table: each blob holds length-prefixed segments, XOR-masked per character.
    static {
        String[] decoded = new String[20];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        int segmentLength = '\u0004';
        int key = 59;
        int position = -1;
        boolean lastBlob = false;
        while (blobLength > 0) {
            position++;
            char[] chars = blob.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 89;
                        break;
                    case 1:
                        mask = 50;
                        break;
                    case 2:
                        mask = 123;
                        break;
                    case 3:
                        mask = 63;
                        break;
                    case 4:
                        mask = 39;
                        break;
                    case 5:
                        mask = 40;
                        break;
                    default:
                        mask = 15;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            } while (++index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < blobLength) {
                segmentLength = blob.charAt(position);
                continue;
            }
            if (lastBlob) {
                break;
            }
            lastBlob = true;
            blob = "";
            blobLength = blob.length();
            segmentLength = '\u0002';
            key = 26;
            position = -1;
        }
        strings = decoded;
        sheetName = strings[18];
        columnNames = new String[] {strings[14], strings[8], strings[0], strings[16], strings[10], strings[6]};
    }

    public static void clearData(final Database2 database, final String s) {
        QueryRunner.runQuery(database, s, RecordQueries.strings[11], RecordQueries.strings[18], RecordQueries.columnNames, RecordQueries.strings[1]);
    }

    public static boolean deleteIfPresent(final Database2 database, final String s) {
        QueryRunner.runQuery(database, s, RecordQueries.strings[19], RecordQueries.strings[2], RecordQueries.columnNames, new String[] { RecordQueries.strings[1] });
        return QueryRunner.runUpdate(database, s, RecordQueries.strings[11], RecordQueries.strings[18], RecordQueries.columnNames, RecordQueries.strings[9]);
    }

    public static boolean insertRecord(final Database2 database, final String s, final PropertyMap object) {
        return QueryRunner.runQuery(database, s, RecordQueries.strings[18], RecordQueries.columnNames, object);
    }

    public static List<PropertyMap> loadAll(final Database2 database, final String s, final boolean b) {
        List<PropertyMap> list = null;
        final ResultSet query = QueryRunner.runQuery(database, s, RecordQueries.strings[11], RecordQueries.strings[18], RecordQueries.columnNames, b, RecordQueries.strings[1]);
        if (query != null) {
            list = new ArrayList<PropertyMap>();
            try {
                while (query.next()) {
                    list.add(mapRow(query));
                }
            }
            catch (Exception ex) {
                Log.logger.fatal(RecordQueries.strings[3] + ex.getMessage());
            }
            try {
                query.close();
            }
            catch (Exception ex2) {
                Log.logger.fatal(RecordQueries.strings[12] + ex2.getMessage());
            }
        }
        return list;
    }

    public static boolean updateRecord(final Database2 database, final String s, final DataEnvironment config) {
        PreparedStatement preparedStatement = (PreparedStatement) database.createStatement(s, QueryType.UPDATE_DE);
        final boolean b = true;
        if (preparedStatement == null) {
            return false;
        }
        try {
            preparedStatement.setInt(1, config.getId());
            preparedStatement.setString(2, config.getName());
            int value = 0;
            final DataObject dataObject = config.getDataObject(false);
            if (dataObject != null) {
                value = (int)dataObject.getValue();
            }
            preparedStatement.setInt(3, value);
            preparedStatement.setInt(4, config.getId());
            preparedStatement.executeUpdate();
            return b;
        }
        catch (Exception ex) {
            Log.logger.fatal(RecordQueries.strings[7] + ex.getMessage());
            return false;
        }
    }

    public static PropertyMap mapRow(final ResultSet set) {
        if (set == null) {
            return null;
        }
        PropertyMap propertyMap = null;
        try {
            propertyMap = new PropertyMap();
            propertyMap.put(RecordQueries.strings[1], set.getInt(1));
            propertyMap.put((Object) RecordQueries.strings[5], (Object) set.getString(2));
            propertyMap.put(RecordQueries.strings[9], set.getInt(3));
            return propertyMap;
        }
        catch (Exception ex) {
            Log.logger.debug(Log.stackTrace(ex));
            return propertyMap;
        }
    }

    public static PropertyMap findById(final Database2 database, final String s, final int n) {
        final Statement prepare = database.createStatement(s, QueryType.SIMPLE);
        String string = RecordQueries.strings[13];
        for (int i = 0; i < columnNames.length / 2; i++) {
            if (i == 0) {
                string = String.valueOf(string) + RecordQueries.columnNames[2 * i];
            }
            else {
                string = String.valueOf(string) + RecordQueries.strings[15] + RecordQueries.columnNames[2 * i];
            }
        }
        final String s2 = String.valueOf(string) + RecordQueries.strings[4] + n;
        ResultSet executeQuery = null;
        try {
            executeQuery = prepare.executeQuery(s2);
        }
        catch (Exception ex) {
            Log.logger.fatal(RecordQueries.strings[17] + ex.getMessage());
        }
        if (executeQuery == null) {
            return null;
        }
        PropertyMap propertyMap = null;
        try {
            propertyMap = new PropertyMap();
            while (executeQuery.next()) {
                propertyMap = mapRow(executeQuery);
            }
        }
        catch (Exception ex2) {
            Log.logger.debug(Log.stackTrace(ex2));
        }
        return propertyMap;
    }

    public static boolean importWorkbook(final Database2 database, final String s, final XSSFWorkbook xssfWorkbook) {
        return QueryRunner.runQuery(database, s, RecordQueries.strings[11], RecordQueries.strings[18], RecordQueries.columnNames, xssfWorkbook);
    }
}
