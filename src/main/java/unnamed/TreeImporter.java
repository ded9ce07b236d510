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
  

  public static DataObject execute(ImportOptions options)
  {
    TreeImporter importer = new TreeImporter(options);
    DataObject root = importer.createRootNode();
    options.a(importer.getCount(), importer.getOffset());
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
    if (importContext == null)
      return null;
    ImportEntry rootEntry = importContext.m();
    if (rootEntry == null)
      return null;
    logCounters();
    return buildRoot(rootEntry);
  }
  
  public ImportContext createContext() {
    bindProgress(getContext());
    context.a(App3.a(context.n(), Catalog.class));
    ImportContext importContext = new ImportContext(getReport());
    importContext.a(getContext().x());
    importContext.a(progressListener);
    try {
      importContext.d(getFile());
    } catch (Exception exception) {
      Log.logger.error(strings5[8] + getFile());
      Log.logger.error(Log.stackTrace(exception));
      return null;
    }
    importContext.f(FilenameUtils.getBaseName(getFile().getName()));
    count = importContext.k();
    offset = importContext.l();
    
    indexTree((ImportNode)importContext.m()); return importContext;
  }
  
  private boolean indexTree(ImportNode root) {
    return walkTree(root);
  }
  
  private boolean walkTree(ImportNode root)
  {
    Deque pending = new ArrayDeque();
    pending.add(root);
    while (!pending.isEmpty()) {
      ImportNode node = (ImportNode)pending.pollFirst();
      checkNode(node, root);
      pending.addAll(node.l());
    }
    return true;
  }
  
  public static ImportNode findNode(Collection<String> path, ImportNode start)
  {
    if (start == null)
      return null;
    ImportNode current = start;
    for (String name : path) {
      current = current.a(name, false);
      if (current == null) {
        return null;
      }
    }
    return current;
  }
  

  private ImportResult checkNode(@Nullable ImportNode node, @NonNull ImportNode root)
  {
    if (node == null) {
      getReport().g(strings5[4]);
      return ImportResult.FAIL;
    }
    
    String reference = node.E();
    if (Strings2.e(reference))
    {
      if (node.p())
      {
        getReport().f(String.format(strings5[6], new Object[] { node.a() }));
        return ImportResult.FAIL;
      }
      

      getReport().i(String.format(strings5[3], new Object[] { node.a() }));
      return ImportResult.SKIP;
    }
    String parentReference = node.o() == null ? "" : node.o().D();
    

    if (parentReference.equals(reference))
    {
      getReport().i(String.format(strings5[5], new Object[] { node.a(), node.E() }));
      return ImportResult.SKIP;
    }
    
    ImportNode target = root.b(reference, true);
    if (target == null)
    {
      if (!strings5[1].equals(reference))
        getReport().f(String.format(strings5[2], new Object[] { node.a(), reference }));
      return ImportResult.FAIL;
    }
    
    Log.logger.warn(String.format(strings5[7], new Object[] { node.a(), parentReference, target.a() }));
    node.b(target);
    return ImportResult.SUCCESS;
  }
  

  protected DataObject buildRoot(ImportEntry entry)
  {
    if (entry == null)
      return null;
    if (cancelled)
    {
      entry.a(true);
    }
    
    DataObject root = createRootObject(entry);
    
    new ImportTask2(root, getFile(), ImportFormat.ATT, getContext().s(), getContext().v(), true, getContext().r(), getContext().k(), getContext().n(), null, getContext().y(), getContext().w(), null, true, null, null, null).a();
    
    return root;
  }
  
  protected DataObject createRootObject(ImportEntry entry) {
    DataObject root = new DataObject(getContext().i());
    processChildren(entry, root, getContext().n());
    return root;
  }
  
  private ImportSession processChildren(ImportEntry entry, DataObject dataObject, ImportSession parentSession)
  {
    ImportSession session = createItem(entry, parentSession);
    for (ImportNode child : entry.l()) {
      processEntry(entry, (ImportEntry)child);
    }
    return session;
  }
  
  protected void processEntry(ImportEntry parent, ImportEntry entry)
  {
    Catalog catalog = getContext().j();
    App app = getContext().i();
    ImportSession session = parent.I();
    if (!entry.m()) {
      entry.a(session);
      ItemRecord record = new ItemRecord(app, catalog);
      record.c(entry.a(), false);
      
      record.c(entry.e());
      record.b(0.2D, false);
      record.a(DateFormatter.m(), false);
      
      if ((getContext().s()) && (catalog != null) && (catalog.ag() != null)) {
        ItemOptions itemOptions = getContext().c();
        itemOptions.p(false);
        itemOptions.m(true);
        itemOptions.o(false);
        catalog.ag().a(record, session, itemOptions, getContext().v(), -1, null);
      }
      else
      {
        session.v().b(record);
      }
      return;
    }
    
    DataObject group = new DataObject(app);
    session.v().a(group, false);
    
    processChildren(entry, group, session);
  }
  

  @Override
  public boolean isCancelled()
  {
    return true;
  }
  
  protected ImportSession createItem(ImportEntry entry, ImportSession parentSession) {
    DataObject dataObject = parentSession.v();
    dataObject.e(entry.a(), false);
    entry.a(parentSession);
    String label = null;
    Browser browser = null;
    Date createdDate = DateFormatter.m();
    Date modifiedDate = createdDate;
    Matrix4 ownTransform = entry.e();
    Matrix4 transform;
    if (isCancelled()) {
      ImportEntry parentEntry = (ImportEntry)entry.o();
      transform = AngleUtil.a(new Matrix4[] { parentEntry == null ? null : parentEntry.e(), ownTransform });
      entry.c(transform);
    } else {
      transform = ownTransform;
    }
    String description = null;
    if (transform != null) description = strings5[0] + AngleUtil.k(transform);
    dataObject.c(createdDate == null ? DateFormatter.m() : createdDate);
    dataObject.d(modifiedDate == null ? DateFormatter.m() : modifiedDate);
    if (label != null) dataObject.f(label, false);
    if (browser != null) { dataObject.a(browser, false); }
    dataObject.ci().e(description);
    
    ImportSession session = ImportSession.a(parentSession, getContext().s(), getContext().v(), getContext().j(), dataObject);
    entry.a(session);
    return session;
  }
}
