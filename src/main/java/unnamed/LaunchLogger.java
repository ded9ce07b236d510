package unnamed;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class LaunchLogger
{
  public static void logLaunch(String[] args)
  {
    List<Context> nullContexts = new ArrayList<>();
    nullContexts.add(Context.FILENAME);
    String nbstations = Context.getMarker();
    nullContexts.add(Context.COMPUTER);
    nullContexts.add(Context.DATE);
    nullContexts.add(Context.MSVERSION);
    nullContexts.add(Context.NBSTATIONS);
    nullContexts.add(Context.OS);
    nullContexts.add(Context.PROJECT);
    nullContexts.add(Context.USER);
    nullContexts.add(Context.LAUNCHER_TYPE);
    
    String launcher = strings[4];
    Timestamp time = new Timestamp(System.currentTimeMillis());
    String logFileName = strings[0] + time.toString().replace("", "") + strings[2];
    String nbMessageStations = null;
    
    if (args.length > 0) {
      launcher = args[0];
      if (args.length > 1) {
        logFileName = args[1];
        if (args.length > 2) {
          nbMessageStations = args[2];
        } else {
          Log.logger.info(strings[3]);
          // with the marker set, the following messages are logged as well
          if (nbstations != null) {
            Log.logger.info(strings[1] + logFileName);
            Log.logger.info(strings[5] + launcher);
          }
        }
      }
      else {
        Log.logger.info(strings[1] + logFileName);
        if (nbstations != null) {
          Log.logger.info(strings[5] + launcher);
        }
      }
      
    }
    else {
      Log.logger.info(strings[5] + launcher);
    }
    if (Settings.getFlags() == null) {
      Context.setMarker("");
    }
  }
  private static final String[] strings;
  
  /**
   * Decodes the length-prefixed chunks of data into target, starting at index.
   * @return the index after the last decoded text
   */
  private static int decode(String[] target, int index, String data, int length, int key)
  {
    int pos = 0;
    while (data.length() > 0) {
      char[] chars = data.substring(pos, pos + length).toCharArray();
      int n = 0;
      do {
        int mask;
        switch (n % 7) {
          case 0: mask = 81; break;
          case 1: mask = 89; break;
          case 2: mask = 90; break;
          case 3: mask = 11; break;
          case 4: mask = 101; break;
          case 5: mask = 62; break;
          default: mask = 81; break;
        }
        chars[n] = (char) (chars[n] ^ (key ^ mask));
        n++;
      } while (n < chars.length);
      target[index++] = new String(chars).intern();
      pos += length;
      if (pos >= data.length()) {
        return index;
      }
      length = data.charAt(pos);
      pos++;
    }
    return index;
  }
  
  static
  {
    String[] decoded = new String[6];
    java.util.Arrays.fill(decoded, "");
    int next = decode(decoded, 0, "", '\f', 57);
    decode(decoded, next, "", '\u0002', 116);
    strings = decoded;
  }
}
