package unnamed;

import ranges.Matrix4;

import java.util.Date;

public class ListImporter
  extends Exporter
{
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
  

  public static DataObject execute(ImportOptions options)
  {
    ListImporter importer = new ListImporter(options);
    DataObject root = importer.createRootNode();
    options.a(importer.getCount(), importer.getOffset());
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
    context.a(App3.a(context.n(), Catalog.class));
    ListContext listContext = new ListContext(getReport());
    listContext.a(getContext().x());
    listContext.a(progressListener);
    try {
      listContext.d(getFile());
    } catch (Exception exception) {
      Log.logger.error(strings6[0] + getFile());
      Log.logger.error(Log.stackTrace(exception));
      return null;
    }
    count = listContext.k();
    offset = listContext.l();
    logCounters();
    return buildRoot(listContext.m());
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
    ImportOptions options = getContext();
    
    new ImportTask2(root, getFile(), ImportFormat.DATAL, options.s(), options.v(), true, options.r(), options.k(), options.n(), null, options.y(), options.w(), null, true, null, null, null).a();
    
    return root;
  }
  
  protected DataObject createRootObject(ImportEntry entry) {
    DataObject root = new DataObject(getContext().i());
    processChildren(entry, root, getContext().n());
    return root;
  }
  
  private ImportSession processChildren(ImportEntry entry, DataObject dataObject, ImportSession parentSession)
  {
    ImportSession session = createItem(entry, dataObject, parentSession);
    for (ImportNode child : entry.l()) {
      processEntry(entry, dataObject, session, (ImportEntry)child);
    }
    return session;
  }
  
  protected void processEntry(ImportEntry parent, DataObject dataObject, ImportSession session, ImportEntry entry)
  {
    Catalog catalog = getContext().j();
    App app = getContext().i();
    
    if (!entry.m()) {
      entry.a(dataObject);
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
        dataObject.b(record);
      }
      return;
    }
    
    DataObject group = new DataObject(app);
    dataObject.b(group);
    
    processChildren(entry, group, session);
  }
  

  @Override
  public boolean isCancelled()
  {
    return true;
  }
  
  protected ImportSession createItem(ImportEntry entry, DataObject dataObject, ImportSession parentSession) {
    dataObject.e(entry.a(), false);
    entry.a(dataObject);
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
    if (transform != null) description = strings6[1] + AngleUtil.k(transform);
    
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
