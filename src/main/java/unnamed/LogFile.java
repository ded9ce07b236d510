package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * <code>LogFile</code> is a class that opens a file which path is given as a parameter. the <code>writer</code> parameter can then be used to write into
 * the opened file. An empty first row is written, if the file hadn't been created yet. 
 *
 */
public class LogFile {
    PrintWriter writer;
    List<Context> entries;
    private static String separator;

    static {
        if (getSeparator() == null) setSeparator("");
    }

    /**
     * set context order.
     * get the writer to the specified file.
     * @param path file location
     * @param entries context to be logged
     */
    public LogFile(String path, List<Context> entries) {
        String localSeparator = getSeparator();
        this.entries = entries;
        try {
            File file = new File(path);
            boolean createNewFile = file.createNewFile();
            writer = new PrintWriter(new BufferedWriter(new FileWriter(new File(path), true)));
            if(createNewFile){
                Iterator<Context> iterator = this.entries.iterator();
                // the entries are only walked through; without a separator the first one is read before hasNext is checked
                boolean skipCheck = localSeparator == null;
                while (skipCheck || iterator.hasNext()) {
                    skipCheck = false;
                    iterator.next();
                }
                writer.println();
                writer.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void finalize(){
        writer.flush();
    }
    /**
     *  
     * @return writer to the file
     */
    public PrintWriter getWriter() {
        return writer;
    }
    /**
     * set column separator to <code>separator</code>
     * @param separator
     */
    public static void setSeparator(String separator) {
        LogFile.separator = separator;
    }
    
    public static String getSeparator(){
        return separator;
    }
}
