/*
 * Reads an import file into a DataObject tree and runs an ImportTask2 over it with format ATT.
 * createRootNode calls createContext, which parses the file, names the context after the file's
 * base name, records the item and error counts, and then walks the parsed tree. During that walk,
 * checkNode moves every node whose reference names another path under that path, and reports nodes
 * it cannot place. buildRoot then converts the rearranged ImportEntry tree. processChildren gives
 * each group a DataObject and an ImportSession, and processEntry adds leaves and groups to the
 * folder of their parent's session.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import ranges.Matrix4;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Date;
import java.util.Deque;

import org.apache.commons.io.FilenameUtils;

public class TreeImporter extends Exporter
{
  /**
   * Decoded messages: index 0 prefixes transform descriptions, indexes 2 through 8 are the report,
   * warning and log formats used by checkNode and createContext, and index 1 is a reference value
   * that fails without an error line.
   */
  private static final String[] strings5;
  // decodes the string table: the first block uses key 68, the second key 53
  static
  {
    String[] decoded = new String[9];
    java.util.Arrays.fill(decoded, "");
    int next = 0;
    String packed = "";
    int packedLength = packed.length();
    int partLength = 8;
    int pos = -1;
    int key = 68;
    boolean lastBlock = false;
    for (; packedLength > 0;) {
      pos++;
      // Each chunk is partLength characters, and the character after it gives the next length.
      // When the first packed block ends, the loop restarts once on a second block with key 53 and
      // a first chunk length of 33.
      char[] chars = packed.substring(pos, pos + partLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
        case 0: salt = 61; break;
        case 1: salt = 32; break;
        case 2: salt = 41; break;
        case 3: salt = 6; break;
        case 4: salt = 92; break;
        case 5: salt = 92; break;
        default: salt = 116; break;
        }
        // The XOR mask is key ^ salt, and salt cycles with the character index modulo 7.
        chars[index] = ((char)(chars[index] ^ (key ^ salt)));
        index++;
      } while (index < chars.length);
      decoded[(next++)] = new String(chars).intern();
      if ((pos += partLength) < packedLength) {
        partLength = packed.charAt(pos);
      } else if (lastBlock) {
        break;
      } else {
        packed = "";
        packedLength = packed.length();
        partLength = 33;
        pos = -1;
        key = 53;
        lastBlock = true;
      }
    }
    strings5 = decoded;
  }
  

  /**
   * The counts are valid only after createRootNode has read the file; they are copied even when
   * the root is null.
   */
  public static DataObject execute(ImportOptions options)
  {
    TreeImporter importer = new TreeImporter(options);
    DataObject root = importer.createRootNode();
    options.setCounts(importer.getCount(), importer.getOffset());
    return root;
  }
  

  public TreeImporter(ImportOptions context)
  {
    super(context);
  }
  

  @Override
  public DataObject createRootNode()
  {
    ImportContext importContext = createContext();
    // A null context means the read failed, so logCounters and buildRoot are skipped.
    if (importContext == null)
      return null;
    ImportEntry rootEntry = importContext.getRoot();
    if (rootEntry == null)
      return null;
    logCounters();
    return buildRoot(rootEntry);
  }
  
  public ImportContext createContext() {
    bindProgress(getContext());
    // The catalog is stored before conversion, because processEntry and createItem read it from
    // the context.
    context.setCatalog(App3.adapt(context.getSession(), Catalog.class));
    ImportContext importContext = new ImportContext(getReport());
    importContext.setTransform(getContext().getTransform());
    importContext.setProgressListener(progressListener);
    try {
      importContext.read(getFile());
    } catch (Exception exception) {
      // On failure the file and stack trace are logged, and the counts and tree walk are skipped.
      Log.logger.error(strings5[8] + getFile());
      Log.logger.error(Log.stackTrace(exception));
      return null;
    }
    importContext.setName(FilenameUtils.getBaseName(getFile().getName()));
    count = importContext.getCount();
    // offset receives the error count.
    offset = importContext.getErrorCount();
    
    // References are resolved before the root entry is returned, so buildRoot sees the rearranged
    // tree.
    indexTree((ImportNode)importContext.getRoot()); return importContext;
  }
  
  private boolean indexTree(ImportNode root) {
    return walkTree(root);
  }
  
  private boolean walkTree(ImportNode root)
  {
    // Breadth-first walk. A node's children are queued after checkNode runs, so a node that has
    // just been moved still has its subtree visited. The result of checkNode is ignored and the
    // method always returns true.
    Deque pending = new ArrayDeque();
    pending.add(root);
    while (!pending.isEmpty()) {
      ImportNode node = (ImportNode)pending.pollFirst();
      checkNode(node, root);
      pending.addAll(node.getChildren());
    }
    return true;
  }
  
  /**
   * The path is followed one child name at a time from start. An empty path returns start, and a
   * null start or any missing step returns null.
   */
  public static ImportNode findNode(Collection<String> path, ImportNode start)
  {
    if (start == null)
      return null;
    ImportNode current = start;
    for (String name : path) {
      current = current.findChild(name, false);
      if (current == null) {
        return null;
      }
    }
    return current;
  }
  

  private ImportResult checkNode(@Nullable ImportNode node, @NonNull ImportNode root)
  {
    if (node == null) {
      getReport().addError(strings5[4]);
      return ImportResult.FAIL;
    }
    
    String reference = node.getReference();
    // This branch handles a node whose reference passes the Strings2.e test. A linked node is
    // reported as an error, and any other node is only noted in the report and skipped.
    if (Strings2.e(reference))
    {
      if (node.isLinked())
      {
        getReport().addError(String.format(strings5[6], new Object[] { node.getName() }));
        return ImportResult.FAIL;
      }
      

      getReport().addLine(String.format(strings5[3], new Object[] { node.getName() }));
      return ImportResult.SKIP;
    }
    // A root node has no parent, so it compares against an empty path.
    String parentReference = node.getParent() == null ? "" : node.getParent().getPath();
    

    // A reference equal to the parent's path means the node already sits where it points, so
    // nothing moves.
    if (parentReference.equals(reference))
    {
      getReport().addLine(String.format(strings5[5], new Object[] { node.getName(), node.getReference() }));
      return ImportResult.SKIP;
    }
    
    // The reference is looked up as a path from the tree root.
    ImportNode target = root.findPath(reference, true);
    if (target == null)
    {
      // An unresolved reference always fails, but an error line is written only when the reference
      // differs from strings5[1].
      if (!strings5[1].equals(reference))
        getReport().addError(String.format(strings5[2], new Object[] { node.getName(), reference }));
      return ImportResult.FAIL;
    }
    
    Log.logger.warn(String.format(strings5[7], new Object[] { node.getName(), parentReference, target.getName() }));
    // The move is logged as a warning with the node, its old parent path and the target name, and
    // the node then becomes a child of the target.
    node.moveTo(target);
    return ImportResult.SUCCESS;
  }
  

  protected DataObject buildRoot(ImportEntry entry)
  {
    if (entry == null)
      return null;
    if (cancelled)
    {
      // The cancelled flag is set on the root entry before conversion.
      entry.setCancelled(true);
    }
    
    DataObject root = createRootObject(entry);
    
    // Runs synchronously on the fully built root.
    new ImportTask2(root, getFile(), ImportFormat.ATT, getContext().isKeepAttributes(), getContext().isEnabled(), true, getContext().getTemplate(), getContext().isReplaceExisting(), getContext().getSession(), null, getContext().getLimit(), getContext().getVerbose(), null, true, null, null, null).run();
    
    return root;
  }
  
  protected DataObject createRootObject(ImportEntry entry) {
    DataObject root = new DataObject(getContext().getApp());
    processChildren(entry, root, getContext().getSession());
    return root;
  }
  
  private ImportSession processChildren(ImportEntry entry, DataObject dataObject, ImportSession parentSession)
  {
    ImportSession session = createItem(entry, dataObject, parentSession);
    for (ImportNode child : entry.getChildren()) {
      // Children get only the parent entry here; processEntry reads the session that createItem
      // stored on that entry.
      processEntry(entry, (ImportEntry)child);
    }
    return session;
  }
  
  protected void processEntry(ImportEntry parent, ImportEntry entry)
  {
    Catalog catalog = getContext().getCatalog();
    App app = getContext().getApp();
    // The parent's session decides where leaves and groups are added: its folder, not a DataObject
    // passed in.
    ImportSession session = parent.getSession();
    if (!entry.isGroup()) {
      entry.setSession(session);
      ItemRecord record = new ItemRecord(app, catalog);
      record.setName(entry.getName(), false);
      
      record.setTransform(entry.getTransform());
      record.setSize(0.2D, false);
      record.setDate(new Date(), false);
      
      // The catalog importer is used only when attributes are kept and an importer exists, with
      // the shared item options set to keep style, without color override or simplification.
      // Otherwise the record goes into the session's folder.
      if ((getContext().isKeepAttributes()) && (catalog != null) && (catalog.getImporter() != null)) {
        ItemOptions itemOptions = getContext().getItemOptions();
        itemOptions.setOverrideColor(false);
        itemOptions.setKeepStyle(true);
        itemOptions.setSimplify(false);
        catalog.getImporter().importItem(record, session, itemOptions, getContext().isEnabled(), -1, null);
      }
      else
      {
        session.getFolder().addItem(record);
      }
      return;
    }
    
    DataObject group = new DataObject(app);
    // A nested group is attached to the parent session's folder and converted recursively.
    session.getFolder().addChild(group);
    
    processChildren(entry, group, session);
  }
  

  @Override
  public boolean isCancelled()
  {
    return true;
  }
  
  protected ImportSession createItem(ImportEntry entry, DataObject dataObject, ImportSession parentSession) {
    dataObject.setName(entry.getName(), false);
    entry.setSession(parentSession);
    String label = null;
    Browser browser = null;
    Date createdDate = new Date();
    Date modifiedDate = createdDate;
    Matrix4 ownTransform = entry.getTransform();
    Matrix4 transform;
    if (isCancelled()) {
      ImportEntry parentEntry = (ImportEntry)entry.getParent();
      // The parent's transform, or null when there is no parent, is multiplied with this entry's
      // transform and stored back. A parent is converted before its child groups, so nesting
      // accumulates transforms downward.
      transform = new Matrix4(AngleUtil.multiply(new Matrix4[] { parentEntry == null ? null : parentEntry.getTransform(), ownTransform }));
      entry.setTransform(transform);
    } else {
      transform = ownTransform;
    }
    String description = null;
    // The description is built only when a transform is present.
    if (transform != null) description = strings5[0] + AngleUtil.format(transform);
    dataObject.setCreated(createdDate == null ? new Date() : createdDate);
    dataObject.setUpdated(modifiedDate == null ? new Date() : modifiedDate);
    if (label != null) dataObject.setLabel(label, false);
    if (browser != null) { dataObject.setBrowser(browser, false); }
    dataObject.setDescription(description);
    
    // The group's session is chained to the parent session and bound to this DataObject, and its
    // folder receives this group's children.
    ImportSession session = ImportSession.forGroup(parentSession, getContext().isKeepAttributes(), getContext().isEnabled(), getContext().getCatalog(), dataObject);
    entry.setSession(session);
    return session;
  }
}
