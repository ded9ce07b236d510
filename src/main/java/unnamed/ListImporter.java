/*
 * Reads an import file into a tree of DataObjects and then runs an ImportTask2 over it with format
 * DATAL. execute builds the importer, calls createRootNode and copies the item and error counts
 * back into the options. createRootNode parses the file with a ListContext; buildRoot then
 * converts the parsed ImportEntry tree recursively. processChildren, createItem and processEntry
 * call one another: each group entry gets a DataObject and its own ImportSession, and each leaf
 * entry becomes an ItemRecord.
 */
package unnamed;

import ranges.Matrix4;

import java.util.Date;

public class ListImporter
  extends Exporter
{
  /**
   * Messages used by this class: index 0 prefixes the read-failure log line and index 1 prefixes a
   * transform's text in a DataObject description.
   */
  private static final String[] strings6;
  
  // decodes the string table
  static
  {
    String[] decoded = new String[2];
    java.util.Arrays.fill(decoded, "");
    int next = 0;
    String packed = "";
    int packedLength = packed.length();
    int partLength = 21;
    int pos = -1;
    int key = 1;
    for (; packedLength > 0;) {
      pos++;
      // Each chunk is partLength characters long, and the character right after a chunk holds the
      // next chunk's length; the loop stops once pos passes the end.
      char[] chars = packed.substring(pos, pos + partLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
        case 0: salt = 111; break;
        case 1: salt = 103; break;
        case 2: salt = 23; break;
        case 3: salt = 113; break;
        case 4: salt = 52; break;
        case 5: salt = 21; break;
        default: salt = 103; break;
        }
        // Each character is XORed with key ^ salt, where salt depends on the character's index
        // modulo 7.
        chars[index] = ((char)(chars[index] ^ (key ^ salt)));
        index++;
      } while (index < chars.length);
      decoded[(next++)] = new String(chars).intern();
      if ((pos += partLength) >= packedLength) {
        break;
      }
      partLength = packed.charAt(pos);
    }
    strings6 = decoded;
  }
  

  /**
   * The counts are copied only after createRootNode, because they are set while the file is read;
   * if the read fails, the root is null and the failed read leaves count and offset unchanged.
   */
  public static DataObject execute(ImportOptions options)
  {
    ListImporter importer = new ListImporter(options);
    DataObject root = importer.createRootNode();
    options.setCounts(importer.getCount(), importer.getOffset());
    return root;
  }
  

  public ListImporter(ImportOptions context)
  {
    super(context);
  }
  


  @Override
  public DataObject createRootNode()
  {
    bindProgress(getContext());
    // The catalog must be stored on the context before conversion, because processEntry reads it
    // through getCatalog.
    context.setCatalog(App3.adapt(context.getSession(), Catalog.class));
    ListContext listContext = new ListContext(getReport());
    listContext.setTransform(getContext().getTransform());
    listContext.setProgressListener(progressListener);
    try {
      listContext.read(getFile());
    } catch (Exception exception) {
      // A read failure is logged with the file and stack trace, and null is returned without
      // logging counters or building the tree.
      Log.logger.error(strings6[0] + getFile());
      Log.logger.error(Log.stackTrace(exception));
      return null;
    }
    count = listContext.getCount();
    // offset holds the reader's error count, not a position.
    offset = listContext.getErrorCount();
    logCounters();
    return buildRoot(listContext.getRoot());
  }
  

  protected DataObject buildRoot(ImportEntry entry)
  {
    if (entry == null)
      return null;
    if (cancelled)
    {
      // The cancelled flag is copied onto the root entry before the DataObjects are built.
      entry.setCancelled(true);
    }
    
    DataObject root = createRootObject(entry);
    ImportOptions options = getContext();
    
    // The task runs synchronously on the finished root, after all children have been converted.
    new ImportTask2(root, getFile(), ImportFormat.DATAL, options.isKeepAttributes(), options.isEnabled(), true, options.getTemplate(), options.isReplaceExisting(), options.getSession(), null, options.getLimit(), options.getVerbose(), null, true, null, null, null).run();
    
    return root;
  }
  
  protected DataObject createRootObject(ImportEntry entry) {
    DataObject root = new DataObject(getContext().getApp());
    processChildren(entry, root, getContext().getSession());
    return root;
  }
  
  private ImportSession processChildren(ImportEntry entry, DataObject dataObject, ImportSession parentSession)
  {
    // The session created for this entry is passed to every child, so leaves and nested groups are
    // registered under it.
    ImportSession session = createItem(entry, dataObject, parentSession);
    for (ImportNode child : entry.getChildren()) {
      processEntry(entry, dataObject, session, (ImportEntry)child);
    }
    return session;
  }
  
  protected void processEntry(ImportEntry parent, DataObject dataObject, ImportSession session, ImportEntry entry)
  {
    Catalog catalog = getContext().getCatalog();
    App app = getContext().getApp();
    
    // A leaf is tied to the current DataObject and session; its record gets a fixed size of 0.2
    // and the current time.
    if (!entry.isGroup()) {
      entry.setObject(dataObject);
      entry.setSession(session);
      ItemRecord record = new ItemRecord(app, catalog);
      record.setName(entry.getName(), false);
      
      record.setTransform(entry.getTransform());
      record.setSize(0.2D, false);
      record.setDate(new Date(), false);
      
      // Leaves go through the catalog importer only when attributes are kept and an importer
      // exists; the shared item options are set to keep style, with no color override or
      // simplification, before each import. Otherwise the record is added directly to the
      // DataObject.
      if ((getContext().isKeepAttributes()) && (catalog != null) && (catalog.getImporter() != null)) {
        ItemOptions itemOptions = getContext().getItemOptions();
        itemOptions.setOverrideColor(false);
        itemOptions.setKeepStyle(true);
        itemOptions.setSimplify(false);
        catalog.getImporter().importItem(record, session, itemOptions, getContext().isEnabled(), -1, null);
      }
      else
      {
        dataObject.addItem(record);
      }
      return;
    }
    
    // A group becomes a new child DataObject and is converted recursively with the same session as
    // its parent.
    DataObject group = new DataObject(app);
    dataObject.addChild(group);
    
    processChildren(entry, group, session);
  }
  

  @Override
  public boolean isCancelled()
  {
    return true;
  }
  
  protected ImportSession createItem(ImportEntry entry, DataObject dataObject, ImportSession parentSession) {
    dataObject.setName(entry.getName(), false);
    entry.setObject(dataObject);
    String label = null;
    Browser browser = null;
    Date createdDate = new Date();
    Date modifiedDate = createdDate;
    Matrix4 ownTransform = entry.getTransform();
    Matrix4 transform;
    if (isCancelled()) {
      ImportEntry parentEntry = (ImportEntry)entry.getParent();
      // The parent's transform, or null for the root, is multiplied with the entry's own transform
      // and written back. Because a parent group is handled before its children, a nested group
      // combines with an already accumulated transform.
      transform = new Matrix4(AngleUtil.multiply(new Matrix4[] { parentEntry == null ? null : parentEntry.getTransform(), ownTransform }));
      entry.setTransform(transform);
    } else {
      transform = ownTransform;
    }
    String description = null;
    // The description is set only when a transform exists; otherwise it is set to null.
    if (transform != null) description = strings6[1] + AngleUtil.format(transform);
    
    dataObject.setCreated(createdDate == null ? new Date() : createdDate);
    dataObject.setUpdated(modifiedDate == null ? new Date() : modifiedDate);
    if (label != null) dataObject.setLabel(label, false);
    if (browser != null) { dataObject.setBrowser(browser, false); }
    dataObject.setDescription(description);
    // Each group opens a session chained to its parent's session and bound to this DataObject.
    ImportSession session = ImportSession.forGroup(parentSession, getContext().isKeepAttributes(), getContext().isEnabled(), getContext().getCatalog(), dataObject);
    entry.setSession(session);
    return session;
  }
}
